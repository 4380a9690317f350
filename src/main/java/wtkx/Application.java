package wtkx;

import java.io.IOException;

import solveno.Dictionary;

/** Interface implemented by the main class of a `Wtkx` application.
*/
public interface Application

	{



/** Name of the parameter naming the application.
*/
public final static String
	PARAM = "wtkx";



/** Links the running application to the top level GUI context.
@param scene main scene.
@param properties properties attached to the script.
*/
void
startup
	(
	final Scene scene, final Dictionary<String,String> properties
	)

	throws IOException
;



/** Stops the application.
@throws IOException on failure.
*/
void
shutdown()

	throws IOException
;



/** The main window has been momentarily reduced.
*/
void
suspend();



/** The main window comes back.
*/
void
resume();



	} // wtkx.Application
