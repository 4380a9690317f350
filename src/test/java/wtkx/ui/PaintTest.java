/*
 * Paints an anonymous Component into a small RGB image and samples pixel row 5. Other tests check
 * how Effects grow and transform a component's bounds, and that a child with display none is
 * neither painted nor found by hit testing. JUnit makes a new instance for each test, so each test
 * starts with a fresh box.
 */
package wtkx.ui;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;

import org.junit.jupiter.api.Test;

import wtkx.Component;
import wtkx.ef.Rect;

class PaintTest {

    private static final int GREEN = 0x00FF00, BLUE = 0x0000FF, MAGENTA = 0xFF00FF;

    private final Component box = new Component() { };

    /** Paints the 20 x 10 box and returns the colour at (x, 5). */
    private int paintAt(int x) {
        BufferedImage image = new BufferedImage(20, 10, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        this.box.paint(g);
        g.dispose();
        // The mask drops the alpha byte so results compare as plain RGB.
        return image.getRGB(x, 5) & 0xFFFFFF;
    }

    @Test
    void fillsBackgroundAndEdge() {
        box.setSize(20, 10);
        box.setBackgroundColor("#00ff00");
        assertEquals(GREEN, paintAt(0));
        assertEquals(GREEN, paintAt(19));
        // A 1-pixel blue border covers column 0 and leaves column 2 green.
        box.setBorder("1 blue");
        assertEquals(BLUE, paintAt(0));
        assertEquals(GREEN, paintAt(2));
        // The focused border, 6 pixels wide, is used only while focus is on, so column 2 turns
        // magenta and then back to green.
        box.setBorderFocused("6 fuchsia");
        box.focusChanged(true);
        assertEquals(MAGENTA, paintAt(2));
        box.focusChanged(false);
        assertEquals(GREEN, paintAt(2));
        // Wrapping the border with 8 widens it, so column 2 falls inside it.
        box.setBorder(new Border(new Border("1 blue"), 8f));
        assertEquals(BLUE, paintAt(2));
        box.getBorder().hidden();
        assertEquals(GREEN, paintAt(0));
        // The first borderDebug call draws the debug colour on the edge only. The second call
        // turns it off again.
        box.borderDebug();
        assertEquals(Border.DebugColor.getRGB() & 0xFFFFFF, paintAt(0));
        assertEquals(GREEN, paintAt(2));
        box.borderDebug();
        assertEquals(GREEN, paintAt(0));
    }

    @Test
    void effectsGrowAndTransformBounds() {
        box.setSize(100, 50);
        box.setLocation(7, 0);
        Effects effects = (Effects) box.getEffects();
        Rect reach = new Rect();
        effects.add(reach);
        effects.layout(box);
        // After layout, the Rect matches the box in local coordinates, 100x50 at (0,0).
        assertEquals(new Rectangle2D.Float(0, 0, 100, 50), reach);
        reach.x = -4;
        // Moving the reach 4 to the left widens the effecting bounds: 7 - 4 = 3 and 100 + 4 = 104.
        assertEquals(new Rectangle2D.Float(3, 0, 104, 50), box.getBoundsEffecting2D());
        // With no transform among the effects, there are no transformed bounds, and prepare hands
        // back the same Graphics.
        assertNull(effects.getTransformedBounds(box, 0, 0, 10, 10));
        BufferedImage image = new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        assertSame(g, effects.prepare(box, g));

        effects.add(new Rect() {
            @Override
            public AffineTransform getTransform(Component component) {
                return AffineTransform.getScaleInstance(2, 1);
            }
        });
        // Scaling x by 2 doubles x and width: (1,0,10,10) becomes (2,0,20,10).
        assertEquals(new Rectangle2D.Float(2, 0, 20, 10), effects.getTransformedBounds(box, 1, 0, 10, 10));
        // The reach, from -4 to 100 locally, is scaled to -8..200 and moved by the box's x of 7,
        // giving -1 and a width of 208.
        assertEquals(new Rectangle2D.Float(-1, 0, 208, 50), box.getBoundsEffecting2D());
        // The component's origin, at 8 in the effecting graphics, stays where it is.
        Graphics2D prepared = effects.prepare(box, g);
        assertNotSame(g, prepared);
        // Scaling by 2 about x = 8 maps 9 to 8 + 2*1 = 10.
        assertEquals(8.0, prepared.getTransform().transform(new java.awt.Point(8, 0), null).getX());
        assertEquals(10.0, prepared.getTransform().transform(new java.awt.Point(9, 0), null).getX());
        prepared.dispose();
        g.dispose();
        effects.destroy();
        assertEquals(0, effects.getLength());
    }

    @Test
    void displayNoneChildIsNeitherPaintedNorHit() {
        box.setSize(20, 10);
        Component shown = new Component() { }, hidden = new Component() { };
        shown.setBackgroundColor("#00ff00");
        hidden.setBackgroundColor("#0000ff");
        // Both children cover the whole box. The hidden one is added last but is still skipped, so
        // green shows and the hit test at (5,5) returns the shown child.
        hidden.setDisplay("none");
        for (Component child : new Component[] { shown, hidden }) {
            child.setSize(20, 10);
            box.add(child);
            child.validate();
        }
        assertEquals(GREEN, paintAt(5));
        assertSame(shown, box.getComponentAt(5, 5));
    }
}
