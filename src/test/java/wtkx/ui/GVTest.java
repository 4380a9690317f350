/*
 * GV lays text into lines, holding each line's start and end offsets. It maps points to offsets
 * and positions the Caret and Selection shapes for a Position. The tests use a 12-point monospaced
 * font and express widths and x positions as multiples of cw, the width of one character.
 */
package wtkx.ui;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.font.FontRenderContext;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;

import org.junit.jupiter.api.Test;

class GVTest {

    static final Font font = new Font(Font.MONOSPACED, Font.PLAIN, 12);
    /**
     * Image type 1 is TYPE_INT_RGB.
     */
    static final FontMetrics fm = new BufferedImage(1, 1, 1).createGraphics().getFontMetrics(font);
    static final float cw = (float)font.getStringBounds("m", new FontRenderContext(null, true, true)).getWidth();

    /**
     * Builds a GV at (0,0), w wide and 100 high, and lists each line as "start-end".
     */
    static String lines(String text, boolean line, boolean flowed, float w) {
        GV gv = new GV(text, font, fm, line, flowed, 0f, 0f, w, 100f);
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < gv.length; i++) {
            s.append(i == 0 ? "" : " ").append(gv.start[i]).append('-').append(gv.end[i]);
        }
        return s.toString();
    }

    static Position at(String text, int mark, int dot) {
        Position p = PositionTest.over(new StringBuilder(text));
        p.select(mark, dot);
        return p;
    }

    @Test
    void linesBreakAtNewlinesAndWrapAtTheWidthWhenFlowed() {
        String text = "aaa bbb cccccccc dd";
        // Trace at 5.5 characters wide: "aaa bbb" does not fit, so it breaks at the space into 0-3
        // and 4-7. The 8-character word is cut at 5 into 8-13 and 13-16, and "dd" is 17-19.
        assertEquals("0-3 4-7 8-13 13-16 17-19", lines(text, false, true, 5.5f * cw));
        // Without flowing there is one line, and a width of 0 turns wrapping off even when
        // flowing.
        assertEquals("0-19", lines(text, false, false, 5.5f * cw));
        assertEquals("0-19", lines(text, false, true, 0f));
        // A trailing newline leaves an empty last line, 6-6. Empty text still gives one empty
        // line, 0-0.
        assertEquals("0-2 3-5 6-6", lines("ab\ncd\n", false, true, 100f * cw));
        assertEquals("0-0", lines("", false, true, 5f));
        // At half a character wide, each character takes its own line.
        assertEquals("0-1 1-2", lines("xy", false, true, 0.5f * cw));
        // With the line flag set, the newline does not break the text.
        assertEquals("0-3", lines("a\nb", true, false, 0f));
    }

    @Test
    void pointsHitTheNearestOffsetOfTheNearestLine() {
        GV gv = new GV("abc\nde", font, fm, false, false, 10f, 20f, 100f, 100f);
        float lh = gv.lineheight;
        float mid = 20f + lh / 2f;
        // x is rounded to the nearest character boundary: 1.4 characters in gives 1 and 1.6 gives
        // 2.
        assertEquals(1, gv.getOffsetFor(10f + 1.4f * cw, mid));
        assertEquals(2, gv.getOffsetFor(10f + 1.6f * cw, mid));
        // Points before the text give 0. Past the end of a line they give that line's end, 3,
        // before the newline. Below the last line and to the right they give the text length, 6.
        assertEquals(0, gv.getOffsetFor(0f, 0f));
        assertEquals(3, gv.getOffsetFor(500f, mid));
        assertEquals(4, gv.getOffsetFor(10f, mid + lh));
        assertEquals(6, gv.getOffsetFor(500f, 500f));
    }

    @Test
    void caretAndSelectionStandOnTheirLines() {
        GV gv = new GV("abc\nde", font, fm, false, false, 10f, 20f, 100f, 100f);
        Position p = at("abc\nde", 5, 5);
        Caret caret = new Caret(gv, p);
        assertFalse(p.isNot(caret));
        assertEquals(1, caret.gvline);
        assertEquals(4, caret.gvcpstart);
        assertEquals(6, caret.gvcpend);
        assertEquals((float)Math.floor(10f + cw), caret.x);
        assertEquals(20f + gv.lineheight, caret.y);
        assertTrue(0f < caret.width);
        p.right();
        // Once the Position moves, isNot reports that the caret no longer matches it.
        assertTrue(p.isNot(caret));
        assertEquals(-1, new Caret(null, p).gvcpend);

        GV wrapped = new GV("aaa bbb cccccccc dd", font, fm, false, true, 0f, 0f, 5.5f * cw, 100f);
        assertEquals(0, new Caret(wrapped, at("aaa bbb cccccccc dd", 3, 3)).gvline);
        assertEquals(3, new Caret(wrapped, at("aaa bbb cccccccc dd", 13, 13)).gvline);

        p = at("abc\nde", 1, 5);
        Selection selection = new Selection(gv, p);
        assertFalse(p.isNot(selection));
        Rectangle2D.Float bounds = (Rectangle2D.Float)selection.getBounds2D();
        assertEquals(10f, bounds.x, 0.01f);
        assertEquals(20f, bounds.y, 0.01f);
        assertEquals(3f * cw, bounds.width, 0.01f);
        // Selecting 1..5 covers both lines. The bounds start at x 10 and are as wide as "abc", 3
        // characters, and two lines high.
        assertEquals(2f * gv.lineheight, bounds.height, 0.01f);
        assertTrue(selection.contains(10f + 2f * cw, 21f));
        assertFalse(selection.contains(10f + 1.5f * cw, 21f + gv.lineheight));
        p.selectRight();
        assertTrue(p.isNot(selection));
    }

    @Test
    void paintDrawsEachLineInItsRow() {
        GV gv = new GV("\nW", font, fm, false, false, 0f, 0f, 0f, 0f);
        int lh = (int)gv.lineheight;
        BufferedImage image = new BufferedImage(20, 2 * lh, 1);
        gv.paint(image.createGraphics(), 0f, 0f);
        int[] ink = new int[2];
        for (int i = 0; i < 20 * 2 * lh; i++) {
            // i / 20 is the pixel row, and dividing by the line height gives the line it belongs
            // to. Blue bits are OR'd per line.
            ink[i / 20 / lh] |= image.getRGB(i % 20, i / 20) & 0xff;
        }
        assertEquals(0, ink[0]);
        assertTrue(0 < ink[1]);
    }
}
