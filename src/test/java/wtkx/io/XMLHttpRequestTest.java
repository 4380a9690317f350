/*
 * Starts a loopback HttpServer and checks XMLHttpRequest against it. The tests cover the order of
 * calls, synchronous GETs decoded by charset, gzip and XML, and POST bodies of each kind with
 * their content types. They also check that the asynchronous callback arrives on the event
 * dispatch thread unless abort() is called first. Server, Base and Last are static so
 * UrlcStreamsTest can start, address and inspect the same server.
 */
package wtkx.io;

import static java.nio.charset.StandardCharsets.*;
import static org.junit.jupiter.api.Assertions.*;

import java.awt.EventQueue;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;
import java.util.zip.GZIPOutputStream;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.function.Executable;
import org.w3c.dom.Document;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

class XMLHttpRequestTest
{
	static HttpServer Server;
	static String Base;
	/**
	 * Written by the server's handler thread and read by the test thread, hence volatile.
	 */
	static volatile String Last;

	/**
	 * Loopback server: /text (Latin-1 text and an X-Test header), /gzip (UTF-8 text, gzipped and
	 * sent in chunks, with no length), /xml, /echo (method, content type and body of the
	 * request), anything else 500.
	 */
	@BeforeAll
	static void serve() throws Exception
	{
		// Port 0 lets the system choose a free port; Base is built from the real port once the
		// server starts.
		Server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		Server.createContext("/", new HttpHandler()
		{
			public void handle(final HttpExchange exchange) throws IOException
			{
				final String path = exchange.getRequestURI().getPath();
				// The request body is read on every path so /echo can return it.
				final String body = new String(exchange.getRequestBody().readAllBytes(), UTF_8);
				String type = "text/plain; charset=UTF-8";
				byte[] out = "-".getBytes(UTF_8);
				int code = 200;
				if("/text".equals(path))
				{
					type = "text/plain; charset=ISO-8859-1";
					out = "h\u00e9".getBytes(ISO_8859_1);
					exchange.getResponseHeaders().add("X-Test", "1");
				}
				else if("/gzip".equals(path))
				{
					final ByteArrayOutputStream zipped = new ByteArrayOutputStream();
					final GZIPOutputStream gzip = new GZIPOutputStream(zipped);
					gzip.write("h\u00e9".getBytes(UTF_8));
					gzip.close();
					out = zipped.toByteArray();
					exchange.getResponseHeaders().add("Content-Encoding", "gzip");
				}
				else if("/xml".equals(path))
				{
					type = "text/xml";
					out = "<a><b>x</b></a>".getBytes(UTF_8);
				}
				else if("/echo".equals(path))
					out = (Last = exchange.getRequestMethod() + " " + exchange.getRequestHeaders().getFirst("Content-Type") + "|" + body).getBytes(UTF_8);
				else
					code = 500;
				exchange.getResponseHeaders().add("Content-Type", type);
				// With HttpServer a length of 0 means a chunked body of unknown length, which the
				// gzip path uses. The other paths send their exact length.
				exchange.sendResponseHeaders(code, "/gzip".equals(path) ? 0 : out.length);
				exchange.getResponseBody().write(out);
				exchange.close();
			}
		});
		Server.start();
		Base = "http://127.0.0.1:" + Server.getAddress().getPort();
	}

	@AfterAll
	static void stop()
	{ Server.stop(0); }

	@Test
	void getTextSynchronouslyAndCallsOutOfOrder()
	{
		final XMLHttpRequest xhr = new XMLHttpRequest();
		// Before open(), both setRequestHeader and send are refused with IllegalStateException. A
		// relative URL makes open fail with IllegalArgumentException.
		assertThrows(IllegalStateException.class, new Executable()
		{
			public void execute()
			{ xhr.setRequestHeader("A", "b"); }
		});
		assertThrows(IllegalStateException.class, new Executable()
		{
			public void execute()
			{ xhr.send(); }
		});
		assertThrows(IllegalArgumentException.class, new Executable()
		{
			public void execute()
			{ xhr.open("GET", "nowhere"); }
		});
		// With false as the third argument, send returns only after the response is in. Response
		// headers are refused until then.
		xhr.open("GET", Base + "/text", false);
		assertThrows(IllegalStateException.class, new Executable()
		{
			public void execute()
			{ xhr.getResponseHeader("X-Test"); }
		});
		final int[] calls = { 0 };
		xhr.onreadystatechange = new Runnable()
		{
			public void run()
			{ calls[0]++; }
		};
		xhr.send();
		// In the synchronous case the state-change callback runs exactly once, after which the
		// status, text and headers are all set.
		assertEquals(1, calls[0]);
		assertEquals(200, xhr.status);
		assertEquals("OK", xhr.statusText);
		assertEquals(XMLHttpRequest.DONE, xhr.readyState);
		assertEquals("h\u00e9", xhr.responseText);
		// A text/plain reply gives no responseXML. Header lookup ignores case, and each line of
		// getAllResponseHeaders ends in CRLF.
		assertNull(xhr.responseXML);
		assertEquals("1", xhr.getResponseHeader("X-test"));
		assertTrue(xhr.getAllResponseHeaders().contains("X-test: 1\r\n"));
		// A finished request cannot be sent again without another open().
		assertThrows(IllegalStateException.class, new Executable()
		{
			public void execute()
			{ xhr.send(); }
		});

		xhr.open("GET", Base + "/gzip", false);
		xhr.send();
		// The gzip-encoded reply is decoded before the text is set.
		assertEquals("h\u00e9", xhr.responseText);

		xhr.open("GET", Base + "/xml", false);
		xhr.send();
		// A text/xml reply is parsed into responseXML and leaves responseText null.
		assertEquals("a", xhr.responseXML.getDocumentElement().getTagName());
		assertNull(xhr.responseText);
	}

	/**
	 * Opens a synchronous POST to /echo and lets the caller set headers and send a body. It
	 * returns the echoed "method content-type|body".
	 */
	static String post(final Consumer<XMLHttpRequest> send)
	{
		final XMLHttpRequest xhr = new XMLHttpRequest();
		xhr.open("POST", Base + "/echo", false);
		send.accept(xhr);
		return xhr.responseText;
	}

	@Test
	void sendPostsTheBodyWithItsContentType() throws Exception
	{
		// A String body defaults to text/plain;charset=UTF-8 with no space, and an explicit
		// Content-Type header replaces that default. A Document is sent as text/xml with an XML
		// declaration naming UTF-8.
		assertEquals("POST text/plain;charset=UTF-8|h\u00e9", post(new Consumer<XMLHttpRequest>()
		{
			public void accept(final XMLHttpRequest x)
			{ x.send("h\u00e9"); }
		}));
		assertEquals("POST text/x|b", post(new Consumer<XMLHttpRequest>()
		{
			public void accept(final XMLHttpRequest x)
			{ x.setRequestHeader("Content-Type", "text/x"); x.send("b"); }
		}));
		assertTrue(post(new Consumer<XMLHttpRequest>()
		{
			public void accept(final XMLHttpRequest x)
			{ x.send(new byte[] { 'o', 'k' }); }
		}).endsWith("|ok"));
		final Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
		doc.appendChild(doc.createElement("r")).setTextContent("\u00e9");
		final String sent = post(new Consumer<XMLHttpRequest>()
		{
			public void accept(final XMLHttpRequest x)
			{ x.send(doc); }
		});
		assertTrue(sent.startsWith("POST text/xml|<?xml") && sent.contains("UTF-8") && sent.endsWith("<r>\u00e9</r>"), sent);
		// Serialized in ISO-8859-1, the declaration names that charset and é stays a single byte.
		final String latin = new String(new DOMOutputBuffer(doc, null, ISO_8859_1).toByteArray(), ISO_8859_1);
		assertTrue(latin.contains("ISO-8859-1") && latin.endsWith("<r>\u00e9</r>"), latin);
	}

	@Test
	void asyncCallbackRunsThroughThreadsUnlessAborted() throws Exception
	{
		final CountDownLatch done = new CountDownLatch(1);
		final boolean[] seen = new boolean[2];
		EventQueue.invokeAndWait(new Runnable()
		{
			public void run()
			{
				final XMLHttpRequest xhr = new XMLHttpRequest(), aborted = new XMLHttpRequest();
				// open() with two arguments makes the request asynchronous, so send returns at
				// once.
				xhr.open("GET", Base + "/text");
				xhr.onreadystatechange = new Runnable()
				{
					public void run()
					{ seen[0] = EventQueue.isDispatchThread(); done.countDown(); }
				};
				xhr.send();
				aborted.open("GET", Base + "/text");
				aborted.onreadystatechange = new Runnable()
				{
					public void run()
					{ seen[1] = true; }
				};
				aborted.send();
				aborted.abort();
				// The callback runs on the event dispatch thread, which this Runnable still holds,
				// so the latch cannot have counted down yet.
				assertEquals(1, done.getCount());
			}
		});
		assertTrue(done.await(5, TimeUnit.SECONDS));
		assertTrue(seen[0]);
		// The pause and the empty invokeAndWait let any callback for the aborted request run
		// before seen[1] is checked.
		Thread.sleep(200);
		EventQueue.invokeAndWait(new Runnable()
		{
			public void run()
			{ }
		});
		assertFalse(seen[1]);
	}
}
