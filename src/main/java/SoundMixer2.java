/**
 * Mixes a list of listener nodes while running timed AbstractTasks at exact sample positions.
 * Tasks sit in pendingEvents sorted by priority, a sample count from the last shift; nextEventTick
 * mirrors the head's value or is -1 when none wait, and pendingOffset counts samples rendered
 * since that shift. fillSamples and skipSamples split each request at the next event, hand the
 * span to listeners, then run the task, which reschedules or removes itself.
 */
public class SoundMixer2 extends SceneNode {

	int nextEventTick;
	Lock pendingEvents;
	int pendingOffset;
	Lock listeners;

	void fireListeners(int[] samples, int offset, int length) {
		for (SceneNode listener = (SceneNode) listeners.first(); null != listener; listener = (SceneNode) listeners.next()) {
			listener.writeSamples(samples, offset, length);
		}
	}

	/**
	 * Listener changes lock the same monitor as fillSamples and skipSamples, so the list never
	 * changes mid-pass.
	 */
	public final synchronized void addListener(SceneNode listener) {
		listeners.addLast(listener);
	}

	/**
	 * Rebases every pending task onto the current position so priorities count from now.
	 */
	void shiftPendingTicks() {
		if (pendingOffset > 0) {
			for (AbstractTask task = (AbstractTask) pendingEvents.first(); null != task; task = (AbstractTask) pendingEvents.next()) {
				task.priority -= pendingOffset;
			}

			nextEventTick -= pendingOffset;
			pendingOffset = 0;
		}
	}

	void insertPendingEvent(Node2 start, AbstractTask task) {
		Node2 node;
		// Stops at the first task with a higher priority, so equal priorities keep insertion
		// order.
		for (node = start; node != pendingEvents.sentinel && ((AbstractTask) node).priority <= task.priority; node = node.nextNode) {
			;
		}

		Lock.insertBefore(task, node);
		nextEventTick = ((AbstractTask) pendingEvents.sentinel.nextNode).priority;
	}

	void removePendingEvent(AbstractTask task) {
		task.unlink();
		// The task's execute step runs after it is unlinked, then nextEventTick is reread from the
		// new head.
		task.execute();
		Node2 head = pendingEvents.sentinel.nextNode;
		if (head == pendingEvents.sentinel) {
			nextEventTick = -1;
		} else {
			nextEventTick = ((AbstractTask) head).priority;
		}
	}

	@Override
	protected SceneNode duplicate() {
		// Returns the next listener after the first one that copyFrom gives.
		return (SceneNode) listeners.next();
	}

	@Override
	protected int size() {
		return 0;
	}

	public final synchronized void releaseListener(SceneNode listener) {
		listener.unlink();
	}

	@Override
	public final synchronized void skipSamples(int length) {
		// Advances up to the next pending event, runs it, and continues with the rest
		do {
			if (nextEventTick < 0) {
				notifyListeners(length);
				return;
			}

			// Example: nextEventTick 100, pendingOffset 30, length 200: 70 samples go out, every
			// priority drops by 100, the head task runs, and 130 remain for the next pass.
			if (pendingOffset + length < nextEventTick) {
				pendingOffset += length;
				notifyListeners(length);
				return;
			}

			int step = nextEventTick - pendingOffset;
			notifyListeners(step);
			length -= step;
			pendingOffset += step;
			shiftPendingTicks();
			AbstractTask task = (AbstractTask) pendingEvents.first();
			synchronized (task) {
				int delay = task.handle(this);
				// A negative delay drops the task; otherwise it is reinserted delay samples ahead.
				if (delay < 0) {
					task.priority = 0;
					removePendingEvent(task);
				} else {
					task.priority = delay;
					insertPendingEvent(task.nextNode, task);
				}
			}
		} while (length != 0);
	}

	void notifyListeners(int length) {
		for (SceneNode listener = (SceneNode) listeners.first(); null != listener; listener = (SceneNode) listeners.next()) {
			listener.skipSamples(length);
		}
	}

	@Override
	protected SceneNode copyFrom() {
		return (SceneNode) listeners.first();
	}

	@Override
	public final synchronized void fillSamples(int[] samples, int offset, int length) {
		// Mixes up to the next pending event, runs it, and continues with the rest
		do {
			if (nextEventTick < 0) {
				fireListeners(samples, offset, length);
				return;
			}

			if (pendingOffset + length < nextEventTick) {
				pendingOffset += length;
				fireListeners(samples, offset, length);
				return;
			}

			int step = nextEventTick - pendingOffset;
			fireListeners(samples, offset, step);
			offset += step;
			length -= step;
			pendingOffset += step;
			shiftPendingTicks();
			AbstractTask task = (AbstractTask) pendingEvents.first();
			synchronized (task) {
				int delay = task.handle(this);
				if (delay < 0) {
					task.priority = 0;
					removePendingEvent(task);
				} else {
					task.priority = delay;
					insertPendingEvent(task.nextNode, task);
				}
			}
		} while (length != 0);
	}

	public SoundMixer2() {
		listeners = new Lock();
		pendingEvents = new Lock();
		pendingOffset = 0;
		nextEventTick = -1;
	}
}
