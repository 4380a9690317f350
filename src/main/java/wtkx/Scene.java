package wtkx;

import java.awt.AWTException;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.RenderingHints;
import java.awt.Robot;
import java.awt.Toolkit;
import java.net.MalformedURLException;
import java.net.URL;

import solveno.Dictionary;

import wtkx.co.ResourceCacheDictionary;
import wtkx.in.Awtk;
import wtkx.in.DisplayContainer;
import wtkx.in.Screen;
import wtkx.ui.Direction;
import wtkx.ui.GV;
import wtkx.ui.Threads;

/**
 * This component represents the body of the file. The scene is the root of the
 * component tree and is drawn into a single native host component.
 */
public final class Scene
		extends Container
		implements solveno.Component.Root
{
	/**
	 * Each pair maps a namespace URI to a package name; Install always overwrites these, so a
	 * caller cannot remap them.
	 */
	private static final String[][] InstallDefaults =
	{
		{ "http://wtkx.org/1.0", "wtkx"},
		{ "http://wtkx.org/1.0/effects", "wtkx.ef"},
		{ "http://wtkx.org/1.0/proto", "wtkx.ps"},
		{ "http://www.w3.org/1999/xhtml", "wtkx"},
	};
	/**
	 * Option defaults, applied only where the caller left the key unset.
	 */
	private static final String[][] InstallOpts =
	{
		{ "color", "peal"},
		{ "background-color", "white"},
		{ "selection-color", "sele"},
		{ "font", "SansSerif 14"},
	};
	/**
	 * Puts the namespace mappings into the dictionary and applies the option
	 * defaults.
	 * 
	 * @param properties
	 *            the properties to install defaults into
	 * @return the same dictionary provided with defaults added
	 */
	public static final Dictionary<String, String> Install(
			final Dictionary<String, String> properties)
	{
		for (String[] pair : InstallDefaults)
		{
			String name = pair[0];
			String value = pair[1];

			properties.put(name, value);
		}
		return Scene.InstallOpt(properties);
	}

	/**
	 * If the option does not exist place it into the dictionary.
	 * 
	 * @param properties
	 *            the properties to amend
	 * @return the same dictionary provided
	 */
	public static final Dictionary<String, String> InstallOpt(
			final Dictionary<String, String> properties)
	{
		for (String[] pair : InstallOpts)
		{
			String name = pair[0];

			// A key that maps to null counts as unset, so a stored null is replaced by the
			// default.
			if (null == properties.get(name))
			{
				String value = pair[1];

				properties.put(name, value);
			}
		}
		return properties;
	}

	/** The property dictionary this scene was created with. */
	private Dictionary<String, String> properties;
	private java.awt.Container hostContainer;
	private DisplayContainer hostContainerDc;
	private java.awt.Component hostComponent;
	private Awtk awtk;

	/** This represents the body element of an XML file. */
	public Scene(Dictionary<String, String> properties, Application application,
			java.awt.Container hostContainer, java.awt.Component hostComponent)
	{
		super();
		auto = false;
		border.none();

		// All four are required; the check runs after the super constructor, so a rejected Scene
		// has already run Container setup.
		if (null == properties || null == application || null == hostContainer
				|| null == hostComponent)
		{
			throw new IllegalArgumentException();
		}

		// Install adds entries to the caller's dictionary itself, so the caller sees the defaults
		// too.
		this.properties = Install(properties);
		this.application = application;

		this.hostContainer = hostContainer;
		if (hostContainer instanceof DisplayContainer)
		{
			this.hostContainerDc = (DisplayContainer) hostContainer;
		}

		this.hostComponent = hostComponent;

		try
		{
			// The placeholder base is replaced by the five-argument constructor; an empty
			// catch leaves documentBase unchanged if the URL is rejected.
			documentBase = new URL("file:");
		}
		catch (MalformedURLException exc)
		{
		}
	}

	/** This represents the body element of an XML file. */
	public Scene(Dictionary<String, String> properties, Application application,
			java.awt.Container hostContainer, java.awt.Component hostComponent,
			URL documentBase)
	{
		this(properties, application, hostContainer, hostComponent);

		// Assigned after the delegated constructor, so a null here clears the placeholder base.
		this.documentBase = documentBase;
	}

	/**
	 * Init may run only once with a non-null Awtk; a second call throws IllegalStateException. The
	 * scene takes the host container's size at that moment.
	 */
	public void init(final Awtk awtk)
	{
		if (null == awtk)
		{
			throw new IllegalArgumentException();
		}
		else if (null != this.awtk)
		{
			throw new IllegalStateException();
		}

		this.awtk = awtk;

		Dimension size = this.hostContainer.getSize();

		this.setSize(size.width, size.height);
	}

	/** Passes on notification of this event to the application. */
	public void startup()
	{
		Application application = this.application;

		if (null != application)
		{
			// Focus is asked for before startup, so the application starts with key input routed
			// to the host.
			this.requestFocus();

			try
			{
				application.startup(this, properties);
			}
			catch (Exception exc)
			{
				exc.printStackTrace();
				// A startup failure is both printed and shown; the other lifecycle hooks only
				// print.
				alertStop(exc);
			}
		}
	}

	/** Passes on notification of this event to the application. */
	public void shutdown()
	{
		Application application = this.application;

		if (null != application)
		{
			try
			{
				application.shutdown();
			}
			catch (Exception exc)
			{
				exc.printStackTrace();
			}
		}
	}

	/** Passes on notification of this event to the application. */
	public void suspend()
	{
		Application application = this.application;

		if (null != application)
		{
			try
			{
				application.suspend();
			}
			catch (Exception exc)
			{
				exc.printStackTrace();
			}
		}
	}

	/** Passes on notification of this event to the application. */
	public void resume()
	{
		Application application = this.application;

		if (null != application)
		{
			try
			{
				application.resume();
			}
			catch (Exception exc)
			{
				exc.printStackTrace();
			}
		}
	}

	/** Get the native host component's attention so all inputs can be processed. */
	@Override
	public void requestFocus()
	{
		this.hostComponent.requestFocusInWindow();
	}

	/**
	 * Offers the focus to the children, last first, until one of them takes
	 * it.
	 */
	@Override
	public boolean transferFocus(final Direction direction)
	{
		// Children are walked in inverse order, so the last child gets the first chance at the
		// focus.
		for (Component focus : this.inverse())
		{
			if (focus.findFocus(direction))
			{
				return true;
			}
		}
		return false;
	}

	/**
	 * Enables the garbage collector to more readily place this component into
	 * it's reserves.
	 */
	@Override
	public void destroy()
	{
		// The references are dropped before super.destroy(), so later calls that reach them fail
		// with NullPointerException.
		this.properties = null;
		this.hostContainer = null;
		this.hostContainerDc = null;
		this.hostComponent = null;
		this.awtk = null;

		super.destroy();
	}

	/** Returns the properties used by Scene. */
	@Override
	public Dictionary<String, String> getProperties()
	{
		return this.properties;
	}

	/** Gets the host container attached to the {@link Scene}. */
	@Override
	public java.awt.Container getHostContainer()
	{
		return this.hostContainer;
	}

	/** Gets the host widget attached to the {@link Scene}. */
	@Override
	public java.awt.Component getHostComponent()
	{
		return this.hostComponent;
	}

	/** Gets the current scene this component chain is working with. */
	@Override
	public Scene getScene()
	{
		return this;
	}

	/** Gets the device descriptions for rendering the collection of scenes. */
	@Override
	public Screen getScreen()
	{
		// Returns null before init(Awtk).
		Awtk awtk = this.awtk;

		if (null != awtk)
		{
			return awtk.getScreen();
		}
		return null;
	}

	/** Returns null before init(Awtk) is called. */
	public Awtk getAwtk()
	{
		return this.awtk;
	}

	/**
	 * Obtains the document base URL supplied. If there is no document base an
	 * IllegalStateException is thrown. Use the convenience function
	 * hasDocumentBase() before calling this method.
	 * 
	 * @throws IllegalStateException
	 *             no document base exists
	 */
	@Override
	public URL getDocumentBase()
	{
		URL url = this.documentBase;

		if (null == url)
		{
			throw new IllegalStateException();
		}

		return url;
	}

	/** Returns all the cached resources for the application. */
	@Override
	public ResourceCacheDictionary getResourceCache()
	{
		return this.resourceCache;
	}

	/**
	 * This method provides an interface for mouse and key events to be
	 * simulated via code.
	 */
	@Override
	public Robot getRobot()
			throws AWTException
	{
		// Returns null before init(Awtk) instead of throwing.
		Awtk awtk = this.awtk;

		if (null != awtk)
		{
			return awtk.getRobot();
		}
		return null;
	}

	/**
	 * Gets the current mouse location, or null before init(Awtk) is called.
	 */
	public Point getMouseLocation()
	{
		Awtk awtk = this.awtk;

		if (null != awtk)
		{
			return awtk.getMouseLocation();
		}
		return null;
	}

	/** Sets the mouse's cursor appearance. */
	public void setCursor(final Cursor cursor)
	{
		this.hostComponent.setCursor(cursor);
	}

	/** Gets the cursor currently being used over the scene. */
	public Cursor getCursorNative()
	{
		return this.hostComponent.getCursor();
	}

	/**
	 * Resolves the relative URL against the document base if one is provided,
	 * otherwise asks the host container.
	 */
	@Override
	public URL getInputURL(final String url)
	{
		// A base that cannot resolve the string falls through to the host container; null comes
		// back when neither can.
		if (this.hasDocumentBase())
		{
			URL base = this.getDocumentBase();

			try
			{
				return new URL(base, url);
			}
			catch (MalformedURLException exc)
			{
				exc.printStackTrace();
			}
		}
		DisplayContainer hostContainerDc = this.hostContainerDc;
		if (null != hostContainerDc)
		{
			return hostContainerDc.getInputURL(url);
		}
		return null;
	}

	/**
	 * The scene is the tree root and never gets a parent.
	 */
	public void setParent(final Component component)
	{
		throw new UnsupportedOperationException();
	}

	/** Scene may not be moved. */
	@Override
	public void setLocation(float x, float y)
	{
		throw new UnsupportedOperationException("Can't change the location of the scene.");
	}

	@Override
	public void invalidate()
	{
		super.invalidate();

		// Validation is queued rather than run here, so many invalidations in one pass reach the
		// same Validator instance.
		Threads.QueueCallback(this.validator);
	}

	@Override
	public void validate()
	{
		super.validate();

		// Each validation repaints the whole host.
		this.repaint();
	}

	@Override
	public void repaint()
	{
		Awtk awtk = this.awtk;
		if (null != awtk)
		{
			awtk.repaint();
		}
	}

	@Override
	public void repaint(float x, float y, float w, float h)
	{
		// A zero or negative width or height means the whole area is repainted.
		if (0 >= w || 0 >= h)
		{
			Awtk awtk = this.awtk;
			if (null != awtk)
			{
				awtk.repaint();
			}
		}
		else
		{
			Awtk awtk = this.awtk;
			if (null != awtk)
			{
				// Coordinates are truncated to ints, so 2.7 becomes 2 and a fractional edge may be
				// left out.
				awtk.repaint((int) x, (int) y, (int) w, (int) h);
			}
		}
	}

	@Override
	public void paint(Graphics2D g)
	{
		// Set the modifications to the graphics object required.

		g.setRenderingHint(
				RenderingHints.KEY_TEXT_ANTIALIASING,
				GV.RenderTextAliasing);
		// Hints are set on the caller's graphics before effects.prepare, so a derived graphics
		// created from it inherits them.
		g.setRenderingHint(
				RenderingHints.KEY_FRACTIONALMETRICS,
				GV.RenderTextFraction);
		g.setRenderingHint(
				RenderingHints.KEY_ANTIALIASING,
				GV.RenderAntialiasing);

		// Paint the content of the scene on top of the effect.

		Graphics2D effectGraphics = effects.prepare(this, g);

		try
		{
			// The finally block disposes only a graphics the effect created; the caller's instance
			// stays open for effects.update.
			super.paint(effectGraphics);
		}
		finally
		{
			// Dispose of the new graphics instance if it was used.

			if (effectGraphics != g)
				effectGraphics.dispose();
		}

		// Update the contents of the graphics instance.

		effects.update(g);
	}

	@Override
	public Font getFont()
	{
		Font font = this.font;
		if (null == font)
		{
			// Falls back to the "font" property, which Install defaults to "SansSerif 14".
			String spec = this.properties.get("font");

			this.setFont(spec);

			return super.getFont();
		}
		return font;
	}

	@Override
	public FontMetrics getFontMetrics()
	{
		FontMetrics fm = this.fontMetrics;
		if (null == fm)
		{
			Font font = this.getFont();
			if (null != font)
			{
				Toolkit tk = Toolkit.getDefaultToolkit();
				fm = tk.getFontMetrics(font);
				// The metrics are cached on first use and reused while the field is set.
				this.fontMetrics = fm;
			}
		}
		return fm;
	}

	@Override
	public Color getColor()
	{
		Color color = this.color;
		if (null == color)
		{
			// An unset color is resolved on demand from the "color" property.
			String spec = this.properties.get("color");
			if (null != spec)
			{
				this.setColor(spec);

				return super.getColor();
			}
			if (null != hostComponent)
			{
				color = hostComponent.getForeground();
				this.setColor(spec);
				return color;
			}
		}
		return color;
	}

	@Override
	public Color getBackgroundColor()
	{
		Color color = this.backgroundColor;
		if (null == color)
		{
			// An unset background is resolved on demand from the "background-color" property.
			String spec = this.properties.get("background-color");
			if (null != spec)
			{
				this.setBackgroundColor(spec);

				return super.getBackgroundColor();
			}
			if (null != hostComponent)
			{
				color = hostComponent.getBackground();
				this.setBackgroundColor(spec);
				return color;
			}
		}
		return color;
	}

	@Override
	public Color getSelectionColor()
	{
		Color color = this.selectionColor;
		if (null == color)
		{
			// Read from the "selection-color" property on first request.
			String spec = this.properties.get("selection-color");

			this.setSelectionColor(spec);

			return super.getSelectionColor();
		}
		return color;
	}

	@Override
	public float getWidth()
	{
		float width = this.width;
		// A width of zero means unset; the "width" property comes first, then the host component's
		// width.
		if (0 == width)
		{
			String spec = this.properties.get("width");
			if (null != spec)
			{
				this.setWidth(spec);

				return super.getWidth();
			}
			if (null != hostComponent)
			{
				width = hostComponent.getWidth();
				this.setWidth(spec);
				return width;
			}
		}
		return width;
	}

	@Override
	public float getHeight()
	{
		float height = this.height;
		// A height of zero means unset; the "height" property comes first, then the host
		// component's height.
		if (0 == height)
		{
			String spec = this.properties.get("height");
			if (null != spec)
			{
				this.setHeight(spec);

				return super.getHeight();
			}
			if (null != hostComponent)
			{
				height = hostComponent.getHeight();
				this.setHeight(spec);
				return height;
			}
		}
		return height;
	}

	/**
	 * Runs validate on the queued callback and prints any exception, so one failed pass does not
	 * escape into the queue.
	 */
	@SuppressWarnings("hiding")
	public final class Validator
			implements Runnable
	{
		Validator()
		{
		}

		@Override
		public void run()
		{
			try
			{
				Scene.this.validate();
			}
			catch (Exception exc)
			{
				exc.printStackTrace();
			}
		}
	}

	/** Holds all of the required resources for the application. */
	private ResourceCacheDictionary resourceCache = new ResourceCacheDictionary();
	/**
	 * A single instance is reused for every invalidate call.
	 */
	private final Validator validator = new Validator();

}
