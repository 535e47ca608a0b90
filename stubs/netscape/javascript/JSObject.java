package netscape.javascript;

import java.applet.Applet;

/**
 * Stand-in for the browser's page bridge, which a window of our own does not have. The client
 * calls a page function through it after login; with no page around the call reaches nothing
 * and returns null. It is built with --limit-modules java.se, which leaves out the JDK's own
 * package of this name, whose getWindow was removed.
 */
public abstract class JSObject {

	public abstract Object call(String name, Object[] args);

	/** The page that holds the applet: one that has no functions to call. */
	public static JSObject getWindow(Applet applet) {
		// This stub's window call always returns null, while the browser's window runs the named
		// JavaScript function and returns its result.
		return new JSObject() {
			@Override
			public Object call(String name, Object[] args) {
				return null;
			}
		};
	}
}
