public class Palette2 {
	/**
	 * Reads the movement update of one listed player from the bit stream.
	 */
	static void readEntityUpdate(BitBuffer bits, int index, int guard) {
		// TODO(issue 7): read the update type (2 bits: none, walk, run, teleport) and move
		// player index accordingly, flagging an appearance update when the stream says so.
	}

	/**
	 * Adds the right-click rows for the player under the cursor at local tile x, y.
	 */
	static void addNpcOptions(AnimLoader player, int index, int x, int y, int guard) {
		// TODO(issue 7): add the use/cast rows and the player options (client.playerOptions)
		// through the menu, as TileRegion.sendMessage does for NPCs.
	}
}
