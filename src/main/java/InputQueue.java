/** Pending input handled before each mouse click. */
public class InputQueue {

	/**
	 * The held item (ClickState.clickedWidget, taken by SaveData.processInput with its top menu
	 * row stored in client.selectedEntity): counts the cycles it is held and whether it has been
	 * moved (the 5 cycle, 5 pixel rule the inventory drawing uses). On release an unmoved item
	 * runs the stored row, or opens the menu where a selecting click would, and a moved one dropped
	 * on another slot of its container swaps the two; then it is let go.
	 */
	static void process(byte guard) {
		LocDefinition2 held = ClickState.clickedWidget;
		if (held == null) {
			return;
		}
		// Counts one more held cycle; the field is kept in multiplied form and read back times
		// 1615547473.
		client.dragCycles += -1708557135;
		int startX = client.dragStartX * -500053015;
		int startY = client.dragStartY * -1605064663;
		int dx = MouseHandler.lastMouseX * -1584145137 - startX;
		int dy = MouseHandler.lastMouseY * 899695775 - startY;
		// A drag starts only after five held cycles and a move of at least five pixels on either
		// axis. For example, six cycles with dx 3, dy -5 becomes a drag, while dx 4, dy 4 never
		// does.
		if (client.dragCycles * 1615547473 >= 5 && (dx >= 5 || dx <= -5 || dy >= 5 || dy <= -5)) {
			client.draggingWidget = true;
		}
		// While a button is still down the item stays held and nothing else happens this cycle.
		if (MouseHandler.currentButton * 202092101 != 0) {
			return;
		}
		if (!client.draggingWidget) {
			int top = client.menuOptionCount * -2093403587 - 1;
			// && binds first: the setting 1 with more than two rows, or a row for which opensMenu
			// answers true, opens the menu at the press point.
			if (1 == client.mouseButtonSetting * 8413627 && top > 1 || MenuOptions.opensMenu(top, -1338931013)) {
				Resampler.layoutMenu(startX, startY, -2105693709);
			} else if (client.selectedEntity != null) {
				EntityRenderer2 row = client.selectedEntity;
				// The stored row runs at the press point, not the release point.
				MenuActionProcessor.dispatchMenuAction(row.viewCount * -606715887, row.frameCount * -2063295901, row.lastIndex * 182189209, row.depth * 249356219,
						row.labelText, "", startX, startY, 0);
			}
		}
		// A moved item dropped on another slot of its own container (one whose flags allow moving,
		// bit 28) swaps the two slots and tells the server: 131, int component, u16 from, u16 to.
		int from = client.clickedSlot * 1086850427;
		int to = client.hoveredSlot * 557331831;
		// The held component must also be TileBounds.scriptBackup, and the slots must differ, so a
		// drop back on its own slot sends nothing.
		if (client.draggingWidget && TileBounds.scriptBackup == held && from != to
				&& MapSection.isFlagSet(CryptoUtils.lookupValue(held, -1499969798), (byte) 14)) {
			held.swapEntries(from, to, 0);
			client.outBuffer.psize1(131, (byte) 0);
			client.outBuffer.writeInt(held.id * 1176964233, 0);
			client.outBuffer.writeShort(from, 0);
			client.outBuffer.writeShort(to, 0);
		}
		// Every release ends here, moved or not, so the next press starts from zero cycles with no
		// row or drag left over.
		ClickState.clickedWidget = null;
		client.selectedEntity = null;
		client.draggingWidget = false;
		client.dragCycles = 0;
		WidgetInvalidator.invalidate(held, (byte) 0);
	}
}
