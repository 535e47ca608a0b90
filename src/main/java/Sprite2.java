/**
 * True-colour sprite: width*height 0xRRGGBB pixels, where 0 is transparent. The image may be
 * trimmed: it sits at offsetX/offsetY inside a maxWidth by maxHeight frame. Draws go to the
 * bound Rasterizer surface and keep to its clip box.
 */
public final class Sprite2 extends Rasterizer {
	/**
	 * Row-major: the pixel at x, y is pixels[x + y * width].
	 */
	public int[] pixels;
	public int width;
	public int height;
	public int offsetX;
	public int offsetY;
	/**
	 * The frame size; offsetX and offsetY place the stored image inside it. A 6-wide image at
	 * offset 1 in a 10-wide frame leaves 3 empty columns on the right.
	 */
	public int maxWidth;
	public int maxHeight;

	/**
	 * Leaves pixels null and every size 0; the fields must be set before any draw.
	 */
	public Sprite2() {
	}

	public Sprite2(int width, int height) {
		this.pixels = new int[width * height];
		// An untrimmed sprite: the frame equals the image and the offsets stay 0.
		this.width = this.maxWidth = width;
		this.height = this.maxHeight = height;
	}

	public Sprite2 copy() {
		Sprite2 copy = new Sprite2();
		// The copy gets its own pixel array, so editing it leaves this sprite unchanged.
		copy.pixels = this.pixels.clone();
		copy.width = this.width;
		copy.height = this.height;
		copy.offsetX = this.offsetX;
		copy.offsetY = this.offsetY;
		copy.maxWidth = this.maxWidth;
		copy.maxHeight = this.maxHeight;
		return copy;
	}

	/** Binds the pixels as the Rasterizer surface. */
	public void setRaster() {
		Rasterizer.bind(this.pixels, this.width, this.height);
	}

	public void flipHorizontally() {
		for (int y = 0; y < height; y++) {
			// Swaps pairs from both ends of the row inward; the middle pixel of an odd width stays
			// put.
			for (int left = y * width, right = left + width - 1; left < right; left++, right--) {
				int pixel = pixels[left];
				pixels[left] = pixels[right];
				pixels[right] = pixel;
			}
		}
		// Mirrors the trim: frame 10, width 6 and offsetX 1 become offsetX 3, so the image keeps
		// its mirrored place in the frame.
		offsetX = maxWidth - width - offsetX;
	}

	public void flipVertically() {
		for (int top = 0, bottom = height - 1; top < bottom; top++, bottom--) {
			for (int x = 0; x < width; x++) {
				int pixel = pixels[x + top * width];
				pixels[x + top * width] = pixels[x + bottom * width];
				pixels[x + bottom * width] = pixel;
			}
		}
		offsetY = maxHeight - height - offsetY;
	}

	/** Undoes the trim: the image fills its whole frame and the offsets become 0. */
	public void reset() {
		// Already untrimmed, so no copy is made.
		if (width == maxWidth && height == maxHeight) {
			return;
		}
		int[] full = new int[maxWidth * maxHeight];
		for (int y = 0; y < height; y++) {
			// Each row lands at its place in the frame; everything else stays 0, which is
			// transparent.
			System.arraycopy(pixels, y * width, full, offsetX + (y + offsetY) * maxWidth, width);
		}
		pixels = full;
		width = maxWidth;
		height = maxHeight;
		offsetX = 0;
		offsetY = 0;
	}

	/** Adds a transparent border of amount pixels on every side that still lies in the frame. */
	public void pad(int amount) {
		// Each side is limited to the empty frame space there: amount 2 with offsetX 1 pads 1 on
		// the left.
		int left = Math.min(amount, offsetX);
		int top = Math.min(amount, offsetY);
		int right = Math.min(amount, maxWidth - width - offsetX);
		int bottom = Math.min(amount, maxHeight - height - offsetY);
		if (left <= 0 && top <= 0 && right <= 0 && bottom <= 0) {
			return;
		}
		// A side can come out negative when the image reaches past the frame; such a side adds
		// nothing.
		int newWidth = width + Math.max(left, 0) + Math.max(right, 0);
		int newHeight = height + Math.max(top, 0) + Math.max(bottom, 0);
		left = Math.max(left, 0);
		top = Math.max(top, 0);
		int[] padded = new int[newWidth * newHeight];
		for (int y = 0; y < height; y++) {
			System.arraycopy(pixels, y * width, padded, left + (y + top) * newWidth, width);
		}
		pixels = padded;
		width = newWidth;
		height = newHeight;
		// The offsets shrink by the added left and top, so the image stays where it was in the
		// frame.
		offsetX -= left;
		offsetY -= top;
	}

	/** Colours every transparent pixel that touches an opaque one along an axis. */
	public void outline(int colour) {
		// Reads the old pixels and writes a copy, so outline pixels added in this pass never add
		// more outline.
		int[] result = pixels.clone();
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				int i = x + y * width;
				if (pixels[i] == 0 && (x > 0 && pixels[i - 1] != 0 || x < width - 1 && pixels[i + 1] != 0
						|| y > 0 && pixels[i - width] != 0 || y < height - 1 && pixels[i + width] != 0)) {
					result[i] = colour;
				}
			}
		}
		pixels = result;
	}

	/** Drop shadow: a transparent pixel below-right of an opaque one takes colour. */
	public void shadow(int colour) {
		// Walks from bottom-right to top-left in place, so each tested up-left neighbour has not
		// been changed yet and the shadow stays one pixel deep. Row 0 and column 0 have no such
		// neighbour and are skipped.
		for (int y = height - 1; y > 0; y--) {
			for (int x = width - 1; x > 0; x--) {
				int i = x + y * width;
				if (pixels[i] == 0 && pixels[i - 1 - width] != 0) {
					pixels[i] = colour;
				}
			}
		}
	}

	/** Adds the given amounts to each channel of every opaque pixel, keeping it opaque. */
	public void shift(int red, int green, int blue) {
		for (int i = 0; i < pixels.length; i++) {
			int pixel = pixels[i];
			if (pixel != 0) {
				int r = Math.max(0, Math.min(255, (pixel >> 16 & 255) + red));
				int g = Math.max(0, Math.min(255, (pixel >> 8 & 255) + green));
				int b = Math.max(0, Math.min(255, (pixel & 255) + blue));
				int rgb = r << 16 | g << 8 | b;
				// A shift to pure black would make the pixel transparent, so 0 becomes 1.
				pixels[i] = rgb == 0 ? 1 : rgb;
			}
		}
	}

	/**
	 * Draws the frame at x, y with alpha out of 256 (256 is opaque); transparent pixels are
	 * skipped.
	 */
	public void drawTransparent(int x, int y, int alpha) {
		// The offsets move the draw to where the image sits in its frame.
		x += offsetX;
		y += offsetY;
		int srcX = 0;
		int srcY = 0;
		int w = width;
		int h = height;
		// Clipping the top skips source rows: a y three rows above clipMinY starts at source row 3
		// and draws 3 rows fewer. The left edge works the same way for columns.
		if (y < clipMinY) {
			srcY = clipMinY - y;
			h -= srcY;
			y = clipMinY;
		}
		if (y + h > clipMaxY) {
			h = clipMaxY - y;
		}
		if (x < clipMinX) {
			srcX = clipMinX - x;
			w -= srcX;
			x = clipMinX;
		}
		if (x + w > clipMaxX) {
			w = clipMaxX - x;
		}
		// Nothing is left inside the clip box.
		if (w <= 0 || h <= 0) {
			return;
		}
		// alpha and inv add up to 256, so blend's two weights together make one whole.
		int inv = 256 - alpha;
		for (int row = 0; row < h; row++) {
			int src = srcX + (srcY + row) * width;
			int dest = x + (y + row) * Rasterizer.width;
			for (int col = 0; col < w; col++, src++, dest++) {
				int pixel = pixels[src];
				if (pixel != 0) {
					if (alpha >= 256) {
						Rasterizer.pixels[dest] = pixel;
					} else {
						Rasterizer.pixels[dest] = blend(pixel, Rasterizer.pixels[dest], alpha, inv);
					}
				}
			}
		}
	}

	/** Draws the frame at x, y; transparent pixels are skipped. */
	public void drawAt(int x, int y) {
		drawTransparent(x, y, 256);
	}

	/**
	 * Red and blue share one multiply and green has another; each weighted sum is masked and
	 * shifted down 8 bits. 0xFF0000 over 0 at alpha 128 gives 0x7F0000.
	 */
	static int blend(int src, int dest, int alpha, int inv) {
		return ((src & 0xff00ff) * alpha + (dest & 0xff00ff) * inv & 0xff00ff00)
				+ ((src & 0xff00) * alpha + (dest & 0xff00) * inv & 0xff0000) >>> 8;
	}

	/** Scales the frame to w by h at x, y, with alpha out of 256. */
	public void drawScaledAlpha(int x, int y, int w, int h, int alpha) {
		// An empty size draws nothing, which keeps the divisions by w and h below from dividing by
		// zero.
		if (w <= 0 || h <= 0) {
			return;
		}
		int inv = 256 - alpha;
		for (int dy = 0; dy < h; dy++) {
			int py = y + dy;
			if (py < clipMinY || py >= clipMaxY) {
				continue;
			}
			// Each destination row maps across the whole frame, so the trimmed margin scales too:
			// a frame 32 high drawn 64 high maps row 10 to frame row 5.
			int sy = dy * maxHeight / h - offsetY;
			if (sy < 0 || sy >= height) {
				continue;
			}
			for (int dx = 0; dx < w; dx++) {
				int px = x + dx;
				if (px < clipMinX || px >= clipMaxX) {
					continue;
				}
				int sx = dx * maxWidth / w - offsetX;
				if (sx < 0 || sx >= width) {
					continue;
				}
				int pixel = pixels[sx + sy * width];
				if (pixel != 0) {
					int dest = px + py * Rasterizer.width;
					Rasterizer.pixels[dest] = alpha >= 256 ? pixel : blend(pixel, Rasterizer.pixels[dest], alpha, inv);
				}
			}
		}
	}

	/** Scales the frame to w by h at x, y. */
	public void drawScaled(int x, int y, int w, int h) {
		drawScaledAlpha(x, y, w, h, 256);
	}

	/**
	 * Rotates the frame about its centre by angle (2048 units a turn) and scales it by
	 * scale/4096, centred on cx, cy.
	 */
	public void drawRotatedScaled(int cx, int cy, int angle, int scale) {
		// The box side is the frame's diagonal, scaled, so the rotated frame fits at any angle.
		// scale / 16 turns the 4096-based scale into the 256-based zoom, so 4096 is 1:1.
		int size = (int) Math.ceil(Math.hypot(maxWidth, maxHeight) * scale / 4096.0);
		drawRotatedSpans(cx - size / 2, cy - size / 2, size, size, maxWidth / 2, maxHeight / 2,
				angle * Math.PI / 1024.0, scale / 16, null, null);
	}

	/**
	 * Draws into the w by h box at x, y the frame rotated by angle (2048 units a turn) and zoomed
	 * by zoom/256 about frame point cx, cy, which lands on the box centre. Only the columns
	 * starts[row] .. starts[row] + lengths[row] of each box row are written.
	 */
	public void drawRotatedMasked(int x, int y, int w, int h, int cx, int cy, int angle, int zoom, int[] starts, int[] lengths) {
		drawRotatedSpans(x, y, w, h, cx, cy, angle * Math.PI / 1024.0, zoom, starts, lengths);
	}

	/** As drawRotatedMasked with the angle in radians and no spans. */
	public void drawRotated(int x, int y, int w, int h, int cx, int cy, double angle, int zoom) {
		drawRotatedSpans(x, y, w, h, cx, cy, angle, zoom, null, null);
	}

	private void drawRotatedSpans(int x, int y, int w, int h, int cx, int cy, double angle, int zoom, int[] starts, int[] lengths) {
		if (zoom <= 0) {
			return;
		}
		// Source steps per destination pixel: zoom 512 halves them, drawing the frame twice as
		// large.
		double sin = Math.sin(angle) * 256.0 / zoom;
		double cos = Math.cos(angle) * 256.0 / zoom;
		for (int row = 0; row < h; row++) {
			int py = y + row;
			if (py < clipMinY || py >= clipMaxY) {
				continue;
			}
			int from = 0;
			int to = w;
			if (starts != null) {
				from = starts[row];
				to = from + lengths[row];
			}
			// Destination points are taken relative to the box centre, rotated, and added to frame
			// point cx, cy.
			double ry = row - h / 2.0;
			for (int col = from; col < to; col++) {
				int px = x + col;
				if (px < clipMinX || px >= clipMaxX) {
					continue;
				}
				double rx = col - w / 2.0;
				int sx = (int) Math.floor(cx + rx * cos + ry * sin) - offsetX;
				int sy = (int) Math.floor(cy - rx * sin + ry * cos) - offsetY;
				if (sx >= 0 && sy >= 0 && sx < width && sy < height) {
					int pixel = pixels[sx + sy * width];
					// With spans, transparent pixels are written as 0 too, so each span is fully
					// overwritten; without spans they are skipped.
					if (pixel != 0 || starts != null) {
						Rasterizer.pixels[px + py * Rasterizer.width] = pixel;
					}
				}
			}
		}
	}

	/**
	 * Draws the frame at x, y inside the area whose top-left is areaX, areaY, keeping to the area
	 * size and to columns starts[row] .. starts[row] + lengths[row] of each area row.
	 */
	public void drawMasked(int x, int y, int areaX, int areaY, int areaWidth, int areaHeight, int[] starts, int[] lengths) {
		x += offsetX;
		y += offsetY;
		for (int row = 0; row < height; row++) {
			int ay = y + row;
			// x and y are relative to the area, so adding areaX and areaY turns area rows and
			// columns into surface ones.
			int py = areaY + ay;
			if (ay < 0 || ay >= areaHeight || py < clipMinY || py >= clipMaxY) {
				continue;
			}
			// The span for each area row is cut to the area's width.
			int from = Math.max(starts[ay], 0);
			int to = Math.min(starts[ay] + lengths[ay], areaWidth);
			for (int col = 0; col < width; col++) {
				int ax = x + col;
				int px = areaX + ax;
				if (ax < from || ax >= to || px < clipMinX || px >= clipMaxX) {
					continue;
				}
				int pixel = pixels[col + row * width];
				if (pixel != 0) {
					Rasterizer.pixels[px + py * Rasterizer.width] = pixel;
				}
			}
		}
	}
}
