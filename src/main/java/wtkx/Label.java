/*
 * Single-row, read-only, non-focusable text; the String constructor sets the text after these
 * defaults.
 */
package wtkx;

public class Label

	extends Text

{

public
Label()
{
super();
rows = 1;
editable = false;
flowed = false;
focusableComponent = false;
}

public
Label(final String s)
{
this();
setText(s);
}



@Override
public void
layout()
	{
	super.layout();
	}



} // wtkx.Label
