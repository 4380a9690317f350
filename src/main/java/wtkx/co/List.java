package wtkx.co;

import java.util.Comparator;

/**
 * Special-case of a {@link Sequence} where the end-points are
 * readily accessible; elements are accessed by integer
 * index-values.
 *  
 * @param <T>
 * Type of each element in this {@link List}.
 */
public interface List<T>
  extends Sequence<T>, Collection<T>
{
  /**
   * Adds a new item to the end of the {@link List}, extending
   * its <code>length</code> by 1.
   * 
   * @param element
   * Item to insert into the {@link List}.
   * 
   * @return
   * The index of the appended element in the {@link List}.
   */
  public int add( T element );
  
  /**
   * Places the element at the given zero-based index, shifting later elements toward the end.
   */
  public void insert( T element, int index );
  
	/**
	 * Assigns a new target reference to the given
	 * <code>index</code> in this {@link List}.
	 * 
	 * @param index
	 * Zero-based element-index.
	 * 
	 * @param element
	 * New value to assign.
	 * 
	 * @return
	 * Previous value at the given <code>index</code>.
	 */
	public T update( int index, T element );
  
  /**
   * Removes a range of {@link Object}s from the {@link List}.
   * 
   * @param start
   * Zero-based start offset into the {@link List}.
   * 
   * @param length
   * Maximum number of items to remove.
   * 
   * @return
   * {@link Sequence} of all removed items in the range.
   */
  public Sequence<T> remove( int start, int length );
  
  /**
   * Empties this {@link Collection} of all elements.
   */
  public void clear();
  
  /**
   * @return
   * Current number of elements in this {@link List}.
   */
  public int getLength();
  
  /**
   * Sets the method by which to sort the elements in this
   * {@link List}.
   * 
   * @param comparator
   * Definition of the sort-operation; null can be used
   * to remove a previously-specified comparator.
   */
  public void setComparator( Comparator<T> comparator );
}
