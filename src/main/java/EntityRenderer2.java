/**
 * Draws and updates a tree of interface entries kept in flat LocDefinition2 arrays, where an
 * entry's parentId links it to the id of a container entry. drawEntities walks one level at a time
 * and records each entry's screen box in the client bounds arrays. It then narrows the clip and
 * dispatches on layoutType to draw containers (recursing), item grids, rectangles, text, sprites,
 * models, item-text grids, tooltips and lines; contentId 1336 to 1339 divert to fps and memory
 * text, the 3D scene, the minimap and a rotated map image. updateEntities walks the same tree to
 * step model animation frames and rotation by client.elapsedTicks, invalidating each entry it
 * changes. Both walks read and write shared client, Rasterizer and SineTable state, and
 * drawEntities puts the caller's clip back after branches that narrow it. The remaining helpers
 * load sprite data from archives and map a character to a case-folded index.
 */
public class EntityRenderer2
{

	public static int instanceCounter;

	int viewCount;
	int frameCount;
	int depth;
	int lastIndex;
	String labelText;

	/**
	 * Walks one level of the tree and draws every entry whose parentId equals type, clipped to
	 * leftX..rightX by topY..bottomY. Type -1412584499 also admits client.clickedComponent from any level. It
	 * recurses for nested entries, and each child inherits the parent's render order.
	 */
	static final void drawEntities(LocDefinition2[] entities, int type, int leftX, int topY, int rightX, int bottomY, int xOffset, int yOffset, int overrideRender, int guard) {
		// The caller's rectangle becomes the active clip before any entry is drawn.
		// SineTable.setClip follows Rasterizer.setClip here and again after each container, so the
		// two are always set together.
		Rasterizer.setClip(leftX, topY, rightX, bottomY);
		SineTable.setClip();
		// The whole array is scanned for each level, and the parentId filter below picks the
		// members. A deep tree therefore costs one full pass of the array per container.
		for (int index = 0; index < entities.length; index++) {
			// callers pass a fixed guard value; any other value aborts the pass
			if (guard >= -256530483) {
				return;
			}
			// Null slots are skipped by the condition below, so sparse arrays are allowed.
			LocDefinition2 entity = entities[index];
			// In the pass with type -1412584499, client.clickedComponent qualifies whatever its
			// parentId is. This pass draws the entry that its own level skipped further down.
			if (null != entity && (type == entity.parentId * 1729142883 || type == -1412584499 && client.clickedComponent == entity)) {
				int renderOrder;
				// With overrideRender == -1 this entry claims a fresh slot in the client.boundsX/
				// boundsY/boundsWidth/boundsHeight arrays. The slot index is boundsCount before the
				// increment, so renderOrder ends up as the slot just written. Recursive calls pass their
				// own order, so children share the parent's slot.
				if (overrideRender == -1) {
					// The stored box is the entry's own position plus the accumulated offset, with
					// its full unclipped width and height. Cropping happens later and does not
					// change these arrays.
					client.boundsX[client.boundsCount * 1152967339] = xOffset + entity.layoutX * -945097897;
					client.boundsY[client.boundsCount * 1152967339] = yOffset + entity.layoutY * -1945821643;
					client.boundsWidth[client.boundsCount * 1152967339] = entity.layoutWidth * -1570148805;
					client.boundsHeight[client.boundsCount * 1152967339] = entity.layoutHeight * 1458286821;
					// Worked example: if boundsCount reads 3, slot 3 is written above, the count
					// becomes 4, and renderOrder is 4 - 1 = 3.
					renderOrder = (client.boundsCount += 1077938179) * 1152967339 - 1;
				} else {
					renderOrder = overrideRender;
				}
				// boundsIndex keeps the slot so the scene branch can mark client.boundsPending for
				// this entry later in the same pass.
				entity.boundsIndex = renderOrder * -2103620469;
				// The slot and draw cycle are stamped before the hidden check. A hidden newFormat
				// entry therefore still gets a bounds slot and a fresh lastDrawCycle.
				entity.lastDrawCycle = client.cycle * 1430868611;
				// Recursion happens further down in this iteration, so skipping here also skips
				// the entry's whole subtree.
				if (entity.newFormat && LocDefinitionLoader.isHidden(entity, -804077674)) {
					continue;
				}

				if (0 < -1576291853 * entity.contentId) {
					// Runs before the layout fields are read on the following lines, and only for
					// a positive contentId.
					SaveData.applyEntityDefaults(entity, (byte)6);
				}

				int drawX = xOffset + entity.layoutX * -945097897;
				int drawY = yOffset + entity.layoutY * -1945821643;
				// An opacity of 0 draws at full strength. Any other value becomes an alpha of 256
				// - (opacity & 0xFF) in the rectangle and sprite branches.
				int opacity = entity.transparency * -62039033;
				// client.clickedComponent is only drawn in the pass that asks for it by type, or when dragDrawnInPlace is set.
				// Otherwise the array and offsets are stored in DrawState.fyTable, DrawOriginX.originX and DrawOriginY.originY and drawing
				// is skipped here.
				if (client.clickedComponent == entity) {
					if (type != -1412584499 && !entity.dragDrawnInPlace) {
						DrawState.fyTable = entities;
						DrawOriginX.originX = 679060989 * xOffset;
						DrawOriginY.originY = -325196133 * yOffset;
						continue;
					} else {
						// Follows the mouse, but clamps so the whole entry stays inside
						// client.clickedComponentParent's bounds, offset by clickedParentX/clickedParentY.
						// Left and top are clamped before right and bottom, so an entry larger than the
						// parent ends up aligned to the right and bottom edges.
						if (client.jobStarted && client.clickedParentDrawn) {
							// Worked clamp example: parent left edge 100 and width 200, entry
							// width 50. A tmpDX of 80 becomes 100, and a tmpDX of 260 becomes 300
							// - 50 = 250, so the entry stays within 100..250.
							int destX = MouseHandler.lastMouseX * -1584145137;
							int destY = 899695775 * MouseHandler.lastMouseY;
							int tmpDX = destX - client.jobTabId * -756694541;
							int tmpDY = destY - -121654297 * client.jobScreenId;
							if (tmpDX < -1504572257 * client.clickedParentX) {
								tmpDX = -1504572257 * client.clickedParentX;
							}
							if (tmpDX + entity.layoutWidth * -1570148805 > -1504572257 * client.clickedParentX + -1570148805 * client.clickedComponentParent.layoutWidth) {
								tmpDX = client.clickedComponentParent.layoutWidth * -1570148805 + -1504572257 * client.clickedParentX - -1570148805 * entity.layoutWidth;
							}
							if (tmpDY < client.clickedParentY * -746451985) {
								tmpDY = client.clickedParentY * -746451985;
							}
							if (entity.layoutHeight * 1458286821 + tmpDY > -746451985 * client.clickedParentY + 1458286821 * client.clickedComponentParent.layoutHeight) {
								tmpDY = 1458286821 * client.clickedComponentParent.layoutHeight + -746451985 * client.clickedParentY - 1458286821 * entity.layoutHeight;
							}
							drawX = tmpDX;
							drawY = tmpDY;
						}
						// Without dragDrawnInPlace the followed entry is drawn at fixed opacity 128, which gives
						// alpha 256 - 128 = 128 below.
						if (!entity.dragDrawnInPlace) {
							opacity = 128;
						}
					}
				}

				int leftCropped;
				int topCropped;
				int rightCropped;
				int bottomCropped;
				// Type 2 keeps the caller's rectangle as its crop, so its cells are limited only
				// by the parent and not by the entry's own box.
				if (entity.layoutType * 560562297 == 2) {
					leftCropped = leftX;
					topCropped = topY;
					rightCropped = rightX;
					bottomCropped = bottomY;
				} else if (9 == 560562297 * entity.layoutType) {
					int tmpX1 = drawX;
					int tmpY1 = drawY;
					int tmpX2 = drawX + (entity.layoutWidth * -1570148805);
					int tmpY2 = drawY + (1458286821 * entity.layoutHeight);

					if (tmpX2 < tmpX1) {
						int tmpEgg = tmpX1;
						tmpX1 = tmpX2;
						tmpX2 = tmpEgg;

					}

					if (tmpY2 < tmpY1) {
						int tmpEgg = tmpY1;
						tmpY1 = tmpY2;
						tmpY2 = tmpEgg;
					}

					// The ends are made inclusive so a line with zero width or height still has a
					// one-pixel crop. Without this the newFormat empty-crop check would skip it.
					tmpX2 += 1;
					tmpY2 += 1;
					leftCropped = tmpX1 > leftX ? tmpX1 : leftX;
					topCropped = tmpY1 > topY ? tmpY1 : topY;
					rightCropped = tmpX2 < rightX ? tmpX2 : rightX;
					bottomCropped = tmpY2 < bottomY ? tmpY2 : bottomY;
				} else {
					// All other types crop to the intersection of their own box and the caller's
					// rectangle.
					int tmpX2 = drawX + -1570148805 * entity.layoutWidth;
					int tmpY2 = drawY + 1458286821 * entity.layoutHeight;
					leftCropped = drawX > leftX ? drawX : leftX;
					topCropped = drawY > topY ? drawY : topY;
					rightCropped = tmpX2 < rightX ? tmpX2 : rightX;
					bottomCropped = tmpY2 < bottomY ? tmpY2 : bottomY;
				}

				// With newFormat set, an empty intersection with the parent clip ends all drawing of
				// this entry and its subtree.
				if (entity.newFormat) {
					if (leftCropped >= rightCropped) {
						continue;
					}

					if (topCropped >= bottomCropped) {
						continue;
					}
				}

				// Only the four contentId values below divert. Any other nonzero value falls
				// through to the normal layoutType drawing.
				if (0 != entity.contentId * -1576291853) {
					if (-1576291853 * entity.contentId == 1336) {
						if (client.displayFps) {
							// The two lines are stacked 15 px apart, starting 15 px below the
							// entry's top, and are right-aligned to the entry's right edge.
							drawY += 15;
							SceneHelper2.shared.drawRightAligned("Fps:" + 2072264711 * client.fps, drawX + -1570148805 * entity.layoutWidth, drawY, 16776960, -1);
							drawY += 15;
							Runtime runtime = Runtime.getRuntime();
							// Used heap is totalMemory minus freeMemory, in KB. Example: 80 MB
							// total and 30 MB free give 51200 KB, which turns red-listed only when
							// lowMemory is set.
							int memoryKb = (int)((runtime.totalMemory() - runtime.freeMemory()) / 1024L);
							int memoryColour = 16776960;
							// The limit is 32768 KB (32 MB) when client.lowMemory is set and 65536 KB
							// (64 MB) otherwise. Only above the limit does the colour change.
							if (memoryKb > 32768 && client.lowMemory) {
								memoryColour = 16711680;
							}

							if (memoryKb > 65536 && !client.lowMemory) {
								memoryColour = 16711680;
							}

							SceneHelper2.shared.drawRightAligned("Mem:" + memoryKb + "k", -1570148805 * entity.layoutWidth + drawX, drawY, memoryColour, -1);
							drawY += 15;
						}
						// The continue runs whether or not displayFps is set, so a 1336 entry
						// never reaches the layoutType drawing.
						continue;
					}

					if (-1576291853 * entity.contentId == 1337) {
						client.hoverPrimary = drawX * 39161537;
						client.hoverSecondary = drawY * 1571057641;
						int sceneX = drawX;
						int sceneY = drawY;
						int sceneWidth = entity.layoutWidth * -1570148805;
						int sceneHeight = 1458286821 * entity.layoutHeight;
						// sceneCycle advances once each time the scene entry is drawn.
						client.sceneCycle += 1748151691;
						SceneHelper.drawScene(TileRegion.LOCAL, 1536911766);
						boolean selected = false;
						// The player counts as selected only if focusedPlayerIndex appears among
						// the first ClientUtil.count values of ClientUtil.indices. A negative
						// index skips the search.
						if (client.focusedPlayerIndex * -342487403 >= 0) {
							int playerCount = ClientUtil.count * -925282987;
							int[] playerIndices = ClientUtil.indices;

							for (int slot = 0; slot < playerCount; slot++) {
								if (client.focusedPlayerIndex * -342487403 == playerIndices[slot]) {
									selected = true;
									break;
								}
							}
						}

						if (selected) {
							SceneHelper.drawScene(TileRegion.FOCUSED, 1536911766);
						}

						// Scene stages run in a fixed order: LOCAL, then FOCUSED only for a
						// selected player, then OTHERS if selected or ALL if not. The
						// addVisibleEntities calls come before and after that stage.
						TileRegion.addVisibleEntities(true, (byte)-76);
						TileRegion stage;
						if (selected) {
							stage = TileRegion.OTHERS;
						} else {
							stage = TileRegion.ALL;
						}

						SceneHelper.drawScene(stage, 1536911766);
						TileRegion.addVisibleEntities(false, (byte)26);
						SceneUpdater.addProjectiles(-699995769);
						CanvasWrapper.processPendingEntries(-764972531);
						// The viewport is set up from the entry's unclipped box, not from the
						// cropped rectangle.
						Viewport.drawViewport(sceneX, sceneY, sceneWidth, sceneHeight, true, (byte)-73);
						int viewportX = client.viewportOffsetX * -198458089;
						int viewportY = client.viewportOffsetY * -298536923;
						int viewportWidth = 1355894443 * client.viewportWidth;
						int viewportHeight = client.viewportHeight * -1426491123;
						// From here to the Rasterizer.setClip at the end of this branch the clip is the
						// viewport, not the caller's rectangle. Every exit from this branch must
						// restore the caller's clip.
						Rasterizer.setClip(viewportX, viewportY, viewportX + viewportWidth, viewportY + viewportHeight);
						SineTable.setClip();
						if (!client.fixedCamera) {
							// pitch is the largest of cameraPitch, followHeight / 256, and
							// shakeAmplitude[4] + 128 while axis 4 shakes. Example: cameraPitch
							// 200 and followHeight 65536 give 256, and the distance argument
							// becomes 600 + 3 * 256 = 1368.
							int pitch = client.cameraPitch * 1818394123;
							if (client.followHeight * 1660938383 / 256 > pitch) {
								pitch = 1660938383 * client.followHeight / 256;
							}

							if (client.shakeEnabled[4] && client.shakeAmplitude[4] + 128 > pitch) {
								pitch = 128 + client.shakeAmplitude[4];
							}

							// The sum is masked with 2047, so yaw always lies in 0..2047.
							int yaw = client.lightnessOffset * 2036328353 + 1492575139 * client.cameraYaw & 2047;
							SettingsStore.updateCamera(PacketBuffer.cameraFocusX * 2013344927, Terrain.getHeight(Collision.localPlayer.fineX * 850935525, Collision.localPlayer.fineY * -763748175, MapRegionLoader.plane * 1014567787, 1529836391) - 746168563 * client.cameraFocusHeight, -1196249871 * SettingsStore.cameraFocusY, pitch, yaw, 600 + 3 * pitch, 1878043543);
						}

						int level;
						// A free camera uses Terrain.getRenderPlane and a fixed camera uses
						// GameUtils.getPlane for the level drawn.
						if (!client.fixedCamera) {
							level = Terrain.getRenderPlane(584724806);
						} else {
							level = GameUtils.getPlane(-141066953);
						}

						// The five camera values are saved here and written back near the end of
						// the branch. The shake offsets below therefore affect only this frame's
						// draw and do not build up from frame to frame.
						int savedCameraX = CalendarUtil.cameraX * -1945829689;
						int savedCameraZ = -392278511 * AnimationLoader.cameraHeight;
						int savedCameraY = SaveData.cameraY * 941812487;
						int savedPitch = -1236188669 * DataRegistry.cameraPitch;
						int savedYaw = 1970239877 * Constants.cameraYaw;

						// apply the camera shake of each active axis
						for (int shakeIndex = 0; shakeIndex < 5; shakeIndex++) {
							if (client.shakeEnabled[shakeIndex]) {
								// Random offset within -shakeJitter..+shakeJitter, plus a sine term of
								// amplitude shakeAmplitude driven by shakeCycle and shakeFrequency.
								int shake = (int)(Math.random() * (1 + client.shakeJitter[shakeIndex] * 2) - client.shakeJitter[shakeIndex] + Math.sin(client.shakeCycle[shakeIndex] / 100.0 * client.shakeFrequency[shakeIndex]) * client.shakeAmplitude[shakeIndex]);
								if (shakeIndex == 0) {
									CalendarUtil.cameraX += shake * 1193960183;
								}

								if (1 == shakeIndex) {
									AnimationLoader.cameraHeight += shake * 1505125105;
								}

								if (2 == shakeIndex) {
									SaveData.cameraY += shake * 587240119;
								}

								if (3 == shakeIndex) {
									// Yaw shake wraps with & 2047 instead of clamping.
									Constants.cameraYaw = -166750387 * (shake + Constants.cameraYaw * 1970239877 & 2047);
								}

								if (4 == shakeIndex) {
									DataRegistry.cameraPitch += shake * 692254891;
									// Pitch shake is bounded: a value below 128 or above 383 is
									// reset to a fixed value.
									if (DataRegistry.cameraPitch * -1236188669 < 128) {
										DataRegistry.cameraPitch = -1585687168;
									}

									if (DataRegistry.cameraPitch * -1236188669 > 383) {
										DataRegistry.cameraPitch = -1154349099;
									}
								}
							}
						}

						int mouseX = MouseHandler.lastMouseX * -1584145137;
						int mouseY = 899695775 * MouseHandler.lastMouseY;
						// When MouseHandler.clickType is nonzero, MouseHandler.lastX/MouseHandler.lastY are used in place of the current mouse
						// position.
						if (0 != -1513044085 * MouseHandler.clickType) {
							mouseX = MouseHandler.lastX * -1527031637;
							mouseY = MouseHandler.lastY * -683949831;
						}

						// A mouse outside the viewport clears mouseInViewport. entityCount is
						// reset in both cases, and Model2.mouseX/mouseY are stored relative to the
						// viewport's top-left only when inside.
						if (mouseX < viewportX || mouseX >= viewportX + viewportWidth || mouseY < viewportY || mouseY >= viewportY + viewportHeight) {
							Model2.mouseInViewport = false;
							Model2.entityCount = 0;
						} else {
							Model2.mouseInViewport = true;
							Model2.entityCount = 0;
							Model2.mouseX = mouseX - viewportX;
							Model2.mouseY = mouseY - viewportY;
						}

						SettingsBlock.flushEvents(-1350970594);
						// The viewport is cleared to 0 before the tile cache draws, so nothing
						// from the previous frame shows through gaps.
						Rasterizer.fillRect(viewportX, viewportY, viewportWidth, viewportHeight, 0);
						SettingsBlock.flushEvents(1707103293);
						// SineTable.zoom is swapped only while the scene is drawn and is put back straight after.
						int savedY = SineTable.zoom;
						SineTable.zoom = -1142851171 * client.viewportScale;
						// The draw uses the shaken camera values, which are restored afterwards.
						SceneHelper2.tileCache.draw(CalendarUtil.cameraX * -1945829689, AnimationLoader.cameraHeight * -392278511, SaveData.cameraY * 941812487, DataRegistry.cameraPitch * -1236188669, Constants.cameraYaw * 1970239877, level);
						SineTable.zoom = savedY;
						SettingsBlock.flushEvents(1154457565);
						// Entities added for this frame are cleared straight after the draw and
						// overlays, so the next frame starts empty.
						SceneHelper2.tileCache.clearEntities();
						RenderMode.drawEntityOverlays(viewportX, viewportY, viewportWidth, viewportHeight, (byte)-91);
						Utils.drawMarker(viewportX, viewportY, -1569723112);
						MixerChannel textureProvider = SineTable.activeProvider;
						textureProvider.animate(client.elapsedTicks * 826582051, -962928556);
						// The marker frame is clickMarkerCycle / 100, and state 2 uses frames 4
						// higher. Example: a cycle of 250 picks frame 2 for state 1 and frame 6
						// for state 2. The sprite is drawn 8 px up and left of the click point.
						if (1 == client.clickMarkerState * -461919661) {
							GameClock.cross[client.clickMarkerCycle * 705611211 / 100].drawAt(client.lastClickX * 541030845 - 8, client.lastClickY * -1578569105 - 8);
						}

						if (2 == client.clickMarkerState * -461919661) {
							GameClock.cross[client.clickMarkerCycle * 705611211 / 100 + 4].drawAt(client.lastClickX * 541030845 - 8, client.lastClickY * -1578569105 - 8);
						}

						client.publicChatMode = 0;
						// Fine coordinates are shifted right by 7 (128 per tile) and the map base
						// is added. Example: fineX 6400 gives tile 50, and a base of 3000 gives
						// worldX 3050.
						int worldX = (Collision.localPlayer.fineX * 850935525 >> 7) + -1327002641 * SceneScripts.baseX;
						int worldY = (Collision.localPlayer.fineY * -763748175 >> 7) + 2062356389 * SaveData.spareCount;
						// publicChatMode is set when the player is inside either of the first two rectangles.
						// The third rectangle clears it again, so this check has to come after
						// both.
						if (worldX >= 3053 && worldX <= 3156 && worldY >= 3056 && worldY <= 3136) {
							client.publicChatMode = -1884257451;
						}

						if (worldX >= 3072 && worldX <= 3118 && worldY >= 9492 && worldY <= 9535) {
							client.publicChatMode = -1884257451;
						}

						if (1604280829 * client.publicChatMode == 1 && worldX >= 3139 && worldX <= 3199 && worldY >= 3008 && worldY <= 3062) {
							client.publicChatMode = 0;
						}

						CalendarUtil.cameraX = savedCameraX * 1193960183;
						AnimationLoader.cameraHeight = 1505125105 * savedCameraZ;
						SaveData.cameraY = savedCameraY * 587240119;
						DataRegistry.cameraPitch = 692254891 * savedPitch;
						Constants.cameraYaw = savedYaw * -166750387;
						// awaitingUpdates drops when both Cache.mainBufferPos and Cache.smallBufferPos are zero, and only then.
						if (client.awaitingUpdates && 0 + (Cache.mainBufferPos * 1181640979 + Cache.smallBufferPos * 2081575943) == 0) {
							client.awaitingUpdates = false;
						}

						// While updates are still pending, the freshly drawn scene is blanked
						// again and the loading text is drawn over it.
						if (client.awaitingUpdates) {
							Rasterizer.fillRect(viewportX, viewportY, viewportWidth, viewportHeight, 0);
							LocDefinitionLoader.drawLoadingText(Strings.loadingText, false, (byte)19);
						}

						// The slot is reached through entity.boundsIndex, which was set from
						// renderOrder earlier in this pass.
						client.boundsPending[entity.boundsIndex * 1113570083] = true;
						Rasterizer.setClip(leftX, topY, rightX, bottomY);
						continue;
					}

					// The map image is clipped to the area's own width and height at drawX/drawY.
					// The caller's clip is restored after the branch, even when getModelLighting
					// returns null.
					if (1338 == -1576291853 * entity.contentId) {
						SettingsBlock.flushEvents(-742964970);
						ClickArea mapArea = entity.getModelLighting(false, (byte)103);
						if (mapArea != null) {
							Rasterizer.setClip(drawX, drawY, drawX + mapArea.width * 796741837, drawY + 1270298641 * mapArea.height);
							// Minimap states 2 and 5 skip all content and only fill the area's
							// span mask with 0.
							if (client.minimapState * 922527447 != 2 && 5 != client.minimapState * 922527447) {
								// The map turns with the camera yaw plus minimapRotation, masked
								// to 0..2047. The centre comes from the local player's fine
								// position divided by 32, and the image zoom is minimapZoom + 256.
								int angle = client.cameraYaw * 1492575139 + client.minimapRotation * 1494142579 & 2047;
								int centreX = 850935525 * Collision.localPlayer.fineX / 32 + 48;
								int centreY = 464 - Collision.localPlayer.fineY * -763748175 / 32;
								ComponentBase.minimapImage.drawRotatedMasked(drawX, drawY, 796741837 * mapArea.width, 1270298641 * mapArea.height, centreX, centreY, angle, client.minimapZoom * 1325896879 + 256, mapArea.offsetsY, mapArea.offsetsX);

								for (int marker = 0; marker < -566721643 * client.mapIconCount; marker++) {
									// Markers use 4 px per tile: tile * 4 + 2 minus fineX / 32.
									// Example: the player at fineX 1280 gives 40, and an icon at
									// tile 12 gives 50 - 40 = 10 px right of centre.
									int markerX = 4 * client.mapIconX[marker] + 2 - 850935525 * Collision.localPlayer.fineX / 32;
									int markerY = 4 * client.mapIconY[marker] + 2 - Collision.localPlayer.fineY * -763748175 / 32;
									IsaacRandom.drawMinimapMarker(drawX, drawY, markerX, markerY, client.mapIcons[marker], mapArea, -263574977);
								}

								// Scans the 104 x 104 grid of client.groundItems on plane MapRegionLoader.plane and
								// draws one dot per non-null cell.
								for (int tileX = 0; tileX < 104; tileX++) {
									for (int tileY = 0; tileY < 104; tileY++) {
										if (client.groundItems[MapRegionLoader.plane * 1014567787][tileX][tileY] != null) {
											int dotX = tileX * 4 + 2 - Collision.localPlayer.fineX * 850935525 / 32;
											int dotY = tileY * 4 + 2 - Collision.localPlayer.fineY * -763748175 / 32;
											IsaacRandom.drawMinimapMarker(drawX, drawY, dotX, dotY, CryptoUtils.cachedSpans[0], mapArea, 1897802842);
										}
									}
								}

								// An NPC gets a dot only if canScroll is true and its definition,
								// or the child chosen by getChild, has both clipping and shadowed
								// set.
								for (int npcIndex = 0; npcIndex < -205089399 * client.npcCount; npcIndex++) {
									WalkPathController npc = client.npcs[client.npcIndices[npcIndex]];
									if (null != npc && npc.canScroll(1936123172)) {
										LocDefinition definition = npc.controller;
										if (definition != null && null != definition.childIds) {
											// When childIds is set, definition is replaced by the result
											// of getChild() before clipping and shadowed are tested.
											definition = definition.getChild(1707286105);
										}

										if (definition != null && definition.clipping && definition.shadowed) {
											int dotX = npc.fineX * 850935525 / 32 - Collision.localPlayer.fineX * 850935525 / 32;
											int dotY = npc.fineY * -763748175 / 32 - -763748175 * Collision.localPlayer.fineY / 32;
											IsaacRandom.drawMinimapMarker(drawX, drawY, dotX, dotY, CryptoUtils.cachedSpans[1], mapArea, 1234258301);
										}
									}
								}

								// Every player in ClientUtil.indices is considered except the
								// local player, hidden players and null entries.
								int playerCount = ClientUtil.count * -925282987;
								int[] playerIndices = ClientUtil.indices;

								for (int slot = 0; slot < playerCount; slot++) {
									AnimLoader player = client.players[playerIndices[slot]];
									if (null != player && player.canScroll(1936123172) && !player.hidden && player != Collision.localPlayer) {
										int dotX = player.fineX * 850935525 / 32 - Collision.localPlayer.fineX * 850935525 / 32;
										int dotY = player.fineY * -763748175 / 32 - -763748175 * Collision.localPlayer.fineY / 32;
										boolean friend = false;
										if (FriendsList.isOnFriendList(player.name, -1939983809)) {
											friend = true;
										}

										boolean clanMember = false;

										for (int member = 0; member < client.clanMemberCount * -376943553; member++) {
											if (player.name.equals(client.clanMembers[member].name)) {
												clanMember = true;
												break;
											}
										}

										boolean teamMate = false;
										// A team value of 0 never counts as a match, so players
										// without a team are never teammates.
										if (0 != 874877929 * Collision.localPlayer.team && 0 != 874877929 * player.team && 874877929 * Collision.localPlayer.team == player.team * 874877929) {
											teamMate = true;
										}

										// Only one dot is drawn per player. Friend wins over
										// teammate, teammate over clan member, and anyone else
										// gets the plain colour.
										if (friend) {
											IsaacRandom.drawMinimapMarker(drawX, drawY, dotX, dotY, CryptoUtils.cachedSpans[3], mapArea, 2033081345);
										} else if (teamMate) {
											IsaacRandom.drawMinimapMarker(drawX, drawY, dotX, dotY, CryptoUtils.cachedSpans[4], mapArea, 1855781610);
										} else if (clanMember) {
											IsaacRandom.drawMinimapMarker(drawX, drawY, dotX, dotY, CryptoUtils.cachedSpans[5], mapArea, -597503886);
										} else {
											IsaacRandom.drawMinimapMarker(drawX, drawY, dotX, dotY, CryptoUtils.cachedSpans[2], mapArea, 208178214);
										}
									}
								}

								// Hint arrows flash: shown while client.cycle % 20 is 0..9 and hidden for
								// 10..19.
								if (0 != 269675539 * client.hintArrowType && client.cycle * 172510427 % 20 < 10) {
									if (client.hintArrowType * 269675539 == 1) {
										// The hint index comes from outside, so it is
										// bounds-checked against client.npcs before use. Type 10 is
										// checked the same way against client.players.
										if (-296116621 * client.hintArrowNpc >= 0 && client.hintArrowNpc * -296116621 < client.npcs.length) {
											WalkPathController hintNpc = client.npcs[client.hintArrowNpc * -296116621];
											if (hintNpc != null) {
												int arrowX = 850935525 * hintNpc.fineX / 32 - 850935525 * Collision.localPlayer.fineX / 32;
												int arrowY = hintNpc.fineY * -763748175 / 32 - Collision.localPlayer.fineY * -763748175 / 32;
												MapUtil.drawMinimapMarker(drawX, drawY, arrowX, arrowY, SceneCache.models[1], mapArea, -1643424054);
											}
										}
									}

									if (2 == 269675539 * client.hintArrowType) {
										// Type 2 places the arrow at a stored tile position offset
										// by the map base, so it needs no array bounds check.
										int arrowX = client.hintArrowX * 481805412 - SceneScripts.baseX * -1013043268 + 2 - 850935525 * Collision.localPlayer.fineX / 32;
										int arrowY = client.hintArrowY * 1074417700 - SaveData.spareCount * -340509036 + 2 - -763748175 * Collision.localPlayer.fineY / 32;
										MapUtil.drawMinimapMarker(drawX, drawY, arrowX, arrowY, SceneCache.models[1], mapArea, -1643424054);
									}

									if (269675539 * client.hintArrowType == 10 && 2093487285 * client.hintArrowPlayer >= 0 && client.hintArrowPlayer * 2093487285 < client.players.length) {
										AnimLoader hintPlayer = client.players[client.hintArrowPlayer * 2093487285];
										if (null != hintPlayer) {
											int arrowX = 850935525 * hintPlayer.fineX / 32 - Collision.localPlayer.fineX * 850935525 / 32;
											int arrowY = hintPlayer.fineY * -763748175 / 32 - -763748175 * Collision.localPlayer.fineY / 32;
											MapUtil.drawMinimapMarker(drawX, drawY, arrowX, arrowY, SceneCache.models[1], mapArea, -1643424054);
										}
									}
								}

								// A destinationX of 0 means no flag, so a destination on that
								// column is never drawn.
								if (client.destinationX * 348486015 != 0) {
									int flagX = 2 + 1393944060 * client.destinationX - 850935525 * Collision.localPlayer.fineX / 32;
									int flagY = 450542268 * client.destinationY + 2 - -763748175 * Collision.localPlayer.fineY / 32;
									IsaacRandom.drawMinimapMarker(drawX, drawY, flagX, flagY, SceneCache.models[0], mapArea, 128704806);
								}

								if (!Collision.localPlayer.hidden) {
									// The local player is a 3x3 dot centred on the map area, drawn
									// last so it sits above the other markers.
									Rasterizer.fillRect(796741837 * mapArea.width / 2 + drawX - 1, drawY + 1270298641 * mapArea.height / 2 - 1, 3, 3, 16777215);
								}
							} else {
								Rasterizer.fillSpans(drawX, drawY, 0, mapArea.offsetsY, mapArea.offsetsX);
							}

							// Here the slot is marked directly through renderOrder, and only when
							// a map area was found.
							client.boundsPending[renderOrder] = true;
						}

						Rasterizer.setClip(leftX, topY, rightX, bottomY);
						continue;
					}

					// Unlike 1338, this branch does not call SettingsBlock.flushEvents first and
					// marks no boundsPending slot.
					if (1339 == -1576291853 * entity.contentId) {
						ClickArea mapArea = entity.getModelLighting(false, (byte)103);
						if (mapArea != null) {
							// Below 3 the map is drawn with fixed 25/25 centre values. At 3 and
							// above only Rasterizer.fillSpans is drawn with the area's offsetsY/offsetsX data.
							if (client.minimapState * 922527447 < 3) {
								CompassHolder.pageCache.drawRotatedMasked(drawX, drawY, mapArea.width * 796741837, 1270298641 * mapArea.height, 25, 25, client.cameraYaw * 1492575139, 256, mapArea.offsetsY, mapArea.offsetsX);
							} else {
								Rasterizer.fillSpans(drawX, drawY, 0, mapArea.offsetsY, mapArea.offsetsX);
							}
						}

						Rasterizer.setClip(leftX, topY, rightX, bottomY);
						continue;
					}
				}

				// An old-format hidden container is skipped unless it is hovered. This continue
				// also skips the scrollbar and redraw step below.
				if (entity.layoutType * 560562297 == 0) {
					if (!entity.newFormat && LocDefinitionLoader.isHidden(entity, -804077674) && entity != LocDefinitionLoader.hoveredComponent) {
						continue;
					}

					// The upper bound is applied before the lower one. Example: scrollHeight 100
					// and layoutHeight 150 give a maximum of -50, so scrollY is first set to -50
					// and then to 0.
					if (!entity.newFormat && entity.scrollY * 969028545 > entity.scrollHeight * -1641412577 - entity.layoutHeight * 1458286821) {
						entity.scrollY = 1536144351 * entity.scrollHeight - entity.layoutHeight * 349156901;
					}

					if (!entity.newFormat && entity.scrollY * 969028545 < 0) {
						entity.scrollY = 0;
					}

					// Two recursions draw this container's contents: first entries in the same
					// array whose parentId is this id, then the entry's own children array. Both
					// use offsets shifted by the scroll, the cropped rectangle, and this entry's
					// renderOrder.
					drawEntities(entities, 1176964233 * entity.id, leftCropped, topCropped, rightCropped, bottomCropped, drawX - entity.scrollX * -656606397, drawY - entity.scrollY * 969028545, renderOrder, -614168994);
					if (null != entity.children) {
						drawEntities(entity.children, entity.id * 1176964233, leftCropped, topCropped, rightCropped, bottomCropped, drawX - entity.scrollX * -656606397, drawY - entity.scrollY * 969028545, renderOrder, -1131461290);
					}

					// If an interface is open on this container, its group id (ld.count) is drawn
					// into the same cropped rectangle and slot.
					TimerNode ld = (TimerNode)client.openInterfaces.get(entity.id * 1176964233);
					if (ld != null) {
						Resampler.updateInterface(ld.count * -711450013, leftCropped, topCropped, rightCropped, bottomCropped, drawX, drawY, renderOrder, -359503592);
					}

					// The recursion changed the clip to each child's crop, so the caller's
					// rectangle is set again before this entry's own drawing.
					Rasterizer.setClip(leftX, topY, rightX, bottomY);
					SineTable.setClip();
				}

				// Drawing below runs only on a full redraw, when this slot is marked redrawn, or
				// in debug mode above 1. Containers still recurse every pass.
				if (client.fullRedraw || client.boundsRedrawn[renderOrder] || client.debugDrawMode * -118005943 > 1) {
					if (0 == 560562297 * entity.layoutType && !entity.newFormat && entity.scrollHeight * -1641412577 > entity.layoutHeight * 1458286821) {
						// Only old-format containers whose content is taller than the box get a
						// scrollbar, placed at the right edge.
						ObjectTypeTable.drawScrollbar(entity.layoutWidth * -1570148805 + drawX, drawY, entity.scrollY * 969028545, 1458286821 * entity.layoutHeight, entity.scrollHeight * -1641412577, -1879916687);
					}

					// Type 1 draws nothing of its own at this point.
					if (entity.layoutType * 560562297 == 1) {
					} else if (entity.layoutType * 560562297 == 2) {
						// slot counts the cells row by row. Example: baseWidth 4 puts row 1,
						// column 2 at slot 6, and with slotPaddingX 10 the cell sits at drawX + 2
						// * 42 = drawX + 84.
						int slot = 0;

						for (int row = 0; row < entity.baseHeight * -1925916855; row++) {
							for (int column = 0; column < 1720449131 * entity.baseWidth; column++) {
								// Each cell is 32 px plus slotPaddingX/slotPaddingY padding. Only the first 20 slots
								// carry the extra slotOffsetsX/slotOffsetsY offsets.
								int slotX = (-848808615 * entity.slotPaddingX + 32) * column + drawX;
								int slotY = drawY + row * (32 + entity.slotPaddingY * -921814147);
								if (slot < 20) {
									slotX += entity.slotOffsetsX[slot];
									slotY += entity.slotOffsetsY[slot];
								}

								// slotIds stores item id + 1, so 0 or less means an empty slot.
								if (entity.slotIds[slot] <= 0) {
									if (entity.slotSpriteIds != null && slot < 20) {
										Sprite2 slotSprite = entity.getSlotSprite(slot, -1940324315);
										if (slotSprite != null) {
											slotSprite.drawAt(slotX, slotY);
										} else if (LocDefinition2.cacheMiss) {
											WidgetInvalidator.invalidate(entity, (byte)121);
										}
									}
								} else {
									int itemId = entity.slotIds[slot] - 1;
									// Culling tests each 32 px cell against the caller's
									// rectangle. The dragged slot is always kept so it can follow
									// the mouse outside it.
									boolean visible = slotX + 32 > leftX && slotX < rightX && slotY + 32 > topY && slotY < bottomY
											|| ClickState.clickedWidget == entity && slot == 1086850427 * client.clickedSlot;
									if (visible) {
										Sprite2 itemSprite;
										// The slot chosen for item selection is fetched with
										// different sprite arguments from the other slots.
										if (-904669387 * client.itemSelectionState == 1 && -1160042355 * SelectedItemSlot.sequence == slot && 471506095 * SelectedItemWidget.widgetId == entity.id * 1176964233) {
											itemSprite = ObjectDefinition2.getItemSprite(itemId, entity.slotItemCounts[slot], 2, 0, 2, false, -1504215633);
										} else {
											itemSprite = ObjectDefinition2.getItemSprite(itemId, entity.slotItemCounts[slot], 1, 3153952, 2, false, -1504215633);
										}
										if (itemSprite != null) {
											if (ClickState.clickedWidget == entity && 1086850427 * client.clickedSlot == slot) {
												int dragDx = MouseHandler.lastMouseX * -1584145137 - -500053015 * client.dragStartX;
												int dragDy = 899695775 * MouseHandler.lastMouseY - -1605064663 * client.dragStartY;
												// Drag moves under 5 px on an axis count as zero,
												// and nothing moves until client.dragCycles reaches 5. This stops
												// small jitters from shifting the item.
												if (dragDx < 5 && dragDx > -5) {
													dragDx = 0;
												}

												if (dragDy < 5 && dragDy > -5) {
													dragDy = 0;
												}

												if (1615547473 * client.dragCycles < 5) {
													dragDx = 0;
													dragDy = 0;
												}

												// The dragged item is drawn with alpha 128 at the
												// cell position plus the filtered drag offset.
												itemSprite.drawTransparent(dragDx + slotX, dragDy + slotY, 128);
												if (type != -1) {
													// type is the parent's id, and its low 16 bits index
													// the same array to reach the scrolling parent. The
													// root pass (type -1) has no parent and skips
													// scrolling.
													LocDefinition2 parent = entities[type & 0xffff];
													// scroll the parent while an item is dragged past its edges
													if (slotY + dragDy < Rasterizer.clipMinY && parent.scrollY * 969028545 > 0) {
														// Scroll speed is the distance past the edge times
														// client.elapsedTicks, divided by 3. It is capped per call and by
														// the remaining scroll room, so scrollY stays within 0 ..
														// scrollHeight - layoutHeight.
														int scroll = 826582051 * client.elapsedTicks * (Rasterizer.clipMinY - slotY - dragDy) / 3;
														if (scroll > -324114082 * client.elapsedTicks) {
															scroll = -324114082 * client.elapsedTicks;
														}

														if (scroll > parent.scrollY * 969028545) {
															scroll = parent.scrollY * 969028545;
														}

														parent.scrollY -= scroll * 49798209;
														// dragStartY moves by the same scroll, so the drag offset
														// stays under the cursor while the content moves.
														client.dragStartY += scroll * -1537117159;
														WidgetInvalidator.invalidate(parent, (byte)8);
													}

													if (32 + (slotY + dragDy) > Rasterizer.clipMaxY && parent.scrollY * 969028545 < parent.scrollHeight * -1641412577 - parent.layoutHeight * 1458286821) {
														// Downward scrolling mirrors the upward case: speed
														// comes from the overshoot past clipMaxY, capped per
														// call and by the room left below scrollY.
														int scroll = (32 + (slotY + dragDy) - Rasterizer.clipMaxY) * (client.elapsedTicks * 826582051) / 3;
														if (scroll > client.elapsedTicks * -324114082) {
															scroll = client.elapsedTicks * -324114082;
														}

														if (scroll > parent.scrollHeight * -1641412577 - 1458286821 * parent.layoutHeight - 969028545 * parent.scrollY) {
															scroll = -1641412577 * parent.scrollHeight - parent.layoutHeight * 1458286821 - 969028545 * parent.scrollY;
														}

														parent.scrollY += scroll * 49798209;
														client.dragStartY -= -1537117159 * scroll;
														WidgetInvalidator.invalidate(parent, (byte)72);
													}
												}
											} else if (ScriptCacheHolder.scriptCache == entity && slot == client.clickedWidgetSlot * 214752837) {
												itemSprite.drawTransparent(slotX, slotY, 128);
											} else {
												itemSprite.drawAt(slotX, slotY);
											}
										} else {
											// A missing item sprite always invalidates the entry,
											// without the cacheMiss check the other branches use.
											WidgetInvalidator.invalidate(entity, (byte)117);
										}
									}
								}

								slot++;
							}
						}
					} else if (entity.layoutType * 560562297 == 3) {
						int colour;
						// When the entry's conditions are met, alternate colours are used. A hover
						// colour of 0 means no hover colour.
						if (ConditionChecker.conditionsMet(entity, -899547594)) {
							colour = entity.alternateColor * 124592671;
							if (entity == LocDefinitionLoader.hoveredComponent && 0 != -1728066713 * entity.alternateHoverColor) {
								colour = entity.alternateHoverColor * -1728066713;
							}
						} else {
							colour = entity.color * -1501775845;
							if (LocDefinitionLoader.hoveredComponent == entity && 0 != -1380297193 * entity.hoverColor) {
								colour = entity.hoverColor * -1380297193;
							}
						}

						// Example: opacity 64 gives alpha 256 - 64 = 192 for fillRectAlpha or
						// drawBlendedRect.
						if (0 == opacity) {
							if (entity.filled) {
								Rasterizer.fillRect(drawX, drawY, entity.layoutWidth * -1570148805, 1458286821 * entity.layoutHeight, colour);
							} else {
								Rasterizer.drawRect(drawX, drawY, entity.layoutWidth * -1570148805, entity.layoutHeight * 1458286821, colour);
							}
						} else if (entity.filled) {
							Rasterizer.fillRectAlpha(drawX, drawY, entity.layoutWidth * -1570148805, 1458286821 * entity.layoutHeight, colour, 256 - (opacity & 0xFF));
						} else {
							Rasterizer.drawBlendedRect(drawX, drawY, entity.layoutWidth * -1570148805, entity.layoutHeight * 1458286821, colour, 256 - (opacity & 0xFF));
						}
					} else if (entity.layoutType * 560562297 == 4) {
						ClippedSprite font = entity.getSprite((byte)83);
						if (null == font) {
							if (LocDefinition2.cacheMiss) {
								WidgetInvalidator.invalidate(entity, (byte)86);
							}
						} else {
							String text = entity.text;
							int colour;
							if (ConditionChecker.conditionsMet(entity, -1352298546)) {
								colour = entity.alternateColor * 124592671;
								if (LocDefinitionLoader.hoveredComponent == entity && 0 != -1728066713 * entity.alternateHoverColor) {
									colour = entity.alternateHoverColor * -1728066713;
								}

								// alternateText replaces the text only when the conditions are met and it is not empty.
								if (entity.alternateText.length() > 0) {
									text = entity.alternateText;
								}
							} else {
								colour = entity.color * -1501775845;
								if (LocDefinitionLoader.hoveredComponent == entity && 0 != -1380297193 * entity.hoverColor) {
									colour = -1380297193 * entity.hoverColor;
								}
							}

							// Example: itemQuantity 5 shows the name in a colour tag followed by "
							// x" and the formatted 5. With a count of 1 on an item whose stateFlag
							// is not 1, only the plain name is shown.
							if (entity.newFormat && -1 != -2065786127 * entity.itemId) {
								ObjectDefinition2 itemDef = AnimLoader.getDefinition(entity.itemId * -2065786127, 334242343);
								text = itemDef.name;
								if (null == text) {
									text = "null";
								}

								// The " x count" suffix is added for items with stateFlag == 1, or when
								// the count is not 1. A count of -1 never gets a suffix.
								if (1 == itemDef.stateFlag * 884693979 || 1 != entity.itemQuantity * 1835778085) {
									if (1835778085 * entity.itemQuantity != -1) {
										text = new StringBuilder().append(TextColors.colorTag(16748608, -1724217056)).append(text).append(Constants.colorEnd).append(" ").append('x').append(ClientUtils.formatNumber(entity.itemQuantity * 1835778085, -105890527)).toString();
									}
								}
							}

							// A paused entry shows Strings.pleaseWait in its base colour,
							// overriding both item text and hover colour.
							if (client.pausedWidget == entity) {
								text = Strings.pleaseWait;
								colour = entity.color * -1501775845;
							}

							// Only old-format text goes through MapRegionLoader.formatMessage.
							if (!entity.newFormat) {
								text = MapRegionLoader.formatMessage(text, entity, 243234285);
							}

							String label = text;
							boolean noShadow;
							// textShadowed chooses 0 for the shadow argument; otherwise -1 is passed.
							if (entity.textShadowed) {
								noShadow = false;
							} else {
								noShadow = true;
							}

							font.drawTextBox(label, drawX, drawY, entity.layoutWidth * -1570148805, entity.layoutHeight * 1458286821, colour, noShadow ? -1 : 0, entity.textXAlignment * -1860439357, entity.textYAlignment * 1128707983, entity.lineHeight * -614474809);
						}
					} else if (entity.layoutType * 560562297 == 5) {
						if (!entity.newFormat) {
							Sprite2 sprite = entity.getModelData(ConditionChecker.conditionsMet(entity, -2022942249), (byte)1);
							if (null != sprite) {
								sprite.drawAt(drawX, drawY);
							} else if (LocDefinition2.cacheMiss) {
								WidgetInvalidator.invalidate(entity, (byte)57);
							}
						} else {
							Sprite2 sprite;
							// New-format sprites come from the item when itemId is set, with its
							// count, outline, shadow and stack mode. Otherwise the entry's own
							// image is used without the alternate flag.
							if (-2065786127 * entity.itemId != -1) {
								sprite = ObjectDefinition2.getItemSprite(entity.itemId * -2065786127, entity.itemQuantity * 1835778085, entity.outline * -1261190405, entity.shadowColor * 1310134889, entity.itemStackMode * 1616443583, false, -1504215633);
							} else {
								sprite = entity.getModelData(false, (byte)1);
							}

							if (sprite != null) {
								int spriteWidth = sprite.width;
								int spriteHeight = sprite.height;
								if (entity.tiled) {
									// Tiles are clipped to the entry's box so the last partial
									// tile is cut off. Afterwards the caller's rectangle is
									// restored, not the cropped one.
									Rasterizer.intersectClip(drawX, drawY, drawX + -1570148805 * entity.layoutWidth, drawY + entity.layoutHeight * 1458286821);
									// Tile counts round up. Example: width 100 with a 32 px sprite
									// gives (100 + 31) / 32 = 4 columns.
									int tilesX = (entity.layoutWidth * -1570148805 + (spriteWidth - 1)) / spriteWidth;
									int tilesY = (entity.layoutHeight * 1458286821 + (spriteHeight - 1)) / spriteHeight;

									for (int tileX = 0; tileX < tilesX; tileX++) {
										for (int tileY = 0; tileY < tilesY; tileY++) {
											if (0 != 999546143 * entity.spriteAngle) {
												sprite.drawRotatedScaled(tileX * spriteWidth + drawX + spriteWidth / 2, tileY * spriteHeight + drawY + spriteHeight / 2, entity.spriteAngle * 999546143, 4096);
											} else if (0 != opacity) {
												sprite.drawTransparent(drawX + tileX * spriteWidth, tileY * spriteHeight + drawY, 256 - (opacity & 0xFF));
											} else {
												sprite.drawAt(drawX + tileX * spriteWidth, tileY * spriteHeight + drawY);
											}
										}
									}

									Rasterizer.setClip(leftX, topY, rightX, bottomY);
								} else {
									int scale = -1763463168 * entity.layoutWidth / spriteWidth;
									if (0 != entity.spriteAngle * 999546143) {
										sprite.drawRotatedScaled(drawX + -1570148805 * entity.layoutWidth / 2, drawY + 1458286821 * entity.layoutHeight / 2, entity.spriteAngle * 999546143, scale);
									} else if (0 != opacity) {
										sprite.drawScaledAlpha(drawX, drawY, entity.layoutWidth * -1570148805, 1458286821 * entity.layoutHeight, 256 - (opacity & 0xFF));
									} else if (entity.layoutWidth * -1570148805 == spriteWidth && spriteHeight == entity.layoutHeight * 1458286821) {
										sprite.drawAt(drawX, drawY);
									} else {
										sprite.drawScaled(drawX, drawY, entity.layoutWidth * -1570148805, entity.layoutHeight * 1458286821);
									}
								}
							} else if (LocDefinition2.cacheMiss) {
								WidgetInvalidator.invalidate(entity, (byte)88);
							}
						}
					} else if (6 == entity.layoutType * 560562297) {
						boolean useAlternate = ConditionChecker.conditionsMet(entity, -264488071);
						int animId;
						if (useAlternate) {
							animId = 589383387 * entity.alternateModelAnimationId;
						} else {
							animId = entity.modelAnimationId * 1635690129;
						}

						// The model source is picked in order: item model, the player appearance
						// model for modelType 5, the static model when no animation is set, and
						// otherwise the animated frame at animationFrame.
						Model2 model = null;
						int heightOffset = 0;
						if (-2065786127 * entity.itemId != -1) {
							ObjectDefinition2 itemDef = AnimLoader.getDefinition(entity.itemId * -2065786127, -849528053);
							if (itemDef != null) {
								model = itemDef.getVariant(entity.itemQuantity * 1835778085, (byte)-125).getCachedModel(1, -1815233853);
								if (null != model) {
									model.calculateBounds();
									// heightOffset is half of the height, read after calculateBounds has run.
									heightOffset = model.height / 2;
								} else {
									WidgetInvalidator.invalidate(entity, (byte)81);
								}
							}
						} else if (5 == entity.modelType * 776139469) {
							if (0 == entity.defaultModel * 2137980523) {
								// defaultModel 0 uses client.appearance, and any other value uses
								// the local player's current model.
								model = client.appearance.getModel(null, -1, null, -1, (byte)-21);
							} else {
								model = Collision.localPlayer.getModel(-1173590764);
							}
						} else if (animId == -1) {
							model = entity.getModel(null, -1, useAlternate, Collision.localPlayer.appearance, 550624649);
							if (null == model && LocDefinition2.cacheMiss) {
								WidgetInvalidator.invalidate(entity, (byte)6);
							}
						} else {
							CacheDefinition animation = AnimationLoader.get(animId, -1413612489);
							model = entity.getModel(animation, 87062417 * entity.animationFrame, useAlternate, Collision.localPlayer.appearance, 1386946621);
							if (null == model && LocDefinition2.cacheMiss) {
								WidgetInvalidator.invalidate(entity, (byte)90);
							}
						}

						// The 3D centre is the middle of the box, and it is reset after drawing so
						// later 3D drawing is not offset by it.
						SineTable.setCenter(drawX + -1570148805 * entity.layoutWidth / 2, drawY + 1458286821 * entity.layoutHeight / 2);
						// Tables indexed by modelPitch are scaled by modelZoom and shifted down 16 bits, so they
						// work as 16.16 fixed point.
						int rotatedY = SineTable.sinTable[entity.modelPitch * -1877737263] * (2142477683 * entity.modelZoom) >> 16;
						int rotatedZ = SineTable.cosTable[-1877737263 * entity.modelPitch] * (entity.modelZoom * 2142477683) >> 16;
						if (model != null) {
							// Old-format models use only yaw, pitch and zoom. New-format ones also
							// recompute bounds and add roll, offsets, the item heightOffset and an
							// orthographic option.
							if (!entity.newFormat) {
								model.draw(0, entity.modelYaw * 1030570619, 0, -1877737263 * entity.modelPitch, 0, rotatedY, rotatedZ);
							} else {
								model.calculateBounds();
								if (entity.orthographic) {
									model.drawOrthographic(0, entity.modelYaw * 1030570619, entity.modelRoll * -1350263333, -1877737263 * entity.modelPitch, entity.modelOffsetX * -969362577, rotatedY + heightOffset + 804255721 * entity.modelOffsetY, rotatedZ + 804255721 * entity.modelOffsetY, 2142477683 * entity.modelZoom);
								} else {
									model.draw(0, 1030570619 * entity.modelYaw, entity.modelRoll * -1350263333, entity.modelPitch * -1877737263, entity.modelOffsetX * -969362577, rotatedY + heightOffset + 804255721 * entity.modelOffsetY, rotatedZ + 804255721 * entity.modelOffsetY);
								}
							}
						}

						SineTable.resetCenter();
					} else {
						if (560562297 * entity.layoutType == 7) {
							ClippedSprite font = entity.getSprite((byte)35);
							if (font == null) {
								if (LocDefinition2.cacheMiss) {
									WidgetInvalidator.invalidate(entity, (byte)9);
								}
								continue;
							}

							// Cells in this grid are text cells, not 32 px icon cells, and only
							// slots with an id above 0 are drawn. The slot counter still advances
							// past empty cells.
							int slot = 0;

							for (int row = 0; row < entity.baseHeight * -1925916855; row++) {
								for (int column = 0; column < entity.baseWidth * 1720449131; column++) {
									if (entity.slotIds[slot] > 0) {
										ObjectDefinition2 itemDef = AnimLoader.getDefinition(entity.slotIds[slot] - 1, 1992940477);
										String itemText;
										// Same suffix rule as single text entries: shown for stateFlag
										// == 1 or when the count is not 1.
										if (884693979 * itemDef.stateFlag == 1 || 1 != entity.slotItemCounts[slot]) {
											itemText = new StringBuilder().append(TextColors.colorTag(16748608, -1874459523)).append(itemDef.name).append(Constants.colorEnd).append(" ").append('x').append(ClientUtils.formatNumber(entity.slotItemCounts[slot], -945386206)).toString();
										} else {
											itemText = TextColors.colorTag(16748608, -1775899514) + itemDef.name + Constants.colorEnd;
										}

										// Text cells are 115 + slotPaddingX wide and 12 + slotPaddingY high.
										int textX = drawX + column * (entity.slotPaddingX * -848808615 + 115);
										int textY = drawY + (12 + entity.slotPaddingY * -921814147) * row;
										// textXAlignment picks the anchor: the left edge for 0, the middle of
										// layoutWidth for 1, and the right edge (textX + layoutWidth - 1) for
										// anything else.
										if (entity.textXAlignment * -1860439357 == 0) {
											int textColour = entity.color * -1501775845;
											boolean noShadow;
											if (entity.textShadowed) {
												noShadow = false;
											} else {
												noShadow = true;
											}

											font.drawStringAligned(itemText, textX, textY, textColour, noShadow ? -1 : 0);
										} else if (1 == entity.textXAlignment * -1860439357) {
											font.drawString(itemText, entity.layoutWidth * -1570148805 / 2 + textX, textY, entity.color * -1501775845, entity.textShadowed ? 0 : -1);
										} else {
											int rightEdge = textX + entity.layoutWidth * -1570148805 - 1;
											int textColour = -1501775845 * entity.color;
											boolean noShadow;
											if (entity.textShadowed) {
												noShadow = false;
											} else {
												noShadow = true;
											}

											font.drawRightAligned(itemText, rightEdge, textY, textColour, noShadow ? -1 : 0);
										}
									}

									slot++;
								}
							}
						}

						if (560562297 * entity.layoutType == 8) {
							// The tooltip is shown only for FriendNameRemover.interfaceRoot, and only while ih equals if_.
							if (entity == FriendNameRemover.interfaceRoot && client.ih * 1045341825 == client.if_ * 971561559) {
								int tooltipWidth = 0;
								int tooltipHeight = 0;
								ClippedSprite font = SceneHelper2.shared;
								String remaining = MapRegionLoader.formatMessage(entity.text, entity, -840294378);

								// First pass only measures: widest line, and font.ascent + 1 per line.
								// The text after a break resumes four characters past breakIndex,
								// so the separator is taken to be four characters long.
								while (remaining.length() > 0) {
									int breakIndex = remaining.indexOf(Constants.messageSeparator);
									String line;
									if (-1 != breakIndex) {
										line = remaining.substring(0, breakIndex);
										remaining = remaining.substring(breakIndex + 4);
									} else {
										line = remaining;
										remaining = "";
									}

									int lineWidth = font.stringWidth(line);
									if (lineWidth > tooltipWidth) {
										tooltipWidth = lineWidth;
									}
									tooltipHeight += font.ascent + 1;
								}

								// Six px of width and seven of height are added as padding. The
								// box goes 5 px below the entry and ends 5 px left of its right
								// edge, with its left edge at least drawX + 5. It is then pulled
								// inside rightX and bottomY, which are applied last.
								tooltipWidth += 6;
								tooltipHeight += 7;
								int tooltipX = -1570148805 * entity.layoutWidth + drawX - 5 - tooltipWidth;
								int tooltipY = drawY + 1458286821 * entity.layoutHeight + 5;
								if (tooltipX < 5 + drawX) {
									tooltipX = 5 + drawX;
								}

								if (tooltipX + tooltipWidth > rightX) {
									tooltipX = rightX - tooltipWidth;
								}

								if (tooltipHeight + tooltipY > bottomY) {
									tooltipY = bottomY - tooltipHeight;
								}

								Rasterizer.fillRect(tooltipX, tooltipY, tooltipWidth, tooltipHeight, 16777120);
								Rasterizer.drawRect(tooltipX, tooltipY, tooltipWidth, tooltipHeight, 0);
								String tooltipText = entity.text;
								// The first baseline is ascent + 2 below the box top, and each
								// following line adds ascent + 1, matching the height measured
								// earlier.
								int lineY = 2 + (tooltipY + font.ascent);
								remaining = MapRegionLoader.formatMessage(tooltipText, entity, -1259540999);

								while (remaining.length() > 0) {
									int breakIndex = remaining.indexOf(Constants.messageSeparator);
									String line;
									if (-1 != breakIndex) {
										line = remaining.substring(0, breakIndex);
										remaining = remaining.substring(breakIndex + 4);
									} else {
										line = remaining;
										remaining = "";
									}

									font.drawStringAligned(line, tooltipX + 3, lineY, 0, -1);
									lineY += font.ascent + 1;
								}
							}
						}

						if (entity.layoutType * 560562297 == 9) {
							// lineWidth == 1 draws a one-pixel line. lineFlipped flips which corner is the start,
							// so the line runs the other diagonal.
							if (1 == entity.lineWidth * 1921093689) {
								if (entity.lineFlipped) {
									Rasterizer.drawLine(drawX, drawY + 1458286821 * entity.layoutHeight, drawX + entity.layoutWidth * -1570148805, drawY, entity.color * -1501775845);
								} else {
									Rasterizer.drawLine(drawX, drawY, drawX + entity.layoutWidth * -1570148805, drawY + entity.layoutHeight * 1458286821, entity.color * -1501775845);
								}
							} else {
								// length is the larger of |width| and |height|, and a zero length
								// draws nothing.
								int absWidth = entity.layoutWidth * -1570148805;
								if (absWidth < 0) {
									absWidth = -absWidth;
								}

								int absHeight = entity.layoutHeight * 1458286821;
								if (absHeight < 0) {
									absHeight = -absHeight;
								}

								int length = absWidth;
								if (absWidth < absHeight) {
									length = absHeight;
								}

								if (length != 0) {
									// thick line drawn as two triangles around the direction normal
									int normalX = (entity.layoutWidth * -1570148805 << 16) / length;
									int normalY = (1458286821 * entity.layoutHeight << 16) / length;
									if (normalY <= normalX) {
										normalX = -normalX;
									} else {
										normalY = -normalY;
									}

									// Shifting by 17 applies half the thickness on each side.
									// Example: layoutWidth 10, layoutHeight 0, lineWidth 4 gives offsetY1 = -2 and offsetY2
									// = -2, so y spans drawY - 2 .. drawY + 2.
									int offsetX1 = entity.lineWidth * 1921093689 * normalY >> 17;
									int offsetX2 = 1 + normalY * (entity.lineWidth * 1921093689) >> 17;
									int offsetY1 = entity.lineWidth * 1921093689 * normalX >> 17;
									int offsetY2 = normalX * (1921093689 * entity.lineWidth) + 1 >> 17;
									int x0 = offsetX1 + drawX;
									int x1 = drawX - offsetX2;
									int x2 = entity.layoutWidth * -1570148805 + drawX - offsetX2;
									int x3 = drawX + entity.layoutWidth * -1570148805 + offsetX1;
									int y0 = offsetY1 + drawY;
									int y1 = drawY - offsetY2;
									int y2 = drawY + 1458286821 * entity.layoutHeight - offsetY2;
									int y3 = 1458286821 * entity.layoutHeight + drawY + offsetY1;
									// The quad x0..x3/y0..y3 around the line is filled as
									// triangles (0, 1, 2) and (0, 2, 3), and each triangle's clip
									// check comes just before it.
									SineTable.checkClip(x0, x1, x2);
									SineTable.fillTriangle(y0, y1, y2, x0, x1, x2, entity.color * -1501775845);
									SineTable.checkClip(x0, x2, x3);
									SineTable.fillTriangle(y0, y2, y3, x0, x2, x3, entity.color * -1501775845);
								}
							}
						}

						// Every drawing type ends the iteration here, so nothing after the type
						// dispatch runs for this entry.
						continue;
					}
				}
			}
		}
	}

	/**
	 * Returns false without decoding when archive.getFile yields null. Otherwise the bytes go to
	 * ModelDefinition.decodeSprites and true is returned.
	 */
	static boolean unpackArchive(ArchiveIndex archive, int tableIndex, int groupIndex, int guard) {
		byte[] bytes = archive.getFile(tableIndex, groupIndex, (byte) 0);
		if (bytes == null) {
			if (guard == -376943553) {
				throw new IllegalStateException();
			}
			return false;
		}
		ModelDefinition.decodeSprites(bytes, (byte)-82);
		return true;
	}

	/**
	 * Looks up a group id in indexArchive by indexName, then a file id inside it by spriteName,
	 * and passes both along with both archives to FontLoader.load.
	 */
	public static ClippedSprite loadIndexedArchive(ArchiveIndex indexArchive, ArchiveIndex dataArchive, String indexName, String spriteName, int guard) {
		int file = indexArchive.getGroupId(indexName, -850898842);
		int group = indexArchive.getFileId(file, spriteName, (short)-15924);
		return FontLoader.load(indexArchive, dataArchive, file, group, (byte)2);
	}

	/**
	 * The character code is shifted left by 4. Upper- and title-case characters use their
	 * lower-case form plus 1. Example: 'a' (97) gives 1552 and 'A' gives 97 << 4 + 1 = 1553, so
	 * each case pair gets adjacent values.
	 */
	public static int charToIndex(char character, int charSet, int eggNo) {
		int index = character << 4;
		if (!Character.isUpperCase(character))
		{
			if (eggNo <= -780645968) {
				throw new IllegalStateException();
			}
			if (!Character.isTitleCase(character)) {
				return index;
			}
		}
		index = (Character.toLowerCase(character) << 4) + 1;
		return index;
	}

	/**
	 * Follows the same tree walk as drawEntities but draws nothing. It needs no clip or offsets,
	 * and only advances model animation and rotation.
	 */
	static final void updateEntities(LocDefinition2[] entities, int type, byte cycle) {
		for (int i = 0; i < entities.length; i++) {
			// callers pass 4; any other value is rejected
			if (cycle != 4) {
				throw new IllegalStateException();
			}
			LocDefinition2 entity = entities[i];
			if (null != entity && entity.parentId * 1729142883 == type) {
				// A hidden newFormat entry and its whole subtree are skipped, as in the draw pass.
				if (entity.newFormat && LocDefinitionLoader.isHidden(entity, -804077674)) {
					continue;
				}

				if (entity.layoutType * 560562297 == 0) {
					if (!entity.newFormat && LocDefinitionLoader.isHidden(entity, -804077674) && entity != LocDefinitionLoader.hoveredComponent) {
						continue;
					}

					// Both sibling-level entries and the children array are walked, as in
					// drawEntities.
					updateEntities(entities, 1176964233 * entity.id, (byte)4);
					if (entity.children != null) {
						updateEntities(entity.children, entity.id * 1176964233, (byte)4);
					}

					TimerNode ld = (TimerNode)client.openInterfaces.get(1176964233 * entity.id);
					if (ld != null) {
						int groupId = ld.count * -711450013;
						// Group children are walked with type -1, and only when GameUtils.loadFileGroup
						// reports the group available.
						if (GameUtils.loadFileGroup(groupId, -1527725474)) {
							// Type -1 selects entries whose parentId is -1, the top level of the
							// loaded group.
							LocDefinition2[] children = LocDefinition2.cacheGrid[groupId];
							updateEntities(children, -1, (byte)4);
						}
					}
				}

				if (entity.layoutType * 560562297 == 6) {
					// Nothing is stepped unless at least one of the two animation ids is set. The
					// chosen id can still be -1 when the active one is unset.
					if (entity.modelAnimationId * 1635690129 != -1 || 589383387 * entity.alternateModelAnimationId != -1) {
						int animId;
						if (ConditionChecker.conditionsMet(entity, -1347211851)) {
							animId = 589383387 * entity.alternateModelAnimationId;
						} else {
							animId = 1635690129 * entity.modelAnimationId;
						}

						if (-1 != animId) {
							CacheDefinition animDef = AnimationLoader.get(animId, 259023818);
							// Elapsed time grows by client.elapsedTicks. Each loop pass spends one frame
							// length from animationFrameCycle and moves to the next frame, so a long gap can pass
							// over several frames.
							entity.animationFrameCycle += -17516289 * client.elapsedTicks;

							// Each frame's length is indexes[frame]. Example: length 4 and an
							// accumulated cycle of 10 advance two frames and leave 2. Because the
							// test is strict, a cycle equal to the length stays on its frame.
							while (entity.animationFrameCycle * -1970335523 > animDef.indexes[entity.animationFrame * 87062417]) {
								entity.animationFrameCycle -= animDef.indexes[entity.animationFrame * 87062417] * 330319733;
								entity.animationFrame -= 1029363343;
								// On overrun the frame goes back by baseRotation. If the result is
								// still outside packedRefs it restarts at frame 0.
								if (entity.animationFrame * 87062417 >= animDef.packedRefs.length) {
									entity.animationFrame -= 1024814227 * animDef.baseRotation;
									if (87062417 * entity.animationFrame < 0 || 87062417 * entity.animationFrame >= animDef.packedRefs.length) {
										entity.animationFrame = 0;
									}
								}

								// Each frame step invalidates the entry, so a jump over several
								// frames invalidates it several times.
								WidgetInvalidator.invalidate(entity, (byte)49);
							}
						}
					}

					// Rotation applies only to old-format entries with a nonzero speed, and the
					// angles are scaled by elapsedTicks.
					if (entity.modelRotationSpeed * 1110579975 != 0 && !entity.newFormat) {
						// The high 16 bits of modelRotationSpeed give the step for modelPitch. The low 16 bits,
						// sign-extended by << 16 >> 16, give the step for modelYaw. Example: 0x0002FFFF
						// gives +2 and -1 per tick, and both angles wrap at 2048.
						int dxDegsPerTick = 1110579975 * entity.modelRotationSpeed >> 16;
						int dyDegsPerTick = entity.modelRotationSpeed * 1110579975 << 16 >> 16;
						int dxAngle = dxDegsPerTick * (client.elapsedTicks * 826582051);
						int dyAngle = dyDegsPerTick * (client.elapsedTicks * 826582051);
						entity.modelPitch = 648304689 * (entity.modelPitch * -1877737263 + dxAngle & 2047);
						entity.modelYaw = -1757786957 * (1030570619 * entity.modelYaw + dyAngle & 2047);
						WidgetInvalidator.invalidate(entity, (byte)41);
					}
				}
			}
		}
	}

	EntityRenderer2() {}
}
