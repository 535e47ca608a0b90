import java.awt.Desktop;
import java.net.URI;

/** Opens pages in the user's browser, and tells how many title images start-up waits for. */
public class Launcher {

	/** Number of title images counted by TitleSpriteLoader.countTitleSprites. */
	static int getSpriteTotal(int guard) {
		return 9;
	}

	static void launchUrl(String url, boolean newWindow, boolean useScript, int guard) {
		try {
			if (Desktop.isDesktopSupported()) {
				Desktop.getDesktop().browse(new URI(url));
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
}
