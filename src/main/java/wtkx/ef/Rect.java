package wtkx.ef;

import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;

import wtkx.Component;
import wtkx.Effect;

/**
 * Effect that extends {@link Rectangle2D.Float} to mimic
 * the design of {@link Effect}.
 * <p>
 * Effects derived from this type will be painted <em>before</em>
 * any of their children have been painted (painting a {@link Rect}
 * means that all of this {@link Rect}'s children will be clipped
 * to the bounds of the {@link Rect}).
 */
public class Rect
	extends Rectangle2D.Float
	implements Effect
{
	/**
	 * Circumscribes the bounds of this {@link Effect} to
	 * be equivalent to the bounds of the given {@link Component}.
	 */
	@Override()
	public void layout( Component component )
	{
		// The origin is always 0,0, so bounds are relative to the component's inner area.
		this.x = 0;
		this.y = 0;
		this.width = component.getInnerWidth();
		this.height = component.getInnerHeight();
	}
	
	/**
	 * Does nothing by default.
	 */
	@Override()
	public void destroy()
	{ }
	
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
	
  /**
   * Returns this instance itself, so callers that modify the result change these bounds.
   */
  @Override()
  public Rectangle2D.Float getBounds( Component component )
  { return( this ); }
  
  /**
   * Null means no transform is applied for this effect.
   */
  @Override()
  public AffineTransform getTransform( Component component )
  { return( null ); }
}
