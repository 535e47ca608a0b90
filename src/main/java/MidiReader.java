/**
 * Reads a standard MIDI file track by track for MidiSynth. Each track keeps its read offset
 * (-1 once ended), running status and the tick of its next event. Times are in microseconds
 * times the division (ticks per quarter note), so one second is 1000000 * division.
 */
public class MidiReader {

	/**
	 * The whole file. Every read goes through the shared cursor position, so only one track can be
	 * read at a time. seekTrack and saveTrack move a track's cursor and running status in and out.
	 */
	byte[] data;
	int division;
	int[] trackStarts;
	int[] trackEnds;
	int[] trackPositions;
	/**
	 * All per-track state is indexed by track. trackPositions holds -1 once a track has ended, and
	 * trackTicks is the absolute tick of the track's next event, already summed from its deltas.
	 */
	int[] runningStatus;
	int[] trackTicks;
	int position;
	int status;
	/**
	 * Added to every time tickToTime returns. rewind sets it so that a restarted song keeps
	 * counting up.
	 */
	long loopTime;
	/**
	 * Parallel arrays sorted by tick; only the first tempoCount entries are valid.
	 */
	int[] tempoTicks;
	int[] tempos;
	int tempoCount;

	void load(byte[] midi) {
		this.data = midi;
		this.position = 4;
		// Bytes 4..7 hold the header length and bytes 10..13 hold the track count and division.
		// Jumping to 8 plus the length skips any header bytes past those.
		int headerLength = this.readInt();
		this.position = 10;
		int tracks = this.readShort();
		this.division = this.readShort();
		this.position = 8 + headerLength;
		this.trackStarts = new int[tracks];
		this.trackEnds = new int[tracks];
		// track advances only on a track chunk, so the loop ends after that many track chunks,
		// whatever other chunks sit between them.
		for (int track = 0; track < tracks;) {
			int chunk = this.readInt();
			int length = this.readInt();
			// Chunks other than "MTrk" are skipped.
			if (chunk == 0x4d54726b) {
				this.trackStarts[track] = this.position;
				this.trackEnds[track] = this.position + length;
				track++;
			}
			this.position += length;
		}
		this.trackPositions = new int[tracks];
		this.runningStatus = new int[tracks];
		this.trackTicks = new int[tracks];
		// readTempoMap moves position through every track, so the track cursors are set only
		// afterwards.
		this.readTempoMap();
		// The first deltas are read by the caller (MidiSynth.start).
		this.loopTime = 0L;
		for (int track = 0; track < tracks; track++) {
			this.trackPositions[track] = this.trackStarts[track];
		}
	}

	/**
	 * Collects every tempo change (meta event 0x51) of all tracks, ordered by tick.
	 */
	void readTempoMap() {
		this.tempoTicks = new int[16];
		this.tempos = new int[16];
		this.tempoCount = 0;
		for (int track = 0; track < this.trackStarts.length; track++) {
			this.position = this.trackStarts[track];
			int tick = 0;
			// A local running byte is used instead of status, so the tempo scan leaves the
			// playback state untouched; it still moves position.
			int running = 0;
			while (this.position < this.trackEnds[track]) {
				tick += this.readVarInt();
				int value = this.data[this.position] & 0xff;
				if (value >= 0x80) {
					this.position++;
				} else {
					value = running;
				}
				if (value == 0xff) {
					int type = this.data[this.position++] & 0xff;
					int length = this.readVarInt();
					// End of track stops this track's scan even if bytes remain before its chunk
					// end.
					if (type == 0x2f) {
						break;
					}
					if (type == 0x51 && length >= 3) {
						// The three data bytes form a big-endian microseconds-per-quarter value;
						// for example 07 A1 20 gives 500000.
						this.addTempo(tick, (this.data[this.position] & 0xff) << 16 | (this.data[this.position + 1] & 0xff) << 8 | this.data[this.position + 2] & 0xff);
					}
					this.position += length;
					running = 0;
				} else if (value == 0xf0 || value == 0xf7) {
					this.position += this.readVarInt();
					running = 0;
				} else if (value >= 0x80 && value < 0xf0) {
					running = value;
					// Program change and channel pressure carry one data byte and the others carry
					// two. Under running status the first data byte was not consumed yet, so this
					// step covers it too.
					this.position += (value & 0xf0) == 0xc0 || (value & 0xf0) == 0xd0 ? 1 : 2;
				} else {
					// A data byte with no running status, or a status from 0xF1 to 0xFE, cannot be
					// sized, so the rest of this track is left unscanned.
					break;
				}
			}
		}
	}

	void addTempo(int tick, int tempo) {
		// Full arrays double in size. They start at 16, so the doubled length is never 0.
		if (this.tempoCount == this.tempoTicks.length) {
			this.tempoTicks = java.util.Arrays.copyOf(this.tempoTicks, this.tempoCount * 2);
			this.tempos = java.util.Arrays.copyOf(this.tempos, this.tempoCount * 2);
		}
		// Example: with ticks [0, 960], a change at 480 shifts 960 up one slot and gives [0, 480,
		// 960].
		int index = this.tempoCount++;
		// Insertion keeps the list ordered; equal ticks keep their file order.
		while (index > 0 && this.tempoTicks[index - 1] > tick) {
			this.tempoTicks[index] = this.tempoTicks[index - 1];
			this.tempos[index] = this.tempos[index - 1];
			index--;
		}
		this.tempoTicks[index] = tick;
		this.tempos[index] = tempo;
	}

	int trackCount() {
		return this.trackStarts.length;
	}

	void seekTrack(int track) {
		this.position = this.trackPositions[track];
		this.status = this.runningStatus[track];
	}

	void saveTrack(int track) {
		this.trackPositions[track] = this.position;
		this.runningStatus[track] = this.status;
	}

	void readDelta(int track) {
		// Deltas accumulate, so trackTicks is the absolute tick. The delta is read at position, so
		// the track must have been seeked first.
		this.trackTicks[track] += this.readVarInt();
	}

	/**
	 * Reads the next event of the current track. A channel message returns status | data1 << 8 |
	 * data2 << 16; meta and system-exclusive events are skipped and return 0; the end of the
	 * track returns 1.
	 */
	int readMessage(int track) {
		if (this.position >= this.trackEnds[track]) {
			// Running past the chunk end counts as end of track, as does meta type 0x2f below.
			return 1;
		}
		int value = this.data[this.position] & 0xff;
		if (value >= 0x80) {
			this.position++;
		} else {
			// Under running status this byte is the first data byte, so it is left in place for
			// the read below.
			value = this.status;
		}
		if (value == 0xff) {
			int type = this.data[this.position++] & 0xff;
			int length = this.readVarInt();
			this.position += length;
			this.status = 0;
			return type == 0x2f ? 1 : 0;
		}
		if (value == 0xf0 || value == 0xf7) {
			this.position += this.readVarInt();
			this.status = 0;
			return 0;
		}
		if (value < 0x80 || value > 0xef) {
			// No running status to reuse, or a real-time byte: the track cannot go on.
			return 1;
		}
		this.status = value;
		// Example: note on 0x90 with key 60 and velocity 100 returns 0x90 | 60 << 8 | 100 << 16 =
		// 0x643C90.
		int first = this.data[this.position++] & 0x7f;
		int second = 0;
		int command = value & 0xf0;
		if (command != 0xc0 && command != 0xd0) {
			second = this.data[this.position++] & 0x7f;
		}
		return value | first << 8 | second << 16;
	}

	void endTrack() {
		// Only the cursor changes. saveTrack must follow so that -1 reaches trackPositions, which
		// is where allTracksEnded and nextTrack look.
		this.position = -1;
	}

	boolean allTracksEnded() {
		for (int track = 0; track < this.trackPositions.length; track++) {
			if (this.trackPositions[track] >= 0) {
				return false;
			}
		}
		return true;
	}

	/**
	 * The live track whose next event comes first (the lowest index on a tie).
	 */
	int nextTrack() {
		// best stays -1 when every track has ended.
		int best = -1;
		for (int track = 0; track < this.trackPositions.length; track++) {
			if (this.trackPositions[track] >= 0 && (best < 0 || this.trackTicks[track] < this.trackTicks[best])) {
				best = track;
			}
		}
		return best;
	}

	/**
	 * Sum of ticks times the tempo in force (500000 microseconds per quarter note until the first
	 * change), plus the time at which the song was last rewound.
	 */
	long tickToTime(int tick) {
		long time = 0L;
		int lastTick = 0;
		int tempo = 500000;
		// The test is strict, so a change at exactly tick plays no part in that tick's time.
		// Example with division 480: a change to 250000 at tick 960 gives tick 1440 the value 960
		// * 500000 + 480 * 250000 = 600000000, which is 1.25 s.
		for (int index = 0; index < this.tempoCount && this.tempoTicks[index] < tick; index++) {
			// Products are taken in long, because ticks times tempo quickly passes the int range.
			time += (long) (this.tempoTicks[index] - lastTick) * (long) tempo;
			lastTick = this.tempoTicks[index];
			tempo = this.tempos[index];
		}
		return this.loopTime + time + (long) (tick - lastTick) * (long) tempo;
	}

	/**
	 * Restarts every track from its first event. Times go on from the given one, so a looping
	 * song keeps a rising clock.
	 */
	void rewind(long time) {
		this.loopTime = time;
		for (int track = 0; track < this.trackStarts.length; track++) {
			this.trackPositions[track] = this.trackStarts[track];
			this.runningStatus[track] = 0;
			this.trackTicks[track] = 0;
			// Reading each first delta here leaves every track, ended ones included, ready for
			// nextTrack.
			this.seekTrack(track);
			this.readDelta(track);
			this.saveTrack(track);
		}
	}

	void clear() {
		// isLoaded reports false until the next load.
		this.data = null;
		this.trackStarts = null;
		this.trackEnds = null;
		this.trackPositions = null;
		this.runningStatus = null;
		this.trackTicks = null;
		this.tempoTicks = null;
		this.tempos = null;
		this.tempoCount = 0;
	}

	boolean isLoaded() {
		return this.data != null;
	}

	int readVarInt() {
		int value = 0;
		int part;
		do {
			// part is a signed byte, so a set top bit reads as negative and means another byte
			// follows; 0x81 0x00 gives 128.
			part = this.data[this.position++];
			value = value << 7 | part & 0x7f;
		} while (part < 0);
		return value;
	}

	int readInt() {
		// Big-endian: the cursor moves first and the bytes are read back behind it.
		this.position += 4;
		return (this.data[this.position - 4] & 0xff) << 24 | (this.data[this.position - 3] & 0xff) << 16 | (this.data[this.position - 2] & 0xff) << 8 | this.data[this.position - 1] & 0xff;
	}

	int readShort() {
		this.position += 2;
		return (this.data[this.position - 2] & 0xff) << 8 | this.data[this.position - 1] & 0xff;
	}
}
