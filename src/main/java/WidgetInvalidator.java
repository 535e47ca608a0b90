/**
 * Marks a component's screen area for redraw.
 */
public class WidgetInvalidator {

	/**
	 * Flags the root rectangle the component was drawn into this cycle, so it is drawn again.
	 */
	static void invalidate(LocDefinition2 component, byte guard) {
		// A component not drawn this cycle marks nothing; boundsIndex picks its root rectangle in
		// boundsPending.
		if (component.lastDrawCycle * -908579639 == client.cycle * 172510427) {
			client.boundsPending[component.boundsIndex * 1113570083] = true;
		}
	}
}
