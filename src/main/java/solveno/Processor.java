package solveno;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.net.URL;
import java.util.ArrayDeque;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/** Reads an XML document into objects. The namespace of an element names a package through the
resources, its local name the class in it ("div" is Div); each object is made by its no-argument
constructor, linked to its parent's object, given its attributes through its Reflector, its text
and its end. An attribute value "${name}" stands for the resource of that name.
*/
public class Processor
	extends Resolver
{

/**
 * Given as parent to the document's root object only; when null the root gets no parent.
 */
private final Component.Root root;

/**
 * Maps namespace URIs to package names and "${name}" names to objects; when null every tag is
 * unknown.
 */
private final Dictionary<String,?> resources;

private URL documentBase;


public Processor(Component.Root root, Dictionary<String,?> resources)
	{
	super();
	this.root = root;
	this.resources = resources;
	}

/** Works for the parent: its root, resources and ids when the parent is a Processor.
*/
public Processor(Resolver parent)
	{
	super(parent);
	// A parent that is not a Processor gives no resources, so every tag of a read fails as
	// unknown.
	this.root = parent instanceof Processor ? ((Processor)parent).root : null;
	this.resources = parent instanceof Processor ? ((Processor)parent).resources : null;
	}


/** Reads the document at the URL, which becomes its root's document base.
*/
public Object readObject(URL url) throws IOException
	{
	final InputStream in = url.openStream();
	try
		{
		// Set only for this read and cleared in finally, so a later readObject(InputStream) gets
		// no stale base.
		this.documentBase = url;
		return this.readObject(in);
		}
	finally
		{
		this.documentBase = null;
		in.close();
		}
	}

/** @return the object of the document's root element.
@throws IOException on a read failure, an unknown tag or a bad attribute, with its line.
*/
public Object readObject(InputStream in) throws IOException
	{
	final Handler handler = new Handler();
	final InputSource source = new InputSource(in);
	// The system id lets the parser resolve relative references against the document's URL.
	if (null != this.documentBase)
		source.setSystemId(this.documentBase.toExternalForm());
	// Resolver.Get() gives this processor during the parse; the previous one is put back
	// afterwards, also for nested reads.
	final Resolver previous = Set(this);
	try
		{
		final SAXParserFactory factory = SAXParserFactory.newInstance();
		// Needed: the element's namespace URI selects the package, and without namespace awareness
		// the URI is empty.
		factory.setNamespaceAware(true);
		factory.newSAXParser().parse(source, handler);
		return handler.top;
		}
	catch (ParserConfigurationException exc)
		{
		throw new IOException(exc);
		}
	catch (SAXException exc)
		{
		// The message keeps the "line N:" text that fail put in front.
		throw new IOException(exc.getMessage(), exc);
		}
	finally
		{
		Set(previous);
		}
	}

/** @return the resource that a value "${name}" names, or the value itself.
@throws IllegalArgumentException when there is no such resource.
*/
Object getResource(String value)
	{
	// "${color}" names the resource "color"; any other string, "$color" included, is returned as
	// it is.
	if (value.startsWith("${") && value.endsWith("}"))
		{
		final String name = value.substring(2, value.length() - 1);
		final Object resource = null == this.resources ? null : this.resources.get(name);
		if (null == resource)
			throw new IllegalArgumentException("Unknown resource " + value);
		return resource;
		}
	return value;
	}


/** Gives a child that is not a Component to the list a getter of the parent returns whose element
type it is (getEffects() returning List<Effect> takes an Effect).
*/
private static void AddTo(Object parent, Object child) throws ReflectiveOperationException
	{
	// getMethods has no fixed order, so with two matching getters which list receives the child is
	// not determined.
	for (Method getter : parent.getClass().getMethods())
		{
		final Type type = getter.getGenericReturnType();
		if (getter.getName().startsWith("get") && 0 == getter.getParameterCount() && type instanceof ParameterizedType)
			{
			final Type[] arguments = ((ParameterizedType)type).getActualTypeArguments();
			// Only a plain class argument matches; a wildcard or type variable never does.
			if (1 == arguments.length && arguments[0] instanceof Class && ((Class<?>)arguments[0]).isInstance(child))
				{
				final Object list = getter.invoke(parent);
				// A generic add(T) erases to add(Object), which is why that signature is looked up
				// on the list's runtime class.
				list.getClass().getMethod("add", Object.class).invoke(list, child);
				return;
				}
			}
		}
	throw new IllegalArgumentException(child.getClass().getName() + " has no place in " + parent.getClass().getName());
	}


private class Handler
	extends DefaultHandler
	{
	/**
	 * Objects of the elements now open; peek gives the innermost.
	 */
	private final ArrayDeque<Object> open = new ArrayDeque<Object>();

	/**
	 * Character data since the last tag.
	 */
	private final StringBuilder text = new StringBuilder();

	private Locator locator;

	/**
	 * The object of the root element, returned by readObject.
	 */
	private Object top;

	public void setDocumentLocator(Locator locator)
		{
		this.locator = locator;
		}

	/** No external DTD or entity is fetched.
	*/
	public InputSource resolveEntity(String publicId, String systemId)
		{
		// An empty stream rather than null: null would let the parser fetch the system id itself.
		return new InputSource(new ByteArrayInputStream(new byte[0]));
		}

	public void startElement(String uri, String localName, String qName, Attributes atts) throws SAXException
		{
		// Text before this child goes to the parent first, so it is not merged with text after the
		// child.
		this.text();
		final Object pkg = null == Processor.this.resources ? null : Processor.this.resources.get(uri);
		if (null == pkg)
			throw this.fail("Unknown tag <" + qName + "> (namespace '" + uri + "')", null);
		// A URI mapped to "wtkx" with tag "text-area" gives "wtkx.TextArea".
		final String className = pkg + "." + Resolver.ClassCamel(localName);
		final Object object;
		try
			{
			// The context loader lets application classes be found; the fallback covers threads
			// that have none.
			ClassLoader loader = Thread.currentThread().getContextClassLoader();
			if (null == loader)
				loader = Processor.class.getClassLoader();
			// A constructor that is not accessible fails here as IllegalAccessException and is
			// reported as an unknown tag.
			object = Class.forName(className, true, loader).getDeclaredConstructor().newInstance();
			}
		catch (ReflectiveOperationException exc)
			{
			throw this.fail("Unknown tag <" + qName + "> (" + exc + ")", exc);
			}
		catch (LinkageError exc)
			{
			throw this.fail("Unknown tag <" + qName + "> (" + exc + ")", exc);
			}
		try
			{
			// An empty stack means this is the root element.
			final Object parent = this.open.peek();
			if (null == parent)
				{
				this.top = object;
				if (object instanceof Component.Child)
					{
					if (null != Processor.this.root)
						((Component.Child)object).setParent(Processor.this.root);
					if (null != Processor.this.documentBase)
						((Component.Child)object).setDocumentBase(Processor.this.documentBase);
					}
				}
			else if (parent instanceof Component.Parent && object instanceof Component)
				((Component.Parent)parent).startElement((Component)object);
			else
				AddTo(parent, object);
			// The reflector reaches the component before the attributes, as Component.startElement
			// promises.
			final Reflector reflect = new Reflector(object);
			if (object instanceof Component)
				((Component)object).startElement(reflect);
			// Properties keeps insertion order, so setters run in document order; keyed by local
			// name, a prefixed attribute and an unprefixed one with the same local name collapse
			// into the last.
			final Properties attributes = new Properties();
			for (int index = 0; index < atts.getLength(); index++)
				attributes.put(atts.getLocalName(index), atts.getValue(index));
			reflect.applyAttributes(Processor.this, attributes);
			}
		catch (ReflectiveOperationException exc)
			{
			throw this.fail("<" + qName + ">: " + exc, exc);
			}
		catch (RuntimeException exc)
			{
			// The IllegalArgumentException from Reflector already names the attribute, so its
			// message is used as it is.
			throw this.fail("<" + qName + ">: " + (null == exc.getMessage() ? exc.toString() : exc.getMessage()), exc);
			}
		// Pushed only after linking and attributes succeeded.
		this.open.push(object);
		}

	public void endElement(String uri, String localName, String qName) throws SAXException
		{
		this.text();
		// SAX balances start and end, so this pops the object pushed by the matching startElement.
		final Object object = this.open.pop();
		try
			{
			if (object instanceof Component)
				((Component)object).endElement();
			}
		catch (RuntimeException exc)
			{
			throw this.fail("</" + qName + ">: " + exc, exc);
			}
		}

	public void characters(char[] ch, int start, int length)
		{
		this.text.append(ch, start, length);
		}

	/** Gives the text read so far, trimmed, unless only blanks, to the open element taking text.
	*/
	private void text()
		{
		final Object object = this.open.peek();
		// Text of an element that is not AddText is dropped.
		if (object instanceof Component.AddText && 0 < this.text.toString().trim().length())
			((Component.AddText)object).addElementText(this.text.toString().trim());
		this.text.setLength(0);
		}

	private SAXException fail(String message, Throwable cause)
		{
		// The locator gives the line where the parser stands, near the element's tag.
		final SAXException exc = new SAXException((null == this.locator ? "" : "line " + this.locator.getLineNumber() + ": ") + message);
		exc.initCause(cause);
		return exc;
		}
	} // Handler

} // Processor
