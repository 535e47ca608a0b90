/**
 * A music track: a standard MIDI file, plus while it is being prepared the table of patches it
 * uses (PatchEntry by patch id, with the keys played on each).
 */
public class MusicTrack {

	byte[] midiData;
	NodeTable patchTable;

	MusicTrack(byte[] midiData) {
		this.midiData = midiData;
	}

	/**
	 * Returns null while the file is not available.
	 */
	static MusicTrack load(ArchiveIndex archive, int group, int file) {
		byte[] data = archive.getFile(group, file, (byte) 0);
		if (data == null) {
			return null;
		}
		return new MusicTrack(data);
	}

	/**
	 * Walks the events in time order and records, per patch, the keys that start notes. Patch
	 * ids follow MidiSynth: bank select bits plus the program, channel 9 starting on patch 128
	 * (the drum bank chosen at load stage 45). Does nothing while a table is kept.
	 */
	void buildPatchTable() {
		if (this.patchTable != null) {
			return;
		}
		// The table is kept until clearPatchTable, so later calls return at once.
		this.patchTable = new NodeTable(16);
		int[] bankBits = new int[16];
		int[] patchIds = new int[16];
		// Drum channel 9 starts on patch 128, so its notes land there even without a program
		// change.
		bankBits[9] = 128;
		patchIds[9] = 128;
		MidiReader reader = new MidiReader();
		reader.load(this.midiData);
		int tracks = reader.trackCount();
		// Reads the delta before each track's first event, so nextTrack can pick the earliest
		// event.
		for (int track = 0; track < tracks; track++) {
			reader.seekTrack(track);
			reader.readDelta(track);
			reader.saveTrack(track);
		}
		while (!reader.allTracksEnded()) {
			int track = reader.nextTrack();
			reader.seekTrack(track);
			int message = reader.readMessage(track);
			// Message 1 from the reader marks the end of a track; that track is closed, and no
			// delta is read after it.
			if (message == 1) {
				reader.endTrack();
				reader.saveTrack(track);
				continue;
			}
			int command = message & 0xf0;
			int channel = message & 0xf;
			int first = message >> 8 & 0x7f;
			int second = message >> 16 & 0x7f;
			if (command == 0xb0 && first == 0) {
				// Controller 0 sets the bank bits from bit 14 up and controller 32 sets them from
				// bit 7 up, each clearing only its own field. Bank 0 value 1 with program 5 gives
				// patch 16384 + 5 = 16389.
				bankBits[channel] = (bankBits[channel] & ~0x1fc000) + (second << 14);
			} else if (command == 0xb0 && first == 32) {
				bankBits[channel] = (bankBits[channel] & ~0x3f80) + (second << 7);
			} else if (command == 0xc0) {
				patchIds[channel] = bankBits[channel] + first;
			} else if (command == 0x90 && second > 0) {
				// Reached only for note-ons with velocity above 0, since velocity 0 acts as a
				// note-off. The key is masked to 0-127.
				PatchEntry entry = (PatchEntry) this.patchTable.get((long) patchIds[channel]);
				if (entry == null) {
					entry = new PatchEntry(patchIds[channel]);
					this.patchTable.put(entry, (long) patchIds[channel]);
				}
				entry.notes[first] = 1;
			}
			reader.readDelta(track);
			reader.saveTrack(track);
		}
	}

	void clearPatchTable() {
		// Frees the table so the next buildPatchTable walks the file again.
		this.patchTable = null;
	}
}
