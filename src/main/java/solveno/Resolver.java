package solveno;

import java.util.HashMap;

/** Holds the objects of a document by their ids; knows the reader now at work.
*/
public class Resolver
{

/**
 * Per thread, so reads on different threads do not see each other's resolver.
 */
private static final ThreadLocal<Resolver> Current = new ThreadLocal<Resolver>();

/** @return the resolver now reading a document in this thread, or null.
*/
public static Resolver Get()
	{
	return Current.get();
	}

/** Makes it the resolver now reading; @return the one it replaces.
*/
static Resolver Set(Resolver resolver)
	{
	// The caller must restore the returned resolver, in finally, as Processor does.
	final Resolver previous = Current.get();
	Current.set(resolver);
	return previous;
	}

/** Upper-cases the first letter and each letter after a '-', dropping the '-'.
Example: "stop" gives "Stop", "background-color" gives "BackgroundColor".
*/
public static String ClassCamel(String name)
	{
	final StringBuilder camel = new StringBuilder(name.length());
	boolean upper = true;
	for (int index = 0; index < name.length(); index++)
		{
		final char ch = name.charAt(index);
		if ('-' == ch)
			upper = true;
		else
			{
			// Other letters keep their case: "backgroundColor" gives "BackgroundColor", "a--b"
			// gives "AB", and a trailing '-' vanishes.
			camel.append(upper ? Character.toUpperCase(ch) : ch);
			upper = false;
			}
		}
	return camel.toString();
	}


/** A resolver working for another keeps its ids there.
*/
protected final Resolver parent;

private final HashMap<String,Object> objects = new HashMap<String,Object>();


public Resolver()
	{
	this(null);
	}

public Resolver(Resolver parent)
	{
	this.parent = parent;
	}


public Object getObjectById(String id)
	{
	// Delegates up to the outermost resolver, which alone holds the map.
	if (null != this.parent)
		return this.parent.getObjectById(id);
	return this.objects.get(id);
	}

public void setObjectById(String id, Object object)
	{
	if (null != this.parent)
		this.parent.setObjectById(id, object);
	else
		this.objects.put(id, object);
	}

/** @return the object the id named, or null.
*/
public Object removeObjectById(String id)
	{
	if (null != this.parent)
		return this.parent.removeObjectById(id);
	return this.objects.remove(id);
	}

/** Forgets every id.
*/
public void destroy()
	{
	// Clears only this resolver's own map; for one with a parent, the ids live in the parent and
	// remain.
	this.objects.clear();
	}

} // Resolver
