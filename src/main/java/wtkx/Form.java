/*
 * Container whose submit passes itself to onsubmit; layout defers to Container.
 */
package wtkx;

public class Form

	extends Container

{



public void
submit()
	{
	onsubmit(this);
	}



@Override
public void
layout()
	{
	super.layout();
	}



} // wtkx.Form
