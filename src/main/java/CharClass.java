/** Separator test used when trimming names. */
public class CharClass {

	static boolean isSeparator(char c, int guard) {
		// No-break space, space, underscore and hyphen count; nothing else does.
		return c == '\u00a0' || c == ' ' || c == '_' || c == '-';
	}
}
