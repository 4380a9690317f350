/*
 * Holds the library name and version constants; Full joins them as "wtkx-0.0", and Number leaves
 * out Build.
 */
package wtkx;

public final class Version
{
	public static final String Name = "wtkx";
	public static final int Major = 0;
	public static final int Minor = 0;
	public static final int Build = 158;
	public static final String Number = String.valueOf( Major ) + '.' + String.valueOf( Minor );
	public static final String Full = Name + '-' + Number;
	public static final boolean Release = false;
	
	private Version() { }
}
