package wtkx;

import java.io.IOException;
import java.net.URL;

import solveno.Function;

import wtkx.io.UrlcInputStream;
import wtkx.ui.View;

/** `P` is a paragraphic text.
 */
public class P

	extends Text

{



	protected URL
	src;



public
P()
{
super();
auto = true;
flowed = true;// display the text (as flowed as possible):
focusableComponent = false;// read-only, like Label: no key acts on it
border.none();
setView(View.Vertical);
}



public final URL
getSrc()
	{
	return src;
	}

public final void
setSrc(final URL url)
	{
	if (null != url)
		{
		src = url;
		}
	else {
		throw new IllegalArgumentException();//nothing loaded
		}
	}

public final void
setSrc(final String string)
	{
	final URL
		url = getInputURL(string);
	setSrc(url);
	}



/** Loads the text from its source when it is still empty.
 */
@Override
public void
layout()
	{
	// Only an empty paragraph reloads, so text that was set directly is never replaced by the
	// source.
	if (1 > getCharacterCount())
		{ reload(); }
	super.layout();
	}



/** Reads the text from the source URL.

@return true if the text was loaded.
*/
public boolean
reload()
	{
	final URL
		url = src;
	if (null != url)
		{
		try {
			final UrlcInputStream
				in = reader(this, url.openConnection());
			// A null reader means there is nothing to read, and the text is left as it was.
			if (null != in)
				{
				try {
					final String
						string = in.readString();
					setText(string);
					invalidate();
					return true;
					}
				finally {
					// The stream is closed even when reading or setText fails.
					in.close();
					}
				}
			else {
				return false;
				}
			}
		catch (Function.Error exc)
			{ 
			exc.printStackTrace();
			return false;
			}
		catch (IOException exc)
			{
			exc.printStackTrace();
			return false;
			}
		}
	else {
		return false;
		}
	}



} // wtkx.P
