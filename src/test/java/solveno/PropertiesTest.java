/*
 * Checks Properties. load reads key=value lines from a file path and drops the spaces around =,
 * and a missing file throws IOException. A Properties built over defaults answers from them for
 * any key it does not hold itself, and leaves them unchanged.
 */
package solveno;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.function.Executable;

class PropertiesTest
{

@Test
void loadReadsAFile() throws Exception
	{
	final File file = File.createTempFile("app", ".properties");
	file.deleteOnExit();
	// The spaces around = in the second line must not end up in the key or the value.
	Files.write(file.toPath(), "wtkx=a.wtkx\ncolor = red\n".getBytes("ISO-8859-1"));
	final Properties properties = new Properties();
	properties.load(file.getPath());
	assertEquals("a.wtkx", properties.get("wtkx"));
	assertEquals("red", properties.get("color"));
	assertThrows(java.io.IOException.class, new Executable()
		{
		public void execute() throws Throwable
			{
			properties.load(file.getPath() + ".none");
			}
		});
	}

@Test
void defaultsAnswerWhatWasNotPut()
	{
	final Properties defaults = new Properties();
	defaults.put("a", "1");
	defaults.put("b", "2");
	final Properties properties = new Properties(defaults);
	properties.put("b", "3");
	assertEquals("1", properties.get("a"));
	assertEquals("3", properties.get("b"));
	// Putting a key in the child leaves the defaults as they were.
	assertEquals("2", defaults.get("b"));
	// containsKey also finds keys held only by the defaults.
	assertTrue(properties.containsKey("a"));
	assertNull(properties.get("c"));
	}

} // PropertiesTest
