public final class Collision extends Node2 {

	static SettingsStore screenLayer;
	static EntityCache activeWidget;
	static AnimLoader activeMenu;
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

	static ClippedSprite loadFont(ArchiveIndex archive, int fontId, byte salt) {
		byte[] data = archive.getGroupData(fontId, (byte) 109);
		if (null == data) {
			if (salt >= 64) {
				throw new IllegalStateException();
			}
			return null;
		} else {
			ClippedSprite font = new ClippedSprite(data);
			return font;
		}
	}
}
