/*
 * Sets up the title screen and draws the world list. openTitleScreen does its loading only while
 * LoadState.loaded is false: decodeImage turns the title JPEG into a Sprite2 through the AWT
 * toolkit, cut splits it at column 382, the named sprites are loaded, and three 256-entry flame
 * palettes and the 32768-cell fields are built before loaded is set. Every call then applies mode
 * and clear. drawClock loads its sprites on first use, draws the header, the column sort arrows
 * and a grid of world boxes into the Rasterizer surface, records the hovered world, and copies the
 * frame to the canvas.
 */
import java.awt.Canvas;
import java.awt.Component;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.awt.image.PixelGrabber;
import java.awt.Graphics;

/**
 * Title-screen and stage-80 sprite holders, and the region terrain files of the map being
 * loaded.
 */
public class GameClock {
	/** The ticked radio button ("options_radio_buttons,2") of the title screen; the unticked one is MixerChannel.defaultCache. */
	static EntityCache clockCache;
	/** The "cross" click-marker sprites, loaded at load stage 80. */
	static Sprite2[] cross;
	/** The "mod_icons" sprites, loaded at load stage 80 and handed to the fonts. */
	static EntityCache[] modIcons;
	/** Terrain ("m") file of each region being loaded, in step with AnimLoader.terrainGroupIds. */
	static byte[][] regionTerrainData;
	/** Pixels of the flame area of the title screen. */
	static int[] titlePixels;
	/** Title-screen sprites. */
	static EntityCache[] titleSprites;
	/** World list sprites ("sl_back", "sl_flags", "sl_arrows", "sl_stars"), loaded when first drawn. */
	static EntityCache worldListBack;
	static EntityCache[] worldListFlags;
	static EntityCache[] worldListArrows;
	static EntityCache[] worldListStars;

	/**
	 * Opens the title screen with the login box at stage mode (4 code entry; 0 keeps the stage): loads
	 * the title images from the binary archive ("title.jpg", cut into a left and a right half) and
	 * the sprite archive into their holders and builds the flame palettes and fields, once, until
	 * ScreenFader frees them (LoadState.loaded), then asks for the title music if the preference has
	 * it on. clear asks for the whole screen to be drawn again.
	 */
	static void openTitleScreen(Canvas canvas, ArchiveIndex binary, ArchiveIndex sprites, boolean clear, int mode, short guard) {
		// Skipped while the assets from an earlier call are still held.
		if (!LoadState.loaded) {
			Sprite2 background = decodeImage(binary.getFileByName("title.jpg", "", 0), canvas);
			// Columns 0..381 go to the left half and the rest to the right: a 765-wide image
			// splits into 382 and 383.
			TitleLeft.errorHandler = cut(background, 0, 382);
			TitleRight.sprite = cut(background, 382, background.width - 382);
			TitleLogo.sharedPool = ModelDefinition.loadByName(sprites, "logo", "", (byte) 0);
			LoadState.logo = ModelDefinition.loadByName(sprites, "titlebox", "", (byte) 0);
			LoadState.panel = ModelDefinition.loadByName(sprites, "titlebutton", "", (byte) 0);
			SlotTable.cacheSlots = Projectile.loadModels(sprites, "runes", "", 0);
			LevelComparator.cachedComparators = Projectile.loadModels(sprites, "title_mute", "", 0);
			MixerChannel.defaultCache = ModelDefinition.loadByName(sprites, "options_radio_buttons,0", "", (byte) 0);
			clockCache = ModelDefinition.loadByName(sprites, "options_radio_buttons,2", "", (byte) 0);
			// Resting flames run from red through yellow to white; the two flares are green and
			// blue.
			LoadState.fadeFrom = new int[256];
			Palette.palette = new int[256];
			RegionOriginX.altPalette = new int[256];
			for (int i = 0; i < 256; i++) {
				// Three ramps 64 apart: at i 100, low is 255, middle 144 and high 0.
				int low = Math.min(255, i * 4);
				int middle = Math.max(0, Math.min(255, (i - 64) * 4));
				int high = Math.max(0, Math.min(255, (i - 128) * 4));
				// The leading ramp, low, goes to red in fadeFrom, green in Palette and blue in
				// altPalette.
				LoadState.fadeFrom[i] = low << 16 | middle << 8 | high;
				Palette.palette[i] = middle << 16 | low << 8 | high;
				RegionOriginX.altPalette[i] = high << 16 | middle << 8 | low;
			}
			ScratchBuffer.scratch = new int[256];
			FireBuffer.slotIndices = new int[32768];
			BlurBuffer.blurBuffer = new int[32768];
			LoadState.noiseMap = new int[32768];
			LoadState.noiseMapScratch = new int[32768];
			LoadState.heights = new int[256];
			NoiseGenerator.fillNoiseMap(null, 0);
			// Set only after every step above, so an exception leaves loaded false and the next
			// call loads again.
			LoadState.loaded = true;
			// The title music starts with the title, as the music button starts it when turned on.
			if (!LoginInput.session.extraFlag) {
				ClientCommands.sendNamedMessage(TextureArchiveHolder.textureArchive, "scape main", "", 255, false, -1762691588);
			}
		}
		// Mode 0 keeps the stage: after a refused login the state-10 screen shows the stage the
		// reply chose (3 for a wrong password) or the login form with the reply's lines.
		if (mode != 0) {
			LoadState.stage = mode * -1222152527;
		}
		if (clear) {
			client.fullRedraw = true;
		}
	}

	/** Decodes an image file (JPEG, GIF or PNG) with the toolkit of component. */
	static Sprite2 decodeImage(byte[] data, Component component) {
		try {
			Image image = Toolkit.getDefaultToolkit().createImage(data);
			MediaTracker tracker = new MediaTracker(component);
			tracker.addImage(image, 0);
			// createImage loads asynchronously; waiting here makes getWidth and getHeight return
			// the real size rather than -1.
			tracker.waitForAll();
			Sprite2 sprite = new Sprite2(image.getWidth(component), image.getHeight(component));
			new PixelGrabber(image, 0, 0, sprite.width, sprite.height, sprite.pixels, 0, sprite.width).grabPixels();
			for (int i = 0; i < sprite.pixels.length; i++) {
				// Clears the alpha byte the grabber writes, leaving 24-bit RGB.
				sprite.pixels[i] &= 0xffffff;
			}
			return sprite;
		} catch (InterruptedException e) {
			// An interrupted wait becomes an unchecked exception.
			throw new IllegalStateException(e);
		}
	}

	/** The columns x..x+width-1 of sprite. */
	static Sprite2 cut(Sprite2 sprite, int x, int width) {
		Sprite2 part = new Sprite2(width, sprite.height);
		for (int y = 0; y < sprite.height; y++) {
			// Row y starts at column x of the source: with x 382, row 2 of a 765-wide sprite
			// starts at index 1912.
			System.arraycopy(sprite.pixels, x + y * sprite.width, part.pixels, y * width, width);
		}
		return part;
	}

	/**
	 * Draws the world list over the whole title screen while it is open, and notes the world under
	 * the mouse (LoadState.selectedIndex) for the click that chooses it.
	 */
	static void drawClock(ClippedSprite font, ClippedSprite fontWide, int guard) {
		// Horizontal offset of everything drawn, read from LoadState.viewX.
		int base = LoadState.viewX * -361694963;
		// The sprites load once, on the first draw, from Indexes.mainIndex.
		if (worldListBack == null) {
			worldListBack = ModelDefinition.loadByName(Indexes.mainIndex, "sl_back", "", (byte) -3);
			worldListFlags = Projectile.loadModels(Indexes.mainIndex, "sl_flags", "", 0);
			worldListArrows = Projectile.loadModels(Indexes.mainIndex, "sl_arrows", "", 0);
			worldListStars = Projectile.loadModels(Indexes.mainIndex, "sl_stars", "", 0);
		}
		// Clears a 765 by 503 area to black before drawing.
		Rasterizer.fillRect(base, 0, 765, 503, 0);
		worldListBack.draw(base, 0);
		font.drawStringAligned(Strings.worldListTitle, base + 10, 16, 16777215, -1);
		// Each column has an ascending box (narrow) and a descending box (wide, with the label).
		String[] labels = {Strings.worldColumnWorld, Strings.worldColumnPlayers, Strings.worldColumnLocation, Strings.worldColumnActivity};
		for (int column = 0; column < 4; column++) {
			// Columns are 110 apart starting at 280, so column 2 starts at base + 500.
			int x = base + 280 + column * 110;
			boolean sorted = AnimationLoader.sortKeys[0] == column;
			boolean descending = AnimationLoader.sortOrders[0] == 1;
			// On the sorted column, sprite 2 replaces 0 when ascending and sprite 3 replaces 1
			// when descending.
			worldListArrows[sorted && !descending ? 2 : 0].draw(x + 1, 5);
			worldListArrows[sorted && descending ? 3 : 1].draw(x + 16, 5);
			font.drawStringAligned(labels[column], x + 31, 16, sorted ? 16776960 : 16777215, -1);
		}
		Rasterizer.drawRect(base + 708, 4, 50, 17, 16777215);
		font.drawString(Strings.worldListClose, base + 733, 16, 16777215, -1);
		int mouseX = MouseHandler.lastMouseX * -1584145137;
		int mouseY = MouseHandler.lastMouseY * 899695775;
		int rows = 19;
		int count = AnimationLoader.entries.length;
		// Centres the world columns, each 19 rows tall and 104 wide: 45 worlds make 3 columns, 312
		// wide, so left is base + 226.
		int left = base + (765 - (count + rows - 1) / rows * 104) / 2;
		AnimationLoader hovered = null;
		// Reset every frame to -1 in the same stored form used for i, so no world stays selected
		// when the mouse leaves the list.
		LoadState.selectedIndex = -1101890121;
		for (int i = 0; i < count; i++) {
			AnimationLoader world = AnimationLoader.entries[i];
			// World i goes in column i / 19, row i % 19: world 20 is the second row of the second
			// column, at left + 104, y 52.
			int x = left + i / rows * 104;
			int y = 28 + i % rows * 24;
			boolean hover = mouseX >= x && mouseX < x + 100 && mouseY >= y && mouseY < y + 20;
			if (hover) {
				hovered = world;
				LoadState.selectedIndex = i * 1101890121;
			}
			Rasterizer.fillRect(x, y, 100, 20, world.isMarked((byte) 0) ? (hover ? 11046976 : 8022544) : (hover ? 6320272 : 3820122));
			// The world the client is on gets a yellow outline.
			if (world.id * -683317883 == client.worldId * 763470159) {
				Rasterizer.drawRect(x, y, 100, 20, 16776960);
			}
			worldListStars[world.isMarked((byte) 0) ? 0 : 1].draw(x + 2, y + 2);
			int location = world.category * -1890405749;
			// A category past the end of the flag sprites draws no flag.
			if (location < worldListFlags.length) {
				worldListFlags[location].draw(x + 20, y + 3);
			}
			font.drawStringAligned(Integer.toString(world.id * -683317883), x + 48, y + 15, 16777215, 0);
			int players = world.amount * -1826278093;
			// A negative player count shows the offline text in red.
			fontWide.drawRightAligned(players < 0 ? Strings.worldOffline : Integer.toString(players), x + 96, y + 15, players < 0 ? 16711680 : 16777215, 0);
		}
		if (hovered != null) {
			fontWide.drawString(Strings.worldLabel + " " + hovered.id * -683317883 + ": " + hovered.secondaryText, base + 382, 496, 16776960, 0);
		}
		// Copies the finished frame to the canvas; if that throws, a repaint is requested instead.
		try {
			Graphics graphics = RenderState.canvas.getGraphics();
			ProgressBar.gameClient.drawSprite(graphics, 0, 0, -1511163761);
		} catch (Exception exception) {
			RenderState.canvas.repaint();
		}
	}
}
