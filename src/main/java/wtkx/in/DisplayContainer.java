/*
 * Declares a backing-store container that can also open resources by location, as a stream or a
 * URL.
 */
package wtkx.in;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public interface DisplayContainer extends BackingStore.Container
{
    public InputStream getInputStream( String location )
        throws IOException;

    public URL getInputURL( String location ); 
}
