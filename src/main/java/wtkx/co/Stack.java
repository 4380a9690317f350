package wtkx.co;

/**
 * Elements are typically pushed to the end of the stack
 * and popped off the end in response to requests.
 *  
 * @param <T>
 * Type of each element in this {@link Stack}.
 */
public interface Stack<T>
  extends List<T>
{
  /**
   * Adds the item at the end, where pop, peek and poke act.
   */
  public void push( T item );
  /**
   * Removes and returns the element at the end of the stack.
   */
  public T pop();
  
  /**
   * Wholly-equivalent to the {@link #pop()} method, except the
   * element is not removed. In contrast, the {@link #poke(Object)}
   * method is used to change the <em>existing</em> element at
   * the end of the Stack.
   * 
   * @return
   * Element which would normally be popped.
   */
  public T peek();
  
  /**
   * Changes the current tail of the stack (the element that would
   * be popped next). If no element exists then this
   * is equivalent to <code>push(element)
   * </code>.
   * 
   * @param element
   * Value to store.
   * 
   * @return
   * Old value at the end of the stack.
   */
  public T poke( T element );
}
