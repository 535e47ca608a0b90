/**
 * A Vorbis type-1 floor: a piecewise-linear curve in the decibel domain, read from the setup
 * header, with one set of point heights decoded per audio packet and then multiplied into the
 * spectrum.
 */
public class VorbisFloor1 {
	/** The four amplitude ranges, chosen by the multiplier. */
	static final int[] RANGES = { 256, 128, 86, 64 };
	/** Linear gain of each curve height: 0 is about -140 dB and 255 is 0 dB. */
	static final float[] INVERSE_DB = new float[256];

	int[] partitionClasses;
	int[] classDimensions;
	int[] classSubclasses;
	int[] classMasterbooks;
	int[][] subclassBooks;
	int multiplier;
	/**
	 * The x position of every point: index 0 is 0, index 1 is 1 << rangeBits, and the rest follow
	 * in setup order, not sorted.
	 */
	int[] xList;

	int[] yList;
	boolean[] step2;
	int[] finalY;

	static {
		for (int i = 0; i < 256; i++) {
			// Each height step is 35/64 dB, so the 255 steps span about 139 dB.
			INVERSE_DB[i] = (float) Math.exp((i - 255) * 0.11512925464970229D * 35.0D / 64.0D);
		}
	}

	/** Reads the floor's setup: its type, then the partitions, classes and x positions. */
	VorbisFloor1() {
		BitReader.readBits(16);
		int partitions = BitReader.readBits(5);
		partitionClasses = new int[partitions];
		int maxClass = -1;
		for (int p = 0; p < partitions; p++) {
			partitionClasses[p] = BitReader.readBits(4);
			if (partitionClasses[p] > maxClass) {
				maxClass = partitionClasses[p];
			}
		}
		classDimensions = new int[maxClass + 1];
		classSubclasses = new int[maxClass + 1];
		classMasterbooks = new int[maxClass + 1];
		subclassBooks = new int[maxClass + 1][];
		for (int c = 0; c <= maxClass; c++) {
			// Dimensions run 1 to 8; subclass bits 0 to 3 give 1, 2, 4 or 8 books.
			classDimensions[c] = BitReader.readBits(3) + 1;
			classSubclasses[c] = BitReader.readBits(2);
			if (classSubclasses[c] != 0) {
				classMasterbooks[c] = BitReader.readBits(8);
			}
			subclassBooks[c] = new int[1 << classSubclasses[c]];
			for (int k = 0; k < subclassBooks[c].length; k++) {
				// Each book is stored minus one, so a coded 0 becomes -1, meaning no book; decode
				// then writes height 0.
				subclassBooks[c][k] = BitReader.readBits(8) - 1;
			}
		}
		// The multiplier, 1 to 4, picks RANGES[multiplier - 1] and later rescales heights.
		multiplier = BitReader.readBits(2) + 1;
		int rangeBits = BitReader.readBits(4);
		// The count is the two end points plus each partition's dimensions: two partitions whose
		// classes have 3 and 2 dimensions give 7 points.
		int count = 2;
		for (int p = 0; p < partitions; p++) {
			count += classDimensions[partitionClasses[p]];
		}
		xList = new int[count];
		xList[1] = 1 << rangeBits;
		int index = 2;
		for (int p = 0; p < partitions; p++) {
			for (int k = 0; k < classDimensions[partitionClasses[p]]; k++) {
				xList[index++] = BitReader.readBits(rangeBits);
			}
		}
		yList = new int[count];
		step2 = new boolean[count];
		finalY = new int[count];
	}

	/** Reads this packet's point heights; false when the channel is silent. */
	boolean decode() {
		// A 0 bit leaves yList untouched and tells the caller to skip this floor.
		if (BitReader.readBit() == 0) {
			return false;
		}
		int bits = MixerChannel.bitLength(RANGES[multiplier - 1] - 1, 1912937860);
		yList[0] = BitReader.readBits(bits);
		yList[1] = BitReader.readBits(bits);
		int index = 2;
		for (int p = 0; p < partitionClasses.length; p++) {
			int c = partitionClasses[p];
			int cbits = classSubclasses[c];
			// cval holds one subclass per element, cbits wide, lowest bits first: with cbits 1 and
			// cval 2, the elements take subclass 0, then 1.
			int csub = (1 << cbits) - 1;
			int cval = 0;
			if (cbits > 0) {
				cval = BitReader.codebooks[classMasterbooks[c]].decodeEntry();
			}
			for (int k = 0; k < classDimensions[c]; k++) {
				int book = subclassBooks[c][cval & csub];
				cval >>>= cbits;
				yList[index++] = book >= 0 ? BitReader.codebooks[book].decodeEntry() : 0;
			}
		}
		return true;
	}

	/** Multiplies the first n values of out by the curve through the decoded points. */
	void synthesize(float[] out, int n) {
		int count = xList.length;
		int range = RANGES[multiplier - 1];
		step2[0] = true;
		step2[1] = true;
		finalY[0] = yList[0];
		finalY[1] = yList[1];
		// Each later point is predicted from its nearest earlier neighbours: low has the largest x
		// below it, high the smallest x above. Indices 0 and 1 bound the whole range, so both
		// neighbours always exist.
		for (int i = 2; i < count; i++) {
			int low = 0;
			int high = 1;
			for (int j = 0; j < i; j++) {
				if (xList[j] < xList[i] && xList[j] > xList[low]) {
					low = j;
				}
				if (xList[j] > xList[i] && xList[j] < xList[high]) {
					high = j;
				}
			}
			int predicted = renderPoint(xList[low], finalY[low], xList[high], finalY[high], xList[i]);
			int value = yList[i];
			int highRoom = range - predicted;
			int lowRoom = predicted;
			int room = (highRoom < lowRoom ? highRoom : lowRoom) * 2;
			if (value != 0) {
				step2[low] = true;
				step2[high] = true;
				step2[i] = true;
				// For example, with range 256 and predicted 10, room is 20. Value 25 gives 25 - 10
				// + 10 = 25, value 5 (odd) gives 10 - 3 = 7, and value 6 gives 10 + 3 = 13.
				if (value >= room) {
					finalY[i] = highRoom > lowRoom ? value - lowRoom + predicted : predicted - value + highRoom - 1;
				} else if ((value & 1) != 0) {
					finalY[i] = predicted - (value + 1 >> 1);
				} else {
					finalY[i] = predicted + (value >> 1);
				}
			} else {
				// A zero leaves the point on the predicted line and undrawn, unless a later point
				// marks it as a neighbour.
				step2[i] = false;
				finalY[i] = predicted;
			}
		}
		Integer[] order = new Integer[count];
		for (int i = 0; i < count; i++) {
			order[i] = i;
		}
		java.util.Arrays.sort(order, (a, b) -> xList[a] - xList[b]);
		int lx = 0;
		int ly = finalY[order[0]] * multiplier;
		for (int k = 1; k < count; k++) {
			int i = order[k];
			if (step2[i]) {
				// Heights scale back by the multiplier: with multiplier 2, 100 becomes 200; with
				// multiplier 3, heights can reach 258, which clamp caps.
				int hy = finalY[i] * multiplier;
				int hx = xList[i];
				// Each segment covers x0 up to x1 - 1, so the next segment or the tail starts at
				// x1 without overlap.
				renderLine(lx, ly, hx, hy, out, n);
				lx = hx;
				ly = hy;
			}
		}
		for (int x = lx; x < n; x++) {
			out[x] *= INVERSE_DB[clamp(ly)];
		}
	}

	static int renderPoint(int x0, int y0, int x1, int y1, int x) {
		int dy = y1 - y0;
		int adx = x1 - x0;
		// The interpolation is truncated toward y0: from (0,10) to (8,30) at x 3, it gives 10 + 60
		// / 8 = 17.
		int offset = Math.abs(dy) * (x - x0) / adx;
		return dy < 0 ? y0 - offset : y0 + offset;
	}

	static void renderLine(int x0, int y0, int x1, int y1, float[] out, int n) {
		int dy = y1 - y0;
		int adx = x1 - x0;
		// The stepping is Bresenham-style: base is the whole slope, sy is one more in its
		// direction, and ady is the leftover rise that err collects until it reaches adx.
		int base = dy / adx;
		int sy = dy < 0 ? base - 1 : base + 1;
		int ady = Math.abs(dy) - Math.abs(base) * adx;
		int y = y0;
		int err = 0;
		if (x0 < n) {
			out[x0] *= INVERSE_DB[clamp(y)];
		}
		// For example, from (0,0) to (4,10): base is 2 and ady is 2, so y runs 0, 2, 5, 7, and x 4
		// is left to the next segment; x also stops at n.
		for (int x = x0 + 1; x < x1 && x < n; x++) {
			err += ady;
			if (err >= adx) {
				err -= adx;
				y += sy;
			} else {
				y += base;
			}
			out[x] *= INVERSE_DB[clamp(y)];
		}
	}

	static int clamp(int y) {
		return y < 0 ? 0 : y > 255 ? 255 : y;
	}
}
