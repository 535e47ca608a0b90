/*
 * Reads and writes a small versioned settings record through PacketBuffer, and holds static client
 * routines that turn mouse clicks into menu actions or widget drags, set widget graphics and model
 * angles by content id, place one map location into a scene, hash strings and level the edges of a
 * tile rectangle. The constructor reads fields in the same order write emits them, and each field
 * after the first two depends on the record's version byte. The static routines share no state
 * with SaveData instances; they work through static fields on client, MouseHandler,
 * MapRegionLoader and TileRenderer. Many stored ints are kept multiplied and are multiplied again
 * wherever they are read.
 */
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One saved record: two flags, a one-byte counter and an insertion-ordered int-to-int map, plus
 * the static helpers that follow.
 */
public class SaveData {
	/**
	 * Set only when the byte after the version reads exactly 1; write emits it as 1 or 0.
	 */
	boolean enabledFlag;
	// stored pre-multiplied; read back with the matching multiplier
	int counter = -615775317;
	static int cameraY;
	/**
	 * Raw map of boxed Integer keys to Integer values; being a LinkedHashMap, write emits pairs in
	 * the order the constructor inserted them.
	 */
	LinkedHashMap values = new LinkedHashMap<>();
	static int spareCount;
	/**
	 * Multiplied by 756179145 it gives both the highest version the constructor accepts and the
	 * version byte that write puts first.
	 */
	static int version = -1214323228;
	/**
	 * Only read from records of version 2 or above; older records leave it false.
	 */
	boolean extraFlag;

	/**
	 * Parses the layout write produces: version, enabled flag, then extra flag from version 2,
	 * counter from version 4, and the key/value pairs from version 3. For example a version 3
	 * record has no counter byte, so the pair count comes straight after the extra flag. A null
	 * buffer, null data or a version above the current one goes to markInvalid and keeps the field
	 * initialisers.
	 */
	SaveData(PacketBuffer buffer) {
		if (null != buffer && buffer.data != null) {
			int savedVersion = buffer.readUnsignedByte(1597660931);
			// A version newer than this code writes is rejected rather than parsed with a layout
			// it may not match.
			if (savedVersion >= 0 && savedVersion <= 756179145 * version) {
				if (buffer.readUnsignedByte(621399410) == 1) {
					this.enabledFlag = true;
				}

				if (savedVersion > 1) {
					this.extraFlag = buffer.readUnsignedByte(400179367) == 1;
				}

				if (savedVersion > 3) {
					// The byte is multiplied into the stored form the field keeps; write
					// multiplies by 2059329283 to produce the byte it writes.
					this.counter = buffer.readUnsignedByte(932914891) * -615775317;
				}

				if (savedVersion > 2) {
					// The pair count is one byte; a repeated key replaces the earlier value but
					// keeps its first position in the map.
					int count = buffer.readUnsignedByte(179622491);

					for (int index = 0; index < count; ++index) {
						int key = buffer.readInt(2022399868);
						int value = buffer.readInt(2050444184);
						// Autoboxing stores Integer objects, which write casts back to Integer
						// when emitting them.
						this.values.put(key, value);
					}
				}

			} else {
				// Rejected versions leave every field at its initialiser.
				markInvalid(true, 1008284122);
			}
		} else {
			markInvalid(true, 1137793414);
		}
	}

	void markInvalid(boolean hideWorlds, int flags) {
	}

	/**
	 * Used when no saved data exists; fields keep their initialisers, as on rejected input.
	 */
	SaveData() {
		markInvalid(true, 630501145);
	}

	/**
	 * Builds a new buffer of initial size 100 in exactly the order the constructor reads: version,
	 * enabled, extra, counter, pair count, then each key and value as ints. The version byte is
	 * always the current one, so extra, counter and pairs are always written. If loginType is at
	 * most 1794536616 while a flag is set or a pair exists, it throws IllegalStateException.
	 */
	PacketBuffer write(int loginType) {
		PacketBuffer buffer = new PacketBuffer(100);
		buffer.writeByte(version * 756179145, -422378121);
		int enabled;
		if (this.enabledFlag) {
			if (loginType <= 1794536616) {
				throw new IllegalStateException();
			}
			enabled = 1;
		} else {
			enabled = 0;
		}
		buffer.writeByte(enabled, -319814110);
		int extra;
		if (this.extraFlag) {
			if (loginType <= 1794536616) {
				throw new IllegalStateException();
			}
			extra = 1;
		} else {
			extra = 0;
		}
		buffer.writeByte(extra, -1887753086);
		// Turns the stored counter back into the byte value to write.
		buffer.writeByte(2059329283 * this.counter, -243189438);
		// The count is written as a single byte and read back with readUnsignedByte, so a round
		// trip needs the map small enough for one byte.
		buffer.writeByte(this.values.size(), -730360856);
		// Entry iteration follows insertion order, so keys come out in the order they were first
		// put.
		Iterator iterator = this.values.entrySet().iterator();

		while (iterator.hasNext()) {
			if (loginType <= 1794536616) {
				throw new IllegalStateException();
			}
			Map.Entry entry = (Map.Entry)iterator.next();
			buffer.writeInt(((Integer)entry.getKey()).intValue(), 264445105);
			buffer.writeInt(((Integer)entry.getValue()).intValue(), 110912249);
		}

		return buffer;
	}

	/**
	 * Handles the latest mouse click after draining InputQueue, doing nothing while
	 * ClickState.clickedWidget is set or a blocking interface is up. With the menu open, the
	 * cursor straying outside it closes it, and a selecting click runs the row under the click and
	 * closes the menu. With the menu closed, the top option may start a widget drag, run directly,
	 * or open the menu. A check of 904862832 makes it throw or return partway.
	 */
	static final void processInput(int check) {
		InputQueue.process((byte) -37);
		if (ClickState.clickedWidget != null) {
			return;
		}
		if (null != client.blockingInterface) {
			return;
		}
		// Button 1 always counts as selecting; button 4 counts only while anyButtonSelects is
		// false; 2 leads to opening the menu.
		int button = MouseHandler.clickType * -1513044085;
		if (client.menuOpen) {
			if (check == 904862832) {
				throw new IllegalStateException();
			}
			// a click away from the open menu closes it
			closeCheck: {
				// Runs for every button value that does not select, including no click, and tests
				// the current cursor (lastMouseX/Y) rather than the click point.
				if (1 != button) {
					if (check == 904862832) {
						throw new IllegalStateException();
					}
					if (!client.anyButtonSelects) {
						if (check == 904862832) {
							throw new IllegalStateException();
						}
						if (4 == button) {
							break closeCheck;
						}
						if (check == 904862832) {
							throw new IllegalStateException();
						}
					}
					// The menu rectangle is widened by 10 pixels on each side, so a cursor just
					// past the border keeps the menu open.
					int mouseX = MouseHandler.lastMouseX * -1584145137;
					int mouseY = MouseHandler.lastMouseY * 899695775;
					if (mouseX >= 1431836259 * ObjectTypeTable.originX - 10 && mouseX <= 1755352163 * SoundMixer.spare + 1431836259 * ObjectTypeTable.originX + 10) {
						if (check == 904862832) {
							throw new IllegalStateException();
						}
						if (mouseY >= -2035627519 * ClientUtil.highlightLevel - 10) {
							if (check == 904862832) {
								return;
							}
							if (mouseY > -2035627519 * ClientUtil.highlightLevel + MenuSize.menuHeight * 591650091 + 10) {
								client.menuOpen = false;
								Collision.markCollidingSlots(1431836259 * ObjectTypeTable.originX, -2035627519 * ClientUtil.highlightLevel, 1755352163 * SoundMixer.spare, 591650091 * MenuSize.menuHeight,
										(byte) -29);
							}
						} else {
							client.menuOpen = false;
							Collision.markCollidingSlots(1431836259 * ObjectTypeTable.originX, -2035627519 * ClientUtil.highlightLevel, 1755352163 * SoundMixer.spare, 591650091 * MenuSize.menuHeight,
									(byte) -29);
						}
					} else {
						client.menuOpen = false;
						Collision.markCollidingSlots(1431836259 * ObjectTypeTable.originX, -2035627519 * ClientUtil.highlightLevel, 1755352163 * SoundMixer.spare, 591650091 * MenuSize.menuHeight, (byte) -29);
					}
				}
			}
			// Only a selecting click reaches row picking; anything else returns with the menu open
			// or closed as the check above left it.
			if (1 != button) {
				if (client.anyButtonSelects) {
					return;
				}
				if (check == 904862832) {
					throw new IllegalStateException();
				}
				if (button != 4) {
					return;
				}
			}
			int menuX = 1431836259 * ObjectTypeTable.originX;
			int menuY = ClientUtil.highlightLevel * -2035627519;
			int menuWidth = 1755352163 * SoundMixer.spare;
			int clickX = MouseHandler.lastX * -1527031637;
			int clickY = -683949831 * MouseHandler.lastY;
			int selected = -1;
			// rows are 15 pixels high, the last option at the top
			for (int option = 0; option < -2093403587 * client.menuOptionCount; option++) {
				// Row bottom line for an option; with 3 options and menuY 100, option 0 gives 161
				// and option 2 gives 131, so the last option sits highest.
				int rowY = 31 + menuY + 15 * (-2093403587 * client.menuOptionCount - 1 - option);
				if (clickX > menuX) {
					if (check == 904862832) {
						return;
					}
					if (clickX < menuWidth + menuX) {
						if (check == 904862832) {
							throw new IllegalStateException();
						}
						// A hit needs rowY-13 < clickY < rowY+3, a 15-pixel band; option 2 above
						// takes clicks at y 119 to 133, and clickX must lie strictly inside the
						// menu width.
						if (clickY > rowY - 13) {
							if (check == 904862832) {
								throw new IllegalStateException();
							}
							if (clickY < 3 + rowY) {
								selected = option;
							}
						}
					}
				}
			}
			if (-1 != selected) {
				if (check == 904862832) {
					throw new IllegalStateException();
				}
				if (selected < 0) {
					if (check == 904862832) {
						throw new IllegalStateException();
					}
				} else {
					// Passes the picked row's stored arguments, opcode, identifier, action and
					// target, plus the click point.
					MenuActionProcessor.dispatchMenuAction(client.menuArgumentsX[selected], client.menuArgumentsY[selected], client.menuOpcodes[selected], client.menuIdentifiers[selected], client.menuActions[selected], client.menuTargets[selected],
							MouseHandler.lastX * -1527031637, MouseHandler.lastY * -683949831, -396540679);
				}
			}
			// A selecting click closes the menu whether or not it hit a row, with the same
			// rectangle passed to markCollidingSlots as on the other closes.
			client.menuOpen = false;
			Collision.markCollidingSlots(1431836259 * ObjectTypeTable.originX, ClientUtil.highlightLevel * -2035627519, 1755352163 * SoundMixer.spare, MenuSize.menuHeight * 591650091, (byte) -86);
		} else {
			dragCheck: {
				// Only a selecting click with at least one option can start a drag; the candidate
				// is the last option, the one drawn at the top.
				if (1 != button) {
					if (check == 904862832) {
						throw new IllegalStateException();
					}
					if (client.anyButtonSelects) {
						break dragCheck;
					}
					if (check == 904862832) {
						throw new IllegalStateException();
					}
					if (4 != button) {
						break dragCheck;
					}
					if (check == 904862832) {
						return;
					}
				}
				if (client.menuOptionCount * -2093403587 > 0) {
					if (check == 904862832) {
						throw new IllegalStateException();
					}
					// Opcodes 33 to 43 and 1005 continue to the drag test; any other opcode leaves
					// dragCheck for normal handling.
					int opcode = client.menuOpcodes[-2093403587 * client.menuOptionCount - 1];
					if (opcode != 39) {
						if (check == 904862832) {
							return;
						}
						if (40 != opcode) {
							if (check == 904862832) {
								throw new IllegalStateException();
							}
							if (opcode != 41) {
								if (check == 904862832) {
									throw new IllegalStateException();
								}
								if (opcode != 42) {
									if (check == 904862832) {
										throw new IllegalStateException();
									}
									if (43 != opcode) {
										if (check == 904862832) {
											throw new IllegalStateException();
										}
										if (33 != opcode) {
											if (check == 904862832) {
												throw new IllegalStateException();
											}
											if (opcode != 34) {
												if (check == 904862832) {
													throw new IllegalStateException();
												}
												if (35 != opcode) {
													if (check == 904862832) {
														throw new IllegalStateException();
													}
													if (36 != opcode) {
														if (check == 904862832) {
															throw new IllegalStateException();
														}
														if (opcode != 37) {
															if (check == 904862832) {
																throw new IllegalStateException();
															}
															if (38 != opcode) {
																if (1005 != opcode) {
																	break dragCheck;
																}
																if (check == 904862832) {
																	return;
																}
															}
														}
													}
												}
											}
										}
									}
								}
							}
						}
					}
					int argumentX = client.menuArgumentsX[-2093403587 * client.menuOptionCount - 1];
					// The option's Y argument is the widget id and its X argument becomes the
					// clicked slot.
					int widgetId = client.menuArgumentsY[client.menuOptionCount * -2093403587 - 1];
					LocDefinition2 widget = PacketBuffer.getCachedItem(widgetId, -1892031487);
					// A widget whose lookupValue fails canDrag may still drag if bit 29 of that
					// value is set; for example 0x20000000 gives flagBit 1, while 0 sends the
					// click on to menuCheck.
					if (!WidgetFlags.canDrag(CryptoUtils.lookupValue(widget, -652002588), (byte) 14)) {
						if (check == 904862832) {
							throw new IllegalStateException();
						}
						int flagBit;
						if ((CryptoUtils.lookupValue(widget, -2067495130) >> 29 & 1) != 0) {
							if (check == 904862832) {
								throw new IllegalStateException();
							}
							flagBit = 1;
						} else {
							flagBit = 0;
						}
						if (flagBit == 0) {
							if (check == 904862832) {
								return;
							}
							break dragCheck;
						}
					}
					if (ClickState.clickedWidget != null) {
						if (check == 904862832) {
							throw new IllegalStateException();
						}
						if (!client.draggingWidget && 8413627 * client.mouseButtonSetting != 1) {
							if (check == 904862832) {
								return;
							}
							if (!MenuOptions.opensMenu(-2093403587 * client.menuOptionCount - 1, -1586231667) && -2093403587 * client.menuOptionCount > 0) {
								int startX = client.dragStartX * -500053015;
								int startY = client.dragStartY * -1605064663;
								DragDrop.release(client.dropTarget, startX, startY, (byte) 123);
								client.dropTarget = null;
							}
						}
					}
					// Starting a drag clears the drag flag and cycle count, records the widget,
					// slot and click point as the new drag start, and invalidates the widget so it
					// is redrawn.
					client.draggingWidget = false;
					client.dragCycles = 0;
					if (ClickState.clickedWidget != null) {
						if (check == 904862832) {
							throw new IllegalStateException();
						}
						WidgetInvalidator.invalidate(ClickState.clickedWidget, (byte) 25);
					}
					ClickState.clickedWidget = PacketBuffer.getCachedItem(widgetId, -1607131020);
					client.clickedSlot = argumentX * -1826287181;
					client.dragStartX = 297953139 * MouseHandler.lastX;
					client.dragStartY = MouseHandler.lastY * -1163940783;
					if (-2093403587 * client.menuOptionCount > 0) {
						if (check == 904862832) {
							throw new IllegalStateException();
						}
						LocationDefinition.fillSelectedEntity(client.menuOptionCount * -2093403587 - 1, -508803199);
					}
					WidgetInvalidator.invalidate(ClickState.clickedWidget, (byte) 63);
					// A started drag uses up the click, so no menu entry runs and no menu opens.
					return;
				}
			}
			// A selecting click is rewritten to button 2 when mouseButtonSetting reads back as 1
			// and there are more than 2 options, or otherwise when the top option opensMenu; for
			// example setting 1 with 3 options always opens the menu.
			menuCheck: {
				if (1 != button) {
					if (check == 904862832) {
						throw new IllegalStateException();
					}
					if (client.anyButtonSelects) {
						break menuCheck;
					}
					if (check == 904862832) {
						throw new IllegalStateException();
					}
					if (4 != button) {
						break menuCheck;
					}
					if (check == 904862832) {
						throw new IllegalStateException();
					}
				}
				if (1 != client.mouseButtonSetting * 8413627 || -2093403587 * client.menuOptionCount <= 2) {
					if (MenuOptions.opensMenu(-2093403587 * client.menuOptionCount - 1, -1338931013)) {
						if (check == 904862832) {
							throw new IllegalStateException();
						}
						button = 2;
					}
				} else {
					button = 2;
				}
			}
			// A click still selecting after menuCheck runs the top option through drawEntry; one
			// rewritten to 2 skips this.
			selectCheck: {
				if (button != 1) {
					if (check == 904862832) {
						throw new IllegalStateException();
					}
					if (client.anyButtonSelects) {
						break selectCheck;
					}
					if (check == 904862832) {
						throw new IllegalStateException();
					}
					if (4 != button) {
						break selectCheck;
					}
				}
				if (-2093403587 * client.menuOptionCount > 0) {
					if (check == 904862832) {
						return;
					}
					ErrorReporter.drawEntry(client.menuOptionCount * -2093403587 - 1, -478306643);
				}
			}
			// Button 2, pressed directly or rewritten above, lays the menu out at the click point
			// if there are options.
			if (button == 2) {
				if (check == 904862832) {
					throw new IllegalStateException();
				}
				if (-2093403587 * client.menuOptionCount > 0) {
					if (check == 904862832) {
						throw new IllegalStateException();
					}
					Resampler.layoutMenu(MouseHandler.lastX * -1527031637, -683949831 * MouseHandler.lastY, -2105693709);
				}
			}
		}
	}

	/**
	 * Adjusts a widget by its contentId as read back: 324 and 325 pick a sprite from a graphic
	 * pair cached on client, and 327 and 328 set pitch, a time-varying yaw and model type,
	 * differing only in defaultModel. Any other id leaves the widget unchanged. For the four
	 * handled ids, check must be 6 or it throws.
	 */
	static final void applyEntityDefaults(LocDefinition2 widget, byte check) {
		int type = widget.contentId * -1576291853;
		if(type == 324) {
			if (check != 6) {
				throw new IllegalStateException();
			}
			// savedGraphic reading back as -1 means no pair is cached; the first 324 or 325 widget
			// seen supplies both sprites and later ones reuse them even if their own sprites
			// differ.
			if(-1 == -1702043255 * client.savedGraphic) {
				client.savedGraphic = widget.defaultSpriteId * -68407057;
				client.savedAlternateGraphic = widget.alternateSpriteId * 184996235;
			}

			// 324 and 325 choose opposite graphics for the appearance's gender, so the two widgets
			// always show different ones.
			if(client.appearance.female) {
				if (check != 6) {
					throw new IllegalStateException();
				}
				widget.defaultSpriteId = 757399055 * client.savedGraphic;
			} else {
				widget.defaultSpriteId = client.savedAlternateGraphic * 235381681;
			}
		} else if(type == 325) {
			if (check != 6) {
				throw new IllegalStateException();
			}
			if(-1702043255 * client.savedGraphic == -1) {
				if (check != 6) {
					throw new IllegalStateException();
				}
				client.savedGraphic = widget.defaultSpriteId * -68407057;
				client.savedAlternateGraphic = 184996235 * widget.alternateSpriteId;
			}

			if(client.appearance.female) {
				if (check != 6) {
					throw new IllegalStateException();
				}
				widget.defaultSpriteId = 235381681 * client.savedAlternateGraphic;
			} else {
				widget.defaultSpriteId = client.savedGraphic * 757399055;
			}
		} else if(type == 327) {
			if (check != 6) {
				throw new IllegalStateException();
			}
			widget.modelPitch = -1538544458;
			// Yaw swings with client.cycle over about 251 cycles per full sine; the masking keeps
			// it in 0 to 2047, so sin -0.5 gives -128, which becomes 1920.
			widget.modelYaw = ((int) (Math.sin(172510427 * client.cycle / 40.0D) * 256.0D) & 2047) * -1757786957;
			widget.modelType = 2125689369;
			widget.defaultModel = 0;
		} else if(type == 328) {
			if (check != 6) {
				throw new IllegalStateException();
			}
			widget.modelPitch = -1538544458;
			widget.modelYaw = ((int) (Math.sin(client.cycle * 172510427 / 40.0D) * 256.0D) & 2047) * -1757786957;
			widget.modelType = 2125689369;
			widget.defaultModel = -681525693;
		}

	}

	/**
	 * Loads location locId and places it into scene app on one tile of a plane, choosing by shape:
	 * 22 ground decoration, 0 to 3 walls, 4 to 8 wall decorations, 9 and 12 up single-tile
	 * objects, 10 and 11 sized objects. It also raises tile shading, sets sceneTiles bits and,
	 * when renderState is given and animationId reads back non-zero, records collision. A check of
	 * 1631223340 makes it throw or return partway.
	 */
	static final void addLocation(int plane, int tileX, int tileY, int locId, int rotation, int shape, Rasterizer2 app, MinimapMarkers renderState, int check) {
		// In low detail, a tile lacking bit 2 on plane 0 but having bit 0x10 on this plane gets
		// nothing.
		if (client.lowDetail) {
			if (check == 1631223340) {
				throw new IllegalStateException();
			}
			if (0 == (MapRegionLoader.tileFlags[0][tileX][tileY] & 2)) {
				if (check == 1631223340) {
					return;
				}
				if ((MapRegionLoader.tileFlags[plane][tileX][tileY] & 0x10) != 0) {
					if (check == 1631223340) {
						return;
					}
					return;
				}
			}
		}
		// Lowers MapRegionLoader.seed to this plane whenever the plane is below its read-back
		// value, so it tracks the lowest plane used.
		if (plane < MapRegionLoader.seed * -1000642665) {
			if (check == 1631223340) {
				return;
			}
			MapRegionLoader.seed = 1789757479 * plane;
		}
		LocationDefinition definition = LocDefinitionLoader.load(locId, (byte) -1);
		int sizeX;
		int sizeY;
		// Rotations 1 and 3 turn the footprint a quarter, swapping width and length; resizeX 2,
		// resizeY 3 at rotation 1 gives sizeX 3, sizeY 2.
		if (1 != rotation) {
			if (check == 1631223340) {
				return;
			}
			if (3 != rotation) {
				sizeX = definition.resizeX * -1351772359;
				sizeY = 1534682799 * definition.resizeY;
			} else {
				if (check == 1631223340) {
					throw new IllegalStateException();
				}
				sizeX = 1534682799 * definition.resizeY;
				sizeY = definition.resizeX * -1351772359;
			}
		} else {
			sizeX = 1534682799 * definition.resizeY;
			sizeY = definition.resizeX * -1351772359;
		}
		int lowX;
		int highX;
		// Height-sampling corners are the footprint's middle when it fits inside the 104-tile
		// region; tileX 10 with sizeX 3 gives lowX 11, highX 12, sizeX 1 gives 10 and 11, and an
		// overhanging footprint falls back to tileX and tileX+1.
		if (tileX + sizeX <= 104) {
			if (check == 1631223340) {
				throw new IllegalStateException();
			}
			lowX = (sizeX >> 1) + tileX;
			highX = tileX + (sizeX + 1 >> 1);
		} else {
			lowX = tileX;
			highX = tileX + 1;
		}
		int lowY;
		int highY;
		if (tileY + sizeY <= 104) {
			if (check == 1631223340) {
				return;
			}
			lowY = tileY + (sizeY >> 1);
			highY = tileY + (sizeY + 1 >> 1);
		} else {
			lowY = tileY;
			highY = tileY + 1;
		}
		int[][] heights = MapRegionLoader.tileHeights[plane];
		// average height of the four corner tiles
		int height = heights[highX][highY] + (heights[lowX][lowY] + heights[highX][lowY] + heights[lowX][highY]) >> 2;
		// Footprint centre in scene units, 128 per tile; tileX 10 with sizeX 2 gives 1280 + 128 =
		// 1408.
		int worldX = (sizeX << 6) + (tileX << 7);
		int worldY = (tileY << 7) + (sizeY << 6);
		// Packs tileX in bits 0 to 6, tileY from bit 7, locId from bit 14 and sets bit 30; shapes
		// 5, 6 and 8 recover a wall's locId with >> 14 & 0x7fff.
		int tag = (tileY << 7) + tileX + (locId << 14) + 1073741824;
		if (-2095309887 * definition.animationRate == 0) {
			// Subtracting Integer.MIN_VALUE wraps around and flips bit 31, done only when
			// animationRate reads back as 0.
			tag -= Integer.MIN_VALUE;
		}
		// Shape in the low 6 bits, rotation from bit 6, plus 256 when mapFunction reads back as 1;
		// shape 10 at rotation 2 gives 138.
		int config = shape + (rotation << 6);
		if (1 == definition.mapFunction * -2045400913) {
			if (check == 1631223340) {
				return;
			}
			config += 256;
		}
		// Locations with morph models also queue a SceneHelper covering the tiles from (tileX,
		// tileY) to the far corner of the rotated footprint, with fields copied from the
		// definition.
		if (definition.hasMorphModels(-1660282158)) {
			if (check == 1631223340) {
				throw new IllegalStateException();
			}
			SceneHelper emitter = new SceneHelper();
			emitter.slotCount = plane * 2080503013;
			emitter.pendingCount = tileX * -1420677248;
			emitter.spanHeight = -608707200 * tileY;
			int width = definition.resizeX * -1351772359;
			int length = 1534682799 * definition.resizeY;
			if (1 != rotation) {
				if (check == 1631223340) {
					throw new IllegalStateException();
				}
				if (3 == rotation) {
					width = definition.resizeY * 1534682799;
					length = definition.resizeX * -1351772359;
				}
			} else {
				width = definition.resizeY * 1534682799;
				length = definition.resizeX * -1351772359;
			}
			emitter.tickCounter = (tileX + width) * -752419200;
			emitter.cursor = 1527085696 * (tileY + length);
			emitter.stateIndex = definition.ambientColor * -581225027;
			emitter.stateFlags = definition.resizeDepth * 2140525184;
			emitter.animFrames = definition.offsetX * -1192116037;
			emitter.holdTicks = 84627967 * definition.offsetZ;
			emitter.pathCoords = definition.extraModelIds;
			// stateRecord must be set before refreshState, and this only happens when morphIds
			// exists.
			if (null != definition.morphIds) {
				emitter.stateRecord = definition;
				emitter.refreshState((byte) -35);
			}
			SceneHelper.queueLock.addLast(emitter);
			if (emitter.pathCoords != null) {
				if (check == 1631223340) {
					throw new IllegalStateException();
				}
				// A value drawn from the range between the read-back animFrames and holdTicks, the
				// upper end excluded, set only when extraModelIds is present.
				emitter.lastWidth = (15774943 * emitter.animFrames + (int) (Math.random() * (-797152761 * emitter.holdTicks - 15774943 * emitter.animFrames))) * -1767185633;
			}
		}
		// Ground decorations in low detail are skipped unless animationRate is non-zero,
		// animationId reads back as 1, or the definition is interactable.
		if (22 == shape) {
			if (check == 1631223340) {
				throw new IllegalStateException();
			}
			if (client.lowDetail) {
				if (check == 1631223340) {
					throw new IllegalStateException();
				}
				if (definition.animationRate * -2095309887 == 0) {
					if (check == 1631223340) {
						throw new IllegalStateException();
					}
					if (1 != definition.animationId * -1243443115) {
						if (check == 1631223340) {
							return;
						}
						if (!definition.interactable) {
							if (check == 1631223340) {
								throw new IllegalStateException();
							}
							return;
						}
					}
				}
			}
			Renderable renderable;
			// A model is built straight from the definition only with no mapSceneId (reads back
			// -1) and no morphIds; otherwise a SceneObject2 with the same shape and rotation is
			// used. Every shape below makes the same choice.
			if (-1 == -1504215633 * definition.mapSceneId && null == definition.morphIds) {
				if (check == 1631223340) {
					throw new IllegalStateException();
				}
				renderable = definition.getRenderable(22, rotation, heights, worldX, height, worldY, -689304316);
			} else {
				renderable = new SceneObject2(locId, 22, rotation, plane, tileX, tileY, definition.mapSceneId * -1504215633, true, null);
			}
			app.addGroundDecoration(plane, tileX, tileY, height, renderable, tag, config);
			// Unlike other shapes, the floor mark needs animationId to read back as exactly 1.
			if (1 == definition.animationId * -1243443115) {
				if (check == 1631223340) {
					throw new IllegalStateException();
				}
				if (renderState != null) {
					if (check == 1631223340) {
						return;
					}
					renderState.markFloor(tileX, tileY, (byte) -5);
				}
			}
			return;
		}
		if (shape != 10) {
			if (check == 1631223340) {
				return;
			}
			if (11 != shape) {
				// Shapes 12 and up other than 22 are one-tile objects placed without rotated size.
				if (shape >= 12) {
					if (check == 1631223340) {
						throw new IllegalStateException();
					}
					Renderable renderable;
					if (-1 == definition.mapSceneId * -1504215633 && definition.morphIds == null) {
						if (check == 1631223340) {
							throw new IllegalStateException();
						}
						renderable = definition.getRenderable(shape, rotation, heights, worldX, height, worldY, -689304316);
					} else {
						renderable = new SceneObject2(locId, shape, rotation, plane, tileX, tileY, -1504215633 * definition.mapSceneId, true, null);
					}
					app.addGameObject(plane, tileX, tileY, height, 1, 1, renderable, 0, tag, config);
					// Of shapes 12 to 17, all but 13 OR 0x924 into sceneTiles when above plane 0.
					if (shape >= 12) {
						if (check == 1631223340) {
							throw new IllegalStateException();
						}
						if (shape <= 17) {
							if (check == 1631223340) {
								return;
							}
							if (shape != 13) {
								if (check == 1631223340) {
									return;
								}
								if (plane > 0) {
									if (check == 1631223340) {
										throw new IllegalStateException();
									}
									TileRenderer.sceneTiles[plane][tileX][tileY] |= 0x924;
								}
							}
						}
					}
					// Collision uses the full rotated footprint even though the scene object was
					// placed as 1 by 1.
					if (definition.animationId * -1243443115 != 0) {
						if (check == 1631223340) {
							throw new IllegalStateException();
						}
						if (null != renderState) {
							if (check == 1631223340) {
								return;
							}
							renderState.markObject(tileX, tileY, sizeX, sizeY, definition.collidable, -2058022370);
						}
					}
					return;
				}
				// Straight wall: wallFlags[rotation] picks its edge, blocksView shades the two
				// tiles along that edge to 50, and tinted ORs 0x249 or 0x492 into one tile;
				// rotation 2 at (5,5) shades (6,5) and (6,6) and flags (6,5).
				if (0 == shape) {
					Renderable renderable;
					model: {
						if (-1 == -1504215633 * definition.mapSceneId) {
							if (check == 1631223340) {
								throw new IllegalStateException();
							}
							if (null == definition.morphIds) {
								renderable = definition.getRenderable(0, rotation, heights, worldX, height, worldY, -689304316);
								break model;
							}
						}
						renderable = new SceneObject2(locId, 0, rotation, plane, tileX, tileY, definition.mapSceneId * -1504215633, true, null);
					}
					app.addWall(plane, tileX, tileY, height, renderable, null, MapRegionLoader.wallFlags[rotation], 0, tag, config);
					if (rotation == 0) {
						if (check == 1631223340) {
							throw new IllegalStateException();
						}
						if (definition.blocksView) {
							if (check == 1631223340) {
								throw new IllegalStateException();
							}
							MapRegionLoader.tileShading[plane][tileX][tileY] = 50;
							MapRegionLoader.tileShading[plane][tileX][tileY + 1] = 50;
						}
						if (definition.tinted) {
							if (check == 1631223340) {
								throw new IllegalStateException();
							}
							TileRenderer.sceneTiles[plane][tileX][tileY] |= 0x249;
						}
					} else if (1 == rotation) {
						if (check == 1631223340) {
							throw new IllegalStateException();
						}
						if (definition.blocksView) {
							if (check == 1631223340) {
								throw new IllegalStateException();
							}
							MapRegionLoader.tileShading[plane][tileX][tileY + 1] = 50;
							MapRegionLoader.tileShading[plane][tileX + 1][tileY + 1] = 50;
						}
						if (definition.tinted) {
							if (check == 1631223340) {
								return;
							}
							TileRenderer.sceneTiles[plane][tileX][tileY + 1] |= 0x492;
						}
					} else if (2 == rotation) {
						if (check == 1631223340) {
							throw new IllegalStateException();
						}
						if (definition.blocksView) {
							if (check == 1631223340) {
								throw new IllegalStateException();
							}
							MapRegionLoader.tileShading[plane][tileX + 1][tileY] = 50;
							MapRegionLoader.tileShading[plane][tileX + 1][tileY + 1] = 50;
						}
						if (definition.tinted) {
							if (check == 1631223340) {
								return;
							}
							TileRenderer.sceneTiles[plane][tileX + 1][tileY] |= 0x249;
						}
					} else if (3 == rotation) {
						if (check == 1631223340) {
							throw new IllegalStateException();
						}
						if (definition.blocksView) {
							if (check == 1631223340) {
								throw new IllegalStateException();
							}
							MapRegionLoader.tileShading[plane][tileX][tileY] = 50;
							MapRegionLoader.tileShading[plane][tileX + 1][tileY] = 50;
						}
						if (definition.tinted) {
							if (check == 1631223340) {
								return;
							}
							TileRenderer.sceneTiles[plane][tileX][tileY] |= 0x492;
						}
					}
					if (definition.animationId * -1243443115 != 0) {
						if (check == 1631223340) {
							throw new IllegalStateException();
						}
						if (null != renderState) {
							if (check == 1631223340) {
								throw new IllegalStateException();
							}
							renderState.markWall(tileX, tileY, shape, rotation, definition.collidable, -1936186734);
						}
					}
					// Only a scale other than 16 is passed to setWallOffset.
					if (definition.scale * -1409466953 != 16) {
						if (check == 1631223340) {
							return;
						}
						app.setWallOffset(plane, tileX, tileY, definition.scale * -1409466953);
					}
					return;
				}
				// Corner piece: uses extraFlags rather than wallFlags, and blocksView shades only
				// the single corner tile for the rotation.
				if (shape == 1) {
					Renderable renderable;
					model: {
						if (-1 == definition.mapSceneId * -1504215633) {
							if (check == 1631223340) {
								throw new IllegalStateException();
							}
							if (definition.morphIds == null) {
								if (check == 1631223340) {
									throw new IllegalStateException();
								}
								renderable = definition.getRenderable(1, rotation, heights, worldX, height, worldY, -689304316);
								break model;
							}
						}
						renderable = new SceneObject2(locId, 1, rotation, plane, tileX, tileY, definition.mapSceneId * -1504215633, true, null);
					}
					app.addWall(plane, tileX, tileY, height, renderable, null, MapRegionLoader.extraFlags[rotation], 0, tag, config);
					if (definition.blocksView) {
						if (check == 1631223340) {
							return;
						}
						if (rotation == 0) {
							if (check == 1631223340) {
								throw new IllegalStateException();
							}
							MapRegionLoader.tileShading[plane][tileX][tileY + 1] = 50;
						} else if (rotation == 1) {
							MapRegionLoader.tileShading[plane][tileX + 1][tileY + 1] = 50;
						} else if (rotation == 2) {
							if (check == 1631223340) {
								throw new IllegalStateException();
							}
							MapRegionLoader.tileShading[plane][tileX + 1][tileY] = 50;
						} else if (3 == rotation) {
							if (check == 1631223340) {
								throw new IllegalStateException();
							}
							MapRegionLoader.tileShading[plane][tileX][tileY] = 50;
						}
					}
					if (definition.animationId * -1243443115 != 0) {
						if (check == 1631223340) {
							throw new IllegalStateException();
						}
						if (renderState != null) {
							if (check == 1631223340) {
								return;
							}
							renderState.markWall(tileX, tileY, shape, rotation, definition.collidable, -1936186734);
						}
					}
					return;
				}
				// Two-part wall: the first part is modelled at rotation+4 with
				// wallFlags[rotation], the second at (rotation+1)&3, so rotation 3 pairs with 0.
				if (2 == shape) {
					if (check == 1631223340) {
						throw new IllegalStateException();
					}
					int nextRotation = (rotation + 1) & 3;
					Renderable renderable;
					Renderable secondRenderable;
					model: {
						if (-1 == -1504215633 * definition.mapSceneId) {
							if (check == 1631223340) {
								throw new IllegalStateException();
							}
							if (definition.morphIds == null) {
								renderable = definition.getRenderable(2, rotation + 4, heights, worldX, height, worldY, -689304316);
								secondRenderable = definition.getRenderable(2, nextRotation, heights, worldX, height, worldY, -689304316);
								break model;
							}
						}
						renderable = new SceneObject2(locId, 2, rotation + 4, plane, tileX, tileY, -1504215633 * definition.mapSceneId, true, null);
						secondRenderable = new SceneObject2(locId, 2, nextRotation, plane, tileX, tileY, -1504215633 * definition.mapSceneId, true, null);
					}
					app.addWall(plane, tileX, tileY, height, renderable, secondRenderable, MapRegionLoader.wallFlags[rotation], MapRegionLoader.wallFlags[nextRotation], tag, config);
					if (definition.tinted) {
						if (check == 1631223340) {
							return;
						}
						if (0 == rotation) {
							if (check == 1631223340) {
								throw new IllegalStateException();
							}
							TileRenderer.sceneTiles[plane][tileX][tileY] |= 0x249;
							TileRenderer.sceneTiles[plane][tileX][tileY + 1] |= 0x492;
						} else if (rotation == 1) {
							if (check == 1631223340) {
								throw new IllegalStateException();
							}
							TileRenderer.sceneTiles[plane][tileX][tileY + 1] |= 0x492;
							TileRenderer.sceneTiles[plane][tileX + 1][tileY] |= 0x249;
						} else if (rotation == 2) {
							if (check == 1631223340) {
								return;
							}
							TileRenderer.sceneTiles[plane][tileX + 1][tileY] |= 0x249;
							TileRenderer.sceneTiles[plane][tileX][tileY] |= 0x492;
						} else if (rotation == 3) {
							if (check == 1631223340) {
								throw new IllegalStateException();
							}
							TileRenderer.sceneTiles[plane][tileX][tileY] |= 0x492;
							TileRenderer.sceneTiles[plane][tileX][tileY] |= 0x249;
						}
					}
					if (definition.animationId * -1243443115 != 0) {
						if (check == 1631223340) {
							throw new IllegalStateException();
						}
						if (renderState != null) {
							if (check == 1631223340) {
								return;
							}
							renderState.markWall(tileX, tileY, shape, rotation, definition.collidable, -1936186734);
						}
					}
					if (definition.scale * -1409466953 != 16) {
						if (check == 1631223340) {
							throw new IllegalStateException();
						}
						app.setWallOffset(plane, tileX, tileY, definition.scale * -1409466953);
					}
					return;
				}
				// Same placement and shading as shape 1, with model shape 3 and no wall offset.
				if (shape == 3) {
					if (check == 1631223340) {
						throw new IllegalStateException();
					}
					Renderable renderable;
					model: {
						if (definition.mapSceneId * -1504215633 == -1) {
							if (check == 1631223340) {
								throw new IllegalStateException();
							}
							if (null == definition.morphIds) {
								if (check == 1631223340) {
									throw new IllegalStateException();
								}
								renderable = definition.getRenderable(3, rotation, heights, worldX, height, worldY, -689304316);
								break model;
							}
						}
						renderable = new SceneObject2(locId, 3, rotation, plane, tileX, tileY, -1504215633 * definition.mapSceneId, true, null);
					}
					app.addWall(plane, tileX, tileY, height, renderable, null, MapRegionLoader.extraFlags[rotation], 0, tag, config);
					if (definition.blocksView) {
						if (check == 1631223340) {
							return;
						}
						if (0 == rotation) {
							if (check == 1631223340) {
								throw new IllegalStateException();
							}
							MapRegionLoader.tileShading[plane][tileX][tileY + 1] = 50;
						} else if (rotation == 1) {
							if (check == 1631223340) {
								throw new IllegalStateException();
							}
							MapRegionLoader.tileShading[plane][tileX + 1][tileY + 1] = 50;
						} else if (2 == rotation) {
							if (check == 1631223340) {
								return;
							}
							MapRegionLoader.tileShading[plane][tileX + 1][tileY] = 50;
						} else if (3 == rotation) {
							if (check == 1631223340) {
								return;
							}
							MapRegionLoader.tileShading[plane][tileX][tileY] = 50;
						}
					}
					if (-1243443115 * definition.animationId != 0 && null != renderState) {
						if (check == 1631223340) {
							throw new IllegalStateException();
						}
						renderState.markWall(tileX, tileY, shape, rotation, definition.collidable, -1936186734);
					}
					return;
				}
				// One-tile game object whose collision still uses the full rotated footprint,
				// followed by the wall offset rule of shape 0.
				if (9 == shape) {
					if (check == 1631223340) {
						throw new IllegalStateException();
					}
					Renderable renderable;
					model: {
						if (definition.mapSceneId * -1504215633 == -1) {
							if (check == 1631223340) {
								return;
							}
							if (null == definition.morphIds) {
								if (check == 1631223340) {
									throw new IllegalStateException();
								}
								renderable = definition.getRenderable(shape, rotation, heights, worldX, height, worldY, -689304316);
								break model;
							}
						}
						renderable = new SceneObject2(locId, shape, rotation, plane, tileX, tileY, -1504215633 * definition.mapSceneId, true, null);
					}
					app.addGameObject(plane, tileX, tileY, height, 1, 1, renderable, 0, tag, config);
					if (0 != -1243443115 * definition.animationId && renderState != null) {
						if (check == 1631223340) {
							throw new IllegalStateException();
						}
						renderState.markObject(tileX, tileY, sizeX, sizeY, definition.collidable, -2079528231);
					}
					if (16 != -1409466953 * definition.scale) {
						if (check == 1631223340) {
							throw new IllegalStateException();
						}
						app.setWallOffset(plane, tileX, tileY, -1409466953 * definition.scale);
					}
					return;
				}
				// Wall decoration with no displacement from the tile.
				if (4 == shape) {
					if (check == 1631223340) {
						throw new IllegalStateException();
					}
					Renderable renderable;
					if (-1 == -1504215633 * definition.mapSceneId) {
						if (check == 1631223340) {
							return;
						}
						if (definition.morphIds == null) {
							if (check == 1631223340) {
								throw new IllegalStateException();
							}
							renderable = definition.getRenderable(4, rotation, heights, worldX, height, worldY, -689304316);
							app.addWallDecoration(plane, tileX, tileY, height, renderable, null, MapRegionLoader.wallFlags[rotation], 0, 0, 0, tag, config);
							return;
						}
					}
					renderable = new SceneObject2(locId, 4, rotation, plane, tileX, tileY, -1504215633 * definition.mapSceneId, true, null);
					app.addWallDecoration(plane, tileX, tileY, height, renderable, null, MapRegionLoader.wallFlags[rotation], 0, 0, 0, tag, config);
					return;
				}
				// Decoration pushed off an existing wall: offset is that wall's scale (16 with no
				// wall) times stepX and stepY for the rotation. The wall must already be placed
				// for getWallTag to find it.
				if (shape == 5) {
					if (check == 1631223340) {
						throw new IllegalStateException();
					}
					int offset = 16;
					int wallTag = app.getWallTag(plane, tileX, tileY);
					if (wallTag != 0) {
						if (check == 1631223340) {
							throw new IllegalStateException();
						}
						offset = LocDefinitionLoader.load(wallTag >> 14 & 0x7fff, (byte) -1).scale * -1409466953;
					}
					Renderable renderable;
					model: {
						if (definition.mapSceneId * -1504215633 == -1) {
							if (check == 1631223340) {
								throw new IllegalStateException();
							}
							if (null == definition.morphIds) {
								renderable = definition.getRenderable(4, rotation, heights, worldX, height, worldY, -689304316);
								break model;
							}
						}
						renderable = new SceneObject2(locId, 4, rotation, plane, tileX, tileY, definition.mapSceneId * -1504215633, true, null);
					}
					app.addWallDecoration(plane, tileX, tileY, height, renderable, null, MapRegionLoader.wallFlags[rotation], 0, offset * MapRegionLoader.stepX[rotation], MapRegionLoader.stepY[rotation] * offset, tag, config);
					return;
				}
				// Diagonal decoration: offset is half the wall's scale, or 8 with no wall, so
				// scale 16 gives 8, applied along diagonalStepX and diagonalStepY with model
				// rotation+4.
				if (shape == 6) {
					if (check == 1631223340) {
						return;
					}
					int offset = 8;
					int wallTag = app.getWallTag(plane, tileX, tileY);
					if (0 != wallTag) {
						if (check == 1631223340) {
							throw new IllegalStateException();
						}
						offset = LocDefinitionLoader.load(wallTag >> 14 & 0x7fff, (byte) -1).scale * -1409466953 / 2;
					}
					Renderable renderable;
					model: {
						if (-1504215633 * definition.mapSceneId == -1) {
							if (check == 1631223340) {
								throw new IllegalStateException();
							}
							if (null == definition.morphIds) {
								if (check == 1631223340) {
									throw new IllegalStateException();
								}
								renderable = definition.getRenderable(4, 4 + rotation, heights, worldX, height, worldY, -689304316);
								break model;
							}
						}
						renderable = new SceneObject2(locId, 4, rotation + 4, plane, tileX, tileY, definition.mapSceneId * -1504215633, true, null);
					}
					app.addWallDecoration(plane, tileX, tileY, height, renderable, null, 256, rotation, offset * MapRegionLoader.diagonalStepX[rotation], MapRegionLoader.diagonalStepY[rotation] * offset, tag, config);
					return;
				}
				// Diagonal decoration facing the opposite way, (rotation+2)&3, so rotation 3 gives
				// 1, with no displacement.
				if (7 == shape) {
					if (check == 1631223340) {
						throw new IllegalStateException();
					}
					int oppositeRotation = (rotation + 2) & 3;
					Renderable renderable;
					if (-1 == -1504215633 * definition.mapSceneId) {
						if (check == 1631223340) {
							throw new IllegalStateException();
						}
						if (definition.morphIds == null) {
							if (check == 1631223340) {
								throw new IllegalStateException();
							}
							renderable = definition.getRenderable(4, 4 + oppositeRotation, heights, worldX, height, worldY, -689304316);
							app.addWallDecoration(plane, tileX, tileY, height, renderable, null, 256, oppositeRotation, 0, 0, tag, config);
							return;
						}
					}
					renderable = new SceneObject2(locId, 4, 4 + oppositeRotation, plane, tileX, tileY, definition.mapSceneId * -1504215633, true, null);
					app.addWallDecoration(plane, tileX, tileY, height, renderable, null, 256, oppositeRotation, 0, 0, tag, config);
					return;
				}
				// Both diagonal faces: the first at rotation+4 offset like shape 6, the second at
				// the opposite rotation.
				if (shape == 8) {
					int offset = 8;
					int wallTag = app.getWallTag(plane, tileX, tileY);
					if (0 != wallTag) {
						if (check == 1631223340) {
							throw new IllegalStateException();
						}
						offset = LocDefinitionLoader.load(wallTag >> 14 & 0x7fff, (byte) -1).scale * -1409466953 / 2;
					}
					int oppositeRotation = (2 + rotation) & 3;
					Renderable renderable;
					Renderable secondRenderable;
					model: {
						if (-1 == -1504215633 * definition.mapSceneId) {
							if (check == 1631223340) {
								throw new IllegalStateException();
							}
							if (null == definition.morphIds) {
								if (check == 1631223340) {
									throw new IllegalStateException();
								}
								renderable = definition.getRenderable(4, rotation + 4, heights, worldX, height, worldY, -689304316);
								secondRenderable = definition.getRenderable(4, 4 + oppositeRotation, heights, worldX, height, worldY, -689304316);
								break model;
							}
						}
						renderable = new SceneObject2(locId, 4, 4 + rotation, plane, tileX, tileY, -1504215633 * definition.mapSceneId, true, null);
						secondRenderable = new SceneObject2(locId, 4, 4 + oppositeRotation, plane, tileX, tileY, -1504215633 * definition.mapSceneId, true, null);
					}
					app.addWallDecoration(plane, tileX, tileY, height, renderable, secondRenderable, 256, rotation, MapRegionLoader.diagonalStepX[rotation] * offset, offset * MapRegionLoader.diagonalStepY[rotation], tag, config);
					return;
				}
				// Any remaining shape, such as a negative one, places nothing.
				return;
			}
			if (check == 1631223340) {
				throw new IllegalStateException();
			}
		}
		// Shapes 10 and 11 are sized objects built with model shape 10; 11 differs only in passing
		// placement 256.
		Renderable renderable;
		model: {
			if (definition.mapSceneId * -1504215633 == -1) {
				if (check == 1631223340) {
					throw new IllegalStateException();
				}
				if (null == definition.morphIds) {
					if (check == 1631223340) {
						throw new IllegalStateException();
					}
					renderable = definition.getRenderable(10, rotation, heights, worldX, height, worldY, -689304316);
					break model;
				}
			}
			renderable = new SceneObject2(locId, 10, rotation, plane, tileX, tileY, definition.mapSceneId * -1504215633, true, null);
		}
		if (null != renderable) {
			if (check == 1631223340) {
				return;
			}
			int placement;
			if (11 == shape) {
				if (check == 1631223340) {
					throw new IllegalStateException();
				}
				placement = 256;
			} else {
				placement = 0;
			}
			// Shading is applied only if addGameObject reports the object was placed.
			if (app.addGameObject(plane, tileX, tileY, height, sizeX, sizeY, renderable, placement, tag, config)) {
				if (check == 1631223340) {
					throw new IllegalStateException();
				}
				if (definition.blocksView) {
					if (check == 1631223340) {
						return;
					}
					// Shade is Model2 height/4 capped at 30, or 15 for other renderables, so
					// height 100 gives 25; it only raises tileShading, never lowers it.
					int shade = 15;
					if (renderable instanceof Model2) {
						shade = ((Model2) renderable).getHeight() / 4;
						if (shade > 30) {
							shade = 30;
						}
					}
					// The bounds are inclusive, covering (sizeX+1) by (sizeY+1) tiles including
					// the far edge.
					for (int columnOffset = 0; columnOffset <= sizeX; columnOffset++) {
						if (check == 1631223340) {
							throw new IllegalStateException();
						}
						for (int rowOffset = 0; rowOffset <= sizeY; rowOffset++) {
							if (check == 1631223340) {
								throw new IllegalStateException();
							}
							if (shade > MapRegionLoader.tileShading[plane][columnOffset + tileX][tileY + rowOffset]) {
								if (check == 1631223340) {
									throw new IllegalStateException();
								}
								MapRegionLoader.tileShading[plane][tileX + columnOffset][rowOffset + tileY] = (byte) shade;
							}
						}
					}
				}
			}
		}
		if (0 != -1243443115 * definition.animationId) {
			if (check == 1631223340) {
				throw new IllegalStateException();
			}
			if (null != renderState) {
				if (check == 1631223340) {
					throw new IllegalStateException();
				}
				renderState.markObject(tileX, tileY, sizeX, sizeY, definition.collidable, -2126913880);
			}
		}
	}

	/**
	 * Polynomial string hash: (hash << 5) - hash is hash * 31, the same formula as
	 * String.hashCode, with int overflow wrapping; "ab" gives 97*31 + 98 = 3105 and an empty
	 * sequence gives 0.
	 */
	public static int hashString(CharSequence sequence, int check) {
		int length = sequence.length();
		int hash = 0;

		for (int index = 0; index < length; ++index) {
			hash = (hash << 5) - hash + sequence.charAt(index);
		}

		return hash;
	}

	/**
	 * For each plane-0 tile in the inclusive rectangle baseX..baseX+width by baseY..baseY+length
	 * that lies inside the 104 by 104 region, sets shading to 127 and copies the outside
	 * neighbour's height onto edge tiles. width 2 therefore covers 3 columns. check must be below
	 * -960723613 or it throws or returns partway.
	 */
	static final void initRegionTiles(int baseX, int baseY, int width, int length, int check) {
		for (int y = baseY; y <= baseY + length; ++y) {
			if (check >= -960723613) {
				throw new IllegalStateException();
			}
			for (int x = baseX; x <= baseX + width; ++x) {
				if (x >= 0) {
					if (check >= -960723613) {
						throw new IllegalStateException();
					}
					if (x < 104) {
						if (check >= -960723613) {
							throw new IllegalStateException();
						}
						if (y >= 0) {
							if (check >= -960723613) {
								throw new IllegalStateException();
							}
							if (y < 104) {
								if (check >= -960723613) {
									return;
								}
								MapRegionLoader.tileShading[0][x][y] = 127;
								// edge tiles copy the height of their outside neighbour
								if (baseX == x) {
									if (check >= -960723613) {
										throw new IllegalStateException();
									}
									// x > 0 keeps the neighbour x-1 inside the array; a rectangle
									// starting at column 0 keeps its own heights there.
									if (x > 0) {
										if (check >= -960723613) {
											throw new IllegalStateException();
										}
										MapRegionLoader.tileHeights[0][x][y] = MapRegionLoader.tileHeights[0][x - 1][y];
									}
								}

								if (x == width + baseX) {
									if (check >= -960723613) {
										return;
									}
									// x < 103 keeps the neighbour x+1 inside the 104-wide array.
									if (x < 103) {
										if (check >= -960723613) {
											throw new IllegalStateException();
										}
										MapRegionLoader.tileHeights[0][x][y] = MapRegionLoader.tileHeights[0][x + 1][y];
									}
								}

								// Corner tiles are written twice, and the later row copy wins; at
								// (baseX, baseY) the height from y-1 replaces the one copied from
								// x-1.
								if (y == baseY && y > 0) {
									if (check >= -960723613) {
										throw new IllegalStateException();
									}
									MapRegionLoader.tileHeights[0][x][y] = MapRegionLoader.tileHeights[0][x][y - 1];
								}

								// The far row copies from y+1 only below 103, like the far column.
								if (y == baseY + length) {
									if (check >= -960723613) {
										throw new IllegalStateException();
									}
									if (y < 103) {
										MapRegionLoader.tileHeights[0][x][y] = MapRegionLoader.tileHeights[0][x][y + 1];
									}
								}
							}
						}
					}
				}
			}
		}

	}
}
