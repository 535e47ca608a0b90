/*
 * Builds small data sets by hand and wraps them in ArchiveIndex instances whose groups load
 * straight from the data set. Sprites, indexed sprites, a font and a Huffman table are then
 * decoded through the client's loaders. WalkTest reuses the archive helper to load its interface.
 * Each test makes its own data set, and the Huffman test needs none.
 */
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.Test;

import server.DataSet;

/** Load-stage assets through the real classes: sprite groups, fonts and the Huffman table. */
class TitleAssetsTest {

	/** An archive decoded from a stand-in data set archive, its groups read straight from it. */
	static ArchiveIndex archive(DataSet data, int id) {
		// A group request packs the data set's bytes into packedData at once, with no disk or
		// network involved.
		ArchiveIndex archive = new ArchiveIndex(false, true) {
			@Override
			void loadGroup(int group, byte guard) {
				this.packedData[group] = ByteArrayPacker.pack(data.get(id, group), false, 0);
			}
		};
		// The index for archive id comes from archive 255 of the data set, and it must be decoded
		// before any group can be looked up by name.
		archive.decode(data.get(255, id), 0);
		return archive;
	}

	/**
	 * Two sprites in a 4 by 3 frame over palette {0, 0x102030, black}: a 2x1 sprite stored by rows
	 * at (1, 2), and a 2x2 sprite stored by columns.
	 */
	static final byte[] SPRITES = {
			0, 1, 2,
			1, 1, 2, 0, 1,
			0x10, 0x20, 0x30, 0, 0, 0,
			0, 4, 0, 3, 2,
			0, 1, 0, 0,
			0, 2, 0, 0,
			0, 2, 0, 2,
			0, 1, 0, 2,
			0, 2};

	@Test
	void spriteGroupDecodesRowAndColumnOrderAndPalette() {
		DataSet data = new DataSet();
		data.archive(8).group(0, "pair").file(0, null, SPRITES);
		Sprite2[] sprites = Resampler.loadSprites(archive(data, 8), "pair", "", 1717001868);

		assertEquals(2, sprites.length);
		assertEquals(4, sprites[0].maxWidth);
		assertEquals(3, sprites[1].maxHeight);
		assertEquals(1, sprites[0].offsetX);
		assertEquals(2, sprites[0].offsetY);
		assertArrayEquals(new int[] {0x102030, 1}, sprites[0].pixels);
		// Stored by columns: 1, 2 then 0, 1; a stored black reads as 1 so it stays opaque.
		assertArrayEquals(new int[] {0x102030, 0, 1, 0x102030}, sprites[1].pixels);

		// The same group loaded as indexed sprites keeps palette indices, so the colour is reached
		// through the palette.
		EntityCache[] indexed = Projectile.loadModels(archive(data, 8), "pair", "", 0);
		assertArrayEquals(new byte[] {1, 2}, indexed[0].pixels);
		assertEquals(0x102030, indexed[1].palette[indexed[1].pixels[0]]);
	}

	@Test
	void missingSpriteGroupGivesNull() {
		DataSet data = new DataSet();
		data.archive(8).group(0, "pair").file(0, null, SPRITES);
		// Without the loadGroup override the group data is never filled in, so the loader has
		// nothing to decode and returns null.
		ArchiveIndex archive = new ArchiveIndex(false, true) {
		};
		archive.decode(data.get(255, 8), 0);
		assertNull(Resampler.loadSprites(archive, "pair", "", 1717001868));
	}

	@Test
	void fontMeasuresAndDrawsText() {
		DataSet data = new DataSet();
		data.archive(8).group(0, "font").file(0, null, glyphs());
		// One advance width per character code, with entry 256 read back as the ascent. "ab" is
		// therefore 5 + 7 = 12 wide.
		byte[] metrics = new byte[257];
		metrics['a'] = 5;
		metrics['b'] = 7;
		metrics[256] = 9;
		data.archive(13).group(0, "font").file(0, null, metrics);
		ClippedSprite font = EntityRenderer2.loadIndexedArchive(archive(data, 8), archive(data, 13), "font", "", 0);

		assertNotNull(font);
		assertEquals(9, font.ascent);
		assertEquals(12, font.stringWidth("ab"));
		// Tags take no room; <lt> stands for the '<' it shows.
		assertEquals(12, font.stringWidth("<col=ff0000>ab</col>"));

		// Pixel x, y is at index x + y * 20.
		int[] pixels = new int[20 * 12];
		Rasterizer.bind(pixels, 20, 12);
		font.drawStringAligned("ab", 2, 10, 0xff00ff, -1);
		// Glyph 'a' is a 1x2 bar one pixel right of the pen and 8 below the line top (10 - 9);
		// 'b' (a 1x1 dot at its origin) starts 5 pixels further on.
		assertEquals(0xff00ff, pixels[3 + 9 * 20]);
		assertEquals(0xff00ff, pixels[3 + 10 * 20]);
		// The pen starts at x 2 and moves 5 for 'b', giving x 7; y is 10 - 9 = 1.
		assertEquals(0xff00ff, pixels[7 + 1 * 20]);
		// The column at the pen itself stays 0, because 'a' is offset one pixel right.
		assertEquals(0, pixels[2 + 9 * 20]);
	}

	/** 256 glyphs, all empty but 'a' (1x2 at 1, 8) and 'b' (1x1 at 0, 0). */
	static byte[] glyphs() {
		java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
		// Each shape is {x offset, y offset, width, height}; null entries are empty glyphs.
		int[][] shapes = new int[256][];
		shapes['a'] = new int[] {1, 8, 1, 2};
		shapes['b'] = new int[] {0, 0, 1, 1};
		for (int[] shape : shapes) {
			// For each glyph, a 0 byte followed by width * height pixels of palette index 1; empty
			// glyphs get only the 0.
			bytes.write(0);
			for (int i = 0; shape != null && i < shape[2] * shape[3]; i++) {
				bytes.write(1);
			}
		}
		bytes.writeBytes(new byte[] {(byte) 255, (byte) 255, (byte) 255, 0, 10, 0, 12, 1});
		// Each of the four shape fields is written as 256 big-endian 16-bit values, one per glyph.
		for (int field = 0; field < 4; field++) {
			for (int[] shape : shapes) {
				int value = shape == null ? 0 : shape[field];
				bytes.write(value >> 8);
				bytes.write(value);
			}
		}
		bytes.writeBytes(new byte[] {1, 0});
		return bytes.toByteArray();
	}

	@Test
	void huffmanRoundTripsText() {
		// Lengths 1, 2, 3, 3 for 'e', 't', 'a', ' ' and 8 bits for nothing else fill the code space.
		byte[] lengths = new byte[256];
		lengths['e'] = 1;
		lengths['t'] = 2;
		lengths['a'] = 3;
		lengths[' '] = 3;
		// "tea at a tee" holds three each of 't', 'e', 'a' and ' '. That is 3 * (2 + 1 + 3 + 3) =
		// 27 bits, which round up to 4 bytes.
		roundTrip(new HuffmanCodec(lengths), "tea at a tee", 4);

		byte[] standIn = new byte[256];
		for (int i = 0; i < 256; i++) {
			// 64 codes of 7 bits, 64 of 8 and 128 of 9 use 1/2 + 1/4 + 1/4 of the code space. The
			// 16 characters are four below 64 (28 bits), eleven from 64 to 127 (88 bits) and one
			// above (9 bits): 125 bits, or 16 bytes.
			standIn[i] = (byte) (i < 64 ? 7 : i < 128 ? 8 : 9);
		}
		roundTrip(new HuffmanCodec(standIn), "Hello, world! ~\u00e9", 16);
	}

	static void roundTrip(HuffmanCodec codec, String text, int expectedBytes) {
		byte[] plain = text.getBytes(StandardCharsets.ISO_8859_1);
		byte[] packed = new byte[64];
		// encode returns the number of bytes it wrote.
		int length = codec.encode(plain, 0, plain.length, packed, 0, (byte) 0);
		assertEquals(expectedBytes, length);
		byte[] unpacked = new byte[plain.length];
		// decode is told how many characters to produce.
		codec.decode(packed, 0, unpacked, 0, plain.length, -485652506);
		assertArrayEquals(plain, unpacked);
		// Flipping the top bit of the first byte changes the first code read, so the decoded text
		// must differ.
		packed[0] ^= (byte) 0x80;
		codec.decode(packed, 0, unpacked, 0, plain.length, -485652506);
		assertNotEquals(text, new String(unpacked, StandardCharsets.ISO_8859_1));
	}
}
