/*
 * Hosts a WTKX scene inside a browser applet. The constructor enables the event types in
 * EVENT_MASK and adds the drawing canvas; init turns the page's query string into properties,
 * builds the Application and Scene, then the Awtk, Screen and canvas in dependency order. start
 * and stop forward to canvas and scene, destroy tears down canvas, Awtk and scene, and each
 * process*Event method passes the AWT event on to the Awtk once it exists.
 */
package wtkx.in;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.event.ComponentEvent;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;
import java.util.Iterator;

import solveno.Dictionary;
import solveno.Properties;

import netscape.javascript.JSObject;

import wtkx.Application;
import wtkx.Scene;
import wtkx.co.ArrayList;

public class Applet
  extends java.applet.Applet
  implements BackingStore.Container
{
  /**
   * Read-only view of the applet's parameters: put and remove throw, isEmpty always reports false,
   * and iteration walks knownKeys, which only get adds to, and only for keys that had a value.
   */
  public class AppletProperties
    implements Dictionary<String,String>
  {
    private ArrayList<String> knownKeys = new ArrayList<String>();
    
    protected AppletProperties()
    { }
    
    @Override
    public String get( Object key )
    {
      String value = getParameter( (String)key );
      if( null != value )
    	{ knownKeys.set( (String)key ); }
      return( value );
    }
    
    @Override
    public String put( String key, String value )
    { throw( new UnsupportedOperationException() ); }
    
    @Override
    public String remove( Object key )
    { throw( new UnsupportedOperationException() ); }
    
    @Override
    public boolean containsKey( Object key )
    { return( null != getParameter( (String)key ) ); }
    
    @Override
    public boolean isEmpty()
    { return( false ); }

    @Override
    public Iterator<String> iterator()
    { return( knownKeys.iterator() ); }
  }
  
  /**
   * enableEvents with this mask makes AWT call the process*Event overrides below even when no
   * listeners are registered.
   */
  private static final long EVENT_MASK =
    AWTEvent.COMPONENT_EVENT_MASK
    |
      AWTEvent.FOCUS_EVENT_MASK
    |
      AWTEvent.KEY_EVENT_MASK
    |
      AWTEvent.MOUSE_EVENT_MASK
    |
      AWTEvent.MOUSE_MOTION_EVENT_MASK
    |
      AWTEvent.MOUSE_WHEEL_EVENT_MASK;
  
  protected final Properties properties = new Properties(
		  new AppletProperties()
		  );
  
  protected volatile Screen screen;
  
  protected volatile Scene scene;
  
  protected volatile Awtk awtk;
  
  protected volatile BackingStore.Component canvas;
  
  public Applet()
  {
    this.enableEvents( EVENT_MASK );
    
    // With traversal keys disabled, Tab and Shift-Tab arrive as key events and reach the Awtk
    // instead of moving AWT focus.
    this.setFocusTraversalKeysEnabled( false );
    this.setLayout( new LM() );
    this.canvas = this.ctorNewCanvas();
    this.canvas.setSize( this.getSize() );
    this.add( (Component)this.canvas );
    this.setFocusTraversalPolicy( FocusTP.Instance );
    this.setVisible( true );
  }
  
  protected BackingStore.Component ctorNewCanvas()
  { return( new Canvas() ); }
  
  public final Object eval( String script )
  {
    // Any failure, including an unavailable JavaScript bridge, is rethrown as
    // UnsupportedOperationException.
    try
    {
      final JSObject window = JSObject.getWindow( this );
      return( window.eval( script ) );
    }
    catch( Throwable throwable )
    { throw( new UnsupportedOperationException( throwable ) ); }
  }
  
  public void open( URL url )
  { this.getAppletContext().showDocument( url ); }
  
  public final Properties getProperties()
  { return( this.properties ); }
  
  public final Scene getScene()
  { return( this.scene ); }
  
  /**
   * Copies the document's query parameters into the properties,
   * then creates the application and its scene.
   */
  @Override()
  public final void init()
  {
    {
      final URL documentBase = this.getDocumentBase();
      if( documentBase != null )
      {
        final String queryString = documentBase.getQuery();
        if( queryString != null )
        {
          // Example: a query "a=1&b=x%20y" stores a as "1" and b as "x y"; pairs such as "flag",
          // "a=" or "a=b=c" do not split into exactly two parts and are skipped.
          String[] arguments = queryString.split( "&" );
          for( String argument: arguments )
          {
            String[] property = argument.split( "=" );
            if( property.length == 2 )
            {
              try
              {
                final String encoding = "UTF-8";
                final String key = URLDecoder.decode( property[0], encoding );
                final String value = URLDecoder.decode( property[1], encoding );
                this.properties.put( key, value );
              }
              catch( UnsupportedEncodingException exception )
              { }
            }
          }
        }
      }
    }
    
    try
    {
      URL origin = null;
      final URL codeBase = this.getCodeBase();
      if( codeBase != null )
      { origin = new URL( codeBase.getProtocol(), codeBase.getHost(), codeBase.getPort(), "" ); }
      Application application = this.newApplication();
      Component component = (Component)this.canvas;
      this.scene = new Scene( properties, application, this, component, origin );
    
      // Order matters: the Awtk is built with the scene, scene.init needs the Awtk, and the canvas
      // is initialised last with both the Awtk and the Screen.
      this.awtk = new Awtk( this, this.canvas, this.scene );
      this.scene.init( this.awtk );
      
      this.screen = new Screen( this );
      this.canvas.init( this.awtk, this.screen );
    } catch( MalformedURLException exc )
    {
      exc.printStackTrace();
    } catch( ClassNotFoundException exc )
    {
      exc.printStackTrace();
    } catch( InstantiationException exc )
    {
      exc.printStackTrace();
    } catch( IllegalAccessException exc )
    {
      exc.printStackTrace();
    }
  }
  
  protected Application newApplication()
  throws
    ClassNotFoundException,
    InstantiationException,
    IllegalAccessException
  {
    final String className = getParameter( "wtkx" );
    if( className == null )
    { throw( new IllegalStateException( "Missing parameter 'wtkx'." ) ); }
    try
    {
      // The named class needs a public no-argument constructor for newInstance; when the class
      // cannot be found, an AppletScript is used instead.
      final Class applicationClass = Class.forName( className );
      return( (Application)applicationClass.newInstance() );
    } catch( ClassNotFoundException exc )
    {
      return( newAppletScript() );
    }
  }

  protected Application newAppletScript()
  { return( new AppletScript( this ) ); }
  
  @Override()
  public final void start()
  {
    final BackingStore.Component canvas = this.canvas;
    if( null != canvas )
    { canvas.start(); }
    
    final Scene scene = this.scene;
    if( null != scene )
    { scene.startup(); }
  }
  
  @Override()
  public final void stop()
  {
    final BackingStore.Component canvas = this.canvas;
    if( null != canvas )
    { canvas.stop(); }
    
    final Scene scene = this.scene;
    if( null != scene )
    { scene.shutdown(); }
  }
  
  @Override()
  public final void destroy()
  {
    final BackingStore.Component canvas = this.canvas;
    if( null != canvas )
    {
      // Each field is cleared before its object is destroyed, so a second destroy call finds null
      // and skips it; the finally block destroys the scene even if destroying the Awtk throws.
      this.canvas = null;
      canvas.destroy();
    }
    
    try
    {
      final Awtk awtk = this.awtk;
      if( null != awtk )
      {
        this.awtk = null;
        awtk.destroy();
      }
    }
    finally
    {
      final Scene scene = this.scene;
      if( null != scene )
      {
        this.scene = null;
        scene.destroy();
      }
    }
  }

  @Override()
  protected void processComponentEvent( ComponentEvent event )
  {
    // The superclass call runs first so registered AWT listeners still receive the event; awtk is
    // read once into a local because destroy may null the volatile field meanwhile.
    super.processComponentEvent( event );
    {
      final Awtk awtk = this.awtk;
      if( null != awtk )
      { awtk.processComponentEvent( event ); }
    }
  }
  
  @Override()
  protected void processFocusEvent( FocusEvent event )
  {
    super.processFocusEvent( event );
    {
      final Awtk awtk = this.awtk;
      if( null != awtk )
      { awtk.processFocusEvent( event ); }
    }
  }
  
  @Override()
  protected void processMouseEvent( MouseEvent event )
  {
    super.processMouseEvent( event );
    {
      final Awtk awtk = this.awtk;
      if( null != awtk )
      { awtk.processMouseEvent( event ); }
    }
  }
  
  @Override()
  protected void processMouseMotionEvent( MouseEvent event )
  {
    super.processMouseMotionEvent( event );
    {
      final Awtk awtk = this.awtk;
      if( null != awtk )
      { awtk.processMouseMotionEvent( event ); }
    }
  }
  
  @Override()
  protected void processMouseWheelEvent( MouseWheelEvent event )
  {
    super.processMouseWheelEvent( event );
    {
      final Awtk awtk = this.awtk;
      if( null != awtk )
      { awtk.processMouseWheelEvent( event ); }
    }
  }
  
  @Override()
  protected void processKeyEvent( KeyEvent event )
  {
    super.processKeyEvent( event );
    {
      final Awtk awtk = this.awtk;
      if( null != awtk )
      { awtk.processKeyEvent( event ); }
    }
  }
}
