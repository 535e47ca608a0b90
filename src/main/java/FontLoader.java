/**
 * Builds a ClippedSprite font once EntityRenderer2.unpackArchive succeeds, passing the metrics
 * bytes together with the shared sprite arrays (offsets, sizes, palette, pixels).
 * SpriteBuffers.reset runs whether or not the metrics file was found.
 */
public class FontLoader {
	/**
	 * Builds a font from sprite group/file of the sprite archive (the glyphs) and the same
	 * group/file of the font archive (the metrics). Returns null while either is not available.
	 */
	public static ClippedSprite load(ArchiveIndex sprites, ArchiveIndex fonts, int group, int file, byte guard) {
		if (!EntityRenderer2.unpackArchive(sprites, group, file, 0)) {
			return null;
		}
		byte[] metrics = fonts.getFile(group, file, (byte) 0);
		ClippedSprite font = null;
		if (metrics != null) {
			font = new ClippedSprite(metrics, MapRegionLoader.tileSettings, ClientUtils.indexBuffer, Widget.spriteWidths,
					LoadState.spriteHeights, IdComparator.cachedIds, MixerThread.buffers);
		}
		SpriteBuffers.reset((byte) 0);
		return font;
	}
}
