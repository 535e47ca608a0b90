/**
 * Tracks a pressed interface component through its drag, and holds two small interface helpers.
 * setJob records the pressed component, its parent and the press position in client fields, and
 * clears the cycle counter and the started flag. advanceJob then runs each cycle to start,
 * continue and finally release the drag, and it clears those fields so a later press can be taken.
 * markCollidingSlots flags redraw rectangles that overlap an area, and loadFont builds a
 * ClippedSprite from an archive group.
 */
public final class Collision extends Node2 {

	static SettingsStore screenLayer;
	static EntityCache activeWidget;
	static AnimLoader localPlayer;
	int regionId;
	int blockCount = 0;
	int regionX;
	int clickTime;
	int dragStartX;
	int ownerId;
	int lastX;
	int pendingTicks;
	int timeout;
	int hoverTime;
	int widgetId;
	int lastY;

	/**
	 * Takes the press only when no component is already held, no menu is open and the widget
	 * resolves to a child; otherwise nothing changes. tabId and screenId are stored as the press
	 * position that advanceJob measures the dead zone from. When menu options exist, the last one
	 * is passed to fillSelectedEntity.
	 */
	static final void setJob(LocDefinition2 widget, int tabId, int screenId, int salt) {
		if (null == client.clickedComponent) {
			if (salt <= 1954873771) {
				throw new IllegalStateException();
			}
			if (!client.menuOpen) {
				if (null != widget) {
					if (salt <= 1954873771) {
						throw new IllegalStateException();
					}
					if (null != SoundMixer.resolveChild(widget, (byte) -8)) {
						client.clickedComponent = widget;
						client.clickedComponentParent = SoundMixer.resolveChild(widget, (byte) 111);
						client.jobTabId = tabId * 524861243;
						client.jobScreenId = -1405898793 * screenId;
						// Reset so that the dead-time count starts from this press.
						LocationDefinition.lastSeenIndex = 0;
						client.jobStarted = false;
						if (client.menuOptionCount * -2093403587 > 0) {
							LocationDefinition.fillSelectedEntity(-2093403587 * client.menuOptionCount - 1, -508803199);
						}
						return;
					}
					if (salt <= 1954873771) {
						throw new IllegalStateException();
					}
				}
				return;
			}
			if (salt <= 1954873771) {
				throw new IllegalStateException();
			}
		}
	}

	Collision() {
		this.timeout = -1824674239;
	}

	/**
	 * Advances the component drag that setJob started, once a cycle after the interface input
	 * pass. While the button is held it counts the cycles (lastSeenIndex); the drag starts once
	 * they pass the component's dead time (dragDeadTime) and the pointer has left its dead zone
	 * (dragDeadZone pixels) from the press, and then runs the drag handler (faceDataTwo) each cycle.
	 * On release a started drag runs the drag-complete handler (DragDrop.release) with the drop
	 * target still set; then the component is let go.
	 */
	static final void advanceJob(int guard) {
		LocDefinition2 held = client.clickedComponent;
		if (held == null) {
			return;
		}
		WidgetInvalidator.invalidate(held, (byte) 0);
		// Pointer position relative to the clicked component's origin, which is the same frame as
		// the stored press position.
		int x = MouseHandler.lastMouseX * -1584145137 - client.clickedComponentX * 512592743;
		int y = MouseHandler.lastMouseY * 899695775 - client.clickedComponentY * -1145313455;
		if (MouseHandler.currentButton * 202092101 != 0) {
			LocationDefinition.lastSeenIndex += -1095146169;
			int dx = x - client.jobTabId * -756694541;
			int dy = y - client.jobScreenId * -121654297;
			int deadZone = held.dragDeadZone * 1729528923;
			if (!client.jobStarted && LocationDefinition.lastSeenIndex * 478458999 > held.dragDeadTime * -765409701
					&& (dx > deadZone || dx < -deadZone || dy > deadZone || dy < -deadZone)) {
				client.jobStarted = true;
			}
			if (client.jobStarted) {
				DragDrop.run(held, held.faceDataTwo, x, y);
			}
			return;
		}
		if (client.jobStarted) {
			DragDrop.release(held, x, y, (byte) 0);
		}
		// Clearing clickedComponent lets setJob accept the next press, since it ignores presses
		// while a component is held.
		client.clickedComponent = null;
		client.clickedComponentParent = null;
		client.clickedComponentDrawn = false;
		client.clickedParentDrawn = false;
		client.dropTarget = null;
		client.jobStarted = false;
	}

	// Flags every rectangle that overlaps the given area for redrawing
	static final void markCollidingSlots(int x, int y, int width, int height, byte salt) {
		for (int index = 0; index < 1152967339 * client.boundsCount; ++index) {
			if (salt >= 1) {
				throw new IllegalStateException();
			}
			if (client.boundsWidth[index] + client.boundsX[index] > x && client.boundsX[index] < width + x) {
				if (salt >= 1) {
					return;
				}
				if (client.boundsHeight[index] + client.boundsY[index] > y) {
					if (salt >= 1) {
						return;
					}
					if (client.boundsY[index] < height + y) {
						if (salt >= 1) {
							throw new IllegalStateException();
						}
						client.boundsPending[index] = true;
					}
				}
			}
		}

	}

	/**
	 * Returns null when the archive has no data for the group, so callers must check the result
	 * before using it.
	 */
	static ClippedSprite loadFont(ArchiveIndex archive, int fontId, byte salt) {
		byte[] data = archive.getGroupData(fontId, (byte) 109);
		if (null == data) {
			if (salt >= 64) {
				throw new IllegalStateException();
			}
			return null;
		} else {
			return new ClippedSprite(data);
		}
	}
}
