/**
 * Decodes one listed player's movement from the bit stream and builds that player's right-click
 * menu rows. readEntityUpdate needs client.players[index] to be non-null. It does exactly one of
 * three things: it stores a target for the mask block, it records the player's region, orientation
 * and interaction in ClientUtil's arrays and then empties the slot, or it moves or teleports the
 * player right away. addNpcOptions adds rows through GameUtils.addChatMessage. The row kind
 * depends on whether an item or a spell is selected, and nothing is added once the menu holds 400
 * rows.
 */
public class Palette2 {
	/**
	 * Reads the movement update of one listed player from the bit stream (its 1-bit update flag
	 * already read): 1 bit, masks follow; 2 bits, the kind: 0 masks only (without masks: the
	 * player leaves the view), 1 one step (3-bit direction), 2 two steps (two directions), 3 a
	 * jump (30 bits plane << 28 | x << 14 | y). With masks the move waits for their move mode.
	 */
	static void readEntityUpdate(BitBuffer bits, int index, int guard) {
		boolean masks = bits.gBit(1, 894469558) == 1;
		if (masks) {
			// The index is recorded in ClientUtil.ids at the position derived from the updated
			// ClientUtil.offset.
			ClientUtil.ids[(ClientUtil.offset -= 843788663) * 216598457 - 1] = index;
		}
		int kind = bits.gBit(2, 894469558);
		AnimLoader player = client.players[index];
		// Cleared up front; only the masks branch sets it again, so a move applied directly leaves
		// it false.
		player.hasPosition = false;
		// Steps are added to the first path entry, and a jump overwrites it.
		int x = player.pathX[0];
		int y = player.pathY[0];
		if (kind == 0) {
			if (!masks) {
				// A removal aimed at the local player's own index throws instead of dropping the
				// player.
				if (index == client.localPlayerIndex * 1323126647) {
					throw new RuntimeException();
				}
				// The region is (base + local tile) >> 6, so 64-tile regions: base 3200 and local
				// x 70 give 3270 >> 6 = 51; it is packed with the plane as plane << 28 | x << 14 |
				// y.
				int regionX = x + SceneScripts.baseX * -1327002641 >> 6;
				int regionY = y + SaveData.spareCount * 2062356389 >> 6;
				ClientUtil.flags[index] = (player.plane * 1803611693 << 28) + (regionX << 14) + regionY;
				// Orientation and interacting index are saved alongside the region record before
				// the slot is nulled.
				ClientUtil.lengths[index] = player.targetOrientation * 1971740851;
				ClientUtil.hashes[index] = player.interactingIndex * -1873213265;
				client.players[index] = null;
			}
			return;
		}
		if (kind == 3) {
			int packed = bits.gBit(30, 894469558);
			// The top bits are the plane, followed by 14 bits each of absolute x and y.
			player.plane = (packed >> 28) * 962302373;
			if (index == client.localPlayerIndex * 1323126647) {
				MapRegionLoader.plane = (packed >> 28) * -447381181;
			}
			// Absolute coordinates become local by subtracting the area base: x 3222 with base
			// 3200 gives 22.
			x = (packed >> 14 & 16383) - SceneScripts.baseX * -1327002641;
			y = (packed & 16383) - SaveData.spareCount * 2062356389;
		} else {
			// Kind 1 reads one direction and kind 2 reads two; each step adds that direction's
			// STEP_X and STEP_Y offsets.
			for (int step = 0; step < kind; ++step) {
				int direction = bits.gBit(3, 894469558);
				x += PacketReader.STEP_X[direction];
				y += PacketReader.STEP_Y[direction];
			}
		}
		if (masks) {
			player.hasPosition = true;
			player.tileX = x * -1958615421;
			player.tileY = y * 1832385823;
		} else if (kind == 3) {
			player.teleport(x, y, 0);
		} else {
			player.move(x, y, ClientUtil.byteBuffer[index], 0);
		}
	}

	/**
	 * Adds the right-click rows for the player under the cursor at local tile x, y.
	 */
	static void addNpcOptions(AnimLoader player, int index, int x, int y, int guard) {
		// At 400 rows the menu is full and nothing more is added.
		if (client.menuOptionCount * -2093403587 >= 400) {
			return;
		}
		String label = player.name;
		// A level of 0 shows the name alone; otherwise the level is coloured against the local
		// player's combat level.
		if (player.combatLevel * -44605131 != 0) {
			label = label + LoadState.combatLevelColor(player.combatLevel * -44605131, Collision.localPlayer.combatLevel * -44605131, -496450135) + " " + Common.openBracket + MenuText.levelLabel + player.combatLevel * -44605131 + Common.closeBracket;
		}
		// As for NPCs: a selected item or spell replaces the player's own options (rows 14, 15
		// and 44 to 51); spells offer the row only with bit 8 (players) of their target flags.
		if (client.itemSelectionState * -904669387 == 1) {
			GameUtils.addChatMessage(Strings.useAction, client.selectedItemName + " " + Constants.separator + " " + TextColors.colorTag(16777215, 0) + label, 14, index, x, y, 926504849);
		} else if (client.spellSelected) {
			if ((MathUtils.spellTargetFlags * -864919757 & 8) == 8) {
				GameUtils.addChatMessage(client.selectedSpellAction, client.selectedSpellName + " " + Constants.separator + " " + TextColors.colorTag(16777215, 0) + label, 15, index, x, y, 926504849);
			}
		} else {
			// A row not on top is lowered by 2000, so Utils.sortByRank puts it below Walk here.
			for (int slot = 7; slot >= 0; --slot) {
				// Slots run from 7 down to 0 and empty slots add no row; for example, slot 2 when
				// not on top gets row kind 44 + 2 + 2000 = 2046.
				if (client.playerOptions[slot] != null) {
					GameUtils.addChatMessage(client.playerOptions[slot], TextColors.colorTag(16777215, 0) + label, 44 + slot + (client.playerOptionPriorities[slot] ? 0 : 2000), index, x, y, 926504849);
				}
			}
		}
	}
}
