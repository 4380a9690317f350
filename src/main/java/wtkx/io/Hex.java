package wtkx.io;

/**
 * Hexadecimal text of numbers.
 */
public class Hex
{
	/**
	 * Eight lower-case digits, with leading zeros: 255 gives "000000ff".
	 */
	public static final String Encode(final int value)
	{
		final String digits = Integer.toHexString(value);
		// Negatives give all eight digits: -1 gives "ffffffff". The pad is cut to the digits'
		// length, so 255's two digits get six zeros.
		return "00000000".substring(digits.length()) + digits;
	}
}
