/*
 * Gives the fixed title-image count, and opens pages through java.awt.Desktop. When browsing is
 * unsupported or fails, it prints a message instead.
 */
import java.awt.Desktop;
import java.net.URI;

/** Opens pages in the user's browser, and tells how many title images start-up waits for. */
public class Launcher {

	/** Number of title images counted by TitleSpriteLoader.countTitleSprites. */
	static int getSpriteTotal(int guard) {
		return 9;
	}

	/** Opens url in the browser; without one it reports that the page can't be opened. */
	static void launchUrl(String url, boolean newWindow, boolean useScript, int guard) {
		// Any failure, such as a malformed URI or a browse error, falls through to the printed
		// message.
		try {
			if (Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(Desktop.Action.BROWSE)) {
				Desktop.getDesktop().browse(new URI(url));
				return;
			}
		} catch (Exception ex) {
			/* reported below */
		}
		System.out.println("Can't open the page " + url + ": no browser is available.");
	}
}
