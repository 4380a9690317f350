/*
 * Checks that a Function, made from an event type and a method name and then bound by init to a
 * target and a method list of its class, finds the public method whose parameters match, returns
 * that method's result, wraps failures in its own exception types, and reports the running call
 * through Function.Get. Each test builds bound functions through the helper and calls invoke
 * directly. No Function is left current once a call has returned.
 */
package solveno;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Collections;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.function.Executable;

class FunctionTest
{

public static class Handlers
	{
	public String last;
	public Function inner;

	/**
	 * There are two overloads named h, so binding must choose by parameter types and not by name
	 * alone.
	 */
	public boolean h(String s)
		{
		last = "one " + s;
		return true;
		}

	public String h(String s, int n)
		{
		return s + n;
		}

	public void fail(String s)
		{
		throw new IllegalStateException(s);
		}

	public void outer(String s)
		{
		// Inner runs first, so last holds inner's event. Get is read after the nested call has
		// returned, and the test expects it to give the outer event again.
		inner.invoke(s);
		last = Function.Get().event + " after " + last;
		}

	public void record(String s)
		{
		last = Function.Get().event;
		}
	}

/**
 * Builds a Function whose type names the event, an Object result and the given parameter types. It
 * then binds that Function to target, using a method list built from target's runtime class.
 */
static Function bound(Object target, String event, String name, Class<?>... parameters)
	{
	final Function function = new Function(new Function.Type(event, Object.class, parameters), name);
	function.init(target, new Function.List(target.getClass()));
	return function;
	}

@Test
void bindsByNameAndParametersAndReturnsTheResult()
	{
	final Handlers handlers = new Handlers();
	assertEquals("a1", bound(handlers, "onx", "h", String.class, int.class).invoke("a", 1));
	assertEquals(true, bound(handlers, "ony", "h", String.class).invoke("b"));
	assertEquals("one b", handlers.last);
	// Lookup fails at binding time, before any invoke. An unknown name, a parameter type (Object)
	// that no overload declares, and the right types in the wrong order each throw MethodNotFound
	// from the helper.
	assertThrows(Function.MethodNotFound.class, new Executable()
		{
		public void execute()
			{
			bound(handlers, "onx", "none", String.class);
			}
		});
	assertThrows(Function.MethodNotFound.class, new Executable()
		{
		public void execute()
			{
			bound(handlers, "onx", "h", Object.class);
			}
		});
	assertThrows(Function.MethodNotFound.class, new Executable()
		{
		public void execute()
			{
			bound(handlers, "onx", "h", int.class, String.class);
			}
		});
	}

@Test
void invokeErrors()
	{
	// This Function is never passed to init, so invoke must fail rather than call anything.
	final Function unbound = new Function(new Function.Type("onx", Object.class, new Class<?>[] { String.class }), "h");
	assertThrows(Function.InvokeErrorNotInitialized.class, new Executable()
		{
		public void execute()
			{
			unbound.invoke("a");
			}
		});
	final Function.InvokeErrorTarget target = assertThrows(Function.InvokeErrorTarget.class, new Executable()
		{
		public void execute()
			{
			bound(new Handlers(), "onx", "fail", String.class).invoke("boom");
			}
		});
	// The handler's own exception is kept as the cause, with its message.
	assertEquals("boom", target.getCause().getMessage());
	assertTrue(target.getCause() instanceof IllegalStateException);
	// A public method declared by a class this package cannot reach.
	assertThrows(Function.InvokeErrorAccess.class, new Executable()
		{
		public void execute()
			{
			// The method list comes from the runtime class of the unmodifiable list, not from the
			// List interface, so size is looked up there.
			bound(Collections.unmodifiableList(new java.util.ArrayList<Object>()), "onx", "size").invoke();
			}
		});
	// Even after failed calls, no function is left as the current one.
	assertNull(Function.Get());
	}

@Test
void getGivesTheRunningFunctionAndItsEvent()
	{
	final Handlers handlers = new Handlers();
	handlers.inner = bound(handlers, "oninner", "record", String.class);
	bound(handlers, "onouter", "outer", String.class).invoke("x");
	// Record stores oninner, and outer then adds onouter in front of it after the nested call.
	assertEquals("onouter after oninner", handlers.last);
	assertNull(Function.Get());
	}

} // FunctionTest
