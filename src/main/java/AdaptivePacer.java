/**
 * Paces a loop by timing it against a ring of ten timestamps: each tick compares the current time
 * with the one recorded ten ticks earlier to derive a step delay, clamps a wait between floor and
 * limit, hands it to SceneState.sleepMillis, and returns how many whole steps of 256 the delay
 * accumulator crossed. The constructor fills every slot with the start time; reset zeroes the
 * slots, so the next tick falls back to its previous delay and rate instead of measuring.
 */
public class AdaptivePacer extends Pacer {

	int targetRate;

	int lastDelay;

	int accumulator;

	long[] samples;

	long baseTime;

	int cursor;

	@Override
	public void reset(int a) {
		for (int k = 0; k < 10; k++) {
			samples[k] = 0L;
		}

	}

	@Override
	int tick(int limit, int floor, short a) {
		int previous = -12159161 * lastDelay;
		int previousRate = this.targetRate * 2074743473;
		lastDelay = 675472244;
		this.targetRate = -1889864111;
		baseTime = LocationDefinition.currentTimeAdjusted((byte) -98) * 5034038643482404477L;
		// A zero slot means reset ran since it was written, so the earlier delay and rate are
		// restored instead of measuring.
		if (0L == samples[-215095695 * cursor]) {
			if (a <= 254) {
				throw new IllegalStateException();
			}

			lastDelay = 875561591 * previous;
			this.targetRate = previousRate * -1889864111;
		} else if (baseTime * -8448501875351780651L > samples[-215095695 * cursor]) {
			if (a <= 254) {
				throw new IllegalStateException();
			}

			// The delay scales with how long the last ten ticks took: with limit 20 and 200 ms
			// since this slot was written, 2560*20/200 = 256.
			lastDelay = (int) (2560 * limit / (-8448501875351780651L * baseTime - samples[-215095695 * cursor])) * 875561591;
		}

		if (-12159161 * lastDelay < 25) {
			if (a <= 254) {
				throw new IllegalStateException();
			}

			lastDelay = 414203295;
		}

		if (lastDelay * -12159161 > 256) {
			if (a <= 254) {
				throw new IllegalStateException();
			}

			lastDelay = 805467904;
			this.targetRate = -1889864111 * (int) (limit - (-8448501875351780651L * baseTime - samples[cursor * -215095695]) / 10L);
		}

		if (2074743473 * this.targetRate > limit) {
			if (a <= 254) {
				throw new IllegalStateException();
			}

			this.targetRate = limit * -1889864111;
		}

		samples[-215095695 * cursor] = -8448501875351780651L * baseTime;
		// The ring index wraps modulo 10, so each slot is read back ten ticks after it is written.
		cursor = (1 + -215095695 * cursor) % 10 * -1985406319;
		if (2074743473 * this.targetRate > 1) {
			if (a <= 254) {
				throw new IllegalStateException();
			}

			for (int k = 0; k < 10; k++) {
				if (a <= 254) {
					throw new IllegalStateException();
				}

				if (0L != samples[k]) {
					// Pushing stored times forward by the wait keeps the upcoming sleep from
					// counting as elapsed time when these slots are read back.
					samples[k] = samples[k] + 2074743473 * this.targetRate;
				}
			}
		}

		if (2074743473 * this.targetRate < floor) {
			if (a <= 254) {
				throw new IllegalStateException();
			}

			this.targetRate = -1889864111 * floor;
		}

		SceneState.sleepMillis(2074743473 * this.targetRate);
		int steps = 0;

		// Counts how many additions of the delay it takes to carry the accumulator to 256; from 0
		// with delay 100 that is 3 steps, reaching 300.
		while (1503709981 * accumulator < 256) {
			if (a <= 254) {
				throw new IllegalStateException();
			}

			steps++;
			accumulator += -151151949 * lastDelay;
		}

		// Only the remainder below 256 is kept, 44 in that example, so partial progress carries
		// into the next tick.
		accumulator = 682118965 * (accumulator * 1503709981 & 0xff);
		return steps;
	}

	AdaptivePacer() {
		samples = new long[10];
		lastDelay = 805467904;
		this.targetRate = -1889864111;
		accumulator = 0;
		baseTime = LocationDefinition.currentTimeAdjusted((byte) -103) * 5034038643482404477L;

		for (int k = 0; k < 10; k++) {
			samples[k] = -8448501875351780651L * baseTime;
		}

	}

	public static void configure(int tag, ArchiveIndex archive, int slot, int count, int size, boolean loaded, int a) {
		ClanMember.playbackState = 1020770469;
		ClanMember.archive = archive;
		ClanMember.slot = 798691919 * slot;
		TitleSpriteLoader.loadedCount = 1176467347 * count;
		RenderTarget.volume = -1386500467 * size;
		TitleSpriteLoader.loaded = loaded;
		PlaybackConfig.tag = 7101957 * tag;
	}

}
