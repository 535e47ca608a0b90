/**
 * Holds TableEntry objects built from one archive group, each paired with a Palette loaded from a
 * second archive, and reports per-entry visibility. Static helpers draw a scrollbar, run one frame
 * of interface, menu, debug-overlay and ambient-sound work, quicksort names together with their
 * ids, and install the archives LocationDefinition reads. The frame routine zeroes
 * client.elapsedTicks at its end, so each call consumes the ticks counted since the previous call.
 */
public class ObjectTypeTable extends BaseNode3 {

	static int frameCounter;
	TableEntry[] entries;
	static int originX;

	/**
	 * Draws arrow sprites at both ends, a track of height minus 32 between them and a bevelled
	 * thumb. The thumb is height*(height-32)/totalSize pixels tall, at least 8, and its offset
	 * scales scrollPos over totalSize - height, so totalSize must exceed height. For height 100,
	 * totalSize 400 and scrollPos 150, the thumb is 100*68/400 = 17 and its offset is
	 * (68-17)*150/300 = 25.
	 */
	static final void drawScrollbar(int x, int y, int scrollPos, int height, int totalSize, int guard) {
		AnimLoader.scrollbar[0].draw(x, y);
		AnimLoader.scrollbar[1].draw(x, y + height - 16);
		Rasterizer.fillRect(x, y + 16, 16, height - 32, client.scrollbarTrackColor * -1336312137);
		int thumbSize = height * (height - 32) / totalSize;
		if (thumbSize < 8) {
			if (guard != -1879916687)
				throw new IllegalStateException();
			thumbSize = 8;
		}

		int thumbPos = (height - 32 - thumbSize) * scrollPos / (totalSize - height);
		Rasterizer.fillRect(x, (y + 16) + thumbPos, 16, thumbSize, client.scrollbarThumbColor * 913775589);
		Rasterizer.drawVerticalLine(x, (y + 16) + thumbPos, thumbSize, client.scrollbarLightColor * -2089210613);
		Rasterizer.drawVerticalLine(x + 1, (y + 16) + thumbPos, thumbSize, -2089210613 * client.scrollbarLightColor);
		Rasterizer.drawHorizontalLine(x, (y + 16) + thumbPos, 16, -2089210613 * client.scrollbarLightColor);
		Rasterizer.drawHorizontalLine(x, (y + 17) + thumbPos, 16, -2089210613 * client.scrollbarLightColor);
		Rasterizer.drawVerticalLine(x + 15, (y + 16) + thumbPos, thumbSize, client.scrollbarDarkColor * -141298665);
		Rasterizer.drawVerticalLine(x + 14, (y + 17) + thumbPos, thumbSize - 1, client.scrollbarDarkColor * -141298665);
		Rasterizer.drawHorizontalLine(x, (y + 15) + thumbPos + thumbSize, 16, -141298665 * client.scrollbarDarkColor);
		Rasterizer.drawHorizontalLine(x + 1, (y + 14) + thumbPos + thumbSize, 15, client.scrollbarDarkColor * -141298665);
	}

	/**
	 * Runs one frame. It updates entities of the root interface once that group loads, rolls the
	 * dirty-bounds flags and redraws the interface. It then draws either the hover text or the
	 * open menu, adds the optional bounds overlay, and sets ambient sound volumes for the local
	 * player's position.
	 */
	static final void updateFrame(byte guard) {
		if (-1 != client.rootInterface * -478306643) {
			if (guard != 8) {
				throw new IllegalStateException();
			}
			int rootId = -478306643 * client.rootInterface;
			if (!GameUtils.loadFileGroup(rootId, -1527725474)) {
				if (guard != 8) {
					throw new IllegalStateException();
				}
			} else {
				EntityRenderer2.updateEntities(LocDefinition2.cacheGrid[rootId], -1, (byte) 4);
			}
		}

		// Pending flags move into boundsRedrawn and are cleared. boundsTouched is set here but
		// never cleared, so it records slots that were pending in this call or earlier ones.
		for (int index = 0; index < client.boundsCount * 1152967339; ++index) {
			if (guard != 8) {
				throw new IllegalStateException();
			}
			if (client.boundsPending[index]) {
				if (guard != 8) {
					return;
				}
				client.boundsTouched[index] = true;
			}

			client.boundsRedrawn[index] = client.boundsPending[index];
			client.boundsPending[index] = false;
		}

		client.drawCycle = client.cycle * 1225464893;
		client.hoverPrimary = -39161537;
		client.hoverSecondary = -1571057641;
		TileBounds.scriptBackup = null;
		if (client.rootInterface * -478306643 != -1) {
			if (guard != 8) {
				throw new IllegalStateException();
			}
			client.boundsCount = 0;
			Resampler.updateInterface(client.rootInterface * -478306643, 0, 0, FriendsList.friendFlag * -704084491,
					EntityRenderer2.instanceCounter * 1387587653, 0, 0, -1, -1813355093);
		}

		Rasterizer.resetClip();
		if (!client.menuOpen) {
			if (-1 != 2025324865 * client.hoverPrimary) {
				FrameCounter.drawHover(client.hoverPrimary * 2025324865, client.hoverSecondary * -883599271, 899022586);
			}
		}
		else {
			// The menu is a filled border rectangle with a black 16-pixel title strip one pixel
			// inside it and a black outline below from menuY + 18.
			int menuX = 1431836259 * originX;
			int menuY = -2035627519 * ClientUtil.highlightLevel;
			int menuWidth = 1755352163 * SoundMixer.spare;
			int menuHeight = MenuSize.menuHeight * 591650091;
			int borderColor = 6116423;
			Rasterizer.fillRect(menuX, menuY, menuWidth, menuHeight, borderColor);
			Rasterizer.fillRect(1 + menuX, menuY + 1, menuWidth - 2, 16, 0);
			Rasterizer.drawRect(1 + menuX, menuY + 18, menuWidth - 2, menuHeight - 19, 0);
			TextRenderer.font.drawStringAligned(Strings.menuTitle, menuX + 3, menuY + 14, borderColor, -1);
			int mouseX = MouseHandler.lastMouseX * -1584145137;
			int mouseY = 899695775 * MouseHandler.lastMouseY;

			for (int option = 0; option < client.menuOptionCount * -2093403587; ++option) {
				if (guard != 8) {
					return;
				}
				// options are listed bottom-up
				int rowY = menuY + 31 + (client.menuOptionCount * -2093403587 - 1 - option) * 15;
				// Row baselines are 15 pixels apart, starting at menuY + 31. With 3 options,
				// option 0 sits at menuY + 61 and option 2 at menuY + 31. A row is highlighted
				// when the mouse is strictly inside the menu's width and between rowY - 13 and
				// rowY + 3.
				int textColor = 16777215;
				if (mouseX > menuX) {
					if (guard != 8) {
						throw new IllegalStateException();
					}
					if (mouseX < menuX + menuWidth) {
						if (guard != 8) {
							return;
						}
						if (mouseY > rowY - 13) {
							if (guard != 8) {
								throw new IllegalStateException();
							}
							if (mouseY < rowY + 3) {
								if (guard != 8) {
									throw new IllegalStateException();
								}
								textColor = 16776960;
							}
						}
					}
				}

				String label;
				// A non-empty target is appended after the action with
				// Strings.menuTargetSeparator. An empty target leaves the action text alone.
				if (client.menuTargets[option].length() > 0) {
					if (guard != 8) {
						throw new IllegalStateException();
					}
					label = client.menuActions[option] + Strings.menuTargetSeparator + client.menuTargets[option];
				} else {
					label = client.menuActions[option];
				}

				TextRenderer.font.drawStringAligned(label, menuX + 3, rowY, textColor, 0);
			}

			Collision.markCollidingSlots(1431836259 * originX, -2035627519 * ClientUtil.highlightLevel, 1755352163 * SoundMixer.spare,
					591650091 * MenuSize.menuHeight, (byte) -29);
		}

		// Debug mode 3 tints slots at alpha 128, with one colour for slots redrawn this frame and
		// another for slots only touched.
		if (3 == client.debugDrawMode * -118005943) {
			if (guard != 8) {
				throw new IllegalStateException();
			}
			for (int index = 0; index < client.boundsCount * 1152967339; ++index) {
				if (guard != 8) {
					throw new IllegalStateException();
				}
				if (client.boundsRedrawn[index]) {
					if (guard != 8) {
						return;
					}
					Rasterizer.fillRectAlpha(client.boundsX[index], client.boundsY[index], client.boundsWidth[index], client.boundsHeight[index], 16711935, 128);
				} else if (client.boundsTouched[index]) {
					if (guard != 8) {
						throw new IllegalStateException();
					}
					Rasterizer.fillRectAlpha(client.boundsX[index], client.boundsY[index], client.boundsWidth[index], client.boundsHeight[index], 16711680, 128);
				}
			}
		}

		int plane = MapRegionLoader.plane * 1014567787;
		int listenerX = Collision.localPlayer.fineX * 850935525;
		int listenerY = -763748175 * Collision.localPlayer.fineY;
		int elapsed = 826582051 * client.elapsedTicks;

		for (SceneHelper emitter = (SceneHelper)SceneHelper.queueLock.first(); null != emitter; emitter = (SceneHelper)SceneHelper.queueLock.next()) {
			// emitters with neither a looping sound nor random sounds are left alone
			if (-934398933 * emitter.stateIndex == -1 && null == emitter.pathCoords) {
				if (guard != 8) {
					return;
				}
			} else {
				// Distance sums, per axis, how far the listener lies outside the emitter's box.
				// tickCounter and pendingCount bound x, and cursor and spanHeight bound y. An axis
				// adds 0 while the listener is inside its bounds.
				int distance = 0;
				if (listenerX > emitter.tickCounter * 1887303509) {
					if (guard != 8) {
						throw new IllegalStateException();
					}
					distance += listenerX - 1887303509 * emitter.tickCounter;
				} else if (listenerX < emitter.pendingCount * 307279775) {
					if (guard != 8) {
						throw new IllegalStateException();
					}
					distance += 307279775 * emitter.pendingCount - listenerX;
				}

				if (listenerY > emitter.cursor * 1136447837) {
					if (guard != 8) {
						throw new IllegalStateException();
					}
					distance += listenerY - emitter.cursor * 1136447837;
				} else if (listenerY < emitter.spanHeight * -1304953485) {
					if (guard != 8) {
						throw new IllegalStateException();
					}
					distance += emitter.spanHeight * -1304953485 - listenerY;
				}

				// A sound plays only within stateFlags + 64 of the box, with ambient volume
				// nonzero and the emitter on the player's plane. Failing any of these falls
				// through to releasing both streams.
				if (distance - 64 <= emitter.stateFlags * -317732925) {
					if (guard != 8) {
						throw new IllegalStateException();
					}
					if (0 != client.ambientVolume * -1987487567) {
						if (guard != 8) {
							throw new IllegalStateException();
						}
						if (905095405 * emitter.slotCount == plane) {
							if ((distance -= 64) < 0) {
								if (guard != 8) {
									return;
								}
								distance = 0;
							}

							// Volume falls off linearly after the first 64 units. With stateFlags
							// 1000 and distance 564, distance becomes 500 and volume is 500 *
							// ambient / 1000, half the ambient level.
							int volume = (emitter.stateFlags * -317732925 - distance) * (client.ambientVolume * -1987487567) / (emitter.stateFlags * -317732925);
							SoundEffect effect;
							// The looping sound starts once, with loop count -1, and later frames
							// only change its volume. A null load leaves loadRequest null, so it
							// is tried again next frame.
							if (emitter.loadRequest == null) {
								if (guard != 8) {
									throw new IllegalStateException();
								}
								if (emitter.stateIndex * -934398933 >= 0) {
									effect = SoundEffect.load(SpriteCache.spriteCache, -934398933 * emitter.stateIndex, 0);
									if (effect != null) {
										if (guard != 8) {
											return;
										}
										RenderBuffer stream = RenderBuffer.create(effect.toSample().transfer(Pacer.clock), 100, volume);
										stream.setLoopCount(-1);
										ClickArea.sharedSprite.addListener(stream);
										emitter.loadRequest = stream;
									}
								}
							} else {
								emitter.loadRequest.setVolume(volume);
							}

							if (emitter.targetRequest == null) {
								if (guard != 8) {
									throw new IllegalStateException();
								}
								if (null != emitter.pathCoords) {
									if (guard != 8) {
										throw new IllegalStateException();
									}
									// The countdown drops by the ticks elapsed since the last
									// call. At zero or below, a random pathCoords entry plays once
									// and the countdown restarts at a random value from the
									// animFrames bound up to the holdTicks bound.
									emitter.lastWidth -= elapsed * -1767185633;
									if (emitter.lastWidth * 1883166943 <= 0) {
										int choice = (int)(Math.random() * (double)emitter.pathCoords.length);
										effect = SoundEffect.load(SpriteCache.spriteCache, emitter.pathCoords[choice], 0);
										if (effect != null) {
											RenderBuffer stream = RenderBuffer.create(effect.toSample().transfer(Pacer.clock), 100, volume);
											stream.setLoopCount(0);
											ClickArea.sharedSprite.addListener(stream);
											emitter.targetRequest = stream;
											emitter.lastWidth = ((int)(Math.random() * (double)(-797152761 * emitter.holdTicks - 15774943 * emitter.animFrames)) + emitter.animFrames * 15774943) * -1767185633;
										}
									}
								}
							} else {
								emitter.targetRequest.setVolume(volume);
								if (!emitter.targetRequest.isPlaying()) {
									if (guard != 8) {
										throw new IllegalStateException();
									}
									emitter.targetRequest = null;
								}
							}
							// Skips the release below, which only out-of-range or silenced
							// emitters reach.
							continue;
						}
						if (guard != 8) {
							throw new IllegalStateException();
						}
					}
				}

				if (null != emitter.loadRequest) {
					ClickArea.sharedSprite.releaseListener(emitter.loadRequest);
					emitter.loadRequest = null;
				}

				if (null != emitter.targetRequest) {
					if (guard != 8) {
						return;
					}
					ClickArea.sharedSprite.releaseListener(emitter.targetRequest);
					emitter.targetRequest = null;
				}
			}
		}

		client.elapsedTicks = 0;
	}

	/**
	 * The index must be the id of a file present in the group, because every other slot holds
	 * null.
	 */
	public boolean isVisible(int index, int guard) {
		return entries[index].visible;
	}

	/**
	 * Sizes entries by the group's file count and fills slot fileIds[i] for each file. Palettes
	 * are kept in a local list per table, so files naming the same base id share one Palette and
	 * its data is fetched once.
	 */
	ObjectTypeTable(ArchiveIndex archive, ArchiveIndex baseArchive, int groupId, boolean singleGroup) {
		Lock bases = new Lock();
		entries = new TableEntry[archive.getFileCount(groupId, (byte) 52)];
		int[] fileIds = archive.getFileIds(groupId, (byte) 0);

		for (int i = 0; i < fileIds.length; ++i) {
			byte[] data = archive.getFileBytes(groupId, fileIds[i], -1405765366);
			// the first two bytes name the shared palette
			int baseId = (data[0] & 255) << 8 | data[1] & 255;
			Palette palette = null;

			for (Palette candidate = (Palette)bases.first(); candidate != null; candidate = (Palette)bases.next()) {
				if (baseId == candidate.id * 366227793) {
					palette = candidate;
					break;
				}
			}

			if (palette == null) {
				byte[] baseData;
				// With singleGroup, file baseId is read from group 0. Otherwise file 0 is read
				// from group baseId.
				if (singleGroup) {
					baseData = baseArchive.getFile(0, baseId, (byte) -37);
				} else {
					baseData = baseArchive.getFile(baseId, 0, (byte) -26);
				}

				palette = new Palette(baseId, baseData);
				bases.addLast(palette);
			}

			entries[fileIds[i]] = new TableEntry(data, palette);
		}
	}

	/**
	 * Quicksorts names[low..high] inclusive and moves ids in step, so each id stays with its name.
	 * The middle element is the pivot and is parked at high while partitioning. Null names sort
	 * after all others, because a non-null pivot leaves nulls on the right and a null pivot sends
	 * every element to its left.
	 */
	static void sortByName(String[] names, short[] ids, int low, int high, int guard) {
		if (low < high) {
			if (guard != 874877929) {
				throw new IllegalStateException();
			}
			int mid = (low + high) / 2;
			int store = low;
			String pivot = names[mid];
			names[mid] = names[high];
			names[high] = pivot;
			short pivotId = ids[mid];
			ids[mid] = ids[high];
			ids[high] = pivotId;

			for (int i = low; i < high; ++i) {
				if (guard != 874877929) {
					throw new IllegalStateException();
				}
				if (pivot != null) {
					if (guard != 874877929) {
						throw new IllegalStateException();
					}
					if (names[i] == null) {
						continue;
					}
					if (guard != 874877929) {
						throw new IllegalStateException();
					}
					// Equal names go left only at odd i and right at even i, which splits runs of
					// duplicates between both sides.
					if (names[i].compareTo(pivot) >= (i & 1)) {
						continue;
					}
					if (guard != 874877929) {
						throw new IllegalStateException();
					}
				}
				String tmpName = names[i];
				names[i] = names[store];
				names[store] = tmpName;
				short tmpId = ids[i];
				ids[i] = ids[store];
				ids[store++] = tmpId;
			}

			names[high] = names[store];
			names[store] = pivot;
			ids[high] = ids[store];
			ids[store] = pivotId;
			sortByName(names, ids, low, store - 1, 874877929);
			sortByName(names, ids, store + 1, high, 874877929);
		}
	}

	/**
	 * Stores both archives and the buffer-reuse flag in LocationDefinition's static fields,
	 * replacing any earlier values for all later readers.
	 */
	public static void setArchives(ArchiveIndex locArchive, ArchiveIndex modelArchive, boolean reuseBuffers, int guard) {
		LocationDefinition.locArchive = locArchive;
		LocationDefinition.modelArchive = modelArchive;
		LocationDefinition.reuseBuffers = reuseBuffers;
	}
}
