/**
 * Reads a codebook from BitReader at construction: dimensions, entry count, per-entry code lengths
 * and an optional table of vector values. Code lengths become prefix codes assigned in entry order
 * and stored in an int array tree that decodeEntry walks one bit at a time; vectorFor maps the
 * decoded entry to its float vector.
 */
public class VorbisCodebook {

	float[][] vectorValues;
	int entryCount;
	int[] codeLengths;
	int[] valueBits;
	int[] codeTree;
	int dimensions;

	/**
	 * Finds the largest count whose Base37Codec.pow with dimensions does not exceed entries,
	 * starting one above the floating-point root so a rounded-down root is still reached by
	 * stepping down.
	 */
	static int lookupCodeCount(int entries, int dimensions) {
		int count;
		for (count = (int) Math.pow((double) entries, 1.0 / (double) dimensions) + 1; Base37Codec.pow(count, dimensions, (byte) -56) > entries; count--) {
			;
		}

		return count;
	}

	void buildCodeTree() {
		// Codes are left-aligned in 32 bits; nextCodes[n] is the next free code of length n, whose
		// last bit is bit 32 - n.
		int[] codes = new int[entryCount];
		int[] nextCodes = new int[33];
		for (int entry = 0; entry < entryCount; entry++) {
			int length = codeLengths[entry];
			if (length != 0) {
				int bit = 1 << 32 - length;
				int code = nextCodes[length];
				codes[entry] = code;
				int next;
				if ((code & bit) != 0) {
					next = nextCodes[length - 1];
				} else {
					next = code | bit;
					// Shorter free codes equal to this one are now prefixes of a used code, so
					// each moves to its sibling, or, if already the right child, to the next
					// shorter free code.
					for (int shorter = length - 1; shorter >= 1; --shorter) {
						int shorterCode = nextCodes[shorter];
						if (shorterCode != code) {
							break;
						}

						int shorterBit = 1 << 32 - shorter;
						if ((shorterCode & shorterBit) != 0) {
							nextCodes[shorter] = nextCodes[shorter - 1];
							break;
						}

						nextCodes[shorter] = shorterCode | shorterBit;
					}
				}

				nextCodes[length] = next;

				// Longer free codes that sat under the claimed code follow it to next. Example:
				// lengths 1, 2, 2 give codes 0, 10, 11.
				for (int longer = length + 1; longer <= 32; ++longer) {
					if (nextCodes[longer] == code) {
						nextCodes[longer] = next;
					}
				}
			}
		}

		// Tree nodes: a non-negative value is the child for a set bit, a negative value is ~entry
		codeTree = new int[8];
		int nextNode = 0;
		for (int entry = 0; entry < entryCount; ++entry) {
			int length = codeLengths[entry];
			if (length != 0) {
				int code = codes[entry];
				int node = 0;

				for (int bitIndex = 0; bitIndex < length; ++bitIndex) {
					int mask = Integer.MIN_VALUE >>> bitIndex;
					if ((code & mask) != 0) {
						// A zero slot counts as unlinked; linking takes nextNode, one past the
						// highest leaf slot placed so far.
						if (codeTree[node] == 0) {
							codeTree[node] = nextNode;
						}
						node = codeTree[node];
					} else {
						++node;
					}

					if (node >= codeTree.length) {
						int[] grown = new int[codeTree.length * 2];

						for (int copyIndex = 0; copyIndex < codeTree.length; copyIndex++) {
							grown[copyIndex] = codeTree[copyIndex];
						}
						codeTree = grown;
					}
					int nextMask = mask >>> 1;
				}

				codeTree[node] = ~entry;
				if (node >= nextNode) {
					nextNode = node + 1;
				}
			}
		}
	}

	float[] vectorFor() {
		return vectorValues[decodeEntry()];
	}

	int decodeEntry() {
		int node = 0;
		while (codeTree[node] >= 0) {
			if (BitReader.readBit() != 0) {
				node = codeTree[node];
			} else {
				++node;
			}
		}
		return ~codeTree[node];
	}

	VorbisCodebook() {
		BitReader.readBits(24);
		dimensions = BitReader.readBits(16);
		entryCount = BitReader.readBits(24);
		codeLengths = new int[entryCount];
		boolean ordered = BitReader.readBit() != 0;
		// Ordered lengths: runs of entries share a length that grows by one per run, each run
		// count read with as many bits as bitLength gives for the entries left.
		if (ordered) {
			int entry = 0;
			int length = BitReader.readBits(5) + 1;

			while (entry < entryCount) {
				int count = BitReader.readBits(MixerChannel.bitLength(entryCount - entry, 1266978868));

				for (int repeat = 0; repeat < count; ++repeat) {
					codeLengths[entry++] = length;
				}

				++length;
			}
		} else {
			boolean sparse = BitReader.readBit() != 0;

			for (int entry = 0; entry < entryCount; ++entry) {
				// With the sparse flag, a 0 bit marks an unused entry whose length 0 leaves it out
				// of the tree.
				if (sparse && BitReader.readBit() == 0) {
					codeLengths[entry] = 0;
				} else {
					codeLengths[entry] = BitReader.readBits(5) + 1;
				}
			}
		}

		buildCodeTree();
		int lookupType = BitReader.readBits(4);
		// Lookup type 0 leaves vectorValues null, so vectorFor needs a type 1 or 2 codebook.
		if (lookupType > 0) {
			float minValue = BitReader.unpackFloat32(BitReader.readBits(32));
			float deltaValue = BitReader.unpackFloat32(BitReader.readBits(32));
			int valueWidth = BitReader.readBits(4) + 1;
			boolean cumulative = BitReader.readBit() != 0;
			int lookupCount;
			if (lookupType == 1) {
				lookupCount = lookupCodeCount(entryCount, dimensions);
			} else {
				lookupCount = entryCount * dimensions;
			}

			valueBits = new int[lookupCount];

			for (int value = 0; value < lookupCount; ++value) {
				valueBits[value] = BitReader.readBits(valueWidth);
			}

			float last;
			int entry;
			if (lookupType == 1) {
				vectorValues = new float[entryCount][dimensions];

				for (entry = 0; entry < entryCount; ++entry) {
					last = 0.0F;
					int divisor = 1;

					for (int dimension = 0; dimension < dimensions; ++dimension) {
						// Type 1 reads entry in base lookupCount, one digit per dimension: with
						// lookupCount 3, entry 5 takes values 2 then 1.
						int offset = entry / divisor % lookupCount;
						float component = (float) valueBits[offset] * deltaValue + minValue + last;
						vectorValues[entry][dimension] = component;
						if (cumulative) {
							last = component;
						}

						divisor *= lookupCount;
					}
				}
			} else {
				vectorValues = new float[entryCount][dimensions];

				for (entry = 0; entry < entryCount; ++entry) {
					last = 0.0F;
					// Type 2 gives each entry its own run of dimensions values.
					int offset = entry * dimensions;

					for (int dimension = 0; dimension < dimensions; ++dimension) {
						float component = (float) valueBits[offset] * deltaValue + minValue + last;
						vectorValues[entry][dimension] = component;
						if (cumulative) {
							last = component;
						}

						++offset;
					}
				}
			}

		}
	}
}
