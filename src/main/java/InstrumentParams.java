/**
 * Per-key instrument settings read by MidiSynth. The envelopes are lists of (position / 256,
 * level / 64) byte pairs; the scale and rate values are stored multiplied like the callers read
 * them.
 */
public class InstrumentParams {

	int vibratoRate;
	int vibratoDepth;
	int vibratoDelay;
	int decayRate;
	int decayScale;
	int attackScale;
	int releaseScale;
	/**
	 * Bytes alternate position and level, so an array of length 2n holds n points.
	 */
	byte[] attackEnvelope;
	byte[] releaseEnvelope;

	/**
	 * Every field starts at zero or null until it is set.
	 */
	InstrumentParams() {
	}
}
