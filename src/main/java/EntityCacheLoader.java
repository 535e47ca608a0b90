/**
 * Copies a decoded sprite group/file out of shared static arrays into separate EntityCache
 * objects. Once EntityRenderer2.unpackArchive succeeds, load reads the sprite count, frame size,
 * per-sprite offsets, sizes and pixel arrays, gives every sprite the same palette array, and calls
 * SpriteBuffers.reset before returning.
 */
public class EntityCacheLoader {
	/**
	 * One paletted sprite per entry of the group/file, sharing the decoded palette. Returns null
	 * while the file is not available.
	 */
	static EntityCache[] load(ArchiveIndex archive, int group, int file, int guard) {
		if (!EntityRenderer2.unpackArchive(archive, group, file, 0)) {
			return null;
		}
		EntityCache[] sprites = new EntityCache[SpriteMetrics.spriteCount * 1251470759];
		for (int i = 0; i < sprites.length; i++) {
			EntityCache sprite = sprites[i] = new EntityCache();
			sprite.maxWidth = ClientUtils.cacheVersion * 1175644279;
			sprite.maxHeight = ClientUtils.retryCount * -1627124423;
			sprite.offsetX = MapRegionLoader.tileSettings[i];
			sprite.offsetY = ClientUtils.indexBuffer[i];
			sprite.width = Widget.spriteWidths[i];
			sprite.height = LoadState.spriteHeights[i];
			sprite.palette = IdComparator.cachedIds;
			sprite.pixels = MixerThread.buffers[i];
		}
		SpriteBuffers.reset((byte) 0);
		return sprites;
	}
}
