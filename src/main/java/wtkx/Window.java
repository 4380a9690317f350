package wtkx;

import solveno.Function;
import solveno.Resolver;

import wtkx.in.Script;
import wtkx.ui.Objects;

/**
 * Top-level {@link Container} of a {@link Scene}; used as base-class
 * for scripts.
 */
public abstract class Window extends Container
{
  /**
   * Identifies objects in the XML data used to create this
   * {@link Window}.
   */
  protected Resolver resolver;
  
  /**
   * @inheritDoc
   */
  @Override()
  public final Resolver getResolver()
  {
    return( this.resolver );
  }
  
  /**
   * Sets the {@link Resolver} used to identify elements created from
   * the XML data used to create this {@link Window}.
   * 
   * @param r
   * Resolver.
   * 
   * @exception IllegalStateException
   * If a Resolver is already set.
   */
  public final void setResolver( Resolver r )
  {
    // A Resolver can be set only once and never to null; a second call throws even with the same
    // instance.
    if( null != r )
    {
      if( null == this.resolver )
      { this.resolver = r; }
      else
      { throw( new IllegalStateException() ); }
    }
    else
    { throw( new IllegalArgumentException() ); }
  }
  
  /**
   * @inheritDoc
   */
  @Override()
  public final java.lang.Object getObjectById( String id )
  {
    // Lookups need a Resolver set through setResolver; before that, and after destroy, every id
    // access throws.
    if( null != this.resolver )
    { return( this.resolver.getObjectById( id ) ); }
    
    throw( new IllegalStateException( "Missing resolver.") );
  }
  
  /**
   * @inheritDoc
   */
  @Override()
  public final void setObjectById( String id, java.lang.Object value )
  {
    // Null ids and null values are rejected here before the Resolver is consulted.
    if( ( null != id ) && ( null != value ) )
    {
      if( null != this.resolver )
      { this.resolver.setObjectById( id, value ); }
      else
      { throw( new IllegalStateException( "Missing resolver.") ); }
    }
    else
    { throw( new IllegalArgumentException() ); }
  }
  
  /**
   * @inheritDoc
   */
  @Override()
  public final java.lang.Object removeObjectById( String id )
  {
    if( null != this.resolver )
    { return( this.resolver.removeObjectById( id ) ); }
    
    throw( new IllegalStateException( "Missing resolver.") );
  }
  
  /**
   * Contains objects used by other UI classes.
   */
  protected final Objects objects = new Objects();
  
  public Objects getObjects()
  { return( this.objects ); }
  
  /**
   * Initializes the shared objects and preloads the script icons
   * into the resource cache.
   */
  @Override()
  public final void init( Application application )
    throws Function.MethodNotFound
  {
    // The container is initialized first so the shared objects and the resource cache see an
    // initialized window.
    super.init( application );
    
    this.objects.init( this, application );
    {
      // Preloading fills the cache so later icon lookups need not open a connection.
      this.getResourceCache().
        loadImages( this, Script.Icons );
    }
  }

  @Override()
  public void destroy()
  {
    // The field is cleared before destroying so a re-entrant destroy finds it null and skips the
    // teardown; the shared objects are only destroyed when a Resolver was present.
    final Resolver resolver = this.resolver;
    if( null != resolver )
    {
      this.resolver = null;
      
      resolver.destroy();
      
      this.objects.destroy();
    }
    
    super.destroy();
  }

  @Override()
  public final Window getWindow()
  { return( this ); }
  
  @Override()
  public void layout()
  { super.layout(); }
}
