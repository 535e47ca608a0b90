/**
 * Per-actor overlays of the 3D view: overhead text, hit marks and health bars.
 */
public class EntityOverlay {

	/**
	 * Projects the actor's head into the view (x, y, width, height) and queues its overhead text
	 * in client.overlayX/Y/Texts..., which RenderMode.drawEntityOverlays then stacks and draws.
	 */
	static final void draw(ComponentBase actor, int index, int x, int y, int width, int height, int guard) {
		// TODO(issue 7): project the actor (WorldView.projectPoint), queue its overhead chat and
		// draw its head icons, hit marks and health bar.
	}
}
