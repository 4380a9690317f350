/*
 * Caches decoded images by URL for a scene's resources. getImage returns the cached entry or opens
 * the URL through the component's reader, decodes the stream with ImageIO and stores the result;
 * loadImages preloads a whole array this way, as Window.init does for the script icons.
 */
package wtkx.co;

import java.awt.image.BufferedImage;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;

import javax.imageio.ImageIO;

import solveno.Dictionary;

import wtkx.Component;
import wtkx.io.UrlcInputStream;

/**
 * Simple {@link Dictionary} backed by a 
 * {@link HashMap} used by {@link wtkx.Scene#getResourceCache()}.
 */
public final class ResourceCacheDictionary
  extends HashMap<URL,Object>
  implements Dictionary<URL,Object>, Iterable<URL>
{
  public ResourceCacheDictionary()
  { super(); }
  
  public Object get( URL key )
  { return( super.get( key ) ); }
  
  public Object remove( URL key )
  { return( super.remove( key ) ); }
  
  public boolean containsKey( URL key )
  { return( super.containsKey( key ) ); }
  
  public BufferedImage getImage( Component c, URL u )
  {
    BufferedImage cached = (BufferedImage)this.get( u );
    // A miss is either an absent key or a stored null, so a decode that yielded null is retried on
    // the next call; exceptions are printed and the method returns null.
    if( null == cached )
    {
      try
      {
        final UrlcInputStream in = c.reader( c, u.openConnection() );
        if( null != in )
        {
          try
          { this.put( u, cached = ImageIO.read( in ) ); }
          finally
          { in.close(); }
        }
      }
      catch( Exception exc )
      { exc.printStackTrace(); }
    }
    
    return( cached );
  }
  
  public void loadImages( Component c, URL[] list )
  {
    for( URL u : list )
    { this.getImage( c, u ); }
  }
  
  @Override()
  public Iterator<URL> iterator()
  { return( super.keySet().iterator() ); }
}
