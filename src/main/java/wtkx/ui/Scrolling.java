package wtkx.ui;

import java.awt.Shape;
import java.awt.geom.Rectangle2D;

import wtkx.Component;

/**
 * Vertical scrolling of a component whose content (the view) is taller than its inner box (the
 * viewport). dy is how far the content is moved up: 0 shows its top, and it never passes the
 * point where the view's bottom meets the viewport's bottom.
 */
public class Scrolling {

    /**
     * volatile, so readers on other threads see the latest value.
     */
    public volatile float dy;
    protected final Rectangle2D.Float viewport;
    protected final Rectangle2D.Float view;

    public Scrolling(Component component) {
        this.viewport = component.getBoundsInside();
        // A copy of the viewport: with the view equal to it, the maximum is 0 and nothing scrolls
        // until update.
        this.view = (Rectangle2D.Float) this.viewport.clone();
    }

    /**
     * Takes the new boxes, both in the component's coordinates, and keeps dy within them.
     */
    public void update(Rectangle2D.Float viewport, Rectangle2D.Float view) {
        // setRect copies, so later changes to the passed rectangles do not reach here.
        this.viewport.setRect(viewport);
        this.view.setRect(view);
        // Re-clamps dy, which a shrunk view may leave past the new maximum.
        this.scrollTo(this.dy);
    }

    /**
     * Scrolls toward the start by move.
     */
    public void home(float move) {
        this.scrollTo(this.dy - move);
    }

    /**
     * Scrolls toward the end by move.
     */
    public void end(float move) {
        this.scrollTo(this.dy + move);
    }

    /**
     * Scrolls as little as needed to show the shape, given in content coordinates and counted at
     * least one line high. When it is taller than the viewport, its top is shown.
     */
    public void see(Shape shape, float lineheight) {
        Rectangle2D bounds = shape.getBounds2D();
        float top = (float) bounds.getY();
        float bottom = top + Math.max((float) bounds.getHeight(), lineheight);
        float dy = this.dy;
        float viewportBottom = this.viewport.y + this.viewport.height;
        // Bottom first, then top, so for a shape taller than the viewport the top check wins.
        if (bottom > (viewportBottom + dy)) {
            dy = bottom - viewportBottom;
        }
        if (top < (this.viewport.y + dy)) {
            dy = top - this.viewport.y;
        }
        this.scrollTo(dy);
    }

    private void scrollTo(float dy) {
        // Example: view bottom 500 and viewport bottom 200 give max 300; a view shorter than the
        // viewport gives a negative max, and dy stays at 0.
        float max = (this.view.y + this.view.height) - (this.viewport.y + this.viewport.height);
        this.dy = Math.max(0f, Math.min(dy, max));
    }
}
