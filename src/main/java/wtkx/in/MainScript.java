package wtkx.in;

import java.io.IOException;
import java.net.URL;

import wtkx.Application;

public class MainScript
extends Script
implements Application {

	/**
	 * Main scripts resolve the specified path as a local file.
	 */
	@Override
	protected URL sourceFrom(String path)
	throws IOException {
		// Prefixing "file:" lets a plain path such as /tmp/a.wtkx parse as file:/tmp/a.wtkx
		// instead of failing for lack of a protocol.
		return(new URL("file:" + path));
	} // sourceFrom(String path)
} // class MainScript
