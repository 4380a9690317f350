/*
 * Varlen4 encodes ints from 0 up to MAX in one to four bytes. It writes to arrays or streams and
 * reads back from a stream or from an array, where later values start after the byte counts of
 * earlier Decode results.
 */
package wtkx.io;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.EOFException;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.function.Executable;

class Varlen4Test
{
	@Test
	void encodesAndDecodesEachWidth() throws Exception
	{
		// The widths change at the edges 127/128, 0x3FFF/0x4000 and 0x1FFFFF/0x200000, that is, at
		// 7, 14 and 21 bits, so each byte carries 7 bits.
		final int[] values = { 0, 127, 128, 300, 0x3FFF, 0x4000, 0x1FFFFF, 0x200000, Varlen4.MAX };
		final int[] counts = { 1, 1, 2, 2, 2, 3, 3, 4, 4 };
		final ByteArrayOutputStream out = new ByteArrayOutputStream();
		for(int i = 0; i < values.length; i++)
		{
			final byte[] data = Varlen4.Encode(values[i]);
			assertEquals(counts[i], data.length);
			final Varlen4.Decode decode = new Varlen4.Decode(data);
			assertEquals(values[i], decode.value);
			assertEquals(counts[i], decode.count);
			Varlen4.Encode(out, values[i]);
		}
		final ByteArrayInputStream in = new ByteArrayInputStream(out.toByteArray());
		for(int value : values)
			assertEquals(value, Varlen4.Decode(in));
		// 0x82 has its high bit set, so a byte must follow. This stream ends there, as does the
		// drained stream, and both throw EOFException.
		final ByteArrayInputStream cut = new ByteArrayInputStream(new byte[] { (byte) 0x82 });
		for(final ByteArrayInputStream ended : new ByteArrayInputStream[] { in, cut })
			assertThrows(EOFException.class, new Executable()
			{
				public void execute() throws Throwable
				{
					Varlen4.Decode(ended);
				}
			});
		// 300 = 2*128 + 44. The high 7-bit group comes first with the continuation bit set (0x80|2
		// = 0x82), then 44 = 0x2C.
		assertArrayEquals(new byte[] { (byte) 0x82, 0x2C }, Varlen4.Encode(300));
	}

	@Test
	void decodeAfterEarlierValues()
	{
		// The bytes hold 300 in two bytes, 5 in one, and 128 as 0x81 0x00 (1*128 + 0).
		final byte[] data = { (byte) 0x82, 0x2C, 5, (byte) 0x81, 0 };
		final Varlen4.Decode a = new Varlen4.Decode(data);
		// Each Decode given earlier results starts after their combined byte counts: b starts at
		// 2, and the third starts at 2 + 1 = 3.
		final Varlen4.Decode b = new Varlen4.Decode(a, data);
		assertEquals(5, b.value);
		assertEquals(128, new Varlen4.Decode(a, b, data).value);
	}
}
