package wtkx;

/** Represents a link to another page, as a flowed text with a hidden border.
 */
public abstract class A

	extends Text

{



protected String

	/** The URL located by this link.
	*/
	href;



public
A()
{
super();
// A link is auto-sized and flowed like running text, and its border is kept but hidden.
auto = true;
flowed = true;
border.hidden();
}



public final String
getHref() { return href; }

public final void
setHref(final String s) { href = s; }



} // wtkx.A
