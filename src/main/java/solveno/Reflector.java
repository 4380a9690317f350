package solveno;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;

/** The attributes of one object, through its setters and getters: "background-color" is put by
setBackgroundColor and got by getBackgroundColor (or isBackgroundColor). Iterates over the names put.
*/
public class Reflector
	implements Dictionary<String,Object>
{

/**
 * Null after destroy; any later call then fails.
 */
private Object object;

/**
 * Names put successfully, in order, relatives included.
 */
private final LinkedHashSet<String> names = new LinkedHashSet<String>();

/**
 * Values such as "50%" are kept here instead of reaching a setter.
 */
private final LinkedHashMap<String,Relative> relatives = new LinkedHashMap<String,Relative>();


public Reflector(Object object)
	{
	this.object = object;
	}


/** Puts each attribute, a value naming a resource replaced by the resource; an "id" also
registers the object in the processor.
*/
public void applyAttributes(Processor processor, Dictionary<String,?> attributes)
	{
	for (String name : attributes)
		{
		Object value = attributes.get(name);
		// Only String values can name a resource; a resource may replace the string with any
		// object.
		if (value instanceof String)
			value = processor.getResource((String)value);
		// Registered before the setter runs, so the id stays registered even when the setter then
		// fails.
		if ("id".equals(name))
			processor.setObjectById(String.valueOf(value), this.object);
		this.put(name, value);
		}
	}

/** @return the getter's value, the description of a relative, or null without a getter.
*/
public Object get(Object key)
	{
	final String name = (String)key;
	final Relative relative = this.relatives.get(name);
	// A relative takes precedence over the getter.
	if (null != relative)
		return relative.toString();
	final String camel = Resolver.ClassCamel(name);
	// The first getter found, "get" or "is", answers.
	for (Method method : this.object.getClass().getMethods())
		if (0 == method.getParameterCount()
			&& (method.getName().equals("get" + camel) || method.getName().equals("is" + camel)))
			return this.invoke(method, name, null);
	return null;
	}

/** A String such as "50%" sets a relative; any other value goes to the setter of the name:
one taking a String, else one taking the value as it is, else one taking a boolean, int or float
made from the value's text.

@return null; setters give no previous value.
@throws IllegalArgumentException naming the attribute, when no setter takes the value or the setter fails.
*/
public Object put(String name, Object value)
	{
	// Tested first, so "50%" never reaches a String setter.
	if (value instanceof String && Relative.Is((String)value))
		this.setRelative(name, (String)value);
	else
		{
		// A plain value replaces an earlier relative of the same name.
		this.relatives.remove(name);
		final String setter = "set" + Resolver.ClassCamel(name);
		final ArrayList<Method> methods = new ArrayList<Method>();
		for (Method method : this.object.getClass().getMethods())
			if (1 == method.getParameterCount() && method.getName().equals(setter))
				methods.add(method);
		Method found = null;
		Object argument = value;
		// A null value is taken only by a String setter; with any other setter it is an unknown
		// attribute. Among several matches the last found wins.
		for (Method method : methods)
			if (String.class == method.getParameterTypes()[0] && (null == value || value instanceof String))
				found = method;
		// Primitives are boxed for the test, so an Integer value fits setWidth(int).
		if (null == found && null != value)
			for (Method method : methods)
				if (Box(method.getParameterTypes()[0]).isInstance(value))
					found = method;
		// Last resort: the value's text is parsed, "12" for an int, "true" for a boolean.
		if (null == found && null != value)
			for (Method method : methods)
				{
				final Class<?> type = Box(method.getParameterTypes()[0]);
				if (Boolean.class == type || Integer.class == type || Float.class == type)
					{
					found = method;
					argument = this.convert(name, value, type);
					}
				}
		if (null == found)
			throw new IllegalArgumentException("Unknown attribute " + name + "=\"" + value + "\" on " + this.object.getClass().getName());
		this.invoke(found, name, argument);
		}
	// Reached only when the setter succeeded, so a failed put records no name.
	this.names.add(name);
	return null;
	}

/** @return the value of the removed name, as get gives it.
*/
public Object remove(Object key)
	{
	// Read before the relative is dropped, so a relative's description is returned.
	final Object value = this.get(key);
	this.names.remove(key);
	this.relatives.remove(key);
	return value;
	}

public boolean containsKey(Object key)
	{
	return this.names.contains(key);
	}

public boolean isEmpty()
	{
	return this.names.isEmpty();
	}

public Iterator<String> iterator()
	{
	// A copy, so names put during iteration do not disturb it.
	return new ArrayList<String>(this.names).iterator();
	}

public void destroy()
	{
	this.names.clear();
	this.relatives.clear();
	this.object = null;
	}


public boolean hasRelative(String name)
	{
	return this.relatives.containsKey(name);
	}

public Relative getRelative(String name)
	{
	return this.relatives.get(name);
	}

/** @throws NumberFormatException when desc is not a percentage.
*/
public Relative setRelative(String name, String desc)
	{
	// The constructor throws before the map changes, so a bad desc keeps the previous relative.
	final Relative relative = new Relative(desc);
	this.relatives.put(name, relative);
	return relative;
	}

/** @return the relative's value against def as base, or def itself without a relative.
*/
public Number getRelativeValue(String name, Number def)
	{
	final Relative relative = this.relatives.get(name);
	if (null != relative)
		return relative.getValue(def);
	return def;
	}

public void dropRelative(String name)
	{
	this.relatives.remove(name);
	}

public Iterator<String> relatives()
	{
	return new ArrayList<String>(this.relatives.keySet()).iterator();
	}


/**
 * Only the primitives that convert can produce are boxed.
 */
private static Class<?> Box(Class<?> type)
	{
	if (boolean.class == type)
		return Boolean.class;
	if (int.class == type)
		return Integer.class;
	if (float.class == type)
		return Float.class;
	return type;
	}

private Object convert(String name, Object value, Class<?> type)
	{
	// Trimmed: " 12 " gives 12. "1.5" for an int fails. A boolean must be exactly "true" or
	// "false"; "TRUE" fails.
	final String text = value.toString().trim();
	try
		{
		if (Integer.class == type)
			return Integer.valueOf(text);
		if (Float.class == type)
			return Float.valueOf(text);
		}
	catch (NumberFormatException exc)
		{
		throw this.bad(name, value, exc);
		}
	if ("true".equals(text) || "false".equals(text))
		return Boolean.valueOf(text);
	throw this.bad(name, value, null);
	}

private Object invoke(Method method, String name, Object argument)
	{
	try
		{
		if (0 == method.getParameterCount())
			return method.invoke(this.object);
		return method.invoke(this.object, argument);
		}
	catch (InvocationTargetException exc)
		{
		// Reports the setter's own exception rather than the reflective wrapper.
		throw this.bad(name, argument, exc.getCause());
		}
	catch (IllegalAccessException exc)
		{
		throw this.bad(name, argument, exc);
		}
	}

private IllegalArgumentException bad(String name, Object value, Throwable cause)
	{
	return new IllegalArgumentException("Bad attribute " + name + "=\"" + value + "\" on "
		+ this.object.getClass().getName() + (null == cause ? "" : ": " + cause), cause);
	}

} // Reflector
