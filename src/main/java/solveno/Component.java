package solveno;

import java.net.URL;

/** An object the Processor builds from an element and tells about its element's parts.
*/
public interface Component
{

/** The element starts: its reflector, before the attributes are put through it.
*/
public void startElement(Reflector reflect);

/** The element ends: its attributes, children and text are all in.
*/
public void endElement();

/** An object taking the objects of its child elements.
*/
public interface Parent
	extends Component
	{
	/** A child element has started; it comes before the child's attributes.
	*/
	public void startElement(Component child);
	} // Parent

/** An object linked to the object of its parent element.
*/
public interface Child
	extends Component
	{
	/**
	 * Called by the Processor only on a document's root, with the Processor's Root, before its
	 * attributes; other children reach their parent through Parent.startElement.
	 */
	public void setParent(Component parent);

	/** Given to a document's root: the URL it was read from.
	*/
	public void setDocumentBase(URL documentBase);
	} // Child

/** The parent of a document's root while the document is read; it does not hold the root.
*/
public interface Root
	extends Component
	{
	} // Root

/** An object taking the text of its element.
*/
public interface AddText
	extends Component
	{
	/**
	 * Gets text trimmed and never blank, once per run of text between tags, so one element may get
	 * several calls.
	 */
	public void addElementText(String text);
	} // AddText

} // Component
