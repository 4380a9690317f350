/*
 * Container subclass with no behaviour of its own; layout defers to Container.
 */
package wtkx;

public class Div

	extends Container

{



@Override
public void
layout()
	{
	super.layout();
	}



} // wtkx.Div
