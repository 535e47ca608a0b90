/**
 * One sounding note of MidiSynth. The int fields are stored multiplied as MidiSynth reads and
 * writes them; release below 0 means the key is still held.
 */
public class Voice extends Node2 {

	int channel;
	int key;
	int pitch;
	int glide;
	int glideRange;
	int volume;
	int pan;
	int exclusiveGroup;
	int attack;
	int attackIndex;
	int decay;
	int release;
	int releaseIndex;
	int vibratoTicks;
	int vibratoPhase;
	int fadeTime;
	int state;
	Patch patch;
	SampleData sample;
	InstrumentParams params;
	/**
	 * VoiceMixer fills or skips this stream with no null check once recycleVoice and renderVoice
	 * have both returned false for the voice.
	 */
	RenderBuffer stream;

	/**
	 * Detaches the stream once the voice has ended or handed it over to the fading streams.
	 */
	void clearStream(byte guard) {
		// Only the reference is dropped here; the stream itself is not closed or drained.
		this.stream = null;
	}

	Voice() {
	}
}
