/*
 * Declares the handler signatures that WTKX components can bind by name, and a Function that
 * carries one of them. Each Type constant pairs a handler name with a return type and an ordered
 * array of parameter classes whose first entry is always Component. Event handlers return boolean,
 * reader and writer return stream wrappers for a URLConnection, and request and response use Void.
 * The Type constructor passes all three straight to solveno.Function.Type.
 */
package wtkx.be;

import java.net.URLConnection;

import wtkx.Component;
import wtkx.io.UrlcInputStream;
import wtkx.io.UrlcOutputStream;
import wtkx.io.XMLHttpRequest;
import wtkx.ui.Keyboard;
import wtkx.ui.Mouse;

/**
 * Base-class containing common {@link Type}s of methods
 * supported by the core WTKX types.
 */
public class Function extends solveno.Function
{
  /**
   * Lists method-{@link Type}s/signatures for the core WTKX
   * builtins that derive from {@link Component}.
   */
  public static class Type
    extends solveno.Function.Type
  {
    /**
     * Triggered immediately after the {@link Window} that contains
     * a {@link Component}'s has been fully <code>init</code>ed.
     */
    public final static Type onload =
      new Type(
        "onload",
        boolean.class,
        new Class[]{
          Component.class
        } );
    
    /**
     * Triggered before the {@link Window} that contains a
     * {@link Component}'s is <code>destroy</code>ed.
     */
    public final static Type onunload =
      new Type(
        "onunload",
        boolean.class,
        new Class[]{
          Component.class
        } );
    
    /**
     * Click handlers take the component, a Mouse.Button and two float values; ondblclick,
     * onmousedown and onmouseup share exactly this four-parameter shape, so one handler method
     * matches any of them.
     */
    public final static Type onclick =
      new Type(
        "onclick",
        boolean.class,
        new Class[]{
          Component.class,
          Mouse.Button.class,
          Float.TYPE,
          Float.TYPE
        } );
    
    /**
     * A double click is declared separately from onclick, so a component can bind different
     * handlers to the two names even though their parameters match.
     */
    public final static Type ondblclick =
      new Type(
        "ondblclick",
        boolean.class,
        new Class[]{
          Component.class,
          Mouse.Button.class,
          Float.TYPE,
          Float.TYPE
        } );
    
    public final static Type onmousedown =
      new Type(
        "onmousedown",
        boolean.class,
        new Class[]{
          Component.class,
          Mouse.Button.class,
          Float.TYPE,
          Float.TYPE
        } );
    
    public final static Type onmouseup =
      new Type(
        "onmouseup",
        boolean.class,
        new Class[]{
          Component.class,
          Mouse.Button.class,
          Float.TYPE,
          Float.TYPE
        } );
    
    /**
     * Enter and leave notifications carry only the component, unlike the pointer handlers above,
     * which also receive a button and float values.
     */
    public final static Type onmouseover =
      new Type(
        "onmouseover",
        boolean.class,
        new Class[]{
          Component.class
        } );
    
    /**
     * Motion passes two float values but no Mouse.Button, so these parameters alone do not say
     * which button is held.
     */
    public final static Type onmousemove =
      new Type(
        "onmousemove",
        boolean.class,
        new Class[]{
          Component.class,
          Float.TYPE,
          Float.TYPE
        } );
    
    public final static Type onmouseout =
      new Type(
        "onmouseout",
        boolean.class,
        new Class[]{
          Component.class
        } );
    
    /**
     * Wheel handlers take six parameters in this order: component, Mouse.ScrollType, two int
     * values and two float values; a handler must match the order, not just the set of types.
     */
    public final static Type onmousewheel =
      new Type(
        "onmousewheel",
        boolean.class,
        new Class[]{
          Component.class,
          Mouse.ScrollType.class,
          Integer.TYPE,
          Integer.TYPE,
          Float.TYPE,
          Float.TYPE
        } );
    
    /**
     * Focus gain and onblur below share the component-only signature.
     */
    public final static Type onfocus =
      new Type(
        "onfocus",
        boolean.class,
        new Class[]{
          Component.class
        } );
    
    public final static Type onblur =
      new Type(
        "onblur",
        boolean.class,
        new Class[]{
          Component.class
        } );
    
    /**
     * Key-press handlers receive a primitive char, while onkeydown and onkeyup receive an int and
     * a Keyboard.KeyLocation instead.
     */
    public final static Type onkeypress =
      new Type(
        "onkeypress",
        boolean.class,
        new Class[]{
          Component.class,
          Character.TYPE
        } );
    
    public final static Type onkeydown =
      new Type(
        "onkeydown",
        boolean.class,
        new Class[]{
          Component.class,
          Integer.TYPE,
          Keyboard.KeyLocation.class
        } );
    
    public final static Type onkeyup =
      new Type(
        "onkeyup",
        boolean.class,
        new Class[]{
          Component.class,
          Integer.TYPE,
          Keyboard.KeyLocation.class
        } );
    
    /**
     * The form-style notifications onsubmit, onreset, onselect and onchange all take only the
     * component and return boolean.
     */
    public final static Type onsubmit =
      new Type(
        "onsubmit",
        boolean.class,
        new Class[]{
          Component.class
        } );
    
    public final static Type onreset =
      new Type(
        "onreset",
        boolean.class,
        new Class[]{
          Component.class
        } );
    
    public final static Type onselect =
      new Type(
          "onselect",
          boolean.class,
          new Class[]{
            Component.class
          } );
    
    public final static Type onchange =
      new Type(
          "onchange",
          boolean.class,
          new Class[]{
            Component.class
          } );
    
    /**
     * Has the same parameter list as the Component.reader call in
     * ResourceCacheDictionary.getImage, which passes the component and a freshly opened
     * URLConnection and reads from the returned UrlcInputStream.
     */
    public final static Type reader =
      new Type(
        "reader",
        UrlcInputStream.class,
        new Class[]{
          Component.class,
          URLConnection.class
        } );
    
    /**
     * Counterpart of reader for output: given the component and a URLConnection, the handler
     * returns the UrlcOutputStream to write to.
     */
    public final static Type writer =
      new Type(
        "writer",
        UrlcOutputStream.class,
        new Class[]{
          Component.class,
          URLConnection.class
        } );
    
    /**
     * Request and response handlers receive the issuing component as well as the request.
     */
    public final static Type request =
      new Type(
        "request",
        Void.class,
        new Class[]{
          Component.class,
          XMLHttpRequest.class
        } );
    
    /**
     * Uses the boxed Void class rather than void.class as the return type, as request does.
     */
    public final static Type response =
      new Type(
        "response",
        Void.class,
        new Class[]{
          Component.class,
          XMLHttpRequest.class
        } );
    
    public Type( String name, Class returntype, Class[] parameters )
    { super( name, returntype, parameters ); }
  }
  
  public Function( Component component, Type type, String name )
  { super( type, name ); }
}
