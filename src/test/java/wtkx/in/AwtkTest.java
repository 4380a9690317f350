/*
 * Drives Awtk's AWT handlers directly with made-up mouse and key events aimed at the canvas.
 * Logging Box components record which component gets each call, in what order and at what local
 * point. Each test builds boxes in the scene and calls settle() so the scene lays out. It then
 * feeds events through mouse() or processKeyEvent and compares the log, emptied by drain(), with
 * the expected calls. The constructor wires host, canvas, scene and Awtk in a fixed order, and
 * BackingStoreTest reuses it as a ready-made scene.
 */
package wtkx.in;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.EventQueue;
import java.awt.Panel;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import solveno.Properties;

import wtkx.Component;
import wtkx.Scene;
import wtkx.ui.Cursor;
import wtkx.ui.Keyboard;
import wtkx.ui.Mouse;

class AwtkTest {

  /**
   * An AWT Panel that is also a BackingStore.Container, so it can be passed to Scene and Awtk as
   * the host.
   */
  static final class Host extends Panel implements BackingStore.Container { }

  /** Logs the calls it gets; takes a mouse call when told to, captures on press when told to. */
  static final class Box extends Component {
    final String name;
    final List<String> log;
    /**
     * Decides the return value of mouseDown, mouseUp and mouseClick. When it is false the first
     * test shows the call going on to the parent: B does not take, so A is called next.
     */
    boolean takes;
    /**
     * When set, mouseDown captures the mouse, so later events reach this box wherever the pointer
     * is.
     */
    boolean captures;

    Box(String name, List<String> log, float x, float y, float w, float h) {
      this.name = name;
      this.log = log;
      this.auto = false;
      // Bounds are in the parent's coordinates. In the tests A sits at (10,10) in the scene and B
      // at (20,20) inside A, so B's scene origin is (30,30).
      this.setX(x); this.setY(y); this.setWidth(w); this.setHeight(h);
    }
    /**
     * Lets the box hold focus and join Tab traversal, which the key test relies on. It returns
     * this so it can chain after the constructor.
     */
    Box focusable() { focusableComponent = true; transfersFocus = true; return this; }
    /**
     * BackingStoreTest uses this to leave the box unvalidated before a paint.
     */
    void invalid() { valid = false; }
    /**
     * An empty layout keeps the bounds exactly as the constructor set them.
     */
    @Override public void layout() { }
    @Override public boolean mouseDown(Mouse.Button b, float x, float y) {
      log.add(name + " down " + b + " " + x + "," + y);
      if (captures) Mouse.capture(this);
      return takes;
    }
    @Override public boolean mouseUp(Mouse.Button b, float x, float y) {
      log.add(name + " up " + x + "," + y);
      // Capture ends only for the box that holds it, so a release outside every box still clears
      // the capturer, as the second test asserts.
      if (Mouse.getCapturer() == this) Mouse.release();
      return takes;
    }
    @Override public boolean mouseClick(Mouse.Button b, float x, float y, int count) {
      log.add(name + " click " + b + " " + count);
      return takes;
    }
    @Override public boolean mouseMove(float x, float y) { log.add(name + " move " + x + "," + y); return true; }
    @Override public void mouseOver() { log.add(name + " over"); }
    @Override public void mouseOut() { log.add(name + " out"); }
    @Override public boolean keyTyped(char c) { log.add(name + " typed " + c); return true; }
    @Override public boolean keyPressed(int code, Keyboard.KeyLocation location) {
      log.add(name + " pressed " + code + " " + location);
      // Delegates after logging so the base class's key handling still runs; the Tab assertions
      // need that to move the focus.
      return super.keyPressed(code, location);
    }
  }

  final List<String> log = new ArrayList<String>();
  final Host host = new Host();
  final Canvas canvas = new Canvas();
  final Scene scene;
  final Awtk awtk;

  AwtkTest() {
    host.setLayout(new LM());
    host.add(canvas);
    host.setSize(200, 100);
    // The canvas gets its 200x100 size before the Scene is built; the first test checks that the
    // scene width is then 200.
    host.doLayout();
    scene = new Scene(new Properties(), new MainScript(), host, canvas);
    awtk = new Awtk(host, canvas, scene);
    scene.init(awtk);
    canvas.init(awtk, new Screen(canvas));
  }

  /** Lets queued AWT events run, then the validation of the scene they queue. */
  static void settle() throws Exception {
    final Runnable nothing = new Runnable() { public void run() { } };
    EventQueue.invokeAndWait(nothing);
    EventQueue.invokeAndWait(nothing);
  }

  void mouse(int id, int x, int y, int button, int count) {
    // Time 0, no modifiers and no popup trigger. Motion events go through processMouseMotionEvent
    // and all others through processMouseEvent, matching how AWT splits them.
    final MouseEvent e = new MouseEvent(canvas, id, 0L, 0, x, y, count, false, button);
    if (id == MouseEvent.MOUSE_MOVED || id == MouseEvent.MOUSE_DRAGGED) awtk.processMouseMotionEvent(e);
    else awtk.processMouseEvent(e);
  }

  List<String> drain() {
    final List<String> copy = new ArrayList<String>(log);
    log.clear();
    return copy;
  }

  @Test
  void clicksGoToTheComponentUnderThePointerThenUpItsAncestors() throws Exception {
    final Box a = new Box("A", log, 10, 10, 100, 60);
    final Box b = new Box("B", log, 20, 20, 30, 20);
    a.add(b);
    scene.add(a);
    settle();
    assertEquals(200f, scene.getWidth());
    a.takes = true;
    // Trace: (45,45) lies inside B (scene x 30..60, y 30..50), so B gets (15,15). B does not take,
    // so A gets (35,35). The click does the same. At (65,45) only A is hit, at (55,35). (150,90)
    // is outside A (x 10..110, y 10..70), so nothing is logged.
    mouse(MouseEvent.MOUSE_PRESSED, 45, 45, MouseEvent.BUTTON1, 1);
    mouse(MouseEvent.MOUSE_CLICKED, 45, 45, MouseEvent.BUTTON3, 2);
    mouse(MouseEvent.MOUSE_PRESSED, 65, 45, MouseEvent.BUTTON1, 1);
    mouse(MouseEvent.MOUSE_PRESSED, 150, 90, MouseEvent.BUTTON1, 1);
    assertEquals(List.of("B down LEFT 15.0,15.0", "A down LEFT 35.0,35.0",
        "B click RIGHT 2", "A click RIGHT 2", "A down LEFT 55.0,35.0"), drain());
  }

  @Test
  void overAndOutFollowThePointerAndCaptureHoldsTheMouse() throws Exception {
    final Box a = new Box("A", log, 10, 10, 100, 60);
    final Box b = new Box("B", log, 20, 20, 30, 20);
    a.add(b);
    scene.add(a);
    a.setCursor(Cursor.HAND);
    settle();
    // Entering B through A logs A over, then B over. The canvas shows A's hand cursor while the
    // pointer is over B, A's child.
    mouse(MouseEvent.MOUSE_MOVED, 45, 45, 0, 0);
    assertEquals(java.awt.Cursor.HAND_CURSOR, canvas.getCursor().getType());
    // At (15,15) the pointer is in A but not in B: B goes out and A gets the move at (5,5) without
    // a second over. Leaving at (150,90) sends A out and restores the default cursor.
    mouse(MouseEvent.MOUSE_MOVED, 15, 15, 0, 0);
    mouse(MouseEvent.MOUSE_MOVED, 150, 90, 0, 0);
    assertEquals(java.awt.Cursor.DEFAULT_CURSOR, canvas.getCursor().getType());
    assertEquals(List.of("A over", "B over", "B move 15.0,15.0",
        "B out", "A move 5.0,5.0", "A out"), drain());

    mouse(MouseEvent.MOUSE_MOVED, 45, 45, 0, 0);
    b.captures = true;
    // B captures on the press, but it does not take it, so A still gets the down.
    mouse(MouseEvent.MOUSE_PRESSED, 45, 45, MouseEvent.BUTTON1, 1);
    // Under capture, the drag outside every box still goes to B, at 150-30 = 120 and 90-30 = 60.
    // The release goes to B, then to A at (140,80). B's mouseUp releases the capture.
    mouse(MouseEvent.MOUSE_DRAGGED, 150, 90, 0, 0);
    mouse(MouseEvent.MOUSE_RELEASED, 150, 90, MouseEvent.BUTTON1, 1);
    assertNull(Mouse.getCapturer());
    // Leaving the canvas sends out to B and then to A.
    mouse(MouseEvent.MOUSE_EXITED, 250, 90, 0, 0);
    assertEquals(List.of("A over", "B over", "B move 15.0,15.0", "B down LEFT 15.0,15.0",
        "A down LEFT 35.0,35.0", "B move 120.0,60.0", "B up 120.0,60.0", "A up 140.0,80.0",
        "B out", "A out"), drain());
  }

  @Test
  void keysGoToTheFocusedComponentAndTabMovesTheFocus() throws Exception {
    final Box[] f = new Box[3];
    for (int i = 0; i < 3; i++) {
      // F0, F1 and F2 sit side by side at x 10, 60 and 110, each 40x40.
      f[i] = new Box("F" + i, log, 10 + 50 * i, 10, 40, 40).focusable();
      scene.add(f[i]);
    }
    settle();
    f[1].requestFocus();
    final KeyEvent typed = new KeyEvent(canvas, KeyEvent.KEY_TYPED, 0L, 0, KeyEvent.VK_UNDEFINED, 'x');
    awtk.processKeyEvent(typed);
    // The typed x and this Tab both go to the focused F1, which logs 9 (VK_TAB). Focus then moves
    // forward to F2.
    awtk.processKeyEvent(new KeyEvent(canvas, KeyEvent.KEY_PRESSED, 0L, 0, KeyEvent.VK_TAB, '\t',
        KeyEvent.KEY_LOCATION_STANDARD));
    assertSame(f[2], Component.GetFocusedComponent());
    // Each Shift+Tab is logged by the focused box before the focus moves back: F2 to F1, then F1
    // to F0.
    awtk.processKeyEvent(new KeyEvent(canvas, KeyEvent.KEY_PRESSED, 0L, InputEvent.SHIFT_DOWN_MASK,
        KeyEvent.VK_TAB, '\t', KeyEvent.KEY_LOCATION_STANDARD));
    awtk.processKeyEvent(new KeyEvent(canvas, KeyEvent.KEY_PRESSED, 0L, InputEvent.SHIFT_DOWN_MASK,
        KeyEvent.VK_TAB, '\t', KeyEvent.KEY_LOCATION_STANDARD));
    assertSame(f[0], Component.GetFocusedComponent());
    // Releasing Shift clears Keyboard's modifier state, so the next press has no Shift.
    awtk.processKeyEvent(new KeyEvent(canvas, KeyEvent.KEY_RELEASED, 0L, 0, KeyEvent.VK_SHIFT,
        KeyEvent.CHAR_UNDEFINED, KeyEvent.KEY_LOCATION_LEFT));
    assertFalse(Keyboard.isPressed(Keyboard.Modifier.SHIFT));
    // VK_1 is 49. The press reaches F0, the focused box, with the numpad location kept.
    awtk.processKeyEvent(new KeyEvent(canvas, KeyEvent.KEY_PRESSED, 0L, 0, KeyEvent.VK_1, '1',
        KeyEvent.KEY_LOCATION_NUMPAD));
    assertEquals(List.of("F1 typed x", "F1 pressed 9 STANDARD", "F2 pressed 9 STANDARD",
        "F1 pressed 9 STANDARD", "F0 pressed 49 NUMPAD"), drain());
  }
}
