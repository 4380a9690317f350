/*
 * An undecorated, non-modal dialog on one display device that drives a Scene through its life
 * cycle from AWT window events. The constructor places it on the screen's graphics configuration
 * and builds the canvas and the Scene. The window-opened event runs init and starts the canvas and
 * the scene; closing stops and tears them down and disposes the dialog, and the closed event exits
 * the process. Minimize and restore reach the state handler, which suspends and resumes the scene.
 * main picks the device with -d, gathers properties and sizes the dialog to that device's display
 * bounds.
 */
package wtkx.in;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Rectangle;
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
import wtkx.Version;

/**
 * Interactive Scene full screen dialog.
 */
public class Fullscreen extends Dialog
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

    /**
     * Command-line flags read by main; each takes the next argument as its value.
     */
    protected final static String D_ARGUMENT = "-d";
    protected final static String P_ARGUMENT = "-p";

    /**
     * Ctor
     *
     */
    public Fullscreen( final Screen screen,
                       final Dictionary<String, String> properties,
                       Application application )
    {
        // The dialog is owned by a new AWT frame that is never shown, titled with Version.Full,
        // non-modal, and created on the screen's graphics configuration so it opens on that
        // device.
        super( new java.awt.Frame(),
               Version.Full,
               false,
               screen.getConfiguration() );

        if ( null == screen || null == properties )
        {
            throw new IllegalArgumentException();
        }
        // A null application is replaced by the one newMainScript returns.
        if ( null == application )
        {
            application = newMainScript();
        }

        this.screen = screen;
        enableEvents( EVENT_MASK );
        setFocusTraversalKeysEnabled( false );

        // setUndecorated must run before the dialog becomes displayable; here it runs in the
        // constructor, before main calls setVisible.
        setUndecorated( true );
        setLayout( new LM() );

        // Subclasses may supply another canvas through ctorNewCanvas; it is sized to the dialog's
        // size at construction, before main sets the display bounds.
        canvas = ctorNewCanvas();
        canvas.setSize( getSize() );

        // The canvas must also be an AWT Component, or this cast throws ClassCastException.
        final Component component = (Component)canvas;
        add( component );

        setFocusTraversalPolicy( FocusTP.Instance );

        // TODO is Fullscreen the Awtk?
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
     * Unlike the main window's init, this uses the Screen passed to the constructor instead of
     * building one. The Awtk needs the scene, and canvas.init needs both the Awtk and the Screen.
     */
    public void init()
    {
        awtk = new Awtk( this, canvas, scene );
        scene.init( awtk );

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
                // init runs only here, so the Awtk exists only after the dialog opens; input that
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
                // Disposing the dialog makes AWT deliver WINDOW_CLOSED, which ends the process
                // below.
                window.setVisible(false);
                window.dispose();
            }
                break;
            case WindowEvent.WINDOW_CLOSED:
            {
                // The process exits with status 0 whenever this dialog closes.
                System.exit(0);
            }
                break;
            default:
                break;
        }
    }

    /**
     * Minimizing suspends the scene and restoring resumes it; this handler has no path from
     * processWindowEvent here.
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

        // Superclass processing runs first so listeners see each event, then it goes to the Awtk
        // once init has run.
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
        // Setup a default
        int d = 0;

        String wtkx = null;
        final Properties properties = new Properties();

        // Each flag consumes the following argument through ++i, so a flag given last throws
        // ArrayIndexOutOfBoundsException. The first non-flag argument names the application, and
        // each later non-flag is a property name whose value is the next argument. For example, -d
        // 1 demo.wtkx speed 3 selects device 1, sets wtkx to demo.wtkx and the property speed to
        // 3.
        for (int i=0, n=args.length; i<n; ++i)
        {
            final String arg = args[i];

            if (arg.equals(D_ARGUMENT))
            {
                // The -d value is the device index passed to Screen; it defaults to 0.
                d = Integer.parseInt(args[++i]);
            }
            else if (arg.equals(P_ARGUMENT))
            {
                final String fileName = args[++i];
                properties.load( fileName );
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

        // The Screen is built before the usage check, from the parsed device index.
        final Screen screen = new Screen(d);

        Application application = null;

        // With no application argument, usage is printed and the process exits with status 1.
        if ( null == wtkx )
        {
            System.out.println("Usage");
            System.out.println();
            System.out.println("  wtkx.in.Fullscreen [-d d] [-p app.properties] ");
            System.out.println("          (file.wtkx|pkg.app.ClassName) [prop-name prop-value]*");
            System.out.println();
            System.out.println("Description");
            System.out.println();
            System.out.println("  Scene in a full screen window without decoration.");
            System.out.println();
            System.out.println("  Hardware screen devices (physical monitors) are numbered from");
            System.out.println("  zero.  The default 'd' value is zero.  If you have two screens,");
            System.out.println("  then valid values for 'd' would be zero and one.");
            System.out.println();
            System.out.println("  If your application extends 'wtkx.in.Script', then you want");
            System.out.println("  a button with 'onclick' value 'systemExit' (or similar).");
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

        final Fullscreen frame = new Fullscreen( screen, properties, application );

        // The dialog takes screen.display's position and size exactly: for bounds 1920,0,1920,1080
        // it is placed at x 1920, y 0 and sized 1920 by 1080.
        final Rectangle display = screen.display;
        frame.setLocation( display.x, display.y );
        frame.setSize( display.width, display.height );
        // Showing the dialog triggers WINDOW_OPENED, which runs init and starts the scene.
        frame.setVisible(true);
    }
}
