/**
 * Texture provider of the 3D rasterizer: the texture definitions of group 0 of the texture
 * archive, built on demand from the sprite archive, at most capacity of them holding pixels at a
 * time (least recently used released first).
 */
public class MixerChannel {

	static int[] blendedLightness;
	static EntityCache defaultCache;
	static int[] titleBuffer;

	TextureSprite[] textures;
	ArchiveIndex spriteArchive;
	int capacity;
	int remaining;
	double brightness;
	int size;
	int[] recent;
	int recentCount;

	MixerChannel(ArchiveIndex textureArchive, ArchiveIndex spriteArchive, int capacity, double brightness, int size) {
		this.spriteArchive = spriteArchive;
		this.capacity = capacity;
		this.remaining = capacity;
		this.brightness = brightness;
		this.size = size;
		int[] ids = textureArchive.fileIdTable[0];
		int maxId = -1;
		if (ids != null) {
			for (int i = 0; i < ids.length; ++i) {
				if (ids[i] > maxId) {
					maxId = ids[i];
				}
			}
		}
		this.textures = new TextureSprite[maxId + 1];
		this.recent = new int[capacity];
		if (ids != null) {
			for (int i = 0; i < ids.length; ++i) {
				byte[] data = textureArchive.getFile(0, ids[i], (byte) 0);
				if (data != null) {
					this.textures[ids[i]] = new TextureSprite(new PacketBuffer(data));
				}
			}
		}
	}

	/**
	 * Returns the pixels of a texture, building them when needed, or null while its sprites are
	 * not yet available.
	 */
	int[] getPixels(int id) {
		TextureSprite texture = id >= 0 && id < this.textures.length ? this.textures[id] : null;
		if (texture == null) {
			return null;
		}
		if (texture.pixels != null) {
			return texture.pixels;
		}
		if (!texture.loadTexture(this.brightness, this.size, this.spriteArchive)) {
			return null;
		}
		if (this.remaining == 0) {
			TextureSprite oldest = this.textures[this.recent[0]];
			if (oldest != null) {
				oldest.release();
			}
			System.arraycopy(this.recent, 1, this.recent, 0, this.recentCount - 1);
			--this.recentCount;
		} else {
			--this.remaining;
		}
		this.recent[this.recentCount++] = id;
		return texture.pixels;
	}

	int getAverageColor(int id, int guard) {
		TextureSprite texture = id >= 0 && id < this.textures.length ? this.textures[id] : null;
		return texture != null ? texture.sourceId : 0;
	}

	void setBrightness(double brightness) {
		this.brightness = brightness;
		clearTextures(0);
	}

	/**
	 * Releases the pixels of every texture; they are built again on their next use.
	 */
	void clearTextures(int guard) {
		for (int i = 0; i < this.textures.length; ++i) {
			if (this.textures[i] != null) {
				this.textures[i].release();
			}
		}
		this.recentCount = 0;
		this.remaining = this.capacity;
	}

	/**
	 * Scrolls every texture that has an animation mode by the elapsed ticks.
	 */
	void animate(int ticks, int guard) {
		for (int i = 0; i < this.textures.length; ++i) {
			TextureSprite texture = this.textures[i];
			if (texture != null && texture.mode != 0 && texture.pixels != null) {
				texture.scroll(ticks);
				texture.dirty = false;
			}
		}
	}

	/**
	 * Called once the first player update after login has been read.
	 */
	static void reset(boolean dynamic, byte guard) {
		// TODO(issue 7): start the region rebuild for the static (or, with dynamic, the instanced) map.
	}

	/**
	 * Number of bits needed to hold value (0 for 0).
	 */
	static int bitLength(int value, int guard) {
		int bits = 0;
		while (value > 0) {
			++bits;
			value >>>= 1;
		}
		return bits;
	}
}
