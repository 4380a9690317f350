/*
 * Checks keyboard focus traversal. Tab, Shift-Tab and Ctrl-Tab are pressed as key events on
 * whatever component holds focus, and must move focus among the inputs of an opened document. Each
 * test uses a scene on plain AWT parts with a fixed size, and opens, inits and validates a window
 * before moving focus.
 */
package wtkx;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Canvas;
import java.awt.Panel;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.Test;

import solveno.Properties;

import wtkx.in.MainScript;
import wtkx.ui.Keyboard;

class FocusTest {

    /** A scene on plain AWT parts, so that nothing is shown. */
    static Scene scene() {
        Scene scene = new Scene(new Properties(), new MainScript(), new Panel(), new Canvas());
        scene.setSize(800, 600);
        return scene;
    }

    /** Presses Tab, with the modifiers given, on the focused component. */
    static Component tab(int modifiers) {
        // Modifiers are global keyboard state, so they are reset in finally even if keyPressed
        // throws; otherwise later presses and tests would see them.
        Keyboard.setModifiers(modifiers);
        try {
            Component.GetFocusedComponent().keyPressed(KeyEvent.VK_TAB, Keyboard.KeyLocation.STANDARD);
        } finally {
            Keyboard.setModifiers(0);
        }
        return Component.GetFocusedComponent();
    }

    @Test
    void tabFromTheExamplePasswordEndsInTheTextareaWhichPassesItOn() throws Exception {
        Scene scene = scene();
        // The path is resolved against the working directory.
        Window window = scene.open(new java.io.File("example/example.wtkx").toURI().toURL());
        window.init(new MainScript());
        scene.validate();
        // In example.wtkx, the fourth child of the window's second child is the password input.
        Component password = window.get(1).get(3);
        assertTrue(((Input)password).isPassword());
        password.requestFocus();
        // Not the read-only paragraph before it: the text area, which Ctrl-Tab leaves for the buttons.
        Component notes = tab(0);
        assertSame(window.getObjectById("notes"), notes);
        // Ctrl-Tab moves focus out of the text area and onto a button.
        assertInstanceOf(Button.class, tab(InputEvent.CTRL_DOWN_MASK));
        // Shift-Tab walks back the same way: from the button to notes, then to the password.
        assertSame(notes, tab(InputEvent.SHIFT_DOWN_MASK));
        assertSame(password, tab(InputEvent.SHIFT_DOWN_MASK));
    }

    @Test
    void tabSkipsAnInputThatIsNotDisplayed() throws Exception {
        Scene scene = scene();
        String doc = "<html xmlns=\"http://www.w3.org/1999/xhtml\">"
            + "<input id=\"a\"/><input id=\"hidden\" display=\"none\"/><input id=\"b\"/></html>";
        // With a null URL, the document is read only from the stream.
        Window window = scene.open(null, new ByteArrayInputStream(doc.getBytes(StandardCharsets.UTF_8)));
        window.init(new MainScript());
        scene.validate();
        // After validate, the first input already has focus without any request.
        assertSame(window.getObjectById("a"), Component.GetFocusedComponent());
        // An input with display none is left out of the Tab order.
        assertSame(window.getObjectById("b"), tab(0));
    }
}
