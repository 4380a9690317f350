package wtkx.co;

import java.util.Comparator;

/**
 * Base interface for types that provide an {@link Iterator}
 * over a group of elements of type <code>T</code>.
 * 
 * @param <T>
 * Type of each element.
 */
public interface Collection<T>
  extends java.lang.Iterable<T>
{
  /**
   * @return
   * {@link Comparator} responsible for putting the
   * elements of this {@link Collection} in the correct
   * order; null if ordering is either not required or
   * has not been specified.
   */
  public Comparator<T> getComparator();
  
  /**
   * Sets the method by which to sort the elements in this
   * {@link Collection}.
   * 
   * @param comparator
   * Definition of the sort-operation; null can be used
   * to remove a previously-specified comparator.
   */
  public void setComparator( Comparator<T> comparator );
  
  /**
   * Empties this {@link Collection} of all elements.
   */
  public void clear();
}
