/**
 * Per-actor overlays of the 3D view: overhead text, hit marks and health bars.
 */
public class EntityOverlay {

	/**
	 * Projects the actor's head into the view (x, y, width, height) and queues its overhead text
	 * in client.overlayX/Y/Texts..., which RenderMode.drawEntityOverlays then stacks and draws.
	 */
	static final void draw(ComponentBase actor, int index, int x, int y, int width, int height, int guard) {
		if (actor == null || !actor.canScroll(1936123172)) {
			return;
		}
		// The text stands on top of the model last built (a player keeps its height in Renderable.height).
		int modelHeight = actor instanceof WalkPathController ? ((WalkPathController) actor).defaultHeight * 1987938343 : ((Renderable) actor).height;
		// opacity holds the cycles the text has left (stored * 1339883679; the actor update counts it down).
		int cycles = actor.opacity * 244587359;
		int count = client.overlayCount * 2058084797;
		if (actor.label != null && cycles > 0 && count < client.overlayTexts.length) {
			ObjectDefinition.applyLocation(actor, modelHeight, (byte) 0);
			if (client.textX * -642634043 > -1) {
				client.overlayHalfWidth[count] = TextRenderer.font.stringWidth(actor.label) / 2;
				client.overlayHeight[count] = TextRenderer.font.ascent;
				client.overlayX[count] = client.textX * -642634043;
				client.overlayY[count] = client.textY * -2032802867;
				client.overlayColors[count] = actor instanceof AnimLoader ? ((AnimLoader) actor).overheadColor * 1730348317 : 0;
				client.overlayEffects[count] = actor instanceof AnimLoader ? ((AnimLoader) actor).overheadEffect * 411585393 : 0;
				client.overlayTimers[count] = cycles;
				client.overlayTexts[count] = actor.label;
				client.overlayCount += -110009963;
			}
		}
		// TODO: draw the head icons, hit marks (slotIds/slotX/slotTimers) and health bar.
	}
}
