package wtkx.ui;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.font.FontRenderContext;
import java.awt.font.GlyphVector;
import java.util.Arrays;

/**
 * A text laid out in lines: broken at each '\n' (unless it is one line), and wrapped at the width
 * when flowed, after the last space that fits or, in a word longer than the width, after the last
 * character that fits. Glyph positions come from a fixed FontRenderContext that matches the hints
 * the Scene paints with, so the caret and hit tests agree with what is drawn.
 */
public class GV {

    public static final Object RenderTextAliasing = RenderingHints.VALUE_TEXT_ANTIALIAS_ON;
    public static final Object RenderTextFraction = RenderingHints.VALUE_FRACTIONALMETRICS_ON;
    public static final Object RenderAntialiasing = RenderingHints.VALUE_ANTIALIAS_ON;

    /**
     * Identity transform, antialiased and fractional metrics on, as RenderTextAliasing and
     * RenderTextFraction set them, so measured positions match painted ones.
     */
    private static final FontRenderContext Context = new FontRenderContext(null, true, true);

    /** Number of lines, at least one */
    public final int length;

    public final float lineheight;

    /** Top left corner of the first line */
    public final float x, y;

    private final float ascent;

    /** First offset of each line */
    final int[] start;

    /** Last caret offset of each line: before its '\n' or the space it wrapped at */
    final int[] end;

    /** For each line, the x of every offset from start to end, relative to x */
    final float[][] advance;

    private final GlyphVector[] glyphs;

    public GV(String text, Font font, FontMetrics fm, boolean line, boolean flowed,
              float x, float y, float w, float h) {
        this.x = x;
        this.y = y;
        this.lineheight = fm.getHeight();
        this.ascent = fm.getAscent();
        int n = text.length();
        int[] start = new int[8], end = new int[8];
        float[][] advance = new float[8][];
        int count = 0;
        int p = 0;
        while (true) {
            // In one-line mode a '\n' is no break: the whole text is one paragraph.
            int q = line ? -1 : text.indexOf('\n', p);
            if (0 > q) {
                q = n;
            }
            GlyphVector paragraph = font.createGlyphVector(Context, text.substring(p, q));
            // Positions come as x, y pairs, hence the index 2 * offset; the extra entry past the
            // last glyph gives the x of the paragraph's end.
            float[] pos = paragraph.getGlyphPositions(0, q - p + 1, null);
            int s = p;
            do {
                int e = q, next = q;
                // The first offset past the width, if any.
                int k = s + 1;
                if (flowed && 0f < w) {
                    while (k <= q && pos[2 * (k - p)] - pos[2 * (s - p)] <= w) {
                        k++;
                    }
                }
                if (flowed && 0f < w && k <= q) {
                    // The space ends the line (e = b) and is skipped (next = b + 1), so no line
                    // begins with it.
                    int b = text.lastIndexOf(' ', k - 1);
                    if (b > s) {
                        e = b;
                        next = b + 1;
                    } else {
                        // No space to break at: cut before the overflowing offset, but after at
                        // least one character, so s always advances.
                        e = Math.max(k - 1, s + 1);
                        next = e;
                    }
                }
                // The arrays start at 8 lines and double when full.
                if (count == start.length) {
                    start = Arrays.copyOf(start, 2 * count);
                    end = Arrays.copyOf(end, 2 * count);
                    advance = Arrays.copyOf(advance, 2 * count);
                }
                // One x for every caret offset, the end included: a line "abc" from s 0 holds the
                // x of offsets 0 to 3.
                float[] xs = new float[e - s + 1];
                for (int i = 0; i < xs.length; i++) {
                    xs[i] = pos[2 * (s + i - p)] - pos[2 * (s - p)];
                }
                start[count] = s;
                end[count] = e;
                advance[count] = xs;
                count++;
                s = next;
            } while (s < q);
            // Only the paragraph ending at n stops the loop; a trailing '\n' leaves p at n, which
            // adds an empty last line.
            if (q == n) {
                break;
            }
            p = q + 1;
        }
        this.length = count;
        this.start = start;
        this.end = end;
        this.advance = advance;
        this.glyphs = new GlyphVector[count];
        for (int i = 0; i < count; i++) {
            this.glyphs[i] = font.createGlyphVector(Context, text.substring(start[i], end[i]));
        }
    }

    /**
     * The line showing an offset: the last one starting at or before it.
     */
    final int lineOf(int offset) {
        int i = this.length - 1;
        while (0 < i && offset < this.start[i]) {
            i--;
        }
        return i;
    }

    /**
     * The x of an offset on a line; an offset outside the line gives the nearer end.
     */
    final float xOf(int line, int offset) {
        float[] xs = this.advance[line];
        int k = Math.max(0, Math.min(offset - this.start[line], xs.length - 1));
        return this.x + xs[k];
    }

    /**
     * The offset nearest to a point. A point above the first line or below the last one hits that
     * line, and one beside a line hits its start or end.
     */
    public int getOffsetFor(float x, float y) {
        int line = (int)Math.floor((y - this.y) / this.lineheight);
        line = Math.max(0, Math.min(line, this.length - 1));
        float[] xs = this.advance[line];
        float rx = x - this.x;
        int k = 0;
        // Steps past k while the point lies beyond the midpoint of offsets k and k + 1, so a click
        // on a character's right half lands after it.
        while (k < xs.length - 1 && rx > (xs[k] + xs[k + 1]) / 2f) {
            k++;
        }
        return this.start[line] + k;
    }

    /**
     * Draws the lines with the top left corner of the first one at x, y.
     */
    public void paint(Graphics2D g, float x, float y) {
        for (int i = 0; i < this.length; i++) {
            // drawGlyphVector takes the baseline, so the ascent is added to each line's top.
            g.drawGlyphVector(this.glyphs[i], x, y + i * this.lineheight + this.ascent);
        }
    }
}
