/*
 * Checks request and response handlers on a Div. Both attributes name got, which after
 * initFunctions is bound to a method taking the component and the XMLHttpRequest. Each call runs
 * it, and inside it Function.Get gives the event of the attribute that was used.
 */
package wtkx.be;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

import wtkx.Component;
import wtkx.Div;
import wtkx.io.XMLHttpRequest;

class FunctionTest
{
  public static class Handlers
  {
    public String seen = "";
    
    public void got( Component component, XMLHttpRequest xhr )
    { seen += solveno.Function.Get().event + " " + component.getId() + " " + xhr.status + ";"; }
    
    public boolean loaded( Component component )
    { seen += "loaded " + component.getId(); return true; }
  }
  
  @Test
  void responseAndRequestHandlersTakeTheComponentAndTheRequest()
  {
    final Div div = new Div();
    div.setId( "d" );
    div.setResponse( "got" );
    div.setRequest( "got" );
    final Handlers handlers = new Handlers();
    // The method list is built from the Handlers class, so got must be found there.
    div.initFunctions( (Object)handlers, new solveno.Function.List( Handlers.class ) );
    final XMLHttpRequest xhr = new XMLHttpRequest();
    xhr.status = 200;
    div.request( div, xhr );
    div.response( div, xhr );
    // The expected text is request, then response, each with id d and status 200.
    assertEquals( "request d 200;response d 200;", handlers.seen );
  }
}
