/** The 37 characters of base-37 names: '_', a-z, 0-9. */
public class NameCharacters {

	/**
	 * Each character's index is its base-37 digit, as NameHasher uses it: 'a' is 1 and '0' is 27.
	 */
	static final char[] alphabet = {'_', 'a', 'b', 'c', 'd', 'e', 'f', 'g', 'h', 'i', 'j', 'k', 'l', 'm', 'n', 'o',
		'p', 'q', 'r', 's', 't', 'u', 'v', 'w', 'x', 'y', 'z', '0', '1', '2', '3', '4', '5', '6', '7', '8', '9'};
}
