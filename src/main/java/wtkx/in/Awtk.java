package wtkx.in;

import java.awt.AWTException;
import java.awt.Point;
import java.awt.Robot;
import java.awt.event.ComponentEvent;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.awt.geom.Point2D;

import wtkx.Component;
import wtkx.Scene;
import wtkx.ui.Keyboard;
import wtkx.ui.Mouse;

/**
 * Joins a scene to its AWT host: turns the host's events into the scene's mouse, key and focus
 * calls, and repaints the scene through the Animator and the backing store.
 */
public final class Awtk
{
  /** A mouse call on one component, in its own coordinates. */
  private interface Call
  {
    /**
     * Returns true when the component takes the call, which ends the bubbling at it.
     */
    boolean call( Component component, float x, float y );
  }
  
  private final java.awt.Component canvas;
  
  /**
   * Handlers copy the volatile scene into a local once and test it for null, so a destroy from
   * another thread never leaves them holding half a scene.
   */
  private volatile Scene scene;
  
  private volatile Screen screen;
  
  private volatile BackingStore backing;
  
  private volatile Animator animator;
  
  private Robot robot;
  
  /** The deepest component under the pointer; it and its ancestors have had mouseOver. */
  private Component over;
  
  public Awtk( BackingStore.Container container, BackingStore.Component canvas, Scene scene )
  {
    super();
    // All three are required; nothing is kept when one is missing.
    if( ( null == container ) || ( null == canvas ) || ( null == scene ) )
    { throw( new IllegalArgumentException() ); }
    this.canvas = (java.awt.Component)canvas;
    this.scene = scene;
  }
  
  /**
   * The scene takes the canvas's size.
   */
  public void init( Screen screen, BackingStore backing )
  {
    this.screen = screen;
    this.backing = backing;
    // Later size changes come through processComponentEvent.
    this.scene.setSize( this.canvas.getWidth(), this.canvas.getHeight() );
  }
  
  /**
   * Starts painting, with the whole scene; does nothing while started.
   */
  public synchronized void start()
  {
    // Synchronized with stop, so two racing starts cannot make two animators.
    if( null == this.animator )
    {
      final Animator animator = new Animator( this );
      animator.start();
      // Published only once its thread runs, so repaint() never hands work to an animator that is
      // not started.
      this.animator = animator;
      animator.repaint( this.canvas );
    }
  }
  
  public synchronized void stop()
  {
    final Animator animator = this.animator;
    if( null != animator )
    {
      // Cleared before the interrupt, so repaints arriving meanwhile are dropped instead of going
      // to a stopping animator.
      this.animator = null;
      animator.interrupt();
    }
  }
  
  /**
   * Stops painting and lets go of the scene; later events are ignored.
   */
  public void destroy()
  {
    this.stop();
    // Stopped first, so no paint runs while the scene is let go; handlers then see a null scene
    // and return.
    this.scene = null;
    this.over = null;
    this.backing = null;
    this.robot = null;
  }
  
  /** Repaints the whole canvas; ignored while stopped. */
  public void repaint()
  {
    // Read once, because stop may clear the field between the test and the call.
    final Animator animator = this.animator;
    if( null != animator )
    { animator.repaint( this.canvas ); }
  }
  
  public void repaint( int x, int y, int w, int h )
  {
    final Animator animator = this.animator;
    if( null != animator )
    { animator.repaint( x, y, w, h ); }
  }
  
  public BackingStore getBacking()
  { return( this.backing ); }
  
  public Scene getScene()
  { return( this.scene ); }
  
  public Screen getScreen()
  { return( this.screen ); }
  
  public synchronized Robot getRobot()
    throws AWTException
  {
    if( null == this.robot )
    { this.robot = new Robot( this.screen.getConfiguration().getDevice() ); }
    return( this.robot );
  }
  
  /**
   * The pointer in the canvas's coordinates, or null when it is not over the canvas.
   */
  public Point getMouseLocation()
  { return( this.canvas.getMousePosition() ); }
  
  // -------------------------------------------------------------
  
  public void processComponentEvent( ComponentEvent event )
  {
    final Scene scene = this.scene;
    if( ( null != scene ) && ( ComponentEvent.COMPONENT_RESIZED == event.getID() ) )
    { scene.setSize( this.canvas.getWidth(), this.canvas.getHeight() ); }
  }
  
  /**
   * Keys held when the canvas lost the focus are taken as released.
   */
  public void processFocusEvent( FocusEvent event )
  {
    final Scene scene = this.scene;
    if( null != scene )
    {
      final boolean gained = ( FocusEvent.FOCUS_GAINED == event.getID() );
      if( !gained )
      { Keyboard.setModifiers( 0 ); }
      scene.focusChanged( gained );
    }
  }
  
  public void processMouseEvent( MouseEvent event )
  {
    final Scene scene = this.scene;
    if( null == scene )
    { return; }
    final Point2D.Float p = this.point( event );
    switch( event.getID() )
    {
      case MouseEvent.MOUSE_ENTERED:
        this.hover( scene, this.at( scene, p ) );
        break;
      case MouseEvent.MOUSE_EXITED:
        this.hover( scene, null );
        break;
      case MouseEvent.MOUSE_PRESSED:
      {
        // Only the first three buttons are passed on; other buttons' events are dropped.
        final Mouse.Button button = button( event );
        if( null != button )
        {
          this.bubble( scene, p, new Call()
          {
            public boolean call( Component c, float x, float y )
            { return( c.mouseDown( button, x, y ) ); }
          } );
        }
      }
        break;
      case MouseEvent.MOUSE_RELEASED:
      {
        final Mouse.Button button = button( event );
        if( null != button )
        {
          this.bubble( scene, p, new Call()
          {
            public boolean call( Component c, float x, float y )
            { return( c.mouseUp( button, x, y ) ); }
          } );
        }
      }
        break;
      case MouseEvent.MOUSE_CLICKED:
      {
        final Mouse.Button button = button( event );
        final int count = event.getClickCount();
        if( null != button )
        {
          this.bubble( scene, p, new Call()
          {
            public boolean call( Component c, float x, float y )
            { return( c.mouseClick( button, x, y, count ) ); }
          } );
        }
      }
        break;
      default:
        break;
    }
  }
  
  public void processMouseMotionEvent( MouseEvent event )
  {
    final Scene scene = this.scene;
    if( null != scene )
    {
      final Point2D.Float p = this.point( event );
      // Hover goes before the move, so mouseOut and mouseOver arrive before the components see the
      // new position.
      this.hover( scene, this.at( scene, p ) );
      this.bubble( scene, p, new Call()
      {
        public boolean call( Component c, float x, float y )
        { return( c.mouseMove( x, y ) ); }
      } );
    }
  }
  
  public void processMouseWheelEvent( MouseWheelEvent event )
  {
    final Scene scene = this.scene;
    if( null != scene )
    {
      // Any scroll type other than unit scrolling counts as block scrolling.
      final Mouse.ScrollType scroll = ( MouseWheelEvent.WHEEL_UNIT_SCROLL == event.getScrollType() )
        ? Mouse.ScrollType.UNIT : Mouse.ScrollType.BLOCK;
      final int amount = event.getScrollAmount();
      final int rotation = event.getWheelRotation();
      this.bubble( scene, this.point( event ), new Call()
      {
        public boolean call( Component c, float x, float y )
        { return( c.mouseWheel( scroll, amount, rotation, x, y ) ); }
      } );
    }
  }
  
  /**
   * Keys go to the focused component of this scene, else to the scene. The component passes
   * what it does not take on to its parent.
   */
  public void processKeyEvent( KeyEvent event )
  {
    final Scene scene = this.scene;
    if( null == scene )
    { return; }
    Keyboard.setModifiers( event.getModifiersEx() );
    // The focused component may belong to another scene; keys then go to this scene itself.
    Component target = Component.GetFocusedComponent();
    if( ( null == target ) || ( scene != target.getScene() ) )
    { target = scene; }
    switch( event.getID() )
    {
      case KeyEvent.KEY_TYPED:
        target.keyTyped( event.getKeyChar() );
        break;
      case KeyEvent.KEY_PRESSED:
        // Indexes KeyLocation by the AWT location number, so the enum's constants must follow that
        // numbering from 0.
        target.keyPressed( event.getKeyCode(), Keyboard.KeyLocation.values()[ event.getKeyLocation() ] );
        break;
      case KeyEvent.KEY_RELEASED:
        target.keyReleased( event.getKeyCode(), Keyboard.KeyLocation.values()[ event.getKeyLocation() ] );
        break;
      default:
        break;
    }
  }
  
  // -------------------------------------------------------------
  
  private static Mouse.Button button( MouseEvent event )
  {
    switch( event.getButton() )
    {
      case MouseEvent.BUTTON1:
        return( Mouse.Button.LEFT );
      case MouseEvent.BUTTON2:
        return( Mouse.Button.MIDDLE );
      case MouseEvent.BUTTON3:
        return( Mouse.Button.RIGHT );
      default:
        return( null );
    }
  }
  
  /**
   * The event's point in the canvas's (the scene's) coordinates; the host container's own events
   * are moved by the canvas's place in it.
   */
  private Point2D.Float point( MouseEvent event )
  {
    float x = event.getX();
    float y = event.getY();
    // Events of the host container are in its coordinates: with the canvas at (10, 20), a
    // container point (15, 25) becomes (5, 5).
    if( event.getComponent() != this.canvas )
    {
      x -= this.canvas.getX();
      y -= this.canvas.getY();
    }
    return( new Point2D.Float( x, y ) );
  }
  
  /** The deepest component at the point, or null outside the scene. */
  private Component at( Scene scene, Point2D.Float p )
  {
    // Points off the scene give null without searching for a descendant.
    if( scene.getBounds2D().contains( p ) )
    { return( scene.getDescendantAt( p.x, p.y ) ); }
    return( null );
  }
  
  /**
   * The pointer moved to the next component: mouseOut for the components it left, innermost
   * first, then mouseOver for those it entered, outermost first. Paused while the mouse is
   * captured.
   */
  private void hover( Scene scene, Component next )
  {
    // While captured, over is left as it was, so the hover catches up with the next move after the
    // capture ends.
    if( null != capturer( scene ) )
    { return; }
    final Component previous = this.over;
    // Same component: no events, and the cursor is not set again.
    if( previous == next )
    { return; }
    this.over = next;
    // Walks outward from the previous component and stops at the first one that is an ancestor of
    // next, which stays hovered.
    for( Component c = previous; ( null != c ) && !c.isAncestor( next ); c = c.getParent() )
    { c.mouseOut(); }
    this.enter( previous, next );
    if( null != next )
    { Mouse.setCursor( next ); }
  }
  
  private void enter( Component previous, Component c )
  {
    if( ( null != c ) && !c.isAncestor( previous ) )
    {
      // Recursing before the call makes mouseOver run on the outermost entered component first.
      this.enter( previous, c.getParent() );
      c.mouseOver();
    }
  }
  
  /** The capturing component when it is in this scene. */
  private static Component capturer( Scene scene )
  {
    final Component capturer = Mouse.getCapturer();
    // A capturer in another scene does not count here.
    return( ( ( null != capturer ) && ( scene == capturer.getScene() ) ) ? capturer : null );
  }
  
  /**
   * Calls the capturer, else the component at the point, then its ancestors until one takes the
   * call; each gets the point in its own coordinates.
   */
  private void bubble( Scene scene, Point2D.Float p, Call call )
  {
    // The capturer gets the call even when the pointer is off the scene.
    Component c = capturer( scene );
    if( null == c )
    { c = this.at( scene, p ); }
    for( ; null != c; c = c.getParent() )
    {
      // A point that cannot be mapped ends the bubbling; no further ancestor is called.
      final Point2D.Float q = c.mapPointFromAncestor( scene, p.x, p.y );
      if( ( null == q ) || call.call( c, q.x, q.y ) )
      { return; }
    }
  }
}
