/*
 * Keeps one table of integer settings and one of string settings, sized from two file counts in
 * LocDefinition.transformCache, and persists the slots that per-slot definition flags allow. The
 * constructor fills both tables and then calls load, which reads the stored file; setValue and
 * setString mark the store dirty, and saveIfDue calls save once enough time has passed since the
 * last write. The static helpers draw the login panel with its palette-blended side strips, send a
 * periodic output packet, place the camera from orbit angles, and locate or create random.dat.
 */
import java.awt.Graphics;
import java.io.EOFException;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

public class SettingsStore {

	/**
	 * Integer slots; -1 means unset, and save skips unset slots.
	 */
	int[] values;

	/**
	 * String slots; null means unset, and save skips null slots.
	 */
	String[] strings;

	/**
	 * Per-slot flag for values: only flagged slots are restored by load, written by save, mark the
	 * store dirty when set, and survive resetEntries.
	 */
	boolean[] enabled;

	/**
	 * The same rule as enabled, applied to strings.
	 */
	boolean[] stringEnabled;

	/**
	 * True once a persisted slot changes; cleared by load and save.
	 */
	boolean dirty;

	long lastSaveTime;

	static SharedEntry sharedEntry;

	static int tickCount;

	static int cameraFocusY;

	static int[] colorTable;

	/**
	 * Builds both tables from the file counts and takes each slot's flag from the matching
	 * template or floor definition. Values are set to -1 only after the flags are read, and load
	 * comes last so stored entries overwrite those defaults; strings start null.
	 */
	SettingsStore() {
		dirty = false;
		values = new int[LocDefinition.transformCache.getFileCount(19, (byte) -15)];
		strings = new String[LocDefinition.transformCache.getFileCount(15, (byte) 81)];
		enabled = new boolean[values.length];
		for (int i = 0; i < values.length; ++i) {
			TemplateDefinition entityrenderer = EntityDefinition.loadTemplate(i,
					-1989338792);
			enabled[i] = entityrenderer.enabledFlag;
		}
		stringEnabled = new boolean[strings.length];
		for (int i = 0; i < strings.length; ++i) {
			FloorDefinition floordefinition = SceneObject2.loadDefinition(i,
					(byte) -116);
			stringEnabled[i] = floordefinition.enabled;
		}
		for (int i = 0; i < values.length; ++i) {
			values[i] = -1;
		}
		load(-108694005);
	}

	/**
	 * Both callers pass the same file name and session name; load passes false and save passes
	 * true.
	 */
	BoundedFile openStream(boolean bool, byte i) {
		return FileOpener.open("2", client.session.name, bool, (byte) 77);
	}

	/**
	 * Reads the whole file, then expects a version byte (0 or 1), a short count of (short slot,
	 * int value) pairs, then a short count of (short slot, C string) pairs. Entries for unflagged
	 * slots are still parsed, so the stream stays aligned.
	 */
	void load(int i) {
		BoundedFile boundedfile = openStream(false, (byte) 23);
		try {
			byte[] data = new byte[(int) boundedfile.length((byte) -28)];
			int read;
			// read may return fewer bytes than asked, so the loop continues until the buffer is
			// full; -1 before then aborts the load through the catch.
			for (int pos = 0; pos < data.length; pos += read) {
				read = boundedfile.read(data, pos, data.length - pos, (byte) -88);
				if (read == -1)
					throw new EOFException();
			}
			PacketBuffer packetbuffer = new PacketBuffer(data);
			// An empty file returns early; the finally block still closes the file.
			if (packetbuffer.data.length - (334524255 * packetbuffer.pos) < 1)
				return;
			int entryVersion = packetbuffer.readUnsignedByte(584107826);
			if (entryVersion < 0 || entryVersion > 1)
				return;
			int entryCount = packetbuffer.readUnsignedShort(-1769452926);
			// A slot beyond the table throws, and the catch ends parsing; entries already applied
			// stay, and later ones are lost.
			for (int entry = 0; entry < entryCount; entry += 1) {
				int entrySlot = packetbuffer.readUnsignedShort(-799109382);
				int entryValue = packetbuffer.readInt(2089022963);
				if (enabled[entrySlot])
					values[entrySlot] = entryValue;
			}
			int stringEntryCount = packetbuffer.readUnsignedShort(-489276590);
			for (int entry = 0; entry < stringEntryCount; entry += 1) {
				int stringEntrySlot = packetbuffer.readUnsignedShort(1163773519);
				String entryString = packetbuffer.readCString(-1995199959);
				if (stringEnabled[stringEntrySlot])
					strings[stringEntrySlot] = entryString;
			}
		} catch (Exception exception) {
			/* empty */
		} finally {
			try {
				boundedfile.close((byte) 1);
			} catch (Exception exception) {
				/* empty */
			}
		}
		// Reached after a parse error too, so a damaged file never leaves the store dirty.
		dirty = false;
	}

	/**
	 * Writes the format that load reads, always with version 1. It first sizes the buffer exactly,
	 * then writes, so the two loops must pick the same slots as the counting loops.
	 */
	void save(byte i) {
		BoundedFile boundedfile = openStream(true, (byte) 23);
		try {
			// 3 = one version byte plus the two-byte value count. Each stored value adds 6 (2 slot
			// + 4 int), and the string count adds 2 more. For example, two values and one string
			// of encoded length 6 give 3 + 12 + 2 + 8 = 25.
			int requiredSize = 3;
			int saveCount = 0;
			for (int slot = 0; slot < values.length; slot++) {
				if (enabled[slot] && -1 != values[slot]) {
					requiredSize += 6;
					saveCount++;
				}
			}
			requiredSize += 2;
			int saveStringCount = 0;
			for (int slot = 0; slot < strings.length; slot++) {
				if (stringEnabled[slot] && null != strings[slot]) {
					// Each string costs a two-byte slot plus its encoded length as
					// NoiseGenerator.encodedLength reports it; this must match what writeCString
					// emits, or the buffer is too small.
					requiredSize += 2
							+ (NoiseGenerator.encodedLength(strings[slot], (byte) -114));
					saveStringCount++;
				}
			}
			PacketBuffer packetbuffer = new PacketBuffer(requiredSize);
			packetbuffer.writeByte(1, -1726698595);
			packetbuffer.writeShort(saveCount, -1054485213);
			for (int slot = 0; slot < values.length; slot++) {
				if (enabled[slot] && -1 != values[slot]) {
					packetbuffer.writeShort(slot, 110073851);
					packetbuffer.writeInt(values[slot], -1067243640);
				}
			}
			packetbuffer.writeShort(saveStringCount, -942012899);
			for (int slot = 0; slot < strings.length; slot++) {
				if (stringEnabled[slot] && null != strings[slot]) {
					packetbuffer.writeShort(slot, -1950312440);
					packetbuffer.writeCString(strings[slot], -1714900569);
				}
			}
			boundedfile.write(packetbuffer.data, 0, packetbuffer.pos * 334524255,
					1629688400);
		} catch (Exception exception) {
			/* empty */
		} finally {
			try {
				boundedfile.close((byte) 1);
			} catch (Exception exception) {
				/* empty */
			}
		}
		dirty = false;
		lastSaveTime = 5501566168801054007L * LocationDefinition
				.currentTimeAdjusted((byte) -111);
	}

	/**
	 * Saves only when something changed and the last save is more than 60000 units of
	 * LocationDefinition.currentTimeAdjusted in the past; it can be called every frame.
	 */
	void saveIfDue(byte i) {
		if (dirty
				&& (-179143979896817529L * lastSaveTime < (LocationDefinition
						.currentTimeAdjusted((byte) -46) - 60000L)))
			save((byte) 98);
	}

	/**
	 * Clears only the slots that are not persisted, to -1 or null, and leaves persisted slots as
	 * they are.
	 */
	void resetEntries(int i) {
		for (int slot = 0; slot < values.length; slot++) {
			if (!enabled[slot])
				values[slot] = -1;
		}
		for (int slot = 0; slot < strings.length; slot++) {
			if (!stringEnabled[slot])
				strings[slot] = null;
		}
	}

	boolean isDirty(byte i) {
		return dirty;
	}

	/**
	 * Every slot can be set, but only flagged slots mark the store dirty, since only they are
	 * saved.
	 */
	void setValue(int i, int value, byte unused) {
		values[i] = value;
		if (enabled[i])
			dirty = true;
	}

	int getValue(int i, byte unused) {
		return values[i];
	}

	void setString(int i, String string, int unused) {
		strings[i] = string;
		if (stringEnabled[i])
			dirty = true;
	}

	String getString(int i, int unused) {
		return strings[i];
	}

	/**
	 * Draws the whole login screen into ProgressBar.gameClient and then paints it onto
	 * RenderState.canvas. The order is: title sprites, the screen for the current game state and
	 * stage, the palette for the side strips, the blended strips, the mute sprite and world
	 * button, then the paint.
	 */
	static void drawPanel(ClippedSprite font, ClippedSprite fontWide,
			ClippedSprite fontLarge, boolean shouldClear, byte unused) {
		// Recomputes the horizontal offsets only on a clearing redraw; later frames reuse the
		// stored LoadState.viewX and centerX.
		if (shouldClear) {
			LoadState.viewX = (((-704084491 * FriendsList.friendFlag)
					- (-2075404931 * client.screenWidth)) / 2) * 1544125893;
			LoadState.centerX = 1839258230 + (LoadState.viewX * -2116480621);
		}
		// While the world list is open, only it is drawn (GameClock.drawClock); the rest of the
		// panel and the final paint are skipped.
		if (LoadState.active) {
			GameClock.drawClock(font, fontWide, -2131293863);
		} else {
			if (shouldClear) {
				TitleLeft.errorHandler.drawAt(LoadState.viewX * -361694963, 0);
				TitleRight.sprite.drawAt(((LoadState.viewX * -361694963) + 382), 0);
				TitleLogo.sharedPool.draw(((LoadState.viewX * -361694963 + 382)
						- TitleLogo.sharedPool.width / 2),
						18);
			}
			// Loading bar: an outer frame 304 wide, an inner black frame 302 wide, then a filled
			// part whose width comes from progressCode and a black remainder. The two fills
			// together span 300 pixels.
			if (0 == 936508589 * client.gameState || 5 == 936508589 * client.gameState) {
				int xOff = 20;
				font.drawString(Strings.loadingMessage,
						180 + LoadState.centerX * -764612897, 245 - xOff, 16777215, -1);
				int y = 253 - xOff;
				Rasterizer.drawRect(180 + -764612897 * LoadState.centerX - 152, y, 304, 34, 9179409);
				Rasterizer.drawRect(180 + -764612897 * LoadState.centerX - 151, y + 1, 302, 32, 0);
				Rasterizer.fillRect(-764612897 * LoadState.centerX + 180 - 150, y + 2,
						-467547167 * LoadState.progressCode, 30, 9179409);
				Rasterizer.fillRect((-764612897 * LoadState.centerX + 180 - 150
						+ -467547167 * LoadState.progressCode),
						y + 2,
						300 - LoadState.progressCode * -467547167, 30, 0);
				font.drawString(LoadState.message,
						LoadState.centerX * -764612897 + 180, 276 - xOff, 16777215, -1);
			}
			if (20 == 936508589 * client.gameState) {
				LoadState.logo.draw((-764612897 * LoadState.centerX + 180
						- LoadState.logo.width / 2),
						271 - LoadState.logo.height / 2);
				int y = 211;
				font.drawString(LoadState.titleText, 180 + -764612897 * LoadState.centerX, y,
						16776960, 0);
				y += 15;
				font.drawString(LoadState.bodyText, LoadState.centerX * -764612897 + 180, y,
						16776960, 0);
				y += 15;
				font.drawString(LoadState.footerText, 180 + -764612897 * LoadState.centerX, y,
						16776960, 0);
				y += 15;
				y += 10;
				// Stage 4 hides the name and password rows on this screen.
				if (LoadState.stage * -506979759 != 4) {
					font.drawStringAligned(Strings.loginLabel, 180 + LoadState.centerX * -764612897
							- 110,
							y, 16777215, 0);
					int cutoff = 200;
					String input;
					// Trims from the end until the name fits in 200 pixels, so the start of a long
					// name stays visible.
					for (input = LoadState.username; (font.stringWidth(input) > cutoff);
							input = input.substring(0, input.length() - 1)) {
						// drop trailing characters until the text fits
					}
					font.drawStringAligned(Sprite3.toDisplay(input),
							180 + -764612897 * LoadState.centerX - 70, y, 16777215, 0);
					y += 15;
					font.drawStringAligned(Strings.passwordLabel + (Strings.mask(LoadState.password,
							(byte) -21)),
							(LoadState.centerX * -764612897 + 180 - 108), y, 16777215, 0);
					y += 15;
				}
			}
			if (10 == 936508589 * client.gameState || 11 == 936508589 * client.gameState) {
				LoadState.logo.draw(LoadState.centerX * -764612897, 171);
				// Each stage of game states 10 and 11 draws its own text and its pair of panel
				// buttons; a button panel is drawn 73 to the left of its centred label.
				if (LoadState.stage * -506979759 == 0) {
					int y = 251;
					font.drawString(Strings.introText, LoadState.centerX * -764612897 + 180, y,
							16776960, 0);
					y += 30;
					int x = -764612897 * LoadState.centerX + 180 - 80;
					y = 291;
					y -= 20;
					LoadState.panel.draw(x - 73, y);
					font.drawTextBox(Strings.introLeftButton, x - 73, y, 144, 40, 16777215, 0, 1, 1,
							0);
					x = 180 + LoadState.centerX * -764612897 + 80;
					LoadState.panel.draw(x - 73, y);
					font.drawTextBox(Strings.introRightButton, x - 73, y, 144, 40, 16777215, 0, 1, 1,
							0);
				} else if (LoadState.stage * -506979759 == 1) {
					font.drawString(LoadState.subtitle,
							180 + -764612897 * LoadState.centerX, 211, 16776960, 0);
					int y = 236;
					font.drawString(LoadState.titleText, -764612897 * LoadState.centerX + 180,
							y, 16777215, 0);
					y += 15;
					font.drawString(LoadState.bodyText, 180 + LoadState.centerX * -764612897,
							y, 16777215, 0);
					y += 15;
					font.drawString(LoadState.footerText, LoadState.centerX * -764612897 + 180,
							y, 16777215, 0);
					y += 15;
					int x = (LoadState.centerX * -764612897 + 180) - 80;
					y = 321;
					LoadState.panel.draw(x - 73, y - 20);
					font.drawString(Strings.continueButton, x, 5 + y, 16777215, 0);
					x = LoadState.centerX * -764612897 + 180 + 80;
					LoadState.panel.draw(x - 73, y - 20);
					font.drawString(Strings.cancelButton, x, y + 5, 16777215, 0);
				} else if (2 == -506979759 * LoadState.stage) {
					int y = 211;
					font.drawString(LoadState.titleText, LoadState.centerX * -764612897 + 180, y,
							16776960, 0);
					y += 15;
					font.drawString(LoadState.bodyText, -764612897 * LoadState.centerX + 180, y,
							16776960, 0);
					y += 15;
					font.drawString(LoadState.footerText, 180 + -764612897 * LoadState.centerX, y,
							16776960, 0);
					y += 15;
					y += 10;
					font.drawStringAligned(Strings.loginLabel, -764612897 * LoadState.centerX + 180
							- 110,
							y, 16777215, 0);
					int cutoff = 200;
					String input;
					// Trims from the front instead, so the end of the name, where typing happens,
					// stays visible.
					for (input = LoadState.username; (font.stringWidth(input) > cutoff);
							input = input.substring(1)) {
						// drop leading characters until the text fits
					}
					// The cursor shows after the name only when focus is 0 and only for 20 of
					// every 40 cycles, which makes it blink; focus 1 puts the cursor on the
					// password row below.
					font.drawStringAligned(
							(Sprite3.toDisplay(input) + ((1276382455
																* LoadState.focus) == 0
																	& client.cycle * 172510427
																			% 40 < 20
																					? TextColors.colorTag(
																							16776960,
																							1025972757) + Constants.cursor
																					: "")),
							(-764612897 * LoadState.centerX + 180 - 70), y, 16777215, 0);
					y += 15;
					font.drawStringAligned(
							(Strings.passwordLabel + (Strings.mask(LoadState.password, (byte) -73))
									+ (1 == LoadState.focus * 1276382455
											& client.cycle * 172510427 % 40 < 20
													? TextColors.colorTag(
														16776960,
														-1950898159)
																+ Constants.cursor
													: "")),
							((-764612897 * LoadState.centerX + 180) - 108), y, 16777215, 0);
					y += 15;
					int x = 180 + -764612897 * LoadState.centerX - 80;
					y = 321;
					LoadState.panel.draw(x - 73, y - 20);
					font.drawString(Strings.loginButton, x, y + 5, 16777215, 0);
					x = 80 + (LoadState.centerX * -764612897 + 180);
					LoadState.panel.draw(x - 73, y - 20);
					font.drawString(Strings.cancelButton, x, y + 5, 16777215, 0);
					fontWide.drawString(Strings.loginFooter, -764612897 * LoadState.centerX + 180, 357,
							16776960, 0);
				} else if (3 == LoadState.stage * -506979759) {
					int y = 201;
					font.drawString(Strings.noticeTitle, (180 + LoadState.centerX * -764612897), y,
							16776960, 0);
					y += 20;
					fontWide.drawString(Strings.noticeLine1, (180 + LoadState.centerX * -764612897),
							y, 16776960, 0);
					y += 15;
					fontWide.drawString(Strings.noticeLine2, (180 + -764612897 * LoadState.centerX), y,
							16776960, 0);
					y += 15;
					int x = (180 + -764612897 * LoadState.centerX);
					y = 276;
					LoadState.panel.draw(x - 73, y - 20);
					fontLarge.drawString(Strings.noticeTopButton, x, y + 5, 16777215, 0);
					x = 180 + -764612897 * LoadState.centerX;
					y = 326;
					LoadState.panel.draw(x - 73, y - 20);
					fontLarge.drawString(Strings.noticeBottomButton, x, y + 5, 16777215, 0);
				} else if (-506979759 * LoadState.stage == 4) {
					font.drawString(Strings.codeTitle, 180 + -764612897 * LoadState.centerX, 211,
							16776960, 0);
					int y = 236;
					font.drawString(LoadState.titleText, LoadState.centerX * -764612897 + 180, y,
							16777215, 0);
					y += 15;
					font.drawString(LoadState.bodyText, 180 + LoadState.centerX * -764612897, y,
							16777215, 0);
					y += 15;
					font.drawString(LoadState.footerText, LoadState.centerX * -764612897 + 180, y,
							16777215, 0);
					y += 15;
					font.drawStringAligned(
							Strings.codeLabel + (Strings.mask(EngineState.input, (byte) -85))
									+ (client.cycle * 172510427 % 40 < 20 ? TextColors.colorTag(
													16776960,
													1176407878)
													+ Constants.cursor
											: ""),
							(-764612897 * LoadState.centerX + 180 - 108), y, 16777215, 0);
					y -= 8;
					font.drawStringAligned(Strings.optionHeading,
							-764612897 * LoadState.centerX + 180 - 9, y, 16776960, 0);
					y += 15;
					font.drawStringAligned(Strings.optionLabel,
							LoadState.centerX * -764612897 + 180 - 9, y, 16776960, 0);
					int x = 180 + -764612897 * LoadState.centerX - 9;
					x += font.stringWidth(Strings.optionLabel);
					x += 15;
					// Moving y up by the font ascent lines the checkbox sprite up with the text
					// baseline. The sprite is GameClock.clockCache when rememberMe is set and
					// MixerChannel.defaultCache when it is not.
					y -= font.ascent;
					EntityCache sprite;
					if (LoadState.rememberMe)
						sprite = GameClock.clockCache;
					else
						sprite = MixerChannel.defaultCache;
					sprite.draw(x, y);
					y += 15;
					x = -764612897 * LoadState.centerX + 180 - 80;
					y = 321;
					LoadState.panel.draw(x - 73, y - 20);
					font.drawString(Strings.continueButton, x, 5 + y, 16777215, 0);
					x = 80 + (LoadState.centerX * -764612897 + 180);
					LoadState.panel.draw(x - 73, y - 20);
					font.drawString(Strings.cancelButton, x, y + 5, 16777215, 0);
					y += 15;
					fontWide.drawString(Strings.codeFooter, LoadState.centerX * -764612897 + 180,
							(y += 21), 255, 0);
				} else if (-506979759 * LoadState.stage == 5) {
					font.drawString(Strings.inputTitle, 180 + -764612897 * LoadState.centerX, 201,
							16776960, 0);
					int y = 221;
					fontLarge.drawString(LoadState.titleText,
							180 + -764612897 * LoadState.centerX, y, 16776960, 0);
					y += 15;
					fontLarge.drawString(LoadState.bodyText,
							180 + LoadState.centerX * -764612897, y, 16776960, 0);
					y += 15;
					fontLarge.drawString(LoadState.footerText,
							180 + -764612897 * LoadState.centerX, y, 16776960, 0);
					y += 15;
					y += 14;
					font.drawStringAligned(Strings.inputLabel, 180 + LoadState.centerX * -764612897
							- 145,
							y, 16777215, 0);
					int cutoff = 174;
					String input;
					for (input = LoadState.username; (font.stringWidth(input) > cutoff);
							input = input.substring(1)) {
						// drop leading characters until the text fits
					}
					font.drawStringAligned(
							(Sprite3.toDisplay(input)
									+ (client.cycle * 172510427 % 40 < 20 ? TextColors
											.colorTag(16776960, 371828473) + Constants.cursor : "")),
							(180 + -764612897 * LoadState.centerX - 34), y, 16777215, 0);
					y += 15;
					int x = LoadState.centerX * -764612897 + 180 - 80;
					y = 321;
					LoadState.panel.draw(x - 73, y - 20);
					font.drawString(Strings.submitButton, x, y + 5, 16777215, 0);
					x = LoadState.centerX * -764612897 + 180 + 80;
					LoadState.panel.draw(x - 73, y - 20);
					font.drawString(Strings.backButton, x, y + 5, 16777215, 0);
				} else if (6 == LoadState.stage * -506979759) {
					int y = 211;
					font.drawString(LoadState.titleText, (180 + -764612897 * LoadState.centerX),
							y, 16776960, 0);
					y += 15;
					font.drawString(LoadState.bodyText, LoadState.centerX * -764612897 + 180, y,
							16776960, 0);
					y += 15;
					font.drawString(LoadState.footerText, 180 + -764612897 * LoadState.centerX, y,
							16776960, 0);
					y += 15;
					int x = 180 + LoadState.centerX * -764612897;
					y = 321;
					LoadState.panel.draw(x - 73, y - 20);
					font.drawString(Strings.backButton, x, 5 + y, 16777215, 0);
				}
			}
			// A pending waveform count is passed to RenderUtil.advanceWaveform once and then
			// cleared.
			if (LoadState.waveform * -1204687523 > 0) {
				RenderUtil.advanceWaveform(-1204687523 * LoadState.waveform, -1574430954);
				LoadState.waveform = 0;
			}
			int rows = 256;
			// Builds ScratchBuffer.scratch, the 256-entry palette the strips use. Above 768 it
			// blends from fadeFrom toward Palette.palette with weight 1024 - amount (900 gives
			// 124); from 257 to 768 it uses the palette as is; up to 256 it blends back with
			// weight 256 - amount. fadeAmount wins over fadeOther.
			if (-1563587127 * LoadState.fadeAmount > 0) {
				for (int i = 0; i < 256; i++) {
					if (LoadState.fadeAmount * -1563587127 > 768)
						ScratchBuffer.scratch[i] = TileRenderer.blendColor(LoadState.fadeFrom[i],
								Palette.palette[i],
								1024 - LoadState.fadeAmount * -1563587127, (byte) 1);
					else if (-1563587127 * LoadState.fadeAmount > 256)
						ScratchBuffer.scratch[i] = Palette.palette[i];
					else
						ScratchBuffer.scratch[i] = TileRenderer.blendColor(Palette.palette[i],
								LoadState.fadeFrom[i],
								256 - LoadState.fadeAmount * -1563587127, (byte) 1);
				}
			} else if (2215713 * LoadState.fadeOther > 0) {
				for (int i = 0; i < 256; i++) {
					if (2215713 * LoadState.fadeOther > 768)
						ScratchBuffer.scratch[i] = TileRenderer.blendColor(LoadState.fadeFrom[i],
								RegionOriginX.altPalette[i],
								1024 - LoadState.fadeOther * 2215713, (byte) 1);
					else if (2215713 * LoadState.fadeOther > 256)
						ScratchBuffer.scratch[i] = RegionOriginX.altPalette[i];
					else
						ScratchBuffer.scratch[i] = TileRenderer.blendColor(
								RegionOriginX.altPalette[i], LoadState.fadeFrom[i],
								256 - 2215713 * LoadState.fadeOther, (byte) 1);
				}
			} else {
				// With no fade active, the strips use fadeFrom unchanged.
				for (int i = 0; i < 256; i++)
					ScratchBuffer.scratch[i] = LoadState.fadeFrom[i];
			}
			// The clip keeps the left title sprite redraw to the 128-pixel strip, which wipes the
			// previous frame's strip before the new one is blended in.
			Rasterizer.setClip(-361694963 * LoadState.viewX, 9, 128 + LoadState.viewX * -361694963,
					7 + rows);
			TitleLeft.errorHandler.drawAt(LoadState.viewX * -361694963, 0);
			Rasterizer.resetClip();
			int leftIndex = 0;
			int pixel = LoadState.viewX * -361694963 + 888018957 * ProgressBar.gameClient.width;
			for (int row = 1; row < rows - 1; row++) {
				// Row inset grows with the row height and shrinks toward the bottom rows. For
				// example, a height of 10 on row 128 gives 22 + 10 * 128 / 256 = 27. Insets below
				// zero are clamped so the row never starts left of the strip.
				int start = 22 + ((LoadState.heights[row] * (rows - row)) / rows);
				if (start < 0)
					start = 0;
				// Skipping start entries here and reading 128 - start in the loop consumes exactly
				// 128 source entries per row, so each row's entries sit right-aligned in a
				// 128-wide grid.
				leftIndex += start;
				for (int col = start; col < 128; col++) {
					// The entry is both the opacity and the palette index, so 0 leaves the pixel
					// untouched and higher values give stronger, later colours.
					int alpha = FireBuffer.slotIndices[leftIndex++];
					if (alpha != 0) {
						// alpha-blend the palette colour over the existing pixel
						int weight = alpha;
						int inverse = 256 - alpha;
						int color = ScratchBuffer.scratch[alpha];
						int background = ProgressBar.gameClient.pixels[pixel];
						// Red and blue are weighted together under mask 0xff00ff and green alone
						// under 0xff00. The masks keep each channel's high byte and the shift by 8
						// brings them back, so alpha 128 gives roughly the average of the two
						// colours.
						ProgressBar.gameClient.pixels[pixel++] = (((((color & 0xff00ff) * weight)
								+ ((background & 0xff00ff) * inverse)) & ~0xff00ff)
										+ ((((color & 0xff00) * weight) + (background & 0xff00) * inverse)
												& 0xff0000))
								>> 8;
					} else
						pixel++;
				}
				// The 128 - start pixels stepped in the row and the -128 + start here cancel, so
				// every row advances pixel by exactly the stride term and stays in the same
				// column.
				pixel += 98668773 * ProgressBar.gameClient.width - 128 + start;
			}
			Rasterizer.setClip((-361694963 * LoadState.viewX + 765 - 128), 9,
					-361694963 * LoadState.viewX + 765, 7 + rows);
			TitleRight.sprite.drawAt(LoadState.viewX * -361694963 + 382, 0);
			Rasterizer.resetClip();
			int rightIndex = 0;
			pixel = (LoadState.viewX * -361694963 + 765 - 128 + 24
					+ 888018957 * ProgressBar.gameClient.width);
			for (int row = 1; row < rows - 1; row++) {
				// The right strip is mirrored. Its width is 103 minus the inset, it reads entries
				// from the start of each grid row, and the skip below drops the unused 128 - width
				// entries.
				int offset = (rows - row) * LoadState.heights[row] / rows;
				int width = 103 - offset;
				pixel += offset;
				for (int col = 0; col < width; col++) {
					int alpha = FireBuffer.slotIndices[rightIndex++];
					if (0 != alpha) {
						int weight = alpha;
						int inverse = 256 - alpha;
						int color = ScratchBuffer.scratch[alpha];
						int background = ProgressBar.gameClient.pixels[pixel];
						ProgressBar.gameClient.pixels[pixel++] = (((((color & 0xff00ff) * weight)
								+ ((background & 0xff00ff) * inverse)) & ~0xff00ff)
										+ ((((color & 0xff00) * weight) + (background & 0xff00) * inverse)
												& 0xff0000))
								>> 8;
					} else
						pixel++;
				}
				rightIndex += 128 - width;
				// Undoes the row's offset and width steps, so the net step per row is again the
				// stride term.
				pixel += 98668773 * ProgressBar.gameClient.width - width - offset;
			}
			EntityCache[] sprites = LevelComparator.cachedComparators;
			// The second sprite is drawn while the title music is muted, the first otherwise.
			sprites[LoginInput.session.extraFlag ? 1 : 0].draw((LoadState.viewX * -361694963
					+ 765 - 40),
					463);
			// The world button appears only after state 5 and when languageId is 0. On the first
			// such frame the button sprite is loaded by name instead of drawn, so the button shows
			// from the next frame on.
			if (936508589 * client.gameState > 5 && -1064825109 * client.languageId == 0) {
				if (null != Collision.activeWidget) {
					int x = LoadState.viewX * -361694963 + 5;
					int y = 463;
					int width = 100;
					int height = 35;
					Collision.activeWidget.draw(x, y);
					font.drawString(
							Strings.worldLabel + " "
									+ (client.worldId * 763470159),
							x + width / 2,
							y + height / 2 - 2, 16777215, 0);
					// The second hint line depends on whether Registry.unitCache has been loaded
					// yet.
					if (null != Registry.unitCache)
						fontWide.drawString(Strings.worldHintLoaded, x + width / 2,
								y + height / 2 + 12, 16777215, 0);
					else
						fontWide.drawString(Strings.worldHintLoading, x + width / 2,
								y + height / 2 + 12, 16777215, 0);
				} else
					Collision.activeWidget = ModelDefinition.loadByName(
							Indexes.mainIndex, "sl_button", "", (byte) -3);
			}
			// If the canvas graphics or the blit throws, a repaint is requested instead, and the
			// next call draws again.
			try {
				Graphics graphics = RenderState.canvas.getGraphics();
				ProgressBar.gameClient.drawSprite(graphics, 0, 0, -1511163761);
			} catch (Exception exception) {
				RenderState.canvas.repaint();
			}
		}
	}

	/**
	 * Runs SettingsBlock.flushEvents on every call, then counts idle ticks. At 50 ticks, or when
	 * forced, it resets the counter and sends a packet with opcode 243 plus whatever is buffered
	 * in client.outBuffer.
	 */
	static final void flushOutput(boolean bool, byte i) {
		SettingsBlock.flushEvents(-700515809);
		client.idleTicks += 843417107;
		if (414528539 * client.idleTicks >= 50 || bool) {
			client.idleTicks = 0;
			// The counter resets even when nothing can be sent, so a missing connection does not
			// trigger a send attempt on every later tick.
			if (!client.connectionLost && null != UnusedHolder.cachedModel) {
				client.outBuffer.psize1(243, (byte) 12);
				try {
					UnusedHolder.cachedModel.send(client.outBuffer.data, 0,
							334524255 * client.outBuffer.pos, (byte) 11);
					// The buffer is rewound only after a successful send. An IOException sets
					// connectionLost instead, which stops all later sends from here.
					client.outBuffer.pos = 0;
				} catch (IOException ioexception) {
					client.connectionLost = true;
				}
			}

		}
	}

	/**
	 * Places the camera at the target minus an offset of length camRadius, first rotated by pitch
	 * and then by yaw. The offset uses the 2048-step angle scale and the fixed-point sine tables,
	 * where products are shifted down by 16.
	 */
	static final void updateCamera(int camTargetX, int camTargetY, int camTargetZ,
			int camPitch, int camYaw, int camRadius, int tag) {
		// The subtraction binds before the mask, so this is (2048 - camPitch) & 0x7ff: 0 stays 0
		// and 512 becomes 1536, which negates the angle within one turn.
		int pitch = 2048 - camPitch & 0x7ff;
		int yaw = 2048 - camYaw & 0x7ff;
		int xOff = 0;
		int yOff = 0;
		int zOff = camRadius;
		// A zero angle skips its rotation, which leaves the offset exact with no fixed-point
		// rounding.
		if (0 != pitch) {
			int sin = SineTable.sinTable[pitch];
			int cos = SineTable.cosTable[pitch];
			// Rotation about the horizontal axis: the offset starts as (0, 0, radius), so pitch
			// moves it between y and z.
			int y = yOff * cos - zOff * sin >> 16;
			int z = sin * yOff + cos * zOff >> 16;
			yOff = y;
			zOff = z;
		}
		if (0 != yaw) {
			int sin = SineTable.sinTable[yaw];
			int cos = SineTable.cosTable[yaw];
			// Yaw then turns the offset in the x-z plane.
			int x = cos * xOff + zOff * sin >> 16;
			int z = cos * zOff - xOff * sin >> 16;
			xOff = x;
			zOff = z;
		}
		// Subtracting the rotated offset puts the camera on the far side of the target from the
		// viewing direction.
		CalendarUtil.cameraX = 1193960183 * (camTargetX - xOff);
		AnimationLoader.cameraHeight = 1505125105 * (camTargetY - yOff);
		SaveData.cameraY = (camTargetZ - zOff) * 587240119;
		DataRegistry.cameraPitch = camPitch * 692254891;
		Constants.cameraYaw = -166750387 * camYaw;
	}

	/**
	 * Sets TextRenderer.randomStore to a store on random.dat. It uses the file in
	 * DayCalendar.tagName when that file exists, or else the first file found across every prefix
	 * and directory pair, and it creates the tagName file when none is found.
	 */
	static void openRandomFile(int i) {
		try {
			File file = new File(DayCalendar.tagName, "random.dat");
			if (!file.exists()) {
				int dir = 0;
				// The labelled break leaves both loops at the first existing candidate, so the
				// earliest directory and prefix win.
				search: while (dir < ObfuscatedLoader.cachedStrings.length) {
					for (int prefix = 0; prefix < TextRenderer.pathPrefixes.length; prefix++) {
						File candidate = new File((TextRenderer.pathPrefixes[prefix]
								+ ObfuscatedLoader.cachedStrings[dir] + File.separatorChar +
								"random.dat"));
						if (candidate.exists()) {
							TextRenderer.randomStore = new ChunkBuffer(
									new BoundedFile(candidate, "rw", 25L), 24, 0);
							break search;
						}
					}
					dir++;
				}
			} else
				TextRenderer.randomStore = new ChunkBuffer(
						new BoundedFile(file, "rw", 25L), 24, 0);
			// Runs only when no file was found. Opening in "rw" creates the file; on an empty file
			// read gives -1, and write stores its low byte. The file therefore holds one byte
			// before the store opens it.
			if (null == TextRenderer.randomStore) {
				RandomAccessFile randomaccessfile = new RandomAccessFile(file, "rw");
				int firstByte = randomaccessfile.read();
				randomaccessfile.seek(0L);
				randomaccessfile.write(firstByte);
				randomaccessfile.seek(0L);
				randomaccessfile.close();
				TextRenderer.randomStore = new ChunkBuffer(
						new BoundedFile(file, "rw", 25L), 24, 0);
			}
		} catch (IOException ioexception) {
			/* empty */
		}
	}
}
