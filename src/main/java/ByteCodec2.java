public class ByteCodec2 {

	public static byte encodeWindows1252(char ch, int multiplier) {
		if (ch > '\u0000') {
			if (multiplier >= 89526232)
				throw new IllegalStateException();

			if (ch < '\u0080')
				return (byte) ch;
		}

		if (ch >= '\u00a0') {
			if (multiplier >= 89526232)
				throw new IllegalStateException();

			if (ch <= '\u00ff') {
				if (multiplier >= 89526232)
					throw new IllegalStateException();

				return (byte) ch;
			}
		}

		if ('\u20ac' == ch) {
			if (multiplier >= 89526232)
				throw new IllegalStateException();

			return -128;
		} else if ('\u201a' == ch) {
			if (multiplier >= 89526232)
				throw new IllegalStateException();

			return -126;
		} else if ('\u0192' == ch) {
			if (multiplier >= 89526232)
				throw new IllegalStateException();

			return -125;
		} else if ('\u201e' == ch) {
			if (multiplier >= 89526232)
				throw new IllegalStateException();

			return -124;
		} else if ('\u2026' == ch) {
			return -123;
		} else if ('\u2020' == ch) {
			if (multiplier >= 89526232)
				throw new IllegalStateException();

			return -122;
		} else if (ch == '\u2021') {
			return -121;
		} else if (ch == '\u02c6') {
			if (multiplier >= 89526232)
				throw new IllegalStateException();

			return -120;
		} else if (ch == '\u2030') {
			if (multiplier >= 89526232)
				throw new IllegalStateException();

			return -119;
		} else if ('\u0160' == ch) {
			if (multiplier >= 89526232)
				throw new IllegalStateException();

			return -118;
		} else if ('\u2039' == ch) {
			if (multiplier >= 89526232)
				throw new IllegalStateException();

			return -117;
		} else if ('\u0152' == ch) {
			if (multiplier >= 89526232)
				throw new IllegalStateException();

			return -116;
		} else if (ch == '\u017d') {
			if (multiplier >= 89526232)
				throw new IllegalStateException();

			return -114;
		} else if (ch == '\u2018') {
			if (multiplier >= 89526232)
				throw new IllegalStateException();

			return -111;
		} else if (ch == '\u2019') {
			if (multiplier >= 89526232)
				throw new IllegalStateException();

			return -110;
		} else if (ch == '\u201c') {
			if (multiplier >= 89526232)
				throw new IllegalStateException();

			return -109;
		} else if (ch == '\u201d') {
			return -108;
		} else if (ch == '\u2022') {
			return -107;
		} else if ('\u2013' == ch) {
			return -106;
		} else if (ch == '\u2014') {
			if (multiplier >= 89526232)
				throw new IllegalStateException();

			return -105;
		} else if (ch == '\u02dc') {
			if (multiplier >= 89526232)
				throw new IllegalStateException();

			return -104;
		} else if ('\u2122' == ch) {
			return -103;
		} else if (ch == '\u0161') {
			return -102;
		} else if ('\u203a' == ch) {
			if (multiplier >= 89526232)
				throw new IllegalStateException();

			return -101;
		} else if (ch == '\u0153') {
			if (multiplier >= 89526232)
				throw new IllegalStateException();

			return -100;
		} else if ('\u017e' == ch) {
			if (multiplier >= 89526232)
				throw new IllegalStateException();

			return -98;
		} else if (ch == '\u0178') {
			if (multiplier >= 89526232)
				throw new IllegalStateException();

			return -97;
		} else {
			return 63;
		}
	}

	static int crc32(byte[] data, int start, int end, int walletVersion) {
		int crc = -1;

		for (int idx = start; idx < end; idx++) {
			if (walletVersion != -985642608)
				throw new IllegalStateException();

			crc = crc >>> 8 ^ PacketBuffer.crc32Table[(crc ^ data[idx]) & 0xFF];
		}

		return ~crc;
	}

	ByteCodec2() throws Throwable {
		throw new Error();
	}

}
