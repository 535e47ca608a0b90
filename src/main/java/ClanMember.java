/**
 * Holds the music player and its pending request. AdaptivePacer.configure (and
 * ChatRoute.playTrack) set playbackState to 1 with archive, slot (group),
 * TitleSpriteLoader.loadedCount (file), RenderTarget.volume and TitleSpriteLoader.loaded (loop);
 * a request with no archive only stops. Values are stored multiplied as the callers store them.
 */
public class ClanMember {

	/**
	 * Nonzero while a request waits; a multiplied 0 is still 0, so the zero test works on the
	 * stored value.
	 */
	static int playbackState;
	static ArchiveIndex archive;
	static int slot;
	static MidiSynth synth;
	/**
	 * Instruments (patches).
	 */
	static ArchiveIndex mediaArchive;
	/**
	 * Compressed instrument samples.
	 */
	static ArchiveIndex sceneArchive;
	/**
	 * Synthesized sound effects, also usable as instrument samples.
	 */
	static ArchiveIndex textureArchive;
	static MusicTrack pendingTrack;
	static ModelCache sampleLoader;

	/**
	 * Carries out the pending request, once per client tick: loads the track, then its patches and
	 * samples a budget at a time, then starts it at the pending volume.
	 */
	static void updateMusic(int guard) {
		// With no synth the request stays pending until one exists.
		if (playbackState * -857641171 == 0 || synth == null) {
			return;
		}
		if (archive == null) {
			// A request with no track stops the one playing.
			synth.reset(0);
			pendingTrack = null;
			playbackState = 0;
			return;
		}
		if (pendingTrack == null) {
			pendingTrack = MusicTrack.load(archive, slot * 954647727, TitleSpriteLoader.loadedCount * 674184859);
			// A track not yet available leaves the request pending, so the load is tried again
			// next tick.
			if (pendingTrack == null) {
				return;
			}
		}
		if (sampleLoader == null) {
			// Made once and reused for every later track.
			sampleLoader = new ModelCache(textureArchive, sceneArchive);
		}
		// prepareNotes is retried each tick with the same track until it returns true; only then
		// is the volume set and playback started.
		if (synth.prepareNotes(pendingTrack, mediaArchive, sampleLoader, 22050, (byte) 14)) {
			synth.setMasterVolume(RenderTarget.volume * -1463892923, 0);
			synth.start(pendingTrack, TitleSpriteLoader.loaded, 0);
			pendingTrack = null;
			// Clearing both makes the next tick return at the first check.
			playbackState = 0;
		}
	}
}
