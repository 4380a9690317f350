package wtkx.io;

import java.io.FilterInputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URLConnection;
import java.nio.charset.Charset;

/**
 * The input of a URL connection.
 */
public class UrlcInputStream extends FilterInputStream
{
	protected final URLConnection urlc;
	
	public UrlcInputStream(final URLConnection urlc) throws IOException
	{
		// Opening the input may already send the request and throw.
		super(urlc.getInputStream());
		this.urlc = urlc;
	}
	
	/**
	 * Reads the rest of the input as text in the connection's encoding, else in UTF-8.
	 */
	public String readString() throws IOException
	{
		final String charset = XMLHttpRequest.ContentCharset(urlc);
		
		// A charset name Java does not know throws from Charset.forName.
		return new String(readAllBytes(), (null != charset) ? Charset.forName(charset) : XMLHttpRequest.UTF8);
	}
	
	/**
	 * Closes the input and releases an HTTP connection.
	 */
	@Override
	public void close() throws IOException
	{
		try
		{ super.close(); }
		finally
		{
			// Disconnected even when closing the input throws.
			if(urlc instanceof HttpURLConnection)
				((HttpURLConnection) urlc).disconnect();
		}
	}
}
