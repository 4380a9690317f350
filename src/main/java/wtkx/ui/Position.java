package wtkx.ui;

/**
 * The caret and the selection in the characters of a text component. The selection runs from the
 * mark, where it was started, to the caret (dot); it is empty when both stand at the same offset.
 * Each edit changes the component's buffer and tells the listener; each move or edit returns
 * whether anything changed, and sets the changed flag when the caret or the selection moved.
 * Offsets outside the buffer move nothing.
 */
public class Position {

    /**
     * What a Position edits.
     */
    public interface TextComponent {

        public StringBuilder textBuffer();

        public GV textGlyphs();

        public Caret textCaret();
    }

    private TextComponent component;

    /**
     * dot is the caret and mark the other end of the selection, both char offsets from 0 to the
     * buffer length.
     */
    int dot, mark;

    private boolean changed;

    public Position(TextComponent component) {
        this.component = component;
    }

    /**
     * Puts the caret at the start, without a selection.
     */
    public void init() {
        this.dot = 0;
        this.mark = 0;
        this.changed = true;
    }

    public void destroy() {
        this.component = null;
    }

    private StringBuilder buffer() {
        return this.component.textBuffer();
    }

    /** The start of the selection, or the caret offset */
    public int getOffset() {
        return Math.min(this.dot, this.mark);
    }

    /** The end of the selection, or the caret offset */
    public int getEnd() {
        return Math.max(this.dot, this.mark);
    }

    public boolean isEmpty() {
        return this.dot == this.mark;
    }

    public boolean isNotEmpty() {
        return this.dot != this.mark;
    }

    public boolean isChanged() {
        return this.changed;
    }

    /**
     * @return the changed flag, which is cleared
     */
    public boolean unsetChanged() {
        // Read then clear, so each change is reported to one caller once.
        boolean changed = this.changed;
        this.changed = false;
        return changed;
    }

    /** Whether the caret no longer stands where this one shows it */
    public boolean isNot(Caret caret) {
        // A null caret counts as different, so the first check always reports a change.
        return null == caret || caret.position != this.dot;
    }

    /** Whether the selection no longer covers what this one shows */
    public boolean isNot(Selection selection) {
        return null == selection || selection.start != getOffset() || selection.end != getEnd();
    }

    /**
     * Places the mark at one offset and the caret at another.
     */
    private boolean set(int mark, int dot) {
        int length = buffer().length();
        // Out-of-range offsets change nothing and return false.
        if (0 > mark || 0 > dot || length < mark || length < dot) {
            return false;
        }
        // Nothing moved: returns false and leaves the changed flag as it was.
        if (mark == this.mark && dot == this.dot) {
            return false;
        }
        this.mark = mark;
        this.dot = dot;
        this.changed = true;
        return true;
    }

    // Edits

    /**
     * Adds the text at the end; the caret and the selection stay where they are.
     */
    public boolean append(String text, GV glyphs, TextListener listener) {
        // Appending at the end leaves dot and mark valid, as both lie before the new text.
        if (null == text || 0 == text.length()) {
            return false;
        }
        buffer().append(text);
        if (null != listener) {
            listener.charactersAppended(text);
        }
        return true;
    }

    /**
     * Inserts the text at the caret, in place of the selection if there is one, and puts the
     * caret after it.
     */
    public boolean insert(String text, GV glyphs, TextListener listener) {
        // insert and replace hand over to each other only on opposite conditions, so neither ever
        // calls back.
        if (isNotEmpty()) {
            return replace(text, glyphs, listener);
        }
        // Empty text with no selection changes nothing.
        if (null == text || 0 == text.length()) {
            return false;
        }
        int offset = this.dot;
        buffer().insert(offset, text);
        if (null != listener) {
            listener.charactersInserted(offset, text);
        }
        set(offset + text.length(), offset + text.length());
        return true;
    }

    /**
     * Replaces the selection with the text and puts the caret after it; without a selection it
     * inserts.
     */
    public boolean replace(String text, GV glyphs, TextListener listener) {
        if (isEmpty()) {
            return insert(text, glyphs, listener);
        }
        // Only null is refused: empty text with a selection still deletes the selection.
        if (null == text) {
            return false;
        }
        // The caret ends after the new text: selection 2 to 5 replaced by "xy" puts it at 4.
        int start = getOffset(), end = getEnd();
        buffer().replace(start, end, text);
        if (null != listener) {
            listener.charactersReplaced(start, end, text);
        }
        set(start + text.length(), start + text.length());
        return true;
    }

    /**
     * Deletes the selection, or else the character on the given side of the caret.
     *
     * @return the deleted characters, or null when there was nothing to delete
     */
    public String delete(Direction direction, GV glyphs, TextListener listener) {
        StringBuilder buffer = buffer();
        int start = getOffset(), end = getEnd();
        if (start == end) {
            if (Direction.Backward == direction) {
                if (0 == start) {
                    return null;
                }
                // offsetByCodePoints steps over a whole surrogate pair, so one press deletes both
                // halves.
                start = buffer.offsetByCodePoints(start, -1);
            } else {
                if (buffer.length() == end) {
                    return null;
                }
                end = buffer.offsetByCodePoints(end, 1);
            }
        }
        // Read before deleting, so the removed characters can be returned.
        String deleted = buffer.substring(start, end);
        buffer.delete(start, end);
        if (null != listener) {
            listener.charactersRemoved(start, end);
        }
        // Set directly: changed is set even when the offsets stay, as after a forward delete,
        // because the text moved.
        this.dot = this.mark = start;
        this.changed = true;
        return deleted;
    }

    /**
     * Types one character at the caret, in place of the selection if there is one.
     */
    public boolean keyTyped(char character, GV glyphs, TextListener listener) {
        return insert(String.valueOf(character), glyphs, listener);
    }

    // Offset shifts after an edit made around the Position

    private static int shift(int offset, int start, int end, int length) {
        // Offsets at or after end shift by the change in length, ones strictly inside go to the
        // end of the new text, the rest stay. Example: start 2, end 5, length 1 moves 7 to 5 and 3
        // to 3, and keeps 2.
        if (offset >= end) {
            return offset - (end - start) + length;
        } else if (offset > start) {
            return start + length;
        } else {
            return offset;
        }
    }

    private boolean shift(int start, int end, int length) {
        int dot = shift(this.dot, start, end, length);
        int mark = shift(this.mark, start, end, length);
        if (dot == this.dot && mark == this.mark) {
            return false;
        }
        this.dot = dot;
        this.mark = mark;
        this.changed = true;
        return true;
    }

    /**
     * The buffer got length characters at offset: offsets at or after it move along.
     */
    public boolean insert(int offset, int length) {
        // With start equal to end, an offset at the insertion point counts as at end and moves
        // after the new text.
        return shift(offset, offset, length);
    }

    /**
     * The buffer lost the characters from start to end: offsets inside move to start, offsets
     * after move back.
     */
    public boolean delete(int start, int end) {
        // Example: losing 2 to 5 moves offset 4 to 2 and offset 8 to 5.
        return shift(start, end, 0);
    }

    /**
     * The characters from start to end were replaced by length others: offsets inside move to the
     * end of the new ones, offsets after move along.
     */
    public boolean replace(int start, int end, int length) {
        return shift(start, end, length);
    }

    // Moves, which drop the selection

    /**
     * One character left, or to the start of the selection.
     */
    public boolean left() {
        // With a selection, the caret goes to its start instead of stepping.
        if (isNotEmpty()) {
            return set(getOffset(), getOffset());
        }
        if (0 == this.dot) {
            return false;
        }
        // Steps back over a whole surrogate pair.
        int offset = buffer().offsetByCodePoints(this.dot, -1);
        return set(offset, offset);
    }

    /**
     * One character right, or to the end of the selection.
     */
    public boolean right() {
        if (isNotEmpty()) {
            return set(getEnd(), getEnd());
        }
        StringBuilder buffer = buffer();
        if (buffer.length() == this.dot) {
            return false;
        }
        int offset = buffer.offsetByCodePoints(this.dot, 1);
        return set(offset, offset);
    }

    /**
     * The caller works out the target offset; one outside the buffer changes nothing.
     */
    public boolean up(int offset) {
        return set(offset, offset);
    }

    public boolean down(int offset) {
        return set(offset, offset);
    }

    public boolean home(int offset) {
        return set(offset, offset);
    }

    public boolean end(int offset) {
        return set(offset, offset);
    }

    /**
     * A mouse press at the offset: the caret goes there and a selection may start from it.
     *
     * @return whether the offset lies in the text, so that a drag can select from it
     */
    public boolean mouse(int offset) {
        set(offset, offset);
        // set gives false both for an offset outside the buffer and for no move, so the fields
        // tell which it was.
        return this.dot == offset && this.mark == offset;
    }

    // Selections: the caret moves, the mark stays

    public boolean select(int offset) {
        // The mark stays, so repeated selects extend from where the selection began.
        return set(this.mark, offset);
    }

    /**
     * start becomes the mark and end the caret; start may be the greater one.
     */
    public boolean select(int start, int end) {
        return set(start, end);
    }

    public boolean selectLeft() {
        if (0 == this.dot) {
            return false;
        }
        // Unlike left, an existing selection is kept and the caret moves from dot.
        return set(this.mark, buffer().offsetByCodePoints(this.dot, -1));
    }

    public boolean selectRight() {
        StringBuilder buffer = buffer();
        if (buffer.length() == this.dot) {
            return false;
        }
        return set(this.mark, buffer.offsetByCodePoints(this.dot, 1));
    }

    public boolean selectUp(int offset) {
        return set(this.mark, offset);
    }

    public boolean selectDown(int offset) {
        return set(this.mark, offset);
    }
}
