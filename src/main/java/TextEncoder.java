/**
 * Floor underlay definition (config group 1), plus the CP1252 string encoder and the audio
 * output settings.
 */
public class TextEncoder extends BaseNode3 {

	static ArchiveIndex archive;
	static LruCache cache = new LruCache(64);
	/**
	 * Stays 0 when the definition has no opcode 1.
	 */
	int rgb = 0;
	// The fields below are read with the multipliers noted in ResourceLoader; each is written
	// with its inverse.
	int hue;
	int saturation;
	int lightness;
	int hueMultiplier;

	/**
	 * Reads opcodes until 0: 1 colour (u24).
	 */
	void decode(PacketBuffer buffer, int id, byte guard) {
		while (true) {
			int opcode = buffer.readUnsignedByte(-1);
			if (opcode == 0) {
				return;
			}
			if (opcode == 1) {
				// A 24-bit value laid out as 0xRRGGBB.
				rgb = buffer.readUnsignedMedium(-1);
			}
		}
	}

	/**
	 * Works out hue, saturation, lightness and the chroma weight (hueMultiplier) of the colour;
	 * hue is kept pre-multiplied by that weight for blending.
	 */
	void postDecode(int guard) {
		double[] hsl = toHsl(rgb);
		double h = hsl[0];
		double s = hsl[1];
		double l = hsl[2];
		// The weight grows with saturation and peaks at mid lightness; pure red gives l ≈ 0.498
		// and s = 1, so weight = 0.498 * 512 = 255.
		int weight = (int) ((l > 0.5 ? 1.0 - l : l) * s * 512.0);
		// Greys have s = 0 and so weight 0, which is raised to 1.
		if (weight < 1) {
			weight = 1;
		}
		// Each value is clamped to 0..255 before it is stored multiplied.
		saturation = Math.max(0, Math.min(255, (int) (s * 256.0))) * 2136892297;
		lightness = Math.max(0, Math.min(255, (int) (l * 256.0))) * -1223252669;
		hueMultiplier = weight * 1546090649;
		hue = (int) (h * weight) * 357258351;
	}

	/** Hue, saturation and lightness of an RGB colour, each from 0 to 1 (hue in sixths of a turn). */
	static double[] toHsl(int rgb) {
		// Dividing by 256 keeps each channel below 1, so 255 becomes about 0.996.
		double r = (rgb >> 16 & 255) / 256.0;
		double g = (rgb >> 8 & 255) / 256.0;
		double b = (rgb & 255) / 256.0;
		double min = Math.min(r, Math.min(g, b));
		double max = Math.max(r, Math.max(g, b));
		double h = 0.0;
		double s = 0.0;
		double l = (min + max) / 2.0;
		if (min != max) {
			s = l < 0.5 ? (max - min) / (max + min) : (max - min) / (2.0 - max - min);
			// The channel with the largest value picks the sector offset: 0 for red, 2 for green,
			// 4 for blue. The difference of the other two channels then shifts the hue within that
			// sector.
			if (r == max) {
				h = (g - b) / (max - min);
			} else if (g == max) {
				h = 2.0 + (b - r) / (max - min);
			} else {
				h = 4.0 + (r - g) / (max - min);
			}
		}
		h /= 6.0;
		return new double[] {h, s, l};
	}

	/**
	 * Writes chars start..end-1 of text as CP1252 bytes (unmapped chars as '?') from dst[offset];
	 * returns the number written.
	 */
	static int encodeString(CharSequence text, int start, int end, byte[] dst, int offset, int guard) {
		int count = end - start;
		for (int i = 0; i < count; ++i) {
			// Every char becomes exactly one byte, so end - start bytes are written from offset.
			dst[offset + i] = ByteCodec2.encodeWindows1252(text.charAt(start + i), 0);
		}
		return count;
	}

	/**
	 * Sets the output rate (8000..48000), stereo and the number of outputs the mixer thread
	 * serves.
	 */
	static void configureAudio(int rate, boolean stereo, int outputs, byte guard) {
		// An out-of-range rate throws before any mixer field is changed.
		if (rate < 8000 || rate > 48000) {
			throw new IllegalArgumentException();
		}
		// All three settings are stored multiplied, like the other encoded fields.
		SoundMixer.sampleRate = rate * 884642343;
		SoundMixer.stereo = stereo;
		SoundMixer.activeCount = outputs * 1520861317;
	}
}
