/*
 * Empty subclass of Wtkx that declares no members of its own.
 */
package wtkx;

public class Html

	extends Wtkx

{



} // wtkx.Html
