/**
 * Per-actor overlays of the 3D view: overhead text, head icons, hit marks and health bars.
 */
public class EntityOverlay {

	/**
	 * Projects the actor's head into the view (x, y, width, height) and queues its overhead text
	 * in client.overlayX/Y/Texts..., which RenderMode.drawEntityOverlays then stacks and draws.
	 */
	static final void draw(ComponentBase actor, int index, int x, int y, int width, int height, int guard) {
		// Nothing is drawn for a null actor or for one whose canScroll check fails.
		if (actor == null || !actor.canScroll(1936123172)) {
			return;
		}
		// Every projection below starts from this height: the text at the top, the icons and
		// health bar 15 higher, and the hit marks at half.
		int modelHeight = headHeight(actor);
		// overheadTextCycles holds the cycles the text has left (stored * 1339883679; the actor update
		// counts it down).
		int cycles = actor.overheadTextCycles * 244587359;
		// Next free overlay slot; once the arrays are full, no further texts are queued this
		// frame.
		int count = client.overlayCount * 2058084797;
		if (actor.label != null && cycles > 0 && count < client.overlayTexts.length) {
			// applyLocation sets client.textX and textY for the point at that height; each step
			// checks textX > -1 before using them.
			ObjectDefinition.applyLocation(actor, modelHeight, (byte) 0);
			if (client.textX * -642634043 > -1) {
				// Half the text width is kept so the text can be centred on textX.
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
		int cycle = client.cycle * 172510427;
		// The head icons, skull over prayer, above the head.
		if (actor instanceof AnimLoader) {
			AnimLoader player = (AnimLoader) actor;
			ObjectDefinition.applyLocation(actor, modelHeight + 15, (byte) 0);
			// Icons start 30 above the projected point; a prayer icon moves the skull icon 25
			// higher.
			int iconY = y + client.textY * -2032802867 - 30;
			if (client.textX * -642634043 > -1 && player.prayerIcon >= 0) {
				HeadIcons.headIconsPrayer[player.prayerIcon].drawAt(x + client.textX * -642634043 - 12, iconY);
				iconY -= 25;
			}
			if (client.textX * -642634043 > -1 && player.skullIcon >= 0) {
				ClientCommands.sprites[player.skullIcon].drawAt(x + client.textX * -642634043 - 12, iconY);
			}
		}
		// The health bar (hitpoints of maxHitpoints) shows until healthBarEndCycle, 300 cycles after a
		// hit.
		if (actor.healthBarEndCycle * -214514729 > cycle) {
			ObjectDefinition.applyLocation(actor, modelHeight + 15, (byte) 0);
			if (client.textX * -642634043 > -1) {
				// Green share of the 30-pixel bar: 7 of 10 hitpoints gives 21 green and 9 red.
				// Math.max stops a maximum of 0 from dividing by zero, and Math.min caps the share
				// at 30.
				int green = Math.min(30, actor.hitpoints * -1320827749 * 30 / Math.max(1, actor.maxHitpoints * -1815854925));
				int barX = x + client.textX * -642634043 - 15;
				int barY = y + client.textY * -2032802867 - 3;
				Rasterizer.fillRect(barX, barY, green, 5, 65280);
				Rasterizer.fillRect(barX + green, barY, 30 - green, 5, 16711680);
			}
		}
		// Up to four hit marks (damage hitDamages, type hitTypes) around the middle of the body until
		// hitEndCycles.
		for (int slot = 0; slot < 4; ++slot) {
			if (actor.hitEndCycles[slot] > cycle) {
				ObjectDefinition.applyLocation(actor, modelHeight / 2, (byte) 0);
				if (client.textX * -642634043 > -1) {
					// Slot 0 sits on the point and slot 1 twenty higher; slots 2 and 3 sit ten
					// higher and 15 to the left or right.
					int markX = x + client.textX * -642634043 + (slot == 2 ? -15 : slot == 3 ? 15 : 0);
					int markY = y + client.textY * -2032802867 - (slot == 1 ? 20 : slot > 1 ? 10 : 0);
					AnimLoader.hitMarks[actor.hitTypes[slot]].drawAt(markX - 12, markY - 12);
					Assets.titleArchive.drawString(String.valueOf(actor.hitDamages[slot]), markX, markY + 4, 16777215, 0);
				}
			}
		}
	}

	/** The height of the actor's model last built (a player keeps it in Renderable.height). */
	static int headHeight(ComponentBase actor) {
		// Any actor that is not a WalkPathController is cast to Renderable, so another actor type
		// would throw ClassCastException.
		return actor instanceof WalkPathController ? ((WalkPathController) actor).defaultHeight * 1987938343 : ((Renderable) actor).height;
	}
}
