package wtkx.ui;

import java.awt.geom.Path2D;

/**
 * The caret of a Position in its laid-out text: a one pixel wide bar, one line high, in the
 * column at x. Without glyphs it has no line, and gvline, gvcpstart and gvcpend are -1.
 */
public class Caret extends Path2D.Float {

    public final float x, y, width, height;

    /** The line of the caret, and that line's first and last caret offsets */
    public final int gvline, gvcpstart, gvcpend;

    /** The offset the caret stands at */
    public final int position;

    public Caret(GV glyphs, Position position) {
        // The offset is kept even when there are no glyphs.
        this.position = position.dot;
        this.width = 1f;
        if (null == glyphs) {
            this.x = 0f;
            this.y = 0f;
            this.height = 0f;
            this.gvline = -1;
            this.gvcpstart = -1;
            this.gvcpend = -1;
        } else {
            int line = glyphs.lineOf(this.position);
            this.gvline = line;
            this.gvcpstart = glyphs.start[line];
            this.gvcpend = glyphs.end[line];
            // Floored to a whole pixel column: an x of 12.7 gives column 12, and the line is drawn
            // at 12.5.
            this.x = (float)Math.floor(glyphs.xOf(line, this.position));
            this.y = glyphs.y + line * glyphs.lineheight;
            this.height = glyphs.lineheight;
            // Drawn with a 1 pixel stroke, the line covers the column from x to x + 1 exactly.
            moveTo(this.x + 0.5f, this.y + 0.5f);
            lineTo(this.x + 0.5f, this.y + this.height - 0.5f);
        }
    }
}
