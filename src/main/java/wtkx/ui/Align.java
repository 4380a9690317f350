package wtkx.ui;

/**
 * The side of its parent a component is placed against (the align attribute).
 */
public enum Align {

    Left, Right, Top, Bottom;

    /**
     * Case-insensitive: "right" gives Right. An unknown name throws IllegalArgumentException.
     */
    public static Align decode(String value) {
        for (Align align : values()) {
            if (align.name().equalsIgnoreCase(value)) {
                return align;
            }
        }
        throw new IllegalArgumentException(value);
    }
}
