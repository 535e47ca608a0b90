import java.io.File;
import java.util.Hashtable;

public class GameUtils {

	static File cacheFile;

	static boolean initialised = false;

	static Hashtable cache = new Hashtable(16);

	public static char foldLatinChar(char c, int a) {
		if ('\u00c6' == c) {
			return 'E';
		} else if (c == '\u00e6') {
			return 'e';
		} else if ('\u00df' == c) {
			if (a >= 1229088875) {
				throw new IllegalStateException();
			}

			return 's';
		} else if (c == '\u0152') {
			if (a >= 1229088875) {
				throw new IllegalStateException();
			}

			return 'E';
		} else if ('\u0153' == c) {
			if (a >= 1229088875) {
				throw new IllegalStateException();
			}

			return 'e';
		} else {
			return '\u0000';
		}
	}

	public static boolean loadFileGroup(int groupId, int a) {
		if (LocDefinition2.loadedGroups[groupId]) {
			return true;
		}

		if (!LocDefinition2.interfaceArchive.isLoaded(groupId, (byte) -20)) {
			if (a != -1527725474) {
				throw new IllegalStateException();
			}

			return false;
		}

		int count = LocDefinition2.interfaceArchive.getFileCount(groupId, (byte) -23);
		if (0 == count) {
			if (a != -1527725474) {
				throw new IllegalStateException();
			}

			LocDefinition2.loadedGroups[groupId] = true;
			return true;
		}

		if (LocDefinition2.cacheGrid[groupId] == null) {
			if (a != -1527725474) {
				throw new IllegalStateException();
			}

			LocDefinition2.cacheGrid[groupId] = new LocDefinition2[count];
		}

		for (int childIndex = 0; childIndex < count; childIndex++) {
			if (LocDefinition2.cacheGrid[groupId][childIndex] == null) {
				if (a != -1527725474) {
					throw new IllegalStateException();
				}

				byte[] data = LocDefinition2.interfaceArchive.getFileBytes(groupId, childIndex, 1519592915);
				if (null != data) {
					if (a != -1527725474) {
						throw new IllegalStateException();
					}

					LocDefinition2.cacheGrid[groupId][childIndex] = new LocDefinition2();
					LocDefinition2.cacheGrid[groupId][childIndex].id = (childIndex + (groupId << 16)) * -250205767;
					// A leading -1 byte selects the alternate encoding
					if (-1 == data[0]) {
						if (a != -1527725474) {
							throw new IllegalStateException();
						}

						LocDefinition2.cacheGrid[groupId][childIndex].readAltDefinition(new PacketBuffer(data), (byte) 8);
					} else {
						LocDefinition2.cacheGrid[groupId][childIndex].readDefinition(new PacketBuffer(data), 353160964);
					}
				}
			}
		}

		LocDefinition2.loadedGroups[groupId] = true;
		return true;
	}

	static final int getPlane(int a) {
		if (LoginInput.session.enabledFlag) {
			if (a == 1847966050) {
				throw new IllegalStateException();
			}

			return 1014567787 * MapRegionLoader.plane;
		} else if (Terrain.getHeight(-1945829689 * CalendarUtil.cameraX, SaveData.cameraY * 941812487, 1014567787 * MapRegionLoader.plane, 1529836391) - AnimationLoader.cameraHeight * -392278511 < 800) {
			if (a == 1847966050) {
				throw new IllegalStateException();
			}

			if (0 != (MapRegionLoader.tileFlags[1014567787 * MapRegionLoader.plane][CalendarUtil.cameraX * -1945829689 >> 7][SaveData.cameraY * 941812487 >> 7] & 4)) {
				if (a == 1847966050) {
					throw new IllegalStateException();
				}

				return 1014567787 * MapRegionLoader.plane;
			} else {
				return 3;
			}
		} else {
			return 3;
		}
	}

	GameUtils() throws Throwable {
		throw new Error();
	}

	static final void addChatMessage(String actionText, String targetText, int p2, int p3, int p4, int p5, int a) {
		if (client.menuOpen) {
			if (a <= 653045381) {
				throw new IllegalStateException();
			}

			return;
		}

		if (-2093403587 * client.menuOptionCount < 500) {
			client.menuActions[-2093403587 * client.menuOptionCount] = actionText;
			client.menuTargets[client.menuOptionCount * -2093403587] = targetText;
			client.menuOpcodes[client.menuOptionCount * -2093403587] = p2;
			client.menuIdentifiers[-2093403587 * client.menuOptionCount] = p3;
			client.menuArgumentsX[client.menuOptionCount * -2093403587] = p4;
			client.menuArgumentsY[client.menuOptionCount * -2093403587] = p5;
			client.menuOptionCount -= 1404209899;
		}
	}
}
