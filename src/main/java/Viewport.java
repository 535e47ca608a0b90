/**
 * Fits the viewport into a requested rectangle: drawViewport derives zoom from height, holds the
 * derived ratio between client.minViewportRatio and client.maxViewportRatio, shrinks the rectangle
 * when the zoom limits forbid that, and stores the result in client fields that its next call
 * compares against. hashString folds chars into an int.
 */
public final class Viewport {
	// Height of the window's drawing area, read times -335976891 (its width is ScreenFader.pixelHeight).
	static int canvasHeight;

	Viewport() throws Throwable {
		throw new Error();
	}

	/**
	 * Sizes below 1 become 1. heightFactor is height minus 334 clamped to 0..100 and places zoom
	 * between viewportZoomLow and viewportZoomHigh, e.g. height 384 gives 50, the midpoint;
	 * heights up to 334 use the low zoom.
	 */
	static final void drawViewport(int x, int y, int width, int height, boolean clearSides, byte check) {
		if(width < 1) {
			if(check == 4) {
				throw new IllegalStateException();
			}

			width = 1;
		}

		if(height < 1) {
			if(check == 4) {
				throw new IllegalStateException();
			}

			height = 1;
		}

		int heightFactor = height - 334;
		if(heightFactor < 0) {
			if(check == 4) {
				throw new IllegalStateException();
			}

			heightFactor = 0;
		} else if(heightFactor > 100) {
			if(check == 4) {
				throw new IllegalStateException();
			}

			heightFactor = 100;
		}

		int zoom = (client.viewportZoomHigh - client.viewportZoomLow) * heightFactor / 100 + client.viewportZoomLow;
		int ratio = 512 * (zoom * height) / (334 * width);
		if(ratio < client.minViewportRatio) {
			if(check == 4) {
				throw new IllegalStateException();
			}

			ratio = client.minViewportRatio;
			zoom = width * ratio * 334 / (height * 512);
			if(zoom > client.maxViewportZoom) {
				if(check == 4) {
					return;
				}

				zoom = client.maxViewportZoom;
				// border is half the width the capped zoom leaves unused; it is removed from each
				// side and, with clearSides, those strips are filled.
				int border = (width - height * zoom * 512 / (ratio * 334)) / 2;
				if(clearSides) {
					if(check == 4) {
						throw new IllegalStateException();
					}

					Rasterizer.resetClip();
					Rasterizer.fillRect(x, y, border, height, -16777216);
					Rasterizer.fillRect(width + x - border, y, border, height, -16777216);
				}

				x += border;
				width -= border * 2;
			}
		} else if(ratio > client.maxViewportRatio) {
			if(check == 4) {
				throw new IllegalStateException();
			}

			ratio = client.maxViewportRatio;
			zoom = ratio * width * 334 / (512 * height);
			if(zoom < client.minViewportZoom) {
				if(check == 4) {
					return;
				}

				zoom = client.minViewportZoom;
				// Mirrors the wide case, trimming top and bottom instead.
				int border = (height - 334 * (ratio * width) / (512 * zoom)) / 2;
				if(clearSides) {
					if(check == 4) {
						throw new IllegalStateException();
					}

					Rasterizer.resetClip();
					Rasterizer.fillRect(x, y, width, border, -16777216);
					Rasterizer.fillRect(x, y + height - border, width, border, -16777216);
				}

				y += border;
				height -= border * 2;
			}
		}

		// Uses the same heightFactor interpolation and the possibly trimmed height.
		client.viewportScale = ((client.viewportScaleLow + heightFactor * (client.viewportScaleHigh - client.viewportScaleLow) / 100) * (height * zoom) / 85504 << 1) * 2041304245;
		// rebuild the zoom table only when the viewport size changed
		sizeCheck: {
			if(width == 1355894443 * client.viewportWidth) {
				if(check == 4) {
					throw new IllegalStateException();
				}

				if(height == -1426491123 * client.viewportHeight) {
					break sizeCheck;
				}

				if(check == 4) {
					throw new IllegalStateException();
				}
			}

			int[] zooms = new int[9];

			for(int index = 0; index < 9; ++index) {
				if(check == 4) {
					return;
				}

				// Angles run from 143 to 399 in steps of 32, so SineTable.sinTable needs at least 400
				// entries. Index 0 gives angle 143 and scale 1029.
				int angle = index * 32 + 128 + 15;
				int scale = 3 * angle + 600;
				int sine = SineTable.sinTable[angle];
				// >> 16 divides by 65536, rounding toward negative infinity.
				zooms[index] = scale * sine >> 16;
			}

			Rasterizer2.setViewport(zooms, 500, 800, width, height);
		}

		// sizeCheck compares the next call's adjusted size with these, so an unchanged request
		// skips rebuilding the table.
		client.viewportOffsetX = -788413785 * x;
		client.viewportOffsetY = 1375202221 * y;
		client.viewportWidth = width * -1923859453;
		client.viewportHeight = 1173683653 * height;
	}

	/**
	 * Computes hash × 31 + code over each char's ByteCodec2.encodeWindows1252 value, wrapping on
	 * overflow; e.g. codes 1 then 2 give 33, and an empty sequence gives 0.
	 */
	public static int hashString(CharSequence sequence, byte check) {
		int length = sequence.length();
		int hash = 0;

		for(int index = 0; index < length; ++index) {
			if(check == 1) {
				throw new IllegalStateException();
			}

			hash = (hash << 5) - hash + ByteCodec2.encodeWindows1252(sequence.charAt(index), -1626002273);
		}

		return hash;
	}
}
