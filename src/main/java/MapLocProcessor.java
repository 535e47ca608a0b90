/**
 * Builds the right-click menu for a tile by turning each packed entity tag in Model2.entityTags
 * into menu entries through GameUtils.addChatMessage, Palette2.addNpcOptions and
 * TileRegion.sendMessage. An optional walk entry comes first, then tags are handled in order by
 * type: scenery definitions, entries in client.npcs, entries in client.players, and ground item
 * lists. Which entries appear depends on shared client state: an item in use, a selected spell and
 * its target flags, and the action filter. The entry for client.focusedPlayerIndex is held back
 * and added after the loop.
 */
public class MapLocProcessor {

	static LocDefinition2 scratchFile;

	MapLocProcessor() throws Throwable {
		throw new Error();
	}

	static final void queueLocs(int x, int y, int originX, int originY, short a) {
		// The walk entry, opcode 23, is offered only when no item is in use and no spell is
		// selected; its arguments are x and y relative to the origin.
		if (0 == -904669387 * client.itemSelectionState) {
			if (a != 1205) {
				throw new IllegalStateException();
			}

			if (!client.spellSelected) {
				if (a != 1205) {
					throw new IllegalStateException();
				}

				GameUtils.addChatMessage(Strings.moveAction, "", 23, 0, x - originX, y - originY, 787637930);
			}
		}

		// Packed tag of the priority NPC, queued after all other entries
		int pendingCoord = -1;

		int lastCoord = -1;
		for (int index = 0; index < Model2.entityCount; index++) {
			if (a != 1205) {
				throw new IllegalStateException();
			}

			// Each tag packs local x in bits 0-6, local y in bits 7-13, an entity index in bits
			// 14-28 and a type in bits 29-30; for example (3<<29)|(5<<14)|(9<<7)|4 is a
			// ground-item tag at x 4, y 9 with index 5.
			int packed = Model2.entityTags[index];
			int localX = packed & 0x7f;
			int localY = packed >> 7 & 0x7f;
			int type = packed >> 29 & 3;
			int entityIndex = packed >> 14 & 0x7fff;
			// Only a tag equal to the one just before it is skipped, so repeats that are not
			// adjacent are processed again.
			if (packed == lastCoord) {

				if (a != 1205) {
					throw new IllegalStateException();
				}

				continue;
			}

			lastCoord = packed;
			if (2 == type) {
				if (a != 1205) {
					return;
				}

				// Scenery is listed only when the tile cache returns a non-negative config for
				// this tag on the current plane.
				if (SceneHelper2.tileCache.getObjectConfig(1014567787 * MapRegionLoader.plane, localX, localY, packed) >= 0) {
					if (a != 1205) {
						throw new IllegalStateException();
					}

					LocationDefinition loc = LocDefinitionLoader.load(entityIndex, (byte) -1);
					// A definition with morph ids is replaced by its current morph, which may be
					// null and then yields no entries.
					if (loc.morphIds != null) {
						loc = loc.getMorphLocType(-709755650);
					}

					if (null == loc) {
						if (a != 1205) {
							throw new IllegalStateException();
						}

						continue;
					}

					if (-904669387 * client.itemSelectionState == 1) {
						if (a != 1205) {
							throw new IllegalStateException();
						}

						// With an item in use the only entry is the use option, opcode 1, naming
						// the selected item and the scenery.
						GameUtils.addChatMessage(Strings.useAction, client.selectedItemName + " " + Constants.separator + " " + TextColors.colorTag(65535, -1939571823) + loc.locName, 1, packed, localX, localY, 664587424);
					} else if (client.spellSelected) {
						if (a != 1205) {
							throw new IllegalStateException();
						}

						// Spell entries appear only when bit value 4 of the spell target flags is
						// set.
						if ((-864919757 * MathUtils.spellTargetFlags & 4) == 4) {
							GameUtils.addChatMessage(client.selectedSpellAction, client.selectedSpellName + " " + Constants.separator + " " + TextColors.colorTag(65535, -1866375306) + loc.locName, 2, packed, localX, localY, 1163840035);
						}
					} else {
						String[] locActions = loc.actions;
						if (client.actionFilterEnabled) {
							if (a != 1205) {
								throw new IllegalStateException();
							}

							locActions = MenuOptions.remap(locActions, -877907553);
						}

						if (null != locActions) {
							if (a != 1205) {
								throw new IllegalStateException();
							}

							// Action slots are added from 4 down to 0, mapping slots 0-4 to
							// opcodes 3, 4, 5, 6 and 1001; empty slots are skipped.
							for (int slot = 4; slot >= 0; slot--) {
								if (a != 1205) {
									throw new IllegalStateException();
								}

								if (locActions[slot] != null) {
									if (a != 1205) {
										return;
									}

									int option = 0;
									if (slot == 0) {
										option = 3;
									}

									if (1 == slot) {
										if (a != 1205) {
											throw new IllegalStateException();
										}

										option = 4;
									}

									if (slot == 2) {
										if (a != 1205) {
											throw new IllegalStateException();
										}

										option = 5;
									}

									if (slot == 3) {
										if (a != 1205) {
											throw new IllegalStateException();
										}

										option = 6;
									}

									if (4 == slot) {
										if (a != 1205) {
											return;
										}

										option = 1001;
									}

									GameUtils.addChatMessage(locActions[slot], TextColors.colorTag(65535, -1077254975) + loc.locName, option, packed, localX, localY, 2080477064);
								}
							}
						}

						// Examine is added unconditionally in this branch, using the definition's
						// index shifted left 14 as identifier rather than the tag.
						GameUtils.addChatMessage(Strings.examineAction, TextColors.colorTag(65535, -1027275649) + loc.locName, 1002, loc.locIndex * -794075063 << 14, localX, localY, 1656829635);
					}
				}
			}

			if (1 == type) {
				WalkPathController walker = client.npcs[entityIndex];
				if (null == walker) {
					if (a != 1205) {
						throw new IllegalStateException();
					}

					continue;
				}

				// Only walkers whose controller model id is 1 and that sit at the centre of a
				// tile, with the low seven bits of both fine coordinates equal to 64, also list
				// others sharing that exact position.
				if (walker.controller.modelId * -817853397 == 1) {
					if (a != 1205) {
						return;
					}

					if (64 == (walker.fineX * 850935525 & 0x7f) && 64 == (walker.fineY * -763748175 & 0x7f)) {
						if (a != 1205) {
							throw new IllegalStateException();
						}

						// Other walkers with model id 1 at the same fine position get their
						// entries added before this one's.
						for (int slot = 0; slot < client.npcCount * -205089399; slot++) {
							if (a != 1205) {
								throw new IllegalStateException();
							}

							WalkPathController otherWalker = client.npcs[client.npcIndices[slot]];
							if (null != otherWalker) {
								if (a != 1205) {
									throw new IllegalStateException();
								}

								if (otherWalker != walker) {
									if (a != 1205) {
										return;
									}

									if (-817853397 * otherWalker.controller.modelId == 1) {
										if (a != 1205) {
											throw new IllegalStateException();
										}

										if (850935525 * walker.fineX == 850935525 * otherWalker.fineX) {
											if (a != 1205) {
												throw new IllegalStateException();
											}

											if (-763748175 * walker.fineY == otherWalker.fineY * -763748175) {

												if (a != 1205) {
													throw new IllegalStateException();
												}

												TileRegion.sendMessage(otherWalker.controller, client.npcIndices[slot], localX, localY, 1958553188);
											}
										}
									}
								}
							}
						}

						int count = ClientUtil.count * -925282987;
						int[] indices = ClientUtil.indices;
						// Entries in client.players at the same fine position are added next
						// through Palette2.addNpcOptions.
						for (int k = 0; k < count; k++) {
							if (a != 1205) {
								throw new IllegalStateException();
							}

							AnimLoader npc = client.players[indices[k]];
							if (null != npc) {
								if (a != 1205) {
									throw new IllegalStateException();
								}

								if (850935525 * npc.fineX == walker.fineX * 850935525) {
									if (a != 1205) {
										throw new IllegalStateException();
									}

									if (-763748175 * walker.fineY == -763748175 * npc.fineY) {
										Palette2.addNpcOptions(npc, indices[k], localX, localY, -1664961057);
									}
								}
							}
						}
					}
				}

				// The walker's own entries come after any stacked ones and are added whatever its
				// model id.
				TileRegion.sendMessage(walker.controller, entityIndex, localX, localY, 1928723430);
			}

			if (0 == type) {
				if (a != 1205) {
					return;
				}

				AnimLoader npc = client.players[entityIndex];
				if (null == npc) {
					if (a != 1205) {
						throw new IllegalStateException();
					}

					continue;
				}

				// Same stacking rule as for walkers: only when centred on its tile does this entry
				// also list walkers with model id 1 and other players at its exact position.
				if (64 == (850935525 * npc.fineX & 0x7f)) {
					if (a != 1205) {
						throw new IllegalStateException();
					}

					if (64 == (-763748175 * npc.fineY & 0x7f)) {
						if (a != 1205) {
							throw new IllegalStateException();
						}

						for (int slot = 0; slot < -205089399 * client.npcCount; slot++) {
							if (a != 1205) {
								return;
							}

							WalkPathController walker = client.npcs[client.npcIndices[slot]];
							if (null != walker) {
								if (a != 1205) {
									throw new IllegalStateException();
								}

								if (walker.controller.modelId * -817853397 == 1) {
									if (a != 1205) {
										throw new IllegalStateException();
									}

									if (850935525 * npc.fineX == walker.fineX * 850935525) {
										if (a != 1205) {
											throw new IllegalStateException();
										}

										if (-763748175 * walker.fineY == npc.fineY * -763748175) {
											if (a != 1205) {
												throw new IllegalStateException();
											}

											TileRegion.sendMessage(walker.controller, client.npcIndices[slot], localX, localY, 2038232301);
										}
									}
								}
							}
						}

						int count = -925282987 * ClientUtil.count;
						int[] indices = ClientUtil.indices;
						for (int k = 0; k < count; k++) {
							if (a != 1205) {
								throw new IllegalStateException();
							}

							AnimLoader otherNpc = client.players[indices[k]];
							// The identity check keeps the entry from listing itself among those
							// stacked with it.
							if (otherNpc != null && npc != otherNpc) {
								if (a != 1205) {
									throw new IllegalStateException();
								}

								if (otherNpc.fineX * 850935525 == 850935525 * npc.fineX) {
									if (a != 1205) {
										throw new IllegalStateException();
									}

									if (npc.fineY * -763748175 == otherNpc.fineY * -763748175) {
										Palette2.addNpcOptions(otherNpc, indices[k], localX, localY, -657206239);
									}
								}
							}
						}
					}
				}

				// The focused index is not added here; its tag is saved so its entries are added
				// after every other tag.
				if (client.focusedPlayerIndex * -342487403 != entityIndex) {
					Palette2.addNpcOptions(npc, entityIndex, localX, localY, -1788780539);
				} else {
					pendingCoord = lastCoord;
				}
			}

			if (type == 3) {
				if (a != 1205) {
					throw new IllegalStateException();
				}

				// Ground items are looked up by the current plane and the tag's local x and y; a
				// null list gives no entries.
				Lock lock = client.groundItems[1014567787 * MapRegionLoader.plane][localX][localY];
				if (lock != null) {
					if (a != 1205) {
						throw new IllegalStateException();
					}

					for (FriendNameRemover remover = (FriendNameRemover) lock.first(); null != remover; remover = (FriendNameRemover) lock.next()) {
						if (a != 1205) {
							throw new IllegalStateException();
						}

						ObjectDefinition2 obj = AnimLoader.getDefinition(-328489329 * remover.widgetId, 456232350);
						if (-904669387 * client.itemSelectionState == 1) {
							if (a != 1205) {
								throw new IllegalStateException();
							}

							// Use on a ground item is opcode 16, with the item's widgetId as
							// identifier.
							GameUtils.addChatMessage(Strings.useAction, client.selectedItemName + " " + Constants.separator + " " + TextColors.colorTag(16748608, -1269167079) + obj.name, 16, -328489329 * remover.widgetId, localX, localY, 1857154401);
						} else if (client.spellSelected) {
							if (a != 1205) {
								throw new IllegalStateException();
							}

							// Spell entries on ground items need bit value 1 of the spell target
							// flags and use opcode 17.
							if (1 == (-864919757 * MathUtils.spellTargetFlags & 1)) {
								if (a != 1205) {
									throw new IllegalStateException();
								}

								GameUtils.addChatMessage(client.selectedSpellAction, client.selectedSpellName + " " + Constants.separator + " " + TextColors.colorTag(16748608, -1927177579) + obj.name, 17, remover.widgetId * -328489329, localX, localY, 1107090719);
							}
						} else {
							String[] objActions = obj.actions;
							if (client.actionFilterEnabled) {
								if (a != 1205) {
									throw new IllegalStateException();
								}

								objActions = MenuOptions.remap(objActions, -1978824086);
							}

							// Slots 4 down to 0 map to opcodes 22, 21, 20, 19 and 18.
							for (int slot = 4; slot >= 0; slot--) {
								if (a != 1205) {
									throw new IllegalStateException();
								}

								if (null != objActions) {
									if (a != 1205) {
										throw new IllegalStateException();
									}

									if (null != objActions[slot]) {
										if (a != 1205) {
											throw new IllegalStateException();
										}

										int option = 0;
										if (0 == slot) {
											if (a != 1205) {
												throw new IllegalStateException();
											}

											option = 18;
										}

										if (1 == slot) {
											option = 19;
										}

										if (slot == 2) {
											if (a != 1205) {
												throw new IllegalStateException();
											}

											option = 20;
										}

										if (3 == slot) {
											if (a != 1205) {
												throw new IllegalStateException();
											}

											option = 21;
										}

										if (4 == slot) {
											if (a != 1205) {
												throw new IllegalStateException();
											}

											option = 22;
										}

										GameUtils.addChatMessage(objActions[slot], TextColors.colorTag(16748608, 174223419) + obj.name, option, remover.widgetId * -328489329, localX, localY, 1121318055);
										// Continuing here skips the take fallback below once a
										// slot has its own action.
										continue;
									}
								}

								// When slot 2 has no action, or the action array is null, a take
								// entry is added with the same opcode 20 that slot 2 would use.
								if (slot == 2) {
									if (a != 1205) {
										throw new IllegalStateException();
									}

									GameUtils.addChatMessage(Strings.takeAction, TextColors.colorTag(16748608, -359272134) + obj.name, 20, -328489329 * remover.widgetId, localX, localY, 1253405303);
								}
							}

							// Examine uses opcode 1004 here, against 1002 for scenery.
							GameUtils.addChatMessage(Strings.examineAction, TextColors.colorTag(16748608, -132662034) + obj.name, 1004, remover.widgetId * -328489329, localX, localY, 1651821967);
						}
					}
				}
			}
		}

		if (-1 != pendingCoord) {
			if (a != 1205) {
				return;
			}

			// The deferred tag is unpacked back into local x and y, so the focused entry is added
			// after all others.
			Palette2.addNpcOptions(client.players[-342487403 * client.focusedPlayerIndex], -342487403 * client.focusedPlayerIndex, pendingCoord & 0x7f, pendingCoord >> 7 & 0x7f, -1006485291);
		}

	}
}
