/**
 * Lays out a tree of interface components recursively. Each component whose parent id matches is
 * resized and then positioned against the given bounds. A container (layout type 0) then becomes
 * the parent for a second pass over the same flat array, then over its run-time children, with its
 * own layout size as the new bounds. Last, any interface opened in the container is laid out
 * through BufferPool.renderModel.
 */
public class GroupRenderer {
	/**
	 * Lays out the components of a group whose parent is parentId against a parent of the given
	 * size, then the components inside each container (and its run-time children and the
	 * sub-interface opened in it) against the container's own size.
	 */
	static void drawGroup(LocDefinition2[] components, int parentId, int width, int height, boolean resized, int guard) {
		for (LocDefinition2 component : components) {
			// All levels share one flat array, so each call scans the whole array and keeps only
			// this parent's direct members.
			if (component != null && component.parentId * 1729142883 == parentId) {
				Renderable.resizeWidget(component, width, height, resized, 1084033175);
				Palette.positionWidget(component, width, height, (byte) 31);
				if (component.layoutType * 560562297 == 0) {
					int id = component.id * 1176964233;
					drawGroup(components, id, component.layoutWidth * -1570148805, component.layoutHeight * 1458286821, resized, guard);
					if (component.children != null) {
						drawGroup(component.children, id, component.layoutWidth * -1570148805, component.layoutHeight * 1458286821, resized, guard);
					}
					// The node stored under the container's id carries the value passed on with
					// the container's size.
					TimerNode open = (TimerNode) client.openInterfaces.get(id);
					if (open != null) {
						BufferPool.renderModel(open.count * -711450013, component.layoutWidth * -1570148805, component.layoutHeight * 1458286821, resized, 2090793982);
					}
				}
			}
		}
	}
}
