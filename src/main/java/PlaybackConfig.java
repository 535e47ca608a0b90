/**
 * Holds the tag passed with the pending music request (AdaptivePacer.configure).
 */
public class PlaybackConfig {

	/**
	 * Static, so only one pending request's tag is held at a time.
	 */
	static int tag;
}
