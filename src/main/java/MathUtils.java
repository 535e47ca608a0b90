/**
 * Colour and noise helpers, the font-metrics archive and the selected spell's target mask.
 */
public class MathUtils {

	static ByteArray mediaArchive;
	static int spellTargetFlags;

	/**
	 * Scales the lightness of an underlay HSL colour by light/128, clamped to 2..126; -1 (no
	 * colour) gives 12345678.
	 */
	static int adjustLightness(int hsl, int light, int guard) {
		if (hsl == -1) {
			return 12345678;
		}
		// For example, lightness 64 with light 96 gives 96*64/128 = 48.
		light = light * (hsl & 127) / 128;
		if (light < 2) {
			light = 2;
		} else if (light > 126) {
			light = 126;
		}
		// 65408 keeps bits 7..15, hue and saturation, and replaces the lightness.
		return (hsl & 65408) + light;
	}

	/**
	 * Smoothed value noise at a cell: a quarter of the cell, an eighth of each side and a
	 * sixteenth of each corner.
	 */
	static int noiseAt(int x, int y, byte guard) {
		int corners = noise(x - 1, y - 1) + noise(x + 1, y - 1) + noise(x - 1, y + 1) + noise(x + 1, y + 1);
		int sides = noise(x - 1, y) + noise(x + 1, y) + noise(x, y - 1) + noise(x, y + 1);
		int centre = noise(x, y);
		// Each term is divided before adding, so rounding happens per term and the result stays
		// within 0..255.
		return corners / 16 + sides / 8 + centre / 4;
	}

	static int noise(int x, int y) {
		int n = x + y * 57;
		n ^= n << 13;
		// The mask makes the value non-negative; bits 19..26 then give 0..255.
		int value = n * (n * n * 15731 + 789221) + 1376312589 & Integer.MAX_VALUE;
		return value >> 19 & 255;
	}
}
