package wtkx.ui;

/**
 * A position and a size along one axis, as Component.layoutAutoHorizontal and
 * layoutAutoVertical compute them for a child.
 */
public final class Layout {

    /**
     * Final fields set once in the constructor, so a Layout never changes.
     */
    public final float pos;
    public final float dim;

    public Layout(float pos, float dim) {
        this.pos = pos;
        this.dim = dim;
    }
}
