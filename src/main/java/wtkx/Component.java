/*
 * Serves as the base node of a retained user-interface tree in which each component is itself the
 * list of its children and keeps a link to its parent, so walks go down by iteration and up
 * through the parent chain. Font, colours and document base fall back to the nearest ancestor that
 * sets them. invalidate marks the chain up to the root, and validate lays out children bottom-up
 * or top-down and fires the load handler the first time. Painting descends through clipped
 * graphics, optionally through an effects stage, while repaint requests climb to the parent in its
 * coordinates. Keyboard focus is one static slot shared by all instances; key events bubble to
 * parents, and events invoke script Functions that init binds to an application or a target
 * object.
 */
package wtkx;

import java.awt.AWTException;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.Shape;
import java.awt.Toolkit;
import java.awt.event.KeyEvent;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.net.UnknownServiceException;

import solveno.Dictionary;
import solveno.Reflector;
import solveno.Relative;
import solveno.Resolver;
import solveno.Value;

import wtkx.be.Function;
import wtkx.co.ArrayList;
import wtkx.co.List;
import wtkx.co.ResourceCacheDictionary;
import wtkx.in.RepaintJump;
import wtkx.in.Screen;
import wtkx.io.CC;
import wtkx.io.CSS;
import wtkx.io.Hex;
import wtkx.io.UrlcInputStream;
import wtkx.io.UrlcOutputStream;
import wtkx.io.WTKX;
import wtkx.io.XMLHttpRequest;
import wtkx.ui.Align;
import wtkx.ui.Border;
import wtkx.ui.Cursor;
import wtkx.ui.Direction;
import wtkx.ui.Display;
import wtkx.ui.DragSource;
import wtkx.ui.DropTarget;
import wtkx.ui.Effects;
import wtkx.ui.Insets;
import wtkx.ui.Keyboard;
import wtkx.ui.Layout;
import wtkx.ui.Mouse;
import wtkx.ui.Orientation;
import wtkx.ui.Scrolling;
import wtkx.ui.View;

public abstract class Component 
extends ArrayList<Component>
implements solveno.Component.Parent, solveno.Component.Child {
  
  /**
   * Shared one-pixel stroke reset on each paint pass, so children start from the same stroke
   * whatever the border fill left on the graphics.
   */
  protected static final BasicStroke DefaultStroke = new BasicStroke(1.0f);

  /**
   * The single focused component for every tree in this class loader; null means nothing holds
   * focus. It is written only through SetFocusedComponent and ClearFocus.
   */
  private static volatile Component FocusedComponent = null;

  public static final Component GetFocusedComponent(){
    return FocusedComponent;
  }

  /**
   * Moves focus to c, notifying the old holder with focusChanged(false) and then c with
   * focusChanged(true). Returns true only when c differs from the current holder; null, or the
   * current holder, changes nothing and returns false.
   */
  private static boolean SetFocusedComponent(Component c){
    boolean did = false; 
    if(null != c){
      boolean focusable = c.isFocusable();
      Component previousFocusedComponent = FocusedComponent;
      if(previousFocusedComponent != c){
        if(focusable)
          FocusedComponent = c;
        else
          FocusedComponent = null;
        // The slot is already updated when the old holder is blurred, so its blur handler sees the
        // new state.
        if(null != previousFocusedComponent)
          previousFocusedComponent.focusChanged(false);
        did = true;
        c.focusChanged(true);
      }
    } 
    return did;
  }

  /**
   * Empties the focus slot first, then blurs the old holder only if it is still attached to a
   * parent; a detached component gets no blur event.
   */
  public static final void ClearFocus(){
    Component previousFocusedComponent = FocusedComponent;
    FocusedComponent = null;
    if(null != previousFocusedComponent && null != previousFocusedComponent.parent)
      previousFocusedComponent.focusChanged(false);
  }

  /**
   * Returns the last path segment of a URL; for example a path of /docs/main.wtkx gives main.wtkx.
   * A path with no slash after its first character is returned whole, and a null URL or path gives
   * an empty string.
   */
  public static final String Name(URL url){
    if(null != url){
      String p = url.getPath();
      if(null != p){
        int idx = p.lastIndexOf('/');
        if(0 < idx){
          return p.substring((idx + 1));
        }else{
          return p;
        }
      }
    } 
    return ""; 
  }

  /**
   * System identity hash of this instance, fixed at construction; with identityString it gives
   * toString a per-instance label that does not change with the component's state.
   */
  protected final int identity;
  protected final String identityString;

  /**
   * Set by init; distinct from getSceneApplication, which asks the enclosing scene instead.
   */
  protected volatile Application application;
  /**
   * Parent in the tree, kept in step with the parent's child list by add and remove; null for a
   * root or a detached component.
   */
  protected volatile Component parent;
  /**
   * Position in the parent's coordinate space; painting, hit testing and repaint all offset by
   * these values.
   */
  protected volatile float x;
  protected volatile float y; 
  /**
   * Outer size including padding. Zero means unset, and the auto layout then derives a size from
   * the parent.
   */
  protected volatile float width;
  protected volatile float height;
  protected volatile boolean visible;
  protected volatile boolean floating;
  protected volatile boolean enabled;
  /**
   * Cleared by invalidate on this component and every ancestor, set again by validateBottomUp or
   * validateTopDown; painting an invalid component throws RepaintJump.Validating.
   */
  protected volatile boolean valid;
  /**
   * Chooses the validation order: false validates children before laying out this component, true
   * lays this out first and then its children.
   */
  protected boolean validateTopDown;
  /**
   * Own opt-in to focus; isFocusable still requires enabled, visible and displayed ancestry.
   */
  protected boolean focusableComponent;
  /**
   * True until the first validate after construction or after init, which then requests focus and
   * fires onload once.
   */
  protected volatile boolean loading = true;
  /**
   * Set once through setCentered; the auto layout then centres the child on any axis where it has
   * no alignment.
   */
  protected volatile boolean centered;
  /**
   * When set, a click handler that returns true also submits the enclosing Form.
   */
  protected volatile boolean submit;

  protected volatile Cursor cursor;

  protected volatile Font font;
  /**
   * Cache for the metrics of this component's own font, filled lazily by getFontMetrics and
   * cleared by setFont.
   */
  protected volatile FontMetrics fontMetrics;
  protected volatile Color color;
  protected volatile Color backgroundColor;
  protected volatile Color selectionColor;
  protected volatile Border border = new Border();
  /**
   * Border used while focused; created lazily from the normal border by getBorderFocused(Border).
   */
  protected volatile Border borderFocused;
  protected volatile Insets padding = new Insets();
  protected volatile Insets margin = new Insets();
  protected volatile Display display = new Display(Display.Type.Block);
  /**
   * Master switch for layoutAuto; when false the component keeps whatever bounds were set on it.
   */
  protected volatile boolean auto;
  /**
   * Each flag marks one bound as computed by the auto layout; set by the string setters for the
   * word auto and recomputed on every layoutAuto pass.
   */
  protected volatile boolean autoPosX;
  protected volatile boolean autoPosY;
  protected volatile boolean autoDimW;
  protected volatile boolean autoDimH;
  protected volatile Orientation orientation = null;

  // Events
  protected Function fOnload;
  /**
   * Invoked by close before the component leaves its parent.
   */
  protected Function fOnunload;
  protected Function fOnclick;
  protected Function fOndblclick;
  protected Function fOnmousedown;
  protected Function fOnmouseup;
  protected Function fOnmouseover;
  protected Function fOnmousemove;
  protected Function fOnmouseout;
  protected Function fOnmousewheel;
  protected Function fOnfocus;
  protected Function fOnblur;
  protected Function fOnkeypress;
  protected Function fOnkeydown;
  protected Function fOnkeyup;
  protected Function fOnsubmit;
  protected Function fOnreset;
  protected Function fOnselect;
  protected Function fOnchange;
  /**
   * Hooks for URL connection streams; when null, reader and writer open default streams on the
   * connection.
   */
  protected Function fReader;
  protected Function fWriter;
  /**
   * Response and request handlers are always invoked with the component passed in, never with the
   * target.
   */
  protected Function fResponse;
  protected Function fRequest;
 
  protected volatile DragSource dragSource;
  protected volatile DropTarget dropTarget;

  protected volatile boolean mouseOver;
  protected volatile Component mouseOverComponent = null;
  protected volatile Component mouseDownComponent = null;
  protected volatile long mouseDownTime = 0l;
  protected volatile int mouseClickCount = 0;
  protected volatile boolean mouseClickConsumed = false;

  /**
   * Attribute dictionary for XML and style values, created lazily by getReflect or handed over
   * once by startElement(Reflector).
   */
  protected Reflector reflect;
  protected String id;
  /**
   * Base for resolving relative resource names; when null the nearest ancestor's base is used.
   */
  protected URL documentBase;
  protected volatile View view;
  /**
   * Null means no alignment; Top and Bottom count as vertical, Left and Right as horizontal.
   */
  protected volatile Align align;
  
  /**
   * Present only while a vertical view's content exceeds its viewport, as managed by layoutView.
   */
  protected volatile Scrolling scrolling;
  protected final Effects effects = new Effects();
  /**
   * Offset of the component inside its effect area, written by getBoundsEffecting2D and read by
   * createComponentEffecting, so the effect bounds must be computed before effect painting.
   */
  protected volatile float componentEffectingX;
  protected volatile float componentEffectingY;

  /**
   * Id of an object in the window's registry; the two fields below cache its lookup and setTarget
   * resets them.
   */
  protected String target;
  protected Component targetComponent;
  protected java.lang.Object targetObject;
  /**
   * When set, Tab and Shift+Tab in keyPressed move focus forward or backward before the keydown
   * handler runs.
   */
  protected boolean transfersFocus;

  /**
   * Starts visible, enabled, auto-laid-out, bottom-up validated, horizontal, with no view and the
   * default cursor.
   */
  public Component(){
    super();
    this.visible = true;
    this.enabled = true;
    this.auto = true;
    this.validateTopDown = false;
    this.orientation = Orientation.HORIZONTAL;
    this.view = View.None;
    this.setCursor(Cursor.DEFAULT);
    // The label joins the class name and the encoded identity hash with a slash.
    this.identity = System.identityHashCode(this);
    this.identityString = getClass().getName() + '/' + Hex.Encode(this.identity);
  }

  @Override
  public Component clone(){
    return (Component)super.clone();
  }

  /**
   * Tears down this component and its whole subtree: drops the reflector, parent, application,
   * handlers, drag and drop hooks and mouse references, destroys each child, then empties the
   * child list. close calls this after removing the component from its parent.
   */
  public void destroy(){
    Reflector reflect = this.reflect;
    if(null != reflect){
      // Cleared before destroying, so a later getReflect builds a fresh reflector rather than
      // returning the destroyed one.
      this.reflect = null;
      reflect.destroy();
    }
    this.parent = null;
    this.application = null;
    this.effects.destroy();
    this.fOnload = null;
    this.fOnunload = null;
    this.fOnclick = null;
    this.fOndblclick = null;
    this.fOnmousedown = null;
    this.fOnmouseup = null;
    this.fOnmouseover = null;
    this.fOnmousemove = null;
    this.fOnmouseout = null;
    this.fOnfocus = null;
    this.fOnblur = null;
    this.fOnkeypress = null;
    this.fOnkeydown = null;
    this.fOnkeyup = null;
    this.fOnsubmit = null;
    this.fOnreset = null;
    this.fOnselect = null;
    this.fOnchange = null;
    this.fResponse = null;
    this.fRequest = null;
    this.fReader = null;
    this.fWriter = null;
    this.dragSource = null;
    this.dropTarget = null;
    this.mouseOverComponent = null;
    this.mouseDownComponent = null;
    // Each child clears its own parent link in its destroy before the list is emptied.
    for(Component child : this){
      child.destroy();
    }
    super.clear();
    this.scrolling = null;
  }

  /*
   * XML Attributes
   */
  public final Reflector getReflect(){
    // Creates the reflector on first use; the Relative accessors below and getStyle all go through
    // here, so calling any of them ensures one exists.
    Reflector reflect = this.reflect;
    if(null != reflect)
      return reflect;
    reflect = new Reflector(this);
    this.reflect = reflect;
    return reflect;
  }

  public final boolean hasRelative(String name){
    return getReflect().hasRelative(name);
  }

  public final Relative getRelative(String name){
    return getReflect().getRelative(name);
  }

  public Relative setRelative(String name, String desc){
    return getReflect().setRelative(name, desc);
  }

  public final Number getRelativeValue(String name, Number def){
    return getReflect().getRelativeValue(name, def);
  }

  public final void dropRelative(String name){
    getReflect().dropRelative(name);
  }

  public final java.util.Iterator<String> relatives(){
    return getReflect().relatives();
  }

  /*
   * XML 
   */
  public final void startElement(Reflector reflect){
    // Accepts the reflector built by the XML reader only while none exists; a second call, or one
    // after getReflect has created a reflector, throws IllegalStateException.
    if(null == this.reflect){
      this.reflect = reflect;
    }else{
      throw new IllegalStateException();
    }
  }

  /**
   * Components become children and solveno Objects go to the window's object list; other child types
   * are ignored.
   */
  public final void startElement(solveno.Component child){
    if(child instanceof Component){
      Component comp = (Component)child;
      this.add(comp);
    }else if(child instanceof Object){
      // getWindow gives null outside a window, so this branch needs the parent chain to reach a
      // Window.
      this.getWindow().getObjects().add((Object)child);
    }
  }

  public void endElement(){
  }

  /*
   * Children
   */
  public final Component getParent(){
    return this.parent;
  }

  /**
   * Detaching with null first clears focus if the focused component is this one or inside this
   * subtree, so focus never stays on a detached branch. A non-null parent that is not a Component
   * throws IllegalStateException carrying its class name.
   */
  public void setParent(solveno.Component parent){
    if(parent == null){
      if(this.isFocused() || this.isAncestor(GetFocusedComponent())){
        ClearFocus();
      }
    } 
    if(null == parent || parent instanceof Component){
      this.parent = (Component)parent;
    }else{
      throw new IllegalStateException(parent.getClass().getName());
    }
  }

  /**
   * @return this, as the list of children
   */
  public final List<Component> getChildren(){
    return this;
  }

  public final boolean hasChildren(){
    // Counts direct children only.
    return (0 < this.getLength());
  }

  public final boolean hasNotChildren(){
    return (1 > this.getLength());
  }

  public final boolean hasEffects(){
    return (0 < this.effects.getLength());
  }

  public final boolean hasNotEffects(){
    return (1 > this.effects.getLength());
  }

  /**
   * Links the child to this parent before inserting it, then invalidates this component and every
   * ancestor. A null child is ignored and returns -1.
   */
  public final int add(Component child){
    if(null != child){
      child.setParent(this);
      int re = super.add(child);
      this.invalidate(); 
      return re;
    }else{
      return -1;
    }
  }

  /**
   * Clears the child's parent link first, which drops focus held inside the child's subtree, then
   * removes it and invalidates up the chain; null returns -1.
   */
  public final int remove(Component child){
    if(null != child){
      child.setParent(null);
      int re = super.remove(child);
      this.invalidate();
      return re;
    }
    return -1;
  }

  /*
   * Alerts 
   */
  public final Alert alert(Alert.MessageType type, String message){
    // Builds an alert and starts it in this component's scene with the scene properties; an
    // IOException during startup is printed and rethrown unchecked, carrying the message type's
    // name.
    try{
      Alert alert = new Alert(type, message);
      alert.startup(this.getScene(), this.getProperties()); 
      return alert;
    }catch(IOException exc){
      exc.printStackTrace();
      throw new RuntimeException(type.toString());
    }
  }

  /**
   * Same as the message form, but the Throwable is kept as the cause of the unchecked exception.
   */
  public final Alert alert(Alert.MessageType type, Throwable thrown){
    try{
      Alert alert = new Alert(type, thrown);
      alert.startup(this.getScene(), this.getProperties());
      return alert;
    }catch(IOException exc){
      exc.printStackTrace();
      throw new RuntimeException(type.toString(), thrown);
    }
  }

  /**
   * Shorthands that fix the message type; each needs an enclosing scene for the alert to start in.
   */
  public final Alert alertStop(String message){
    return this.alert(Alert.MessageType.Stop, message);
  }

  public final Alert alertStop(Throwable thrown){
    return this.alert(Alert.MessageType.Stop, thrown);
  }

  public final Alert alertGo(String message){
    return this.alert(Alert.MessageType.Go, message);
  }

  public final Alert alertGo(Throwable thrown){
    return this.alert(Alert.MessageType.Go, thrown);
  }

  public final Alert alertTimeout(String message){
    return this.alert(Alert.MessageType.Timeout, message);
  }

  public final Alert alertTimeout(Throwable thrown){
    return this.alert(Alert.MessageType.Timeout, thrown);
  }

  public final Alert alertBroken(String message){
    return this.alert(Alert.MessageType.Broken, message);
  }

  public final Alert alertBroken(Throwable thrown){
    return this.alert(Alert.MessageType.Broken, thrown);
  }

  /*
   * Open/Close Windows
   */
  public final Window open(String url) throws IOException {
    // Resolves the name against the nearest document base, or the scene's resolution, before
    // loading.
    return this.open(this.getInputURL(url));
  }

  public final Window open(String id, String url) throws IOException {
    return this.open(id, this.getInputURL(url));
  }

  public final Window open(URL url) throws IOException {
    return this.open(null, url);
  }

  /**
   * Reads a Window from the URL with a WTKX reader tied to this scene and its properties, keeps
   * the reader as the window's resolver, then opens it in the scene. With an id, any object
   * registered under it is closed first and the new window takes its place, so opening under the
   * same id replaces the old window; registering needs this component inside a window.
   */
  public final Window open(String id, URL url) throws IOException {
    Scene scene = this.getScene();
    Dictionary<String,String> properties = this.getProperties();
    WTKX reader = new WTKX(scene, properties);
    Window window = (Window)reader.readObject(url);
    window.setResolver(reader);
    if(null != id){
      this.close(id); 
      this.setObjectById(id, window);
    }
    window.open(scene);
    return window;
  }

  /**
   * Same sequence as opening from a URL, but the window is read from a stream, for content that
   * has no address.
   */
  public final Window open(String id, InputStream content) throws IOException {
    Scene scene = this.getScene();
    Dictionary<String,String> properties = this.getProperties();
    WTKX reader = new WTKX(scene, properties);
    Window window = (Window)reader.readObject(content);
    window.setResolver(reader);
    if(null != id){
      this.close(id); 
      this.setObjectById(id, window);
    }
    window.open(scene);
    return window;
  }

  /**
   * Attaches a root component to the scene: allowed when it has no parent, or when its parent is
   * this scene but it is not yet in the scene's list. Focus is cleared before adding. A null scene
   * throws IllegalArgumentException; a component already placed elsewhere throws
   * IllegalStateException.
   */
  protected final void open(Scene scene){
    if(null != scene){
      if(null == this.parent || ((scene == this.parent) && (0 > scene.indexOf(this)))){
        ClearFocus();
        scene.add(this);
        return;
      }
    }else{
      throw new IllegalArgumentException();   
    }
    throw new IllegalStateException("This component is in a scene graph."); 
  }

  /**
   * Clears focus, fires the unload handler, removes this from its parent and destroys it; the
   * finally block destroys even when the handler or removal throws. A component with no parent
   * only loses global focus.
   */
  public final void close(){ 
    ClearFocus();
    Component parent = this.parent;
    if(null != parent){
      try{
        this.onunload(this);
        parent.remove(this);
      }finally{
        this.destroy();
      }
    }
  }

  /**
   * Unregisters the id from the window first, then closes the object only if it is a component;
   * any other object is just dropped from the registry.
   */
  public final void close(String id){
    java.lang.Object object = this.removeObjectById(id);
    if(object instanceof Component){
      Component component = (Component)object;
      component.close();
    }
  }
  
  /*
   * Update Operations
   */
  public final Component updateAppend(String id, String at, String with){
    // Looks up a component by window id and delegates to it; an id that is missing or names a
    // non-component returns null. The three id-based updates below behave the same way.
    java.lang.Object object = this.getObjectById(id);
    if(object instanceof Component){
      Component component = (Component)object;
      return component.updateAppend(at, with);
    }
    return null;
  }

  public final Component updateInsert(String id, String at, int idx, String with){
    java.lang.Object object = this.getObjectById(id);
    if(object instanceof Component){
      Component component = (Component)object;
      return component.updateInsert(at, idx, with);
    }
    return null;
  }

  public final Component updateReplace(String id, String at, String search, String with){
    java.lang.Object object = this.getObjectById(id);
    if(object instanceof Component){
      Component component = (Component)object;
      return component.updateReplace(at, search, with);
    }
    return null;
  }

  public final Component updateDelete(String id, String at, int start, int end){
    java.lang.Object object = this.getObjectById(id);
    if(object instanceof Component){
      Component component = (Component)object;
      return component.updateDelete(at, start, end);
    }
    return null;
  }

  /**
   * Appends to the attribute named at. A Value is edited in place through its string form, any
   * other object is replaced by its string plus the suffix, and a missing attribute is set to
   * with. Example: abc appended with d becomes abcd. A reflector must already exist, since the
   * field is read directly.
   */
  public final Component updateAppend(String at, String with){
    Reflector reflector = this.reflect;
    java.lang.Object value = reflector.get(at);
    if(null != value){
      if(value instanceof Value){
        Value bvalue = (Value)value;
        String string = bvalue.toString();
        string += with;
        bvalue.fromString(string);
      }else{
        String string = value.toString();
        string += with;
        reflector.put(at, string);
      }
    }else{
      reflector.put(at, with);
    }
    return this;
  }

  /**
   * Inserts with at character index idx, so abc with X at 1 becomes aXbc. An index outside the
   * string makes StringBuilder throw StringIndexOutOfBoundsException; a missing attribute stays
   * missing.
   */
  public final Component updateInsert(String at, int idx, String with){
    Reflector reflector = this.reflect;
    java.lang.Object value = reflector.get(at);
    if(null != value){
      if(value instanceof Value){
        Value bvalue = (Value)value;
        StringBuilder string = new StringBuilder(bvalue.toString());
        string.insert(idx, with);
        bvalue.fromString(string.toString());
      }else{
        StringBuilder string = new StringBuilder(value.toString());
        string.insert(idx, with);
        reflector.put(at, string.toString());
      }
    }
    return this;
  }

  /**
   * Replaces only the first occurrence of search, so abcb with b replaced by YY becomes aYYcb.
   * When search is absent a Value is left untouched, while another object is stored back as its
   * unchanged string.
   */
  public final Component updateReplace(String at, String search, String with){
    Reflector reflector = this.reflect;
    java.lang.Object value = reflector.get(at);
    if(null != value){
      if(value instanceof Value){
        Value bvalue = (Value)value;
        StringBuilder string = new StringBuilder(bvalue.toString());
        int start = string.indexOf(search);
        if(-1 < start){
          int end = start + search.length();
          string.replace(start, end, with);
          bvalue.fromString(string.toString());
        }
      }else{
        StringBuilder string = new StringBuilder(value.toString());
        int start = string.indexOf(search);
        if(-1 < start){
          int end = start+search.length();
          string.replace(start, end, with);
        }
        reflector.put(at, string.toString());
      }
    }
    return this;
  }

  /**
   * Removes characters from start up to but not including end, so abcd with 1 and 3 becomes ad.
   * StringBuilder clamps an end past the length and throws for a start beyond it or above end.
   */
  public final Component updateDelete(String at, int start, int end){
    Reflector reflector = this.reflect;
    java.lang.Object value = reflector.get(at);
    if(null != value){
      if(value instanceof Value){
        Value bvalue = (Value)value;
        StringBuilder string = new StringBuilder(bvalue.toString());
        string.delete(start, end);
        bvalue.fromString(string.toString());
      }else{
        StringBuilder string = new StringBuilder(value.toString());
        string.delete(start, end);
        reflector.put(at, string.toString());
      }
    }
    return this;
  }

  /**
   * Returns the live effects list, so changes show at the next layout and paint.
   */
  public final List<Effect> getEffects(){
    return this.effects;
  }

  /*
   * Resolving
   */
  public Scene getScene(){
    // Walks up from this component itself, so a Scene returns itself; null when no Scene is above.
    // getWindow and getForm follow the same walk for their types.
    Component component = this;
    while((component != null) && !(component instanceof Scene)){
      component = component.parent;
    }
    return (Scene)component;
  }

  public Window getWindow(){
    Component component = this;
    while((component != null) && !(component instanceof Window)){
      component = component.parent;
    }
    return (Window)component;
  }

  public Form getForm(){
    Component component = this;
    while((component != null) && !(component instanceof Form)){
      component = component.parent;
    }
    return (Form)component;
  }

  /**
   * The screen, properties, scene application, host container and host component all come from the
   * enclosing scene and are null outside one.
   */
  public Screen getScreen(){
    Scene scene = this.getScene();
    if(null != scene)
      return scene.getScreen();
    else
      return null;
  }

  public Dictionary<String,String> getProperties(){
    Scene scene = this.getScene();
    if(null != scene)
      return scene.getProperties();
    else
      return null;
  }

  public final Application getApplication(){
    return this.application;
  }

  public final Application getSceneApplication(){
    Scene scene = this.getScene();
    if(null != scene)
      return scene.getApplication();
    else
      return null;
  }

  public java.awt.Container getHostContainer(){
    Scene scene = this.getScene();
    if(null != scene)
      return scene.getHostContainer();
    else
      return null;
  }

  public java.awt.Component getHostComponent(){
    Scene scene = this.getScene();
    if(null != scene)
      return scene.getHostComponent();
    else
      return null;
  }

  /**
   * The resolver stored by open on the enclosing window; null outside a window.
   */
  public Resolver getResolver(){
    Window window = this.getWindow();
    if(null != window)
      return window.getResolver();
    else
      return null;
  }

  /**
   * The id registry lives on the enclosing window, so every component in a window shares one
   * namespace. Lookups and removals outside a window return null, while setObjectById throws
   * IllegalStateException.
   */
  public java.lang.Object getObjectById(String id){
    Window window = this.getWindow();
    if(null != window){
      return window.getObjectById(id);
    }
    return null;
  }

  public void setObjectById(String id, java.lang.Object value){
    Window window = this.getWindow();
    if(null != window){
      window.setObjectById(id, value);
    }else{
      throw new IllegalStateException();
    }
  }

  public java.lang.Object removeObjectById(String id){
    Window window = this.getWindow();
    if(null != window){
      return window.removeObjectById(id);
    }
    return null;
  }

  /**
   * Unlike the accessors above, these two dereference the scene directly and so need this
   * component to be inside one.
   */
  public ResourceCacheDictionary getResourceCache(){
    return this.getScene().getResourceCache();
  }

  public Robot getRobot() throws AWTException {
    return this.getScene().getRobot();
  }

  public final String getId(){
    return this.id;
  }

  public final void setId(String id){
    this.id = id;
  }

  /**
   * True when this component or any ancestor has a document base set.
   */
  public boolean hasDocumentBase(){
    if(null != this.documentBase){
      return true;
    }else{
      Component parent = this.parent;
      if(null != parent)
        return parent.hasDocumentBase();
      else
        return false;
    }
  }

  /**
   * Returns the nearest document base found walking up from this component, or null.
   */
  public URL getDocumentBase(){
    URL documentBase = this.documentBase;
    if(null == documentBase){
      Component parent = this.parent;
      if(null != parent)
        return parent.getDocumentBase();
    }
    return documentBase;
  }

  public final void setDocumentBase(URL documentBase){
    this.documentBase = documentBase;
  }

  /**
   * Opens the resolved URL; returns null when the name cannot be resolved.
   */
  public final InputStream getInputStream(String filename) throws IOException {
    URL url = this.getInputURL(filename);
    if(null != url)
      return url.openStream();
    else
      return null;
  }

  /**
   * Resolves filename against the nearest document base. With no base, or a malformed result (the
   * error is printed), the scene's own resolution is tried; the scene != this check keeps a scene
   * from calling itself again.
   */
  public URL getInputURL(String filename){
    if(this.hasDocumentBase()){
      URL documentBase = this.getDocumentBase();
      try{
        return new URL(documentBase, filename);
      }catch(MalformedURLException exc){
        exc.printStackTrace();
      }
    }
    Scene scene = this.getScene();
    if(null != scene && scene != this)
      return scene.getInputURL(filename);
    else
      return null;
  }

  /*
   * Bounds
   */
  public final float getX(){
    return this.x;
  }
  
  /**
   * Zero counts as unset, and the auto layout treats an x of 0 as a position to compute.
   */
  public final boolean hasX(){
    return (0f != this.x);
  }

  public final void setX(float x){
    this.x = x;
  }

  /**
   * Parses a number; the word auto instead marks the position for auto layout and leaves x
   * unchanged, and any other non-number rethrows NumberFormatException. Null is ignored. The y,
   * width and height string setters follow the same rule.
   */
  public final void setX(String string){
    if(null != string){
      try{
        this.x = Float.parseFloat(string);
      }catch(NumberFormatException exc){
        if("auto".equals(string)){
          this.autoPosX = true;
        }else{
          throw exc; 
        }
      }
    }
  }

  /**
   * Truncates toward zero, as getBounds does, so 10.9 gives 10.
   */
  public final int getIntX(){
    return (int)this.x;
  }

  public final float getY(){
    return this.y;
  }

  public final boolean hasY(){
    return (0f != this.y);
  }

  public final void setY(float y){
    this.y = y;
  }

  public final void setY(String string){
    if(null != string){
      try{
        this.y = Float.parseFloat(string);
      }catch(NumberFormatException exc){
        if("auto".equals(string)){
          this.autoPosY = true;
        }else{
          throw exc; 
        }
      }
    }
  }

  public final int getIntY(){
    return (int)this.y;
  }

  /**
   * Nonzero width, whether set explicitly or assigned by the auto layout.
   */
  public boolean hasWidth(){
    return ((0f != this.width));
  }
  
  /**
   * True only for a nonzero width not marked for auto sizing, so the horizontal layout keeps it
   * instead of computing a share.
   */
  public boolean hasWidthAuto(){
    return ((0f != this.width) && (!this.autoDimW));
  }
  
  public float getWidth(){
    return this.width;
  }

  /**
   * Negative widths are ignored; unlike setSize this does not invalidate.
   */
  public final void setWidth(float w){
    if(0f <= w){
      this.width = w;
    }
  }
  
  public final void setWidth(String string){
    if(null != string){
      try{
        this.width = Float.parseFloat(string);
      }catch(NumberFormatException exc){
        if("auto".equals(string)){
          this.autoDimW = true;
        }else{
          throw exc; 
        }
      }
    }
  }

  public final int getIntWidth(){
    return (int)this.width;
  }

  /**
   * Zero for a root component.
   */
  public final float getParentInnerWidth(){
    Component parent = this.parent;
    if(null == parent)
      return 0f;
    else
      return parent.getInnerWidth();
  }

  /**
   * Inner width is the width less horizontal padding; an unset width of zero borrows the parent's
   * inner width first, recursively. Example: width 0, parent inner width 180 and padding 10 and 10
   * give 160.
   */
  public final float getInnerWidth(){
    float width = this.width;
    if(0f == width)
      width = this.getParentInnerWidth();
    return width-this.getPaddingHorizontal();
  }

  public float getHeight(){
    return this.height;
  }

  public boolean hasHeight(){
    return (0f != this.height);
  }

  public boolean hasHeightAuto(){
    return ((0f != this.height) && (!this.autoDimH));
  }
  
  public final void setHeight(float h){
    if(0f <= h){
      this.height = h;
    }
  }

  public final void setHeight(String string){
    if(null != string){
      try{
        this.height = Float.parseFloat(string);
      }catch(NumberFormatException exc){
        if("auto".equals(string)){
          this.autoDimH = true;
        }else{
          throw exc; 
        }
      }
    }
  }

  public final int getIntHeight(){
    return (int)this.height;
  }

  public final float getParentInnerHeight(){
    Component parent = this.parent;
    if(null == parent)
      return 0f;
    else
      return parent.getInnerHeight();
  }

  public final float getInnerHeight(){
    float height = this.height;
    if(0f == height)
      height = this.getParentInnerHeight();
    return height-this.getPaddingVertical();
  }

  /**
   * Integer views truncate each float; getBounds2D keeps the exact values used for hit testing.
   */
  public final Dimension getSize(){
    return new Dimension((int)this.width, (int)this.height);
  }

  public final Rectangle getBounds(){
    return new Rectangle((int)this.x, (int)this.y, (int)this.width, (int)this.height);
  }

  public final Rectangle2D.Float getBounds2D(){
    return new Rectangle2D.Float(this.x, this.y, this.width, this.height);
  }

  /**
   * Content rectangle in this component's own coordinates, starting at the top-left padding
   * corner. Example: size 100 by 50 with padding 5 on every side gives (5, 5, 90, 40).
   */
  public final Rectangle2D.Float getBoundsInside(){
    float x = this.padding.left;
    float y = this.padding.top;
    float w = this.width, h = this.height;
    if(0f < w){
      w -= (this.padding.left + this.padding.right);
    }else{
      w = (this.padding.left + this.padding.right);
    }
    if(0f < h){
      h -= (this.padding.top + this.padding.bottom);
    }else{
      h = (this.padding.top + this.padding.bottom);
    }
    return new Rectangle2D.Float(x, y, w, h);
  }

  /**
   * The outline is one pixel smaller on each axis, so a stroke along it stays inside width by
   * height.
   */
  public Shape getBorderOutline(){
    return new Rectangle2D.Float(0f, 0f, (this.width - 1f), (this.height - 1f));
  }

  /**
   * Integer form of getBoundsEffecting2D, with the same update of the effecting offsets.
   */
  public final Rectangle getBoundsEffecting(){
    Rectangle2D.Float r2 = this.getBoundsEffecting2D();
    return new Rectangle((int)r2.x, (int)r2.y, (int)r2.width,(int) r2.height);
  } 

  /**
   * Asks the effects for the area they cover around a rectangle at the origin with this
   * component's size, records how far that area reaches left and up as componentEffectingX and Y,
   * then shifts it into parent coordinates. Example: an area starting at (-4, -2) with the
   * component at (30, 40) gives offsets 4 and 2 and bounds starting at (26, 38).
   */
  public final Rectangle2D.Float getBoundsEffecting2D(){
    Rectangle2D.Float bounds = this.effects.getBounds2D(this, new Rectangle2D.Float(0f, 0f, this.width, this.height));
    float ex = bounds.x;
    float ey = bounds.y;
    if(0f == ex)
      this.componentEffectingX = 0f;
    else
      this.componentEffectingX = -ex;
    if(0f == ey)
      this.componentEffectingY = 0f;
    else
      this.componentEffectingY = -ey; 
    bounds.x += this.x;
    bounds.y += this.y;
    return bounds;
  } 

  public final void setSize(Dimension size){
    if(null != size){ 
      this.setSize(size.width, size.height);
    }
  }

  /**
   * Rejects negative sizes with IllegalArgumentException, unlike setWidth and setHeight which
   * ignore them, and invalidates only when a value actually changes.
   */
  public final void setSize(float width, float height){
    if(width < 0f){
      throw new IllegalArgumentException("width is negative.");
    }
    if(height < 0f){
      throw new IllegalArgumentException("height is negative.");
    }
    float previousWidth = this.width, previousHeight = this.height;
    if((width != previousWidth) || (height != previousHeight)){
      this.width = width;
      this.height = height;
      this.invalidate();
    }
  }
 
  /**
   * Adds the current padding so the content area gets the requested size; example: inner 80 with
   * padding 10 and 10 sets width 100.
   */
  public final void setInnerWidth(float w){
    this.setWidth(w + this.getPaddingHorizontal());
  }

  public final void setInnerHeight(float h){
    this.setHeight(h + this.getPaddingVertical());
  }

  public final void setInnerSize(float w, float h){
    this.setSize(w + this.getPaddingHorizontal(), h + this.getPaddingVertical());
  }

  public final Point getLocation(){
    return new Point((int)this.x, (int)this.y);
  }

  public final Point2D.Float getLocation2D(){
    return new Point2D.Float(this.x, this.y);
  }

  /**
   * Invalidates up the chain only on a real change. layoutAuto places components through setX and
   * setY, which do not invalidate, so layout passes do not come through here.
   */
  public void setLocation(float x, float y){
    float previousX = this.x, previousY = this.y;
    if((previousX != x) || (previousY != y)){
      this.x = x;
      this.y = y;
      this.invalidate();
    }
  }

  public final void setLocation(Point location){
    if(null != location){
      this.setLocation(location.x, location.y);
    }
  }

  public final void setLocation(Point2D.Float location){
    if(null != location){
      this.setLocation(location.x, location.y);
    }
  }

  public final boolean isVisible(){
    return this.visible;
  }

  public final boolean isNotVisible(){
    return !this.visible;
  }

  /**
   * Hiding first drops focus held by this component or its subtree and sends a mouse-out if the
   * pointer is over it, so nothing hidden keeps focus or hover. Showing invalidates so the next
   * validate lays it out; hiding does not.
   */
  public final void setVisible(boolean visible){
    if(this.visible != visible){
      if(!visible){
        if(this.isFocused() || this.containsFocus()){
          ClearFocus();
        }
        if(this.mouseOver){
          this.mouseOut();
        }
      }
      this.visible = visible;
      if(visible)
        this.invalidate();
    }
  }

  public final boolean isFloat(){
    return this.floating;
  }

  public final void setFloat(boolean floating){
    this.floating = floating;
  }

  /**
   * Any text other than true, in any letter case, clears the flag, null included.
   */
  public final void setFloat(String floating){
    this.floating = "true".equalsIgnoreCase(floating);
  }

  public final boolean isDisplayable(){
    return this.display.isNotNone();
  }

  /**
   * In layout means displayed and not floating; floating components are skipped wherever the auto
   * layout sums or chains siblings.
   */
  public final boolean isInLayout(){
    return (!this.floating && this.display.isNotNone());
  }

  public final boolean isCentered(){
    return this.centered;
  }

  public final boolean isNotCentered(){
    return !this.centered;
  }

  /**
   * Can only switch centring on, once: false, or true when already centred, throws
   * IllegalStateException.
   */
  public final void setCentered(boolean enable){
    if(enable && !this.centered){
      this.centered = enable;
    }else{
      throw new IllegalStateException("Enable once only.");
    }
  }

  /**
   * Returns the current font. If none has been set explicitly, the font
   * of its parent is returned. If none of its ancestors has a font
   * <code>null</code> is returned.
   *
   * @return bold, italic, serif, etc
   */
  public Font getFont(){
    Font font = this.font;
    if(null == font){
      Component parent = this.parent;
      if(null != parent)
        return parent.getFont();
    }
    return font;
  }

  /**
   * Builds metrics from this component's own font through the default toolkit and caches them;
   * with no own font the nearest ancestor's metrics are returned and nothing is cached here.
   */
  public FontMetrics getFontMetrics(){
    FontMetrics fontMetrics = this.fontMetrics;
    if(null == fontMetrics){
      Font font = this.font;
      if(null != font){
        fontMetrics = Toolkit.getDefaultToolkit().getFontMetrics(font);
        this.fontMetrics = fontMetrics;
      }else{
        Component parent = this.parent;
        if(null != parent)
          return parent.getFontMetrics();
      }
    }
    return fontMetrics;
  }

  /**
   * Null is ignored, so a font once set cannot be cleared back to inheriting; a new font drops the
   * cached metrics.
   */
  public final void setFont(Font font){
    if(null != font){
      this.font = font;
      this.fontMetrics = null;
    }
  }

  /**
   * Trims, then turns spaces into hyphens before Font.decode, so Serif bold 14 is read as
   * Serif-bold-14.
   */
  public final void setFont(String string){
    if(null != string){
      string = string.trim().replace(' ','-');
      this.setFont(Font.decode(string));
    }
  }

  /**
   * Returns the current color. If none has been set explicitly, the color
   * of its parent is returned. If none of its ancestors has a color
   * <code>null</code> is returned.
   *
   * @return black, blue, etc
   */
  public Color getColor(){
    Color color = this.color;
    if(null == color){ 
      Component parent = this.parent;
      if(null != parent)
        return parent.getColor();
    }
    return color;
  }

  /**
   * Replaces the stored colour of the nearest component that has one, this or an ancestor, with a
   * darker one and returns it. Repeated calls keep darkening, and a change on an ancestor shows in
   * every descendant inheriting from it. Null when no component up the chain has a colour.
   */
  public Color darkenColor(){
    if(null == this.color){
      Component parent = this.parent;
      if(null != parent)
        return parent.darkenColor();
      else
        return null;
    }else{
      return this.color = this.color.darker();
    }
  }

  /**
   * Mirror of darkenColor using Color.brighter.
   */
  public Color brightenColor(){
    if(null == this.color){
      Component parent = this.parent;
      if(null != parent)
        return parent.brightenColor();
      else
        return null;
    }else{
      return this.color = this.color.brighter();
    }
  }

  /**
   * Null is ignored; the string form decodes through CC and passes its result to this same check.
   */
  public final void setColor(Color color){
    if(null != color){
      this.color = color;
    }
  }

  public final void setColor(String string){
    if(null != string){
      this.setColor(CC.Decode(string));
    }
  }

  /**
   * Background and selection colours inherit from the nearest ancestor that sets one, like
   * getColor.
   */
  public Color getBackgroundColor(){
    Color backgroundColor = this.backgroundColor;
    if(null == backgroundColor){
      Component parent = this.parent;
      if(null != parent)
        return parent.getBackgroundColor();
    }
    return backgroundColor;
  }

  public final void setBackgroundColor(Color backgroundColor){
    if(null != backgroundColor){
      this.backgroundColor = backgroundColor;
    }
  }

  public final void setBackgroundColor(String string){
    if(null != string){
      this.setBackgroundColor(CC.Decode(string));
    }
  }

  public Color getSelectionColor(){
    Color selectionColor = this.selectionColor;
    if(null == selectionColor){
      Component parent = this.parent;
      if(null != parent)
        return parent.getSelectionColor();
    }
    return selectionColor;
  }

  public final void setSelectionColor(Color selectionColor){
    if(null != selectionColor){
      this.selectionColor = selectionColor;
    }
  }

  public final void setSelectionColor(String string){
    if(null != string){
      this.setSelectionColor(CC.Decode(string));
    }
  }

  public final Border getBorder(){
    return this.border;
  }

  /**
   * Installs the border and gives it the focused variant. The first border set creates and caches
   * a focused copy 0.6 wider; later borders reuse that cached copy rather than deriving a new one.
   */
  public final void setBorder(Border b){
    if(null != b){
      this.border = b;
      b.setFocused(this.getBorderFocused(b));
    }
  }

  public final void setBorder(String string){
    if(null != string){
      this.setBorder(new Border(string));
    }
  }

  /**
   * Returns the cached focused border, creating it from b with width raised by 0.6 only when none
   * exists; example: a border of width 1 yields a focused width of 1.6.
   */
  public final Border getBorderFocused(Border b){
    Border f = this.borderFocused;
    if(null != f){
      return f;
    }else{
      f = new Border(b, b.width + 0.6f);
      this.borderFocused = f;
      return f; 
    }
  }

  public final Border getBorderFocused(){
    return this.borderFocused;
  }

  /**
   * Caches the focused border and attaches it to the current border; a later setBorder picks up
   * this cached one for the new border.
   */
  public final void setBorderFocused(Border b){
    if(null != b){
      this.borderFocused = b;
      this.border.setFocused(b);
    }
  }

  public final void setBorderFocused(String string){
    if(null != string){
      this.setBorderFocused(new Border(string));
    }
  }

  public final Insets getPadding(){
    return this.padding;
  }

  /**
   * Replaces the Insets object itself; the per-side setters below then modify that same object in
   * place, which also changes it for any other holder of it.
   */
  public final void setPadding(Insets p){
    if(null != p)
      this.padding = p;
  }

  /**
   * Sets all four sides; negative values are ignored.
   */
  public final void setPadding(int m){
    if(-1 < m){
      this.padding.top = m;
      this.padding.left = m;
      this.padding.bottom = m;
      this.padding.right = m;
    }
  }

  public final void setPadding(String string){
    if(null != string){
      this.setPadding(new Insets(string));
    }
  }

  public final float getPaddingLeft(){
    return this.padding.left;
  }

  public final void setPaddingLeft(float v){
    this.padding.left = v;
  }

  public final float getPaddingRight(){
    return this.padding.right;
  }

  public final void setPaddingRight(float v){
    this.padding.right = v;
  }

  public final float getPaddingTop(){
   return this.padding.top;
  }

  public final void setPaddingTop(float v){
    this.padding.top = v;
  }

  public final float getPaddingBottom(){
   return this.padding.bottom;
  }

  public final void setPaddingBottom(float v){
    this.padding.bottom = v;
  }

  /**
   * Left plus right; every inner size computation uses it, so padding changes alter inner sizes
   * without invalidating.
   */
  public final float getPaddingHorizontal(){
    return (this.padding.left + this.padding.right);
  }

  public final void setPaddingHorizontal(float v){
    this.padding.left = v;
    this.padding.right = v;
  }

  public final float getPaddingVertical(){
    return (this.padding.top + this.padding.bottom);
  }

  public final void setPaddingVertical(float v){
    this.padding.top = v;
    this.padding.bottom = v;
  }

  public final Insets getMargin(){
    return this.margin;
  }

  public final float getMarginTop(){
    return this.margin.top;
  }
  
  public final float getMarginLeft(){
    return this.margin.left;
  }

  public final float getMarginBottom(){
    return this.margin.bottom;
  }

  public final float getMarginRight(){
    return this.margin.right;
  }

  public final void setMarginTop(float v){
    this.margin.top = v;
  }
  
  public final void setMarginLeft(float v){
    this.margin.left = v;
  }

  public final void setMarginBottom(float v){
    this.margin.bottom = v;
  }

  public final void setMarginRight(float v){
    this.margin.right = v;
  }

  public final float getMarginHorizontal(){
    return this.margin.left + this.margin.right;
  }

  public final float getMarginVertical(){
    return this.margin.top + this.margin.bottom;
  }

  public final void setMarginHorizontal(float v){
    this.margin.left = v;
    this.margin.right = v;
  }

  public final void setMarginVertical(float v){
    this.margin.top = v;
    this.margin.bottom = v;
  }

  public final void setMargin(Insets p){
    if(null != p)
      this.margin = p;
  }

  /**
   * Applies to all four sides; values of -1 or less are ignored.
   */
  public final void setMargin(float m){
    if(-1f < m){
      this.margin.top = m;
      this.margin.left = m;
      this.margin.bottom = m;
      this.margin.right = m;
    }
  }

  public final void setMargin(String string){
    if(null != string){
      this.setMargin(new Insets(string));
    }
  }

  public final Orientation getOrientation(){
    return this.orientation;
  }

  /**
   * Invalidates only on a change; the boolean and no-argument setters below assign directly and do
   * not invalidate.
   */
  public final void setOrientation(Orientation o){
    if(o != this.orientation){
      this.orientation = o;
      this.invalidate();
    }
  }

  public final void setOrientation(String orientation){
    this.setOrientation(Orientation.decode(orientation));
  }

  public final boolean isOrientationHorizontal(){
    return (Orientation.HORIZONTAL == this.orientation);
  }

  public final boolean isOrientationVertical(){
    return (Orientation.VERTICAL == this.orientation);
  }

  public final void setOrientationHorizontal(){
    this.orientation = Orientation.HORIZONTAL;
  }
  
  public final void setOrientationHorizontal(boolean b){
    if(b)
      this.orientation = Orientation.HORIZONTAL;
    else
      this.orientation = Orientation.VERTICAL;
  }

  public final void setOrientationVertical(){
    this.orientation = Orientation.VERTICAL;
  }

  public final void setOrientationVertical(boolean b){
    if(b)
      this.orientation = Orientation.VERTICAL;
    else
      this.orientation = Orientation.HORIZONTAL;
  }

  public final boolean isViewNone(){
    return View.None == this.view;
  }

  public final boolean isViewVertical(){
    return View.Vertical == this.view;
  }

  public final boolean isViewHorizontal(){
    return View.Horizontal == this.view;
  }

  public final boolean isViewAuto(){
    return View.Auto == this.view;
  }

  public final View getView(){
    return this.view;
  }

  /**
   * Vertical is the only view mode for which layoutView creates a scroller.
   */
  public final void setView(View o){
    if(o != this.view){
      this.view = o;
      this.invalidate();
    }
  }

  public final void setView(String view){
    this.setView(View.decode(view));
  }

  public final Display getDisplay(){
    return this.display;
  }

  /**
   * Compares by equals, so an equal Display does not invalidate; setDisplayNone and
   * setDisplayBlock edit the current Display in place and do not invalidate either.
   */
  public final void setDisplay(Display o){
    if(!this.display.equals(o)){
      this.display = o;
      this.invalidate();
    }
  }

  public final void setDisplay(String string){
    this.setDisplay(new Display(string));
  }

  public final void setDisplayNone(){
    this.display.setNone();
  }

  public final void setDisplayBlock(){
    this.display.setBlock();
  }

  public final String getTarget(){
    return this.target;
  }

  /**
   * Clears the cached lookups so the next access resolves the new id.
   */
  public final void setTarget(String target){
    this.target = target;
    this.targetComponent = null;
    this.targetObject = null;
  }

  protected final boolean hasTargetComponent(){
    return (null != this.getTargetComponent());
  }

  protected final boolean hasNotTargetComponent(){
    return (null == this.getTargetComponent());
  }

  /**
   * Caches the target only when it resolves to a Component; otherwise each call looks again.
   */
  protected final Component getTargetComponent(){
    Component targetComponent = this.targetComponent;
    if(null == targetComponent){
      java.lang.Object targetObject = this.getTargetObject();
      if(targetObject instanceof Component){
        targetComponent = (Component)targetObject;
        this.targetComponent = targetComponent;
      }
    }
    return targetComponent; 
  }

  protected final boolean hasTargetObject(){
    return (null != this.getTargetObject());
  }

  /**
   * Resolves the target id through the window registry and caches a non-null result; an unresolved
   * id is retried on each call, so a target registered later is still found.
   */
  protected final java.lang.Object getTargetObject(){
    java.lang.Object targetObject = this.targetObject;
    if(null == targetObject){
      String id = this.target;
      if(null != id){
        targetObject = this.getObjectById(id);
        this.targetObject = targetObject;
      } 
    }
    return targetObject;
  }

  /**
   * @return  <code>null</code> aligned
   */
  public final boolean isAlignNone(){
    return (null == this.align);
  }

  /**
   * Null alignment counts as neither vertical nor horizontal, so the isNot forms return true for
   * it.
   */
  public final boolean isAlignVertical(){
    if(null != this.align)
      return ((Align.Top == this.align) || (Align.Bottom == this.align));
    else
      return false;
  }

  public final boolean isNotAlignVertical(){
    if(null != this.align)
      return ((Align.Top != this.align) && (Align.Bottom != this.align));
    else
      return true;
  }

  public final boolean isAlignHorizontal(){
    if(null != this.align)
      return ((Align.Left == this.align) || (Align.Right == this.align));
    else
      return false;
  } 

  public final boolean isNotAlignHorizontal(){
    if(null != this.align)
      return ((Align.Left != this.align) && (Align.Right != this.align));
    else
      return true;
  } 

  public final boolean isAlignLeft(){
    return (Align.Left == this.align);
  }

  public final boolean isNotAlignLeft(){
    return (Align.Left != this.align);
  }

  public final boolean isAlignTop(){
    return (Align.Top == this.align);
  }

  public final boolean isNotAlignTop(){
    return (Align.Top != this.align);
  }

  public final boolean isAlignRight(){
    return (Align.Right == this.align);
  }

  public final boolean isNotAlignRight(){
    return (Align.Right != this.align);
  }

  public final boolean isAlignBottom(){
    return (Align.Bottom == this.align);
  }

  public final boolean isNotAlignBottom(){
    return (Align.Bottom != this.align);
  }

  public final boolean hasAlign(){
    return (null != this.align);
  }

  public final Align getAlign(){
    return this.align;
  }

  /**
   * Invalidates on change.
   */
  public final void setAlign(Align o){
    if(o != this.align){
      this.align = o;
      this.invalidate();
    }
  }

  public final void setAlign(String align){
    this.setAlign(Align.decode(align));
  }

  /**
   * Hit test in this component's coordinates against each child's bounds in reverse list order, so
   * the child painted last is found first. Hidden and display-none children are skipped, and
   * effect bounds are not considered.
   */
  public Component getComponentAt(float x, float y){
    for(Component child : this.inverse()){
      if(child.isVisible() && child.isDisplayable()){
        Rectangle2D.Float bounds = child.getBounds2D();
      
        if(bounds.contains(x, y)){
          return child;
        }
      }
    }
    return null;
  }

  /**
   * Descends by translating the point into each hit child's coordinates; example: a point (50, 20)
   * over a child at (30, 10) continues as (20, 10). Returns the deepest hit, or this when no child
   * is hit.
   */
  public Component getDescendantAt(float x, float y){
    Component component = this.getComponentAt(x, y);
    if(null == component){
      return this;
    }else{
      return component.getDescendantAt(x - component.x, y - component.y);
    }
  }

  /**
   * True when c is this component or lies below it; walks up from c, so the cost grows with c's
   * depth.
   */
  public final boolean isAncestor(Component c){
    while(c != null){
      if(c == this) return true;
      c = c.parent;
    }
    return false;
  }

  /**
   * Adds the offset of each component from this one up to but not including c, turning a point in
   * this component's space into c's space. Example: this at (10, 5) inside a parent at (100, 0)
   * whose parent is c maps (1, 1) to (111, 6). Null when c is null or not on the chain.
   */
  public final Point2D.Float mapPointToAncestor(Component c, float x, float y){
    if(null != c){
      Component component = this;
      while(component != null){
        if(component == c){
          return new Point2D.Float(x, y);
        }else{
          x += component.x; 
          y += component.y; 
          component = component.parent;
        }
      }
    }
    return null;
  }

  /**
   * Inverse of mapPointToAncestor: subtracts the same offsets, turning a point in c's space into
   * this component's space.
   */
  public final Point2D.Float mapPointFromAncestor(Component c, float x, float y){
    if(null != c){
      Component component = this;
      while(component != null){
        if(component == c){
          return new Point2D.Float(x, y);
        }else{
          x -= component.x; 
          y -= component.y; 
          component = component.parent;
        }
      }
    }
    return null;
  }

  /**
   * True only when this component and every ancestor are visible.
   */
  public final boolean isVisibleAncestry(){
    if(this.isVisible()){
      Component component = this.parent;
      while(visible && (null != component)){
        if(component.isNotVisible())
          return false;
        else
          component = component.parent;
      }
    }else{
      return false;
    }
    return true;
  }

  public final boolean isValid(){
    return this.valid;
  }

  /**
   * Marks this and every ancestor invalid, so the next validate from the root reaches the change.
   */
  public void invalidate(){
    this.valid = false;
    Component parent = this.parent;
    if(null != parent){
      parent.invalidate();
    }
  }
  
  /**
   * Lays out the subtree in the order chosen by validateTopDown. The first validate after
   * construction or init also requests focus into this subtree and runs the onload handler, after
   * layout so the handler sees final bounds.
   */
  public void validate(){
    this.valid = false;
    if(this.validateTopDown){
      this.validateTopDown();
    }else{
      this.validateBottomUp();
    }
    if(this.loading){
      this.loading = false;
      this.requestFocus();
      this.onload(this);
    }
  }

  /**
   * Validates displayed children first, then unions their bounds with the content rectangle moved
   * to the origin; if the union is wider or taller than the content area, this component grows to
   * fit before its own layout. Example: content 100 by 50 and a child at (20, 10) sized 120 by 30
   * give a union width of 140, so the inner width becomes 140.
   */
  protected final boolean validateBottomUp(){
    if(this.hasChildren()){
      Rectangle2D.Float sum = this.getBoundsInside();
      // The copy keeps the original content size to compare against after the union.
      Rectangle2D.Float copy = (Rectangle2D.Float)sum.clone();
      // Starting the union at the origin makes its width and height reach the farthest child edge
      // whenever children extend past the content area.
      sum.x = 0f;
      sum.y = 0f;
      for(Component child: this){
        if(child.isDisplayable()){
          child.validate(); 
          sum.add(child.getBounds2D());
        }
      }
      float sw = sum.width, sh = sum.height;
      if(sw > copy.width){
        this.setInnerWidth(sw);
      }
      if(sh > copy.height){
        this.setInnerHeight(sh);
      }
    }
    this.layout();
    this.effects.layout(this);
    this.valid = true;
    return true;
  }

  /**
   * Lays out this component first, so children deriving their slots from its inner size see its
   * final size, then validates each displayed child.
   */
  protected final boolean validateTopDown(){
    this.layout();
    for(Component child: this){
      if(child.isDisplayable()){
        child.validate(); 
      }
    }
    this.effects.layout(this);
    this.valid = true;
    return true;
  }

  /**
   * Asks the parent for this child's horizontal slot; null for a root.
   */
  public final Layout layoutAutoParentHorizontal(Component child){
    final Component parent = this.parent;
    if(null == parent)
      return null;
    else
      return parent.layoutAutoHorizontal(child);
  }

  /**
   * Computes a horizontal position and width for a child of this component, or null if it is not a
   * child. Cases in order: a centred child without horizontal alignment; a relative width; in a
   * horizontal container, a share of the space left by in-layout siblings; otherwise the full
   * inner width at the left padding, less the child's margins.
   */
  public final Layout layoutAutoHorizontal(Component child){
    int cidx = this.indexOf(child);
    if(0 > cidx)
      return null;

    // Centred: width is the relative value (defaulting to inner width less margins), else the
    // child's width, else half the inner width; example: inner 180 and no width gives width 90 at
    // position 45, measured from the left edge without padding.
    if(child.centered && child.isNotAlignHorizontal()){
      float inner = this.getInnerWidth(), dim, pos;
      if(child.hasRelative("width")){
        dim = inner - child.getMarginHorizontal();
        dim = child.getRelativeValue("width", dim).floatValue();
      }else{
        if(child.hasWidth()){
          dim = child.getWidth();
        }else{
          dim = (this.getInnerWidth() / 2f);
        }
      }
      pos = ((inner - dim) / 2f);
      return new Layout(pos, dim);
    }

    // Default slot: starts at left padding plus the child's left margin and spans the inner width
    // less both margins; example: padding 10, inner 180 and margins 5 each give position 15, width
    // 170.
    float innerDim = this.getInnerWidth();
    float ninlinDim = innerDim;
    float ninlinPos = this.padding.left;
    ninlinPos += child.getMarginLeft();
    ninlinDim -= child.getMarginHorizontal();
    // A relative width flows right after the nearest preceding in-layout sibling when it still
    // fits in the inner width. Otherwise it wraps to the start of the line.
    // Its end counts in whole pixels, as painted, so shares that add up to the inner width fit.
    if(child.hasRelative("width")){
      // Relative width less the child's margins; the inner width is the default the relative value
      // falls back to.
      float relDim = child.getRelativeValue("width", innerDim).floatValue() - child.getMarginHorizontal();
      if(child.isNotAlignRight()){
        float inlinePos = ninlinPos;
        Component oc;
        for(int prev = (cidx-1); -1 < prev; --prev){
          oc = this.get(prev);
          if(oc.isInLayout()){
            inlinePos = (oc.x + oc.width) + oc.margin.right + child.margin.left;
            break;
          }
        }
        // Example: the preceding sibling at x 10 with width 90 and no margins, a relative width of
        // 90, left padding 10 and inner width 180 give an end of 100 + 90 = 190, equal to 10 +
        // 180, so the child sits at 100.
        if((int)(inlinePos + relDim) <= this.padding.left + innerDim){
          return new Layout(inlinePos, relDim);
        }else{
          return new Layout(ninlinPos, relDim);
        }
      }else{
        // Right alignment subtracts the child's right margin and this component's own right margin
        // from the free space; padding is not added here.
        float alignPos = (innerDim - relDim) - (child.margin.right + this.margin.right);
        return new Layout(alignPos, relDim);
      }
    }else if(this.isOrientationHorizontal()){
      float inlineDim;
      // An explicit width is kept as is; otherwise the width is what remains after every other
      // in-layout sibling's width and margins. Example: inner 180 and siblings 50 and 30 wide with
      // no margins leave 100.
      if(child.hasWidthAuto()){
        inlineDim = child.getWidth();
      }else{
        inlineDim = ninlinDim;
        Component oc;
        for(int cc = 0, count = this.getLength(); cc < count; ++cc){
          if(cidx != cc){
            oc = this.get(cc);
            if(oc.isInLayout()){
              inlineDim -= (oc.margin.left + oc.width + oc.margin.right);
            }
          }
        }
      }
      // A share of zero or less falls through to the default full-width slot.
      if(0f < inlineDim){
        if(child.isNotAlignRight()){
          float inlinePos;
          Component oc;
          // Unlike the relative case, this tries the end of each earlier in-layout sibling,
          // nearest first, and takes the first that fits, then the line start; with no fit
          // anywhere the default slot below is used.
          for(int prev = (cidx-1); -1 < prev; --prev){
            oc = this.get(prev);
            if(oc.isInLayout()){
              inlinePos = (oc.x + oc.width) + oc.margin.right + child.margin.left;
              if((inlinePos + inlineDim) <= this.padding.left + innerDim){
                return new Layout(inlinePos, inlineDim);
              }
            }
          }
          if((ninlinPos + inlineDim) <= this.padding.left + innerDim){
            return new Layout(ninlinPos, inlineDim);
          }
        }else{
          float alignPos = (innerDim - inlineDim) - (child.margin.right + this.margin.right);
          return new Layout(alignPos, inlineDim);
        }
      }
    }
    // Fallback for vertical containers, non-positive shares and shares that fit nowhere.
    return new Layout(ninlinPos, ninlinDim);
  }

  public final Layout layoutAutoParentVertical(Component child){
    final Component parent = this.parent;
    if(null == parent)
      return null;
    else
      return parent.layoutAutoVertical(child);
  }

  /**
   * Vertical counterpart of layoutAutoHorizontal using heights, top padding and top and bottom
   * margins; the shared-space case applies when this container is vertical.
   */
  public final Layout layoutAutoVertical(Component child){
    int cidx = this.indexOf(child);
    if(0 > cidx)
      return null;

    if(child.centered && child.isNotAlignVertical()){
      float inner = this.getInnerHeight(), dim, pos;
      if(child.hasRelative("height")){
        dim = inner - child.getMarginVertical();
        dim = child.getRelativeValue("height", dim).floatValue();
      }else{
        if(child.hasHeight()){
          dim = child.getHeight();
        }else{
          dim = (this.getInnerHeight() / 2f);
        }
      }
      pos = ((inner - dim) / 2f);
      return new Layout(pos, dim);
    }

    float innerDim = this.getInnerHeight();
    float ninlinDim = innerDim;
    float ninlinPos = this.padding.top;
    ninlinPos += child.getMarginTop();
    ninlinDim -= child.getMarginVertical();
    if(child.hasRelative("height")){
      float relDim = child.getRelativeValue("height", innerDim).floatValue() - child.getMarginVertical();
      if(child.isNotAlignBottom()){
        float inlinePos = ninlinPos;
        Component oc;
        for(int prev = (cidx-1); -1 < prev; --prev){
          oc = this.get(prev);
          if(oc.isInLayout()){
            inlinePos = (oc.y + oc.height) + oc.margin.bottom + child.margin.top;
            break;
          }
        }
        // Truncating the end to whole pixels matches the horizontal rule, so relative heights that
        // add up to the inner height fit.
        if((int)(inlinePos + relDim) <= this.padding.top + innerDim){
          return new Layout(inlinePos, relDim);
        }else{
          return new Layout(ninlinPos, relDim);
        }
      }else{
        float alignPos = (innerDim - relDim) - (child.margin.bottom + this.margin.bottom);
        return new Layout(alignPos, relDim);
      }
    }else if(this.isOrientationVertical()){
      float inlineDim;
      if(child.hasHeightAuto()){
        inlineDim = child.getHeight();
      }else{
        inlineDim = ninlinDim;
        Component oc;
        for(int cc = 0, count = this.getLength(); cc < count; ++cc){
          if(cidx != cc){
            oc = this.get(cc);
            if(oc.isInLayout()){
              inlineDim -= (oc.margin.top + oc.height + oc.margin.bottom);
            }
          }
        }
      }
      if(0f < inlineDim){
        if(child.isNotAlignBottom()){
          float inlinePos;
          Component oc;
          for(int prev = (cidx-1); -1 < prev; --prev){
            oc = this.get(prev);
            if(oc.isInLayout()){
              inlinePos = (oc.y + oc.height) + oc.margin.bottom + child.margin.top;
              if((inlinePos + inlineDim) <= this.padding.top + innerDim){
                return new Layout(inlinePos, inlineDim);
              }
            }
          }
          if((ninlinPos + inlineDim) <= this.padding.top + innerDim){
            return new Layout(ninlinPos, inlineDim);
          }
        }else{
          float alignPos = (innerDim - inlineDim) - (child.margin.bottom + this.margin.bottom);
          return new Layout(alignPos, inlineDim);
        }
      }
    }
    return new Layout(ninlinPos, ninlinDim);
  }

  /**
   * A position is computed when the component is in layout and was marked auto, is still 0, or has
   * a relative x. Because the flag feeds its own recomputation, once set it stays set while the
   * component remains in layout.
   */
  protected boolean layoutAutoPosX(){
    return (this.isInLayout() && (this.autoPosX || (0 == this.x) || this.hasRelative("x")));
  }

  protected boolean layoutAutoPosY(){
    return (this.isInLayout() && (this.autoPosY || (0 == this.y) || this.hasRelative("y")));
  }

  protected boolean layoutAutoDimW(){
    return (this.isInLayout() && (this.autoDimW || (0 == this.width) || this.hasRelative("width")));
  }

  protected boolean layoutAutoDimH(){
    return (this.isInLayout() && (this.autoDimH || (0 == this.height) || this.hasRelative("height")));
  }

  /**
   * Override point; the default applies the auto layout and is reached from both validation
   * orders.
   */
  public void layout(){
    this.layoutAuto();
  }

  /**
   * Refreshes the four auto flags, then asks the parent for a vertical and then a horizontal slot
   * and applies only the flagged parts. A parent is needed whenever a flag is set, because the
   * slot comes from it. The float setters used here do not invalidate, so a layout pass does not
   * re-mark the tree.
   */
  protected final void layoutAuto(){
    if(this.auto){
      this.autoPosX = this.layoutAutoPosX();
      this.autoPosY = this.layoutAutoPosY();
      this.autoDimW = this.layoutAutoDimW();
      this.autoDimH = this.layoutAutoDimH();
      if(this.autoDimH || this.autoPosY){
        Layout layout = this.layoutAutoParentVertical(this);
        if(this.autoPosY){
          this.setY(layout.pos);
          if(this.autoDimH){
            this.setHeight(layout.dim);
          }
        }else if(this.autoDimH){
          this.setHeight(layout.dim);
        }
      }
      if(this.autoDimW || this.autoPosX){
        Layout layout = this.layoutAutoParentHorizontal(this);
        if(this.autoPosX){
          this.setX(layout.pos);
          if(this.autoDimW){
            this.setWidth(layout.dim);
          }
        }else if(this.autoDimW){
          this.setWidth(layout.dim);
        }
      }
    }
  }

  /**
   * For a vertical view, compares the content rectangle with the given content extent: if it fits,
   * any scroller is dropped and the component repainted; if not, a scroller is created once and
   * updated with both rectangles. Any other view drops the scroller without repainting.
   */
  protected void layoutView(Rectangle2D.Float view){
    if(View.Vertical == this.view){
      Rectangle2D.Float viewport = this.getBoundsInside();
      if(viewport.contains(view)){
        if(null != this.scrolling){
          this.scrolling = null;
          this.repaint();
        }
      }else{
        if(null == this.scrolling){
          this.scrolling = new Scrolling(this);
        }
        this.scrolling.update(viewport, view);
      }
    }else{
      this.scrolling = null;
    }
  }

  /**
   * @return if this enabled
   */
  public final boolean isEnabled(){
    return this.enabled;
  }

  public final boolean isNotEnabled(){
    return !this.isEnabled();
  }

  /**
   * Disabling drops focus within this subtree and ends hover first, as hiding does; enabling needs
   * no extra step.
   */
  public final void setEnabled(boolean enabled){
    if(this.enabled != enabled){
      if(!enabled){
        if(this.isFocused() || this.containsFocus()){
          ClearFocus();
        }
        if(this.mouseOver){
          this.mouseOut();
        }
      }
      this.enabled = enabled;
    }
  }

  /**
   * @return if this or one of its ancestors is not enabled
   */
  public final boolean isEnabledAncestry(){
    // Stops at the first disabled component walking up from this one. Example: this enabled and
    // its parent disabled stop the loop at the parent with allEnabled false, so the result is
    // true.
    boolean allEnabled = true;
    Component component = this;
    do{
      allEnabled = component.isEnabled();
      component = component.parent;
    }while((component != null) && allEnabled);
    return !allEnabled;
  }

  /**
   * @return if this and all ancestors enabled
   */
  public final boolean isNotEnabledAncestry(){
    return !this.isEnabledAncestry();
  }

  public final boolean isMouseOver(){
    return this.mouseOver;
  }

  public Cursor getCursor(){
    return this.cursor;
  } 

  /**
   * When the pointer is over this component the new cursor is applied at once through
   * Mouse.setCursor.
   */
  public final void setCursor(Cursor cursor){
    Cursor previousCursor = this.cursor;
    if(previousCursor != cursor){
      this.cursor = cursor;
      if(this.mouseOver){
        Mouse.setCursor(this);
      }
    }
  }

  /**
   * Null clears the cursor; other text goes through Cursor.decode.
   */
  public final void setCursor(String cursor){
    this.setCursor((cursor == null) ? null : Cursor.decode(cursor));
  }

  /**
   * Requires this component's own enabled, visible and focusable flags, plus an ancestry where
   * every component is enabled, visible and displayed (display none is neither painted nor hit,
   * so it takes no focus either). isNotEnabledAncestry is true exactly when nothing up the chain
   * is disabled.
   */
  public final boolean isFocusable(){
    if(this.enabled && this.visible && this.focusableComponent){
      for(Component c = this; null != c; c = c.parent)
        if(!c.isDisplayable())
          return false;
      return (this.isNotEnabledAncestry() && this.isVisibleAncestry());
    }
    return false;
  }

  public final boolean isNotFocusable(){
    return !this.isFocusable();
  }

  public final boolean isFocused(){
    return (this == FocusedComponent);
  }

  public final boolean isNotFocused(){
    return (this != FocusedComponent);
  }

  /**
   * True when focus is on this component or anywhere below it.
   */
  public final boolean containsFocus(){
    return this.isAncestor(FocusedComponent);
  }

  /**
   * Switches the border to its focused or normal look, runs onfocus or onblur, then repaints; an
   * override that skips this loses the border switch and the handlers.
   */
  public void focusChanged(boolean in){
    this.border.focusChanged(in);
    if(in)
      this.onfocus(this);
    else
      this.onblur(this);
    this.repaint();
  }

  /**
   * Gives focus to the first focusable component in this subtree, this one included, searching
   * depth first in list order.
   */
  public void requestFocus(){
    this.findFocus(Direction.Forward);
  }

  /**
   * Sets the global focus and asks the scene for host focus, so an enclosing scene is needed.
   * Returns true even when the focus slot did not change.
   */
  protected final boolean requestFocusComponent(){
    SetFocusedComponent(this);
    this.getScene().requestFocus();
    return true;
  }

  /**
   * Depth-first search that takes this component if focusable, otherwise tries children in list
   * order for Forward or reverse order for the other direction; true once focus has been given.
   */
  public final boolean findFocus(Direction direction){
    if(this.isFocusable()){
      return this.requestFocusComponent();
    }else{
      if(Direction.Forward == direction){
        for(Component child: this){
          if(child.findFocus(direction))
            return true;
        }
      }else{
        for(Component child: this.inverse()){
          if(child.findFocus(direction))
            return true;
        }
      }
    }
    return false;
  }

  /**
   * Acts only when this component is focusable. If it does not hold focus it takes it. If it does,
   * the search tries each later or earlier sibling subtree, then moves up and continues among the
   * parent's siblings until a component takes focus or the root is passed. It does not wrap
   * around, and false means nothing further was found.
   */
  public boolean transferFocus(Direction direction){
    if(this.isFocusable()){
      if(this.isFocused()){
        //
        // try the siblings in order, then ascend to the parent
        // and continue with its siblings
        //
        Component parent = this.parent;
        Component sibling = this;
        Component visited;
        do{
          visited = sibling;
          sibling = parent.getSibling(visited, direction);
          while(null != sibling){
            //
            // all siblings
            //
            if(sibling == visited){
              break;
            } 
            // Each sibling subtree is searched depth first, so a focusable component inside a
            // sibling container (a button in a div next to a text area) is found too.
            if(sibling.findFocus(direction)){
              return true;
            }else{
              sibling = parent.getSibling(sibling, direction);
            }
          } 
          // Ascending: the parent becomes the starting point, so the next round searches its
          // siblings within the grandparent.
          sibling = parent;
          parent = parent.parent;
        }while(null != parent);
      }else{
        return SetFocusedComponent(this);
      }
    }
    return false;
  }

  /**
   * With a null component returns the first or last child. Otherwise returns the neighbour in the
   * given direction, or null when there is none, when this has a single child, or when component
   * is not a child.
   */
  public Component getSibling(Component component, Direction direction){
    if(null == component){
      if(Direction.Forward == direction){
        return this.first();
      }else{
        return this.last();
      }
    }else{
      int len;
      len = this.getLength();
      if(1 == len)
        return null;
      int idx = this.indexOf(component);
      if(0 > idx)
        return null;
      if(Direction.Forward == direction){
        if( ++idx >= len ){
          return null;
        }
        return this.get(idx);
      }else{
        if( 0 > --idx ){
          return null;
        }
        return this.get(idx);
      }
    }
  }

  public DragSource getDragSource(){
    return this.dragSource;
  }
  
  public void setDragSource(DragSource dragSource){
    DragSource previousDragSource = this.dragSource;
    if(previousDragSource != dragSource){
      this.dragSource = dragSource;
    }
  }
  
  public DropTarget getDropTarget(){
    return this.dropTarget;
  }
  
  public void setDropTarget(DropTarget dropTarget){
    DropTarget previousDropTarget = this.dropTarget;
    if(previousDropTarget != dropTarget){
      this.dropTarget = dropTarget;
    }
  }
  
  /**
   * @return dictionary
   */
  public Dictionary<String,?> getStyle(){
    // The style is the reflector itself, so reading it sees every attribute, not only style ones.
    return this.getReflect();
  }

  /**
   * Copies each entry into the reflector, overwriting any attribute with the same key.
   */
  public void setStyle(Dictionary<String,?> style){
    if(null != style){
      Reflector reflect = this.getReflect();
      for(String key: style){
        reflect.put(key, style.get(key));
      }
    }
  }

  /**
   * @param url for style
   */
  public void setStyle(URL url) throws IOException {
    // Reads a stylesheet from the URL as an attribute dictionary and applies it through the
    // reflector. The CSS reader is bound to the current Resolver when one is active, otherwise to
    // this component's scene and properties.
    if(null != url){
      Resolver context = Resolver.Get();
      CSS css;
      if(null != context)
        css = new CSS(context);
      else
        css = new CSS(this.getScene(), this.getProperties());
      @SuppressWarnings("unchecked")
      Dictionary<String,?> atts = (Dictionary<String,?>)css.readObject(url);
      Reflector reflect = this.getReflect();
      reflect.applyAttributes(css, atts);
    }
  }

  /**
   * Parses inline style text with the same reader choice as the URL form; a parse failure becomes
   * IllegalArgumentException carrying the text.
   */
  public void setStyle(String style){
    if(null != style){
      Resolver context = Resolver.Get();
      CSS css;
      if(null != context)
        css = new CSS(context);
      else
        css = new CSS(this.getScene(), this.getProperties());
      try{
        Dictionary<String,?> atts = css.parse(style);
        Reflector reflect = this.getReflect();
        reflect.applyAttributes(css, atts);
      }catch(IOException exc){
        throw new IllegalArgumentException(style, exc);
      }
    }
  }

  public boolean hasScrolling(){
    return (null != this.scrolling);
  }

  public Scrolling getScrolling(){
    return this.scrolling;
  }

  /**
   * Repaints this component.
   */
  public void repaint(){
    // Repaints the whole component rectangle in its own coordinates.
    this.repaint(0f, 0f, this.width, this.height);
  }

  public final void repaint(Rectangle2D r){
    if(null != r){
      if(r instanceof Rectangle2D.Float){
        Rectangle2D.Float rf = (Rectangle2D.Float)r; 
        this.repaint(rf.x, rf.y, rf.width, rf.height); 
      }else{
        // Any other Rectangle2D, such as a java.awt.Rectangle, is read through its getters.
        float x = (float)r.getX();
        float y = (float)r.getY();
        float w = (float)r.getWidth();
        float h = (float)r.getHeight();
        this.repaint(x, y, w, h); 
      }
    }
  }

  public final void repaint(Rectangle2D.Float r){
    if(null != r){
      this.repaint(r.x, r.y, r.width, r.height); 
    }
  }

  /**
   * Clips the area, given in this component's coordinates, to its own rectangle, maps it through
   * the effects when they transform it, shifts it by x and y and asks the parent, so the request
   * climbs to the root. Example: size 100 by 50 and a request (-10, 5, 40, 100) clip to (0, 5, 30,
   * 45). A root, or an area with nothing left, does nothing.
   */
  public void repaint(float x, float y, float width, float height){
    Component parent = this.parent;
    if(parent != null){
      // Right and bottom are inclusive pixel edges; the later plus one turns them back into sizes.
      float bottom = (y + height) - 1f;
      float right = (x + width) - 1f;
      x = Math.max(x, 0f);
      y = Math.max(y, 0f);
      width = Math.min(right, (this.width - 1)) - x + 1f;
      height = Math.min(bottom, (this.height - 1)) - y + 1f;
      if((width > 0f) && (height > 0f)){
        Rectangle2D.Float tran = this.effects.getTransformedBounds(this, x, y, width, height);
        if(null != tran){
          tran.x += this.x;
          tran.y += this.y;
          parent.repaint(tran.x, tran.y, tran.width, tran.height);
        }else{
          x += this.x;
          y += this.y;
          parent.repaint(x, y, width, height);
        }
      }
    }
  }
  
  /**
   * Fills the border, resets the stroke, then paints visible displayed children on top.
   */
  public void paint(Graphics2D g){
    this.border.fill(this, g);
    g.setStroke(DefaultStroke);
    this.paintContainer(g);
  }

  /**
   * Sub-graphics covering the effect bounds in parent coordinates, or null when they lie outside
   * the clip. Calling getBoundsEffecting here also updates the offsets createComponentEffecting
   * reads.
   */
  protected final Graphics2D createEffecting(Graphics2D g){
    Rectangle b = this.getBoundsEffecting();
    if(g.hitClip(b.x, b.y, b.width, b.height)){
      return (Graphics2D)g.create(b.x, b.y, b.width, b.height);
    }else{
      return null;
    }
  }

  /**
   * Sub-graphics translated to this component's position and clipped to its size, or null when
   * outside the clip. An invalid component throws RepaintJump.Validating instead of painting a
   * stale layout.
   */
  protected final Graphics2D createComponentUneffecting(Graphics2D g){
    if(this.valid){
      int x = (int)this.x;
      int y = (int)this.y;
      int w = (int)this.width;
      int h = (int)this.height;
      if(g.hitClip(x, y, w, h)){
        return (Graphics2D)g.create(x, y, w, h);
      }else{
        return null;
      }
    }else{
      throw new RepaintJump.Validating(); 
    }
  }

  /**
   * Same as the uneffecting form, but placed at the effecting offsets inside the effect graphics
   * so the component sits where the effect area expects it.
   */
  protected final Graphics2D createComponentEffecting(Graphics2D gd){
    if(this.valid){
      int x = (int)this.componentEffectingX;
      int y = (int)this.componentEffectingY;
      int w = (int)this.width;
      int h = (int)this.height;
      if(gd.hitClip(x, y, w, h)){
        return (Graphics2D)gd.create(x, y, w, h);
      }else{
        return null;
      }
    }else{
      throw new RepaintJump.Validating(); 
    }
  }

  /**
   * Disposes the sub-graphics in finally, so it is released even when paint throws, the validating
   * jump included.
   */
  protected final void paintComponentUneffecting(Graphics2D g){
    Graphics2D cg = this.createComponentUneffecting(g);
    if(null != cg){
      try{
        this.paint(cg);
      }finally{
        cg.dispose();
      }
    }
  }

  protected final void paintComponentEffecting(Graphics2D gd){
    Graphics2D cg = this.createComponentEffecting(gd);
    if(null != cg){
      try{
        this.paint(cg);
      }finally{
        cg.dispose();
      } 
    }
  }

  /**
   * With effects, paints into the effect area's graphics, lets the effects prepare it (possibly
   * returning another graphics) and then updates onto the parent graphics; a prepared graphics
   * that is the parent's own is not disposed. Without effects, paints straight into a clipped
   * sub-graphics.
   */
  protected final void paintComponent(Graphics2D g){
    if(this.hasEffects()){
      Graphics2D gd = this.createEffecting(g);
      if(null != gd){
        try{
          gd = this.effects.prepare(this, gd);
          this.paintComponentEffecting(gd);
        }finally{
          if(gd != g){
            gd.dispose();
          }
        }
        this.effects.update(g);
      } 
    }else{
      this.paintComponentUneffecting(g);
    }
  }

  /**
   * Children paint in list order, so later children draw over earlier ones, matching the reverse
   * order used for hit testing.
   */
  protected final void paintContainer(Graphics2D g){
    for(Component child: this){ 
      if(child.isVisible() && child.isDisplayable()){ 
        child.paintComponent(g);
      }
    }
  }

  /**
   * Mouse entry points do nothing and return false while disabled; otherwise they return the
   * handler's result, true meaning consumed.
   */
  public boolean mouseMove(float x, float y){
    if(this.enabled){
      return this.onmousemove(this, x, y);
    }else{
      return false;
    }
  }

  /**
   * The hover flag is set after the handler, so the handler still sees the previous value.
   */
  public void mouseOver(){
    if(this.enabled){
      this.onmouseover(this);
      this.mouseOver = true;
    }
  }

  public void mouseOut(){
    if(this.enabled){
      this.onmouseout(this);
      this.mouseOver = false;
    }
  }

  public boolean mouseDown(Mouse.Button button, float x, float y){
    if(this.enabled){
      return this.onmousedown(this, button, x, y);
    }else{
      return false;
    }
  }

  public boolean mouseUp(Mouse.Button button, float x, float y){
    if(this.enabled){
      return this.onmouseup(this, button, x, y);
    }else{
      return false;
    }
  }

  /**
   * A count above one is treated as a double click; one is a plain click.
   */
  public boolean mouseClick(Mouse.Button button, float x, float y, int count){
    if(this.enabled){
      if(1 < count){
        return this.ondblclick(this, button, x, y);
      }else{
        return this.onclick(this, button, x, y);
      } 
    }else{
      return false;
    }
  }

  public boolean mouseWheel(Mouse.ScrollType scroll, int amount, int rot, float x, float y){
    if(this.enabled){
      return this.onmousewheel(this, scroll, amount, rot, x, y);
    }else{
      return false;
    }
  }

  /**
   * Unconsumed characters bubble up to the parent, so an ancestor handler sees keys typed in any
   * descendant; a disabled component stops the bubbling.
   */
  public boolean keyTyped(char character){
    if(this.enabled){
      if(this.onkeypress(this, character)){
        return true;
      }else{
        Component parent = this.parent;
        if(null != parent){
          return parent.keyTyped(character); 
        }
      }
    }
    return false;
  }

  /**
   * Tab moves focus when this component transfers focus, with Shift reversing the direction; if no
   * other component takes focus, the key falls through to the keydown handler and then bubbles to
   * the parent like keyTyped.
   */
  public boolean keyPressed(int code, Keyboard.KeyLocation location){
    if(this.enabled){
      if(this.transfersFocus){
        if(KeyEvent.VK_TAB == code){
          if(Keyboard.isPressed(Keyboard.Modifier.SHIFT)){
            if(this.transferFocus(wtkx.ui.Direction.Backward)){
              return true;
            }
          }else if(this.transferFocus(wtkx.ui.Direction.Forward)){
            return true;
          }
        }
      }
      if(this.onkeydown(this, code, location)){
        return true;
      }else{
        Component parent = this.parent;
        if(null != parent){
          return this.parent.keyPressed(code, location); 
        }
      }
    }
    return false;
  }

  /**
   * Key releases bubble the same way as typed characters.
   */
  public boolean keyReleased(int code, Keyboard.KeyLocation location){
    if(this.enabled){
      if(this.onkeyup(this, code, location)){
        return true;
      }else{
        Component parent = this.parent;
        if(null != parent){
          return parent.keyReleased(code, location); 
        }
      }
    }
    return false;
  }

  public final Function getOnload(){
    return this.fOnload;
  }
  
  /**
   * Setters return this so handler assignments can be chained.
   */
  public final Component setOnload(Function fun){
    this.fOnload = fun;
    return this;
  }
  
  /**
   * The string names a method that initFunctions binds later.
   */
  public final Component setOnload(String fn){
    return this.setOnload(new Function(this, Function.Type.onload, fn));
  }

  /**
   * Invokes the handler on the target component when one resolves, otherwise on thi; only a
   * Boolean result counts, and anything else, or no handler, gives false.
   */
  public final boolean onload(Component thi) throws solveno.Function.InvokeErrorAccess, solveno.Function.InvokeErrorTarget, solveno.Function.InvokeErrorNotInitialized {
    java.lang.Object re;
    Function fun = this.fOnload;
    if(null != fun){
      Component target = this.getTargetComponent();
      if(null != target)
        re = fun.invoke(target);
      else
        re = fun.invoke(thi);
      if(re instanceof Boolean){
        return (Boolean)re;
      }
    }
    return false;
  }
  
  public final Function getOnunload(){
    return this.fOnunload;
  }

  public final Component setOnunload(Function fun){
    this.fOnunload = fun;
    return this;
  }
  
  public final Component setOnunload(String fn){
    return this.setOnunload(new Function(this, Function.Type.onunload, fn));
  }
  
  /**
   * Called by close before removal; its result does not stop the close.
   */
  public final boolean onunload(Component thi) throws solveno.Function.InvokeErrorAccess, solveno.Function.InvokeErrorTarget, solveno.Function.InvokeErrorNotInitialized {
    java.lang.Object re;
    Function fun = this.fOnunload;
    if(null != fun){
      Component target = this.getTargetComponent();
      if(null != target)
        re = fun.invoke(target);
      else
        re = fun.invoke(thi);
      if(re instanceof Boolean){
        return (Boolean)re;
      }
    }
    return false;
  }
  
  public final Function getOnclick(){
    return this.fOnclick;
  }

  public final Component setOnclick(Function fun){
    this.fOnclick = fun;
    return this;
  }
  
  public final Component setOnclick(String fn){
    return this.setOnclick(new Function(this, Function.Type.onclick, fn));
  }

  /**
   * Besides the usual result handling, a true result on a component marked submit also submits the
   * enclosing Form, when there is one.
   */
  public final boolean onclick(Component thi, Mouse.Button button, float x, float y) throws solveno.Function.InvokeErrorAccess, solveno.Function.InvokeErrorTarget, solveno.Function.InvokeErrorNotInitialized {
    java.lang.Object re;
    Function fun = this.fOnclick;
    if(null != fun){
      Component target = this.getTargetComponent();
      if(null != target)
        re = fun.invoke(target, button, x, y);
      else
        re = fun.invoke(thi, button, x, y);
      if(re instanceof Boolean && (Boolean)re){
        if(this.submit){
          Form form = this.getForm();
          if(null != form){
            form.submit();
          }
        }
        return true;
      }
    }
    return false;
  }
  
  public final Function getOndblclick(){
    return this.fOndblclick;
  }
  
  public final Component setOndblclick(Function fun){
    this.fOndblclick = fun;
    return this;
  }
  
  public final Component setOndblclick(String fn){
    return this.setOndblclick(new Function(this, Function.Type.ondblclick, fn));
  }
  
  /**
   * Same target choice and Boolean result as onclick, but never submits a form.
   */
  public final boolean ondblclick(Component thi, Mouse.Button button, float x, float y) throws solveno.Function.InvokeErrorAccess, solveno.Function.InvokeErrorTarget, solveno.Function.InvokeErrorNotInitialized {
    java.lang.Object re;
    Function fun = this.fOndblclick;
    if(null != fun){
      Component target = this.getTargetComponent();
      if(null != target)
        re = fun.invoke(target, button, x, y);
      else
        re = fun.invoke(thi, button, x, y);
      if(re instanceof Boolean){
        return (Boolean)re;
      }
    }
    return false;
  }
  
  public final Function getOnmousedown(){
    return this.fOnmousedown;
  }
  
  public final Component setOnmousedown(Function fun){
    this.fOnmousedown = fun;
    return this;
  }
  
  public final Component setOnmousedown(String fn){
    return this.setOnmousedown(new Function(this, Function.Type.onmousedown, fn));
  }
  
  /**
   * Down and up handlers receive the button and position; the boolean reports whether the handler
   * consumed the event.
   */
  public final boolean onmousedown(Component thi, Mouse.Button button, float x, float y) throws solveno.Function.InvokeErrorAccess, solveno.Function.InvokeErrorTarget, solveno.Function.InvokeErrorNotInitialized {
    java.lang.Object re;
    Function fun = this.fOnmousedown;
    if(null != fun){
      Component target = this.getTargetComponent();
      if(null != target)
        re = fun.invoke(target, button, x, y);
      else
        re = fun.invoke(thi, button, x, y);
      if(re instanceof Boolean){
        return (Boolean)re;
      }
    }
    return false;
  }
  
  public final Function getOnmouseup(){
    return this.fOnmouseup;
  }
  
  public final Component setOnmouseup(Function fun){
    this.fOnmouseup = fun;
    return this;
  }
  
  public final Component setOnmouseup(String fn){
    return this.setOnmouseup(new Function(this, Function.Type.onmouseup, fn));
  }
  
  public final boolean onmouseup(Component thi, Mouse.Button button, float x, float y) throws solveno.Function.InvokeErrorAccess, solveno.Function.InvokeErrorTarget, solveno.Function.InvokeErrorNotInitialized {
    java.lang.Object re;
    Function fun = this.fOnmouseup;
    if(null != fun){
      Component target = this.getTargetComponent();
      if(null != target)
        re = fun.invoke(target, button, x, y);
      else
        re = fun.invoke(thi, button, x, y);
      if(re instanceof Boolean){
        return (Boolean)re;
      }
    }
    return false;
  }
  
  public final Function getOnmouseover(){
    return this.fOnmouseover;
  }
  
  public final Component setOnmouseover(Function fun){
    this.fOnmouseover = fun;
    return this;
  }
  
  public final Component setOnmouseover(String fn){
    return this.setOnmouseover(new Function(this, Function.Type.onmouseover, fn));
  }
  
  /**
   * Hover handlers take no position; mouseOver and mouseOut set the hover flag around them.
   */
  public final boolean onmouseover(Component thi) throws solveno.Function.InvokeErrorAccess, solveno.Function.InvokeErrorTarget, solveno.Function.InvokeErrorNotInitialized {
    java.lang.Object re;
    Function fun = this.fOnmouseover;
    if(null != fun){
      Component target = this.getTargetComponent();
      if(null != target)
        re = fun.invoke(target);
      else
        re = fun.invoke(thi);
      if(re instanceof Boolean){
        return (Boolean)re;
      }
    }
    return false;
  }
  
  public final Function getOnmousemove(){
    return this.fOnmousemove;
  }
  
  public final Component setOnmousemove(Function fun){
    this.fOnmousemove = fun;
    return this;
  }
  
  public final Component setOnmousemove(String fn){
    return this.setOnmousemove(new Function(this, Function.Type.onmousemove, fn));
  }
  
  /**
   * Move handlers receive only the position.
   */
  public final boolean onmousemove(Component thi, float x, float y) throws solveno.Function.InvokeErrorAccess, solveno.Function.InvokeErrorTarget, solveno.Function.InvokeErrorNotInitialized {
    java.lang.Object re;
    Function fun = this.fOnmousemove;
    if(null != fun){
      Component target = this.getTargetComponent();
      if(null != target)
        re = fun.invoke(target, x, y);
      else
        re = fun.invoke(thi, x, y);
      if(re instanceof Boolean){
        return (Boolean)re;
      }
    }
    return false;
  }
  
  public final Function getOnmouseout(){
    return this.fOnmouseout;
  }
  
  public final Component setOnmouseout(Function fun){
    this.fOnmouseout = fun;
    return this;
  }
  
  public final Component setOnmouseout(String fn){
    return this.setOnmouseout(new Function(this, Function.Type.onmouseout, fn));
  }
  
  public final boolean onmouseout(Component thi) throws solveno.Function.InvokeErrorAccess, solveno.Function.InvokeErrorTarget, solveno.Function.InvokeErrorNotInitialized {
    java.lang.Object re;
    Function fun = this.fOnmouseout;
    if(null != fun){
      Component target = this.getTargetComponent();
      if(null != target)
        re = fun.invoke(target);
      else
        re = fun.invoke(thi);
      if(re instanceof Boolean){
        return (Boolean)re;
      }
    }
    return false;
  }
  
  public final Function getOnmousewheel(){
    return this.fOnmousewheel;
  }
  
  public final Component setOnmousewheel(Function fun){
    this.fOnmousewheel = fun;
    return this;
  }
  
  public final Component setOnmousewheel(String fn){
    return this.setOnmousewheel(new Function(this, Function.Type.onmousewheel, fn));
  }
  
  /**
   * Wheel handlers receive the scroll type, amount, rotation and position unchanged.
   */
  public final boolean onmousewheel(Component thi, Mouse.ScrollType scroll, int amount, int rot, float x, float y) throws solveno.Function.InvokeErrorAccess, solveno.Function.InvokeErrorTarget, solveno.Function.InvokeErrorNotInitialized {
    java.lang.Object re;
    Function fun = this.fOnmousewheel;
    if(null != fun){
      Component target = this.getTargetComponent();
      if(null != target)
        re = fun.invoke(target, scroll, amount, rot, x, y);
      else
        re = fun.invoke(thi, scroll, amount, rot, x, y);
      if(re instanceof Boolean){
        return (Boolean)re;
      }
    }
    return false;
  }
  
  public final Function getOnfocus(){
    return this.fOnfocus;
  }
  
  public final Component setOnfocus(Function fun){
    this.fOnfocus = fun;
    return this;
  }
  
  public final Component setOnfocus(String fn){
    return this.setOnfocus(new Function(this, Function.Type.onfocus, fn));
  }
  
  /**
   * Focus and blur handlers run from focusChanged, after the global focus slot has been updated.
   */
  public final boolean onfocus(Component thi) throws solveno.Function.InvokeErrorAccess, solveno.Function.InvokeErrorTarget, solveno.Function.InvokeErrorNotInitialized {
    java.lang.Object re;
    Function fun = this.fOnfocus;
    if(null != fun){
      Component target = this.getTargetComponent();
      if(null != target)
        re = fun.invoke(target);
      else
        re = fun.invoke(thi);
      if(re instanceof Boolean){
        return (Boolean)re;
      }
    }
    return false;
  }
  
  public final Function getOnblur(){
    return this.fOnblur;
  }
  
  public final Component setOnblur(Function fun){
    this.fOnblur = fun;
    return this;
  }
  
  public final Component setOnblur(String fn){
    return this.setOnblur(new Function(this, Function.Type.onblur, fn));
  }
  
  public final boolean onblur(Component thi) throws solveno.Function.InvokeErrorAccess, solveno.Function.InvokeErrorTarget, solveno.Function.InvokeErrorNotInitialized {
    java.lang.Object re;
    Function fun = this.fOnblur;
    if(null != fun){
      Component target = this.getTargetComponent();
      if(null != target)
        re = fun.invoke(target);
      else
        re = fun.invoke(thi);
      if(re instanceof Boolean){
        return (Boolean)re;
      }
    }
    return false;
  }
  
  public final Function getOnkeypress(){
    return this.fOnkeypress;
  }
  
  public final Component setOnkeypress(Function fun){
    this.fOnkeypress = fun;
    return this;
  }
  
  public final Component setOnkeypress(String fn){
    return this.setOnkeypress(new Function(this, Function.Type.onkeypress, fn));
  }
  
  /**
   * Its result decides whether keyTyped stops here or bubbles to the parent.
   */
  public final boolean onkeypress(Component thi, char ch) throws solveno.Function.InvokeErrorAccess, solveno.Function.InvokeErrorTarget, solveno.Function.InvokeErrorNotInitialized {
    java.lang.Object re;
    Function fun = this.fOnkeypress;
    if(null != fun){
      Component target = this.getTargetComponent();
      if(null != target)
        re = fun.invoke(target, ch);
      else
        re = fun.invoke(thi, ch);
      if(re instanceof Boolean){
        return (Boolean)re;
      }
    }
    return false;
  }
  
  public final Function getOnkeydown(){
    return this.fOnkeydown;
  }
  
  public final Component setOnkeydown(Function fun){
    this.fOnkeydown = fun;
    return this;
  }
  
  public final Component setOnkeydown(String fn){
    return this.setOnkeydown(new Function(this, Function.Type.onkeydown, fn));
  }
  
  /**
   * A false result lets keyPressed pass the code on to the parent.
   */
  public final boolean onkeydown(Component thi, int code, Keyboard.KeyLocation location) throws solveno.Function.InvokeErrorAccess, solveno.Function.InvokeErrorTarget, solveno.Function.InvokeErrorNotInitialized {
    java.lang.Object re;
    Function fun = this.fOnkeydown;
    if(null != fun){
      Component target = this.getTargetComponent();
      if(null != target)
        re = fun.invoke(target, code, location);
      else
        re = fun.invoke(thi, code, location);
      if(re instanceof Boolean){
        return (Boolean)re;
      }
    }
    return false;
  }
  
  public final Function getOnkeyup(){
    return this.fOnkeyup;
  }
  
  public final Component setOnkeyup(Function fun){
    this.fOnkeyup = fun;
    return this;
  }
  
  public final Component setOnkeyup(String fn){
    return this.setOnkeyup(new Function(this, Function.Type.onkeyup, fn));
  }
  
  /**
   * Plays the same bubbling role for key releases.
   */
  public final boolean onkeyup(Component thi, int code, Keyboard.KeyLocation location) throws solveno.Function.InvokeErrorAccess, solveno.Function.InvokeErrorTarget, solveno.Function.InvokeErrorNotInitialized {
    java.lang.Object re;
    Function fun = this.fOnkeyup;
    if(null != fun){
      Component target = this.getTargetComponent();
      if(null != target)
        re = fun.invoke(target, code, location);
      else
        re = fun.invoke(thi, code, location);
      if(re instanceof Boolean){
        return (Boolean)re;
      }
    }
    return false;
  }
  
  public final Function getOnsubmit(){
    return this.fOnsubmit;
  }

  public final Component setOnsubmit(Function fun){
    this.fOnsubmit = fun;
    return this;
  }

  public final Component setOnsubmit(String fn){
    return this.setOnsubmit(new Function(this, Function.Type.onsubmit, fn));
  }

  /**
   * Resolves the target and reads a Boolean result like the other handlers; reset, select and
   * change below work the same way.
   */
  public final boolean onsubmit(Component thi) throws solveno.Function.InvokeErrorAccess, solveno.Function.InvokeErrorTarget, solveno.Function.InvokeErrorNotInitialized {
    java.lang.Object re;
    Function fun = this.fOnsubmit;
    if(null != fun){
      Component target = this.getTargetComponent();
      if(null != target)
        re = fun.invoke(target);
      else
        re = fun.invoke(thi);
      if(re instanceof Boolean){
        return (Boolean)re;
      }
    }
    return false;
  }

  public final Function getOnreset(){
    return this.fOnreset;
  }

  public final Component setOnreset(Function fun){
    this.fOnreset = fun;
    return this;
  }

  public final Component setOnreset(String fn){
    return this.setOnreset(new Function(this, Function.Type.onreset, fn));
  }

  public final boolean onreset(Component thi) throws solveno.Function.InvokeErrorAccess, solveno.Function.InvokeErrorTarget, solveno.Function.InvokeErrorNotInitialized {
    java.lang.Object re;
    Function fun = this.fOnreset;
    if(null != fun){
      Component target = this.getTargetComponent();
      if(null != target)
        re = fun.invoke(target);
      else
        re = fun.invoke(thi);
      if(re instanceof Boolean){
        return (Boolean)re;
      }
    }
    return false;
  }
  
  public final Function getOnselect(){
    return this.fOnselect;
  }
  
  public final Component setOnselect(Function fun){
    this.fOnselect = fun;
    return this;
  }
  
  public final Component setOnselect(String fn){
    return this.setOnselect(new Function(this, Function.Type.onselect, fn));
  }
  
  public final boolean onselect(Component thi) throws solveno.Function.InvokeErrorAccess, solveno.Function.InvokeErrorTarget, solveno.Function.InvokeErrorNotInitialized {
    java.lang.Object re;
    Function fun = this.fOnselect;
    if(null != fun){
      Component target = this.getTargetComponent();
      if(null != target)
        re = fun.invoke(target);
      else
        re = fun.invoke(thi);
      if(re instanceof Boolean){
        return (Boolean)re;
      }
    }
    return false;
  }
  
  public final Function getOnchange(){
    return this.fOnchange;
  }

  public final Component setOnchange(Function fun){
    this.fOnchange = fun;
    return this;
  }
  
  public final Component setOnchange(String fn){
    return this.setOnchange(new Function(this, Function.Type.onchange, fn));
  }
  
  public final boolean onchange(Component thi) throws solveno.Function.InvokeErrorAccess, solveno.Function.InvokeErrorTarget, solveno.Function.InvokeErrorNotInitialized {
    java.lang.Object re;
    Function fun = this.fOnchange;
    if(null != fun){
      Component target = this.getTargetComponent();
      if(null != target)
        re = fun.invoke(target);
      else
        re = fun.invoke(thi);
      if(re instanceof Boolean){
        return (Boolean)re;
      }
    }
    return false;
  }
  
  public final Function getResponse(){
    return this.fResponse;
  }

  public final Component setResponse(Function fun){
    this.fResponse = fun;
    return this;
  }

  public final Component setResponse(String fn){
    return this.setResponse(new Function(this, Function.Type.response, fn));
  }

  /**
   * Unlike the event handlers, ignores the target component and returns nothing.
   */
  public final void response(Component thi, XMLHttpRequest xhr) throws solveno.Function.InvokeErrorAccess, solveno.Function.InvokeErrorTarget, solveno.Function.InvokeErrorNotInitialized {
    Function fun = this.fResponse;
    if(null != fun){
      fun.invoke(thi, xhr);
    }
  }
  
  public final Function getRequest(){
    return this.fRequest;
  }

  public final Component setRequest(Function fun){
    this.fRequest = fun;
    return this;
  }

  public final Component setRequest(String fn){
    return this.setRequest(new Function(this, Function.Type.request, fn));
  }

  public final void request(Component thi, XMLHttpRequest xhr) throws solveno.Function.InvokeErrorAccess, solveno.Function.InvokeErrorTarget, solveno.Function.InvokeErrorNotInitialized {
    Function fun = this.fRequest;
    if(null != fun){
      fun.invoke(thi, xhr);
    }
  }
  
  public final Function getWriter(){
    return this.fWriter;
  }

  public final Component setWriter(Function fun){
    this.fWriter = fun;
    return this;
  }

  public final Component setWriter(String fn){
    return this.setWriter(new Function(this, Function.Type.writer, fn));
  }

  /**
   * Disables caching on the connection and sends no-cache headers before anything else, so a
   * custom writer gets a connection already set up. Without a writer function, output is enabled
   * and wrapped; a connection that does not support output but points to a file falls back to
   * writing the file at its path. Every failure is rethrown as InvokeErrorTarget.
   */
  public final UrlcOutputStream writer(Component thi, URLConnection urlc) throws solveno.Function.InvokeErrorAccess, solveno.Function.InvokeErrorTarget, solveno.Function.InvokeErrorNotInitialized {
    urlc.setUseCaches(false);
    urlc.setRequestProperty("Pragma","no-cache");
    urlc.setRequestProperty("Cache-Control", "no-cache");
    Function fun = this.fWriter;
    if(null != fun){
      return (UrlcOutputStream)fun.invoke(thi, urlc);
    }else{
      try{
        urlc.setDoOutput(true);
        return new UrlcOutputStream(urlc);
      }catch(UnknownServiceException unsupported){
        URL url = urlc.getURL();
        if("file".equals(url.getProtocol())){
          try{
            return new UrlcOutputStream(urlc, new File(url.getPath()));
          }catch(IOException exc){
            throw new solveno.Function.InvokeErrorTarget(unsupported);
          }
        }else{
          throw new solveno.Function.InvokeErrorTarget(unsupported);
        }
      }catch(IOException exc){
        throw new solveno.Function.InvokeErrorTarget(exc);
      }
    }
  }

  public final Function getReader(){
    return this.fReader;
  }

  public final Component setReader(Function fun){
    this.fReader = fun;
    return this;
  }

  public final Component setReader(String fn){
    return this.setReader(new Function(this, Function.Type.reader, fn));
  }

  /**
   * Same cache settings as writer; without a reader function the connection is wrapped directly,
   * with IOException rethrown as InvokeErrorTarget.
   */
  public final UrlcInputStream reader(Component thi, URLConnection urlc) throws solveno.Function.InvokeErrorAccess, solveno.Function.InvokeErrorTarget, solveno.Function.InvokeErrorNotInitialized {
    urlc.setUseCaches(false);
    urlc.setRequestProperty("Pragma","no-cache");
    urlc.setRequestProperty("Cache-Control", "no-cache");
    Function fun = this.fReader;
    if(null != fun){
      return (UrlcInputStream)fun.invoke(thi, urlc);
    }else{
      try{
        return new UrlcInputStream(urlc);
      }catch(IOException exc){
        throw new solveno.Function.InvokeErrorTarget(exc);
      }
    }
  }
  
  /**
   * Recurses into children with the same instance and method list, so a whole subtree binds to one
   * object, except a child whose target is an object but not a Component: Objects binds it.
   */
  public final void initFunctions(Application a, solveno.Function.List methods) throws solveno.Function.MethodNotFound {
    // Binds each handler present to a method from the list, using the application as the instance.
    Function fun;
    fun = this.fOnload; if(null != fun) fun.init(a, methods);
    fun = this.fOnunload; if(null != fun) fun.init(a, methods);
    fun = this.fOnclick; if(null != fun) fun.init(a, methods);
    fun = this.fOndblclick; if(null != fun) fun.init(a, methods);
    fun = this.fOnmousedown; if(null != fun) fun.init(a, methods);
    fun = this.fOnmouseup; if(null != fun) fun.init(a, methods);
    fun = this.fOnmouseover; if(null != fun) fun.init(a, methods);
    fun = this.fOnmousemove; if(null != fun) fun.init(a, methods);
    fun = this.fOnmouseout; if(null != fun) fun.init(a, methods);
    fun = this.fOnmousewheel; if(null != fun) fun.init(a, methods);
    fun = this.fOnfocus; if(null != fun) fun.init(a, methods);
    fun = this.fOnblur; if(null != fun) fun.init(a, methods);
    fun = this.fOnkeypress; if(null != fun) fun.init(a, methods);
    fun = this.fOnkeydown; if(null != fun) fun.init(a, methods);
    fun = this.fOnkeyup; if(null != fun) fun.init(a, methods);
    fun = this.fOnsubmit; if(null != fun) fun.init(a, methods);
    fun = this.fOnreset; if(null != fun) fun.init(a, methods);
    fun = this.fOnselect; if(null != fun) fun.init(a, methods);
    fun = this.fOnchange; if(null != fun) fun.init(a, methods);
    fun = this.fResponse; if(null != fun) fun.init(a, methods);
    fun = this.fRequest; if(null != fun) fun.init(a, methods);
    fun = this.fReader; if(null != fun) fun.init(a, methods);
    fun = this.fWriter; if(null != fun) fun.init(a, methods);
    for(Component child: this){
      // A child whose target is a non-component object is skipped here; init binds such a child
      // with its target's methods instead.
      if(!child.hasTargetObject() || child.hasTargetComponent())
        child.initFunctions(a, methods);
    }
  }

  /**
   * Same binding and recursion with an arbitrary object as the instance, as init uses for a
   * non-component target.
   */
  public final void initFunctions(java.lang.Object a, solveno.Function.List methods) throws solveno.Function.MethodNotFound {
    Function fun;
    fun = this.fOnload; if(null != fun) fun.init(a, methods);
    fun = this.fOnunload; if(null != fun) fun.init(a, methods);
    fun = this.fOnclick; if(null != fun) fun.init(a, methods);
    fun = this.fOndblclick; if(null != fun) fun.init(a, methods);
    fun = this.fOnmousedown; if(null != fun) fun.init(a, methods);
    fun = this.fOnmouseup; if(null != fun) fun.init(a, methods);
    fun = this.fOnmouseover; if(null != fun) fun.init(a, methods);
    fun = this.fOnmousemove; if(null != fun) fun.init(a, methods);
    fun = this.fOnmouseout; if(null != fun) fun.init(a, methods);
    fun = this.fOnmousewheel; if(null != fun) fun.init(a, methods);
    fun = this.fOnfocus; if(null != fun) fun.init(a, methods);
    fun = this.fOnblur; if(null != fun) fun.init(a, methods);
    fun = this.fOnkeypress; if(null != fun) fun.init(a, methods);
    fun = this.fOnkeydown; if(null != fun) fun.init(a, methods);
    fun = this.fOnkeyup; if(null != fun) fun.init(a, methods);
    fun = this.fOnsubmit; if(null != fun) fun.init(a, methods);
    fun = this.fOnreset; if(null != fun) fun.init(a, methods);
    fun = this.fOnselect; if(null != fun) fun.init(a, methods);
    fun = this.fOnchange; if(null != fun) fun.init(a, methods);
    fun = this.fResponse; if(null != fun) fun.init(a, methods);
    fun = this.fRequest; if(null != fun) fun.init(a, methods);
    fun = this.fReader; if(null != fun) fun.init(a, methods);
    fun = this.fWriter; if(null != fun) fun.init(a, methods);
    for(Component child: this){
      if(!child.hasTargetObject() || child.hasTargetComponent())
        child.initFunctions(a, methods);
    }
  }

  /**
   * Records the application, rearms the first-validate steps, then binds handlers for this
   * subtree: to the target's value when the target is a non-component object, otherwise to the
   * application. An Object target whose value is still null throws IllegalStateException naming
   * the target id.
   */
  public void init(Application a) throws solveno.Function.MethodNotFound {
    this.application = a;
    this.loading = true;
    if(this.hasTargetObject() && this.hasNotTargetComponent()){
      java.lang.Object target = this.getTargetObject();
      if(target instanceof Object){
        target = ((Object)target).getValue();
        if(null == target){
          throw new IllegalStateException("Unbound target '" + this.target + "'.");
        }
      }
      // The method list comes from the runtime class of the instance the handlers will run on.
      solveno.Function.List methods = new solveno.Function.List(target.getClass());
      this.initFunctions(target, methods);
    }else{
      solveno.Function.List methods = new solveno.Function.List(a.getClass());
      this.initFunctions(a, methods);
    }
  }

  /**
   * Enabling layout debugging.
   */
  public void borderDebug(){
    // Turns on border debugging for this component and each descendant.
    this.border.setDebug();
    for(Component child: this){
      child.borderDebug();
    }
  }

  /**
   * Returns the identity label fixed at construction, not anything derived from current state.
   */
  public String toString(){
    return this.identityString;
  }

}
