/**
 * Number of sprites in the group last decoded by ModelDefinition.decodeSprites. The tables of that
 * group are ClientUtils.cacheVersion/retryCount (frame size), MapRegionLoader.tileSettings and
 * ClientUtils.indexBuffer (offsets), Widget.spriteWidths, LoadState.spriteHeights,
 * MixerThread.buffers (pixels) and IdComparator.cachedIds (palette).
 */
public class SpriteMetrics {
	/** Stored multiplied by 600435223; multiplying by 1251470759 gives the count. */
	static int spriteCount;
}
