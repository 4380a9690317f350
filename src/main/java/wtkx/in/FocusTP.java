/*
 * A single shared focus traversal policy that keeps focus on the first child of a container, or on
 * the container itself when it has no children. install sets it on the current focus cycle root,
 * if there is one.
 */
package wtkx.in;

import java.awt.Component;
import java.awt.Container;
import java.awt.FocusTraversalPolicy;
import java.awt.KeyboardFocusManager;

public final class FocusTP extends FocusTraversalPolicy
{
    /**
     * The constructor is private, so this is the only instance.
     */
    public final static FocusTP Instance = new FocusTP();

    private FocusTP()
    {
    }

    public final FocusTP install()
    {
        final KeyboardFocusManager fm = KeyboardFocusManager.getCurrentKeyboardFocusManager();
        if ( null != fm )
        {
            final Container root = fm.getCurrentFocusCycleRoot();
            if ( null != root )
            {
                root.setFocusTraversalPolicy(Instance);
            }
        }        

        return this;
    }

    public Component getComponentAfter( final Container parent, final Component child )
    {
        // Forward, backward, first, last and default all return the same component: child 0 when
        // the container has children, otherwise the container, so traversal stays where it is.
        return ( 0 < parent.getComponentCount() ) ? parent.getComponent(0) :
            parent;
    }

    public Component getComponentBefore( final Container parent, final Component child )
    {
        return ( 0 < parent.getComponentCount() ) ? parent.getComponent(0) :
            parent;
    }

    public Component getFirstComponent( final Container parent )
    {
        return ( 0 < parent.getComponentCount() ) ? parent.getComponent(0) :
            parent;
    }

    public Component getLastComponent( final Container parent )
    {
        return ( 0 < parent.getComponentCount() ) ? parent.getComponent(0) :
            parent;
    }

    public Component getDefaultComponent( final Container parent )
    {
        return ( 0 < parent.getComponentCount() ) ? parent.getComponent(0) :
            parent;
    }
}
