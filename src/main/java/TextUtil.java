/** Formatting of chat text. */
public class TextUtil {

	/**
	 * Returns its argument unchanged, so the result is null whenever text is null.
	 */
	static String format(String text) {
		// TODO: chat text formatting (capitalisation) before it is shown.
		return text;
	}
}
