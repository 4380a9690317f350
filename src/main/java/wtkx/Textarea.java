package wtkx;

import java.io.IOException;
import java.net.URL;

import wtkx.io.UrlcOutputStream;
import wtkx.ui.Cursor;

/** Editable text of many lines, flowed and scrolled like a paragraph, that loads from and saves
to its source.
 */
public class Textarea

	extends P

{



public
Textarea()
{
super();
editable = true;
focusableComponent = true;// editable, unlike P; Ctrl-Tab and Shift-Tab leave it, plain Tab does not (Text.keyPressed)
setCursor(Cursor.TEXT);
}



/** Enter breaks the line.
 */
@Override
public void
insertParagraph()
	{
	// A line break rather than a new paragraph keeps all the text in this one element.
	insertText('\n');
	}



/** Writes the text to the source URL, in UTF-8. A script error from the writer goes to the caller.

@return true if the text was written.
*/
public boolean
save()
	{
	final URL
		url = src;
	// Without a source nothing is written and false is returned.
	if (null != url)
		{
		try {
			final UrlcOutputStream
				out = writer(this, url.openConnection());
			// When the writer gives no stream, nothing is written and false is returned.
			if (null != out)
				{
				try {
					out.write(getText().getBytes(UTF8));
					return true;
					}
				finally {
					// Closed even when the write throws.
					out.close();
					}
				}
			else {
				return false;
				}
			}
		catch (IOException exc)
			{
			// I/O failures are printed and reported as false; runtime exceptions still reach the
			// caller.
			exc.printStackTrace();
			return false;
			}
		}
	else {
		return false;
		}
	}



} // wtkx.Textarea
