package wtkx.co;

/**
 * Ordered group of elements accessed by zero-based index.
 *  
 * @param <T>
 * Type of each element in this {@link Sequence}.
 */
public interface Sequence<T>
  extends java.lang.Iterable<T>
{
  /**
   * @return
   * Element at the given zero-based index.
   */
  public T get( int index );
  
  /**
   * @return
   * Index of the first element equal to the given one; -1 when absent.
   */
  public int indexOf( T element );
}
