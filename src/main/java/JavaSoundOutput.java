/*
 * Sends a SoundMixer's int sample buffer to a Java Sound SourceDataLine as signed 16-bit
 * little-endian PCM. attachTo must run first to build the format and byte buffer; skip then opens
 * and starts the line, processSamples writes 256 frames per call, and reset closes it.
 */
import java.awt.Component;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.DataLine;
import javax.sound.sampled.LineUnavailableException;
import javax.sound.sampled.SourceDataLine;

public class JavaSoundOutput extends SoundMixer {

	AudioFormat audioFormat;
	SourceDataLine sourceLine;
	int bufferSize2;
	byte[] byteBuffer;

	JavaSoundOutput() {
	}

	@Override
	int getBufferSize() {
		// Subtracts the line's free space in frames (4 bytes per stereo frame, 2 per mono) from
		// the stored size.
		return -1590679151 * bufferSize2 - (sourceLine.available() >> (stereo ? 2 : 1));
	}

	@Override
	void processSamples() {
		int count = 256;
		if (stereo) {
			count <<= 1;
		}

		for (int index = 0; index < count; index++) {
			int sample = buffer[index];
			// Clamps to the signed 24-bit range
			if ((sample + 8388608 & ~0xffffff) != 0) {
				sample = 8388607 ^ sample >> 31;
			}

			// Keeps bits 8 to 23, low byte first: 0x123456 writes 0x34 then 0x12.
			byteBuffer[index * 2] = (byte) (sample >> 8);
			byteBuffer[index * 2 + 1] = (byte) (sample >> 16);
		}
		sourceLine.write(byteBuffer, 0, count << 1);
	}

	@Override
	void reset() {
		if (null != sourceLine) {
			sourceLine.close();
			sourceLine = null;
		}
	}

	@Override
	void generate() {
		sourceLine.flush();
	}

	@Override
	void attachTo(Component component) {
		audioFormat = new AudioFormat((float) (950779287 * sampleRate), 16, stereo ? 2 : 1, true, false);
		byteBuffer = new byte[256 << (stereo ? 2 : 1)];
	}

	@Override
	void skip(int size) throws LineUnavailableException {
		try {
			sourceLine = (SourceDataLine) AudioSystem.getLine(new DataLine.Info(SourceDataLine.class, audioFormat, size << (stereo ? 2 : 1)));
			sourceLine.open();
			sourceLine.start();
			bufferSize2 = -1340622991 * size;
		} catch (LineUnavailableException e) {
			// Retries once with the size rounded up to a power of two
			if (ComponentBase.bitCount(size, -2136927264) != 1) {
				skip(NamedCacheEntry.roundUpPow2(size, 1048991515));
			} else {
				sourceLine = null;
				throw e;
			}
		}
	}
}
