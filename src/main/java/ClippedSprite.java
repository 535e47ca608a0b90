/**
 * Sprite3 subclass whose two draw overrides clip a width-by-height block at x, y against clipMinX,
 * clipMinY, clipMaxX and clipMaxY. They then pass it to copyPixels or copyPixelsTinted, which
 * write into Rasterizer.pixels. Clipping shrinks width and height, moves srcOffset and target past
 * the cut rows and columns, and grows the per-row steps so each row skips its cut pixels. Nothing
 * is drawn when either size clips to zero or below.
 */
public final class ClippedSprite extends Sprite3 {
	public ClippedSprite(byte[] data, int[] offsetsX, int[] offsetsY, int[] widths, int[] heights, int[] colors, byte[][] pixels) {
		super(data, offsetsX, offsetsY, widths, heights, colors, pixels);
	}

	public ClippedSprite(byte[] data) {
		super(data);
	}

	@Override
	final void drawClipped(byte[] base, int x, int y, int width, int height, int targetOffset) {
		int target = x + y * Rasterizer.width;
		// After a row of width pixels, adding targetStep brings target to the same start column on
		// the next raster row.
		int targetStep = Rasterizer.width - width;
		int srcStep = 0;
		int srcOffset = 0;
		if (y < clipMinY) {
			int cut = clipMinY - y;
			height -= cut;
			y = clipMinY;
			// Skips cut whole source rows and cut target rows. For example, y = -3 with clipMinY 0
			// skips 3 * width source pixels.
			srcOffset += cut * width;
			target += cut * Rasterizer.width;
		}
		if (y + height > clipMaxY) {
			height -= y + height - clipMaxY;
		}
		if (x < clipMinX) {
			int cut = clipMinX - x;
			width -= cut;
			x = clipMinX;
			srcOffset += cut;
			target += cut;
			// srcStep is how many source pixels each row skips: width 10 at x = -2 with clipMinX 0
			// leaves 8 drawn and 2 skipped per row.
			srcStep += cut;
			targetStep += cut;
		}
		if (x + width > clipMaxX) {
			int cut = x + width - clipMaxX;
			width -= cut;
			srcStep += cut;
			targetStep += cut;
		}
		if (width <= 0) {
			return;
		}
		if (height <= 0) {
			return;
		}
		copyPixels(Rasterizer.pixels, base, targetOffset, srcOffset, target, width, height, targetStep, srcStep);
	}

	@Override
	final void drawClippedTinted(byte[] base, int x, int y, int width, int height, int targetOffset, int tint) {
		int target = x + y * Rasterizer.width;
		int targetStep = Rasterizer.width - width;
		int srcStep = 0;
		int srcOffset = 0;
		if (y < clipMinY) {
			int cut = clipMinY - y;
			height -= cut;
			y = clipMinY;
			srcOffset += cut * width;
			target += cut * Rasterizer.width;
		}
		if (y + height > clipMaxY) {
			height -= y + height - clipMaxY;
		}
		if (x < clipMinX) {
			int cut = clipMinX - x;
			width -= cut;
			x = clipMinX;
			srcOffset += cut;
			target += cut;
			srcStep += cut;
			targetStep += cut;
		}
		if (x + width > clipMaxX) {
			int cut = x + width - clipMaxX;
			width -= cut;
			srcStep += cut;
			targetStep += cut;
		}
		if (width <= 0) {
			return;
		}
		if (height <= 0) {
			return;
		}
		copyPixelsTinted(Rasterizer.pixels, base, targetOffset, srcOffset, target, width, height, targetStep, srcStep, tint);
	}
}
