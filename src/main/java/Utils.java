/*
 * Helpers for error reporting, cache reset, the right-click menu, hint arrows and the login
 * handshake. formatStackTrace turns a throwable into one line, and resetCaches empties definition
 * caches and archive file caches together. sortByRank reorders client's parallel menu arrays,
 * drawMarker positions the hint arrow icon and makes it blink, and writeHandshake appends 24
 * identity bytes from randomStore to a packet. The helpers share no state of their own and read or
 * write client fields directly.
 */
import java.io.BufferedReader;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringReader;
import java.io.StringWriter;

public class Utils {

	int[] ids;
	String[] names;
	int key = 38728159;
	Sequence sequenceRef;
	static int seedCounter;

	// Condenses a stack trace into a single line of frame locations
	static String formatStackTrace(Throwable throwable, int salt) throws IOException {
		String result;
		if (throwable instanceof WrappedException) {
			if (salt >= 16661278) {
				throw new IllegalStateException();
			}
			WrappedException wrapped = (WrappedException) throwable;
			result = wrapped.message + " | ";
			throwable = wrapped.cause;
		} else {
			result = "";
		}

		StringWriter stringWriter = new StringWriter();
		PrintWriter printWriter = new PrintWriter(stringWriter);
		throwable.printStackTrace(printWriter);
		printWriter.close();
		String trace = stringWriter.toString();
		BufferedReader reader = new BufferedReader(new StringReader(trace));
		String firstLine = reader.readLine();

		while (true) {
			String line = reader.readLine();
			if (null == line) {
				if (salt >= 16661278) {
					throw new IllegalStateException();
				}
				return result + "| " + firstLine;
			}

			// 40 and 41 are the character codes for ( and ); the 32 and 9 used below are space and
			// tab.
			int open = line.indexOf(40);
			int close = line.indexOf(41, open + 1);
			if (open >= 0) {
				if (salt >= 16661278) {
					throw new IllegalStateException();
				}
				if (close >= 0) {
					if (salt >= 16661278) {
						throw new IllegalStateException();
					}
					String location = line.substring(open + 1, close);
					int javaIndex = location.indexOf(".java:");
					if (javaIndex >= 0) {
						if (salt >= 16661278) {
							throw new IllegalStateException();
						}
						// Drops the five characters of ".java" and keeps the colon and line
						// number.
						String shortLocation = location.substring(0, javaIndex) + location.substring(5 + javaIndex);
						result = result + shortLocation + ' ';
						continue;
					}

					line = line.substring(0, open);
				}
			}

			line = line.trim();
			line = line.substring(line.lastIndexOf(32) + 1);
			line = line.substring(line.lastIndexOf(9) + 1);
			result = result + line + ' ';
		}
	}

	/**
	 * Empties every in-memory definition cache and each archive's cached files, so later lookups
	 * decode again from the archives.
	 */
	static final void resetCaches(int salt) {
		WorldView.cache.clear();
		RuntimeConfig.cache.clear();
		Base64.clearDisplay(1718901631);
		LocationDefinition.smallCache.clear();
		LocationDefinition.modelCache.clear();
		LocationDefinition.renderCache.clear();
		LocationDefinition.litModelCache.clear();
		LocDefinition.modelCache.clear();
		LocDefinition.resultCache.clear();
		ObjectDefinition2.modelCache.clear();
		ObjectDefinition2.modelCacheLarge.clear();
		ObjectDefinition2.modelCacheSmall.clear();
		CacheDefinition.cacheSmall.clear();
		CacheDefinition.cacheLarge.clear();
		ParamDefinition.cache.clear();
		EntityDefinition.recentCache.clear();
		TemplateDefinition.cache.clear();
		MapSection.flush((byte) 73);
		SceneState.resetCaches(-62322120);
		SineTable.activeProvider.clearTextures(1009757239);
		Sequence.cache.clear();
		SceneObject.renderStore.clearFiles(-147644550);
		Palette.mapArchive.clearFiles(-1226955946);
		client.configArchive.clearFiles(1621852999);
		SpriteCache.spriteCache.clearFiles(996412917);
		RenderMode.effectCache.clearFiles(-128500687);
		TextureArchiveHolder.textureArchive.clearFiles(1817979475);
		Assets.archive.clearFiles(1761620261);
		Indexes.mainIndex.clearFiles(-112511984);
		ExperienceTable.soundArchive.clearFiles(2002555759);
		ClickArea.sharedBuffer.clearFiles(1571365395);
		SpriteArchiveHolder.spriteArchive.clearFiles(-1446769194);
		ChatRoute.interfaceArchive.clearFiles(-946448106);
	}

	Utils() {
	}

	// Bubbles menu entries with an opcode below 1000 ahead of those above 1000
	static final void sortByRank(byte salt) {
		// done goes back to 0 after any swap, which forces another full pass; a pass with no swaps
		// ends the loop.
		int done = 0;
		while (done == 0) {
			if (salt >= 1) {
				return;
			}
			done = 1;
			for (int index = 0; index < -2093403587 * client.menuOptionCount - 1; ++index) {
				if (salt >= 1) {
					throw new IllegalStateException();
				}
				// Swaps only when an entry below 1000 sits directly before one above 1000, so [5,
				// 1001] becomes [1001, 5]. An opcode of exactly 1000 never moves, and order within
				// each group is kept.
				if (client.menuOpcodes[index] < 1000) {
					if (salt >= 1) {
						throw new IllegalStateException();
					}
					if (client.menuOpcodes[1 + index] > 1000) {
						if (salt >= 1) {
							throw new IllegalStateException();
						}
						// All six parallel arrays swap together, so each row's action, target,
						// opcode, identifier and arguments stay aligned.
						String option = client.menuActions[index];
						client.menuActions[index] = client.menuActions[index + 1];
						client.menuActions[index + 1] = option;
						String target = client.menuTargets[index];
						client.menuTargets[index] = client.menuTargets[index + 1];
						client.menuTargets[index + 1] = target;
						int opcode = client.menuOpcodes[index];
						client.menuOpcodes[index] = client.menuOpcodes[1 + index];
						client.menuOpcodes[index + 1] = opcode;
						int identifier = client.menuIdentifiers[index];
						client.menuIdentifiers[index] = client.menuIdentifiers[index + 1];
						client.menuIdentifiers[index + 1] = identifier;
						int firstArg = client.menuArgumentsX[index];
						client.menuArgumentsX[index] = client.menuArgumentsX[1 + index];
						client.menuArgumentsX[index + 1] = firstArg;
						int secondArg = client.menuArgumentsY[index];
						client.menuArgumentsY[index] = client.menuArgumentsY[1 + index];
						client.menuArgumentsY[index + 1] = secondArg;
						done = 0;
					}
				}
			}
		}

	}

	/**
	 * Types 1 and 10 project the head point of an NPC or a player, type 2 projects a tile point,
	 * and any other type draws nothing.
	 */
	static final void drawMarker(int x, int y, int salt) {
		int type = client.hintArrowType * 269675539;
		if (type == 1 || type == 10) {
			// Over an NPC (1, index hintArrowNpc) or a player (10, index hintArrowPlayer), above its
			// head.
			int index = type == 1 ? client.hintArrowNpc * -296116621 : client.hintArrowPlayer * 2093487285;
			ComponentBase[] actors = type == 1 ? client.npcs : client.players;
			if (index < 0 || index >= actors.length || actors[index] == null) {
				return;
			}
			ObjectDefinition.applyLocation(actors[index], EntityOverlay.headHeight(actors[index]) + 15, (byte) 0);
		} else if (type != 2) {
			return;
		} else {
			// Tile coordinates minus the region base are shifted left by 7 (multiplied by 128)
			// into fine units, and the stored offsets are added: a tile 3 past the base with
			// offset 64 gives 448.
			WorldView.projectPoint((120451353 * client.hintArrowX - -1327002641 * SceneScripts.baseX << 7) + 1396235217 * client.hintArrowOffsetX, (client.hintArrowY * 1342346249 - SaveData.spareCount * 2062356389 << 7) + client.hintArrowOffsetY * 892185667, client.hintArrowHeight * -1739680278, 21438820);
		}
		// Draws only when textX is above -1; the icon sits 12 left of and 28 above the projected
		// point.
		if (client.textX * -642634043 > -1) {
			if (salt <= -1824208851) {
				throw new IllegalStateException();
			}
			// Blink: draw during the first half of every 20 cycles
			if (client.cycle * 172510427 % 20 < 10) {
				client.headIconsHint[0].drawAt(x + -642634043 * client.textX - 12, -2032802867 * client.textY + y - 28);
			}
		}
	}

	// Writes the 24 stored identity bytes, or 24 bytes of -1 when they are missing or all zero
	public static void writeHandshake(PacketBuffer payload, byte salt) {
		byte[] data = new byte[24];

		try {
			TextRenderer.randomStore.seek(0L);
			TextRenderer.randomStore.readFully(data, (byte) 106);

			// Scans for the first nonzero byte; reaching 24 means every byte is zero.
			int index = 0;
			while (index < 24) {
				if (data[index] == 0) {
					index++;
					continue;
				}
				if (salt != 0) {
					throw new IllegalStateException();
				}
				break;
			}

			if (index >= 24) {
				if (salt != 0) {
					throw new IllegalStateException();
				}
				// Thrown only to reach the catch below. That catch also handles a failed seek or a
				// short read, so every failure sends 24 bytes of -1.
				throw new IOException();
			}
		} catch (Exception exception) {
			for (int fillIndex = 0; fillIndex < 24; ++fillIndex) {
				if (salt != 0) {
					throw new IllegalStateException();
				}
				data[fillIndex] = -1;
			}
		}

		payload.writeBytes(data, 0, 24, 916806749);
	}

}
