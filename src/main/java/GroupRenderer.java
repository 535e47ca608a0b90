public class GroupRenderer {
	/**
	 * Lays out the components of a group whose parent is parentId against a parent of the given
	 * size, then their children against each container.
	 */
	static void drawGroup(LocDefinition2[] components, int parentId, int width, int height, boolean resized, int guard) {
		// TODO(issue 7): for each component with this parent run Renderable.resizeWidget and
		// Palette.positionWidget, then recurse into containers with their own size.
	}
}
