package wtkx.in;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.NoSuchElementException;

import solveno.Dictionary;
import solveno.Function;

import wtkx.Alert;
import wtkx.Application;
import wtkx.Button;
import wtkx.Component;
import wtkx.Scene;
import wtkx.Textarea;
import wtkx.Window;
import wtkx.co.Sequence;
import wtkx.ui.Mouse;

/**
 * Stock application actions.
 *
 * @see Application
 */
public abstract class Script
implements Application {

	/** Widget icons */
	public static final URL IconLockedFalse;

	/** Widget icons */
	public static final URL IconLockedTrue;

	/** Widget icons */
	public static final URL IconNetworkOffline;

	/** Widget icons */
	public static final URL IconNetworkPing;

	/** Widget icons */
	public static final URL IconNetworkTransmit;

	/** Widget icons */
	public static final URL IconRobotStart;

	/** Widget icons */
	public static final URL IconRobotStop;

	/** Widget icons */
	public static final URL IconUserAway;

	/** Widget icons */
	public static final URL IconUserBusy;

	/** Widget icons */
	public static final URL IconUserOffline;

	/** Widget icons */
	public static final URL IconUserOnline;

	/** Widget icons */
	public static final URL IconTrashFull;

	/** Widget icons */
	public static final URL IconNavUp;

	/** Widget icons */
	public static final URL IconNavDown;

	/** Widget icons */
	public static final URL IconNavPrevious;

	/** Widget icons */
	public static final URL IconNavNext;

	/** Widget icons */
	public static final URL IconReload;

	/** Widget icons */
	public static final URL IconCallStart;

	/** Widget icons */
	public static final URL IconCallStop;

	/** All widget icons */
	public static final URL[] Icons;

	static {
		// Resources are looked up through the Application class. The leading slash makes each name
		// absolute on the classpath. A missing image gives a null field rather than an error, and
		// that null also lands in Icons.
		final Class<Application> clazz = Application.class;
		IconLockedFalse = clazz.getResource("/authenticated-false-24x24.png");
		IconLockedTrue = clazz.getResource("/authenticated-true-24x24.png");
		IconNetworkOffline = clazz.getResource("/network-offline-24x24.png");
		IconNetworkPing = clazz.getResource("/network-ping-24x24.png");
		IconNetworkTransmit = clazz.getResource("/network-transmit-24x24.png");
		IconRobotStart = clazz.getResource("/robot-start-24x24.png");
		IconRobotStop = clazz.getResource("/robot-stop-24x24.png");
		IconUserAway = clazz.getResource("/user-away-24x24.png");
		IconUserBusy = clazz.getResource("/user-busy-24x24.png");
		IconUserOffline = clazz.getResource("/user-offline-24x24.png");
		IconUserOnline = clazz.getResource("/user-online-24x24.png");
		IconTrashFull = clazz.getResource("/user-trash-full-24x24.png");
		IconNavUp = clazz.getResource("/up-24x24.png");
		IconNavDown = clazz.getResource("/down-24x24.png");
		IconNavPrevious = clazz.getResource("/previous-24x24.png");
		IconNavNext = clazz.getResource("/next-24x24.png");
		IconReload = clazz.getResource("/reload-24x24.png");
		IconCallStart = clazz.getResource("/call-start-24x24.png");
		IconCallStop = clazz.getResource("/call-stop-24x24.png");
		// Icons holds the same order as the fields above, so indexes into it depend on this order.
		Icons = new URL[] { IconLockedFalse, IconLockedTrue, IconNetworkOffline, IconNetworkPing, IconNetworkTransmit, IconRobotStart, IconRobotStop, IconUserAway, IconUserBusy, IconUserOffline, IconUserOnline, IconTrashFull, IconNavUp, IconNavDown, IconNavPrevious, IconNavNext, IconReload, IconCallStart, IconCallStop, };
	} // static

	/** Current window opened for the specified url */
	protected Window window;

	/** Current scene */
	protected Scene scene;

	/** Current window's properties */
	protected Dictionary<String,String> properties;

	/** Suppresses the system exit when set */
	protected boolean isApplet;

	/** Next node if any */
	protected Class<? extends Application> chainNext;

	/** Instantiate. */
	public Script () {
		super();
	} // Script()

	/** Instantiate, with next node. */
	protected Script (Class<? extends Application> next) {
		super();
		this.chainNext = next;
	} // Script()

	/**
	 * Resolve the specified path to another URL.
	 *
	 * @param path
	 *   specified by the scene creator in the arguments. Relative or not.
	 */
	protected URL sourceFrom (String path)
	throws IOException {
		// Only absolute URLs with a protocol are accepted here. A bare path throws
		// MalformedURLException, which is an IOException, unless a subclass overrides this method.
		return(new URL(path));
	} // sourceFrom(String path)

	/**
	 * Resolve the URL of the renderable structure to show from the 'wtkx'
	 * property.
	 */
	protected URL sourceFrom (Dictionary<String,String> properties)
	throws IOException {
		// The key is checked first so that a missing parameter fails with a clear message instead
		// of passing null on to URL parsing.
		if (!properties.containsKey("wtkx")) {
			throw new IllegalArgumentException("Missing parameter 'wtkx'.");
		}
		final String path = properties.get("wtkx");
		// This goes through the overridable single-path form, so a subclass's resolution rule,
		// such as the local files of MainScript, applies here.
		return(sourceFrom(path));
	} // sourceFrom(Dictionary<String,String> properties)

	/**
	 * Start this script upon the given scene.
	 */
	@Override // Application
	public void startup (Scene scene, Dictionary<String,String> properties)
	throws IOException {
		this.scene = scene;
		this.properties = properties;
		// The fields are assigned before resolution, so they are updated even when the 'wtkx'
		// property is missing or malformed.
		final URL source = sourceFrom(properties);
		this.window = scene.open(source);
		// The window is initialised with this script, so its callbacks are routed to the methods
		// of this class.
		this.window.init(this);
	} // startup(Scene,Dictionary<String,String>)

	/**
	 * Start from within a component's scene and properties.
	 */
	public final void startup (Component component)
	throws IOException {
		final Scene scene = component.getScene();
		if (null != scene) {
			// The fields are set here and again by the delegated startup. The delegated call is
			// overridable and may not keep them.
			this.scene = scene;
			final Dictionary<String,String> properties = component.getProperties();
			if (null != properties) {
				this.properties = properties;
				startup(scene, properties);
			} else {
				throw new IllegalStateException("Missing 'properties' on parent component.");
			}
		} else {
			throw new IllegalStateException("Missing 'scene' on parent component.");
		}
	} // startup(Component component)

	/**
	 * Start from a parent script's scene and properties.
	 *
	 * @param parent
	 *   Previous script
	 */
	public final void startup (Script parent)
	throws IOException {
		// The parent's fields are read directly, so the parent must have started and must not have
		// been cleared. Its shutdown leaves scene and properties in place.
		final Scene scene = parent.scene;
		if (null != scene) {
			this.scene = scene;
			final Dictionary<String,String> properties = parent.properties;
			if (null != properties) {
				this.properties = properties;
				startup(scene, properties);
			} else {
				throw new IllegalStateException("Missing 'properties' on parent script.");
			}
		} else {
			throw new IllegalStateException("Missing 'scene' on parent script.");
		}
	} // startup(Script parent)

	@Override // Application
	public void shutdown ()
	throws IOException {
		// The field is cleared before close and destroy, so a repeated or re-entrant shutdown
		// finds null and does nothing. It stays null even if close throws.
		Window window = this.window;
		if (null != window) {
			this.window = null;
			window.close();
			window.destroy();
		}
	} // shutdown()

	@Override // Application
	public void suspend () {
		;
	} // suspend()

	@Override // Application
	public void resume () {
		;
	} // resume()

	/**
	 * Managed callback.
	 */
	public boolean print (Component component) {
		final Function function = Function.Get();
		System.out.printf("Event '%s' @ '%s'\n", function.event, component);
		return(true);
	} // print(Component component)

	/**
	 * Managed click display.
	 */
	public boolean printClick (Component component, Mouse.Button button, float x, float y) {
		final Function function = Function.Get();
		System.out.printf("Event '%s' @ '%s' (%f,%f)\n", function.event, component, x, y);
		return(true);
	} // printClick(Component component, MouseButton button, float x, float y)

	/**
	 * Managed key press display.
	 */
	public boolean printPress (Component component, char key) {
		final Function function = Function.Get();
		System.out.printf("Event '%s' @ '%s' (%c)\n", function.event, component, key);
		return(true);
	} // printPress(Component component, char key)

	/**
	 * Exit the VM, unless running as an applet.
	 */
	public boolean systemExit (Component component, Mouse.Button button, float x, float y) {
		// Applets must not end the shared VM, so the flag turns this into a no-op that still
		// reports the event as handled.
		if (!this.isApplet) {
			System.exit(0);
		}
		return(true);
	} // systemExit(Component component, MouseButton button, float x, float y)

	/**
	 * Reactor callback.
	 *
	 * @param component
	 *   Clicked button or dialog to reload
	 */
	public boolean reload (Component component, Mouse.Button button, float x, float y) {
		// A button restarts the whole script from the stored scene and properties, which shutdown
		// leaves intact. Startup failures are printed, not rethrown.
		if (component instanceof Button) {
			try {
				shutdown();
				startup(scene, properties);
			} catch (IOException exc) {
				exc.printStackTrace();
			}
		} else if (component instanceof Textarea) {
			// A script error from a text area reload is shown on the component instead of
			// propagating to the caller.
			try {
				((Textarea)component).reload();
			} catch (Function.Error ferr) {
				component.alertBroken(ferr);
			}
		}
		return(true);
	} // reload(Component component, MouseButton button, float x, float y)

	/**
	 * Reactor callback. Starts the next chained script, then shuts down this
	 * script if the component sits in its window, otherwise closes the
	 * component's window.
	 *
	 * @param component
	 *   Clicked button or child
	 */
	public boolean close (Component component, Mouse.Button button, float x, float y) {
		// The next script is started first, while this script's window is still open and its
		// context is still set. Chain failures are printed inside closeChain, so closing still
		// goes ahead.
		closeChain();
		final Window window = component.getWindow();
		// The windows are compared by identity. Only this script's own window triggers a full
		// shutdown.
		if (window == this.window) {
			try {
				shutdown();
			} catch (Exception exc) {
				exc.printStackTrace();
			}
		} else {
			// A foreign window is only closed, not destroyed, and this script keeps running.
			window.close();
		}
		return(true);
	} // close(Component component, MouseButton button, float x, float y)

	/**
	 * Show a plain alert on the component.
	 */
	public boolean alert (Component component, Mouse.Button button, float x, float y) {
		component.alertGo("Alert");
		return(true);
	} // alert(Component component)

	/**
	 * Save the specified text area contents.
	 */
	public boolean save (Component component, Mouse.Button button, float x, float y) {
		if (component instanceof Textarea) {
			try {
				((Textarea)component).save();
			} catch (Function.Error ferr) {
				component.alertBroken(ferr);
			}
		}
		return(true);
	} // save(Component component, MouseButton button, float x, float y)

	/**
	 * Toggle border debug on the item, or on its window for a button, and
	 * invalidate it.
	 *
	 * @param component
	 *   clicked component. Its window or itself would be updated
	 */
	public boolean debug (Component component, Mouse.Button button, float x, float y) {
		// A button debugs its whole window rather than itself.
		if (component instanceof Button) {
			component = component.getWindow();
		}
		component.borderDebug();
		component.invalidate();
		return(true);
	} // debug(Component component, MouseButton button, float x, float y)

	/**
	 * Request focus for the component.
	 */
	public boolean focus (Component component) {
		component.requestFocus();
		return(true);
	} // focus(Component component)

	/**
	 * Instantiate and start the next chained script from the context scene.
	 */
	protected void closeChain () {
		if (null != chainNext) {
			try {
				// newInstance needs an accessible no-argument constructor. The new script gets
				// this script's scene and properties, not this script itself.
				final Application application = chainNext.newInstance();
				application.startup(scene, properties);
			} catch (Exception exc) {
				// Errors are printed and swallowed so the caller's close sequence is not
				// interrupted.
				exc.printStackTrace();
			}
		}
	} // closeChain()

	public boolean hasChainNext () {
		return(null != this.chainNext);
	} // hasChainNext()

	public Class getChainNext () {
		return(this.chainNext);
	} // getChainNext()

	/**
	 * Prepare the following chained script.
	 */
	public void setChainNext (Class<? extends Application> next) {
		this.chainNext = next;
	} // setChainNext(Class<? extends Application> next)

	/**
	 * Shut down, remove and destroy the components the scene drops as
	 * duplicates.
	 */
	public void sceneUnique () {
		final Scene scene = this.scene;
		if (null != scene) {
			// Each dropped component goes through shutdown, removal and destruction. Every step
			// has its own try, so one failure neither skips the later steps nor stops the
			// remaining components.
			final Sequence<Component> droplist = scene.unique();
			for (final Component dropped : droplist) {
				final Application application = dropped.getApplication();
				if (null != application) {
					try {
						application.shutdown();
					} catch (Exception exc) {
						exc.printStackTrace();
					}
				}
				try {
					scene.remove(dropped);
				} catch (NoSuchElementException expected) {
					// Expected when not present.
				} catch (Exception exc) {
					exc.printStackTrace();
				}
				try {
					dropped.destroy();
				} catch (Exception exc) {
					exc.printStackTrace();
				}
			}
		}
	} // sceneUnique()

	/**
	 * Proxy helper from context window.
	 */
	public final Alert alertStop (String note) {
		// All the window proxies below require a started script: window is null before startup and
		// after shutdown.
		return(this.window.alertStop(note));
	} // alertStop(String note)

	/**
	 * Proxy helper from context window.
	 */
	public final Alert alertStop (Throwable thrown) {
		return(this.window.alertStop(thrown));
	} // alertStop(Throwable thrown)

	/**
	 * Proxy helper from context window.
	 */
	public final Alert alertGo (String note) {
		return(this.window.alertGo(note));
	} // alertGo(String note)

	/**
	 * Proxy helper from context window.
	 */
	public final Alert alertGo (Throwable thrown) {
		return(this.window.alertGo(thrown));
	} // alertGo(Throwable thrown)

	/**
	 * Proxy helper from context window.
	 */
	public final Alert alertTimeout (String note) {
		return(this.window.alertTimeout(note));
	} // alertTimeout(String note)

	/**
	 * Proxy helper from context window.
	 */
	public final Alert alertTimeout (Throwable thrown) {
		return(this.window.alertTimeout(thrown));
	} // alertTimeout(Throwable thrown)

	/**
	 * Proxy helper from context window.
	 */
	public final Alert alertBroken (String note) {
		return(this.window.alertBroken(note));
	} // alertBroken(String note)

	/**
	 * Proxy helper from context window.
	 */
	public final Alert alertBroken (Throwable thrown) {
		return(this.window.alertBroken(thrown));
	} // alertBroken(Throwable thrown)

	/**
	 * Proxy helper from context window.
	 */
	public final Window updateOpen (String resid, String responsePath)
	throws IOException {
		// The opened window is bound to this script too, so its callbacks reach the same instance
		// as the main window.
		final Window window = this.window.open(resid, responsePath);
		window.init(this);
		return(window);
	} // updateOpen(String resid, String responsePath)

	/**
	 * Proxy helper from context window.
	 */
	public final Window updateOpen (String resid, URL responseURL)
	throws IOException {
		final Window window = this.window.open(resid, responseURL);
		window.init(this);
		return(window);
	} // updateOpen(String resid, URL responseURL)

	/**
	 * Proxy helper from context window.
	 */
	public final Window updateOpen (String resid, InputStream responseStream)
	throws IOException {
		final Window window = this.window.open(resid, responseStream);
		window.init(this);
		return(window);
	} // updateOpen(String resid, InputStream responseStream)

	/**
	 * Proxy helper from context window.
	 */
	public final void updateClose (String resid) {
		this.window.close(resid);
	} // updateClose(String resid)

	/**
	 * Proxy helper from context window.
	 */
	public final Component updateAppend (String id, String at, String with) {
		return(this.window.updateAppend(id, at, with));
	} // updateAppend(String id, String at, String with)

	/**
	 * Proxy helper from context window.
	 */
	public final Component updateInsert (String id, String at, int before, String with) {
		return(this.window.updateInsert(id, at, before, with));
	} // updateInsert(String id, String at, int before, String with)

	/**
	 * Proxy helper from context window.
	 */
	public final Component updateReplace (String id, String at, String search, String with) {
		return(this.window.updateReplace(id, at, search, with));
	} // updateReplace(String id, String at, String search, String with)

	/**
	 * Proxy helper from context window.
	 */
	public final Component updateDelete (String id, String at, int from, int to) {
		return(this.window.updateDelete(id, at, from, to));
	} // updateDelete(String id, String at, int from, int to)
} // class Script
