/*
 * Builds a pop-up script from a message type and either a text or a throwable's stack trace. On
 * startup it stores the type's icon URL and the message in the given properties, then opens the
 * bundled Alert.wtkx window and binds it to this script.
 */
package wtkx;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.URL;

import solveno.Dictionary;
import solveno.Resolver;

import wtkx.in.Script;

/** A script showing a pop-up message.
*/
public class Alert

	extends Script

{



/** Kind of message, with its icon.
 */
public static enum MessageType

	{



	Stop(
		Script.IconUserBusy
		)

,	Go(
		Script.IconUserOnline
		)

,	Timeout(
		Script.IconUserAway
		)

,	Broken(
		Script.IconUserOffline
		)

,	;



public final URL
	icon;



private
MessageType(final URL urlIcon)
{
icon = urlIcon;
}



/**
 * Turns a markup string into a constant by passing it through Resolver.ClassCamel and then
 * Enum.valueOf, which throws IllegalArgumentException when no constant has that name.
 */
public static MessageType
decode(final String string)
	{
	return valueOf(Resolver.ClassCamel(string));
	}



} // MessageType



/**
 * Returns the whole printed stack trace as one string, written through a PrintWriter into an
 * in-memory StringWriter.
 */
public static final String
ToString(final Throwable thrown)
	{
	final StringWriter
		buf = new StringWriter();
	final PrintWriter
		err = new PrintWriter(buf);
	thrown.printStackTrace(err);
	return buf.toString();
	}



public final MessageType
	type;

public final String
	message;



/**
 * Both arguments are required: a null type or a null message throws IllegalArgumentException, so
 * type and message are never null afterwards.
 */
public
Alert(
	final MessageType messageType, final String string
	)

	{
	super();
	if (null != messageType)
		{
		type = messageType;
		if (null != string)
			{
			message = string;
			}
		else {
			throw new IllegalArgumentException();
			}
		}
	else {
		throw new IllegalArgumentException();
		}
	}



/** The message is the stack trace of the given throwable.
 */
public
Alert(
	final MessageType messageType, final Throwable thrown
	)

	{
	super();
	if (null != messageType)
		{
		type = messageType;
		if (null != thrown)
			{
			message = ToString(thrown);
			}
		else {
			throw new IllegalArgumentException();
			}
		}
	else {
		throw new IllegalArgumentException();
		}
	}



/** Loads the GUI script, and shows the message.
 */
@Override
public void
startup(final Scene scene, final Dictionary<String,String> properties)
	throws IOException
	{
	this.scene = scene;
	this.properties = properties;
	// The caller's dictionary is changed here, gaining the alertIcon and alertMessage entries
	// before Alert.wtkx is opened from this class's package.
	properties.put("alertIcon", type.icon.toExternalForm());
	properties.put("alertMessage", message);
	window = scene.open(getClass().getResource("Alert.wtkx"));
	window.init(this);
	}



} // wtkx.Alert
