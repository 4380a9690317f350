package wtkx.io;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;

import org.junit.jupiter.api.Test;

class CCTest
{
	@Test
	void decodesNamesAndHex()
	{
		assertEquals(new Color(0x12AB9F), CC.Decode("#12ab9f"));
		assertEquals(new Color(0x12AB9F), CC.Decode(" #12AB9F "));
		assertEquals(Color.WHITE, CC.Decode("White"));
		assertEquals(new Color(0x808080), CC.Decode("gray"));
		assertEquals(new Color(0x000080), CC.Decode("NAVY"));
		assertThrows(IllegalArgumentException.class, () -> CC.Decode("#12ab9"));
		assertThrows(IllegalArgumentException.class, () -> CC.Decode("#-12ab9"));
		assertThrows(IllegalArgumentException.class, () -> CC.Decode("#12ab9g"));
		assertThrows(IllegalArgumentException.class, () -> CC.Decode("greenish"));
	}

	/** The scene's defaults: dark text that reads on white, under which the selection stays light. */
	@Test
	void sceneDefaultsReadWell()
	{
		final double white = luminance(CC.Decode("white"));
		final double text = luminance(CC.Decode("peal"));
		final double selection = luminance(CC.Decode("sele"));
		assertTrue((white + 0.05) / (text + 0.05) >= 7, "text on white");
		assertTrue((selection + 0.05) / (text + 0.05) >= 7, "text on selection");
		assertTrue(selection < white, "selection shows on white");
	}

	/** WCAG relative luminance. */
	private static double luminance(final Color c)
	{
		final double[] v = { c.getRed(), c.getGreen(), c.getBlue() };
		for(int i = 0; i < 3; i++)
		{
			final double s = v[i] / 255;
			v[i] = (s <= 0.03928) ? s / 12.92 : Math.pow((s + 0.055) / 1.055, 2.4);
		}
		return 0.2126 * v[0] + 0.7152 * v[1] + 0.0722 * v[2];
	}
}
