/**
 * Paletted sprite: width*height palette indices, where index 0 is transparent. Like Sprite2 the
 * image may be trimmed inside a maxWidth by maxHeight frame. Draws go to the bound Rasterizer
 * surface and keep to its clip box.
 */
public final class EntityCache extends Rasterizer {
	/**
	 * Row-major palette indices, width bytes per row, read unsigned so they reach up to 255.
	 */
	public byte[] pixels;
	public int[] palette;
	public int width;
	public int height;
	/**
	 * Where the trimmed image sits inside its frame; draw adds this to the position it is given.
	 */
	public int offsetX;
	public int offsetY;
	public int maxWidth;
	public int maxHeight;

	EntityCache() {
	}

	/** Undoes the trim: the image fills its whole frame and the offsets become 0. */
	public void unpack() {
		if (width == maxWidth && height == maxHeight) {
			return;
		}
		byte[] full = new byte[maxWidth * maxHeight];
		for (int y = 0; y < height; y++) {
			// Each trimmed row goes to its place in the frame row; the margins stay index 0, which
			// is transparent.
			System.arraycopy(pixels, y * width, full, offsetX + (y + offsetY) * maxWidth, width);
		}
		pixels = full;
		width = maxWidth;
		height = maxHeight;
		offsetX = 0;
		offsetY = 0;
	}

	/** Adds the given amounts to each channel of every palette colour, clamped to 0..255. */
	public void shift(int red, int green, int blue) {
		for (int i = 0; i < palette.length; i++) {
			int colour = palette[i];
			// Each channel is shifted and clamped on its own: red 240 with +32 gives 255, and
			// green 10 with -20 gives 0.
			int r = Math.max(0, Math.min(255, (colour >> 16 & 255) + red));
			int g = Math.max(0, Math.min(255, (colour >> 8 & 255) + green));
			int b = Math.max(0, Math.min(255, (colour & 255) + blue));
			palette[i] = r << 16 | g << 8 | b;
		}
	}

	/** Draws the frame at x, y; index 0 is skipped. */
	public void draw(int x, int y) {
		x += offsetX;
		y += offsetY;
		int srcX = 0;
		int srcY = 0;
		int w = width;
		int h = height;
		// Top and left clipping move the source start by the rows or columns cut: y 5 with
		// clipMinY 10 skips 5 rows.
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
		if (w <= 0 || h <= 0) {
			return;
		}
		for (int row = 0; row < h; row++) {
			int src = srcX + (srcY + row) * width;
			// Source rows step by the sprite width and destination rows by the surface width.
			int dest = x + (y + row) * Rasterizer.width;
			for (int col = 0; col < w; col++, src++, dest++) {
				int index = pixels[src] & 255;
				if (index != 0) {
					Rasterizer.pixels[dest] = palette[index];
				}
			}
		}
	}
}
