/**
 * An instrument: per key (0..127) its sample, parameters, exclusive group, pitch offset, volume and
 * pan. offsets keep the pitch offset (1/256 semitone) in the low 15 bits; a negative offset makes
 * the sample loop forever. Kept in MidiSynth.patches under its patch id.
 */
public class Patch extends Node2 {

	SampleData[] samples = new SampleData[128];
	InstrumentParams[] params = new InstrumentParams[128];
	int[] exclusiveGroups = new int[128];
	short[] offsets = new short[128];
	byte[] volumes = new byte[128];
	byte[] pans = new byte[128];
	int volume;
	/**
	 * Sample reference per key, 0 for none. Otherwise (id - 1) >> 1 is the sample id, and the low
	 * bit of id - 1 picks the archive: 0 synthesized effects, 1 compressed samples.
	 */
	int[] sampleIds = new int[128];

	Patch(byte[] data) {
		// TODO(issue 4): decode the instrument format into the per-key tables above.
	}

	/**
	 * Loads the samples of every key flagged in notes (all keys when notes is null). Returns true
	 * once all of them are present; the budget limits the decoding done by one call.
	 */
	boolean loadSamples(ModelCache loader, byte[] notes, int[] budget, int guard) {
		boolean ready = true;
		for (int key = 0; key < 128; key++) {
			if (notes != null && notes[key] == 0) {
				continue;
			}
			int id = this.sampleIds[key];
			if (id == 0 || this.samples[key] != null) {
				continue;
			}
			id--;
			SampleData sample;
			if ((id & 1) == 0) {
				sample = loader.loadModelOne(id >> 1, budget, (byte) -1);
			} else {
				sample = loader.loadModelTwo(id >> 1, budget, 1000000000);
			}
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
		for (int key = 0; key < 128; key++) {
			this.samples[key] = null;
		}
	}
}
