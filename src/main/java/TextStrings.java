/** Default tooltips of interface buttons. */
public class TextStrings {

	/**
	 * These are plain static fields, not final, so any code may replace these labels.
	 */
	static String defaultButtonText = "Ok";
	static String selectButtonText = "Select";
	static String pauseButtonText = "Continue";
}
