/** Base-37 hash of the name typed on the login screen. */
public class NameHasher {

	/** 0 when the name is empty, too long or holds a character outside a-z, 0-9, space and '_'. */
	static long currentNameHash(int guard) {
		String name = LoadState.username.trim();
		int length = name.length();
		if (length == 0 || length > 12) {
			return 0L;
		}
		long hash = 0L;
		for (int i = 0; i < length; i++) {
			char c = Character.toLowerCase(name.charAt(i));
			// Each character becomes one base-37 digit, so "ab" gives 1 × 37 + 2 = 39, and space
			// and '_' add 0. Twelve digits still fit in a long.
			hash *= 37L;
			if (c >= 'a' && c <= 'z') {
				hash += (long) (c - 'a' + 1);
			} else if (c >= '0' && c <= '9') {
				hash += (long) (c - '0' + 27);
			} else if (c != ' ' && c != '_') {
				return 0L;
			}
		}
		// Trailing zero digits are dropped, so "a_" hashes the same as "a".
		while (hash % 37L == 0L && hash != 0L) {
			hash /= 37L;
		}
		return hash;
	}
}
