/**
 * State of the title-screen flames that RenderUtil.advanceWaveform steps. The ints are stored
 * multiplied as advanceWaveform reads and writes them.
 */
public class WaveState {
	/** 128 by 256 fade values that make the flames flicker; GameUtil.loadSlot fills it. */
	static int[] waveTable = new int[32768];
	/** Scroll position in waveTable. */
	static int offset;
	static int timerA;
	static int timerB;
	/** Horizontal sway of each of the 256 rows. */
	static int[] samples = new int[256];
	static int phase;
	/** Sparks owed since the last blur. */
	static int accumulator;
}
