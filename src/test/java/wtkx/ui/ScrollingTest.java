/*
 * Checks that Scrolling keeps its vertical offset dy between 0 and the content height minus the
 * viewport height, and scrolls just enough to show a given rectangle.
 */
package wtkx.ui;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.geom.Rectangle2D;

import org.junit.jupiter.api.Test;

import wtkx.Component;

class ScrollingTest {

    @Test
    void staysWithinTheViewAndSeesShapes() {
        Component text = new Component() { };
        text.setSize(100, 60);
        text.setPadding(5);
        Scrolling scrolling = new Scrolling(text);
        Rectangle2D.Float viewport = text.getBoundsInside();
        scrolling.update(viewport, new Rectangle2D.Float(5, 5, 90, 200));
        // The numbers imply a 50-high viewport at y 5, so content 200 high can scroll at most 150.
        assertEquals(0f, scrolling.dy);
        scrolling.end(30);
        assertEquals(30f, scrolling.dy);
        scrolling.end(1000);
        assertEquals(150f, scrolling.dy);
        scrolling.home(1000);
        assertEquals(0f, scrolling.dy);
        // A caret of no height below the viewport counts one line high: 120 + 10 - 55 = 75.
        scrolling.see(new Rectangle2D.Float(20, 120, 1, 0), 10);
        assertEquals(75f, scrolling.dy);
        // At dy 75 the view shows 80..130, so this one is already visible and nothing moves; the
        // next lies above the view and is brought to its top: 25 - 5 = 20.
        scrolling.see(new Rectangle2D.Float(20, 100, 1, 10), 10);
        assertEquals(75f, scrolling.dy);
        scrolling.see(new Rectangle2D.Float(20, 25, 1, 10), 10);
        assertEquals(20f, scrolling.dy);
        // Taller than the viewport: its top is shown.
        scrolling.see(new Rectangle2D.Float(0, 60, 90, 120), 10);
        assertEquals(55f, scrolling.dy);
        scrolling.update(viewport, new Rectangle2D.Float(5, 5, 90, 80));
        assertEquals(30f, scrolling.dy);
        scrolling.update(viewport, new Rectangle2D.Float(5, 5, 90, 40));
        assertEquals(0f, scrolling.dy);
    }
}
