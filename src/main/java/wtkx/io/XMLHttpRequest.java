/*
 * Runs one request over a java.net.URLConnection and exposes the result through public fields.
 * open parses the URL, opens the connection and sets OPENED; setRequestHeader and setRequestMethod
 * configure the connection while it is open. A send variant picks a default method, writes any
 * body, then read fills status, statusText and either responseText or responseXML and leaves
 * readyState at DONE. The request always runs on the calling thread; async only decides whether
 * onready runs the callback directly or queues it. Because send demands OPENED, each further
 * request needs a new open.
 */
package wtkx.io;

public class XMLHttpRequest implements Runnable
{
	public static final java.nio.charset.Charset UTF8 = java.nio.charset.Charset.forName("UTF-8");
	
	/**
	 * readyState goes UNSENT, OPENED, LOADING, HEADERS_RECEIVED, DONE; read sets LOADING before
	 * any headers arrive.
	 */
	public static final int UNSENT = 0, OPENED = 1, HEADERS_RECEIVED = 2, LOADING = 3, DONE = 4;
	
	/**
	 * The body as text when the content type does not start with text/xml, otherwise null; it is
	 * also null for a reported length of zero.
	 */
	public String responseText;
	
	public org.w3c.dom.Document responseXML;
	
	public int status;
	
	public String statusText;
	
	public int readyState;
	
	public Runnable onreadystatechange;
	
	private String method;
	
	private java.net.URL target;
	
	private boolean async = true;
	
	private String authUser, authPass;
	
	private java.net.URLConnection targetConnection;
	
	/**
	 * Id returned by Threads.SetTimeout in onready, kept so that abort can clear the queued
	 * callback.
	 */
	private int tid;
	
	public String getClassName()
	{ return "XMLHttpRequest"; }
	
	public String getResponseText()
	{ return responseText; }
	
	public Object getResponseXML()
	{ return responseXML; }
	
	public Integer getStatus()
	{ return status; }
	
	public String getStatusText()
	{ return statusText; }
	
	public Integer getReadyState()
	{ return readyState; }
	
	public Runnable getOnreadystatechange()
	{ return onreadystatechange; }
	
	public void setOnreadystatechange(final Runnable onreadystatechange)
	{ this.onreadystatechange = onreadystatechange; }
	
	public void open(final String method, final String url)
	{ open(method, url, true, null, null); }
	
	public void open(final String method, final String url, final boolean async)
	{ open(method, url, async, null, null); }
	
	public void open(final String method, final String url, final boolean async, final String user)
	{ open(method, url, async, user, null); }
	
	/**
	 * Only stores the method, which reaches the connection when send calls setRequestMethod. A
	 * malformed URL or a failing openConnection leaves readyState UNSENT and is rethrown as
	 * IllegalArgumentException carrying the URL.
	 */
	public void open(final String method, final String url, final boolean async, final String user,
			final String pass)
	{
		try
		{
			this.method = method;
			java.net.URL target = new java.net.URL(url);
			
			this.target = target;
			this.async = async;
			this.authUser = user;
			this.authPass = pass;
			this.targetConnection = target.openConnection();
			readyState = OPENED;
		}
		catch(java.io.IOException exc)
		{
			readyState = UNSENT;
			throw new IllegalArgumentException(url, exc);
		}
	}
	
	public void setRequestHeader(final String name, final String value)
	{
		// Headers are accepted only between open and send; a null name or value is rejected first.
		if(null == name || null == value)
			throw new IllegalArgumentException();
		else if(OPENED != readyState)
			throw new IllegalStateException();
		else
		{
			java.net.URLConnection connection = targetConnection;
			
			if(null != connection)
				connection.setRequestProperty(name, value);
		}
	}
	
	public void setRequestMethod(final String method)
	{
		if(null == method)
			throw new IllegalArgumentException();
		else
		{
			this.method = method;
			java.net.URLConnection connection = targetConnection;
			
			// Only HTTP connections take a method, so for others the name is just stored. A
			// ProtocolException from HttpURLConnection surfaces as IllegalStateException.
			if(null != connection && connection instanceof java.net.HttpURLConnection)
			{
				java.net.HttpURLConnection http = (java.net.HttpURLConnection) connection;
				
				try
				{ http.setRequestMethod(method); }
				catch(java.net.ProtocolException exc)
				{ throw new IllegalStateException(method, exc); }
			}
		}
	}
	
	/**
	 * Sets a header only if it is not set yet, so a Content-Type given through setRequestHeader
	 * wins over the defaults of the send overloads.
	 */
	public void maySetRequestProperty(final String name, final String value)
	{
		java.net.URLConnection connection = targetConnection;
		
		if(null != connection && null == connection.getRequestProperty(name))
			connection.setRequestProperty(name, value);
	}
	
	public void send()
	{
		if(OPENED == readyState)
		{
			// Without a body the default method is GET, and with one it is POST; a method given to
			// open is kept.
			if(null == method)
				setRequestMethod("GET");
			else
				setRequestMethod(method);
			// A failed read is printed and ends the request at DONE, and the callback still runs.
			try
			{ read(); }
			catch(java.io.IOException exc)
			{
				exc.printStackTrace();
				readyState = DONE;
			}
			onready();
		}
		else
			throw new IllegalStateException("readyState: " + readyState);
	}
	
	public void send(final String string)
	{
		if(null == string)
			send();
		else
		{
			byte[] buf = string.getBytes(UTF8);
			
			maySetRequestProperty("Content-Type", "text/plain;charset=UTF-8");
			send(buf);
		}
	}
	
	public void send(final org.w3c.dom.Document doc)
	{
		if(null == doc)
			send();
		else
		{
			// The document is serialized through DOMOutputBuffer with the target URL and UTF-8,
			// then sent as bytes.
			DOMOutputBuffer buffer = new DOMOutputBuffer(doc, target, UTF8);
			
			maySetRequestProperty("Content-Type", "text/xml");
			send(buffer.toByteArray());
		}
	}
	
	public void send(final byte[] content)
	{
		if(OPENED == readyState)
		{
			if(null == method)
				setRequestMethod("POST");
			else
				setRequestMethod(method);
			// Unlike send(), this rethrows an IOException as IllegalStateException with the URL
			// and skips the callback; readyState ends at DONE either way.
			try
			{
				write(content);
				read();
				onready();
			}
			catch(java.io.IOException exc)
			{ throw new IllegalStateException(target.toExternalForm(), exc); }
			finally
			{ readyState = DONE; }
		}
		else
			throw new IllegalStateException("readyState: " + readyState);
	}
	
	/**
	 * Only clears the timeout stored by onready; send has already finished by then.
	 */
	public void abort()
	{ wtkx.ui.Threads.ClearTimeout(tid); }
	
	public String getAllResponseHeaders()
	{
		switch(readyState)
		{
		case UNSENT:
		case OPENED:
			throw new IllegalStateException();
		default: {
			java.net.URLConnection connection = targetConnection;
			
			if(null != connection)
			{
				java.io.StringWriter buf = new java.io.StringWriter();
				java.io.PrintWriter out = new java.io.PrintWriter(buf);
				java.util.Map<String,java.util.List<String>> headers = connection.getHeaderFields();
				
				if(null != headers)
				{
					java.util.Iterator<java.lang.String> keys = headers.keySet().iterator();
					
					for(;keys.hasNext();)
					{
						String key = keys.next();
						java.util.List<String> values = headers.get(key);
						
						// The null key, which HttpURLConnection uses for the status line, is
						// skipped; each other value becomes one "key: value" line ended by CRLF.
						if(null != key && null != values)
						{
							int count = values.size();
							
							for(int cc = 0;cc < count;cc++)
							{
								String value = values.get(cc);
								
								out.print(key);
								out.print(": ");
								out.print(value);
								out.print("\r\n");
							}
						}
					}
				}
				return buf.toString();
			}
			else
				return null;
		}}
	}
	
	public String getResponseHeader(final String name)
	{
		switch(readyState)
		{
		case UNSENT:
		case OPENED:
			throw new IllegalStateException();
		default: {
			java.net.URLConnection connection = targetConnection;
			
			if(null != connection)
			{
				java.util.Map<String,java.util.List<String>> headers = connection.getHeaderFields();
				
				if(null != headers)
				{
					java.util.List<String> values = headers.get(name);
					
					// Only the first value of a repeated header is returned; the result is null
					// when the header is absent or no connection exists.
					if(null != values)
						return values.get(0);
				}
			}
			return null;
		}}
	}
	
	protected void read() throws java.io.IOException
	{
		// HEADERS_RECEIVED follows once status is known, and the finally block leaves DONE even
		// when reading throws.
		readyState = LOADING;
		java.net.URLConnection connection = targetConnection;
		
		if(null != connection)
		{
			java.net.HttpURLConnection http;
			
			if(connection instanceof java.net.HttpURLConnection)
				http = (java.net.HttpURLConnection) connection;
			else
				http = null;
			
			java.io.InputStream in = null;
			
			try
			{
				in = connection.getInputStream();
				
				if(null != http)
				{
					status = http.getResponseCode();
					statusText = http.getResponseMessage();
				}
				else if(null == in)
				{
					// A non-HTTP connection with no stream is reported as 404 Not Found with no
					// body; the finally block still sets DONE.
					status = java.net.HttpURLConnection.HTTP_NOT_FOUND;
					statusText = "Not Found";
					responseText = null;
					responseXML = null;
					readyState = DONE;
					return;
				}
				else
				{
					status = java.net.HttpURLConnection.HTTP_OK;
					statusText = "OK";
				}
				readyState = HEADERS_RECEIVED;
				
				final String type = connection.getContentType();
				
				// A text/xml type, with or without parameters, is parsed into a DOM; any other
				// type, or none, is read as text.
				if(null != type && type.startsWith("text/xml"))
				{
					responseText = null;
					responseXML = ReadXML(in, target.toExternalForm());
				}
				else
				{
					responseText = ReadText(connection, in);
					responseXML = null;
				}
			}
			finally
			{
				readyState = DONE;
				
				if(null != in)
				{
					try
					{ in.close(); }
					catch(java.io.IOException ignore)
					{}
				}
				if(null != http)
					http.disconnect();
			}
		}
		readyState = DONE;
	}
	
	protected void write(final byte[] content) throws java.io.IOException
	{
		if(null != content)
		{
			java.net.URLConnection connection = targetConnection;
			
			if(null != connection)
			{
				// URLConnection rejects setDoOutput and request properties once connected, so both
				// must come before getOutputStream. A null body writes nothing.
				connection.setDoOutput(true);
				connection.setRequestProperty(
						"Content-Length",
						String.valueOf(content.length));
				
				java.io.OutputStream out = null;
				
				try
				{
					out = connection.getOutputStream();
					out.write(content, 0, content.length);
					out.flush();
				}
				finally
				{
					if(null != out)
					{
						try
						{ out.close(); }
						catch(java.io.IOException ignore)
						{}
					}
				}
			}
		}
	}
	
	@Override
	public void run()
	{}
	
	protected void onready()
	{
		Runnable callback = onreadystatechange;
		
		if(null != callback)
		{
			// When async, the callback is handed to Threads.SetTimeout with zero delay instead of
			// being run inside send.
			if(async)
				tid = wtkx.ui.Threads.SetTimeout(callback, 0);
			else
				callback.run();
		}
	}
	
	/*
	 * The charset parameter of the content type. The content encoding header names a compression
	 * such as gzip, not a charset.
	 */
	protected static final String ContentCharset(final java.net.URLConnection connection)
	{
		// Only the parameter right after the first ';' is examined. For "text/html; charset=utf-8"
		// the result is utf-8 unchanged. For "text/html; charset=utf-8; q=1" the name is cut at
		// the next ';' and upper-cased to UTF-8. A missing type, a leading ';' or a different
		// first parameter gives null.
		if(null != connection)
		{
			String charset = null;
			
			String type = connection.getContentType();
			
			if(null != type)
			{
				int idx = type.indexOf(';');
				
				if(0 < idx)
				{
					if(++idx < type.length())
					{
						String test = type.substring(idx).trim();
						
						if(test.startsWith("charset="))
						{
							test = test.substring("charset=".length()).trim();
							idx = test.indexOf(';');
							if(-1 < idx)
							{
								test = test.substring(0, idx).trim();
								
								if(1 > test.length())
									test = null;
								else
									test = test.toUpperCase(java.util.Locale.ROOT);
							}
							charset = test;
						}
					}
				}
			}
			
			return charset;
		}
		else
			return null;
	}
	
	protected static final String ReadText(final java.net.URLConnection connection,
			final java.io.InputStream in) throws java.io.IOException
	{
		// Reads at most the length that the server reports, or to the end when it reports none.
		// For example, len 20000 uses 8192-byte chunks, in three reads.
		int len = connection.getContentLength();
		
		// A reported length of zero yields null rather than an empty string; -1 reads until the
		// stream ends.
		if(0 != len)
		{
			final int chunkSize = (0 < len) ? Math.min(len, 8192) : 8192;
			java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream(chunkSize);
			byte[] chunk = new byte[chunkSize];
			int blen = (0 < len) ? len : Integer.MAX_VALUE;
			
			for(int read;0 < blen && 0 < (read = in.read(chunk, 0, Math.min(blen, chunk.length)));)
			{
				bytes.write(chunk, 0, read);
				blen -= read;
			}
			
			byte[] buf = bytes.toByteArray();
			
			// A compressed body is inflated before it is decoded.
			final String compression = connection.getContentEncoding();
			if("gzip".equalsIgnoreCase(compression))
				buf = new java.util.zip.GZIPInputStream(new java.io.ByteArrayInputStream(buf)).readAllBytes();
			else if("deflate".equalsIgnoreCase(compression))
				buf = new java.util.zip.InflaterInputStream(new java.io.ByteArrayInputStream(buf)).readAllBytes();
			
			String charset = ContentCharset(connection);
			
			// Without a charset, the hibyte constructor with 0 maps each byte to the char of the
			// same value, so 0xE9 becomes U+00E9.
			if(null != charset)
				return new String(buf, java.nio.charset.Charset.forName(charset));
			else
				return new String(buf, 0, 0, buf.length);
		}
		else
			return null;
	}
	
	protected static final org.w3c.dom.Document ReadXML(final java.io.InputStream in,
			final String sid) throws java.io.IOException
	{
		// The factory is created once, namespace-aware and non-validating, and kept in DocBFactory
		// for later calls.
		javax.xml.parsers.DocumentBuilderFactory docBFactory = DocBFactory;
		
		if(null == docBFactory)
		{
			docBFactory = javax.xml.parsers.DocumentBuilderFactory.newInstance();
			DocBFactory = docBFactory;
			docBFactory.setNamespaceAware(true);
			docBFactory.setValidating(false);
		}
		try
		{
			// Keep remote documents from pulling in external entities or DTDs
			docBFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			docBFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			docBFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			final javax.xml.parsers.DocumentBuilder docBuilder = docBFactory.newDocumentBuilder();
			org.xml.sax.InputSource src = new org.xml.sax.InputSource(in);
			
			// With the URL as system id, the parser can resolve relative references against it.
			src.setSystemId(sid);
			// A SAXException from a malformed document surfaces as IOException, so the caller of
			// read handles it like a network failure.
			return docBuilder.parse(src);
		}
		catch(javax.xml.parsers.ParserConfigurationException exc)
		{ throw new java.io.IOException("Error configuring XML Document reader.", exc); }
		catch(org.xml.sax.SAXException exc)
		{ throw new java.io.IOException("Error reading XML from input.", exc); }
	}
	
	/**
	 * Shared by every instance and set on the first ReadXML call.
	 */
	private static javax.xml.parsers.DocumentBuilderFactory DocBFactory;
}
