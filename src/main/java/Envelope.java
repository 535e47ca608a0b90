/**
 * Reads a curve of (x, y) points from a PacketBuffer and walks it as piecewise-linear segments,
 * one value per nextValue call after reset. Levels run in 15-bit fixed point, and each x is a
 * fraction of 65536 of the length passed in; the default curve rises straight from 0 to 65535.
 */
public class Envelope {

	int pointCount;
	int[] xValues;
	int[] yValues;
	int unused1;
	int unused2;
	int unused3;
	int remaining;
	int index;
	int value;
	int level;
	int slope;

	final void readPoints(PacketBuffer buffer) {
		pointCount = buffer.readUnsignedByte(1737660194);
		xValues = new int[pointCount];
		yValues = new int[pointCount];
		for (int index = 0; index < pointCount; index++) {
			xValues[index] = buffer.readUnsignedShort(-474750821);
			yValues[index] = buffer.readUnsignedShort(-376348075);
		}
	}

	final void reset() {
		remaining = 0;
		index = 0;
		slope = 0;
		level = 0;
		unused2 = 0;
	}

	final int nextValue(int length) {
		// Moves to the next segment once the current one is used up
		if (unused2 >= remaining) {
			level = yValues[index++] << 15;
			if (index >= pointCount) {
				index = pointCount - 1;
			}
			// remaining is an absolute call count: an x of 32768 with length 1000 ends this
			// segment when unused2, the calls since reset, reaches 500.
			remaining = (int) ((double) xValues[index] / 65536.0 * (double) length);
			if (remaining > unused2) {
				slope = ((yValues[index] << 15) - level) / (remaining - unused2);
			}
		}
		level += slope;
		unused2++;
		// Parses as (level - slope) >> 15, so it returns the value before this call's step.
		return level - slope >> 15;
	}

	Envelope() {
		pointCount = 2;
		xValues = new int[pointCount];
		yValues = new int[pointCount];
		xValues[0] = 0;
		xValues[1] = 65535;
		yValues[0] = 0;
		yValues[1] = 65535;
	}

	final void readEnvelope(PacketBuffer buffer) {
		unused1 = buffer.readUnsignedByte(892818972);
		value = buffer.readInt(2010651539);
		unused3 = buffer.readInt(1962101436);
		readPoints(buffer);
	}
}
