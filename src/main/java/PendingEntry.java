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

	PendingEntry() {}

	void update(int ticks, int guard) {
		// TODO(issue 7): advance the sequence frame by ticks and set finished after the last frame.
	}

	protected Model2 getModel(int guard) {
		// TODO(issue 7): the spot animation's model at its current frame.
		return null;
	}
}
