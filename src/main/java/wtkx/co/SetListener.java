package wtkx.co;

import java.util.Comparator;

/**
 * Notifies interested observers that an alteration has
 * occurred in the elements contained within a {@link Set}.
 *  
 * @param <E>
 * Type of the elements in the {@link Set}.
 */
public interface SetListener<E>
{
  /**
   * Signals a non-duplicate addition to the {@link Set}.
   * <p>
   * Note that this function is called only <em>after</em>
   * the item has been added to the {@link Set}.
   * 
   * @param set
   * {@link Set} which triggered the notification.
   * 
   * @param item
   * Object that was added.
   */
  public void elementAdded( Set<E> set, E item );
  
  /**
   * Signals an item removal.
   * <p>
   * Note that this function is called only <em>after</em>
   * the item has been removed from the {@link Set}.
   * 
   * @param set
   * {@link Set} which triggered the notification.
   * 
   * @param item
   * Object that was removed.
   */
  public void elementRemoved( Set<E> set, E item );
  
  /**
   * Signals that the {@link Set} was cleared.
   * <p>
   * Note that this function is called only <em>after</em>
   * the {@link Set} has been cleared.
   * 
   * @param set
   * {@link Set} which triggered the notification.
   */
  public void setCleared( Set<E> set );
  
  /**
   * Notifies that a new {@link Comparator} has been assigned.
   * <p>
   * Note that this function is called only <em>after</em>
   * the {@link Set} has been re-sorted.
   * 
   * @param set
   * {@link Set} which triggered the notification.
   * 
   * @param comparator
   * {@link Comparator} which was assigned.
   */
  public void comparatorChanged( Set<E> set, Comparator<E> comparator );
}
