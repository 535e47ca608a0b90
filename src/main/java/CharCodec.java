/** Windows-1252 encoding of one character; unmappable characters give '?'. */
public class CharCodec {

	/**
	 * Index i is the character for byte 128 + i; the zero entries are bytes with no mapping.
	 */
	static final char[] HIGH = {'\u20ac', 0, '\u201a', '\u0192', '\u201e', '\u2026', '\u2020', '\u2021', '\u02c6',
		'\u2030', '\u0160', '\u2039', '\u0152', 0, '\u017d', 0, 0, '\u2018', '\u2019', '\u201c', '\u201d', '\u2022',
		'\u2013', '\u2014', '\u02dc', '\u2122', '\u0161', '\u203a', '\u0153', 0, '\u017e', '\u0178'};

	static byte encodeWindows1252(char c, int guard) {
		// 0 and the range 128..159 fall through to the table, where the first entry encodes as
		// byte 128.
		if (c > 0 && c < 128 || c >= 160 && c <= 255) {
			return (byte) c;
		}
		for (int i = 0; i < HIGH.length; i++) {
			// Zero entries are skipped so char 0 never matches a gap; unmatched characters give
			// 63, '?'.
			if (HIGH[i] != 0 && HIGH[i] == c) {
				return (byte) (128 + i);
			}
		}
		return 63;
	}
}
