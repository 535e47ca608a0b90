/**
 * Holds two sets of up to four curves with start and end values, plus start and end gain values,
 * and turns them into polynomial coefficients blended by delta, where 0 gives the start values and
 * 1 the end. computeCoefficients writes into static arrays shared by every instance, so each call
 * overwrites the last and the results must be read before the next call.
 */
public class VorbisFloor {

	int[][][] amplitudeCurves;
	int[][][] frequencyCurves;
	static float amplitudeScale;
	static float[][] coefficients = new float[2][8];
	static int[][] scaledCoefficients = new int[2][8];
	int[] curveCounts;
	static int scaleCache;
	int[] postValues;

	static float toFrequency(float octave) {
		// Doubles with each unit of octave.
		return (float) Math.pow(2.0, (double) octave) * 32.703197F * 3.1415927F / 11025.0F;
	}

	final void readFloorSetup(PacketBuffer buffer, Envelope envelope) {
		int counts = buffer.readUnsignedByte(1293012411);
		// High nibble counts direction 0 curves, low nibble direction 1.
		curveCounts[0] = counts >> 4;
		curveCounts[1] = counts & 15;
		if (counts != 0) {
			postValues[0] = buffer.readUnsignedShort(-1785170224);
			postValues[1] = buffer.readUnsignedShort(-995298533);
			int changeMask = buffer.readUnsignedByte(821259757);

			for (int direction = 0; direction < 2; direction++) {
				for (int curve = 0; curve < curveCounts[direction]; curve++) {
					amplitudeCurves[direction][0][curve] = buffer.readUnsignedShort(-916455094);
					frequencyCurves[direction][0][curve] = buffer.readUnsignedShort(-1753790801);
				}
			}

			for (int direction = 0; direction < 2; direction++) {
				for (int curve = 0; curve < curveCounts[direction]; curve++) {
					// Bit direction * 4 + curve flags an end value read separately; otherwise the
					// end copies the start. Example: direction 1, curve 1 tests 0x20.
					if ((changeMask & 1 << direction * 4 << curve) != 0) {
						amplitudeCurves[direction][1][curve] = buffer.readUnsignedShort(-634284639);
						frequencyCurves[direction][1][curve] = buffer.readUnsignedShort(-1412350488);
					} else {
						amplitudeCurves[direction][1][curve] = amplitudeCurves[direction][0][curve];
						frequencyCurves[direction][1][curve] = frequencyCurves[direction][0][curve];
					}
				}
			}

			// Envelope points are read only when some value changes from start to end.
			if (changeMask != 0 || postValues[1] != postValues[0]) {
				envelope.readPoints(buffer);
			}
		} else {
			int[] values = postValues;
			postValues[1] = 0;
			values[0] = 0;
		}
	}

	float computeFrequency(int direction, int curve, float delta) {
		// Blends the start and end amplitudeCurves by delta, scales, then passes to toFrequency.
		return toFrequency((amplitudeCurves[direction][0][curve] + delta * (float) (amplitudeCurves[direction][1][curve] - amplitudeCurves[direction][0][curve])) * 0.00012207031F);
	}

	int computeCoefficients(int direction, float delta) {
		if (direction == 0) {
			// Gain is interpolated and applied only with direction 0, which also caches it as
			// 16.16 fixed point in scaleCache.
			amplitudeScale = (float) Math.pow(0.1, (postValues[0] + (postValues[1] - postValues[0]) * delta) * 0.0030517578F / 20.0F);
			scaleCache = (int) (amplitudeScale * 65536.0F);
		}

		if (curveCounts[direction] == 0) {
			return 0;
		} else {
			float amplitude = computeAmplitude(direction, 0, delta);
			coefficients[direction][0] = -2.0F * amplitude * (float) Math.cos((double) computeFrequency(direction, 0, delta));
			coefficients[direction][1] = amplitude * amplitude;

			// Multiplies in one second-order section per further curve
			for (int curve = 1; curve < curveCounts[direction]; curve++) {
				float curveAmplitude = computeAmplitude(direction, curve, delta);
				float linear = -2.0F * curveAmplitude * (float) Math.cos((double) computeFrequency(direction, curve, delta));
				float quadratic = curveAmplitude * curveAmplitude;
				coefficients[direction][curve * 2 + 1] = coefficients[direction][curve * 2 - 1] * quadratic;
				coefficients[direction][curve * 2] = coefficients[direction][curve * 2 - 1] * linear + coefficients[direction][curve * 2 - 2] * quadratic;

				for (int term = curve * 2 - 1; term >= 2; --term) {
					coefficients[direction][term] += coefficients[direction][term - 1] * linear + coefficients[direction][term - 2] * quadratic;
				}

				coefficients[direction][1] += coefficients[direction][0] * linear + quadratic;
				coefficients[direction][0] += linear;
			}

			if (direction == 0) {
				for (int term = 0; term < curveCounts[0] * 2; term++) {
					coefficients[0][term] *= amplitudeScale;
				}
			}

			// Fixed-point copies scale by 65536, so 0.5 becomes 32768; the return value is how
			// many were filled.
			for (int term = 0; term < curveCounts[direction] * 2; term++) {
				scaledCoefficients[direction][term] = (int) (coefficients[direction][term] * 65536.0F);
			}

			return curveCounts[direction] * 2;
		}
	}

	float computeAmplitude(int direction, int curve, float delta) {
		// Returns one minus 10^(-v / 20), where v is the blended, scaled frequencyCurves value.
		return 1.0F - (float) Math.pow(10.0, -((frequencyCurves[direction][0][curve] + delta * (frequencyCurves[direction][1][curve] - frequencyCurves[direction][0][curve])) * 0.0015258789F) / 20.0F);
	}

	VorbisFloor() {
		curveCounts = new int[2];
		amplitudeCurves = new int[2][2][4];
		frequencyCurves = new int[2][2][4];
		postValues = new int[2];
	}
}
