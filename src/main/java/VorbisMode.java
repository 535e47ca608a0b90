/**
 * Reads a header from BitReader into a channel count, a window type only when there is more than
 * one channel, and per-channel mapping and transform-size bytes.
 */
public class VorbisMode {

	int windowType;
	int[] mappingCount;
	int channelCount;
	int[] transformSizes;

	VorbisMode() {
		BitReader.readBits(16);
		channelCount = BitReader.readBit() != 0 ? BitReader.readBits(4) + 1 : 1;
		if (BitReader.readBit() != 0) {
			BitReader.readBits(8);
		}
		BitReader.readBits(2);
		if (channelCount > 1) {
			windowType = BitReader.readBits(4);
		}
		mappingCount = new int[channelCount];
		transformSizes = new int[channelCount];
		for (int channel = 0; channel < channelCount; channel++) {
			BitReader.readBits(8);
			mappingCount[channel] = BitReader.readBits(8);
			transformSizes[channel] = BitReader.readBits(8);
		}
	}
}
