public class MapState {
	/** Reset to 0 with the other load counters when the world is unloaded. */
	static int regionCount;
}
