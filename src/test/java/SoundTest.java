/*
 * Decodes synthesized sound effects, a music track played through the MIDI synth, and a compressed
 * sample from the archives that Content.build produces. Each result is checked by measuring its
 * pitch from rising zero crossings and its loudness from the largest absolute sample. setUp builds
 * the shared data set once and configures audio at 22050 Hz, and every pitch figure below assumes
 * that rate. The world test drives the same sound path through a WorldTest world and fed packets,
 * so it relies on the static archive fields that WorldTest.enter sets.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import server.Content;
import server.DataSet;

/** Sound effects, music and compressed samples, decoded from the stand-in's data. */
class SoundTest {

	/**
	 * Built once for the class and shared by every test; each test decodes its archives from it
	 * afresh.
	 */
	static DataSet data;

	@BeforeAll
	static void setUp() {
		data = Content.build();
		// Sets the 22050 Hz output rate before any sample is decoded, so the sample lengths and
		// pitches measured below hold at that rate.
		TextEncoder.configureAudio(22050, false, 2, (byte) 0);
	}

	/** The frequency of a tone from its rising zero crossings. */
	static double pitch(int[] samples, int from, int to, int rate) {
		// first and last hold the indices of the first and last rising crossings, and crossings
		// counts the whole periods between them.
		int first = -1;
		int last = -1;
		int crossings = 0;
		for (int i = from + 1; i < to; i++) {
			// A rising crossing is a step from a negative sample to zero or above.
			if (samples[i - 1] < 0 && samples[i] >= 0) {
				if (first < 0) {
					first = i;
				} else {
					crossings++;
				}
				last = i;
			}
		}
		// Divides the periods by the time they span. For example, 66 periods between crossings
		// 3341 samples apart at 22050 Hz give 66 * 22050 / 3341, about 435.5 Hz. With no rising
		// crossing, last - first is 0 and the result is NaN.
		return crossings * (double) rate / (last - first);
	}

	/**
	 * Sign-extends the 8-bit samples to ints, so effects and decoded samples can be measured by
	 * the same helpers as the synth's int output.
	 */
	static int[] widen(byte[] samples) {
		int[] wide = new int[samples.length];
		for (int i = 0; i < samples.length; i++) {
			wide[i] = samples[i];
		}
		return wide;
	}

	static int peak(int[] samples, int from, int to) {
		int peak = 0;
		// Returns the largest absolute value in [from, to), or 0 for an empty range.
		for (int i = from; i < to; i++) {
			peak = Math.max(peak, Math.abs(samples[i]));
		}
		return peak;
	}

	@Test
	void synthesizesTheEnvelopeThroughTheFilter() {
		int[] chime = widen(SoundEffect.load(WorldTest.archive(data, 4), 0, 0).toSample().samples);
		// 400 ms at 22050 Hz is 22050 * 400 / 1000 = 8820 samples.
		assertEquals(22050 * 400 / 1000, chime.length);
		assertEquals(660, pitch(chime, 0, chime.length, 22050), 5);
		// The volume rises to its peak at 4000 / 65536 of the length, then falls to nothing.
		int rise = chime.length * 4000 / 65536;
		// With 8820 samples, rise = 8820 * 4000 / 65536 = 538. The first quarter of the rise must
		// be under half of the peak within 50 samples of it.
		assertTrue(peak(chime, 0, rise / 4) < peak(chime, rise - 50, rise + 50) / 2);
		assertTrue(peak(chime, chime.length - 100, chime.length) < 4);
		// The resonance below the tone changes its level: without the filter the peak differs.
		byte[] plain = server.SoundContent.effect(660, new int[] {0, 0, 4000, 32768, 65535, 0}, 400, false, 0, 0);
		int[] unfiltered = widen(new SoundEffect(new PacketBuffer(plain)).toSample().samples);
		int filteredPeak = peak(chime, 0, chime.length);
		int plainPeak = peak(unfiltered, 0, unfiltered.length);
		assertTrue(Math.abs(filteredPeak - plainPeak) > 4, filteredPeak + " vs " + plainPeak);
	}

	/** A second of the synth's output, in the 256-sample blocks the mixer asks for. */
	static int[] render(MidiSynth synth) {
		// One second at 22050 Hz. Because 22050 is not a multiple of 256, the last block is 22050
		// - 86 * 256 = 34 samples long.
		int[] out = new int[22050];
		for (int block = 0; block < out.length; block += 256) {
			synth.fillSamples(out, block, Math.min(256, out.length - block));
		}
		return out;
	}

	@Test
	void rendersTheTracksNotesFromThePatch() {
		MidiSynth synth = new MidiSynth();
		MusicTrack track = MusicTrack.load(WorldTest.archive(data, 6), 0, 0);
		ModelCache samples = new ModelCache(WorldTest.archive(data, 4), WorldTest.archive(data, 14));
		ByteArray patches = WorldTest.archive(data, 15);
		int calls = 0;
		// prepareNotes is polled until it returns true. The 100-call limit fails the test rather
		// than letting it loop forever.
		while (!synth.prepareNotes(track, patches, samples, 22050, (byte) 14)) {
			assertTrue(++calls < 100);
		}
		synth.setMasterVolume(255, 0);
		synth.start(track, false, 0);
		// The arpeggio's quarter notes last 0.25 s: key 60 at the note's own 262 Hz, then key 64.
		int[] out = render(synth);
		// Samples 500 to 5000 fall inside the first quarter note, which is 5512 samples long, and
		// skip its onset.
		assertEquals(262, pitch(out, 500, 5000, 22050), 4);
		// Four semitones up, 262 * 2^(4/12) is about 330 Hz, measured inside the second quarter
		// note.
		assertEquals(262 * Math.pow(2, 4 / 12.0), pitch(out, 6000, 10500, 22050), 5);
		assertTrue(peak(out, 500, 5000) > 100000);
		// Released notes fade out: a second after the 30-second track, nothing sounds.
		for (int second = 1; second < 31; second++) {
			// Renders seconds 1 to 30, so out ends as the 31st second and only its second half is
			// checked.
			out = render(synth);
		}
		assertEquals(0, peak(out, 11025, 22050));
	}

	@Test
	void theWorldsAreaSoundPlaysAtTheSoundVolumeAndItsTrackStarts() throws Exception {
		WorldTest world = new WorldTest();
		world.enter();
		// Installs the synth and the archives from which the client's music code loads tracks,
		// patches and samples.
		MidiSynth synth = ClanMember.synth = new MidiSynth();
		ClanMember.mediaArchive = WorldTest.archive(15);
		ClanMember.sceneArchive = WorldTest.archive(14);
		ClanMember.textureArchive = WorldTest.archive(4);
		// The first world tick queues the chime on the player's tile (246) and names the game
		// track (122); the next client ticks play the one and load and start the other.
		world.worldTick();
		// One area sound is queued after the world tick; five client cycles play it and empty the
		// queue.
		assertEquals(1, client.soundCount * 1381441393);
		for (int tick = 0; tick < 5; tick++) {
			client.cycle();
		}
		assertEquals(0, client.soundCount * 1381441393);
		RenderBuffer chime = (RenderBuffer) ClickArea.sharedSprite.listeners.first();
		// At the default sound volume the chime's target is 127 << 8 = 32512.
		assertEquals(127 << 8, chime.targetVolume);
		assertEquals(0, ClanMember.playbackState * -857641171);
		// The synth still has events, so the named track was loaded and started.
		assertTrue(synth.hasMoreEvents(0));
		// At sound volume 0 (varp 21 set to 4) a queued sound is dropped unheard.
		WorldTest.feed(PacketReader.VARP_SMALL, new byte[] {0, 21, 4});
		WorldTest.feed(246, new byte[] {0, 0, 0, 5 << 4 | 1, 0});
		client.cycle();
		assertEquals(0, client.soundCount * 1381441393);
		// The mixer's last listener is still the first chime, so the dropped sound added none.
		assertEquals(chime, ClickArea.sharedSprite.listeners.last());
		// No track (65535) stops the music.
		WorldTest.feed(PacketReader.PLAY_TRACK, new byte[] {-1, -1});
		client.cycle();
		// Once the track is stopped, the synth reports no further events.
		assertTrue(!synth.hasMoreEvents(0));
	}

	@Test
	void decodesTheCompressedSampleToItsTone() {
		// Decodes sample 1. Its sampleCount reads 22050 while its samples array holds 11025
		// entries, and the pitch is measured at 22050 Hz over that array.
		SampleData tone = new ModelCache(WorldTest.archive(data, 4), WorldTest.archive(data, 14)).loadModelTwo(1, null, 1000000000);
		assertEquals(22050, tone.sampleCount);
		int[] samples = widen(tone.samples);
		assertEquals(11025, samples.length);
		assertEquals(440, pitch(samples, 1000, 10000, 22050), 3);
		// The tone was made at half of full scale: about 64 of the 8-bit 128.
		assertEquals(64, peak(samples, 1000, 10000), 12);
	}
}
