/**
 * Puts the world's changing items into the scene: ground item piles and projectiles.
 */
public class SceneUpdater {

	/**
	 * Rebuilds the scene's item pile on a tile of the current plane from client.groundItems.
	 */
	static final void refreshGroundItems(int x, int y, byte guard) {
		// The plane and the other counters here are stored multiplied; the product gives the plain
		// value.
		int plane = MapRegionLoader.plane * 1014567787;
		Lock pile = client.groundItems[plane][x][y];
		// The old pile goes first, so a tile with no list is simply left bare.
		SceneHelper2.tileCache.removeItemPile(plane, x, y);
		if (pile == null) {
			return;
		}
		// The most valuable item (value times count for stackable items) goes on top.
		FriendNameRemover top = null;
		long topValue = -1L;
		for (FriendNameRemover item = (FriendNameRemover) pile.first(); item != null; item = (FriendNameRemover) pile.next()) {
			ObjectDefinition2 def = AnimLoader.getDefinition(item.widgetId * -328489329, 0);
			// value is a long, so value times count for a stackable item does not wrap. Value 100
			// with count 5 scores 500 and beats a single item worth 400.
			long value = def.ambient * 2136596969;
			if (def.stateFlag * 884693979 == 1) {
				value *= item.slotIndex * -379243413;
			}
			// Strict >, so on a tie the earlier item in the list stays on top. topValue starts at
			// -1 so that an item worth 0 still wins.
			if (value > topValue) {
				topValue = value;
				top = item;
			}
		}
		if (top == null) {
			// A list that yields no top item is dropped, so later refreshes of the tile return
			// early.
			client.groundItems[plane][x][y] = null;
			return;
		}
		FriendNameRemover middle = null;
		FriendNameRemover bottom = null;
		// The first two other items in list order become middle and bottom; with only one or two
		// items the rest stay null.
		for (FriendNameRemover item = (FriendNameRemover) pile.first(); item != null; item = (FriendNameRemover) pile.next()) {
			if (item != top && middle == null) {
				middle = item;
			} else if (item != top && item != middle && bottom == null) {
				bottom = item;
			}
		}
		// Tag type 3 (ground items) at the tile.
		SceneHelper2.tileCache.addItemPile(plane, x, y, top, middle, bottom, 3 << 29 | y << 7 | x);
	}

	/**
	 * Adds the projectiles in flight to the scene for this draw, dropping finished ones.
	 */
	static final void addProjectiles(int guard) {
		int cycle = client.cycle * 172510427;
		int plane = MapRegionLoader.plane * 1014567787;
		for (Projectile projectile = (Projectile) client.projectiles.first(); projectile != null; projectile = (Projectile) client.projectiles.next()) {
			// Projectiles on another plane or past their end cycle are taken off the list for
			// good.
			if (projectile.flags * 1821522645 != plane || cycle > projectile.endCycle * 1777182759) {
				projectile.unlink();
				continue;
			}
			// Not yet launched: kept for a later draw but not moved or drawn.
			if (cycle < projectile.startDelay * -155503983) {
				continue;
			}
			// A target above 0 is NPC target - 1, below 0 player -target - 1; it is followed.
			int target = projectile.targetIndex * 570938865;
			ComponentBase actor = null;
			if (target > 0) {
				actor = client.npcs[target - 1];
			} else if (target < 0) {
				actor = -target - 1 == client.localPlayerIndex * 1323126647 ? Collision.localPlayer : client.players[-target - 1];
			}
			// An actor with a negative fine position is not placed, so the projectile keeps its
			// last trajectory.
			if (actor != null && actor.fineX * 850935525 >= 0 && actor.fineY * -763748175 >= 0) {
				int x = actor.fineX * 850935525;
				int y = actor.fineY * -763748175;
				// Re-aimed every draw at the actor's current position, at the ground height there
				// minus endHeight, so it follows a moving target.
				projectile.initTrajectory(x, y, Terrain.getHeight(x, y, plane, 1529836391) - projectile.endHeight * 1942403755, cycle, -2113997634);
			}
			// Moved by the ticks elapsed since the last draw, then added at its new position.
			projectile.step(client.elapsedTicks * 826582051, 0);
			SceneHelper2.tileCache.addEntity(plane, (int) projectile.posX, (int) projectile.posY, (int) projectile.height, 60, projectile,
					projectile.yaw * 1179605201, -1, false);
		}
	}
}
