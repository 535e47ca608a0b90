package server;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import javax.imageio.ImageIO;

/**
 * The placeholder content that the client's load stages 45 to 140 and its title screen read:
 * fonts (glyph sprites in archive 8, metrics in archive 13), the title background ("title.jpg" in
 * archive 10) and title sprites, the thirteen sprite sets of stage 80, one texture (archive 9)
 * and the "huffman" code lengths (archive 10). Images are single-colour blocks of the sizes the
 * client draws them at; glyphs are drawn in one colour from a font of this machine.
 *
 * Sprite group format (read by the client's sprite decoder): per sprite an order byte (0 = rows)
 * and width*height palette indices; then the palette colours 1..n-1 as 3 bytes each; then max
 * width u16, max height u16, palette size - 1 u8, the x offsets, y offsets, widths and heights
 * (u16 per sprite each) and the sprite count u16. Font metrics: 256 advance widths and the
 * ascent, one byte each.
 */
public final class TitleContent {

	/** A paletted image inside its frame. */
	static final class Image {
		int offsetX;
		int offsetY;
		int width;
		int height;
		byte[] indices;

		Image(int offsetX, int offsetY, int width, int height, byte[] indices) {
			this.offsetX = offsetX;
			this.offsetY = offsetY;
			this.width = width;
			this.height = height;
			this.indices = indices;
		}
	}

	private TitleContent() {
	}

	static void fill(DataSet data) {
		DataSet.Archive sprites = data.archive(8).named();
		DataSet.Archive fonts = data.archive(13).named();
		DataSet.Archive binary = data.archive(10).named();
		int group = nextGroup(sprites);
		int fontGroup = 0;
		Object[][] faces = {{"p11_full", Font.PLAIN, 11}, {"p12_full", Font.PLAIN, 12}, {"b12_full", Font.BOLD, 12}};
		for (Object[] face : faces) {
			Font font = new Font(Font.SANS_SERIF, (Integer) face[1], (Integer) face[2]);
			byte[][] encoded = font(font);
			sprites.group(group++, (String) face[0]).file(0, null, encoded[0]);
			fonts.group(fontGroup++, (String) face[0]).file(0, null, encoded[1]);
		}
		binary.group(nextGroup(binary), "title.jpg").file(0, null, jpeg(765, 503, 0x201810));
		binary.group(nextGroup(binary), "huffman").file(0, null, huffmanLengths());
		// The title track, which the title screen's music button plays (SoundContent).
		DataSet.Archive music = data.archive(6).named();
		music.group(nextGroup(music), "scape main").file(0, null, SoundContent.midi(60, 64, 67, 64));
		Object[][] sets = {
				{"logo", 1, 400, 100, 0xc8a040}, {"logo_deadman_mode", 1, 400, 100, 0x802020},
				{"titlebox", 1, 360, 200, 0x3c3428}, {"titlebutton", 1, 147, 41, 0x5a4a30},
				{"runes", 12, 64, 64, 0x000000}, {"title_mute", 2, 32, 32, 0x808080},
				{"options_radio_buttons,0", 1, 16, 16, 0x606060}, {"options_radio_buttons,2", 1, 16, 16, 0xc0c0c0},
				{"sl_back", 1, 765, 503, 0x000000}, {"sl_flags", 8, 24, 15, 0x4060a0}, {"sl_arrows", 4, 12, 12, 0xa0a0a0},
				{"sl_stars", 2, 16, 16, 0xe0c000}, {"sl_button", 1, 100, 35, 0x5a4a30},
				{"compass", 1, 50, 50, 0x707070}, {"mapedge", 1, 152, 160, 0x505050}, {"mapscene", 100, 1, 1, 0x404040},
				{"mapfunction", 100, 15, 15, 0xc0a000}, {"hitmarks", 4, 20, 20, 0xc00000}, {"headicons_pk", 6, 25, 25, 0xc0c0c0},
				{"headicons_prayer", 8, 25, 25, 0x60a0e0}, {"headicons_hint", 2, 25, 25, 0xe0e000}, {"mapmarker", 2, 15, 15, 0xe00000},
				{"cross", 8, 16, 16, 0xffff00}, {"mapdots", 6, 4, 4, 0xffffff}, {"scrollbar", 2, 16, 16, 0x4c4133},
				{"mod_icons", 2, 13, 13, 0xc0c0c0}, {"texture_0", 1, 128, 128, 0x6a5a40}};
		int texture = -1;
		for (Object[] set : sets) {
			int width = (Integer) set[2];
			int height = (Integer) set[3];
			Image[] images = new Image[(Integer) set[1]];
			for (int i = 0; i < images.length; i++) {
				images[i] = solid(width, height, (Integer) set[4] == 0 ? 0 : 1);
			}
			if ("texture_0".equals(set[0])) {
				texture = group;
			}
			int[] palette = {(Integer) set[4]};
			if ("mapdots".equals(set[0]) || "hitmarks".equals(set[0])) {
				// Each image in its own colour: the map dots of an item, NPC, player, friend, team
				// mate and clan member; the hit marks of a block, a hit, poison and disease.
				palette = "mapdots".equals(set[0]) ? new int[] {0xff0000, 0xffff00, 0xffffff, 0x00ff00, 0x0000ff, 0xa000ff}
						: new int[] {0x2050d0, 0xc00000, 0x00a000, 0xc0c000};
				for (int i = 0; i < images.length; i++) {
					images[i] = solid(width, height, i + 1);
				}
			}
			if ("compass".equals(set[0])) {
				// A grey disc with a red mark to the north, so that its turning shows.
				byte[] disc = new byte[width * height];
				for (int i = 0; i < disc.length; i++) {
					int dx = i % width - width / 2;
					int dy = i / width - height / 2;
					disc[i] = (byte) (dx * dx + dy * dy >= 24 * 24 ? 0 : Math.abs(dx) < 4 && dy < -6 ? 2 : 1);
				}
				images[0] = new Image(0, 0, width, height, disc);
				palette = new int[] {0x707070, 0xe00000};
			}
			if ("title_mute".equals(set[0])) {
				// Music off is shown darker than music on.
				images[1] = solid(width, height, 2);
				palette = new int[] {(Integer) set[4], 0x303030};
			}
			sprites.group(group++, (String) set[0]).file(0, null, sprites(width, height, palette, images));
		}
		data.archive(9).group(0).file(0, null, texture(texture, 0x6a5a40));
	}

	/** The first free group id of the archive, so the groups stay dense. */
	static int nextGroup(DataSet.Archive archive) {
		return archive.groups.keySet().stream().mapToInt(Integer::intValue).max().orElse(-1) + 1;
	}

	/** A width by height image whose pixels are all palette index. */
	static Image solid(int width, int height, int index) {
		byte[] indices = new byte[width * height];
		java.util.Arrays.fill(indices, (byte) index);
		return new Image(0, 0, width, height, indices);
	}

	/** Encodes a sprite group: images in frames of maxWidth by maxHeight over palette 1..n. */
	static byte[] sprites(int maxWidth, int maxHeight, int[] palette, Image... images) {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		try {
			for (Image image : images) {
				out.writeByte(0);
				out.write(image.indices);
			}
			for (int colour : palette) {
				out.writeByte(colour >> 16);
				out.writeByte(colour >> 8);
				out.writeByte(colour);
			}
			out.writeShort(maxWidth);
			out.writeShort(maxHeight);
			out.writeByte(palette.length);
			for (Image image : images) {
				out.writeShort(image.offsetX);
			}
			for (Image image : images) {
				out.writeShort(image.offsetY);
			}
			for (Image image : images) {
				out.writeShort(image.width);
			}
			for (Image image : images) {
				out.writeShort(image.height);
			}
			out.writeShort(images.length);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		return bytes.toByteArray();
	}

	/**
	 * The glyph sprites (one per CP1252 code 0..255, cut to their inked pixels) and the metrics
	 * (256 advances, each the width of its glyph's image, or the font's own for a blank one such
	 * as the space; then the ascent) of font.
	 */
	static byte[][] font(Font font) {
		BufferedImage scratch = new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB);
		Graphics2D probe = scratch.createGraphics();
		FontMetrics metrics = probe.getFontMetrics(font);
		probe.dispose();
		int ascent = metrics.getAscent();
		int cellHeight = ascent + metrics.getDescent();
		byte[] table = new byte[257];
		Image[] glyphs = new Image[256];
		int maxWidth = 0;
		Charset cp1252 = Charset.forName("windows-1252");
		for (int code = 0; code < 256; code++) {
			String text = code < 32 || code == 127 ? "" : new String(new byte[] {(byte) code}, cp1252);
			int advance = text.isEmpty() || !font.canDisplay(text.charAt(0)) ? 0 : Math.min(255, metrics.stringWidth(text));
			table[code] = (byte) advance;
			glyphs[code] = new Image(0, 0, 0, 0, new byte[0]);
			if (advance == 0) {
				continue;
			}
			int cellWidth = advance + 4;
			maxWidth = Math.max(maxWidth, cellWidth);
			BufferedImage cell = new BufferedImage(cellWidth, cellHeight, BufferedImage.TYPE_INT_ARGB);
			Graphics2D g = cell.createGraphics();
			g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);
			g.setFont(font);
			g.setColor(Color.WHITE);
			g.drawString(text, 0, ascent);
			g.dispose();
			int left = cellWidth;
			int top = cellHeight;
			int right = -1;
			int bottom = -1;
			for (int y = 0; y < cellHeight; y++) {
				for (int x = 0; x < cellWidth; x++) {
					if ((cell.getRGB(x, y) >>> 24) >= 128) {
						left = Math.min(left, x);
						right = Math.max(right, x);
						top = Math.min(top, y);
						bottom = Math.max(bottom, y);
					}
				}
			}
			if (right < 0) {
				continue;
			}
			int width = right - left + 1;
			int height = bottom - top + 1;
			byte[] indices = new byte[width * height];
			for (int y = 0; y < height; y++) {
				for (int x = 0; x < width; x++) {
					indices[x + y * width] = (byte) ((cell.getRGB(left + x, top + y) >>> 24) >= 128 ? 1 : 0);
				}
			}
			glyphs[code] = new Image(left, top, width, height, indices);
			// The advance is the image's extent (its offset plus its width), as narrow as the glyph
			// drawn; the next glyph's own offset keeps them apart.
			table[code] = (byte) (left + width);
		}
		table[256] = (byte) ascent;
		return new byte[][] {sprites(maxWidth, cellHeight, new int[] {0xffffff}, glyphs), table};
	}

	/** A width by height JPEG of one colour. */
	static byte[] jpeg(int width, int height, int rgb) {
		BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		g.setColor(new Color(rgb));
		g.fillRect(0, 0, width, height);
		g.dispose();
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try {
			ImageIO.write(image, "jpg", bytes);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		return bytes.toByteArray();
	}

	/**
	 * Code lengths of 256 symbols whose codes fill the whole code space: 64 common symbols
	 * (space, digits, punctuation, lower case) take 7 bits, 64 more take 8 and the other 128 take
	 * 9, so 64/128 + 64/256 + 128/512 = 1.
	 */
	static byte[] huffmanLengths() {
		byte[] lengths = new byte[256];
		List<Integer> order = new ArrayList<>();
		for (int c = 32; c < 64; c++) {
			order.add(c);
		}
		for (int c = 'a'; c <= 'z'; c++) {
			order.add(c);
		}
		for (int c = 0; c < 256; c++) {
			if (!order.contains(c)) {
				order.add(c);
			}
		}
		for (int i = 0; i < 256; i++) {
			lengths[order.get(i)] = (byte) (i < 64 ? 7 : i < 128 ? 8 : 9);
		}
		return lengths;
	}

	/**
	 * A texture definition: average colour u16, tiled u8, one sprite (its archive-8 group), no
	 * tint, no animation.
	 */
	static byte[] texture(int spriteGroup, int rgb) {
		int hsl = ((rgb >> 16 & 255) + (rgb >> 8 & 255) + (rgb & 255)) / 6;
		return new byte[] {(byte) (hsl >> 8), (byte) hsl, 0, 1, (byte) (spriteGroup >> 8), (byte) spriteGroup, 0, 0, 0, 0, 0, 0};
	}
}
