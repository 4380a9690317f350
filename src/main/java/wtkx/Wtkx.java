package wtkx;

/**
 * Inherits from {@link Window} - scripts should typically derive
 * from this class.
 */
public class Wtkx extends Window
{ }
