/*
 * Orders IndexEntry objects by key, with each value multiplied by the same long constant before
 * comparing. Also provides urlEncode, which turns a CharSequence into form-urlencoded text.
 * compare passes weight 1, the only value compareLongs accepts in the less-than and equal cases.
 */
import java.util.Comparator;

final class LongComparator implements Comparator {
	static byte[][][] cachedBytes;

	int compareLongs(IndexEntry first, IndexEntry second, byte weight) {
		int result;
		if (1315395791571961799L * first.key < second.key * 1315395791571961799L) {
			if (weight != 1) {
				throw new IllegalStateException();
			}
			result = -1;
		} else {
			if (second.key * 1315395791571961799L == 1315395791571961799L * first.key) {
				if (weight != 1) {
					throw new IllegalStateException();
				}
				result = 0;
			} else {
				result = 1;
			}
		}
		return result;
	}

	@Override
	public int compare(Object first, Object second) {
		return compareLongs((IndexEntry) first, (IndexEntry) second, (byte) 1);
	}

	@Override
	public boolean equals(Object other) {
		return super.equals(other);
	}

	/**
	 * Callers must pass guard below -832058347; with a larger guard, any character other than '.'
	 * throws IllegalStateException. A space becomes '+', and other characters become '%' plus two
	 * uppercase hex digits of the byte from encodeWindows1252, so byte 0x3A gives %3A. An empty
	 * input returns an empty string.
	 */
	public static String urlEncode(CharSequence urlSafe, int guard) {
		int length = (urlSafe.length());
		StringBuilder stringBuilder = (new StringBuilder(length));
		for (int i = 0; i < length; i++) {
			char c = (urlSafe.charAt(i));
			// letters, digits and . - * _ are copied unchanged
			unreserved: {
				if (c >= 'a') {
					if (guard >= -832058347) {
						throw new IllegalStateException();
					}
					if (c <= 'z') {
						break unreserved;
					}
					if (guard >= -832058347) {
						throw new IllegalStateException();
					}
				}
				if (c >= 'A') {
					if (guard >= -832058347) {
						throw new IllegalStateException();
					}
					if (c <= 'Z') {
						break unreserved;
					}
					if (guard >= -832058347) {
						throw new IllegalStateException();
					}
				}
				if (c >= '0') {
					if (guard >= -832058347) {
						throw new IllegalStateException();
					}
					if (c <= '9') {
						break unreserved;
					}
					if (guard >= -832058347) {
						throw new IllegalStateException();
					}
				}
				if (c != '.') {
					if (guard >= -832058347) {
						throw new IllegalStateException();
					}
					// '-' and '*' skip all encoding and reach the plain append at the end of the
					// loop.
					if (c != '-' && '*' != c) {
						if (guard >= -832058347) {
							throw new IllegalStateException();
						}
						if ('_' != c) {
							if (c == ' ') {
								if (guard >= -832058347) {
									throw new IllegalStateException();
								}
								stringBuilder.append('+');
								continue;
							}
							byte b = (CharCodec.encodeWindows1252(c, -675997622));
							stringBuilder.append('%');
							// b is a signed byte, so masking with 0xF after the shift keeps only
							// its high four bits.
							int encoded1 = (b >> 4 & 0xF);
							if (encoded1 >= 10) {
								if (guard >= -832058347) {
									throw new IllegalStateException();
								}
								// 55 + 10 is 'A', so nibbles 10 to 15 become A to F, while 48 + n
								// gives '0' to '9'.
								stringBuilder.append((char) (55 + encoded1));
							} else {
								stringBuilder.append((char) (48 + encoded1));
							}
							int encoded = (b & 0xF);
							if (encoded >= 10) {
								if (guard >= -832058347) {
									throw new IllegalStateException();
								}
								stringBuilder.append((char) (55 + encoded));
								continue;
							}
							stringBuilder.append((char) (encoded + 48));
							continue;
						}
						if (guard >= -832058347) {
							throw new IllegalStateException();
						}
					}
				}
			}
			stringBuilder.append(c);
		}
		return stringBuilder.toString();
	}
}
