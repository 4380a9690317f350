package wtkx.ui;

import java.awt.event.InputEvent;

/**
 * Keyboard state: the modifier keys held, as the last key event reported them.
 */
public final class Keyboard {

    /**
     * In the order of the KeyEvent.KEY_LOCATION_* values, so a value is an ordinal.
     */
    public enum KeyLocation {
        UNKNOWN, STANDARD, LEFT, RIGHT, NUMPAD
    }

    public enum Modifier {
        SHIFT(InputEvent.SHIFT_DOWN_MASK),
        CTRL(InputEvent.CTRL_DOWN_MASK);

        final int mask;

        Modifier(int mask) {
            this.mask = mask;
        }
    }

    /**
     * volatile, so a value set on one thread is seen by readers on another.
     */
    private static volatile int Modifiers;

    private Keyboard() {
    }

    public static boolean isPressed(Modifier modifier) {
        return (0 != (Modifiers & modifier.mask));
    }

    /**
     * Takes the extended modifiers of a key event (InputEvent.getModifiersEx()).
     */
    public static void setModifiers(int modifiersEx) {
        // Replaces the whole mask: a released modifier reads as released only after the next key
        // event.
        Modifiers = modifiersEx;
    }
}
