package server;

import java.io.ByteArrayOutputStream;

/**
 * The stand-in's side of the chat text code: from the code lengths it serves (the "huffman" file,
 * TitleContent.huffmanLengths) each char gets, in char order, the lowest code of its length that
 * is neither a prefix of an earlier code nor has one as its prefix, as the client's HuffmanCodec
 * assigns them. Text is the CP1252 chars' codes, most significant bit first.
 */
final class ChatCode {

	final byte[] lengths;

	final int[] codes = new int[256];

	ChatCode(byte[] lengths) {
		this.lengths = lengths;
		for (int symbol = 0; symbol < 256; symbol++) {
			for (int code = 0; lengths[symbol] > 0; code++) {
				if (free(symbol, code)) {
					codes[symbol] = code;
					break;
				}
			}
		}
	}

	/** Whether code (of the symbol's length) is clear of the codes of the symbols before it. */
	boolean free(int symbol, int code) {
		for (int earlier = 0; earlier < symbol; earlier++) {
			int shared = Math.min(lengths[earlier], lengths[symbol]);
			if (lengths[earlier] > 0 && codes[earlier] >> lengths[earlier] - shared == code >> lengths[symbol] - shared) {
				return false;
			}
		}
		return true;
	}

	byte[] encode(String text) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		int bits = 0;
		int count = 0;
		for (byte b : text.getBytes(WorldContent.TEXT)) {
			int symbol = b & 255;
			for (int bit = lengths[symbol] - 1; bit >= 0; bit--) {
				bits = bits << 1 | codes[symbol] >> bit & 1;
				if (++count % 8 == 0) {
					out.write(bits);
				}
			}
		}
		if (count % 8 != 0) {
			out.write(bits << 8 - count % 8);
		}
		return out.toByteArray();
	}

	/** The first chars chars of the code in data from offset. */
	String decode(byte[] data, int offset, int chars) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		int code = 0;
		int length = 0;
		for (int bit = offset * 8; out.size() < chars && bit < data.length * 8; bit++) {
			code = code << 1 | data[bit >> 3] >> 7 - (bit & 7) & 1;
			length++;
			for (int symbol = 0; symbol < 256; symbol++) {
				if (lengths[symbol] == length && codes[symbol] == code) {
					out.write(symbol);
					code = 0;
					length = 0;
					break;
				}
			}
		}
		return new String(out.toByteArray(), WorldContent.TEXT);
	}
}
