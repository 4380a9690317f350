package wtkx.ui;

import java.util.Arrays;

/**
 * The mask a password field shows in place of its characters.
 */
public final class Password {

    private static final char Mask = '*';

    private Password() {
    }

    /**
     * One mask character for each character of the password.
     */
    public static String Get(int count) {
        // A negative count throws NegativeArraySizeException; zero gives the empty string.
        char[] mask = new char[count];
        Arrays.fill(mask, Mask);
        return new String(mask);
    }
}
