/** Characters accepted in names besides letters and digits. */
public class NameChars {

	static final char[] allowed = {' ', '\u00a0', '_', '-'};
	static final char[] allowedExtended = {'[', ']', '#'};
}
