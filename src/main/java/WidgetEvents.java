/**
 * Redraw passes over whole component trees.
 */
public class WidgetEvents {

	/**
	 * Marks every component of the list for redraw, with the children of each layer and the
	 * sub-interfaces opened in them.
	 */
	static void revalidateGroup(LocDefinition2[] components, int mode, int guard) {
		for (int i = 0; i < components.length; ++i) {
			LocDefinition2 component = components[i];
			if (component == null) {
				continue;
			}
			WidgetInvalidator.invalidate(component, (byte) 1);
			// Only components with layoutType 0 (layers) recurse; others mark just themselves.
			if (component.layoutType * 560562297 == 0) {
				if (component.children != null) {
					revalidateGroup(component.children, mode, guard);
				}
				// A sub-interface opened in this component is keyed by its id. Its group must load
				// before its components in cacheGrid are walked; otherwise it is skipped this
				// pass.
				TimerNode sub = (TimerNode) client.openInterfaces.get((long) (component.id * 1176964233));
				if (sub != null && GameUtils.loadFileGroup(sub.count * -711450013, -1527725474)) {
					revalidateGroup(LocDefinition2.cacheGrid[sub.count * -711450013], mode, guard);
				}
			}
		}
	}
}
