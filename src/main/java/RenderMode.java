/**
 * Draws the text overlays above players and NPCs each frame and clears two kinds of client state;
 * it also holds three fixed RenderMode instances and a few static fields. drawEntityOverlays first
 * has EntityOverlay.draw fill the client overlay arrays for every entity. It then pushes each
 * entry upward until it no longer overlaps earlier ones, and draws it with a colour and motion
 * effect. clearPendingState and expireEntriesByKey walk client lists and drop matching entries.
 * All three methods read and change static fields on client.
 */
public class RenderMode {

	public static final RenderMode NONE = new RenderMode(0);

	public static final RenderMode ONE = new RenderMode(1);

	public static final RenderMode TWO = new RenderMode(2);

	RenderMode(int i) {
		// The int product wraps on overflow, so value is not the index itself; only NONE keeps 0.
		value = i * 1423655955;
	}

	public final int value;

	static Sprite2[] spriteSlots;

	static ByteArray effectCache;

	static short[] shortBuffer;

	static EngineState engineState;

	/**
	 * Players fill the first playerCount slots of the combined range and NPCs the rest, mapped
	 * through npcIndices. guard must stay below 36; at 36 or more the first check throws.
	 */
	static final void drawEntityOverlays(int x, int y, int width, int height, byte guard) {
		// EntityOverlay.draw appends entries, so zeroing the count first leaves only this frame's
		// overlays for the layout loop.
		client.overlayCount = 0;
		boolean drawLocalPlayerLast = false;
		int localPlayerSlot = -1;
		int playerCount = -925282987 * ClientUtil.count;
		int[] playerIndices = ClientUtil.indices;
		for (int index = 0; index < playerCount + client.npcCount * -205089399; index++) {
			if (guard >= 36) {
				throw new IllegalStateException();
			}
			ComponentBase componentBase;
			if (index < playerCount) {
				if (guard >= 36) {
					throw new IllegalStateException();
				}
				componentBase = client.players[playerIndices[index]];
				// The focused player is held back and drawn after everyone else, so its overlay
				// entries come last and are the ones moved when they collide with others.
				if (client.focusedPlayerIndex * -342487403 == playerIndices[index]) {
					if (guard >= 36) {
						throw new IllegalStateException();
					}
					drawLocalPlayerLast = true;
					localPlayerSlot = index;
					continue;
				}
			} else {
				componentBase = client.npcs[client.npcIndices[index - playerCount]];
			}
			EntityOverlay.draw(componentBase, index, x, y, width, height, 1648377596);
		}
		if (drawLocalPlayerLast) {
			if (guard >= 36) {
				return;
			}
			// localPlayerSlot passes on the slot the focused player had in the loop, not its
			// position in the player array.
			EntityOverlay.draw(client.players[-342487403 * client.focusedPlayerIndex], localPlayerSlot, x, y, width, height, 906905588);
		}
		for (int overlayIndex = 0; overlayIndex < client.overlayCount * 2058084797; overlayIndex++) {
			if (guard >= 36) {
				throw new IllegalStateException();
			}
			int textX = client.overlayX[overlayIndex];
			int textY = client.overlayY[overlayIndex];
			int halfWidth = client.overlayHalfWidth[overlayIndex];
			int textHeight = client.overlayHeight[overlayIndex];
			// move the text up until it no longer overlaps an earlier overlay
			boolean moved = true;
			while (moved) {
				if (guard >= 36) {
					return;
				}
				moved = false;
				// Each pass compares only against earlier entries. A move can create a new overlap
				// with an entry already checked, so the while loop repeats until a pass moves
				// nothing.
				for (int other = 0; other < overlayIndex; other++) {
					if (guard >= 36) {
						return;
					}
					// The vertical spans overlap with a 2 pixel margin, and the half-width spans
					// overlap horizontally. Example: this entry at y 100 with height 12 and an
					// earlier one at y 104 with height 12 overlap, so textY becomes 104 - 12 = 92.
					if (2 + textY > client.overlayY[other] - client.overlayHeight[other] && textY - textHeight < 2 + client.overlayY[other]) {
						if (guard >= 36) {
							throw new IllegalStateException();
						}
						if (textX - halfWidth < client.overlayHalfWidth[other] + client.overlayX[other]) {
							if (guard >= 36) {
								return;
							}
							if (halfWidth + textX > client.overlayX[other] - client.overlayHalfWidth[other]) {
								if (guard >= 36) {
									throw new IllegalStateException();
								}
								// textY only ever decreases, so the layout loop always ends.
								if (client.overlayY[other] - client.overlayHeight[other] < textY) {
									if (guard >= 36) {
										return;
									}
									textY = client.overlayY[other] - client.overlayHeight[other];
									moved = true;
								}
							}
						}
					}
				}
			}
			client.textX = 492773389 * client.overlayX[overlayIndex];
			// Writing the moved y back means later entries collide with the shifted position, not
			// the original one.
			client.overlayY[overlayIndex] = textY;
			client.textY = textY * 1718206725;
			String text = client.overlayTexts[overlayIndex];
			// With the setting at zero, colour codes and effects apply; any other setting draws
			// every entry plainly in one fixed colour.
			if (708738491 * client.chatEffectSetting == 0) {
				int color = 16776960;
				// Codes below 6 index overlayColorTable. Higher codes start from the default and
				// are overridden by the branches below.
				if (client.overlayColors[overlayIndex] < 6) {
					if (guard >= 36) {
						throw new IllegalStateException();
					}
					color = client.overlayColorTable[client.overlayColors[overlayIndex]];
				}
				// colours 6 to 8 flash, 9 to 11 fade with the remaining time
				if (client.overlayColors[overlayIndex] == 6) {
					// sceneCycle % 20 < 10 switches between the two colours every 10 cycles.
					if (325816867 * client.sceneCycle % 20 < 10) {
						if (guard >= 36) {
							throw new IllegalStateException();
						}
						color = 16711680;
					} else {
						color = 16776960;
					}
				}
				if (client.overlayColors[overlayIndex] == 7) {
					if (guard >= 36) {
						throw new IllegalStateException();
					}
					color = 325816867 * client.sceneCycle % 20 < 10 ? 255 : 65535;
				}
				if (client.overlayColors[overlayIndex] == 8) {
					if (guard >= 36) {
						throw new IllegalStateException();
					}
					if (325816867 * client.sceneCycle % 20 < 10) {
						if (guard >= 36) {
							throw new IllegalStateException();
						}
						color = 45056;
					} else {
						color = 8454016;
					}
				}
				if (9 == client.overlayColors[overlayIndex]) {
					if (guard >= 36) {
						throw new IllegalStateException();
					}
					// progress is 150 minus the timer, so it counts up as the timer runs down.
					// Each 50-step phase blends linearly. Example: timer 120 gives progress 30 and
					// colour 16711680 + 38400 = 16750080.
					int progress = 150 - client.overlayTimers[overlayIndex];
					if (progress < 50) {
						if (guard >= 36) {
							throw new IllegalStateException();
						}
						color = 16711680 + 1280 * progress;
					} else if (progress < 100) {
						color = 16776960 - 327680 * (progress - 50);
					} else if (progress < 150) {
						if (guard >= 36) {
							return;
						}
						color = 65280 + 5 * (progress - 100);
					}
				}
				if (client.overlayColors[overlayIndex] == 10) {
					if (guard >= 36) {
						return;
					}
					int progress = 150 - client.overlayTimers[overlayIndex];
					if (progress < 50) {
						if (guard >= 36) {
							throw new IllegalStateException();
						}
						color = 16711680 + 5 * progress;
					} else if (progress < 100) {
						if (guard >= 36) {
							return;
						}
						color = 16711935 - 327680 * (progress - 50);
					} else if (progress < 150) {
						if (guard >= 36) {
							return;
						}
						color = 255 + 327680 * (progress - 100) - 5 * (progress - 100);
					}
				}
				if (client.overlayColors[overlayIndex] == 11) {
					int progress = 150 - client.overlayTimers[overlayIndex];
					if (progress < 50) {
						color = 16777215 - progress * 327685;
					}
					else if (progress < 100) {
						if (guard >= 36) {
							throw new IllegalStateException();
						}
						color = 65280 + 327685 * (progress - 50);
					} else if (progress < 150) {
						if (guard >= 36) {
							throw new IllegalStateException();
						}
						color = 16777215 - 327680 * (progress - 100);
					}
				}
				// Effect codes 0 to 5 each have a branch; any other code draws nothing.
				if (0 == client.overlayEffects[overlayIndex]) {
					if (guard >= 36) {
						return;
					}
					TextRenderer.font.drawString(text, x + -642634043 * client.textX, y + -2032802867 * client.textY, color, 0);
				}
				if (client.overlayEffects[overlayIndex] == 1) {
					if (guard >= 36) {
						throw new IllegalStateException();
					}
					TextRenderer.font.drawCenteredWave(text, -642634043 * client.textX + x, client.textY * -2032802867 + y, color, 0, 325816867 * client.sceneCycle);
				}
				if (2 == client.overlayEffects[overlayIndex]) {
					if (guard >= 36) {
						throw new IllegalStateException();
					}
					TextRenderer.font.drawCenteredWave2(text, -642634043 * client.textX + x, y + client.textY * -2032802867, color, 0, 325816867 * client.sceneCycle);
				}
				if (client.overlayEffects[overlayIndex] == 3) {
					if (guard >= 36) {
						return;
					}
					TextRenderer.font.drawCenteredShake(text, x + client.textX * -642634043, -2032802867 * client.textY + y, color, 0, client.sceneCycle * 325816867, 150 - client.overlayTimers[overlayIndex]);
				}
				if (client.overlayEffects[overlayIndex] == 4) {
					if (guard >= 36) {
						throw new IllegalStateException();
					}
					// scroll the text through a 100 pixel wide window
					int scroll = (150 - client.overlayTimers[overlayIndex]) * (TextRenderer.font.stringWidth(text) + 100) / 150;
					// The clip is a 100 pixel band centred on textX. setClip afterwards restores
					// the full viewport for later entries.
					Rasterizer.intersectClip(-642634043 * client.textX + x - 50, y, 50 + x + -642634043 * client.textX, y + height);
					TextRenderer.font.drawStringAligned(text, x + -642634043 * client.textX + 50 - scroll, y + -2032802867 * client.textY, color, 0);
					Rasterizer.setClip(x, y, x + width, height + y);
				}
				if (5 == client.overlayEffects[overlayIndex]) {
					if (guard >= 36) {
						return;
					}
					// slide the text in at the start and out at the end
					int progress = 150 - client.overlayTimers[overlayIndex];
					int slide = 0;
					// slide runs from -25 up to 0 over the first 25 steps, stays 0 in the middle,
					// and grows past 125. The band clip hides the part of the text shifted out of
					// its line.
					if (progress < 25) {
						if (guard >= 36) {
							throw new IllegalStateException();
						}
						slide = progress - 25;
					} else if (progress > 125) {
						slide = progress - 125;
					}
					Rasterizer.intersectClip(x, y + client.textY * -2032802867 - TextRenderer.font.ascent - 1, x + width, y + client.textY * -2032802867 + 5);
					TextRenderer.font.drawString(text, x + -642634043 * client.textX, slide + (-2032802867 * client.textY + y),
							color, 0);
					Rasterizer.setClip(x, y, width + x, height + y);
				}
			} else {
				TextRenderer.font.drawString(text, x + -642634043 * client.textX, -2032802867 * client.textY + y, 16776960, 0);
			}
		}
	}

	/**
	 * Calls outBuffer.psize1 with 217 before walking openInterfaces. state must equal 166215864,
	 * or the first entry throws; an empty list runs no check.
	 */
	static final void clearPendingState(int state) {
	    client.outBuffer.psize1(217, (byte) -10);
	    for (TimerNode timerNode = (TimerNode) client.openInterfaces.first(); timerNode != null; timerNode = (TimerNode) client.openInterfaces.next()) {
            if (state != 166215864) {
                throw new IllegalStateException();
            }
            // Only entries whose decoded depth is 0 or 3 go to AsyncDownloader.clearEntry; the
            // others are left as they are.
            boolean callCancel = (-1277369941 * timerNode.depth == 0) || (-1277369941 * timerNode.depth == 3);
            if (state != 166215864) {
                throw new IllegalStateException();
            }
            if (callCancel) {
                AsyncDownloader.clearEntry(timerNode, true, 1380045638);
            }
        }

	    if (null != client.pausedWidget) {
            // The widget is invalidated and then set to null, so a later call does not handle it
            // again.
            WidgetInvalidator.invalidate(client.pausedWidget, (byte) 107);
            client.pausedWidget = null;
        }
	}

	/**
	 * Unlinks every overrideTable entry whose top 16 key bits equal key. A guard of exactly 1
	 * throws on the first entry; an empty table runs nothing.
	 */
	static void expireEntriesByKey(int key, byte guard) {
	    for (CacheEntry entry = (CacheEntry) client.overrideTable.first(); entry != null; entry = (CacheEntry) client.overrideTable.next()) {
            if (guard == 1) {
                throw new IllegalStateException();
            }

            // the top 16 bits of the entry key hold the group id
            boolean withinRange = (entry.key >> 48 & 0xffffL) == (long) key;

            if (guard == 1) {
                throw new IllegalStateException();
            }

            if (withinRange) {
                entry.unlink();
            }
        }
	}

}
