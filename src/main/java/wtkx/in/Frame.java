/*
 * A top-level window that hosts one full-size canvas and drives a Scene through its life cycle
 * from AWT window events. The constructor builds the canvas and the Scene; the window-opened event
 * creates the Awtk and Screen through init, then starts the canvas and the scene; closing stops,
 * shuts down and destroys them in turn and disposes the window, and the closed event exits the
 * process. Iconify and deiconify suspend and resume the scene, and input events go to the Awtk
 * once it exists. main turns command-line arguments into properties and an Application and shows
 * the window.
 */
package wtkx.in;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.Window;
import java.awt.event.ComponentEvent;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.awt.event.WindowEvent;
import java.io.File;

import solveno.Dictionary;
import solveno.Properties;

import wtkx.Application;
import wtkx.Scene;

/**
 * Interactive Scene main application window.
 */
public class Frame extends java.awt.Frame
    implements BackingStore.Container
{
    /**
     * The window and window-state groups are needed, beyond the canvas's set, so the life-cycle
     * handlers below receive events.
     */
    private final static long EVENT_MASK =
        AWTEvent.WINDOW_EVENT_MASK |
        AWTEvent.WINDOW_STATE_EVENT_MASK |
        AWTEvent.COMPONENT_EVENT_MASK |
        AWTEvent.FOCUS_EVENT_MASK |
        AWTEvent.MOUSE_EVENT_MASK |
        AWTEvent.MOUSE_MOTION_EVENT_MASK |
        AWTEvent.MOUSE_WHEEL_EVENT_MASK |
        AWTEvent.KEY_EVENT_MASK;

    protected final Scene scene;
    protected Screen screen;
    protected Awtk awtk;
    protected BackingStore.Component canvas;

    protected final static String DEFAULT_TITLE = "WTKX";

    /**
     * Command-line flags read by main; each takes the next argument as its value.
     */
    protected final static String T_ARGUMENT = "-t";
    protected final static String P_ARGUMENT = "-p";
    protected final static String X_ARGUMENT = "-x";
    protected final static String Y_ARGUMENT = "-y";
    protected final static String W_ARGUMENT = "-w";
    protected final static String H_ARGUMENT = "-h";

    /**
     * Ctor
     *
     */
    public Frame( final Dictionary<String, String> properties,
                  Application application )
    {
        // Null properties are rejected, while a null application is replaced by the one
        // newMainScript returns.
        if ( null == properties ) throw new IllegalArgumentException();
        if ( null == application )
        {
            application = newMainScript();
        }

        enableEvents( EVENT_MASK );
        setFocusTraversalKeysEnabled( false );

        setLayout( new LM() );

        // Subclasses may supply another canvas through ctorNewCanvas; it is sized to the frame's
        // current size, which is still the default before main calls setSize.
        canvas = ctorNewCanvas();
        canvas.setSize( getSize() );

        // The canvas must also be an AWT Component, or this cast throws ClassCastException.
        final java.awt.Component component = (Component)canvas;
        add( component );

        setFocusTraversalPolicy( FocusTP.Instance );

        // TODO is Frame the Awtk?
        scene = new Scene( properties, application, this, component );
    }

    /**
     * Subclasses can override this to choose the default application.
     */
    protected Application newMainScript()
    {
        return new MainScript();
    }

    protected BackingStore.Component ctorNewCanvas()
    {
        return new Canvas();
    }

    /**
     * Order matters: the Awtk needs the scene, scene.init needs the Awtk, and canvas.init needs
     * both the Awtk and the Screen built from this window.
     */
    public void init()
    {
        awtk = new Awtk( this, canvas, scene );
        scene.init( awtk );

        screen = new Screen( this );
        canvas.init( awtk, screen );
    }

    // -------------------------------------------------------------

    public void processWindowEvent( final WindowEvent event )
    {
        super.processWindowEvent( event );

        switch (event.getID()) 
        {
            case WindowEvent.WINDOW_OPENED:
            {
                // init runs only here, so the Awtk exists only after the window opens; input that
                // arrives earlier is dropped by the null checks.
                init();
                canvas.start();

                scene.startup();
            }
                break;
            case WindowEvent.WINDOW_CLOSING:
            {
                // Teardown runs in this order: stop the canvas, shut the scene down, then drop the
                // canvas references and destroy the Awtk.
                canvas.stop();
                scene.shutdown();
                canvas.destroy();
                awtk.destroy();

                final Window window = event.getWindow();
                // Disposing the window makes AWT deliver WINDOW_CLOSED, which ends the process
                // below.
                window.setVisible(false);
                window.dispose();
            }
                break;
            case WindowEvent.WINDOW_CLOSED:
            {
                // The process exits with status 0 whenever this window closes.
                System.exit(0);
            }
                break;
            case WindowEvent.WINDOW_ICONIFIED:
            case WindowEvent.WINDOW_DEICONIFIED:
            {
                // Minimizing and restoring arrive here as window events, for the state method.
                processWindowStateEvent( event );
            }
                break;
            default:
                break;
        }
    }

    /**
     * Reached from AWT and also from processWindowEvent for iconify and deiconify; minimizing
     * suspends the scene and restoring resumes it.
     */
    protected void processWindowStateEvent( final WindowEvent event )
    {
        super.processWindowStateEvent( event );

        switch (event.getID()) 
        {
            case WindowEvent.WINDOW_ICONIFIED:
            {
                scene.suspend();
            }
                break;
            case WindowEvent.WINDOW_DEICONIFIED:
            {
                scene.resume();
            }
                break;
            default:
                break;
        }            
    }

    protected void processComponentEvent( final ComponentEvent event )
    {
        super.processComponentEvent( event );

        // Like the canvas: listeners first, then the Awtk once init has run.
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

    // -------------------------------------------------------------

    public static void main(String[] args)
        throws Exception
    {
        // By default the window is at 0,0 and is 800 by 600 pixels.
        int x = 0;
        int y = 0;
        int w = 800;
        int h = 600;

        String title = DEFAULT_TITLE;
        String wtkx = null;
        final Properties properties = new Properties();

        // Each flag consumes the following argument through ++i, so a flag given last throws
        // ArrayIndexOutOfBoundsException. The first non-flag argument names the application, and
        // each later non-flag is a property name whose value is the next argument. For example,
        // demo.wtkx color red -w 1024 sets wtkx to demo.wtkx, the property color to red, and w to
        // 1024.
        for (int i=0, n=args.length; i<n; ++i)
        {
            final String arg = args[i];

            if (arg.equals(X_ARGUMENT))
            {
                x = Integer.parseInt(args[++i]);
            }
            else if (arg.equals(Y_ARGUMENT))
            {
                y = Integer.parseInt(args[++i]);
            }
            else if (arg.equals(W_ARGUMENT))
            {
                w = Integer.parseInt(args[++i]);
            }
            else if (arg.equals(H_ARGUMENT))
            {
                h = Integer.parseInt(args[++i]);
            }
            else if (arg.equals(P_ARGUMENT))
            {
                final String fileName = args[++i];
                properties.load( fileName );
            }
            else if (arg.equals(T_ARGUMENT))
            {
                title = args[++i];
            }
            else if (null == wtkx)
            {
                wtkx = arg;
            }
            else 
            {
                properties.put( arg, args[++i] );
            }
        }

        Application application = null;

        // With no application argument, usage is printed and the process exits with status 1.
        if ( null == wtkx )
        {
            System.out.println("Usage");
            System.out.println();
            System.out.println("  wtkx.in.Frame [-t title] [-p app.properties] ");
            System.out.println("          [-x pos] [-y pos] [-h height] [-w width]");
            System.out.println("          (file.wtkx|pkg.app.ClassName) [prop-name prop-value]*");
            System.out.println();
            System.exit(1);
        }
        else
        {
            try
            {
                // The argument is tried first as a class name; the class must be an Application
                // with an accessible no-argument constructor.
                final Class clazz = Class.forName( wtkx );
                application = (Application) clazz.newInstance();
            }
            catch (ClassNotFoundException exc)
            {
                // If no such class exists but the argument names an existing file, it becomes the
                // wtkx property and application stays null, so the constructor falls back to
                // newMainScript. Otherwise the lookup error is rethrown.
                final File test = new File(wtkx);
                if ( test.isFile() )
                {
                    properties.put( "wtkx", wtkx );
                }
                else
                {
                    throw exc;
                }
            }
        }

        final Frame frame = new Frame( properties, application );

        frame.setTitle( title );
        frame.setLocation(x,y);
        frame.setSize(w,h);
        // Showing the window triggers WINDOW_OPENED, which runs init and starts the scene.
        frame.setVisible(true);
    }
}
