/*
 * Stand-in for the applet host (stubs/): a browser once gave an applet its parameters, code
 * base, document base and context. This one runs wtkx.in.Applet in a window:
 *   host.AppletHost (file.wtkx|pkg.app.ClassName) [query]
 * The code base is the working directory; the query goes on the document base.
 */
package host;

import java.applet.AppletContext;
import java.applet.AppletStub;
import java.applet.AudioClip;
import java.awt.Image;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Iterator;

public final class AppletHost
  implements AppletStub, AppletContext
{
  private final String wtkx;
  
  private final URL codeBase;
  
  private final URL documentBase;
  
  private final wtkx.in.Applet applet = new wtkx.in.Applet();
  
  public AppletHost( String wtkx, String query )
    throws Exception
  {
    this.wtkx = wtkx;
    this.codeBase = new File( "." ).getCanonicalFile().toURI().toURL();
    this.documentBase = new URL( this.codeBase, "index.html" + ( ( null == query ) ? "" : "?" + query ) );
    this.applet.setStub( this );
  }
  
  public static void main( String[] args )
    throws Exception
  {
    final AppletHost host = new AppletHost( args[ 0 ], ( 1 < args.length ) ? args[ 1 ] : null );
    final java.awt.Frame window = new java.awt.Frame( "AppletHost" );
    window.add( host.applet );
    window.setSize( 800, 600 );
    window.addWindowListener( new WindowAdapter()
    {
      @Override
      public void windowClosing( WindowEvent event )
      {
        host.applet.stop();
        host.applet.destroy();
        window.dispose();
        System.exit( 0 );
      }
    } );
    window.setVisible( true );
    host.applet.init();
    host.applet.start();
  }
  
  /**
   * Always true here; a real applet stub turns inactive before stop is called.
   */
  public boolean isActive()
  { return( true ); }
  
  public URL getDocumentBase()
  { return( this.documentBase ); }
  
  public URL getCodeBase()
  { return( this.codeBase ); }
  
  public String getParameter( String name )
  { return( "wtkx".equals( name ) ? this.wtkx : null ); }
  
  public AppletContext getAppletContext()
  { return( this ); }
  
  public void appletResize( int width, int height )
  { }
  
  /**
   * Prints the URL where a browser would load and show the page.
   */
  public void showDocument( URL url )
  { System.out.println( "showDocument " + url ); }
  
  public void showDocument( URL url, String target )
  { this.showDocument( url ); }
  
  public void showStatus( String status )
  { }
  
  public AudioClip getAudioClip( URL url )
  { return( null ); }
  
  /**
   * Gives null, where a browser's context returns an image loaded from the URL; getAudioClip
   * likewise.
   */
  public Image getImage( URL url )
  { return( null ); }
  
  public java.applet.Applet getApplet( String name )
  { return( null ); }
  
  public Enumeration<java.applet.Applet> getApplets()
  { return( Collections.enumeration( Collections.<java.applet.Applet>singleton( this.applet ) ) ); }
  
  public void setStream( String key, InputStream stream )
  { }
  
  public InputStream getStream( String key )
  { return( null ); }
  
  public Iterator<String> getStreamKeys()
  { return( Collections.<String>emptyIterator() ); }
}
