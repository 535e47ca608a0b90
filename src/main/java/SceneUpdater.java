/**
 * Puts the world's changing items into the scene: ground item piles and projectiles.
 */
public class SceneUpdater {

	/**
	 * Rebuilds the scene's item pile on a tile of the current plane from client.groundItems.
	 */
	static final void refreshGroundItems(int x, int y, byte guard) {
		// TODO(issue 7): remove the tile's pile when empty, else show the most valuable item on top
		// with two others under it.
	}

	/**
	 * Adds the projectiles in flight to the scene for this draw, dropping finished ones.
	 */
	static final void addProjectiles(int guard) {
		// TODO(issue 7): advance each projectile in client.projectiles and add it as a scene entity.
	}
}
