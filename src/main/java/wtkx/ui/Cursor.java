package wtkx.ui;

/**
 * Mouse pointer shape of a component, with the java.awt.Cursor type it stands for.
 */
public enum Cursor {

    DEFAULT(java.awt.Cursor.DEFAULT_CURSOR),
    HAND(java.awt.Cursor.HAND_CURSOR),
    TEXT(java.awt.Cursor.TEXT_CURSOR);

    public final int type;

    Cursor(int type) {
        this.type = type;
    }

    /**
     * Case is ignored: "hand" gives HAND. Any other name throws IllegalArgumentException.
     */
    public static Cursor decode(String string) {
        // Locale.ROOT keeps "text" mapping to TEXT whatever case rules the default locale has.
        return valueOf(string.trim().toUpperCase(java.util.Locale.ROOT));
    }
}
