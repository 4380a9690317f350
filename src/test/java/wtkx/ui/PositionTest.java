/*
 * Runs Position, the caret and selection over a StringBuilder, through edits, caret moves,
 * anchored selections and shifts caused by edits elsewhere, checking its offsets after each step;
 * a TextListener logs every edit event as a string so their order and arguments can be compared at
 * the end.
 */
package wtkx.ui;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class PositionTest {

    /**
     * Only the buffer is real; glyphs and caret are null.
     */
    static Position over(StringBuilder buffer) {
        return new Position(new Position.TextComponent() {
            public StringBuilder textBuffer() { return buffer; }
            public GV textGlyphs() { return null; }
            public Caret textCaret() { return null; }
        });
    }

    final StringBuilder buffer = new StringBuilder();
    final Position p = over(buffer);
    final List<String> told = new ArrayList<String>();
    final TextListener listener = new TextListener() {
        public void charactersAppended(String t) { told.add("+" + t); }
        public void charactersInserted(int o, String t) { told.add(o + "+" + t); }
        public void charactersRemoved(int s, int e) { told.add(s + "-" + e); }
        public void charactersReplaced(int s, int e, String t) { told.add(s + "-" + e + "+" + t); }
    };

    /**
     * The two ends may come in either order: the offset is the lower and the end the higher.
     */
    void at(int mark, int dot) {
        assertEquals(Math.min(mark, dot), p.getOffset());
        assertEquals(Math.max(mark, dot), p.getEnd());
    }

    @Test
    void editsChangeTheBufferMoveTheCaretAndTellTheListener() {
        // Append reports +hello but leaves the caret at 0; typing > inserts at 0, then '> ' goes
        // in at 1, leaving the caret at 3.
        assertTrue(p.append("hello", null, listener));
        at(0, 0);
        assertTrue(p.keyTyped('>', null, listener));
        assertTrue(p.insert("> ", null, listener));
        at(3, 3);
        assertTrue(p.unsetChanged());
        assertFalse(p.isChanged());
        assertTrue(p.select(3, 8));
        // Typing over the selection 3..8 is one replace event, 3-8+H, with the caret after it at
        // 4.
        assertTrue(p.keyTyped('H', null, listener));
        assertEquals(">> H", buffer.toString());
        at(4, 4);
        assertTrue(p.select(3, 4));
        assertTrue(p.insert("hi", null, listener));
        assertEquals(">> hi", buffer.toString());
        // Deletes return the removed text, or null with no event when the caret is at the buffer's
        // end or start.
        assertEquals("i", p.delete(Direction.Backward, null, listener));
        assertNull(p.delete(Direction.Forward, null, listener));
        p.home(0);
        assertNull(p.delete(Direction.Backward, null, listener));
        assertEquals(">", p.delete(Direction.Forward, null, listener));
        p.select(1, 3);
        assertEquals(" h", p.delete(Direction.Backward, null, listener));
        assertEquals(">", buffer.toString());
        at(1, 1);
        assertEquals(List.of("+hello", "0+>", "1+> ", "3-8+H", "3-4+hi", "4-5", "0-1", "1-3"), told);
    }

    @Test
    void movesStopAtTheEndsAndDropTheSelection() {
        buffer.append("a\uD83D\uDE00b");
        assertFalse(p.left());
        assertTrue(p.right());
        // The emoji is a surrogate pair at 1..2, so this step goes from 1 to 3.
        assertTrue(p.right());
        at(3, 3);
        assertTrue(p.left());
        at(1, 1);
        assertTrue(p.end(4));
        assertFalse(p.right());
        assertFalse(p.down(5));
        assertFalse(p.up(-1));
        assertFalse(p.home(4));
        p.select(1, 3);
        // With a selection, left and right collapse it to its start or end.
        assertTrue(p.left());
        at(1, 1);
        p.select(1, 3);
        assertTrue(p.right());
        at(3, 3);
        p.select(1, 3);
        assertTrue(p.down(3));
        assertTrue(p.isEmpty());
    }

    @Test
    void selectionsKeepTheirAnchor() {
        buffer.append("abcdef");
        assertTrue(p.mouse(2));
        assertTrue(p.mouse(2));
        assertFalse(p.mouse(-1));
        assertTrue(p.select(5));
        at(2, 5);
        assertEquals("cde", buffer.substring(p.getOffset(), p.getEnd()));
        assertFalse(p.select(-1));
        assertTrue(p.select(0));
        at(0, 2);
        assertTrue(p.selectRight());
        assertTrue(p.selectRight());
        assertTrue(p.isEmpty());
        assertTrue(p.selectLeft());
        at(2, 1);
        assertTrue(p.selectDown(6));
        assertFalse(p.selectRight());
        assertTrue(p.selectUp(0));
        assertFalse(p.selectLeft());
        at(2, 0);
        assertTrue(p.isNotEmpty());
        assertTrue(p.select(0, 6));
        assertFalse(p.select(0, 6));
        assertFalse(p.select(0, 7));
    }

    @Test
    void offsetsFollowEditsMadeAroundThePosition() {
        buffer.append("0123456789");
        p.select(2, 6);
        // With 2..6 selected, an insert at 7 changes nothing; one at 2 pushes both ends by 3, to
        // 5..9.
        assertFalse(p.insert(7, 3));
        assertTrue(p.insert(2, 3));
        at(5, 9);
        // Removing 1..7 pulls the start 5 back to 1 and the end 9 to 9-6=3.
        assertTrue(p.delete(1, 7));
        at(1, 3);
        // Replacing 0..2 by 5 chars moves the start 1 to 5 and the end 3 by 5-2 to 6.
        assertTrue(p.replace(0, 2, 5));
        at(5, 6);
        assertFalse(p.replace(6, 8, 1));
        assertTrue(p.replace(5, 6, 0));
        at(5, 5);
        assertTrue(p.unsetChanged());
    }
}
