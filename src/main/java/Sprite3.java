/**
 * Bitmap font: one paletted glyph image per character code 0..255 plus an advance width table.
 * Glyphs draw into the bound Rasterizer surface at a baseline y. Text may hold the tags
 * <col=rrggbb>, </col>, <shad=rrggbb>, <shad>, </shad>, <trans=n>, </trans>, <img=n>, <lt>, <gt>
 * and, in drawTextBox, <br>.
 */
public abstract class Sprite3 extends Rasterizer {
	/** Icons drawn for <img=n> (the mod icons). */
	static EntityCache[] source;

	byte[][] glyphs = new byte[256][];
	int[] advances = new int[256];
	int[] glyphWidths;
	int[] glyphHeights;
	int[] glyphOffsetsX;
	int[] glyphOffsetsY;
	/** Distance from the top of a glyph cell to the baseline. */
	public int ascent = 0;

	int textColour = 0;
	int shadowColour = -1;
	int alpha = 256;
	int defaultColour = 0;
	int defaultShadow = -1;

	/**
	 * data is the metrics file: 256 advance widths, then optionally one ascent byte. The glyph
	 * images come from a sprite group decoded into the other arrays.
	 */
	Sprite3(byte[] data, int[] offsetsX, int[] offsetsY, int[] widths, int[] heights, int[] colors, byte[][] pixels) {
		this.glyphOffsetsX = offsetsX;
		this.glyphOffsetsY = offsetsY;
		this.glyphWidths = widths;
		this.glyphHeights = heights;
		this.glyphs = pixels;
		readMetrics(data);
		if (data.length != 257) {
			// No stored ascent: the baseline sits under the tallest capital letter or digit.
			int max = 0;
			for (int c = '0'; c <= 'Z'; c++) {
				if (c < heights.length && heights[c] > 0 && offsetsY[c] + heights[c] > max) {
					max = offsetsY[c] + heights[c];
				}
			}
			this.ascent = max;
		}
	}

	/**
	 * Metrics only: the font can measure text but has no glyph images to draw.
	 */
	Sprite3(byte[] data) {
		this.glyphOffsetsX = new int[256];
		this.glyphOffsetsY = new int[256];
		this.glyphWidths = new int[256];
		this.glyphHeights = new int[256];
		readMetrics(data);
	}

	private void readMetrics(byte[] data) {
		for (int i = 0; i < 256 && i < data.length; i++) {
			this.advances[i] = data[i] & 255;
		}
		if (data.length == 257) {
			this.ascent = data[256] & 255;
		}
	}

	abstract void drawClipped(byte[] glyph, int x, int y, int width, int height, int colour);

	abstract void drawClippedTinted(byte[] glyph, int x, int y, int width, int height, int colour, int alpha);

	/**
	 * Writes colour wherever the glyph byte is non-zero. dest and src advance by width plus their
	 * step at the end of each row.
	 */
	static void copyPixels(int[] dest, byte[] src, int colour, int srcOffset, int destOffset, int width, int height, int destStep, int srcStep) {
		for (int row = 0; row < height; row++) {
			for (int col = 0; col < width; col++) {
				if (src[srcOffset++] != 0) {
					dest[destOffset] = colour;
				}
				destOffset++;
			}
			destOffset += destStep;
			srcOffset += srcStep;
		}
	}

	/**
	 * As copyPixels, blending colour over the target with alpha out of 256.
	 */
	static void copyPixelsTinted(int[] dest, byte[] src, int colour, int srcOffset, int destOffset, int width, int height, int destStep, int srcStep, int alpha) {
		int inv = 256 - alpha;
		int rb = (colour & 0xff00ff) * alpha;
		int g = (colour & 0xff00) * alpha;
		for (int row = 0; row < height; row++) {
			for (int col = 0; col < width; col++) {
				if (src[srcOffset++] != 0) {
					int d = dest[destOffset];
					dest[destOffset] = ((rb + (d & 0xff00ff) * inv) & 0xff00ff00) + ((g + (d & 0xff00) * inv) & 0xff0000) >>> 8;
				}
				destOffset++;
			}
			destOffset += destStep;
			srcOffset += srcStep;
		}
	}

	/**
	 * Escapes '<' and '>' so player-typed text is shown as typed, not read as tags.
	 */
	public static String toDisplay(String text) {
		int length = text.length();
		StringBuilder out = new StringBuilder(length);
		for (int i = 0; i < length; i++) {
			char c = text.charAt(i);
			if (c == '<') {
				out.append("<lt>");
			} else if (c == '>') {
				out.append("<gt>");
			} else {
				out.append(c);
			}
		}
		return out.toString();
	}

	static int charIndex(char c) {
		// Windows-1252 for the range 128..159, Latin-1 otherwise.
		if (c < 128 || c >= 160 && c < 256) {
			return c;
		}
		String extra = "\u20ac\u0000\u201a\u0192\u201e\u2026\u2020\u2021\u02c6\u2030\u0160\u2039\u0152\u0000\u017d\u0000\u0000\u2018\u2019\u201c\u201d\u2022\u2013\u2014\u02dc\u2122\u0161\u203a\u0153\u0000\u017e\u0178";
		int index = extra.indexOf(c);
		return index > 0 ? 128 + index : '?';
	}

	/**
	 * Width in pixels, not counting tags; <img=n> counts the icon's width.
	 */
	public int stringWidth(String text) {
		if (text == null) {
			return 0;
		}
		int width = 0;
		int tagStart = -1;
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			if (c == '<') {
				tagStart = i;
			} else if (c == '>' && tagStart != -1) {
				String tag = text.substring(tagStart + 1, i);
				tagStart = -1;
				if (tag.equals("lt")) {
					width += advances['<'];
				} else if (tag.equals("gt")) {
					width += advances['>'];
				} else if (tag.startsWith("img=")) {
					EntityCache icon = icon(tag);
					if (icon != null) {
						width += icon.maxWidth;
					}
				}
			} else if (tagStart == -1) {
				width += advances[charIndex(c)];
			}
		}
		return width;
	}

	private static EntityCache icon(String tag) {
		try {
			int index = Integer.parseInt(tag.substring(4));
			if (source != null && index >= 0 && index < source.length) {
				return source[index];
			}
		} catch (NumberFormatException e) {
		}
		return null;
	}

	private void setColours(int colour, int shadow) {
		this.textColour = this.defaultColour = colour;
		this.shadowColour = this.defaultShadow = shadow;
		this.alpha = 256;
	}

	private void applyTag(String tag) {
		try {
			if (tag.startsWith("col=")) {
				textColour = Integer.parseInt(tag.substring(4), 16);
			} else if (tag.equals("/col")) {
				textColour = defaultColour;
			} else if (tag.startsWith("shad=")) {
				shadowColour = Integer.parseInt(tag.substring(5), 16);
			} else if (tag.equals("shad")) {
				shadowColour = 0;
			} else if (tag.equals("/shad")) {
				shadowColour = defaultShadow;
			} else if (tag.startsWith("trans=")) {
				alpha = Integer.parseInt(tag.substring(6));
			} else if (tag.equals("/trans")) {
				alpha = 256;
			}
		} catch (NumberFormatException e) {
		}
	}

	private void drawGlyph(int c, int x, int y) {
		byte[] glyph = glyphs == null || c >= glyphs.length ? null : glyphs[c];
		if (glyph == null || glyphWidths[c] == 0) {
			return;
		}
		int gx = x + glyphOffsetsX[c];
		int gy = y - ascent + glyphOffsetsY[c];
		if (shadowColour != -1) {
			if (alpha == 256) {
				drawClipped(glyph, gx + 1, gy + 1, glyphWidths[c], glyphHeights[c], shadowColour);
			} else {
				drawClippedTinted(glyph, gx + 1, gy + 1, glyphWidths[c], glyphHeights[c], shadowColour, alpha);
			}
		}
		if (alpha == 256) {
			drawClipped(glyph, gx, gy, glyphWidths[c], glyphHeights[c], textColour);
		} else {
			drawClippedTinted(glyph, gx, gy, glyphWidths[c], glyphHeights[c], textColour, alpha);
		}
	}

	/**
	 * Draws text from x at baseline y. Character k is moved by dx[k]/dy[k] when those are given.
	 */
	void drawText(String text, int x, int y, int[] dx, int[] dy) {
		int tagStart = -1;
		int index = 0;
		for (int i = 0; i < text.length(); i++) {
			char ch = text.charAt(i);
			if (ch == '<') {
				tagStart = i;
				continue;
			}
			int c;
			if (tagStart != -1) {
				if (ch != '>') {
					continue;
				}
				String tag = text.substring(tagStart + 1, i);
				tagStart = -1;
				if (tag.startsWith("img=")) {
					EntityCache icon = icon(tag);
					if (icon != null) {
						icon.draw(x, y - ascent + (ascent - icon.maxHeight) / 2 + 1);
						x += icon.maxWidth;
					}
					continue;
				}
				if (tag.equals("lt")) {
					c = '<';
				} else if (tag.equals("gt")) {
					c = '>';
				} else {
					applyTag(tag);
					continue;
				}
			} else {
				c = charIndex(ch);
			}
			int ox = dx == null ? 0 : dx[index];
			int oy = dy == null ? 0 : dy[index];
			index++;
			drawGlyph(c, x + ox, y + oy);
			x += advances[c];
		}
	}

	/** Left-aligned at x. shadow -1 draws no shadow. */
	public void drawStringAligned(String text, int x, int y, int colour, int shadow) {
		if (text != null) {
			setColours(colour, shadow);
			drawText(text, x, y, null, null);
		}
	}

	/** Centred on x. */
	public void drawString(String text, int x, int y, int colour, int shadow) {
		if (text != null) {
			setColours(colour, shadow);
			drawText(text, x - stringWidth(text) / 2, y, null, null);
		}
	}

	/** Right-aligned: the text ends at x. */
	public void drawRightAligned(String text, int x, int y, int colour, int shadow) {
		if (text != null) {
			setColours(colour, shadow);
			drawText(text, x - stringWidth(text), y, null, null);
		}
	}

	/** Centred; each character bobs on a sine wave that moves with cycle. */
	public void drawCenteredWave(String text, int x, int y, int colour, int shadow, int cycle) {
		if (text != null) {
			setColours(colour, shadow);
			int[] dy = new int[text.length()];
			for (int i = 0; i < dy.length; i++) {
				dy[i] = (int) (Math.sin(i / 2.0 + cycle / 5.0) * 5.0);
			}
			drawText(text, x - stringWidth(text) / 2, y, null, dy);
		}
	}

	/** Centred; characters move on both axes, the x wave at half the y amplitude. */
	public void drawCenteredWave2(String text, int x, int y, int colour, int shadow, int cycle) {
		if (text != null) {
			setColours(colour, shadow);
			int[] dx = new int[text.length()];
			int[] dy = new int[text.length()];
			for (int i = 0; i < dy.length; i++) {
				dx[i] = (int) (Math.sin(i / 5.0 + cycle / 5.0) * 5.0);
				dy[i] = (int) (Math.sin(i / 3.0 + cycle / 5.0) * 5.0);
			}
			drawText(text, x - stringWidth(text) / 2, y, dx, dy);
		}
	}

	/** Centred; shakes vertically, dying away as elapsed grows towards 150. */
	public void drawCenteredShake(String text, int x, int y, int colour, int shadow, int cycle, int elapsed) {
		if (text != null) {
			setColours(colour, shadow);
			double strength = 7.0 - elapsed / 8.0;
			if (strength < 0.0) {
				strength = 0.0;
			}
			int[] dy = new int[text.length()];
			for (int i = 0; i < dy.length; i++) {
				dy[i] = (int) (Math.sin(i / 1.5 + cycle) * strength);
			}
			drawText(text, x - stringWidth(text) / 2, y, null, dy);
		}
	}

	/**
	 * Draws text in the box, split at <br> and wrapped at spaces to width. xAlign and yAlign are
	 * 0 left/top, 1 centre, 2 right/bottom. lineHeight 0 uses the ascent. Returns the line count.
	 */
	public int drawTextBox(String text, int x, int y, int width, int height, int colour, int shadow, int xAlign, int yAlign, int lineHeight) {
		if (text == null) {
			return 0;
		}
		setColours(colour, shadow);
		if (lineHeight == 0) {
			lineHeight = ascent;
		}
		java.util.List<String> lines = new java.util.ArrayList<>();
		for (String part : text.split("<br>", -1)) {
			String line = "";
			for (String word : part.split(" ", -1)) {
				String candidate = line.isEmpty() ? word : line + " " + word;
				if (!line.isEmpty() && width > 0 && stringWidth(candidate) > width) {
					lines.add(line);
					line = word;
				} else {
					line = candidate;
				}
			}
			lines.add(line);
		}
		int lineY;
		if (yAlign == 1) {
			lineY = y + (height - lineHeight * (lines.size() - 1) + ascent) / 2;
		} else if (yAlign == 2) {
			lineY = y + height - lineHeight * (lines.size() - 1);
		} else {
			lineY = y + ascent;
		}
		for (String line : lines) {
			int lineX = x;
			if (xAlign == 1) {
				lineX = x + (width - stringWidth(line)) / 2;
			} else if (xAlign == 2) {
				lineX = x + width - stringWidth(line);
			}
			drawText(line, lineX, lineY, null, null);
			lineY += lineHeight;
		}
		return lines.size();
	}
}
