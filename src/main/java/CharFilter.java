/** Letters and digits accepted in names. */
public class CharFilter {

	static boolean isNameChar(char c, int guard) {
		// Latin-1 letters U+00C0..U+00FF pass too, except the multiplication and division signs.
		return c >= '0' && c <= '9' || c >= 'a' && c <= 'z' || c >= 'A' && c <= 'Z'
				|| c >= '\u00c0' && c <= '\u00ff' && c != '\u00d7' && c != '\u00f7';
	}
}
