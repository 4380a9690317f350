package wtkx;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.awt.image.ImageObserver;
import java.net.URL;

import wtkx.ui.Insets;

/** This tag <img/> represents 2D image...
 */
public class Image

	extends Component

	implements ImageObserver

{



protected volatile URL
	src;

protected volatile BufferedImage
	img;



public
Image()
{
super();
}



public
Image(final URL url)
{
this();
setSrc(url);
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
		// The picture of an earlier source is dropped, and loads again for this one.
		img = null;
		invalidate();
		}
	else {
		// A null URL is rejected, so src stays non-null once it has been set.
		throw new IllegalArgumentException();//nothing loaded
		}
	}

public final void
setSrc(final String string)
	{
	setSrc(getInputURL(string));
	}



/** Loads the image if it is not loaded yet.
*/
protected BufferedImage
getImage()
	{
	if (null == img)
		{
		// The image is loaded on first use, so layout and paint may trigger the load.
		reload(true);
		}
	return img;
	}

/** Loads the image from its source, when mandated or not loaded yet.

@return always false.
*/
public boolean
reload(
	final boolean mandated
	)
	{
	final URL
		url = src;
	// Copied first because src is volatile and could change between the check and the load.
	if ( (null != url)
	  && ( (mandated)
		|| (null == img) ) )
		{
		img = getResourceCache().getImage(this, url);
		}
	return false;
	}



@Override
public void
layout()
	{
	final BufferedImage
		img = getImage();
	if (null != img)
		{
		final float
			w = img.getWidth()
		,	h = img.getHeight();
		// A zero width or height means the image is not decoded yet, so layout is retried later.
		if ( (0f < w)
		  && (0f < h) )
			{
			setInnerSize(w, h);
			super.layout();
			}
		else {// image not sized yet, further layout is planned
			invalidate();
			}
		}
	}



@Override
public void
paint(final Graphics2D g)
	{
	final BufferedImage
		img = getImage();
	if (null != img)
		{
		final Insets
			padding = this.padding;
		// The image is drawn at the padding corner, with no scaling.
		final int
			x = (int)padding.left
		,	y = (int)padding.top;
		g.drawImage(
			img,
			x, y,
			this
			);
		}
	}



public boolean
equals(final Image that)
	{
	if (this == that) return true;
	if (that == null) return false;

	// Two images with no source count as equal only when they are the same object.
	if ( (null != src)
	  && (null != that.src) )
		{
		return src.equals(that.src);
		}
	
	return false;
	}



// ImageObserver :
@Override
public boolean
imageUpdate(final java.awt.Image img, final int flags
	,	final int x, final int y, final int width, final int height
	)
	{
	final boolean
		repaint;
	// Repaints while partial data arrives, and once a frame or the whole image is complete.
	if (0 != (flags & (FRAMEBITS|ALLBITS)))
		{
		repaint = true;
		}
	else if (0 != (flags & SOMEBITS))
		{
		repaint = true;
		}
	else {
		repaint = false;
		}
	if (repaint) repaint();
	// Returning false tells AWT to stop sending updates once the image is complete or loading has
	// been aborted.
	return (0 == (flags & (ABORT|ALLBITS))); // continue|discontinue
	}



@Override
public void
endElement()
	{
	// The source is loaded once the tag ends, unless an image is already loaded.
	reload(false);
	}



} // wtkx.Image
