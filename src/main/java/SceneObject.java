/**
 * Holds a placed object's tile position, rotation, id, type and linked renderable. decodeTileData
 * reads one tile's run of byte codes from a packet into MapRegionLoader's per-plane grids, or only
 * consumes those codes when x or y lies outside 0 to 103.
 */
public final class SceneObject {
	static ByteArray renderStore;
	int tileX;
	int tileY;
	public int objectRotation;
	public Renderable linkedEntity;
	int objectId;
	int objectType;

	SceneObject() {
		/* empty */
	}

	static final void decodeTileData(PacketBuffer packet, int plane, int x, int y, int baseX, int baseY, int shift,
			byte id) {
		if (x >= 0 && x < 104) {
			// id must be negative; a non-negative id makes these checks throw or return before
			// anything is stored.
			if(id>=0){
				throw new IllegalStateException();
			}
			if (y >= 0) {
				if(id>=0){
					throw new IllegalStateException();
				}
				if (y < 104) {
					if(id>=0){
						throw new IllegalStateException();
					}
					MapRegionLoader.tileFlags[plane][x][y] = (byte) 0;

					// Codes run until 0 or 1 ends the tile. Codes 2 to 49 set an overlay and read
					// one more byte, 50 to 81 set tileFlags to the code minus 49, and higher codes
					// store the code minus 81 in LongComparator.cachedBytes.
					for (;;) {
						int code = packet.readUnsignedByte(671475392);
						if (0 == code) {
							if (0 == plane) {
								if(id>=0){
									throw new IllegalStateException();
								}
								// no stored height: derive one from layered noise at the tile's world position
								int noiseX = x + 932731 + baseX;
								int noiseY = baseY + (y + 556238);
								int height = 35 + (int) ((LocationDefinition.bilinearInterpolate(45365 + noiseX, noiseY + 91923, 4, (byte) 43) - 128
										+ (LocationDefinition.bilinearInterpolate(noiseX + 10294, noiseY + 37821, 2, (byte) 8) - 128 >> 1)
										+ (LocationDefinition.bilinearInterpolate(noiseX, noiseY, 1, (byte) 25) - 128 >> 2)) * 0.3);
								// The noise height is clamped to 10..60 and stored as -height * 8,
								// so plane 0 heights range from -80 to -480; higher planes sit 240
								// below the plane beneath.
								if (height < 10) {
									height = 10;
								} else if (height > 60) {
									if(id>=0){
										throw new IllegalStateException();
									}
									height = 60;
								}
								MapRegionLoader.tileHeights[0][x][y] = -height * 8;
							} else {
								MapRegionLoader.tileHeights[plane][x][y] = MapRegionLoader.tileHeights[plane - 1][x][y] - 240;
							}
							return;
						}
						
						if (1 == code) {
							if(id>=0){
								return;
							}
							int height = packet.readUnsignedByte(652792415);
							// An explicit height byte of 1 counts as 0, and each unit is 8 height
							// steps; a byte of 5 stores -40 on plane 0, or 40 less than the plane
							// beneath on higher planes.
							if (height == 1) {
								if(id>=0){
									throw new IllegalStateException();
								}
								height = 0;
							}
							if (plane == 0) {
								if(id>=0){
									return;
								}
								MapRegionLoader.tileHeights[0][x][y] = -height * 8;
							} else {
								MapRegionLoader.tileHeights[plane][x][y] = MapRegionLoader.tileHeights[plane - 1][x][y] - height
										* 8;
							}
							return;
						}
						
						if (code <= 49) {
							if(id>=0){
								return;
							}
							MapRegionLoader.overlayIds[plane][x][y] = packet.readByte(292031881);
							// The overlay path is (code - 2) / 4 and the shape is (code - 2 +
							// shift) & 3; code 7 with shift 1 gives path 1 and shape 2.
							MapRegionLoader.overlayPaths[plane][x][y] = (byte) ((code - 2) / 4);
							MapRegionLoader.overlayShapes[plane][x][y] = (byte) (code - 2 + shift & 3);
							continue;
						}
						
						if (code <= 81) {
							if(id>=0){
								return;
							}
							MapRegionLoader.tileFlags[plane][x][y] = (byte) (code - 49);
						} else {
							LongComparator.cachedBytes[plane][x][y] = (byte) (code - 81);
						}
					}
				}
			}
		}
		// Out-of-range tiles still consume their codes so the packet stays aligned. Codes 1 to 49
		// skip the byte that follows, and a code of 0 or 1 ends the run.
		for (;;) {
			int code = packet.readUnsignedByte(816836595);
			if (0 == code) {
				if(id>=0){
					throw new IllegalStateException();
				}
				break;
			}

			if (code == 1) {
				if(id>=0){
					throw new IllegalStateException();
				}
				packet.readUnsignedByte(1986939295);
				break;
				
			}
			if (code <= 49) {
				if(id>=0){
					throw new IllegalStateException();
				}
				packet.readUnsignedByte(619190993);
			}
		}
	}
}
