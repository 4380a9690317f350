package wtkx;

/** Bridge for an applet content.
 */
public abstract class Applet

	extends Container

{



/**
 * Stored as given; this class does not read it during layout.
 */
protected String
	code;



@Override
public void
layout()
	{
	super.layout();
	}



public String
getCode()
	{
	return code;
	}

public void
setCode(final String s)
	{
	code = s;
	}



} // wtkx.Applet
