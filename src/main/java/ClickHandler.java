/**
 * Records the mouse position every 50 ms while running (started at load stage 110 on the shared
 * RenderTarget). Also holds the music output line and the world-list click.
 */
public class ClickHandler implements Runnable {

	/**
	 * Output line 0, which plays the MidiSynth.
	 */
	static SoundMixer audioOutput;

	/**
	 * Another thread ends the loop by clearing this; it is checked once per 50 ms pass.
	 */
	volatile boolean running = true;
	/**
	 * A reader must hold this lock to take samples and reset count, since run writes under it.
	 */
	Object lock = new Object();
	int count;
	int[] xs = new int[500];
	int[] ys = new int[500];
	/**
	 * xs, ys and times are parallel; count is the next free slot.
	 */
	long[] times = new long[500];

	@Override
	public void run() {
		while (this.running) {
			synchronized (this.lock) {
				// Samples past the 500th are dropped until the reader takes them.
				if (this.count < 500) {
					this.xs[this.count] = MouseHandler.mouseX * 1155633227;
					this.ys[this.count] = MouseHandler.mouseY * 836430297;
					this.times[this.count] = LocationDefinition.currentTimeAdjusted((byte) -32);
					this.count++;
				}
			}
			// TODO: the game loop sends and clears the recorded samples.
			SceneState.sleepMillis(50L);
		}
	}

	/**
	 * World button: starts or polls the world-list download, and opens the world list over the
	 * title screen once it is parsed.
	 */
	static void handleClick(int guard) {
		// Each click polls again; nothing changes until loadSoundBank returns true.
		if (SoundMixer.loadSoundBank(-1000000000)) {
			LoadState.active = true;
			LoadState.selectedIndex = -1101890121;
		}
	}
}
