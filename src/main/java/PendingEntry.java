/**
 * A spot animation placed on a tile: plays its sequence from startCycle and is removed once
 * finished.
 */
public class PendingEntry extends Renderable {

	int plane;
	int localX;
	int localY;
	int height;
	int startCycle;
	boolean finished;

	/**
	 * Spot animation id; its sequence drives the frames and the model.
	 */
	int id;
	int delay;
	int frame;
	int elapsed;

	PendingEntry(int id, int plane, int localX, int localY, int height, int delay, int startCycle) {
		this.id = id;
		this.plane = plane * -2039194269;
		this.localX = localX * -1612369673;
		this.localY = localY * -1880127125;
		this.height = height * -1098269577;
		this.delay = delay;
		// The start is pushed back by the delay before it is stored.
		this.startCycle = (startCycle + delay) * -1419616047;
	}

	void update(int ticks, int guard) {
		// A sequence id of -1 means there is nothing to play, so the entry finishes at once.
		int sequenceId = Resampler.getSequence(this.id, 0).shadowId * -1974290347;
		if (sequenceId == -1) {
			this.finished = true;
			return;
		}
		CacheDefinition sequence = AnimationLoader.get(sequenceId, 0);
		// Ticks accumulate, and each whole frame duration that passes advances one frame, so a
		// large tick count can skip several frames.
		this.elapsed += ticks;
		// Example: frame durations 5 and 4 with 11 elapsed leave 6 after frame 0 and 2 after frame
		// 1.
		while (this.elapsed > sequence.indexes[this.frame]) {
			this.elapsed -= sequence.indexes[this.frame];
			// Running past the last frame ends the animation instead of looping it.
			if (++this.frame >= sequence.packedRefs.length) {
				this.finished = true;
				return;
			}
		}
	}

	protected Model2 getModel(int guard) {
		return Resampler.getSequence(this.id, 0).getModel(this.frame, 1812174074);
	}
}
