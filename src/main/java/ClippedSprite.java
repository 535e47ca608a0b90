public final class ClippedSprite extends Sprite3 {
	public ClippedSprite(byte[] data, int[] offsetsX, int[] offsetsY, int[] widths, int[] heights, int[] colors, byte[][] pixels) {
		super(data, offsetsX, offsetsY, widths, heights, colors, pixels);
	}

	public ClippedSprite(byte[] data) {
		super(data);
	}

	@Override
	final void drawClipped(byte[] base, int x, int y, int width, int height, int targetOffset) {
		int target = x + y * stride;
		int targetStep = stride - width;
		int srcStep = 0;
		int srcOffset = 0;
		if (y < clipTop) {
			int cut = clipTop - y;
			height -= cut;
			y = clipTop;
			// Skips cut whole source rows and cut target rows. For example, y = -3 with clipTop 0
			// skips 3 * width source pixels.
			srcOffset += cut * width;
			target += cut * stride;
		}
		if (y + height > clipBottom) {
			height -= y + height - clipBottom;
		}
		if (x < clipLeft) {
			int cut = clipLeft - x;
			width -= cut;
			x = clipLeft;
			srcOffset += cut;
			target += cut;
			// Columns cut on either side are stepped over at the end of each row through srcStep
			// and targetStep.
			srcStep += cut;
			targetStep += cut;
		}
		if (x + width > clipRight) {
			int cut = x + width - clipRight;
			width -= cut;
			srcStep += cut;
			targetStep += cut;
		}
		// A fully clipped sprite draws nothing.
		if (width <= 0) {
			return;
		}
		if (height <= 0) {
			return;
		}
		copyPixels(palette, base, targetOffset, srcOffset, target, width, height, targetStep, srcStep);
	}

	/**
	 * Clips exactly like drawClipped and passes tint through unchanged.
	 */
	@Override
	final void drawClippedTinted(byte[] base, int x, int y, int width, int height, int targetOffset, int tint) {
		int target = x + y * stride;
		int targetStep = stride - width;
		int srcStep = 0;
		int srcOffset = 0;
		if (y < clipTop) {
			int cut = clipTop - y;
			height -= cut;
			y = clipTop;
			srcOffset += cut * width;
			target += cut * stride;
		}
		if (y + height > clipBottom) {
			height -= y + height - clipBottom;
		}
		if (x < clipLeft) {
			int cut = clipLeft - x;
			width -= cut;
			x = clipLeft;
			srcOffset += cut;
			target += cut;
			srcStep += cut;
			targetStep += cut;
		}
		if (x + width > clipRight) {
			int cut = x + width - clipRight;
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
		copyPixelsTinted(palette, base, targetOffset, srcOffset, target, width, height, targetStep, srcStep, tint);
	}
}
