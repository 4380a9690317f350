/*
 * Checks that PathSet resolves relative path commands into absolute segments and writes h, v and
 * extra coordinate pairs as L, and that main prints one segment per line.
 */
package wtkx.ui;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.function.Executable;

class PathSetTest {

    @Test
    void mainPrintsOneSegmentALine() {
        final PrintStream out = System.out;
        final ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        System.setOut(new PrintStream(buffer, true));
        try {
            PathSet.main(new String[] { "M 1 2 l 10 0 v 5 H 0 Z", "Q 1 2 3 4 c 1 1 2 2 3 3" });
        } finally {
            System.setOut(out);
        }
        // l 10 0 from (1,2) gives L 11 2, and c adds the Q end point (3,4) to each of its pairs;
        // \r is dropped so Windows line ends still match.
        assertEquals("M 1.0 2.0\nL 11.0 2.0\nL 11.0 7.0\nL 0.0 7.0\nZ\n"
                + "Q 1.0 2.0 3.0 4.0\nC 4.0 5.0 5.0 6.0 6.0 7.0\n",
                buffer.toString().replace("\r", ""));
    }

    @Test
    void pairsAfterAMoveDrawLinesAndACloseReturnsToTheSubpathStart() {
        final PathSet path = new PathSet();
        // After Z the point is back at (0,0), so l 5 5 gives L 5 5; m 1 1 moves to (6,6), and its
        // extra pair 2 0 is a relative line to (8,6).
        path.append("M 0 0 10 0 10 10 Z l 5 5 m 1 1 2 0");
        final StringBuilder text = new StringBuilder();
        for (int i = 0; i < path.getLength(); i++) {
            text.append(path.get(i)).append('\n');
        }
        assertEquals("M 0.0 0.0\nL 10.0 0.0\nL 10.0 10.0\nZ\nL 5.0 5.0\nM 6.0 6.0\nL 8.0 6.0\n",
                text.toString());
    }

    @Test
    void emptyPathAddsNothing() {
        final PathSet path = new PathSet();
        path.append("");
        assertEquals(0, path.getLength());
    }

    @Test
    void badNumberFails() {
        assertThrows(NumberFormatException.class, new Executable() {
            public void execute() { new PathSet().append("M 1 x"); }
        });
    }
}
