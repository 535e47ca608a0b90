/*
 * Abstracts an audio device addressed by channel number: opened once for an AWT component, then
 * each channel is written, queried, leveled and closed.
 */
import java.awt.Component;

public interface AudioDevice {

	void setChannelMode(int channel, int guard);

	int availableSpace(int channel, byte guard);

	void writeSamples(int channel, int[] samples, int guard);

	void closeChannel(int channel, byte guard);

	void setLevel(int channel, int level, int guard) throws Exception;

	void openDevice(Component component, int sampleRate, boolean stereo, byte guard) throws Exception;
}
