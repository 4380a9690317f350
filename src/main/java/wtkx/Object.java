package wtkx;

import solveno.Reflector;

/** Tag `<object/>`: when its window is initialised, its value is made from the class its
`classid` names; a component whose `target` names its id binds its handlers to that value.
 */
public class Object

	implements solveno.Component

{



protected String
	id
,	classid;

/**
 * Null until init and again after destroy.
 */
protected java.lang.Object
	value;

protected Reflector
	reflect;



@Override
public void
startElement(final Reflector reflect)
	{
	this.reflect = reflect;
	}

@Override
public void
endElement()
	{
	}



public void
setId(final String s)
	{
	id = s;
	}

public void
setClassid(final String s)
	{
	classid = s;
	}

/** @return null until the object is initialised.
 */
public java.lang.Object
getValue()
	{
	return value;
	}



/** Makes the value by the no-argument constructor of the class, loaded beside the application's.
 */
public void
init(final Application application)
	{
	// Without a classid the value stays null.
	if (null != classid)
		{
		try {
			// Loaded by the application's class loader, so classes shipped beside the application
			// resolve.
			value = Class.forName(classid, true, application.getClass().getClassLoader())
				.getDeclaredConstructor().newInstance();
			}
		catch (ReflectiveOperationException exc)
			{
			throw new IllegalStateException("Object '" + id + "': " + exc, exc);
			}
		}
	}

public void
destroy()
	{
	value = null;
	if (null != reflect)
		{
		// Clearing the reflector drops its reference to this object.
		reflect.destroy();
		reflect = null;
		}
	}



} // wtkx.Object
