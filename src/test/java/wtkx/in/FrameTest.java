/*
 * Dispatching iconify and then deiconify window events to a Frame must call the script's suspend
 * and then resume, in that order, as the log records.
 */
package wtkx.in;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import solveno.Properties;

class FrameTest {

  @Test
  void minimizingSuspendsTheApplicationAndRestoringResumesIt() {
    final List<String> log = new ArrayList<String>();
    final Frame frame = new Frame(new Properties(), new Script() {
      @Override public void suspend() { log.add("suspend"); }
      @Override public void resume() { log.add("resume"); }
    });
    frame.dispatchEvent(new WindowEvent(frame, WindowEvent.WINDOW_ICONIFIED));
    frame.dispatchEvent(new WindowEvent(frame, WindowEvent.WINDOW_DEICONIFIED));
    assertEquals(List.of("suspend", "resume"), log);
  }
}
