/*
 * Stretches every child of an AWT container over the area inside the container's insets, so a
 * single canvas fills its host; layout reads only the current children and insets.
 */
package wtkx.in;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

/**
 * Lays every child of the container over the whole inside of the container, within its insets.
 */
public final class LM
  implements LayoutManager
{
  public LM()
  { super(); }
  
  public void addLayoutComponent( String name, Component component )
  { }
  
  public void removeLayoutComponent( Component component )
  { }
  
  /**
   * Prefers the container's present size, so the layout asks for no change of size.
   */
  public Dimension preferredLayoutSize( Container parent )
  { return( parent.getSize() ); }
  
  public Dimension minimumLayoutSize( Container parent )
  {
    final Insets insets = parent.getInsets();
    return( new Dimension( insets.left + insets.right + 1, insets.top + insets.bottom + 1 ) );
  }
  
  public void layoutContainer( Container parent )
  {
    final Insets insets = parent.getInsets();
    // A 200-wide container with insets 10 and 10 gives 180; if the insets take all the width, it
    // is still 1.
    final int w = Math.max( 1, parent.getWidth() - insets.left - insets.right );
    final int h = Math.max( 1, parent.getHeight() - insets.top - insets.bottom );
    for( Component component: parent.getComponents() )
    { component.setBounds( insets.left, insets.top, w, h ); }
  }
}
