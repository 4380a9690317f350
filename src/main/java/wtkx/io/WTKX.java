/*
 * Processor subclass with no behaviour of its own; both constructors forward their arguments
 * unchanged.
 */
package wtkx.io;

import solveno.Dictionary;
import solveno.Processor;
import solveno.Resolver;

import wtkx.Scene;

public class WTKX extends Processor
{
	public WTKX(final Scene scene, final Dictionary<String,?> resources)
	{ super(scene, resources); }

	public WTKX(final Resolver parent)
	{ super(parent); }
}
