package wtkx.io;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import solveno.Dictionary;
import solveno.Processor;
import solveno.Properties;
import solveno.Resolver;

import wtkx.Scene;

/**
 * Reads style declarations, "color: red; width: 50%", into attributes by name. Comments
 * are skipped.
 */
public class CSS extends Processor
{
	public CSS(final Resolver parent)
	{ super(parent); }

	public CSS(final Scene scene, final Dictionary<String,?> resources)
	{ super(scene, resources); }

	/**
	 * @throws IOException naming a declaration without ':'.
	 */
	public Dictionary<String,?> parse(final String style) throws IOException
	{
		final Properties attributes = new Properties();
		for (String declaration : style.replaceAll("(?s)/\\*.*?\\*/", "").split(";"))
		{
			if (declaration.trim().isEmpty())
				continue;
			// The first colon splits name from value: "background: url(a:b)" keeps "url(a:b)" as
			// the value.
			final int colon = declaration.indexOf(':');
			if (0 > colon)
				throw new IOException("Bad declaration '" + declaration.trim() + "'");
			attributes.put(declaration.substring(0, colon).trim(), declaration.substring(colon + 1).trim());
		}
		return attributes;
	}

	/**
	 * @return the attributes of the UTF-8 style text read.
	 */
	@Override
	public Object readObject(final InputStream in) throws IOException
	{
		// Reads the whole stream into memory; the stream is left open.
		return this.parse(new String(in.readAllBytes(), StandardCharsets.UTF_8));
	}
}
