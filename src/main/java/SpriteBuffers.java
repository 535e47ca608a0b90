/**
 * Releases the shared sprite decode tables once a caller has copied what it needs from them.
 */
public class SpriteBuffers {
	/**
	 * Drops the static references to the offset, width, height, pixel and palette tables, so those
	 * arrays can be garbage collected once no caller still holds them.
	 */
	static void reset(byte guard) {
		MapRegionLoader.tileSettings = null;
		ClientUtils.indexBuffer = null;
		Widget.spriteWidths = null;
		LoadState.spriteHeights = null;
		IdComparator.cachedIds = null;
		MixerThread.buffers = null;
	}
}
