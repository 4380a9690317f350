/*
 * Checks Applet inside a host class loaded by name. The page's query string becomes properties,
 * with %20 decoded and a key without a value left unset; the wtkx property names the document; and
 * starting the applet fills the scene. Evaluating script without a page throws
 * UnsupportedOperationException.
 */
package wtkx.in;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.function.Executable;

class AppletTest
{
  @Test
  void runsInTheHostWithItsPage()
    throws Exception
  {
    // The host stand-in is compiled apart from the tests (stubs/), so it is reached by name.
    final Class<?> hostClass = Class.forName( "host.AppletHost" );
    final Object host = hostClass.getConstructor( String.class, String.class ).
      newInstance( "example/example.wtkx", "name=Ada%20L&flag" );
    final Applet applet = (Applet)( (java.applet.AppletContext)host ).getApplets().nextElement();
    final java.awt.Frame window = new java.awt.Frame();
    window.add( applet );
    window.setSize( 400, 300 );
    // The applet is shown in a real Frame, so this test needs a display.
    window.setVisible( true );
    try
    {
      applet.init();
      applet.start();
      assertEquals( "Ada L", applet.getProperties().get( "name" ) );
      assertNull( applet.getProperties().get( "flag" ) );
      assertEquals( "example/example.wtkx", applet.getProperties().get( "wtkx" ) );
      assertTrue( applet.getScene().hasChildren() );
    }
    finally
    {
      // Stopped, destroyed and disposed in finally, so the frame goes away even when an assertion
      // fails.
      applet.stop();
      applet.destroy();
      window.dispose();
    }
  }
  
  @Test
  void evalWithoutAPageIsUnsupported()
  {
    assertThrows( UnsupportedOperationException.class, new Executable()
    {
      public void execute()
      { new Applet().eval( "6*7" ); }
    } );
  }
}
