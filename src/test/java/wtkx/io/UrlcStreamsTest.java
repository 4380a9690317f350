/*
 * Reads and writes HTTP resources through the stream wrappers a Div builds around a URLConnection.
 * It runs against the loopback server started by XMLHttpRequestTest, whose Base address and Last
 * request it shares.
 */
package wtkx.io;

import static java.nio.charset.StandardCharsets.*;
import static org.junit.jupiter.api.Assertions.*;

import java.io.IOException;
import java.net.URL;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.function.Executable;

import wtkx.Div;

class UrlcStreamsTest
{
	/**
	 * One Div serves as the receiver of reader() and writer() and also as their first argument.
	 */
	static final Div Component = new Div();

	@BeforeAll
	static void serve() throws Exception
	{ XMLHttpRequestTest.serve(); }

	@AfterAll
	static void stop()
	{ XMLHttpRequestTest.stop(); }

	static String read(final URL url) throws IOException
	{
		final UrlcInputStream in = Component.reader(Component, url.openConnection());
		try
		{ return in.readString(); }
		finally
		{ in.close(); }
	}

	static void write(final URL url, final String text) throws IOException
	{
		try(UrlcOutputStream out = Component.writer(Component, url.openConnection()))
		{ out.write(text.getBytes(UTF_8)); }
	}

	@Test
	void httpTextAndOutput() throws Exception
	{
		// /text is sent as ISO-8859-1 with that charset in its Content-Type, so getting é back
		// shows readString decoding by the response charset.
		assertEquals("h\u00e9", read(new URL(XMLHttpRequestTest.Base + "/text")));
		write(new URL(XMLHttpRequestTest.Base + "/echo"), "saved");
		// The echo handler records "method content-type|body", so the writer must have sent a POST
		// carrying the text.
		assertTrue(XMLHttpRequestTest.Last.startsWith("POST ") && XMLHttpRequestTest.Last.endsWith("|saved"));
		// /fail answers 500, and writing to it ends in an IOException.
		assertThrows(IOException.class, new Executable()
		{
			public void execute() throws Throwable
			{ write(new URL(XMLHttpRequestTest.Base + "/fail"), "lost"); }
		});
	}
}
