/*
 * Turns integers into one to four bytes and back, seven bits per byte with the most significant
 * group first. Every byte but the last has its high bit set. Only the low 28 bits of a value are
 * kept. Encode picks the shortest form from the highest non-zero group. Decode reads from a
 * stream, or, as the nested class, from an array at an offset, where it also reports how many
 * bytes it used so that values can be read back to back.
 */
package wtkx.io;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Varlen4
{
	/**
	 * MAX is the largest value four groups of seven bits can carry, 2^28 - 1.
	 */
	public static final int MIN =               0x00000000, MAX =     0x0FFFFFFF;

	/**
	 * Tells whether an array's length fits the encoding; a null array counts as valid.
	 */
	public static final boolean IsValid(final byte[] data) {
		if(null == data)
			return true;
		else
			return MAX >= data.length;
	}

	public static final boolean IsNotValid(final byte[] data) {
		if(null == data)
			return false;
		else
			return MAX < data.length;
	}

	/**
	 * One byte of a value; a stream that ends inside the value throws.
	 */
	private static int Read(final InputStream in) throws IOException
	{
		final int b = in.read();
		if(0 > b)
			throw new EOFException();
		return b;
	}

	/*
	 * Each byte carries seven value bits, the high bit marks that another
	 * byte follows (at most four bytes).
	 */
	public static final int Decode(final InputStream in) throws IOException
	{
		int a = Read(in);

		if(0 != (a & 0x80))
		{
			a &= 0x7F;
			int b = Read(in);

			if(0 != (b & 0x80))
			{
				b &= 0x7F;
				int c = Read(in);

				if(0 != (c & 0x80))
				{
					c &= 0x7F;
					int d = Read(in);

					d &= 0x7F;
					return (a << 21) | (b << 14) | (c << 7) | d;
				}
				else
					return (a << 14) | (b << 7) | c;
			}
			else
				return (a << 7) | b;
		}
		else
			return a;
	}

	public static final class Decode
	{
		public final int count, value;

		/**
		 * Reads the value that follows two earlier values read from the start of the array, at an
		 * offset equal to their summed byte counts; Decode(b, data) does the same after one value.
		 */
		public Decode(final Decode a, final Decode b, final byte[] data) {
			this(a.count + b.count, data);
		}

		public Decode(final Decode b, final byte[] data) {
			this(b.count, data);
		}

		public Decode(final byte[] data)
		{
			this(0, data);
		}

		public Decode(int ofs, final byte[] data)
		{
			// Array bytes are signed, so a continued byte is negative here; masking with 0x7F
			// clears the sign along with the flag.
			int a = data[ofs];

			if(0 != (a & 0x80))
			{
				a &= 0x7F;
				int b = data[ofs + 1];

				if(0 != (b & 0x80))
				{
					b &= 0x7F;
					int c = data[ofs + 2];

					if(0 != (c & 0x80))
					{
						c &= 0x7F;
						int d = data[ofs + 3];

						d &= 0x7F;
						this.count = 4;
						value = (a << 21) | (b << 14) | (c << 7) | d;
					}
					else
					{
						this.count = 3;
						value = (a << 14) | (b << 7) | c;
					}
				}
				else
				{
					this.count = 2;
					value = (a << 7) | b;
				}
			}
			else
			{
				this.count = 1;
				value = a;
			}
		}
	}

	public static final byte[] Encode(final int value)
	{
		final int   a = (value >>> 21) & 0x7F, b = (value >>> 14) & 0x7F;
		final int c = (value >>> 7) & 0x7F, d = value & 0x7F;

		// Example: 300 gives a = b = 0, c = 2 and d = 44, so the two bytes are 0x82 0x2C, which
		// Decode turns back into 2 << 7 | 44 = 300.
		if(0 != a)
		{
			byte[] re = new byte[4];

			re[0] = (byte) (a | 0x80);
			re[1] = (byte) (b | 0x80);
			re[2] = (byte) (c | 0x80);
			re[3] = (byte) d;
			return re;
		}
		else if(0 != b)
		{
			byte[] re = new byte[3];

			re[0] = (byte) (b | 0x80);
			re[1] = (byte) (c | 0x80);
			re[2] = (byte) d;
			return re;
		}
		else if(0 != c)
		{
			byte[] re = new byte[2];

			re[0] = (byte) (c | 0x80);
			re[1] = (byte) d;
			return re;
		}
		else
		{
			return new byte[] {
					(byte) d };
		}
	}

	/**
	 * Writes the same bytes that Encode(value) returns, straight to the stream.
	 */
	public static final void Encode(final OutputStream out, final int value)
			throws IOException
	{
		final int   a = (value >>> 21) & 0x7F, b = (value >>> 14) & 0x7F;
		final int c = (value >>> 7) & 0x7F, d = value & 0x7F;

		if(0 != a)
		{
			out.write(a | 0x80);
			out.write(b | 0x80);
			out.write(c | 0x80);
			out.write(d);
		}
		else if(0 != b)
		{
			out.write(b | 0x80);
			out.write(c | 0x80);
			out.write(d);
		}
		else if(0 != c)
		{
			out.write(c | 0x80);
			out.write(d);
		}
		else
			out.write(d);
	}
}
