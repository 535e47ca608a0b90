import java.awt.Component;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Stand-in for a sound card: the AudioDevice that RenderTarget.getAudioDevice hands out where Java
 * Sound has no output line. Each line id (0 music, 1 sound effects) goes to a WAV file in the given
 * folder, lineN.wav, as signed 16-bit PCM. Like a card, a line drains in real time from when it
 * was first opened: a line the mixer leaves empty gets silence, so a moment in the file is that
 * many seconds after the start. The header is brought up to date with every write.
 */
public class WavAudioDevice implements AudioDevice {

	File folder;
	int sampleRate;
	boolean stereo;
	RandomAccessFile[] files = new RandomAccessFile[2];
	/** Frames written to each line's file, and the time its first open started the clock. */
	long[] written = new long[2];
	long[] startTime = new long[2];
	int[] bufferFrames = new int[2];
	byte[] bytes;

	WavAudioDevice(File folder) {
		this.folder = folder;
	}

	@Override
	public void openDevice(Component component, int sampleRate, boolean stereo, byte guard) {
		this.sampleRate = sampleRate;
		this.stereo = stereo;
		this.bytes = new byte[256 << (stereo ? 2 : 1)];
	}

	/**
	 * Opens the line's file with a buffer of level frames; a line opened before goes on at the
	 * end of its file.
	 */
	@Override
	public void setLevel(int channel, int level, int guard) throws IOException {
		this.closeChannel(channel, (byte) 0);
		RandomAccessFile file = new RandomAccessFile(new File(this.folder, "line" + channel + ".wav"), "rw");
		if (this.startTime[channel] == 0L) {
			file.setLength(0L);
			this.startTime[channel] = System.currentTimeMillis();
			this.written[channel] = 0L;
		}
		this.files[channel] = file;
		this.bufferFrames[channel] = level;
		this.writeHeader(channel);
	}

	@Override
	public void writeSamples(int channel, int[] samples, int guard) {
		int count = LineAudioDevice.toBytes(samples, this.bytes, this.stereo);
		this.append(channel, this.bytes, count << 1);
		this.written[channel] += 256;
	}

	/**
	 * Frames written and not yet played. A line that ran dry plays silence up to now.
	 */
	@Override
	public int availableSpace(int channel, byte guard) {
		long played = (System.currentTimeMillis() - this.startTime[channel]) * this.sampleRate / 1000L;
		if (played > this.written[channel]) {
			byte[] silence = new byte[(int) (played - this.written[channel]) << (this.stereo ? 2 : 1)];
			this.append(channel, silence, silence.length);
			this.written[channel] = played;
		}
		return (int) Math.min(this.bufferFrames[channel], this.written[channel] - played);
	}

	/**
	 * Drops nothing: what was written is already in the file.
	 */
	@Override
	public void setChannelMode(int channel, int guard) {
	}

	@Override
	public void closeChannel(int channel, byte guard) {
		if (this.files[channel] != null) {
			try {
				this.files[channel].close();
			} catch (IOException e) {
				// The header was written with the last samples.
			}
			this.files[channel] = null;
		}
	}

	void append(int channel, byte[] data, int length) {
		try {
			RandomAccessFile file = this.files[channel];
			file.seek(file.length());
			file.write(data, 0, length);
			this.writeHeader(channel);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	/** The 44-byte RIFF header for the data written so far. */
	void writeHeader(int channel) throws IOException {
		RandomAccessFile file = this.files[channel];
		int channels = this.stereo ? 2 : 1;
		int dataLength = (int) Math.max(0L, file.length() - 44L);
		ByteBuffer header = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN);
		header.put("RIFF".getBytes()).putInt(36 + dataLength).put("WAVEfmt ".getBytes()).putInt(16);
		header.putShort((short) 1).putShort((short) channels).putInt(this.sampleRate).putInt(this.sampleRate * channels * 2);
		header.putShort((short) (channels * 2)).putShort((short) 16).put("data".getBytes()).putInt(dataLength);
		file.seek(0L);
		file.write(header.array());
	}
}
