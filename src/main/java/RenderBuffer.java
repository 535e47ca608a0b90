/**
 * Plays one SampleData into a mix buffer with linear interpolation, optional looping (ping-pong
 * when the sample says so), volume, pan and timed ramps. Positions and steps are in 1/256 sample;
 * a negative step plays backwards. Volume 65536 takes a full-scale sample to the full 24-bit
 * output range; pan goes from 0 (left) to 16384 (right). A stream that ends unlinks itself from
 * the mixer holding it.
 */
public class RenderBuffer extends SceneNode {

	SampleData sample;
	/**
	 * Play position in 1/256 sample: offset >> 8 is the sample index and the low 8 bits are the
	 * interpolation fraction.
	 */
	int offset;
	int step;
	/**
	 * Passes left. It counts down at each loop turn only while positive, so -1 never changes and
	 * loops forever.
	 */
	int loops;
	/**
	 * Volume and pan carry 8 extra fraction bits, so ramp steps smaller than one unit per frame
	 * still add up.
	 */
	int volumeFine;
	int panFine;
	int volumeDelta;
	int panDelta;
	int targetVolume;
	int targetPan;
	/**
	 * Frames left in the current ramp; 0 means no ramp is running.
	 */
	int rampLeft;
	/**
	 * Set by fadeOut so that the stream finishes when its ramp reaches the target.
	 */
	boolean fading;
	boolean finished;

	RenderBuffer(SampleData sample, int step, int volume, int pan) {
		this.sample = sample;
		this.nextSource = sample;
		this.step = step;
		this.volumeFine = volume << 8;
		this.panFine = pan << 8;
		this.targetVolume = volume;
		this.targetPan = pan;
		// An empty sample starts finished, so render never indexes into its empty array.
		this.finished = sample.samples.length == 0;
	}

	/**
	 * rate is a percentage of the sample's own speed (100 plays it as recorded); volume 0..255.
	 */
	static RenderBuffer create(SampleData sample, int rate, int volume) {
		// step = sampleCount * rate * 256 / (100 * output rate), computed in long. With
		// sampleCount equal to the output rate and rate 100 it is 256, one sample per frame. It is
		// floored at 1 so the position always moves and the stream can end.
		int step = (int) ((long) sample.sampleCount * (long) rate * 256L / (100L * (long) (SoundMixer.sampleRate * 950779287)));
		// The volume is shifted to the scale setVolume uses, and pan 8192 is the middle of
		// 0..16384.
		return new RenderBuffer(sample, step < 1 ? 1 : step, volume << 8, 8192);
	}

	/**
	 * step is in 1/256 sample per output frame, as MidiSynth.computePitch gives it.
	 */
	static RenderBuffer create(SampleData sample, int step, int volume, int pan) {
		return new RenderBuffer(sample, step, volume, pan);
	}

	/**
	 * Extra passes through the loop: 0 plays once, -1 loops until stopped.
	 */
	void setLoopCount(int count) {
		this.loops = count;
	}

	/**
	 * Volume 0..255 as given to the percentage create; applies at once.
	 */
	void setVolume(int volume) {
		this.rampLeft = 0;
		this.targetVolume = volume << 8;
		this.volumeFine = this.targetVolume << 8;
	}

	boolean isPlaying() {
		return !this.finished;
	}

	boolean isActive() {
		return !this.finished;
	}

	boolean isFinished() {
		return this.finished;
	}

	void setRate(int rate) {
		// Only the magnitude comes from rate; the current direction is kept.
		this.step = this.step < 0 ? -rate : rate;
	}

	void setReversed(boolean reversed) {
		if (reversed != this.step < 0) {
			this.step = -this.step;
		}
	}

	void setPosition(int position) {
		int end = (this.sample.samples.length << 8) - 1;
		// Clamps to the first and last 1/256 positions of the sample.
		this.offset = position < 0 ? 0 : position > end ? end : position;
	}

	/**
	 * Moves volume and pan linearly to the targets over the given number of frames.
	 */
	void rampTo(int frames, int volume, int pan) {
		this.targetVolume = volume;
		this.targetPan = pan;
		if (frames <= 0) {
			this.rampLeft = 0;
			this.volumeFine = volume << 8;
			this.panFine = pan << 8;
			// A fade given no frames ends the stream at once.
			if (this.fading) {
				this.finished = true;
			}
			return;
		}
		this.rampLeft = frames;
		// Integer division can drop a remainder here; render snaps to the exact target on the
		// ramp's last frame.
		this.volumeDelta = ((volume << 8) - this.volumeFine) / frames;
		this.panDelta = ((pan << 8) - this.panFine) / frames;
	}

	/**
	 * Ramps to silence over the given frames, then ends.
	 */
	void fadeOut(int frames) {
		this.fading = true;
		// Keeps the current pan while only the volume falls.
		this.rampTo(frames, 0, this.panFine >> 8);
	}

	@Override
	protected void fillSamples(int[] buffer, int offset, int count) {
		this.render(buffer, offset, count);
	}

	@Override
	protected void skipSamples(int count) {
		// Moves the position and ramps as mixing would, but writes no output.
		this.render(null, 0, count);
	}

	void render(int[] buffer, int frame, int count) {
		byte[] data = this.sample.samples;
		boolean stereo = SoundMixer.stereo;
		for (int end = frame + count; frame < end && !this.finished; frame++) {
			if (buffer != null) {
				int index = this.offset >> 8;
				int current = data[index];
				int next = index + 1 < data.length ? data[index + 1] : current;
				// Linear interpolation: with current 10, next 20 and fraction 128, value is 10 +
				// (10 * 128 >> 8) = 15. The last sample pairs with itself.
				int value = current + ((next - current) * (this.offset & 0xff) >> 8);
				// The long product keeps the sample times volume exact before the pan shift.
				long scaled = (long) value * (long) (this.volumeFine >> 8);
				if (stereo) {
					int pan = this.panFine >> 8;
					// Stereo buffers interleave left and right at 2*frame and 2*frame+1. Pan 8192
					// gives each side half, and pan 0 puts everything on the left.
					buffer[frame << 1] += (int) (scaled * (long) (16384 - pan) >> 14);
					buffer[(frame << 1) + 1] += (int) (scaled * (long) pan >> 14);
				} else {
					buffer[frame] += (int) scaled;
				}
			}
			if (this.rampLeft > 0) {
				this.volumeFine += this.volumeDelta;
				this.panFine += this.panDelta;
				if (--this.rampLeft == 0) {
					// Snapping to the target absorbs whatever the per-frame delta lost.
					this.volumeFine = this.targetVolume << 8;
					this.panFine = this.targetPan << 8;
					if (this.fading) {
						this.finished = true;
					}
				}
			}
			this.advance(data.length << 8);
		}
		if (this.finished) {
			// The stream is unlinked from its mixer once, after the loop stops.
			this.unlink();
		}
	}

	/**
	 * Steps the position once, turning at the loop ends while loops remain.
	 */
	void advance(int end) {
		this.offset += this.step;
		int loopStart = this.sample.loopStart << 8;
		int loopEnd = this.sample.loopEnd << 8;
		// Looping applies only while passes remain and the loop range is non-empty and lies within
		// the sample.
		boolean looped = this.loops != 0 && loopStart < loopEnd && loopEnd <= end;
		if (this.step > 0) {
			if (looped && this.offset >= loopEnd) {
				if (this.sample.looping) {
					// A ping-pong turn mirrors the overshoot back below loopEnd: loopEnd 1000 and
					// offset 1010 give 989, and playback reverses. This turn spends no pass but
					// the backward turn does, so one pass is a full round trip.
					this.offset = loopEnd + loopEnd - 1 - this.offset;
					this.step = -this.step;
				} else {
					// Wraps the overshoot into the loop: loopStart 200, loopEnd 1000 and offset
					// 1010 give 200 + 810 % 800 = 210.
					this.offset = loopStart + (this.offset - loopStart) % (loopEnd - loopStart);
					if (this.loops > 0) {
						this.loops--;
					}
				}
			} else if (this.offset >= end) {
				this.finished = true;
			}
		} else if (looped && this.offset < loopStart) {
			if (this.sample.looping) {
				this.offset = loopStart + loopStart - this.offset;
				this.step = -this.step;
			} else {
				// Backward wrap with the same loop: offset 190 becomes 999 - 9 = 990.
				this.offset = loopEnd - 1 - (loopStart - 1 - this.offset) % (loopEnd - loopStart);
			}
			if (this.loops > 0) {
				this.loops--;
			}
		} else if (this.offset < 0) {
			this.finished = true;
		}
		if (!this.finished && (this.offset < 0 || this.offset >= end)) {
			// A step larger than the loop can overshoot; the position stays inside the sample.
			this.offset = this.offset < 0 ? 0 : end - 1;
		}
	}

	@Override
	protected SceneNode copyFrom() {
		return null;
	}

	@Override
	protected SceneNode duplicate() {
		return null;
	}

	@Override
	protected int size() {
		return 1;
	}
}
