package wtkx;

/** Generic layer container.
@see wtkx.Div
*/
public class Layer

	extends Container

{



/**
 * Container that keeps its parent's layout as is.
 */
@Override
public void
layout()
	{
	super.layout();
	}



}
