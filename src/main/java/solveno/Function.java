package solveno;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.StringJoiner;

/** A named handler of one Type, bound by init to the public method of that name on a target.
*/
public class Function
{

/** The signature a handler method must declare: the event name and its parameter types.
*/
public static class Type
	{
	public final String name;

	public final Class<?> returnType;

	/**
	 * Matched exactly against a method's declared parameter types; a subtype or boxed type does
	 * not match.
	 */
	public final Class<?>[] parameters;

	public Type(String name, Class<?> returnType, Class<?>[] parameters)
		{
		this.name = name;
		this.returnType = returnType;
		this.parameters = parameters;
		}
	} // Type

/** The public methods of a class, by name.
*/
public static class List
	{
	/**
	 * Overloads share a name, so each name keeps all its methods.
	 */
	private final HashMap<String,ArrayList<Method>> methods = new HashMap<String,ArrayList<Method>>();

	public List(Class<?> clazz)
		{
		// getMethods includes inherited public methods, so a handler may be declared on a
		// superclass.
		for (Method method : clazz.getMethods())
			{
			ArrayList<Method> list = this.methods.get(method.getName());
			if (null == list)
				{
				list = new ArrayList<Method>();
				this.methods.put(method.getName(), list);
				}
			list.add(method);
			}
		}

	/** @return the method of that name whose parameter types are exactly these, or null.
	*/
	Method get(String name, Class<?>[] parameters)
		{
		final ArrayList<Method> list = this.methods.get(name);
		if (null != list)
			for (Method method : list)
				if (Arrays.equals(parameters, method.getParameterTypes()))
					return method;
		return null;
		}
	} // List

/** Unchecked base of the errors of binding and invoking.
*/
public static class Error
	extends RuntimeException
	{
	public Error(String message, Throwable cause)
		{
		super(message, cause);
		}
	} // Error

public static class MethodNotFound
	extends Error
	{
	public MethodNotFound(String message)
		{
		super(message, null);
		}
	} // MethodNotFound

/**
 * Thrown when invoke runs before a successful init.
 */
public static class InvokeErrorNotInitialized
	extends Error
	{
	public InvokeErrorNotInitialized(String message)
		{
		super(message, null);
		}
	} // InvokeErrorNotInitialized

public static class InvokeErrorAccess
	extends Error
	{
	public InvokeErrorAccess(Throwable cause)
		{
		super(cause.toString(), cause);
		}
	} // InvokeErrorAccess

/** Wraps what the handler threw.
*/
public static class InvokeErrorTarget
	extends Error
	{
	public InvokeErrorTarget(Throwable cause)
		{
		super(cause.toString(), cause);
		}
	} // InvokeErrorTarget


/**
 * Per thread, so handlers running on different threads each see their own function.
 */
private static final ThreadLocal<Function> Running = new ThreadLocal<Function>();

/** @return the function whose handler is running on this thread, or null.
*/
public static Function Get()
	{
	return Running.get();
	}


public final Type type;

/** The event name, that of the type.
*/
public final String event;

/** The handler method name.
*/
public final String name;

/**
 * volatile, so a thread calling invoke sees what init set on another thread.
 */
private volatile Object target;

private volatile Method method;


public Function(Type type, String name)
	{
	this.type = type;
	this.event = type.name;
	this.name = name;
	}

/** Binds to the public method of this name on the target whose parameters are those of the type.
*/
public void init(Object target, List methods) throws MethodNotFound
	{
	final Method method = methods.get(this.name, this.type.parameters);
	if (null == method)
		{
		final StringJoiner parameters = new StringJoiner(", ", "(", ")");
		for (Class<?> parameter : this.type.parameters)
			parameters.add(parameter.getName());
		// The message reads "event: name(param, param) in TargetClass".
		throw new MethodNotFound(this.event + ": " + this.name + parameters + " in " + target.getClass().getName());
		}
	// The target is written before the method: a thread that reads the new method through the
	// volatile field also sees its target.
	this.target = target;
	this.method = method;
	}

/** Calls the bound method; Get() gives this function while it runs.

@return the method's result.
*/
public Object invoke(Object... args) throws InvokeErrorAccess, InvokeErrorTarget, InvokeErrorNotInitialized
	{
	// Read once, so the null check and the call use the same method even if init runs meanwhile.
	final Method method = this.method;
	if (null == method)
		throw new InvokeErrorNotInitialized(this.event + ": " + this.name);
	// The previous function is kept so that a handler invoking another function gets its own back
	// afterwards.
	final Function previous = Running.get();
	Running.set(this);
	try
		{
		return method.invoke(this.target, args);
		}
	catch (IllegalAccessException exc)
		{
		throw new InvokeErrorAccess(exc);
		}
	catch (InvocationTargetException exc)
		{
		// Unwrapped, so InvokeErrorTarget carries the handler's own exception.
		throw new InvokeErrorTarget(exc.getCause());
		}
	finally
		{
		// Restored even when the handler throws.
		Running.set(previous);
		}
	}

} // Function
