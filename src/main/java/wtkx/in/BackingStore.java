package wtkx.in;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GraphicsConfiguration;
import java.awt.Toolkit;
import java.awt.image.BufferedImage;

/**
 * The off-screen picture of a canvas. The scene is painted into it and copied to the canvas, on
 * the Animator's thread.
 */
public final class BackingStore
{
  /**
   * The AWT component a scene is painted in (a java.awt.Component).
   */
  public interface Component
  {
    public void init( Awtk awtk, Screen screen );
    
    public void start();
    
    public void stop();
    
    public void destroy();
    
    public void setSize( Dimension size );
    
    /**
     * Paints the scene in the canvas's coordinates.
     */
    public void paintIn( Graphics2D g );
  }
  
  /**
   * The AWT container holding the canvas and handing its events to the Awtk.
   */
  public interface Container
  { }
  
  private final GraphicsConfiguration configuration;
  
  /**
   * The canvas must be a java.awt.Component; the constructor's cast fails otherwise.
   */
  private final java.awt.Component canvas;
  
  /** Picture of the whole canvas; never smaller than 1 by 1. */
  BufferedImage image;
  
  /** Set when the picture is new, so the next paint covers all of it. */
  private boolean blank;
  
  BackingStore( GraphicsConfiguration configuration, Component canvas )
  {
    super();
    this.configuration = configuration;
    this.canvas = (java.awt.Component)canvas;
    this.reinit();
  }
  
  /**
   * Makes a new, blank picture when the canvas's size has changed.
   */
  public void reinit()
  {
    // At least 1, because a compatible image cannot be 0 wide or high; a hidden canvas keeps a 1
    // by 1 picture.
    final int w = Math.max( 1, this.canvas.getWidth() );
    final int h = Math.max( 1, this.canvas.getHeight() );
    final BufferedImage image = this.image;
    if( ( null == image ) || ( w != image.getWidth() ) || ( h != image.getHeight() ) )
    {
      this.image = this.configuration.createCompatibleImage( w, h );
      // The old picture is gone, so the next paint must cover all of it.
      this.blank = true;
    }
  }
  
  /**
   * Paints the area of the scene into the picture, then shows it in the canvas. An area of zero
   * width and height, or any area of a new picture, stands for the whole canvas. A RepaintJump
   * thrown by the scene leaves the canvas as it was.
   */
  public void paint( int x, int y, int w, int h )
  {
    final BufferedImage image = this.image;
    if( this.blank || ( ( 0 == w ) && ( 0 == h ) ) )
    {
      x = y = 0;
      w = image.getWidth();
      h = image.getHeight();
    }
    final Graphics2D g = image.createGraphics();
    try
    {
      // Only the clipped area is painted over; the rest of the picture keeps its earlier content.
      g.clipRect( x, y, w, h );
      ( (Component)this.canvas ).paintIn( g );
    }
    finally
    { g.dispose(); }
    // Cleared only after painting ends without throwing, so a failed paint still covers the whole
    // picture next time.
    this.blank = false;
    
    // Null while the canvas is not displayable: the picture is kept and shown by a later paint.
    final Graphics cg = this.canvas.getGraphics();
    if( null != cg )
    {
      // The same rectangle is copied from the picture to the same place on the canvas.
      try
      { cg.drawImage( image, x, y, x + w, y + h, x, y, x + w, y + h, null ); }
      finally
      { cg.dispose(); }
      // Flushes the drawing to the display instead of leaving it in the window system's buffer.
      Toolkit.getDefaultToolkit().sync();
    }
  }
}
