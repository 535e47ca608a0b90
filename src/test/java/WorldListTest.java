/*
 * Writes a world list file in a temporary directory, points FrameCounter.sourceUrl at it, and
 * polls the download through ClickHandler.handleClick until LoadState.active shows the list is
 * open. The parsed worlds are kept in AnimationLoader.entries, which
 * MapRegionLoader.setPrimarySort reorders in place and ids reads back in their current order. The
 * final part sets up title sprites, selects a row and passes a mouse press through
 * LoginInput.handleLoginInput to choose a world.
 */
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Canvas;
import java.awt.event.MouseEvent;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The world list: download and parse, sort by a column, choose a world. */
class WorldListTest {

	@TempDir
	File dir;

	/** [int length][u16 count] then per world [u16 id][int flags][str host][str activity][u8 location][s16 players]. */
	static byte[] list(Object[][] worlds) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		// The count comes first; the length prefix is added at the end, once the body's size is
		// known.
		out.writeShort(worlds.length);
		for (Object[] world : worlds) {
			out.writeShort((Integer) world[0]);
			out.writeInt((Integer) world[1]);
			// writeBytes writes the low byte of each char, and the 0 byte after it ends the
			// string.
			out.writeBytes((String) world[2]);
			out.write(0);
			out.writeBytes((String) world[3]);
			out.write(0);
			out.writeByte((Integer) world[4]);
			out.writeShort((Integer) world[5]);
		}
		ByteArrayOutputStream framed = new ByteArrayOutputStream();
		// A 4-byte big-endian length of the body comes before the body itself.
		new DataOutputStream(framed).writeInt(bytes.size());
		bytes.writeTo(framed);
		return framed.toByteArray();
	}

	static int[] ids() {
		int[] ids = new int[AnimationLoader.entries.length];
		for (int i = 0; i < ids.length; i++) {
			ids[i] = AnimationLoader.entries[i].id * -683317883;
		}
		return ids;
	}

	/** Polls the download as the title ticks do, until the list opens. */
	static void download() throws InterruptedException {
		ClickHandler.handleClick(695457181);
		// Gives up after 200 polls 10 ms apart, about two seconds; the test then fails on
		// LoadState.active.
		for (int i = 0; i < 200 && !LoadState.active; i++) {
			Thread.sleep(10);
			ClickHandler.handleClick(695457181);
		}
	}

	@Test
	void downloadsSortsAndChoosesAWorld() throws Exception {
		File file = new File(dir, "worldlist.ws");
		Files.write(file.toPath(), list(new Object[][] {
			{3, 1, "host3", "-", 2, 40},
			{1, 0, "host1", "Trade", 0, -1},
			{2, 4, "host2", "PvP", 1, 900},
		}));
		FrameCounter.sourceUrl = file.toURI().toString();
		AnimationLoader.sortKeys = new int[] {0, 1, 2, 3};
		AnimationLoader.sortOrders = new int[] {0, 0, 0, 0};
		LoadState.active = false;
		download();
		assertTrue(LoadState.active);
		// With the ids column first and ascending, the worlds read 1, 2, 3, whatever order the
		// file had.
		assertArrayEquals(new int[] {1, 2, 3}, ids());
		AnimationLoader world = AnimationLoader.entries[1];
		assertEquals("host2", world.primaryText);
		assertEquals("PvP", world.secondaryText);
		assertEquals(1, world.category * -1890405749);
		assertEquals(900, world.amount * -1826278093);
		assertTrue(world.hasOpcode((byte) 0));
		assertFalse(world.isMarked((byte) 0));

		// Players, ascending then descending: an offline world (-1) stays last.
		MapRegionLoader.setPrimarySort(1, 0, (byte) 1);
		// Player counts are 40 (world 3), 900 (world 2) and -1 (world 1). Ascending gives 3, 2,
		// then the offline world 1.
		assertArrayEquals(new int[] {3, 2, 1}, ids());
		MapRegionLoader.setPrimarySort(1, 1, (byte) 1);
		assertArrayEquals(new int[] {2, 3, 1}, ids());
		// Activity: "-" sorts last either way.
		MapRegionLoader.setPrimarySort(3, 1, (byte) 1);
		assertArrayEquals(new int[] {1, 2, 3}, ids());
		// The chosen column moves to the front of the key list and the rest keep their order: {1,
		// 0, 2, 3} becomes {3, 1, 0, 2}.
		assertArrayEquals(new int[] {3, 1, 0, 2}, AnimationLoader.sortKeys);

		// A click on the open list with world 2 under the pointer chooses it and closes the list.
		Rasterizer.bind(new int[765 * 503], 765, 503);
		TitleLeft.errorHandler = new Sprite2(1, 1);
		TitleRight.sprite = new Sprite2(1, 1);
		TitleLogo.sharedPool = new EntityCache();
		TitleLogo.sharedPool.pixels = new byte[0];
		// Row 1 of the sorted list is world 2.
		LoadState.selectedIndex = 1 * 1101890121;
		client.isMobile = false;
		Canvas canvas = new Canvas();
		MouseHandler.instance.mousePressed(new MouseEvent(canvas, MouseEvent.MOUSE_PRESSED, 0L, 0, 100, 200, 1, false, MouseEvent.BUTTON1));
		ClientUtils.backupState((byte) 0);
		LoginInput.handleLoginInput(null, (byte) 0);
		assertFalse(LoadState.active);
		assertEquals(2, client.worldId * 763470159);
		// The chosen world's host is the one kept in RenderUtil.sharedText.
		assertEquals("host2", RenderUtil.sharedText);
	}
}
