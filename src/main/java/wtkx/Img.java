/*
 * Subclass of Image that adds nothing, so it behaves exactly like Image.
 */
package wtkx;

public class Img

	extends Image

{



} // wtkx.Img
