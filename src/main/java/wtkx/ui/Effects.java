package wtkx.ui;

import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;

import wtkx.Component;
import wtkx.Effect;
import wtkx.co.ArrayList;

/**
 * The effects of one component, applied in list order. Bounds and the graphics are in the
 * component's own coordinates; the transforms of the effects combine in list order.
 */
public class Effects extends ArrayList<Effect> {

    public void layout(Component component) {
        for (Effect effect : this) {
            effect.layout(component);
        }
    }

    /**
     * Lets each effect prepare the graphics in turn. With a transform, a new graphics is created
     * from g (the caller disposes it) and transformed about the component's origin, which lies at
     * minus the effect bounds' corner, as Component.getBoundsEffecting2D places it.
     */
    public Graphics2D prepare(Component component, Graphics2D g) {
        // Each effect gets the graphics the one before it returned, so list order is the order of
        // preparation.
        Graphics2D prepared = g;
        for (Effect effect : this) {
            prepared = effect.prepare(component, prepared);
        }
        AffineTransform transform = this.getTransform(component);
        if (null != transform) {
            Rectangle2D.Float bounds = this.getBounds2D(component,
                new Rectangle2D.Float(0f, 0f, component.getWidth(), component.getHeight()));
            // Transforming g itself would leave the transform on the caller's graphics; a graphics
            // an effect already replaced is transformed as it is.
            if (prepared == g) {
                prepared = (Graphics2D) g.create();
            }
            // Translate, transform, translate back: the transform pivots about the point at minus
            // the bounds' corner, not about the origin of the graphics.
            prepared.translate(-bounds.x, -bounds.y);
            prepared.transform(transform);
            prepared.translate(bounds.x, bounds.y);
        }
        return prepared;
    }

    public void update(Graphics2D g) {
        for (Effect effect : this) {
            effect.update(g);
        }
    }

    /**
     * Grows r, the component's bounds, to hold the bounds of each effect, then transforms it.
     * Example: an effect reaching 4 to the left of a 100 by 50 component gives x -4, width 104.
     */
    public Rectangle2D.Float getBounds2D(Component component, Rectangle2D.Float r) {
        for (Effect effect : this) {
            Rectangle2D.Float bounds = effect.getBounds(component);
            if (null != bounds) {
                // Rectangle2D.add takes the union, so r only grows; an effect without bounds adds
                // nothing.
                r.add(bounds);
            }
        }
        AffineTransform transform = this.getTransform(component);
        // The union is transformed as a whole; the axis-aligned box around the result is larger
        // than r under a rotation.
        return (null == transform) ? r : transformed(transform, r);
    }

    /**
     * The area a rectangle of the component covers once transformed, or null when no effect
     * transforms.
     */
    public Rectangle2D.Float getTransformedBounds(Component component, float x, float y, float w, float h) {
        AffineTransform transform = this.getTransform(component);
        if (null == transform) {
            return null;
        }
        return transformed(transform, new Rectangle2D.Float(x, y, w, h));
    }

    public void destroy() {
        for (Effect effect : this) {
            effect.destroy();
        }
        // Emptied after destroying, so a second destroy calls no effect again.
        this.clear();
    }

    private AffineTransform getTransform(Component component) {
        AffineTransform combined = null;
        for (Effect effect : this) {
            AffineTransform transform = effect.getTransform(component);
            if (null != transform) {
                if (null == combined) {
                    // A copy, so concatenate never alters the effect's own transform.
                    combined = new AffineTransform(transform);
                } else {
                    // concatenate makes a later effect's transform act on a point first, then the
                    // earlier ones, so reordering the list changes the result.
                    combined.concatenate(transform);
                }
            }
        }
        return combined;
    }

    private static Rectangle2D.Float transformed(AffineTransform transform, Rectangle2D.Float r) {
        // The axis-aligned box around the transformed shape, narrowed from double to float.
        Rectangle2D bounds = transform.createTransformedShape(r).getBounds2D();
        return new Rectangle2D.Float((float) bounds.getX(), (float) bounds.getY(),
            (float) bounds.getWidth(), (float) bounds.getHeight());
    }
}
