/*
 * Holds a path as a growing array of segments that use the java.awt.geom.PathIterator operation
 * codes, and converts between that array, a Path2D.Float and SVG-style path text. Text goes
 * through Parser, which tokenizes it and calls the moveTo, lineTo, quadTo, curveTo and closeTo
 * builders. Each builder appends through Add, which copies the array one element larger every
 * time. The Iterator replays the array as a PathIterator, which lets toShape hand it to
 * Path2D.append. The segment list is either null or holds at least one segment.
 */
package wtkx.ui;

import java.awt.geom.Path2D;
import java.awt.geom.PathIterator;

public class PathSet {

    /**
     * One path segment: an operation code, a fixed six-slot coordinate array laid out as
     * PathIterator expects, and the segment's end point copied out into x and y.
     */
    public static final class Segment {

        public final int op;
        /**
         * Always six slots, so copyInto and PathIterator callers can read any index; slots an
         * operation does not use stay 0.
         */
        public final float[] coords =
          new float[6];

        /**
         * End point of the segment, taken from the last coordinate pair the operation uses; 0,0
         * for a close.
         */
        public final float x;
        public final float y;

        /**
         * Reads the iterator's current segment into coords, then picks the end point by operation:
         * pair 0 for move and line, pair 1 for quad, pair 2 for cubic.
         */
        Segment(PathIterator pi) {
            this.op = pi.currentSegment(this.coords);
            float x = 0.0f;
            float y = 0.0f;
            switch ( this.op ) {
              case PathIterator.SEG_MOVETO:
                x = this.coords[0];
                y = this.coords[1];
                break;
              case PathIterator.SEG_LINETO:
                x = this.coords[0];
                y = this.coords[1];
                break;
              case PathIterator.SEG_QUADTO:
                x = this.coords[2];
                y = this.coords[3];
                break;
              case PathIterator.SEG_CUBICTO:
                x = this.coords[4];
                y = this.coords[5];
                break;
              // A close carries no coordinates, so x and y keep their 0 defaults.
              case PathIterator.SEG_CLOSE:
                break;
            }
            this.x = x;
            this.y = y;
        }

        /**
         * Used for the close operation, where coords stays all zero.
         */
        public Segment(int op) {
            this.op = op;
            this.x  = 0.0f;
            this.y  = 0.0f;
        }

        /**
         * One-point form for move and line; the point is both coords[0..1] and the end point.
         */
        public Segment(int op, float x, float y) {
            this.op = op;
            this.coords[0] = x;
            this.coords[1] = y;
            this.x = x;
            this.y = y;
        }

        /**
         * Two-point form for quad: the first pair is the control point and the second pair becomes
         * x, y.
         */
        public Segment(int op, float x1, float y1, float x2, float y2) {
            this.op = op;
            this.coords[0] = x1;
            this.coords[1] = y1;
            this.coords[2] = x2;
            this.coords[3] = y2;
            this.x = x2;
            this.y = y2;
        }

        /**
         * Three-point form for cubic: two control points, then the end point that becomes x, y.
         */
        public Segment(int op, float x1, float y1, float x2, float y2, float x3, float y3) {
            this.op = op;
            this.coords[0] = x1;
            this.coords[1] = y1;
            this.coords[2] = x2;
            this.coords[3] = y2;
            this.coords[4] = x3;
            this.coords[5] = y3;
            this.x = x3;
            this.y = y3;
        }

        public boolean isNotOpClose() {
            return ( PathIterator.SEG_CLOSE != this.op );
        }

        /**
         * Fills all six slots of the caller's array, which must hold at least six elements, and
         * returns the op as PathIterator.currentSegment does.
         */
        public int copyInto(float[] coords) {
            System.arraycopy(this.coords, 0, coords, 0, 6);
            return this.op;
        }

        /**
         * Widens each float slot to double, one by one, because System.arraycopy cannot convert
         * between element types.
         */
        public int copyInto(double[] coords) {
            coords[0] = this.coords[0];
            coords[1] = this.coords[1];
            coords[2] = this.coords[2];
            coords[3] = this.coords[3];
            coords[4] = this.coords[4];
            coords[5] = this.coords[5];
            return this.op;
        }

        /**
         * Writes SVG-like text, one letter and then only the coordinates the op uses; for example
         * a line to 3,4 prints "L 3.0 4.0". An unknown op prints an empty string.
         */
        @Override
        public String toString() {
            StringBuilder string =
              new StringBuilder();
            switch ( this.op ) {
              case PathIterator.SEG_MOVETO:
                string.append("M ")
                      .append(this.coords[0])
                      .append(' ')
                      .append(this.coords[1]);
                break;
              case PathIterator.SEG_LINETO:
                string.append("L ")
                      .append(this.coords[0])
                      .append(' ')
                      .append(this.coords[1]);
                break;
              case PathIterator.SEG_QUADTO:
                string.append("Q ")
                      .append(this.coords[0])
                      .append(' ')
                      .append(this.coords[1])
                      .append(' ')
                      .append(this.coords[2])
                      .append(' ')
                      .append(this.coords[3]);
                break;
              case PathIterator.SEG_CUBICTO:
                string.append("C ")
                      .append(this.coords[0])
                      .append(' ')
                      .append(this.coords[1])
                      .append(' ')
                      .append(this.coords[2])
                      .append(' ')
                      .append(this.coords[3])
                      .append(' ')
                      .append(this.coords[4])
                      .append(' ')
                      .append(this.coords[5]);
                break;
              case PathIterator.SEG_CLOSE:
                string.append('Z');
                break;
            }
            return string.toString();
        }

    }

    /**
     * Replays a PathSet as a PathIterator. It keeps the array that existed at construction, and
     * PathSet.Add always builds a new array, so segments added later are not seen.
     */
    public static final class Iterator implements PathIterator {

        private final Segment[] list;
        private final int length;

        private int p;

        /**
         * A null list gives length 0, so isDone is true at once and an empty PathSet yields an
         * empty iteration.
         */
        public Iterator(PathSet ps) {
            this.list   = ps.list;
            this.length = ( null != this.list ) ? this.list.length : 0;
        }

        @Override
        public boolean isDone() {
            return ( this.p >= this.length );
        }

        @Override
        public void next() {
            ++this.p;
        }

        @Override
        public int currentSegment(final float[] coords) {
            return this.list[this.p].copyInto(coords);
        }

        @Override
        public int currentSegment(final double[] coords) {
            return this.list[this.p].copyInto(coords);
        }

        @Override
        public int getWindingRule() {
            // Fixed at non-zero winding, whatever winding the source shape used.
            return WIND_NON_ZERO;
        }

    }

    /**
     * Turns path text into PathSet calls. Each instance holds its own current point, starting at
     * 0,0, so a fresh Parser reads relative commands from the origin.
     */
    public static final class Parser {

        public final char[] chars;
        public final int count;

        /**
         * p is the next character to read and m is where the text of the pending number starts.
         */
        private int p;
        private int m;

        /**
         * Current point. Relative commands add it to their arguments, and every emitted segment
         * updates it.
         */
        private float cx;
        private float cy;

        // The start of the current subpath, and whether the current move command has moved yet.
        private float sx;
        private float sy;
        private boolean moved;

        public Parser(String string) {
            this.chars = string.toCharArray();
            this.count = this.chars.length;
        }

        /**
         * The first pair of a move command starts a subpath, and the pairs after it draw lines.
         */
        private void move(PathSet path, float x, float y) {
            if ( this.moved ) {
                path.lineTo(x, y);
            } else {
                path.moveTo(x, y);
                this.sx = x;
                this.sy = y;
                this.moved = true;
            }
        }

        public boolean hasMoreTokens() {
            return ( this.p < this.count );
        }

        /**
         * Returns the character at p and advances p, so afterwards p - 1 is the index of the
         * character just returned.
         */
        public char nextToken() {
            return this.chars[this.p++];
        }

        /**
         * Scans the text one character at a time. Command letters and separators mark the end of
         * any pending number, and any other character is taken as part of a number. The text of a
         * number runs from index m up to the delimiter just read. Numbers build up in args until
         * the current op has as many as it needs. Then a segment is emitted and args goes back to
         * null, so more numbers after one command repeat that command, except that more pairs
         * after a move draw lines.
         */
        public void parseInto(PathSet path) {
            float[] args = null;
            char op = 0;
            while ( this.hasMoreTokens() ) {
                switch ( this.nextToken() ) {
                  case 'A':
                    args = this.add(path, op, args);
                    op = 'A';
                    break;
                  case 'a':
                    args = this.add(path, op, args);
                    op = 'a';
                    break;
                  case 'C':
                    args = this.add(path, op, args);
                    op = 'C';
                    break;
                  case 'c':
                    args = this.add(path, op, args);
                    op = 'c';
                    break;
                  case 'H':
                    args = this.add(path, op, args);
                    op = 'H';
                    break;
                  case 'h':
                    args = this.add(path, op, args);
                    op = 'h';
                    break;
                  case 'L':
                    args = this.add(path, op, args);
                    op = 'L';
                    break;
                  case 'l':
                    args = this.add(path, op, args);
                    op = 'l';
                    break;
                  // Clearing moved makes the first pair after this letter start a new subpath in
                  // move() instead of drawing a line.
                  case 'M':
                    args = this.add(path, op, args);
                    this.moved = false;
                    op = 'M';
                    break;
                  case 'm':
                    args = this.add(path, op, args);
                    this.moved = false;
                    op = 'm';
                    break;
                  case 'Q':
                    args = this.add(path, op, args);
                    op = 'Q';
                    break;
                  case 'q':
                    args = this.add(path, op, args);
                    op = 'q';
                    break;
                  case 'S':
                    args = this.add(path, op, args);
                    op = 'S';
                    break;
                  case 's':
                    args = this.add(path, op, args);
                    op = 's';
                    break;
                  case 'T':
                    args = this.add(path, op, args);
                    op = 'T';
                    break;
                  case 't':
                    args = this.add(path, op, args);
                    op = 't';
                    break;
                  case 'V':
                    args = this.add(path, op, args);
                    op = 'V';
                    break;
                  case 'v':
                    args = this.add(path, op, args);
                    op = 'v';
                    break;
                  // Both cases map to 'Z', so add() needs only the one close branch.
                  case 'Z':
                  case 'z':
                    args = this.add(path, op, args);
                    op = 'Z';
                    break;
                  // Separators change no op. They only end the pending number; a run such as ", "
                  // gives an empty span, which adds nothing.
                  case '\t':
                  case '\r':
                  case '\n':
                  case ' ':
                  case ',':
                    args = this.add(path, op, args);
                    break;
                }
            }
            // At the end no delimiter follows the last number, so p is moved one past the end to
            // make p - 1 equal count. That lets add() take the final number, for example "20" in
            // "M 10 20". An empty string gives p - 1 == m == 0, so nothing is parsed.
            ++this.p;
            this.add(path, op, args);
        }

        /**
         * Called at every delimiter. It first turns the text between m and the delimiter into a
         * number appended to args, then checks whether op now has its full count of numbers. It
         * returns null when a segment was emitted and args otherwise, so parseInto keeps
         * collecting. For example, in "L 5 6" the pending args are [5] after the first space and
         * become [5,6] at the end, which emits lineTo(5,6).
         */
        private float[] add(PathSet path, char op, float[] args) {
            int m = this.m;
            // c is the index of the delimiter just read, so the number text is chars[m..c-1].
            int c = this.p - 1;
            if ( m != c ) {
                // A character outside parseInto's switch, such as 'e' in "1e3", stays in the
                // number text. Float.parseFloat accepts "1e3" as 1000, and throws
                // NumberFormatException on text it cannot read.
                args = this.Add(args, Float.parseFloat(new String(this.chars, m, c - m)));
            }
            // The next number starts just after this delimiter.
            this.m = this.p;

            int alen = ( null != args ) ? args.length : 0;

            float x;
            float y;

            float x1;
            float y1;
            float x2;
            float y2;

            // Each command waits for an exact count of numbers: 7 for A, 6 for C, 4 for Q and S, 2
            // for L, M and T, 1 for H and V, and 0 for Z. Fewer numbers go back as args to be
            // extended.
            switch ( op ) {
              case 'A':                  // or 'a'
                if ( 7 == alen ) {
                    // TODO: Draw ARC
                    return null;
                } else {
                    return args;
                }
              case 'a':                  // or 'A'
                if ( 7 == alen ) {
                    // TODO: Draw ARC
                    return null;
                } else {
                    return args;
                }
              case 'C':
                if ( 6 == alen ) {
                    x1 = args[0];
                    y1 = args[1];
                    x2 = args[2];
                    y2 = args[3];
                    x  = args[4];
                    y  = args[5];
                    path.curveTo(x1, y1, x2, y2, x, y);
                    this.cx = x;
                    this.cy = y;
                    return null;
                } else {
                    return args;
                }
              case 'c':
                if ( 6 == alen ) {
                    // All three pairs are offsets from the point before the command. With cx,cy at
                    // 10,10, "c 1 2 3 4 5 6" gives controls 11,12 and 13,14 and the end point
                    // 15,16.
                    x1 = args[0] + this.cx;
                    y1 = args[1] + this.cy;
                    x2 = args[2] + this.cx;
                    y2 = args[3] + this.cy;
                    x  = args[4] + this.cx;
                    y  = args[5] + this.cy;
                    path.curveTo(x1, y1, x2, y2, x, y);
                    this.cx = x;
                    this.cy = y;
                    return null;
                } else {
                    return args;
                }
              // A horizontal line keeps cy, so only cx changes. V and v mirror this on the y axis.
              case 'H':
                if ( 1 == alen ) {
                    x  = args[0];
                    y  = this.cy;
                    path.lineTo(x, y);
                    this.cx = x;
                    return null;
                } else {
                    return args;
                }
              case 'h':
                if ( 1 == alen ) {
                    x  = args[0] + this.cx;
                    y  = this.cy;
                    path.lineTo(x, y);
                    this.cx = x;
                    return null;
                } else {
                    return args;
                }
              case 'L':
                if ( 2 == alen ) {
                    x  = args[0];
                    y  = args[1];
                    path.lineTo(x, y);
                    this.cx = x;
                    this.cy = y;
                    return null;
                } else {
                    return args;
                }
              case 'l':
                if ( 2 == alen ) {
                    x  = args[0] + this.cx;
                    y  = args[1] + this.cy;
                    path.lineTo(x, y);
                    this.cx = x;
                    this.cy = y;
                    return null;
                } else {
                    return args;
                }
              // move() decides between moveTo and lineTo, but the current point follows every pair
              // either way.
              case 'M':
                if ( 2 == alen ) {
                    x  = args[0];
                    y  = args[1];
                    this.move(path, x, y);
                    this.cx = x;
                    this.cy = y;
                    return null;
                } else {
                    return args;
                }
              // After a close the current point is back at the subpath start, so a following "m"
              // is relative to that start.
              case 'm':
                if ( 2 == alen ) {
                    x  = args[0] + this.cx;
                    y  = args[1] + this.cy;
                    this.move(path, x, y);
                    this.cx = x;
                    this.cy = y;
                    return null;
                } else {
                    return args;
                }
              case 'Q':
                if ( 4 == alen ) {
                           // Control points
                    x1 = args[0];
                    y1 = args[1];
                           // End points
                    x  = args[2];
                    y  = args[3];
                    path.quadTo(x1, y1, x, y);
                    this.cx = x;
                    this.cy = y;
                    return null;
                } else {
                    return args;
                }
              case 'q':
                if ( 4 == alen ) {
                           // Control points
                    x1 = args[0] + this.cx;
                    y1 = args[1] + this.cy;
                           // End points
                    x  = args[2] + this.cx;
                    y  = args[3] + this.cy;
                    path.quadTo(x1, y1, x, y);
                    this.cx = x;
                    this.cy = y;
                    return null;
                } else {
                    return args;
                }
              case 'S':
                if ( 4 == alen ) {
                    // TODO: Add Bezieir Curve
                    return null;
                } else {
                    return args;
                }
              case 's':
                if ( 4 == alen ) {
                    // TODO: Add Bezieir Curve
                    return null;
                } else {
                    return args;
                }
              case 'T':
                if ( 2 == alen ) {
                    // TODO: Derived Control Points
                    return null;
                } else {
                    return args;
                }
              case 't':
                if ( 2 == alen ) {
                    // TODO: Derived Control Points
                    return null;
                } else {
                    return args;
                }
              case 'V':
                if ( 1 == alen ) {
                    x  = this.cx;
                    y  = args[0];
                    path.lineTo(x, y);
                    this.cy = y;
                    return null;
                } else {
                    return args;
                }
              case 'v':
                if ( 1 == alen ) {
                    x  = this.cx;
                    y  = args[0] + this.cy;
                    path.lineTo(x, y);
                    this.cy = y;
                    return null;
                } else {
                    return args;
                }
              case 'Z':                  // or 'z'
              case 'z':                  // or 'Z'
                if ( 0 == alen ) {
                    // closeTo() adds a close only when neither of the last two segments is already
                    // a close. On success the current point goes back to the start of the subpath.
                    // Otherwise cx and cy are left as they were.
                    if ( null != path.closeTo() ) {
                        this.cx = this.sx;
                        this.cy = this.sy;
                    }
                    return null;
                } else {
                    return args;
                }
            }

            // Reached when op is 0, before any command letter, or for any other value. Numbers
            // just keep piling up in args without producing a segment.
            return args;
        }

        /**
         * Returns a new array one element longer, so appending n numbers costs copies of sizes 1
         * through n.
         */
        public final static float[] Add(float[] list, float value) {
            if ( null == list ) {
                return new float[] { value };
            } else {
                int len  = list.length;
                float[] copy = new float[len + 1];
                System.arraycopy(list, 0, copy, 0, len);
                copy[len] = value;
                return copy;
            }
        }

    }

    /**
     * Null when empty, otherwise at least one segment, because it is only ever set to null or to
     * the result of Add.
     */
    protected Segment[] list;

    public PathSet() {
    }

    /**
     * Copies every segment of the shape, close segments included, through the
     * Segment(PathIterator) constructor. A shape with no segments leaves list null.
     */
    public PathSet(Path2D.Float shape) {
        Segment[] list   = null;
        for ( PathIterator pi = shape.getPathIterator(null); !pi.isDone(); pi.next() ) {
            list = this.Add(list, new Segment(pi));
        }
        this.list = list;
    }

    public int getLength() {
        return ( null == this.list ) ? 0 : this.list.length;
    }

    public Segment get(int idx) {
        // Out-of-range or negative indexes give null instead of an exception.
        if ( null == this.list || -1 >= idx || idx >= this.list.length ) {
            return null;
        } else {
            return this.list[idx];
        }
    }

    /**
     * Only null counts as empty, which matches the rule that list is never a zero-length array.
     */
    public boolean isEmpty() {
        return ( null == this.list );
    }

    public boolean isNotEmpty() {
        return ( null != this.list );
    }

    /**
     * Indexing 0 and length - 1 cannot fail here, because a non-null list always has an element.
     */
    public Segment first() {
        return ( null == this.list ) ? null : this.list[0];
    }

    public Segment last() {
        return ( null == this.list ) ? null : this.list[this.list.length - 1];
    }

    /**
     * Counts from the front, exactly like get().
     */
    public Segment head(int d) {
        if ( null == this.list || -1 >= d || d >= this.list.length ) {
            return null;
        } else {
            return this.list[d];
        }
    }

    /**
     * Counts back from the end: d = 0 is the last segment and d = 1 the one before it. With three
     * segments, tail(1) reads index 1, and tail(3) gives idx -1 and so null.
     */
    public Segment tail(int d) {
        if ( null == this.list ) {
            return null;
        } else {
            int idx = this.list.length - ( d + 1 );
            return ( -1 >= idx ) ? null : this.list[idx];
        }
    }

    /**
     * An empty path counts as not ending in a close.
     */
    public boolean lastIsNotOpClose() {
        Segment seg = this.last();
        return ( null != seg ) ? seg.isNotOpClose() : true;
    }

    /**
     * Null is refused so that every element of list can be dereferenced by get, first, last and
     * Iterator.
     */
    public Segment add(Segment seg) {
        if ( null == seg ) {
            throw new IllegalArgumentException();
        } else {
            this.list = this.Add(this.list, seg);
            return seg;
        }
    }

    public Segment moveTo(float x, float y) {
        return this.add(new Segment(PathIterator.SEG_MOVETO, x, y));
    }

    public Segment lineTo(float x, float y) {
        return this.add(new Segment(PathIterator.SEG_LINETO, x, y));
    }

    public Segment curveTo(float x1, float y1, float x2, float y2, float x3, float y3) {
        return this.add(new Segment(PathIterator.SEG_CUBICTO, x1, y1, x2, y2, x3, y3));
    }

    public Segment quadTo(float x1, float y1, float x2, float y2) {
        return this.add(new Segment(PathIterator.SEG_QUADTO, x1, y1, x2, y2));
    }

    public Segment closePath() {
        return this.add(new Segment(PathIterator.SEG_CLOSE));
    }

    /**
     * Appends a close only when at least two segments exist and neither of the last two is a
     * close. It returns the second-to-last segment, or null when nothing was added. Thus a lone
     * moveTo cannot be closed, and a second close right after one is ignored.
     */
    public Segment closeTo() {
        Segment target = this.tail(1);
        if ( null != target && target.isNotOpClose() && this.lastIsNotOpClose() ) {
            this.add(new Segment(PathIterator.SEG_CLOSE));
            return target;
        } else {
            return null;
        }
    }

    /**
     * Passing false to append keeps the first move of this path as a move, instead of joining it
     * to whatever the new Path2D already holds, which is nothing here.
     */
    public Path2D.Float toShape() {
        Path2D.Float shape = new Path2D.Float();
        shape.append(new Iterator(this), false);
        return shape;
    }

    /**
     * Adds the parsed segments after the existing ones. The new Parser starts from 0,0, so
     * relative commands do not continue from the current end of the path.
     */
    public void append(String expr) {
        new Parser(expr).parseInto(this);
    }

    /**
     * Empty or separator-only text leaves list null, so the PathSet becomes empty.
     */
    public void replace(String expr) {
        this.list = null;
        new Parser(expr).parseInto(this);
    }

    /**
     * Same copy-and-grow step as Parser.Add, for segments. The old array is never changed, which
     * is what lets an Iterator keep a stable snapshot.
     */
    public final static Segment[] Add(Segment[] list, Segment value) {
        if ( null == list ) {
            return new Segment[] { value };
        } else {
            int len  = list.length;
            Segment[] copy = new Segment[len + 1];
            System.arraycopy(list, 0, copy, 0, len);
            copy[len] = value;
            return copy;
        }
    }

    /**
     * Appends each argument as a separate piece of path text, then prints one segment per line in
     * the toString format. For example, "M 0 0 L 5 5" prints "M 0.0 0.0" and "L 5.0 5.0".
     */
    public static void main(String[] argv) {
        PathSet path = new PathSet();

        int count = argv.length;
        for ( int i = 0; i < count; i++ ) {
            path.append(argv[i]);
        }

        int length = path.getLength();
        for ( int i = 0; i < length; i++ ) {
            System.out.println(path.get(i).toString());
        }
    }

}
