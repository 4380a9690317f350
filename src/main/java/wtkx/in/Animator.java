/*
 * Runs painting on a daemon, minimum-priority thread. repaint calls merge rectangles into one
 * shared Area under its monitor and wake the thread; run takes that region, resets it, and asks
 * the BackingStore to reinit and paint it. Painting is retried when a RepaintJump reports an
 * animation or validation in progress, and interrupting the thread ends it.
 */
package wtkx.in;

import java.awt.Component;
import java.awt.Rectangle;

import wtkx.ui.Threads;

/**
 * Re-paints the dirty area of a {@link BackingStore} on a
 * background thread, retrying while painting is interrupted
 * by animations or validations.
 */
public final class Animator
extends Thread
{
  private final BackingStore backing;

  public static final class Area
  extends Rectangle
  {
    public Area()
    { super(); }
    
    /**
     * Empty means both sides are zero, unlike Rectangle, which treats any non-positive side as
     * empty; a 0 by 5 area is not empty here.
     */
    @Override()
    public boolean isEmpty()
    { return( ( 0 == this.width ) && ( 0 == this.height ) ); }
    
    @Override()
    public void add( Rectangle r )
    {
      // Copying instead of uniting keeps the reset origin out of the result: adding (10,10,5,5) to
      // an empty area gives (10,10,5,5), not (0,0,15,15).
      if( this.isEmpty() )
      {
        this.x = r.x;
        this.y = r.y;
        this.width = r.width;
        this.height = r.height;
      }
      else
      { super.add( r ); }
    }
    
    public void reset()
    { this.x = this.y = this.width = this.height = 0; }
  }
  
  private final Area area = new Area(); 
  
  Animator( Awtk awtk )
  {
    super( Threads.Group(), "Animator" );
    {
      this.setDaemon( true );
      this.setPriority( Thread.MIN_PRIORITY );
    }
    
    if( null != awtk )
    {
      this.backing = awtk.getBacking();
      if( null == this.backing )
      { throw( new IllegalStateException() ); }
    }
    else
    { throw( new IllegalArgumentException() ); }
  }
  
  void repaint( int x, int y, int w, int h )
  {
    synchronized( this.area )
    {
      this.area.add(
        new Rectangle( x, y, w, h )
        );
      this.area.notify();
    }
  }
  
  void repaint( final Component component )
  {
    synchronized( this.area )
    {
      final Rectangle r = component.getBounds();
      // Zeroing the origin marks the whole component dirty in its own coordinates rather than its
      // parent's.
      r.x = r.y = 0;
      
      area.add( r );
      area.notify();
    }
  }
  
  @Override()
  public void run()
  {
    final BackingStore backing = this.backing;
    
    final Area area = this.area;
    int x = 0;
    int y = 0;
    int w = 0;
    int h = 0;
    for( ;; )
    {
      try
      {
        for( ;; )
        {
          long delay;
          int attempt;
          
          synchronized( area )
          {
            if( area.isEmpty() )
            { area.wait(); }
            else
            {
              x = area.x;
              y = area.y;
              w = area.width;
              h = area.height;
              
              area.reset();
            }
            
            delay = 30;
            attempt = 0;
          }
          
          // An Animating jump replaces the region and sleeps for its delay; with reset set the
          // counter goes to 0 and the loop increment makes it 1. A Validating jump sleeps and
          // doubles the delay, so three in a row wait 30, 60 and 120 ms.
          attempts:for( ;attempt < 3; attempt++ )
          {
            try
            {
            	backing.reinit();
            	backing.paint( x, y, w, h );
              
              break attempts;
            }
            catch( RepaintJump.Animating r )
            {
              delay = r.delay;
              x = r.x;
              y = r.y;
              w = r.w;
              h = r.h;
              Thread.sleep( delay );
              if( r.reset )
              { attempt = 0; }
            }
            catch( RepaintJump.Validating rep )
            {
              Thread.sleep( delay );
              delay *= 2;
            }
          }
        }
      }
      catch( InterruptedException exc )
      { return; }
      catch( Exception exc )
      { exc.printStackTrace(); }
    }
  }
}
