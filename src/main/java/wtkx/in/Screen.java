package wtkx.in;

import java.awt.Container;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.Rectangle;

/**
 * One display device the scene is shown on.
 */
public final class Screen
{
  /** Bounds of the device in the virtual screen. */
  public final Rectangle display;
  
  private final GraphicsConfiguration configuration;
  
  /**
   * The device showing the component; the default device while the component is not shown.
   */
  public Screen( java.awt.Component component )
  {
    super();
    // Null while the component is not in a shown hierarchy.
    GraphicsConfiguration configuration = component.getGraphicsConfiguration();
    if( null == configuration )
    {
      configuration = GraphicsEnvironment.getLocalGraphicsEnvironment()
        .getDefaultScreenDevice().getDefaultConfiguration();
    }
    this.configuration = configuration;
    // Bounds read once; later changes to the display are not followed.
    this.display = configuration.getBounds();
  }
  
  /**
   * Devices are numbered from zero; a number naming no device throws IllegalArgumentException.
   */
  public Screen( int device )
  {
    super();
    final GraphicsDevice[] devices = GraphicsEnvironment.getLocalGraphicsEnvironment().getScreenDevices();
    // With two devices only 0 and 1 are accepted.
    if( ( 0 > device ) || ( devices.length <= device ) )
    { throw( new IllegalArgumentException( "No display device " + device + " of " + devices.length ) ); }
    this.configuration = devices[ device ].getDefaultConfiguration();
    this.display = this.configuration.getBounds();
  }
  
  public GraphicsConfiguration getConfiguration()
  { return( this.configuration ); }
  
  /**
   * The canvas must be a java.awt.Component inside the container.
   */
  public BackingStore getBackingStore( Container container, BackingStore.Component canvas )
  {
    // A null canvas throws NullPointerException here rather than IllegalArgumentException.
    if( ( null == container ) || ( container != ( (java.awt.Component)canvas ).getParent() ) )
    { throw( new IllegalArgumentException() ); }
    return( new BackingStore( this.configuration, canvas ) );
  }
}
