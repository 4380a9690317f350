package wtkx.ui;

/**
 * The direction in which a container lines up its children.
 */
public enum Orientation {

    HORIZONTAL, VERTICAL;

    /**
     * Case-insensitive: "vertical" gives VERTICAL. An unknown name throws IllegalArgumentException.
     */
    public static Orientation decode(String value) {
        // No trim, unlike Cursor.decode: surrounding spaces throw.
        return valueOf(value.toUpperCase(java.util.Locale.ROOT));
    }
}
