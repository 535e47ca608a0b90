/**
 * Holds the chunk X of the map centre and decodes Windows-1252 bytes to a String. decodeString
 * keeps bytes 1..127 and 160..255 as the same char code, looks up bytes 128..159 in CP1252_HIGH
 * and writes '?' where the table holds 0, and drops zero bytes. For example, bytes 65, 0, 128 give
 * "A" followed by the euro sign.
 */
public class EntityRenderer {
	/**
	 * Chunk X of the loaded map's centre, read times -656193785. The login stores -1 (as
	 * 518162761) so the first region packet always reloads the map.
	 */
	static int focusX;

	/** Characters of bytes 0x80..0x9F in Windows-1252; 0 marks the five undefined bytes. */
	static final char[] CP1252_HIGH = { '\u20ac', 0, '\u201a', '\u0192', '\u201e', '\u2026', '\u2020', '\u2021',
			'\u02c6', '\u2030', '\u0160', '\u2039', '\u0152', 0, '\u017d', 0, 0, '\u2018', '\u2019', '\u201c',
			'\u201d', '\u2022', '\u2013', '\u2014', '\u02dc', '\u2122', '\u0161', '\u203a', '\u0153', 0,
			'\u017e', '\u0178' };

	// Decodes Windows-1252 bytes; zero bytes are skipped and undefined bytes become '?'.
	public static String decodeString(byte[] data, int offset, int length, byte guard) {
		char[] chars = new char[length];
		int count = 0;
		for (int i = 0; i < length; ++i) {
			int b = data[offset + i] & 255;
			if (b == 0) {
				continue;
			}
			if (b >= 128 && b < 160) {
				char c = CP1252_HIGH[b - 128];
				b = c == 0 ? '?' : c;
			}
			chars[count++] = (char) b;
		}
		return new String(chars, 0, count);
	}
}
