package wtkx.ui;

import wtkx.Component;
import wtkx.Scene;

/**
 * Mouse state shared by every scene: the component capturing the mouse, and the pointer shape.
 */
public final class Mouse {

    public enum Button {
        LEFT, MIDDLE, RIGHT
    }

    public enum ScrollType {
        UNIT, BLOCK
    }

    /**
     * Static, so one capturer serves every scene; capturing replaces the capturer of any other
     * scene.
     */
    private static volatile Component Capturer;

    private Mouse() {
    }

    /**
     * The mouse events of the component's scene go to the capturer until it is released, wherever
     * the pointer is.
     */
    public static void capture(Component component) {
        Capturer = component;
    }

    public static Component getCapturer() {
        return Capturer;
    }

    public static void release() {
        Capturer = null;
    }

    /**
     * Shows the component's cursor on its scene's host. A component whose cursor is DEFAULT (or
     * null) shows its nearest ancestor's other cursor, so a label in a button shows the hand.
     */
    public static void setCursor(Component component) {
        final Scene scene = component.getScene();
        // A component outside a scene changes no cursor.
        if (null != scene) {
            Cursor cursor = Cursor.DEFAULT;
            for (Component c = component; null != c; c = c.getParent()) {
                final Cursor own = c.getCursor();
                // DEFAULT and null both defer to the parent; when no ancestor has another cursor
                // the walk ends at the root and DEFAULT stays.
                if ((null != own) && (Cursor.DEFAULT != own)) {
                    cursor = own;
                    break;
                }
            }
            scene.setCursor(java.awt.Cursor.getPredefinedCursor(cursor.type));
        }
    }
}
