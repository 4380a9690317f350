package wtkx.ui;

import solveno.Resolver;

/**
 * Whether a component takes part in layout and painting (display="none" hides it).
 */
public class Display {

    public enum Type {
        Block, None
    }

    protected Type type;

    public Display(Type type) {
        this.type = type;
    }

    /**
     * "none" or "block". Any other value throws IllegalArgumentException.
     */
    public Display(String string) {
        this.type = Type.valueOf(Resolver.ClassCamel(string));
    }

    /**
     * Only None hides, so a null type also counts as shown.
     */
    public boolean isNotNone() {
        return Type.None != this.type;
    }

    public void setNone() {
        this.type = Type.None;
    }

    public void setBlock() {
        this.type = Type.Block;
    }

    @Override
    public boolean equals(Object that) {
        // Equal when the types match, so two built from the same string are equal; hashCode
        // follows the type to agree.
        return (that instanceof Display) && (((Display) that).type == this.type);
    }

    @Override
    public int hashCode() {
        return this.type.hashCode();
    }
}
