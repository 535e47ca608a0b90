/**
 * Statics left over from the interface code: the sprite widths filled by the sprite decoder and
 * the switch to another world of the list.
 */
public class Widget {

	static int[] spriteWidths;

	/** Makes world the one the next login connects to. */
	static void openInterface(AnimationLoader world, int guard) {
		// world.id is stored re-encoded for worldId, and primaryText replaces the server host that
		// main first took from the settings.
		client.worldId = world.id * -1186197781;
		RenderUtil.sharedText = world.primaryText;
	}
}
