/**
 * Holds one static 32768-int array; GameClock.openTitleScreen replaces it with a new one.
 */
public class FireBuffer {
	/** Heat of each cell of the 128 by 256 flame field, 0..255. */
	static int[] slotIndices = new int[32768];
}
