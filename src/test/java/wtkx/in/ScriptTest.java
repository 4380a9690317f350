/*
 * Writes two XHTML wtkx files to a temporary directory and points the "wtkx" property at the main
 * one. It then starts a script on a scene and checks that updateOpen, updateClose and
 * updateReplace act on windows and components found by id.
 */
package wtkx.in;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Panel;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import solveno.Properties;

import wtkx.Label;
import wtkx.Scene;
import wtkx.Window;

class ScriptTest {

  /**
   * write() wraps each body in this root tag and its closing tag and stores the result as UTF-8.
   */
  static final String Head = "<html xmlns='http://www.w3.org/1999/xhtml'>";

  static void write(File file, String body) throws Exception {
    Files.write(file.toPath(), (Head + body + "</html>").getBytes(StandardCharsets.UTF_8));
  }

  @Test
  void opensReplacesAndClosesWindowsByIdAndReplacesText(@TempDir File dir) throws Exception {
    final File main = new File(dir, "main.wtkx");
    write(main, "<label id='greeting' text='Hello world'/>");
    write(new File(dir, "dialog.wtkx"), "<label text='Dialog'/>");
    final Properties properties = new Properties();
    properties.put("wtkx", main.toURI().toString());
    final Script script = new Script() { };
    final Scene scene = new Scene(properties, script, new Panel(), new java.awt.Canvas());
    script.startup(scene, properties);

    // Window 0 is the main file, so the first window opened under "dialog" lands at index 1.
    final Window first = script.updateOpen("dialog", "dialog.wtkx");
    assertSame(first, scene.get(1));
    final Window second = script.updateOpen("dialog", "dialog.wtkx");
    // Opening the same id again replaces that window instead of adding one: the length stays 2 and
    // index 1 holds the new window.
    assertEquals(2, scene.getLength());
    assertSame(second, scene.get(1));
    script.updateClose("dialog");
    assertEquals(1, scene.getLength());

    // Replaces "world" with "there" inside the text attribute of the component with id "greeting",
    // giving "Hello there".
    script.updateReplace("greeting", "text", "world", "there");
    assertEquals("Hello there", ((Label)script.window.get(0)).getText());
  }
}
