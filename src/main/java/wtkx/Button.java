/*
 * Button whose Image and Label children stand for its icon and label. setIcon and setLabel show
 * the matching child and hide every other child, and add a new child when none matches. The Enter
 * key is turned into a left click, and when the element ends every child takes the button's
 * padding.
 */
package wtkx;

import java.awt.event.KeyEvent;
import java.net.URL;

import wtkx.ui.Cursor;
import wtkx.ui.Keyboard;
import wtkx.ui.Mouse;

/** Tag `<button/>`, with an icon and/or a label, also clicked with the Enter key.
*/
public class Button

	extends Component

{



public
Button()
{
super();
validateTopDown = false;
focusableComponent = true;
setCursor(Cursor.HAND);
transfersFocus = true;
}



@Override
public void
layout()
	{
	super.layout();
	}




/**
 * Returns the first Image child that is both displayable and visible, or null when there are no
 * children or none is shown.
 */
public Image
getIcon()
	{
	if (hasChildren())
		{ for (final Component child: this)
			{
			if (child instanceof Image)
				{
				final Image
					image = (Image)child;
				if ( (image.isDisplayable())
				  && (image.isVisible()) )
					{
					return image;
					}
				}
			}
		}
	return null;
	}

/**
 * Matching uses Image.equals, so a child matches when it is the same instance or has an equal
 * non-null src. A match is shown and returned, every other child (labels included) is hidden, and
 * the given icon is not added. With no match, the icon takes the button's padding and is appended
 * after the others were hidden. A null icon changes nothing and returns null.
 */
public Image
setIcon(final Image icon)
	{
	if (null != icon)
		{
		if (hasChildren())
			{
			Image
				image = null
			,	match = null;
			for (final Component child: this)
				{
				if (child instanceof Image)
					{
					image = (Image)child;
					if (icon.equals(image))
						{
						match = image;
						// Icon is shown:
						synchronized (image)
							{
							image.setDisplayBlock();
							image.setVisible(true);
							}
						}
					else {
						// Icon is hidden:
						synchronized (image)
							{
							image.setDisplayNone();
							image.setVisible(false);
							}
						}
					}
				else synchronized (child)
					{
					child.setDisplayNone();
					child.setVisible(false);
					}
				}
			if (null != match)
				{
				invalidate();
				return match;
				}
			}
		// Icon not found (added):
		icon.setPadding(getPadding());
		add(icon);
		}
	return icon;
	}

/** Does nothing if the URL is null.
*/
public void
setIcon(final URL url)
	{
	if (null != url)
		{
		setIcon(new Image(url));
		}
	}

/**
 * Looks the name up with the thread's context class loader. A missing resource gives a null URL,
 * which leaves the button unchanged.
 */
public void
setIcon(final String iconName)
	{
	final ClassLoader
		classLoader = Thread.currentThread().getContextClassLoader();
	this.setIcon(classLoader.getResource(iconName));
	}



public String
getLabel()
	{
	if (hasChildren())
		{ for (final Component child : this)
			{
			if (child instanceof Label)
				{
				Label
					label = (Label)child;
				if ( (label.isDisplayable())
				  && (label.isVisible()) )
					return label.getText();
				}
			}
		}
	return null;
	}

/**
 * Works like setIcon: each Label whose isText(s) is true is shown and all other children, images
 * included, are hidden. When none matches, a new Label with the button's padding is added.
 */
public void
setLabel(final String s)
	{
	boolean
		found = false;
	if (hasChildren())
		{ for (final Component child : this)
			{
			if (child instanceof Label)
				{
				final Label
					label = (Label)child;
				if (label.isText(s))
					{
					found = true;
					label.setDisplayBlock();
					label.setVisible(true);
					}
				else {
					label.setDisplayNone();
					label.setVisible(false);
					}
				}
			else {
				child.setDisplayNone();
				child.setVisible(false);
				}
			}
		if (found)
			{
			invalidate();
			return;
			}
		}
	// Label not found (added):
	final Label
		label = new Label(s);
	label.setPadding(getPadding());
	add(label);
	}



public boolean
isSubmit()
	{
	return submit;
	}

public void
setSubmit(final boolean b)
	{
	submit = b;
	}



@Override
public boolean
keyPressed(final int keyCode, final Keyboard.KeyLocation keyLocation)
	{
	// Enter acts as a left click at offset 0,0 on this button, and any other key goes to
	// Component.
	if (KeyEvent.VK_ENTER == keyCode)
		{
		return onclick(this, Mouse.Button.LEFT, 0f, 0f);
		}
	else {
		return super.keyPressed(keyCode, keyLocation);
		}
	}



/**
 * Gives every child the button's padding once the element's children are parsed.
 */
@Override
public void
endElement()
	{
	for (final Component child : this)
		{
		child.setPadding(getPadding());
		}
	}



} // wtkx.Button
