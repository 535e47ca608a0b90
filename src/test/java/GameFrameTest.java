/*
 * Builds four interface components as raw bytes in archive 3, group 0, loads group 0 as the root
 * through the real root-interface packet handler, draws one 765 x 503 frame and checks the pixels
 * on both sides of each rectangle's edges. The frame is first filled with 0x123456, so the zero
 * checks show that drawing cleared everything outside the rectangles, and each pixel index is x +
 * y * 765.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

import server.DataSet;

/** The in-game frame through the real classes: the root interface packet, its layout and draw. */
class GameFrameTest {

	/**
	 * Zero bytes appended to the three components whose data begins with -1; file 3 is written out
	 * whole.
	 */
	static final byte[] TAIL = new byte[37];

	static byte[] bytes(byte[] head, byte[] tail) {
		byte[] all = java.util.Arrays.copyOf(head, head.length + tail.length);
		System.arraycopy(tail, 0, all, head.length, tail.length);
		return all;
	}

	@Test
	void rootInterfaceIsLaidOutAndDrawnIntoTheFrame() {
		DataSet data = new DataSet();
		// 0: a container of the extended layout, sized "parent less 0" (the whole frame).
		data.archive(3).group(0).file(0, null, bytes(new byte[] {-1, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 1, 1, 0, 0, -1, -1, 0,
				0, 0, 0, 0, 0}, TAIL));
		// 1: a red 20 x 10 rectangle 5 from the container's right edge, 7 from its top.
		data.archive(3).group(0).file(1, null, bytes(new byte[] {-1, 3, 0, 0, 0, 5, 0, 7, 0, 20, 0, 10, 0, 0, 2, 0, 0, 0, 0,
				0, -1, 0, 0, 1, 0}, TAIL));
		// 2: a green rectangle half the container's width (8192 of 16384), 4 high, centred, at y 300.
		data.archive(3).group(0).file(2, null, bytes(new byte[] {-1, 3, 0, 0, 0, 0, 1, 44, 32, 0, 0, 4, 2, 0, 1, 0, 0, 0, 0,
				0, 0, -1, 0, 1, 0}, TAIL));
		// 3: a blue 8 x 8 rectangle of the plain layout at 100, 200.
		data.archive(3).group(0).file(3, null, new byte[] {3, 0, 0, 0, 0, 100, 0, (byte) 200, 0, 8, 0, 8, 0, 0, 0, -1, -1, 0, 0,
				1, 0, 0, 0, -1, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0});
		// Replacing the archive and the per-group caches makes group 0 decode from this DataSet,
		// not from another test's leftovers.
		LocDefinition2.interfaceArchive = TitleAssetsTest.archive(data, 3);
		LocDefinition2.cacheGrid = new LocDefinition2[1][];
		LocDefinition2.loadedGroups = new boolean[1];
		FriendsList.friendFlag = 765 * 1960722013;
		EntityRenderer2.instanceCounter = 503 * 120187533;
		RenderState.canvas = new java.awt.Canvas();
		// The renderer draws into a 765 x 503 pixel array on a fresh canvas, the array the
		// assertions read.
		ProgressBar.gameClient = ModelDefinition.createRenderer(765, 503, RenderState.canvas, (byte) 0);
		java.util.Arrays.fill(ProgressBar.gameClient.pixels, 0x123456);
		Collision.localPlayer = new AnimLoader();

		// The server names group 0 as the root interface.
		client.inBuffer.data[0] = 0;
		client.inBuffer.data[1] = 0;
		client.inBuffer.pos = 0;
		client.packetOpcode = PacketReader.ROOT_INTERFACE * -279723519;
		// Two payload bytes, both 0, name group 0.
		client.packetSize = 2 * -1214772537;
		PacketReader.handlePacket(0);
		assertEquals(0, client.rootInterface * -478306643);

		client.gameState = 30 * -1951611099;
		client.draw();
		int[] pixels = ProgressBar.gameClient.pixels;
		// Red starts 765 - 5 - 20 = 740 from the left and spans x 740 to 759 and y 7 to 16, so 739
		// and 760 stay black.
		assertEquals(0xff0000, pixels[740 + 7 * 765]);
		assertEquals(0xff0000, pixels[759 + 16 * 765]);
		assertEquals(0, pixels[739 + 7 * 765]);
		assertEquals(0, pixels[760 + 16 * 765]);
		// Green is 8192 / 16384 of 765, which is 382 wide, centred at (765 - 382) / 2 = 191, so it
		// spans x 191 to 572 and y 300 to 303.
		assertEquals(0x00ff00, pixels[191 + 300 * 765]);
		assertEquals(0x00ff00, pixels[572 + 303 * 765]);
		assertEquals(0, pixels[190 + 300 * 765]);
		assertEquals(0, pixels[573 + 300 * 765]);
		// The blue 8 x 8 square covers 100 to 107 in x and 200 to 207 in y.
		assertEquals(0x0000ff, pixels[100 + 200 * 765]);
		assertEquals(0x0000ff, pixels[107 + 207 * 765]);
		assertEquals(0, pixels[108 + 207 * 765]);
	}
}
