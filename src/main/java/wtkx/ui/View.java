package wtkx.ui;

/**
 * The direction in which a component scrolls content that overflows it.
 */
public enum View {

    None, Vertical, Horizontal, Auto;

    /**
     * Case-insensitive: "vertical" gives Vertical. An unknown name throws IllegalArgumentException.
     */
    public static View decode(String value) {
        for (View view : values()) {
            if (view.name().equalsIgnoreCase(value)) {
                return view;
            }
        }
        throw new IllegalArgumentException(value);
    }
}
