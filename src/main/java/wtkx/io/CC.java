package wtkx.io;

import java.awt.Color;
import java.util.Locale;

/**
 * Colour codes: decodes the colour values of attributes.
 */
public class CC
{
	/**
	 * Reads "#rrggbb" or a name, either in any case: the seventeen CSS 2.1 names, and the scene's
	 * defaults "peal" (a dark text colour) and "sele" (a light selection colour). Anything else
	 * throws IllegalArgumentException.
	 */
	public static final Color Decode(final String string)
	{
		// Locale.ROOT makes lower-casing the same under every default locale, so " RED " matches
		// "red".
		final String code = string.trim().toLowerCase(Locale.ROOT);
		// Exactly six digits: "#fff" or an eight-digit form falls to the names and throws.
		if(code.matches("#[0-9a-f]{6}"))
			return new Color(Integer.parseInt(code.substring(1), 16));
		switch(code)
		{
		case "peal":    return new Color(0x1F2933);
		case "sele":    return new Color(0xB3D4FC);
		case "black":   return new Color(0x000000);
		case "silver":  return new Color(0xC0C0C0);
		case "gray":    return new Color(0x808080);
		case "white":   return new Color(0xFFFFFF);
		case "maroon":  return new Color(0x800000);
		case "red":     return new Color(0xFF0000);
		case "purple":  return new Color(0x800080);
		case "fuchsia": return new Color(0xFF00FF);
		case "green":   return new Color(0x008000);
		case "lime":    return new Color(0x00FF00);
		case "olive":   return new Color(0x808000);
		case "yellow":  return new Color(0xFFFF00);
		case "navy":    return new Color(0x000080);
		case "blue":    return new Color(0x0000FF);
		case "teal":    return new Color(0x008080);
		case "aqua":    return new Color(0x00FFFF);
		case "orange":  return new Color(0xFFA500);
		// The message holds the string as given, before trimming.
		default:        throw new IllegalArgumentException(string);
		}
	}
}
