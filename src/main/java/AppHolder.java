/*
 * Keeps one shared applet reference and a title string; the class is never instantiated.
 */
import java.applet.Applet;

public class AppHolder {

	static Applet applet = null;
	
	static String title = null;

	AppHolder() throws Throwable {
		throw new Error();
	}

}
