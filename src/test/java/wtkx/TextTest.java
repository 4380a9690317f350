/*
 * Checks text editing on Input and Textarea: clipboard keys that go through the system clipboard,
 * typing and deleting, caret moves and shift-selection by keys, clones that edit independently,
 * password masking, and saving to and reloading from a src file. Keys go through the helper, which
 * lays the text out before each press so that caret positions match what a paint would have left.
 */
package wtkx;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Font;
import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.io.File;
import java.nio.file.Files;

import org.junit.jupiter.api.Test;

import wtkx.ui.Keyboard;

class TextTest {

    /** Brings the caret up to date as the paint after the last event does, then presses a key */
    static void key(Text text, int modifiers, int code) {
        Keyboard.setModifiers(modifiers);
        try {
            text.layoutText();
            // Every press must report that it was handled, or the test fails.
            assertTrue(text.keyPressed(code, Keyboard.KeyLocation.STANDARD));
        } finally {
            Keyboard.setModifiers(0);
        }
    }

    /**
     * Reads the real system clipboard, so these tests need a display; in headless mode, getting
     * the clipboard throws.
     */
    static String clipboard() throws Exception {
        return (String)Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor);
    }

    static final int CTRL = InputEvent.CTRL_DOWN_MASK, SHIFT = InputEvent.SHIFT_DOWN_MASK;

    @Test
    void cutCopyAndPasteGoThroughTheSystemClipboard() throws Exception {
        Input text = new Input();
        text.setText("hello world");
        // Selects offsets 0 to 5, which is hello.
        text.position.select(0, 5);
        key(text, CTRL, KeyEvent.VK_C);
        assertEquals("hello", clipboard());
        assertEquals("hello world", text.getText());
        key(text, CTRL, KeyEvent.VK_A);
        key(text, CTRL, KeyEvent.VK_X);
        assertEquals("hello world", clipboard());
        assertEquals("", text.getText());
        // With nothing selected, cut returns null and leaves the clipboard as it was.
        assertNull(text.cut());
        assertEquals("hello world", clipboard());

        Toolkit.getDefaultToolkit().getSystemClipboard().setContents(new StringSelection("abc"), null);
        // Pasting into the empty text gives abc.
        key(text, CTRL, KeyEvent.VK_V);
        // Selecting b (offsets 1 to 2) and pasting gives a + abc + c = aabcc. The caret ends after
        // the pasted text at 4, with an empty selection.
        text.position.select(1, 2);
        assertEquals("abc", text.paste());
        assertEquals("aabcc", text.getText());
        assertEquals(4, text.position.getOffset());
        assertTrue(text.position.isEmpty());
    }

    @Test
    void keysTypeDeleteMoveAndSelect() {
        Textarea text = new Textarea();
        text.setFont(new Font(Font.MONOSPACED, Font.PLAIN, 12));
        for (char c : "ab".toCharArray()) {
            text.keyTyped(c);
        }
        key(text, 0, KeyEvent.VK_ENTER);
        text.keyTyped('c');
        text.keyTyped('\b');
        text.keyTyped('d');
        // The typed backspace character removed c.
        assertEquals("ab\ncd", text.getText());
        key(text, 0, KeyEvent.VK_UP);
        // Up from the end of cd (offset 5, column 2) lands on column 2 of the first line, which is
        // offset 2.
        assertEquals(2, text.position.getOffset());
        key(text, 0, KeyEvent.VK_HOME);
        key(text, SHIFT, KeyEvent.VK_RIGHT);
        assertEquals("a", text.getSelectedText());
        key(text, 0, KeyEvent.VK_DELETE);
        key(text, 0, KeyEvent.VK_PAGE_DOWN);
        // After the delete, the text is b\ncd, so the second line starts at offset 2.
        assertEquals(2, text.position.getOffset());
        key(text, 0, KeyEvent.VK_END);
        key(text, 0, KeyEvent.VK_PAGE_UP);
        // End puts the caret at 4, column 2. The first line has only one character, so Page Up
        // stops at offset 1.
        assertEquals(1, text.position.getOffset());
        key(text, 0, KeyEvent.VK_DOWN);
        key(text, SHIFT, KeyEvent.VK_HOME);
        assertEquals("c", text.getSelectedText());
        // Left collapses the selection to its start, 2. Backspace then removes the line break,
        // leaving bcd with the caret at 1.
        key(text, 0, KeyEvent.VK_LEFT);
        key(text, 0, KeyEvent.VK_BACK_SPACE);
        key(text, SHIFT, KeyEvent.VK_END);
        assertEquals("cd", text.getSelectedText());
        key(text, CTRL, KeyEvent.VK_HOME);
        key(text, 0, KeyEvent.VK_END);
        assertEquals(3, text.position.getOffset());
        assertEquals("bcd", text.getText());
        // Edits to the clone leave the original's text and caret unchanged.
        Textarea copy = (Textarea) text.clone();
        copy.keyTyped('e');
        assertEquals("bcde", copy.getText());
        assertEquals("bcd", text.getText());
        assertEquals(3, text.position.getOffset());
    }

    @Test
    void passwordShowsMasksAndTextareaSavesAndReloads() throws Exception {
        Input input = new Input();
        input.setPassword(true);
        input.setText("secret");
        // The display text masks each character with *, while getText keeps the real characters.
        assertEquals("******", input.getDisplayText());
        assertEquals("secret", input.getText());

        File file = File.createTempFile("textarea", ".txt");
        file.deleteOnExit();
        Textarea text = new Textarea();
        text.setSrc(file.toURI().toURL());
        text.setText("first\nzweite \u00e4");
        assertTrue(text.save());
        // Files.readString decodes UTF-8, so the umlaut must have been written as UTF-8.
        assertEquals("first\nzweite \u00e4", Files.readString(file.toPath()));
        // Clearing the text first shows that reload really reads the file back.
        text.setText("");
        assertTrue(text.reload());
        assertEquals("first\nzweite \u00e4", text.getText());
    }
}
