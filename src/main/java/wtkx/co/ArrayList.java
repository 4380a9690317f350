package wtkx.co;

import java.util.Arrays;
import java.util.Comparator;
import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * {@link List} backed by an array; a clone has its own array.
 *  
 * @param <T>
 * Type of each element in this {@link ArrayList}.
 */
public class ArrayList<T>
  implements List<T>, Cloneable
{
  /**
   * Starts with 4 slots; when full it grows to 2n+4: 4, 12, 28.
   */
  private Object[] elements = new Object[ 4 ];
  
  /**
   * Slots from length on are always null, so removed elements can be collected.
   */
  private int length;
  
  /**
   * When set, add keeps the order; insert and update do not.
   */
  private Comparator<T> comparator;
  
  public ArrayList()
  { super(); }
  
  /**
   * With a comparator the element goes to its sorted place, else to the end.
   */
  public int add( T element )
  {
    int index = this.length;
    if( null != this.comparator )
    {
      // Walks back only past greater elements, so an element equal to earlier ones goes after them
      // and add stays stable.
      while( ( 0 < index ) && ( 0 < this.comparator.compare( this.get( index - 1 ), element ) ) )
      { index -= 1; }
    }
    this.insert( element, index );
    return( index );
  }
  
  /**
   * Adds the element unless an equal one is present.
   * 
   * @return
   * Index of the element in this {@link List}.
   */
  public int set( T element )
  {
    final int index = this.indexOf( element );
    return( ( -1 < index ) ? index : this.add( element ) );
  }
  
  public void insert( T element, int index )
  {
    // index == length is allowed and appends.
    if( ( 0 > index ) || ( this.length < index ) )
    { throw( new IndexOutOfBoundsException( String.valueOf( index ) ) ); }
    if( this.length == this.elements.length )
    { this.elements = Arrays.copyOf( this.elements, 2 * this.length + 4 ); }
    // Shifts the tail one slot right to free the index.
    System.arraycopy( this.elements, index, this.elements, index + 1, this.length - index );
    this.elements[ index ] = element;
    this.length += 1;
  }
  
  public T update( int index, T element )
  {
    // get checks the bounds before the slot is overwritten.
    final T previous = this.get( index );
    this.elements[ index ] = element;
    return( previous );
  }
  
  public Sequence<T> remove( int start, int length )
  {
    final ArrayList<T> removed = new ArrayList<T>();
    // A range past the end is cut there: remove(3, 10) on five elements takes two.
    final int end = Math.min( this.length, start + length );
    for( int index = start; index < end; index++ )
    { removed.add( this.get( index ) ); }
    System.arraycopy( this.elements, end, this.elements, start, this.length - end );
    // Nulls the slots freed at the end.
    Arrays.fill( this.elements, this.length - removed.length, this.length, null );
    this.length -= removed.length;
    return( removed );
  }
  
  /**
   * @return
   * Index the element had.
   * 
   * @exception NoSuchElementException
   * When the element is absent.
   */
  public int remove( T element )
  {
    final int index = this.indexOf( element );
    if( -1 == index )
    { throw( new NoSuchElementException( String.valueOf( element ) ) ); }
    this.remove( index, 1 );
    return( index );
  }
  
  /**
   * Removes each element equal to one before it.
   * 
   * @return
   * The removed elements.
   */
  public Sequence<T> unique()
  {
    final ArrayList<T> removed = new ArrayList<T>();
    // Walks from the end so a removal never shifts an index not yet visited; index 0 is never
    // removed.
    for( int index = this.length - 1; 0 < index; index-- )
    {
      final int first = this.indexOf( this.get( index ) );
      if( first < index )
      { removed.insert( this.remove( index, 1 ).get( 0 ), 0 ); }
    }
    return( removed );
  }
  
  public void clear()
  {
    Arrays.fill( this.elements, 0, this.length, null );
    this.length = 0;
  }
  
  public int getLength()
  { return( this.length ); }
  
  @SuppressWarnings( "unchecked" )
  public T get( int index )
  {
    if( ( 0 > index ) || ( this.length <= index ) )
    { throw( new IndexOutOfBoundsException( String.valueOf( index ) ) ); }
    return( (T)this.elements[ index ] );
  }
  
  public int indexOf( T element )
  {
    for( int index = 0; index < this.length; index++ )
    {
      // Equality by equals, with null matching only null.
      if( ( null == element ) ? ( null == this.elements[ index ] ) : element.equals( this.elements[ index ] ) )
      { return( index ); }
    }
    return( -1 );
  }
  
  /**
   * @return
   * First element, or null when empty.
   */
  public T first()
  { return( ( 0 < this.length ) ? this.get( 0 ) : null ); }
  
  /**
   * @return
   * Last element, or null when empty.
   */
  public T last()
  { return( ( 0 < this.length ) ? this.get( this.length - 1 ) : null ); }
  
  public Iterator<T> iterator()
  { return( new Walk( 0, 1 ) ); }
  
  /**
   * @return
   * The elements from last to first.
   */
  public Iterable<T> inverse()
  {
    return( new Iterable<T>()
    {
      public Iterator<T> iterator()
      { return( new Walk( length - 1, -1 ) ); }
    } );
  }
  
  public Comparator<T> getComparator()
  { return( this.comparator ); }
  
  /**
   * Sorts the present elements with the comparator, when not null.
   */
  @SuppressWarnings( "unchecked" )
  public void setComparator( Comparator<T> comparator )
  {
    this.comparator = comparator;
    if( null != comparator )
    { Arrays.sort( (T[])this.elements, 0, this.length, comparator ); }
  }
  
  @Override()
  @SuppressWarnings( "unchecked" )
  public ArrayList<T> clone()
  {
    try
    {
      final ArrayList<T> clone = (ArrayList<T>)super.clone();
      // The clone gets its own array, so changes to either list do not show in the other; the
      // comparator is shared.
      clone.elements = this.elements.clone();
      return( clone );
    }
    catch( CloneNotSupportedException exc )
    { throw( new InternalError( exc ) ); }
  }
  
  /**
   * Walks a snapshot of the elements, so the list may change meanwhile.
   */
  private final class Walk
    implements Iterator<T>
  {
    /**
     * Copied when the walk is made, so later changes to the list do not show in it.
     */
    private final Object[] snapshot = Arrays.copyOf( elements, length );
    
    private int index;
    
    private final int step;
    
    Walk( int index, int step )
    {
      this.index = index;
      this.step = step;
    }
    
    public boolean hasNext()
    { return( ( 0 <= this.index ) && ( this.snapshot.length > this.index ) ); }
    
    @SuppressWarnings( "unchecked" )
    public T next()
    {
      if( !this.hasNext() )
      { throw( new NoSuchElementException() ); }
      final T element = (T)this.snapshot[ this.index ];
      this.index += this.step;
      return( element );
    }
  }
}
