package wtkx.in;

import java.io.IOException;
import java.net.URL;

import wtkx.Application;

/**
 * Extends {@link Script} to construct an absolute
 * {@link URL} to the 'source' property.
 */
public class AppletScript
extends Script
implements Application
{
  private final URL codebase;
  
  public AppletScript( Applet applet )
  {
    super();
    {
      // Marks the script as running inside an applet.
      this.isApplet = true;
      this.codebase = applet.getCodeBase();
    }
  }

  /**
   * Constructs a complete URL from a given file-based
   * {@link URL} based on the contents of this
   * {@link AppletScript} object's <code>codebase</code>.
   */
  @Override
  protected java.net.URL sourceFrom( String path )
    throws IOException
  {
    return( new java.net.URL( this.codebase, path ) );
  }
}
