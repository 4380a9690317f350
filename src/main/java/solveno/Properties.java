/*
 * Keeps string entries in insertion order in its own map and falls back, key by key, to an
 * optional defaults dictionary for reading, while writes and removals touch only its own map.
 */
package solveno;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Set;

/** String dictionary; what was not put here is answered by the defaults given at construction.
*/
public class Properties
	implements Dictionary<String,String>
{

private final LinkedHashMap<String,String> map = new LinkedHashMap<String,String>();

private final Dictionary<String,String> defaults;


public Properties()
	{
	this(null);
	}

public Properties(Dictionary<String,String> defaults)
	{
	this.defaults = defaults;
	}


/** Reads the entries of a properties file into this dictionary.
*/
public void load(String fileName) throws IOException
	{
	final InputStream in = new FileInputStream(fileName);
	try
		{
		final java.util.Properties file = new java.util.Properties();
		file.load(in);
		for (String key : file.stringPropertyNames())
			this.map.put(key, file.getProperty(key));
		}
	finally
		{
		in.close();
		}
	}

public String get(Object key)
	{
	final String value = this.map.get(key);
	// A key put with a null value counts as present, so its default stays hidden; only a key
	// absent here reaches the defaults.
	if (null == value && null != this.defaults && !this.map.containsKey(key))
		return this.defaults.get(key);
	return value;
	}

public String put(String key, String value)
	{
	return this.map.put(key, value);
	}

public String remove(Object key)
	{
	// A default under the same key is not removed and shows through again in get.
	return this.map.remove(key);
	}

public boolean containsKey(Object key)
	{
	return this.map.containsKey(key) || (null != this.defaults && this.defaults.containsKey(key));
	}

public boolean isEmpty()
	{
	return this.map.isEmpty() && (null == this.defaults || this.defaults.isEmpty());
	}

public Iterator<String> iterator()
	{
	// Own keys come first in insertion order; a default key already put here is not repeated by
	// the set.
	final Set<String> keys = new LinkedHashSet<String>(this.map.keySet());
	if (null != this.defaults)
		for (String key : this.defaults)
			keys.add(key);
	return keys.iterator();
	}

} // Properties
