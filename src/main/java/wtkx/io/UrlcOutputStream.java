package wtkx.io;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FilterOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URLConnection;

/**
 * The output of a URL connection, or the file standing for a connection that takes no output.
 */
public class UrlcOutputStream extends FilterOutputStream
{
	protected final URLConnection urlc;
	
	/**
	 * The connection must have output enabled.
	 */
	public UrlcOutputStream(final URLConnection urlc) throws IOException
	{
		super(urlc.getOutputStream());
		this.urlc = urlc;
	}
	
	public UrlcOutputStream(final URLConnection urlc, final File file) throws IOException
	{
		// The file is created, or emptied when it exists.
		super(new FileOutputStream(file));
		this.urlc = urlc;
	}
	
	@Override
	public void write(final byte[] b, final int off, final int len) throws IOException
	{ out.write(b, off, len); }
	
	/**
	 * An HTTP request is only sent once its response is asked for, so closing reads the status,
	 * throws when it is not a success, and releases the connection.
	 */
	@Override
	public void close() throws IOException
	{
		// Closed first, so the body is complete before the status is read.
		super.close();
		if(urlc instanceof HttpURLConnection)
		{
			HttpURLConnection http = (HttpURLConnection) urlc;
			
			try
			{
				// Redirects (3xx) count as failures as well as errors.
				if(300 <= http.getResponseCode())
					throw new IOException(http.getResponseCode() + " " + http.getResponseMessage());
			}
			finally
			{ http.disconnect(); }
		}
	}
}
