/**
 * Terrain noise helper.
 */
public class Definitions {

	/**
	 * Cosine blend from a (fraction 0) to b (fraction scale).
	 */
	static int interpolate(int a, int b, int fraction, int scale, int guard) {
		// Subtraction binds before the shift, so weight is (65536 - cos) / 2, taken at table index
		// fraction * 1024 / scale.
		int weight = 65536 - SineTable.cosTable[fraction * 1024 / scale] >> 1;
		return (a * (65536 - weight) >> 16) + (b * weight >> 16);
	}
}
