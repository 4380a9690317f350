/*
 * Editable single-row text field with a text cursor that passes focus on. The password flag
 * invalidates the field only when its value actually changes.
 */
package wtkx;

import wtkx.ui.Cursor;

/** Editable single-row text field.
 */
public class Input

	extends Text

{



public
Input()
{
super();
rows = 1;
editable = true;
setCursor(Cursor.TEXT);
flowed = false;
transfersFocus = true;
}



@Override
public void
layout()
	{
	super.layout();
	}



public final boolean
isPassword()
	{
	return password;
	}

public final void
setPassword(final boolean b)
	{
	if (password != b)
		{
		password = b;
		invalidate();
		}
	}



} // wtkx.Input
