/**
 * An instrument: per key (0..127) its sample, parameters, exclusive group, pitch offset, volume and
 * pan. offsets keep the pitch offset (1/256 semitone) in the low 15 bits; a negative offset makes
 * the sample loop forever. Kept in MidiSynth.patches under its patch id.
 *
 * Format: u8 volume; per key u16 sample reference (0 none), then per key u16 offset, u8 volume,
 * u8 pan and u8 exclusive group (0 none, else 1..127); u8 count of parameter sets, each u8
 * vibrato rate, depth and delay, u8 decay rate and scale, u8 attack and release scale, then the
 * attack and the release envelope as u8 pair count (0 none) and the pairs; per key u8 index of
 * its parameter set (with no sets every key shares a default one).
 */
public class Patch extends Node2 {

	/**
	 * Decoded samples per key, filled by loadSamples and emptied by clearSamples.
	 */
	SampleData[] samples = new SampleData[128];
	/**
	 * Parameter set per key; several keys may share the same object.
	 */
	InstrumentParams[] params = new InstrumentParams[128];
	/**
	 * -1 means no group, otherwise 1 to 127.
	 */
	int[] exclusiveGroups = new int[128];
	/**
	 * Read as u16 and narrowed to short, so the top bit becomes the sign and values from 32768
	 * upward come out negative.
	 */
	short[] offsets = new short[128];
	/**
	 * Per-key volume, read as a signed byte; pans below is read the same way.
	 */
	byte[] volumes = new byte[128];
	byte[] pans = new byte[128];
	int volume;
	/**
	 * Sample reference per key, 0 for none. Otherwise (id - 1) >> 1 is the sample id, and the low
	 * bit of id - 1 picks the archive: 0 synthesized effects, 1 compressed samples.
	 */
	int[] sampleIds = new int[128];

	Patch(byte[] data) {
		PacketBuffer buffer = new PacketBuffer(data);
		// Each section below is 128 entries in key order, and the reads must keep this sequence to
		// stay aligned with the data.
		this.volume = buffer.readUnsignedByte(0) * 684042869;
		for (int key = 0; key < 128; key++) {
			this.sampleIds[key] = buffer.readUnsignedShort(0);
		}
		for (int key = 0; key < 128; key++) {
			this.offsets[key] = (short) buffer.readUnsignedShort(0);
		}
		for (int key = 0; key < 128; key++) {
			this.volumes[key] = buffer.readByte(0);
		}
		for (int key = 0; key < 128; key++) {
			this.pans[key] = buffer.readByte(0);
		}
		for (int key = 0; key < 128; key++) {
			int group = buffer.readUnsignedByte(0);
			// Zero is mapped to -1, so a stored group is never 0.
			this.exclusiveGroups[key] = group == 0 ? -1 : group;
		}
		// The u8 count allows 0 to 255 sets.
		InstrumentParams[] sets = new InstrumentParams[buffer.readUnsignedByte(0)];
		for (int i = 0; i < sets.length; i++) {
			InstrumentParams set = sets[i] = new InstrumentParams();
			set.vibratoRate = buffer.readUnsignedByte(0) * 824312649;
			set.vibratoDepth = buffer.readUnsignedByte(0) * 1717872239;
			set.vibratoDelay = buffer.readUnsignedByte(0) * 426857297;
			set.decayRate = buffer.readUnsignedByte(0) * 1038190477;
			set.decayScale = buffer.readUnsignedByte(0) * 1362419483;
			set.attackScale = buffer.readUnsignedByte(0) * -762516779;
			set.releaseScale = buffer.readUnsignedByte(0) * -1646671049;
			set.attackEnvelope = readEnvelope(buffer);
			set.releaseEnvelope = readEnvelope(buffer);
		}
		// Built every time but used only when there are no sets; each key's index byte is still
		// read either way, which keeps the stream in step.
		InstrumentParams shared = new InstrumentParams();
		for (int key = 0; key < 128; key++) {
			int index = buffer.readUnsignedByte(0);
			// With sets present, an index at or past the set count throws
			// ArrayIndexOutOfBoundsException.
			this.params[key] = sets.length == 0 ? shared : sets[index];
		}
	}

	/** u8 pair count, then the (position / 256, level / 64) pairs; null for none. */
	static byte[] readEnvelope(PacketBuffer buffer) {
		int pairs = buffer.readUnsignedByte(0);
		if (pairs == 0) {
			return null;
		}
		// Two signed bytes per pair; for example, 3 pairs give a 6-byte array.
		byte[] envelope = new byte[pairs * 2];
		for (int i = 0; i < envelope.length; i++) {
			envelope[i] = buffer.readByte(0);
		}
		return envelope;
	}

	/**
	 * Loads the samples of every key flagged in notes (all keys when notes is null). Returns true
	 * once all of them are present; the budget limits the decoding done by one call.
	 */
	boolean loadSamples(ModelCache loader, byte[] notes, int[] budget, int guard) {
		boolean ready = true;
		for (int key = 0; key < 128; key++) {
			// A null notes array means every key is loaded.
			if (notes != null && notes[key] == 0) {
				continue;
			}
			int id = this.sampleIds[key];
			// Keys without a sample, or whose sample is already loaded, are skipped, so repeated
			// calls only retry the missing ones.
			if (id == 0 || this.samples[key] != null) {
				continue;
			}
			// Example: reference 7 becomes 6, whose low bit is 0, so sample id 3 is fetched
			// through loadModelOne.
			id--;
			SampleData sample;
			if ((id & 1) == 0) {
				sample = loader.loadModelOne(id >> 1, budget, (byte) -1);
			} else {
				sample = loader.loadModelTwo(id >> 1, budget, 1000000000);
			}
			// A null result marks the patch as not ready, but the loop still goes on to the other
			// keys.
			if (sample == null) {
				ready = false;
			} else {
				this.samples[key] = sample;
			}
		}
		return ready;
	}

	/**
	 * Drops the loaded samples; loadSamples can fetch them again.
	 */
	void clearSamples(int guard) {
		// sampleIds are kept, so a later loadSamples can reload every key.
		for (int key = 0; key < 128; key++) {
			this.samples[key] = null;
		}
	}
}
