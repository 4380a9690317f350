package wtkx.ui;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class DecodersTest {

    @Test
    void decodesEnumsInAnyCase() {
        assertEquals(Align.Right, Align.decode("right"));
        assertEquals(Align.Bottom, Align.decode("BOTTOM"));
        assertEquals(Orientation.VERTICAL, Orientation.decode("vertical"));
        assertEquals(View.Auto, View.decode("auto"));
        assertThrows(IllegalArgumentException.class, () -> Align.decode("middle"));
        assertThrows(IllegalArgumentException.class, () -> Orientation.decode("diagonal"));
        assertThrows(IllegalArgumentException.class, () -> View.decode("both"));
    }

    @Test
    void readsInsetsInCssOrder() {
        Insets one = new Insets(" 8 ");
        assertArrayEquals(new float[] {8, 8, 8, 8}, sides(one));
        assertArrayEquals(new float[] {4, 8, 4, 8}, sides(new Insets("4 8")));
        assertArrayEquals(new float[] {4, 8, 2, 8}, sides(new Insets("4 8 2")));
        assertArrayEquals(new float[] {1, 4, 3, 2}, sides(new Insets("1 2 3 4")));
        assertArrayEquals(new float[] {0, 0, 0, 0}, sides(new Insets()));
        assertThrows(IllegalArgumentException.class, () -> new Insets("1 2 3 4 5"));
        assertThrows(NumberFormatException.class, () -> new Insets("wide"));
    }

    /** top, left, bottom, right */
    private static float[] sides(Insets i) {
        return new float[] {i.top, i.left, i.bottom, i.right};
    }

    @Test
    void readsDisplay() {
        Display none = new Display("none");
        assertFalse(none.isNotNone());
        assertTrue(new Display("Block").isNotNone());
        assertEquals(new Display(Display.Type.None), none);
        assertNotEquals(new Display(Display.Type.Block), none);
        none.setBlock();
        assertTrue(none.isNotNone());
        none.setNone();
        assertFalse(none.isNotNone());
        assertThrows(IllegalArgumentException.class, () -> new Display("inline"));
    }

    @Test
    void readsBorders() {
        Border b = new Border("#808080 2.5");
        assertEquals(2.5f, b.width);
        assertEquals(0x808080, b.color.getRGB() & 0xFFFFFF);
        assertEquals(1f, new Border("navy").width);
        assertFalse(new Border("none").isNotEmpty());
        assertFalse(new Border().isNotEmpty());
        Border hidden = new Border("1 black");
        hidden.hidden();
        assertTrue(hidden.isNotEmpty());
        hidden.none();
        assertFalse(hidden.isNotEmpty());
        hidden.setDebug();
        assertTrue(hidden.isNotEmpty());
        Border focused = new Border(b, 3.1f);
        assertEquals(3.1f, focused.width);
        assertEquals(b.color, focused.color);
        assertThrows(IllegalArgumentException.class, () -> new Border("1 dotted"));
    }
}
