/**
 * Statics of the 3D rasterizer: the sine and cosine tables (2048 steps per turn, 16.16 fixed
 * point), the HSL colour palette, the active texture provider, the projection centre and zoom, and
 * the flat triangle fill used by the interface's thick lines.
 */
public class SineTable {

	/**
	 * Entry a holds sin(a * 2π / 2048) times 65536, so entry 512, a quarter turn, is 65536 and
	 * entry 1024 is 0.
	 */
	public static int[] sinTable = new int[2048];
	public static int[] cosTable = new int[2048];
	/**
	 * Filled by setBrightness with index hue << 10 | saturation << 7 | lightness: hue 1,
	 * saturation 1 and lightness 64 give index 1216.
	 */
	public static int[] colorPalette = new int[65536];
	static MixerChannel activeProvider;
	static int zoom = 512;
	static int centerX;
	static int centerY;
	static int clipWidth;
	static int clipHeight;
	/**
	 * Set by checkClip; stays false until that runs.
	 */
	static boolean clipEdges;

	static {
		for (int angle = 0; angle < 2048; ++angle) {
			sinTable[angle] = (int)(65536.0D * Math.sin(angle * 0.0030679615D));
			// The cast truncates toward zero rather than rounding.
			cosTable[angle] = (int)(65536.0D * Math.cos(angle * 0.0030679615D));
		}
	}

	SineTable() {}

	static void enqueue(MixerChannel provider) {
		// Replaces the active provider; nothing is queued and the previous one is dropped.
		activeProvider = provider;
	}

	/**
	 * Takes the 3D clip from the 2D rasterizer's clip box and puts the projection centre in its
	 * middle.
	 */
	static void setClip() {
		// Must run again after the 2D clip changes. It also moves the centre back, undoing any
		// setCenter.
		clipWidth = Rasterizer.clipMaxX - Rasterizer.clipMinX;
		clipHeight = Rasterizer.clipMaxY - Rasterizer.clipMinY;
		resetCenter();
	}

	static void resetCenter() {
		// A clip from 0 to 512 puts the centre at 256.
		centerX = Rasterizer.clipMinX + clipWidth / 2;
		centerY = Rasterizer.clipMinY + clipHeight / 2;
	}

	static void setCenter(int x, int y) {
		centerX = x;
		centerY = y;
	}

	/**
	 * Sets the clip flag when any of the three x coordinates falls outside the clip box.
	 */
	static void checkClip(int x0, int x1, int x2) {
		// Only x is tested: the flag is true when any corner lies left or right of the box.
		clipEdges = x0 < Rasterizer.clipMinX || x1 < Rasterizer.clipMinX || x2 < Rasterizer.clipMinX || x0 > Rasterizer.clipMaxX
				|| x1 > Rasterizer.clipMaxX || x2 > Rasterizer.clipMaxX;
	}

	/**
	 * Fills a triangle in one colour, row by row, inside the 2D clip box.
	 */
	static void fillTriangle(int y0, int y1, int y2, int x0, int x1, int x2, int rgb) {
		// The three swaps sort the corners by y, carrying x along, so y0 <= y1 <= y2 below.
		if (y1 < y0) {
			int t = y0; y0 = y1; y1 = t;
			t = x0; x0 = x1; x1 = t;
		}
		if (y2 < y0) {
			int t = y0; y0 = y2; y2 = t;
			t = x0; x0 = x2; x2 = t;
		}
		if (y2 < y1) {
			int t = y1; y1 = y2; y2 = t;
			t = x1; x1 = x2; x2 = t;
		}
		// A triangle with no height draws nothing, which also keeps the division by y2 - y0 below
		// from dividing by zero.
		if (y2 == y0) {
			return;
		}
		int startY = y0 < Rasterizer.clipMinY ? Rasterizer.clipMinY : y0;
		// Rows run from startY up to but not including endY, so row y2 and row clipMaxY are not
		// drawn.
		int endY = y2 > Rasterizer.clipMaxY ? Rasterizer.clipMaxY : y2;
		for (int y = startY; y < endY; ++y) {
			// x on the long edge from corner 0 to corner 2, in long arithmetic so the product
			// cannot overflow. With x0 0, x2 100, y0 0 and y2 50, row 25 gives 50.
			int longX = x0 + (int)((long)(x2 - x0) * (y - y0) / (y2 - y0));
			int shortX;
			// Above y1 the short edge runs from corner 0 to 1, after it from corner 1 to 2. y < y1
			// means y1 > y0, so that division is never by zero.
			if (y < y1) {
				shortX = x0 + (int)((long)(x1 - x0) * (y - y0) / (y1 - y0));
			} else if (y2 != y1) {
				shortX = x1 + (int)((long)(x2 - x1) * (y - y1) / (y2 - y1));
			} else {
				shortX = x1;
			}
			int left = longX < shortX ? longX : shortX;
			int right = longX < shortX ? shortX : longX;
			if (left < Rasterizer.clipMinX) {
				left = Rasterizer.clipMinX;
			}
			if (right > Rasterizer.clipMaxX) {
				right = Rasterizer.clipMaxX;
			}
			int offset = y * Rasterizer.width;
			// right is exclusive, as in fillGouraudTriangle.
			for (int x = left; x < right; ++x) {
				Rasterizer.pixels[offset + x] = rgb;
			}
		}
	}

	/**
	 * Fills a triangle with the three corner colours blended across it, row by row inside the 2D
	 * clip box; transparency 0 is opaque, 255 clear.
	 */
	static void fillGouraudTriangle(int y0, int y1, int y2, int x0, int x1, int x2, int rgb0, int rgb1, int rgb2, int transparency) {
		if (y1 < y0) {
			int t = y0; y0 = y1; y1 = t;
			t = x0; x0 = x1; x1 = t;
			t = rgb0; rgb0 = rgb1; rgb1 = t;
		}
		if (y2 < y0) {
			int t = y0; y0 = y2; y2 = t;
			t = x0; x0 = x2; x2 = t;
			t = rgb0; rgb0 = rgb2; rgb2 = t;
		}
		if (y2 < y1) {
			int t = y1; y1 = y2; y2 = t;
			t = x1; x1 = x2; x2 = t;
			t = rgb1; rgb1 = rgb2; rgb2 = t;
		}
		if (y2 == y0) {
			return;
		}
		int startY = y0 < Rasterizer.clipMinY ? Rasterizer.clipMinY : y0;
		int endY = y2 > Rasterizer.clipMaxY ? Rasterizer.clipMaxY : y2;
		for (int y = startY; y < endY; ++y) {
			// The same edge walk as fillTriangle, in doubles, with a colour carried along each
			// edge by mix.
			double longT = (double) (y - y0) / (y2 - y0);
			double longX = x0 + (x2 - x0) * longT;
			int longRgb = mix(rgb0, rgb2, longT);
			double shortX;
			int shortRgb;
			if (y < y1) {
				double t = (double) (y - y0) / (y1 - y0);
				shortX = x0 + (x1 - x0) * t;
				shortRgb = mix(rgb0, rgb1, t);
			} else if (y2 != y1) {
				double t = (double) (y - y1) / (y2 - y1);
				shortX = x1 + (x2 - x1) * t;
				shortRgb = mix(rgb1, rgb2, t);
			} else {
				shortX = x1;
				shortRgb = rgb1;
			}
			double leftX = longX < shortX ? longX : shortX;
			double rightX = longX < shortX ? shortX : longX;
			// The colours travel with their edge, whichever side it lies on in this row.
			int leftRgb = longX < shortX ? longRgb : shortRgb;
			int rightRgb = longX < shortX ? shortRgb : longRgb;
			// ceil takes the first column at or right of the left edge; right stays exclusive.
			int left = (int) Math.max(Math.ceil(leftX), Rasterizer.clipMinX);
			int right = (int) Math.min(Math.ceil(rightX), Rasterizer.clipMaxX);
			int offset = y * Rasterizer.width;
			for (int x = left; x < right; ++x) {
				// A zero-width span takes the left colour, which avoids dividing by zero.
				int rgb = rightX == leftX ? leftRgb : mix(leftRgb, rightRgb, (x - leftX) / (rightX - leftX));
				if (transparency != 0) {
					// Mixes toward the pixel already there: transparency 255 keeps the background,
					// and about 128 gives half of each.
					rgb = mix(rgb, Rasterizer.pixels[offset + x], transparency / 255.0D);
				}
				Rasterizer.pixels[offset + x] = rgb;
			}
		}
	}

	/**
	 * The colour t of the way from a to b, per channel.
	 */
	static int mix(int a, int b, double t) {
		// Linear per channel, truncated: mixing 0x000000 and 0xFF0000 at 0.5 gives red 127, so
		// 0x7F0000.
		int red = (int) ((a >> 16 & 255) + ((b >> 16 & 255) - (a >> 16 & 255)) * t);
		int green = (int) ((a >> 8 & 255) + ((b >> 8 & 255) - (a >> 8 & 255)) * t);
		int blue = (int) ((a & 255) + ((b & 255) - (a & 255)) * t);
		return red << 16 | green << 8 | blue;
	}

	/**
	 * Rebuilds the HSL palette (6 bits hue, 3 bits saturation, 7 bits lightness) with every
	 * channel raised to the given power; lower values are brighter.
	 */
	static void setBrightness(double brightness) {
		int index = 0;
		for (int hueIndex = 0; hueIndex < 512; ++hueIndex) {
			// Adding half a step centres each value in its slice: hue by 1/128 inside its 1/64
			// slice, saturation by 1/16 inside its 1/8 slice.
			double hue = (double)(hueIndex >> 3) / 64.0D + 0.0078125D;
			double saturation = (double)(hueIndex & 7) / 8.0D + 0.0625D;
			for (int lightIndex = 0; lightIndex < 128; ++lightIndex) {
				double lightness = (double)lightIndex / 128.0D;
				double red = lightness;
				double green = lightness;
				double blue = lightness;
				if (saturation != 0.0D) {
					// The standard HSL to RGB conversion. Each channel lies between p and q, both
					// from 0 to just under 1, so the scaled channels fit 8 bits.
					double q = lightness < 0.5D ? lightness * (1.0D + saturation) : lightness + saturation - lightness * saturation;
					double p = 2.0D * lightness - q;
					red = hueToChannel(p, q, hue + 0.3333333333333333D);
					green = hueToChannel(p, q, hue);
					blue = hueToChannel(p, q, hue - 0.3333333333333333D);
				}
				int rgb = ((int)(red * 256.0D) << 16) + ((int)(green * 256.0D) << 8) + (int)(blue * 256.0D);
				rgb = tint(rgb, brightness);
				// This way no entry is 0, the value Sprite2 treats as transparent.
				if (rgb == 0) {
					rgb = 1;
				}
				colorPalette[index++] = rgb;
			}
		}
	}

	private static double hueToChannel(double p, double q, double t) {
		// Hue plus or minus a third stays within -1/3 to 4/3, so one wrap brings t back into 0 to
		// 1.
		if (t < 0.0D) {
			t += 1.0D;
		}
		if (t > 1.0D) {
			t -= 1.0D;
		}
		if (6.0D * t < 1.0D) {
			return p + (q - p) * 6.0D * t;
		}
		if (2.0D * t < 1.0D) {
			return q;
		}
		if (3.0D * t < 2.0D) {
			return p + (q - p) * (0.6666666666666666D - t) * 6.0D;
		}
		return p;
	}

	static int tint(int rgb, double brightness) {
		// No mask on red: palette values fit 24 bits, so the shift leaves just red.
		double red = (double)(rgb >> 16) / 256.0D;
		double green = (double)(rgb >> 8 & 255) / 256.0D;
		double blue = (double)(rgb & 255) / 256.0D;
		// Each channel in 0 to 1 is raised to the power: 0.5 becomes about 0.57 at 0.8 and 0.25 at
		// 2, so lower values brighten.
		red = Math.pow(red, brightness);
		green = Math.pow(green, brightness);
		blue = Math.pow(blue, brightness);
		return ((int)(red * 256.0D) << 16) + ((int)(green * 256.0D) << 8) + (int)(blue * 256.0D);
	}
}
