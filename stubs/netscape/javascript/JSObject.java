/*
 * Stand-in for the browser page (stubs/). A browser answers JSObject.getWindow(applet) with the
 * page's window; no browser runs applets any more, and JDK 17's jdk.jsobject has no getWindow.
 * The applet example patches this class into jdk.jsobject; it hands each script to the Nashorn
 * JavaScript engine.
 */
package netscape.javascript;

import java.applet.Applet;

import javax.script.ScriptEngine;
import javax.script.ScriptEngineManager;
import javax.script.ScriptException;

public class JSObject
{
  private final ScriptEngine engine;
  
  private JSObject( ScriptEngine engine )
  { this.engine = engine; }
  
  /**
   * The page of an applet that runs in a host; an applet without one has no page.
   */
  public static JSObject getWindow( Applet applet )
  {
    if( null == applet.getAppletContext() )
    { throw( new IllegalStateException( "No page." ) ); }
    final ScriptEngine engine = new ScriptEngineManager().getEngineByName( "javascript" );
    if( null == engine )
    { throw( new IllegalStateException( "No JavaScript engine." ) ); }
    return( new JSObject( engine ) );
  }
  
  public Object eval( String script )
  {
    // Evaluated in a new engine, not the page; errors come as IllegalArgumentException, not
    // JSException.
    try
    { return( this.engine.eval( script ) ); }
    catch( ScriptException exc )
    { throw( new IllegalArgumentException( exc ) ); }
  }
}
