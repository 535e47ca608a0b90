/**
 * State of the title-screen flames that RenderUtil.advanceWaveform steps. The ints are stored
 * multiplied as advanceWaveform reads and writes them.
 */
public class WaveState {
	/** Scroll position in the cooling map (LoadState.noiseMap). */
	static int offset;
	/**
	 * All three fields are static, so one flame state is shared; each starts at zero.
	 */
	static int phase;
	/** Sparks owed since the last blur. */
	static int accumulator;
}
