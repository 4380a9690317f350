package wtkx.ui;

import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;

/**
 * The system clipboard. A clipboard another program holds at the moment reads as empty and takes
 * nothing.
 */
public final class Clipboard {

    private Clipboard() {
    }

    /**
     * @return the clipboard's content, or null when it is empty or busy
     */
    public static Manifest getContent() {
        try {
            // The requestor argument is not used by AWT, so null is enough.
            Transferable content = Toolkit.getDefaultToolkit().getSystemClipboard().getContents(null);
            if (null == content) {
                return null;
            }
            return new SystemContent(content);
        } catch (IllegalStateException busy) {
            return null;
        }
    }

    /**
     * Puts the text of the manifest on the clipboard; a manifest without text changes nothing.
     */
    public static void setContent(Manifest content) {
        try {
            // A manifest whose getText throws IOException leaves the clipboard as it was.
            if (content.containsText()) {
                StringSelection text = new StringSelection(content.getText());
                // The selection is its own owner, so losing ownership to another program needs no
                // handling.
                Toolkit.getDefaultToolkit().getSystemClipboard().setContents(text, text);
            }
        } catch (IOException ignore) {
        } catch (IllegalStateException ignore) {
        }
    }

    /**
     * The clipboard's content as it was when getContent read it.
     */
    private static final class SystemContent implements Manifest {

        private final Transferable content;

        /**
         * The data is only read when getText asks for it.
         */
        SystemContent(Transferable content) {
            this.content = content;
        }

        public boolean containsText() {
            return this.content.isDataFlavorSupported(DataFlavor.stringFlavor);
        }

        public String getText() throws IOException {
            try {
                // Data in the string flavour is a String, so the cast holds.
                return (String)this.content.getTransferData(DataFlavor.stringFlavor);
            } catch (UnsupportedFlavorException exc) {
                throw new IOException(exc);
            }
        }
    }
}
