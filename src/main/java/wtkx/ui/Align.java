package wtkx.ui;

import solveno.Resolver;

/**
 * The side of its parent a component is placed against (the align attribute).
 */
public enum Align {

    Left, Right, Top, Bottom;

    /**
     * "right" gives Right. An unknown name throws IllegalArgumentException.
     */
    public static Align decode(String value) {
        // valueOf matches exact constant names, so the converted text must be Left, Right, Top or
        // Bottom.
        return valueOf(Resolver.ClassCamel(value));
    }
}
