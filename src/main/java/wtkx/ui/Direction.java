package wtkx.ui;

/**
 * Way through a sequence: focus order, or the side of the caret that a delete takes.
 */
public enum Direction {
    /**
     * Backward deletes the character before the caret, Forward the one after it.
     */
    Forward, Backward
}
