/**
 * Mixes the voices of one MidiSynth. Every 10 ms of output each voice is stepped once through
 * MidiSynth.renderVoice (envelopes, glide, vibrato, ending); finished voices are dropped through
 * recycleVoice. Streams of ended voices that still fade play on in fadingStreams.
 */
public class VoiceMixer extends SceneNode {

	MidiSynth synth;
	Lock voices = new Lock();
	SoundMixer2 fadingStreams = new SoundMixer2();
	/**
	 * Samples left before the next 10 ms step; at zero or below, mix starts a new step and updates
	 * every voice.
	 */
	int stepLeft;

	VoiceMixer(MidiSynth synth) {
		this.synth = synth;
	}

	@Override
	protected void fillSamples(int[] buffer, int offset, int count) {
		this.fadingStreams.fillSamples(buffer, offset, count);
		this.mix(buffer, offset, count);
	}

	@Override
	protected void skipSamples(int count) {
		// Skipping advances both sets, so they stay in step with what fillSamples would have
		// produced.
		this.fadingStreams.skipSamples(count);
		this.mix(null, 0, count);
	}

	/**
	 * A null buffer only advances the voices.
	 */
	void mix(int[] buffer, int offset, int count) {
		while (count > 0) {
			boolean update = false;
			if (this.stepLeft <= 0) {
				// The decoded rate over 100 is one 10 ms step: 22050 Hz gives 220 samples; the
				// floor of 1 keeps the loop moving at tiny rates.
				this.stepLeft = Math.max(1, SoundMixer.sampleRate * 950779287 / 100);
				update = true;
			}
			// A chunk never crosses a step boundary, so voice updates fall exactly on step starts.
			int length = count < this.stepLeft ? count : this.stepLeft;
			Node2 next;
			// The next link is taken first: a voice may unlink itself.
			for (Node2 node = this.voices.sentinel.nextNode; node != this.voices.sentinel; node = next) {
				next = node.nextNode;
				Voice voice = (Voice) node;
				// A true result skips the voice for this chunk.
				if (this.synth.recycleVoice(voice, 0)) {
					continue;
				}
				// renderVoice runs only for the chunk that opens a step; a true result means it
				// has dealt with the voice, so no output follows.
				if (update && this.synth.renderVoice(voice, buffer, offset, length, 1130485154)) {
					continue;
				}
				// A null buffer comes from skipSamples, so the streams advance without writing.
				if (buffer != null) {
					voice.stream.fillSamples(buffer, offset, length);
				} else {
					voice.stream.skipSamples(length);
				}
			}
			offset += length;
			count -= length;
			this.stepLeft -= length;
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
		return 0;
	}
}
