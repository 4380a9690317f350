package wtkx.ui;

import java.awt.Toolkit;

/**
 * Settings of the desktop the toolkit runs on.
 */
public final class Platform {

    private static final int CursorBlinkRate = 500;

    private Platform() {
    }

    /**
     * The caret blink interval in milliseconds from the desktop property "awt.cursorBlinkRate";
     * CursorBlinkRate when the desktop gives none, or 0 (no blinking), which an interval cannot use.
     */
    public static int getCursorBlinkRate() {
        Object rate = Toolkit.getDefaultToolkit().getDesktopProperty("awt.cursorBlinkRate");
        // Only a positive Integer is taken; zero, negative, another type or no property fall back
        // to CursorBlinkRate.
        if (rate instanceof Integer && 0 < (Integer)rate) {
            return (Integer)rate;
        }
        return CursorBlinkRate;
    }
}
