/*
 * Plays sample blocks through Java Sound. openDevice must run first: it fixes the 16-bit signed
 * little-endian format and allocates the shared byte buffer. setLevel then opens and starts a
 * channel's line with a buffer of the given frame count, replacing any line already there.
 * writeSamples converts one 256-frame block and writes it to that channel's line. availableSpace,
 * setChannelMode and closeChannel all assume the channel's line is open.
 */
import java.awt.Component;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.DataLine;
import javax.sound.sampled.SourceDataLine;

/**
 * The AudioDevice behind SoundOutputAdapter: one javax.sound line per line id (0 and 1), fed with
 * 256 frames of 24-bit values at a time, written as signed 16-bit little-endian PCM.
 */
public class LineAudioDevice implements AudioDevice {

	AudioFormat format;
	boolean stereo;
	SourceDataLine[] lines = new SourceDataLine[2];
	int[] bufferFrames = new int[2];
	byte[] bytes;

	@Override
	public void openDevice(Component component, int sampleRate, boolean stereo, byte guard) throws Exception {
		this.stereo = stereo;
		this.format = new AudioFormat((float) sampleRate, 16, stereo ? 2 : 1, true, false);
		// 256 frames of two bytes per channel: 512 bytes mono, 1024 stereo.
		this.bytes = new byte[256 << (stereo ? 2 : 1)];
	}

	@Override
	public void setLevel(int channel, int level, int guard) throws Exception {
		this.closeChannel(channel, (byte) 0);
		// The buffer is the frame count in bytes; for example, 2048 stereo frames ask for 8192
		// bytes.
		SourceDataLine line = (SourceDataLine) AudioSystem.getLine(new DataLine.Info(SourceDataLine.class, this.format, level << (this.stereo ? 2 : 1)));
		line.open();
		line.start();
		this.lines[channel] = line;
		this.bufferFrames[channel] = level;
	}

	@Override
	public void writeSamples(int channel, int[] samples, int guard) {
		int count = toBytes(samples, this.bytes, this.stereo);
		// Each value takes two bytes.
		this.lines[channel].write(this.bytes, 0, count << 1);
	}

	/**
	 * Puts 256 frames of 24-bit values, clamped, into bytes as 16-bit little-endian; returns the
	 * count of values.
	 */
	static int toBytes(int[] samples, byte[] bytes, boolean stereo) {
		int count = 256 << (stereo ? 1 : 0);
		for (int index = 0; index < count; index++) {
			int sample = samples[index];
			// A value is out of 24-bit range when adding 2^23 leaves bits above bit 23. The sign
			// xor then clamps it to 8388607, or to -8388608 for negatives.
			if ((sample + 8388608 & ~0xffffff) != 0) {
				sample = 8388607 ^ sample >> 31;
			}
			// Keeps bits 8..23, the top 16 of the 24 bits, low byte first.
			bytes[index * 2] = (byte) (sample >> 8);
			bytes[index * 2 + 1] = (byte) (sample >> 16);
		}
		return count;
	}

	/**
	 * Frames still queued on the line.
	 */
	@Override
	public int availableSpace(int channel, byte guard) {
		// available() counts free bytes; shifting turns them into frames. For example, a
		// 2048-frame stereo buffer with 4096 free bytes gives 2048 - 1024 = 1024 frames queued.
		return this.bufferFrames[channel] - (this.lines[channel].available() >> (this.stereo ? 2 : 1));
	}

	@Override
	public void setChannelMode(int channel, int guard) {
		// Drops the data queued on the line that has not yet been played.
		this.lines[channel].flush();
	}

	@Override
	public void closeChannel(int channel, byte guard) {
		if (this.lines[channel] != null) {
			this.lines[channel].close();
			this.lines[channel] = null;
		}
	}
}
