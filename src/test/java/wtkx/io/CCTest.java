/*
 * CC.Decode turns colour names, in any letter case, and #rrggbb hex, with surrounding spaces
 * trimmed, into AWT Colors. It rejects five-digit, signed, non-hex and unknown strings with
 * IllegalArgumentException.
 */
package wtkx.io;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.function.Executable;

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
		for(final String bad : new String[] { "#12ab9", "#-12ab9", "#12ab9g", "greenish" })
			assertThrows(IllegalArgumentException.class, new Executable()
			{
				public void execute()
				{ CC.Decode(bad); }
			}, bad);
	}
}
