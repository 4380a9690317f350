/*
 * An AWT canvas that, once init hands it an Awtk and a Screen, forwards its component, focus,
 * mouse, wheel and key events to that Awtk and asks it to repaint whenever AWT paints. The drawing
 * itself goes through paintIn, which lets the Scene paint into the given graphics or fills white
 * when no scene is set. The expected order is init, start, stop, destroy; before init and after
 * destroy the null checks turn painting and event forwarding into no-ops.
 */
package wtkx.in;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.ComponentEvent;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;

import wtkx.Scene;

/**
 * Interactive Scene AWT Canvas.
 */
public class Canvas extends java.awt.Canvas 
    implements BackingStore.Component
{
    /**
     * Enabling these groups makes AWT call the matching process methods below even when no
     * listeners are registered.
     */
    private final static long EVENT_MASK =
        AWTEvent.COMPONENT_EVENT_MASK |
        AWTEvent.FOCUS_EVENT_MASK |
        AWTEvent.MOUSE_EVENT_MASK |
        AWTEvent.MOUSE_MOTION_EVENT_MASK |
        AWTEvent.MOUSE_WHEEL_EVENT_MASK |
        AWTEvent.KEY_EVENT_MASK;

    protected Scene scene;
    protected Awtk awtk;

    public Canvas()
    {
        enableEvents( EVENT_MASK );
        // With traversal keys off, Tab and Shift+Tab arrive as key events for the Awtk instead of
        // moving focus.
        setFocusTraversalKeysEnabled( false );
    }

    /**
     * The scene is taken from the Awtk, and the canvas is made visible before the screen builds
     * the backing store for the parent and this canvas.
     */
    public synchronized void init( final Awtk awtk, final Screen screen )
    {
        this.awtk = awtk;
        this.scene = awtk.getScene();
        setVisible( true );

        final Container p = getParent();
        final BackingStore backing = screen.getBackingStore(p,this);

        awtk.init( screen, backing );
    }
    
    /**
     * Only the references are cleared; the Awtk is not stopped here.
     */
    public void destroy()
    {
        this.awtk = null;
        this.scene = null;
    }

    public void start()
    {
        // Copying the field to a local keeps a concurrent destroy from nulling it between the
        // check and the call; the other methods do the same.
        final Awtk awtk = this.awtk;
        if ( null != awtk )
        {
            awtk.start();
        }
    }
    
    public void stop()
    {
        final Awtk awtk = this.awtk;
        if ( null != awtk )
        {
            awtk.stop();
        }
    }

    /**
     * The canvas asks to fill its parent: in a 640 by 480 parent the preferred size is 640 by 480,
     * and with no parent it is 1 by 1.
     */
    public final Dimension getPreferredSize()
    {
        final Container p = getParent();
        if ( null != p )
        {
            return new Dimension( p.getWidth(), p.getHeight() );
        }
        else
        {
            return new Dimension( 1, 1 );
        }
    }

    /**
     * Calling paint directly skips the default background clear.
     */
    public final void update( final Graphics g )
    {
        paint( g );
    }

    public final void paint( final Graphics g )
    {
        final Awtk awtk = this.awtk;
        if ( null != awtk )
        {
            awtk.repaint();
        }
    }

    /**
     * With no scene, the canvas bounds are filled in white, using its position within the parent.
     */
    public final void paintIn( final Graphics2D g )
    {
        final Scene scene = this.scene;
        if ( null != scene )
        {
            scene.paint( g );
        }
        else
        {
            g.setColor( Color.white );
            g.fillRect( getX(), getY(), getWidth(), getHeight() );
        }
    }

    /**
     * TODO when is this called?
     */
    public boolean requestFocusInWindow()
    {
        FocusTP.Instance.install();

        return super.requestFocusInWindow();
    }

    protected void processComponentEvent( final ComponentEvent event )
    {
        // Superclass processing runs first so registered listeners see each event before the Awtk.
        super.processComponentEvent( event );

        final Awtk awtk = this.awtk;
        if ( null != awtk )
        {
            awtk.processComponentEvent( event );
        }
    }

    protected void processFocusEvent( final FocusEvent event )
    {
        super.processFocusEvent( event );

        final Awtk awtk = this.awtk;
        if ( null != awtk )
        {
            awtk.processFocusEvent( event );
        }
    }

    protected void processMouseEvent( final MouseEvent event )
    {
        super.processMouseEvent( event );

        final Awtk awtk = this.awtk;
        if ( null != awtk )
        {
            awtk.processMouseEvent( event );
        }
    }

    protected void processMouseMotionEvent( final MouseEvent event )
    {
        super.processMouseMotionEvent( event );

        final Awtk awtk = this.awtk;
        if ( null != awtk )
        {
            awtk.processMouseMotionEvent( event );
        }
    }

    protected void processMouseWheelEvent( final MouseWheelEvent event )
    {
        super.processMouseWheelEvent( event );

        final Awtk awtk = this.awtk;
        if ( null != awtk )
        {
            awtk.processMouseWheelEvent( event );
        }
    }

    protected void processKeyEvent( final KeyEvent event )
    {
        super.processKeyEvent( event );

        final Awtk awtk = this.awtk;
        if ( null != awtk )
        {
            awtk.processKeyEvent( event );
        }
    }
}
