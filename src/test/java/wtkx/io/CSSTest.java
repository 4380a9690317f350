/*
 * CSS.parse splits declaration text into an ordered Dictionary of names and values. The second
 * test applies inline style text and a stylesheet URL to a Div inside a Scene and reads the
 * resolved properties back from it.
 */
package wtkx.io;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Panel;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.function.Executable;
import org.junit.jupiter.api.io.TempDir;

import solveno.Dictionary;
import solveno.Properties;

import wtkx.Div;
import wtkx.Scene;
import wtkx.in.Script;

class CSSTest
{
	@Test
	void parsesDeclarations() throws IOException
	{
		// Trace: leading spaces are trimmed, and the comment is skipped even though it holds a
		// colon and a semicolon. The space before a colon is ignored, and the empty declaration
		// between ";\n;" is dropped. "1 2" keeps its inner space, and the names come back in
		// source order.
		final Dictionary<String,?> atts = new CSS(null, null).parse(" color: red;/* note: x; */width :50% ;\n;padding: 1 2");
		final List<String> names = new ArrayList<String>();
		for (String name : atts)
			names.add(name);
		assertEquals(List.of("color", "width", "padding"), names);
		assertEquals("red", atts.get("color"));
		assertEquals("50%", atts.get("width"));
		assertEquals("1 2", atts.get("padding"));
		// A declaration without a colon fails the whole parse, and the message names the bad text.
		final IOException exc = assertThrows(IOException.class, new Executable()
		{
			public void execute() throws Throwable
			{ new CSS(null, null).parse("color: red; bold"); }
		});
		assertTrue(exc.getMessage().contains("bold"));
	}

	@Test
	void stylesComponents(@TempDir File dir) throws IOException
	{
		final Properties properties = new Properties();
		properties.put("shade", "#0000ff");
		final Scene scene = new Scene(properties, new Script() {}, new Panel(), new Canvas());
		final Div div = new Div();
		scene.add(div);
		// ${shade} is filled in from the scene's Properties, so the background becomes #0000ff,
		// blue. A width of 25% resolves against 100 to 25.
		div.setStyle("padding-left: 4; width: 25%; background-color: ${shade}");
		assertEquals(4f, div.getPaddingLeft());
		assertEquals(25f, div.getRelativeValue("width", 100f).floatValue());
		assertEquals(Color.BLUE, div.getBackgroundColor());
		final File file = new File(dir, "style.css");
		Files.write(file.toPath(), "margin-top: 3;\nfloat: true".getBytes(StandardCharsets.UTF_8));
		// A stylesheet read from a URL uses the same syntax, with declarations split across lines.
		div.setStyle(file.toURI().toURL());
		assertEquals(3f, div.getMarginTop());
		assertTrue(div.isFloat());
		// Style text with no colon fails here with IllegalArgumentException rather than
		// IOException.
		assertThrows(IllegalArgumentException.class, new Executable()
		{
			public void execute()
			{ div.setStyle("width"); }
		});
	}
}
