package wtkx.ui;

import wtkx.Application;
import wtkx.Component;
import wtkx.Object;
import wtkx.Window;
import wtkx.co.ArrayList;

/**
 * The object elements of a window's document.
 */
public class Objects
  extends ArrayList<Object>
{
  /**
   * Makes the value of each object, then initialises each component below the window whose
   * target names an object, so that its handlers bind to the object's value.
   */
  public void init( Window window, Application application )
  {
    // Every object is initialised before any binding, so a component's handlers find its object's
    // value made.
    for( Object object : this )
    { object.init( application ); }
    // Only what lies below the window is bound, never the window itself.
    for( Component child : window )
    { this.bind( child, application ); }
  }
  
  private void bind( Component component, Application application )
  {
    final String target = component.getTarget();
    // Only components whose target names an Object are initialised here, but the walk still
    // descends into every child.
    if( ( null != target ) && ( component.getObjectById( target ) instanceof Object ) )
    { component.init( application ); }
    for( Component child : component )
    { this.bind( child, application ); }
  }
  
  public void destroy()
  {
    for( Object object : this )
    { object.destroy(); }
    this.clear();
  }
}
