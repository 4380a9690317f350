/*
 * Builds the highlight shape of a character range from a GV layout. For each line, it clips the
 * range to that line's caret offsets and turns the clipped ends into x positions with GV.xOf. It
 * appends the resulting rectangle to a path and widens a bounds rectangle to include it. Shape
 * tests and path iteration go to the path, while getBounds and getBounds2D read the kept
 * rectangle.
 */
package wtkx.ui;

import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.Path2D;
import java.awt.geom.PathIterator;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

/**
 * The area of the selected characters of a laid-out text: one rectangle on each line the range
 * [start, end] touches, at least one pixel wide so that an empty line inside it still counts.
 * getBounds2D gives a Rectangle2D.Float.
 */
public class Selection implements Shape {

    public final int start, end;

    private final Path2D.Float area = new Path2D.Float();

    private final Rectangle2D.Float bounds = new Rectangle2D.Float();

    public Selection(GV glyphs, Position position) {
        this(glyphs, position.getOffset(), position.getEnd());
    }

    public Selection(GV glyphs, int start, int end) {
        this.start = start;
        this.end = end;
        for (int i = 0; i < glyphs.length; i++) {
            int a = Math.max(start, glyphs.start[i]);
            int b = Math.min(end, glyphs.end[i]);
            if (a <= b) {
                float xa = glyphs.xOf(i, a);
                float w = Math.max(1f, glyphs.xOf(i, b) - xa);
                Rectangle2D.Float line = new Rectangle2D.Float(xa, glyphs.y + i * glyphs.lineheight, w, glyphs.lineheight);
                // The path has no current point until the first append, so the first rectangle
                // replaces the empty bounds instead of adding to it, which would pull in the
                // origin.
                if (this.area.getCurrentPoint() == null) {
                    this.bounds.setRect(line);
                } else {
                    this.bounds.add(line);
                }
                this.area.append(line, false);
            }
        }
    }

    public Rectangle getBounds() {
        return this.bounds.getBounds();
    }

    public Rectangle2D getBounds2D() {
        // A copy, so a caller changing it leaves the stored bounds as they are.
        return (Rectangle2D.Float)this.bounds.clone();
    }

    public boolean contains(double x, double y) {
        return this.area.contains(x, y);
    }

    public boolean contains(Point2D p) {
        return this.area.contains(p);
    }

    public boolean intersects(double x, double y, double w, double h) {
        return this.area.intersects(x, y, w, h);
    }

    public boolean intersects(Rectangle2D r) {
        return this.area.intersects(r);
    }

    public boolean contains(double x, double y, double w, double h) {
        return this.area.contains(x, y, w, h);
    }

    public boolean contains(Rectangle2D r) {
        return this.area.contains(r);
    }

    public PathIterator getPathIterator(AffineTransform at) {
        return this.area.getPathIterator(at);
    }

    public PathIterator getPathIterator(AffineTransform at, double flatness) {
        return this.area.getPathIterator(at, flatness);
    }
}
