package wtkx.ui;

import solveno.Resolver;

/**
 * The direction in which a component scrolls content that overflows it.
 */
public enum View {

    None, Vertical, Horizontal, Auto;

    /**
     * "vertical" gives Vertical. An unknown name throws IllegalArgumentException.
     */
    public static View decode(String value) {
        // valueOf matches names exactly, so the value is brought to the constant's case first.
        return valueOf(Resolver.ClassCamel(value));
    }
}
