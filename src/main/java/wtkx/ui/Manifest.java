package wtkx.ui;

import java.io.IOException;

/**
 * Content going to or coming from the clipboard.
 */
public interface Manifest {

    public boolean containsText();

    /**
     * Reading the content can fail, hence IOException.
     */
    public String getText() throws IOException;
}
