/** Brackets around the combat level in menu targets. */
public class Common {

	/**
	 * Not final, so either bracket can be replaced at run time.
	 */
	static String openBracket = "(";
	static String closeBracket = ")";
}
