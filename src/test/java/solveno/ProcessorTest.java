/*
 * Reads WTKX markup, from a file or from a string wrapped in a fixed html head, into component
 * trees through a Scene, and checks the result. The tests cover nesting, text and entities, image
 * sources resolved against the document, attributes put through setters and styles, object
 * elements used as click targets, and errors that name the bad input. Each test makes a fresh
 * scene whose properties hold greeting=Hello, which ${greeting} in markup resolves to.
 */
package solveno;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Canvas;
import java.awt.Panel;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.function.Executable;
import org.junit.jupiter.api.io.TempDir;

import wtkx.Alert;
import wtkx.Component;
import wtkx.Html;
import wtkx.Img;
import wtkx.Input;
import wtkx.Label;
import wtkx.P;
import wtkx.Scene;
import wtkx.Window;
import wtkx.ef.Rect;
import wtkx.in.Script;
import wtkx.io.WTKX;
import wtkx.ui.Mouse;

public class ProcessorTest
{

/** An object element's value, taking the clicks of the components that target it.
*/
public static class Target
	{
	/**
	 * This is static so that the test can see which component the handler received after onclick
	 * returns.
	 */
	static Component Clicked;

	/**
	 * The parameters take what onclick passes: the component, the mouse button and the point.
	 */
	public boolean printClick(Component component, Mouse.Button button, float x, float y)
		{
		Clicked = component;
		return true;
		}
	} // Target

/**
 * Declares the default xhtml namespace and the ef prefix for effect elements. Read appends the
 * body and the closing html tag.
 */
static final String Head = "<html xmlns='http://www.w3.org/1999/xhtml' xmlns:ef='http://wtkx.org/1.0/effects'>";

static Scene NewScene()
	{
	final Properties properties = new Properties();
	properties.put("greeting", "Hello");
	// The scene is built on a plain AWT Panel and Canvas with an empty Script.
	return new Scene(properties, new Script() {}, new Panel(), new Canvas());
	}

static Object Read(Scene scene, String body) throws IOException
	{
	// The body is wrapped, so each case only gives the elements inside html, encoded as UTF-8.
	return new WTKX(scene, scene.getProperties()).readObject(new ByteArrayInputStream((Head + body + "</html>").getBytes(StandardCharsets.UTF_8)));
	}

@Test
void readsTreeBesideItsUrl(@TempDir File dir) throws Exception
	{
	// A 2 by 3 PNG sits next to the document, so the relative src must resolve against the
	// document's URL.
	ImageIO.write(new BufferedImage(2, 3, BufferedImage.TYPE_INT_ARGB), "png", new File(dir, "pic.png"));
	final File file = new File(dir, "doc.wtkx");
	// The window gets three children: box, the img and the last div. The object element counts
	// among the window's objects and not its children. Inside box, the line break and indent make
	// no child, and ef:rect becomes an effect, so box has one child.
	Files.write(file.toPath(), (Head + "<div id='box'><label>Hi &amp; bye</label>\n  <ef:rect/></div><img src='pic.png'/>"
		+ "<object id='obj' classid='solveno.ProcessorTest$Target'/><div target='obj' onclick='printClick'/></html>").getBytes(StandardCharsets.UTF_8));
	final URL url = file.toURI().toURL();
	final Scene scene = NewScene();
	final Window window = scene.open(url);
	assertTrue(window instanceof Html);
	assertSame(scene, window.getParent());
	assertEquals(0, scene.indexOf(window));
	assertEquals(url, window.getDocumentBase());
	assertEquals(3, window.getLength());
	final Component box = (Component)window.getObjectById("box");
	assertSame(window.get(0), box);
	assertEquals(1, box.getLength());
	assertEquals("Hi & bye", ((Label)box.get(0)).getText());
	assertTrue(box.getEffects().get(0) instanceof Rect);
	final Img img = (Img)window.get(1);
	assertEquals(new URL(url, "pic.png"), img.getSrc());
	// Loading the image puts it in the scene's resource cache under its resolved URL.
	assertNotNull(scene.getResourceCache().get(img.getSrc()));
	ImageIO.write(new BufferedImage(4, 1, BufferedImage.TYPE_INT_ARGB), "png", new File(dir, "wide.png"));
	// A new relative src is resolved the same way and is cached once layout runs.
	img.setSrc("wide.png");
	img.layout();
	assertNotNull(scene.getResourceCache().get(img.getSrc()));
	assertSame(window.getObjectById("obj"), window.getObjects().get(0));
	// The object's value is checked only after init, which creates it from the classid; the nested
	// class is named with $.
	window.init(new Script() {});
	assertTrue(((wtkx.Object)window.getObjectById("obj")).getValue() instanceof Target);
	// Because of target='obj', the click reaches Target.printClick, which receives the clicked div
	// itself.
	assertTrue(window.get(2).onclick(window.get(2), Mouse.Button.LEFT, 0f, 0f));
	assertSame(window.get(2), Target.Clicked);
	// Retargeting to box makes the handler receive box instead.
	window.get(2).setTarget("box");
	assertTrue(window.get(2).onclick(window.get(2), Mouse.Button.LEFT, 0f, 0f));
	assertSame(box, Target.Clicked);
	}

@Test
void putsAttributesThroughSetters() throws Exception
	{
	final Scene scene = NewScene();
	final WTKX reader = new WTKX(scene, scene.getProperties());
	final Html html = (Html)reader.readObject(new ByteArrayInputStream((Head
		+ "<div width='300' orientation='vertical'><label padding-left='3' text='${greeting}'/>"
		+ "<input id='pw' password='true' columns='12' onclick='print' text='ab'/>"
		+ "<div width='50%' style='padding-top: 2; height: 25%'/></div></html>").getBytes(StandardCharsets.UTF_8)));
	// The reader is kept as the resolver so that updateAppend can change attributes after reading.
	html.setResolver(reader);
	final Component div = html.get(0);
	assertTrue(div.isOrientationVertical());
	// ${greeting} is taken from the scene's properties.
	assertEquals("Hello", ((Label)div.get(0)).getText());
	assertEquals(3f, div.get(0).getPaddingLeft());
	final Input input = (Input)div.get(1);
	assertSame(input, html.getObjectById("pw"));
	assertTrue(input.isPassword());
	assertEquals(12, input.getColumns());
	assertNotNull(input.getOnclick());
	// Appends c to the text attribute of element pw, turning ab into abc.
	html.updateAppend("pw", "text", "c");
	assertEquals("abc", input.getText());
	final Component half = div.get(2);
	assertEquals(2f, half.getPaddingTop());
	// A relative width stays in the style as a string.
	assertEquals("50%", half.getStyle().get("width"));
	// 50% of the parent's width of 300 gives 150.
	assertEquals(150f, div.layoutAutoHorizontal(half).dim);
	// 25% of a base of 40 gives 10.
	assertEquals(10f, half.getRelativeValue("height", 40f).floatValue());
	// Putting a plain number through reflect replaces the relative width with an absolute one.
	half.getReflect().put("width", "120");
	assertFalse(half.hasRelative("width"));
	assertEquals(120f, half.getWidth());
	}

@Test
void labelOverThreeLinesReadsAsItsWord() throws Exception
	{
	// The line breaks and spaces around the word are trimmed away.
	final Html html = (Html)Read(NewScene(), "<label>\n    OK\n  </label>");
	assertEquals("OK", ((Label)html.get(0)).getText());
	}

@Test
void alertShowsItsMessage() throws Exception
	{
	final Scene scene = NewScene();
	// startup adds the alert as the scene's last child.
	new Alert(Alert.MessageType.Stop, "Broken here").startup(scene, scene.getProperties());
	final Component alert = scene.last();
	assertEquals(Alert.MessageType.Stop.icon, ((Img)alert.get(0)).getSrc());
	assertEquals("Broken here", ((P)alert.get(1)).getText());
	}

@Test
void failsNamingWhatIsWrong()
	{
	final Scene scene = NewScene();
	// Each case pairs bad markup with text that the error message must contain. The cases are an
	// unknown element, an unknown namespace, an unparsable value (quoted as the attribute), an
	// unknown attribute, an undefined property, a bad boolean and a bad style. The last case is an
	// unclosed element, whose expected text is empty, so any message passes.
	final String[][] cases = {
		{ "<blink/>", "<blink>" },
		{ "<x:div xmlns:x='urn:none'/>", "urn:none" },
		{ "<div\nwidth='wide'/>", "width=\"wide\"" },
		{ "<div colour='red'/>", "colour" },
		{ "<label text='${nothing}'/>", "${nothing}" },
		{ "<input password='yes'/>", "password" },
		{ "<div style='color red'/>", "color red" },
		{ "<div>", "" },
		};
	for (String[] c : cases)
		{
		final IOException exc = assertThrows(IOException.class, new Executable()
			{
			public void execute() throws Throwable
				{
				Read(scene, c[0]);
				}
			}, c[0]);
		assertTrue(exc.getMessage().contains(c[1]), exc.getMessage());
		}
	final IOException line = assertThrows(IOException.class, new Executable()
		{
		public void execute() throws Throwable
			{
			Read(scene, "<div\nwidth='wide'/>");
			}
		});
	assertTrue(line.getMessage().startsWith("line 2"));
	}

} // ProcessorTest
