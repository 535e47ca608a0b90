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

	int id;
	int delay;

	PendingEntry(int id, int plane, int localX, int localY, int height, int delay, int startCycle) {
		this.id = id;
		this.plane = plane * -2039194269;
		this.localX = localX * -1612369673;
		this.localY = localY * -1880127125;
		this.height = height * -1098269577;
		this.delay = delay;
		this.startCycle = (startCycle + delay) * -1419616047;
	}

	void update(int ticks, int guard) {
		// TODO(issue 7): advance the sequence frame by ticks and set finished after the last frame.
	}

	protected Model2 getModel(int guard) {
		// TODO(issue 7): the spot animation's model at its current frame.
		return null;
	}
}
