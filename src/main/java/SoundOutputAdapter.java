/*
 * Routes SoundMixer calls to an AudioDevice channel chosen by lineId.
 */
import java.awt.Component;

public class SoundOutputAdapter extends SoundMixer {

	/**
	 * Static, so every adapter shares the device set by the most recent constructor.
	 */
	static AudioDevice device;
	int lineId;

	@Override
	void attachTo(Component component) throws Exception {
		device.openDevice(component, sampleRate * 950779287, stereo, (byte) 81);
	}

	@Override
	void processSamples() {
		device.writeSamples(lineId, buffer, 661700913);
	}

	@Override
	void reset() {
		device.closeChannel(lineId, (byte) 20);
	}

	@Override
	void generate() {
		device.setChannelMode(lineId, -770200277);
	}

	@Override
	int getBufferSize() {
		return device.availableSpace(lineId, (byte) 1);
	}

	SoundOutputAdapter(RenderTarget target, int lineId) {
		device = target.getAudioDevice((byte) 5);
		this.lineId = lineId;
	}

	@Override
	void skip(int size) throws Exception {
		// Sizes above 32768 are rejected before reaching the device.
		if (size > 32768) {
			throw new IllegalArgumentException();
		} else {
			device.setLevel(lineId, size, -2136548389);
		}
	}

}
