package wtkx.co;

/**
 * {@link Collection} without duplicate elements, observed
 * by a {@link SetListener}.
 *  
 * @param <E>
 * Type of each element in this {@link Set}.
 */
public interface Set<E>
  extends Collection<E>
{ }
