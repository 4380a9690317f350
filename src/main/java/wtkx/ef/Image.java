package wtkx.ef;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import wtkx.Component;

/**
 * Effect that backs its components with a {@link BufferedImage}
 * object.
 * <p>
 * Effects derived from this type will be painted after all of
 * their children have been painted (painting an {@link Image}
 * creates the opposite effect - all their children will be
 * clipped by the bounds of the {@link Image}).
 */
public class Image
  extends Rect
{
	/**
	 * Backing store for this {@link Image}; <em>every</em>
	 * {@link Image} must store its rendered components in this
	 * {@link BufferedImage}.
	 */
	protected BufferedImage backing;
	
	/**
	 * Only inW and inH are written; checkIn records them before the bounds change.
	 */
	private float inX;
	private float inY;
	private float inW;
	private float inH;
	
	/**
	 * Records the current size so that a later resize can be detected.
	 */
	protected final void checkIn()
	{
		this.inW = this.width;
		this.inH = this.height;
	}
	
	protected final boolean hasComponentResized()
	{
		return(
					( this.inW != this.width ) || ( this.inH != this.height )
					);
	}
	
	/**
	 * @inheritDoc
	 * <p>
	 * If the {@link #backing} <code>null</code>, or
	 * if the size of this {@link Image} has changed, then the
	 * layout method re-creates the backing to fill the area
	 * of this {@link Image}'s parent container.
	 */
	@Override()
	public void layout( Component component )
	{
	  // The size is recorded before the parent layout changes width and height, so
	  // hasComponentResized compares old and new.
	  this.checkIn();
	  
		super.layout( component );
		
		final BufferedImage backing = this.backing;
		if(
				( null == backing )
				||
				this.hasComponentResized()
			)
		{
			// The old image is flushed before replacement to release its resources.
			if( null != backing )
			{ backing.flush(); }
			
			// Fractional sizes are truncated, e.g. 99.7 by 0.4 gives 99 by 0, and a zero or
			// negative side keeps the old, flushed backing.
			final int w = (int)this.width;
			final int h = (int)this.height;
			if( ( 0 < w ) && ( 0 < h ) )
			{ this.backing = new BufferedImage( w, h, BufferedImage.TYPE_INT_ARGB ); }
		}
	}
	
	/**
	 * @return
	 * {@link Graphics2D} object used to draw contents onto this
	 * {@link Image}.
	 * 
	 * @exception IllegalStateException
	 * If this {@link Image} has not been layed-out yet.
	 */
	protected final Graphics2D createGraphics()
	{
		final BufferedImage backing = this.backing;
		if( null != backing )
		{ return( backing.createGraphics() ); }
		
		throw( new IllegalStateException() );
	}
	
	/**
	 * Same as createGraphics() but clipped to the given rectangle in backing coordinates.
	 */
	protected final Graphics2D createGraphics( int x, int y, int w, int h )
	{
		final BufferedImage backing = this.backing;
		if( null != backing )
		{
			final Graphics2D g = backing.createGraphics();
			g.clipRect( x, y, w, h );
			return( g );
		}
		
		throw( new IllegalStateException() );
	}
	
	@Override()
	public void destroy()
	{
		final BufferedImage backing = this.backing;
		if( null != backing )
		{
			this.backing = null;
			
			backing.flush();
		}
	}
	
	/**
	 * Does nothing by default.
	 */
	@Override()
	public Graphics2D prepare( Component component, Graphics2D g )
	{ return( g ); }
	
	/**
	 * Does nothing by default.
	 */
	@Override()
	public void update( Graphics2D g )
	{ }
}
