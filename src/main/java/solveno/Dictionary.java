package solveno;

/** Maps keys to values; iterates over its keys.
*/
public interface Dictionary<K,V>
	extends Iterable<K>
{

/** @return the value of the key, or null.
*/
public V get(Object key);

/** @return the previous value of the key, or null.
*/
public V put(K key, V value);

/** @return the removed value, or null.
*/
public V remove(Object key);

/**
 * May answer true for keys never put here, as Properties does for its defaults.
 */
public boolean containsKey(Object key);

public boolean isEmpty();

} // Dictionary
