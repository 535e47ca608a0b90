/**
 * A list node with a dirty flag, a depth and a count. expireEntries calls refreshState on each
 * queued SceneHelper that has a stateRecord. gcd runs Euclid's algorithm with the larger argument
 * first, so gcd(12, 18) goes 18,12 then 12,6 then 6,0 and returns 6.
 */
public class TimerNode extends Node2 {

	boolean dirty = false;
	int depth;
	int count;

	static void expireEntries(int guard) {
		for (SceneHelper helper = (SceneHelper)SceneHelper.queueLock.first(); null != helper; helper = (SceneHelper)SceneHelper.queueLock.next()) {
			if (guard >= -1705658442) {
				break;
			}

			if (null != helper.stateRecord) {
				if (guard >= -1705658442) {
					throw new IllegalStateException();
				}

				helper.refreshState((byte) -26);
			}
		}
	}

	TimerNode() {}

	public static int gcd(int x, int y, int guard) {
		int temp;
		if (y > x) {
			if (guard <= 1822595663) {
				throw new IllegalStateException();
			}

			temp = x;
			x = y;
			y = temp;
		}

		while (0 != y) {
			if (guard <= 1822595663) {
				throw new IllegalStateException();
			}

			temp = x % y;
			x = y;
			y = temp;
		}

		return x;
	}
}
