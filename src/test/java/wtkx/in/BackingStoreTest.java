/*
 * Paints a scene through Awtk's backing store and reads pixels from its image. The test checks
 * that a first paint covers the scene and that a later paint redraws the damaged corner. It also
 * checks that reinit follows a resized canvas and that an unvalidated component stops painting
 * with RepaintJump.Validating. It borrows AwtkTest's constructor to build the host, canvas and
 * scene.
 */
package wtkx.in;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;
import java.util.ArrayList;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.function.Executable;

class BackingStoreTest {

  @Test
  void paintsTheDamagedAreaOfTheSceneAndFollowsTheCanvasSize() throws Exception {
    final AwtkTest host = new AwtkTest();
    final AwtkTest.Box box = new AwtkTest.Box("B", new ArrayList<String>(), 10, 10, 40, 40);
    box.setBackgroundColor(Color.red);
    host.scene.add(box);
    AwtkTest.settle();
    final BackingStore store = host.awtk.getBacking();
    store.paint(0, 0, 0, 0);
    // The red box spans scene pixels 10..50, so (30,30) is red. (100,80) lies outside it and shows
    // the white background.
    assertEquals(0xff0000, store.image.getRGB(30, 30) & 0xffffff);
    assertEquals(0xffffff, store.image.getRGB(100, 80) & 0xffffff);

    box.setBackgroundColor(Color.blue);
    box.repaint(new java.awt.Rectangle(0, 0, 5, 5));
    store.paint(0, 0, 25, 25);
    // (20,20) lies inside the 25x25 area painted now and turns blue. (35,35) lies outside it and
    // keeps the red of the first paint.
    assertEquals(0x0000ff, store.image.getRGB(20, 20) & 0xffffff);
    assertEquals(0xff0000, store.image.getRGB(35, 35) & 0xffffff);

    host.canvas.setSize(120, 80);
    AwtkTest.settle();
    store.reinit();
    store.paint(0, 0, 1, 1);
    // After reinit the image width follows the 120-pixel canvas. (35,35) is blue again, so the box
    // is redrawn there although only a 1x1 area is passed.
    assertEquals(120, store.image.getWidth());
    assertEquals(0x0000ff, store.image.getRGB(35, 35) & 0xffffff);

    box.invalid();
    assertThrows(RepaintJump.Validating.class, new Executable() {
      public void execute() { store.paint(0, 0, 0, 0); }
    });
  }
}
