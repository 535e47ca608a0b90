/**
 * Abstract base for pacers that subclasses implement through reset and tick; isFlagSet reports
 * whether bit 30 of a flags word is set.
 */
public abstract class Pacer {

	public abstract void reset(int arg0);

	abstract int tick(int arg0, int arg1, short a);

	public static boolean isFlagSet(int flags, int a) {
		boolean set;
		if (0 != (flags >> 30 & 1)) {
			if (a >= -1891293934) {
				throw new IllegalStateException();
			}

			set = true;
		} else {
			set = false;
		}

		return set;
	}

	Pacer() {
	}

	static EntityCache[] buckets;

	static Resampler clock;

}
