/*
 * Converts signed 8-bit sample buffers between two rates, and holds static helpers that apply zone
 * update packets, load sprites and definitions, and lay out or redraw interface parts. The
 * constructor reduces the two rates and builds a table of 14-tap filter rows. resample, scale and
 * scaleOffset read that table and the stored rates, and when the rates are equal the table stays
 * null so all three return their input unchanged. handlePacket reads client.inBuffer in the exact
 * order each opcode's fields arrive and changes tiles of the current plane. The other static
 * methods work only through other classes' shared state.
 */
import java.lang.management.GarbageCollectorMXBean;

public class Resampler {
	int inRate;
	int outRate;
	/**
	 * One row per reduced input rate, each with 14 taps in 16.16 fixed point. It is null when both
	 * rates were equal, and scale, scaleOffset and resample test it before using the stored rates.
	 */
	int[][] kernel;
	static GarbageCollectorMXBean gcBean;

	/**
	 * Converts a count or position by the output/input rate ratio, then adds 6, the same offset
	 * the constructor adds to each row's centre. For example, if the rates read here are 2 in and
	 * 1 out, a value of 100 becomes 50 + 6 = 56. guard is not read.
	 */
	int scaleOffset(int value, int guard) {
		if (this.kernel != null) {
			value = (int) ((long) (this.outRate * -22791231) * value / (long) (this.inRate * 1368626269)) + 6;
		}

		return value;
	}

	/**
	 * Uses the same ratio as scaleOffset but adds no offset, so 100 at a 2:1 reduction gives 50.
	 * The multiply is done in long before dividing, so large values do not overflow int before the
	 * division. A guard at or below the threshold throws.
	 */
	int scale(int value, int guard) {
		if (null != this.kernel) {
			if (guard <= 1176607958) {
				throw new IllegalStateException();
			}

			value = (int) ((long) value * (long) (this.outRate * -22791231) / (long) (this.inRate * 1368626269));
		}

		return value;
	}

	/**
	 * Leaves every field at its default when the rates match, which makes the instance pass data
	 * through unchanged.
	 */
	public Resampler(int inputRate, int outputRate) {
		if (outputRate != inputRate) {
			// Divides both rates by the value from TimerNode.gcd, so the table needs only as many
			// rows as the reduced input rate. For example, 22050 and 44100 reduce to 1 and 2,
			// which gives a single row.
			int divisor = TimerNode.gcd(inputRate, outputRate, 1901062080);
			inputRate /= divisor;
			outputRate /= divisor;
			this.inRate = inputRate * 624877557;
			this.outRate = outputRate * 521262145;
			this.kernel = new int[inputRate][14];

			// One row of 14 Hamming-windowed sinc taps (16.16 fixed point) per input phase
			for (int phase = 0; phase < inputRate; ++phase) {
				int[] row = this.kernel[phase];
				// The centre lies in [6, 7), so each phase shifts the filter by a fraction of one
				// tap.
				double center = (double) phase / (double) inputRate + 6.0D;
				// Because centre minus 6 is in [0, 1), start works out to 0. The clamp keeps it
				// non-negative if that changes.
				int start = (int) Math.floor(center - 7.0D + 1.0D);
				if (start < 0) {
					start = 0;
				}

				// centre + 7 lies in [13, 14), so end is 13 or 14. For phase 0 the centre is
				// exactly 6 and end is 13, which leaves tap 13 of that row at zero.
				int end = (int) Math.ceil(center + 7.0D);
				if (end > 14) {
					end = 14;
				}

				// Multiplies only the amplitude by output/input. The sinc argument on the next
				// lines uses the plain tap distance.
				double ratio = (double) outputRate / (double) inputRate;

				for (int tap = start; tap < end; ++tap) {
					double x = 3.141592653589793D * ((double) tap - center);
					double value = ratio;
					// Near x = 0 the limit of sin(x)/x is 1, so ratio is kept as it is and the
					// division by almost zero is skipped.
					if (x < -1.0E-4D || x > 1.0E-4D) {
						value = ratio * (Math.sin(x) / x);
					}

					// Raised-cosine window weight, which is largest at the centre and tapers
					// toward the row ends.
					value *= 0.54D + 0.46D * Math.cos(((double) tap - center) * 0.2243994752564138D);
					// Adding 0.5 before floor rounds to the nearest 16.16 step. For example, 0.5
					// becomes 32768.
					row[tap] = (int) Math.floor(value * 65536.0D + 0.5D);
				}
			}

		}
	}

	// Handles the zone update packets: objects, ground items, projectiles, graphics and sounds
	static final void handlePacket(byte guard) {
		// Opcode 249 clears an object. It calls spawnObject with id -1 and the slot's type,
		// orientation and layer. The first byte holds the type in its upper six bits and the
		// orientation in its lower two. The position byte gives an X offset in bits 4–6 and a Y
		// offset in bits 0–2 from the zone base, so 0x35 means +3 and +5. Tiles outside 0..103 are
		// ignored. In every branch below, a guard of 0 or less makes the method return or throw.
		if (1739603457 * client.packetOpcode == 249) {
			if (guard <= 0) {
				return;
			}

			int packed = client.inBuffer.readNegByte(1415842524);
			int objectType = packed >> 2;
			int orientation = packed & 3;
			int layer = client.objectLayers[objectType];
			packed = client.inBuffer.readUnsignedByteSub128Signed(-2063168115);
			int tileX = -1346906093 * PacketZoneX.sequence + (packed >> 4 & 7);
			int tileY = 1559950087 * PacketZoneY.tickCount + (packed & 7);
			if (tileX >= 0) {
				if (guard <= 0) {
					return;
				}

				if (tileY >= 0) {
					if (guard <= 0) {
						throw new IllegalStateException();
					}

					if (tileX < 104) {
						if (guard <= 0) {
							throw new IllegalStateException();
						}

						if (tileY < 104) {
							if (guard <= 0) {
								throw new IllegalStateException();
							}

							ObjectSpawner.spawnObject(1014567787 * MapRegionLoader.plane, tileX, tileY, layer, -1, objectType, orientation, 0, -1, -1124677612);
						}
					}
				}
			}

		} else {
			int packed;
			int tileX;
			Lock pile;
			FriendNameRemover item;
			// At most one branch of this chain can run, because the opcode is fixed. Opcodes 115
			// and 146 are tested after the chain, so they run only when none of these matched.
			if (169 == client.packetOpcode * 1739603457) {
				if (guard <= 0) {
					throw new IllegalStateException();
				}

				// Only the low 15 bits of the id are compared with stored items.
				int itemId = client.inBuffer.readUnsignedShortSub128(158629862);
				packed = client.inBuffer.readUnsignedByte(-277020736);
				tileX = -1346906093 * PacketZoneX.sequence + (packed >> 4 & 7);
				int tileY = 1559950087 * PacketZoneY.tickCount + (packed & 7);
				if (tileX >= 0) {
					if (guard <= 0) {
						throw new IllegalStateException();
					}

					if (tileY >= 0) {
						if (guard <= 0) {
							throw new IllegalStateException();
						}

						if (tileX < 104) {
							if (guard <= 0) {
								throw new IllegalStateException();
							}

							if (tileY < 104) {
								if (guard <= 0) {
									throw new IllegalStateException();
								}

								pile = client.groundItems[1014567787 * MapRegionLoader.plane][tileX][tileY];
								if (pile != null) {
									// Unlinks only the first item whose id matches, so duplicates
									// of the same id stay on the tile.
									for (item = (FriendNameRemover) pile.first(); item != null; item = (FriendNameRemover) pile.next()) {
										if (guard <= 0) {
											throw new IllegalStateException();
										}

										if (item.widgetId * -328489329 == (itemId & 32767)) {
											if (guard <= 0) {
												return;
											}

											item.unlink();
											break;
										}
									}

									// Nulls the tile entry once its pile is empty, so later code
									// sees no pile rather than an empty one. The tile is then
									// refreshed in both cases.
									if (pile.first() == null) {
										if (guard <= 0) {
											return;
										}

										client.groundItems[MapRegionLoader.plane * 1014567787][tileX][tileY] = null;
									}

									SceneUpdater.refreshGroundItems(tileX, tileY, (byte) 113);
								}
							}
						}
					}
				}

			} else if (client.packetOpcode * 1739603457 == 24) {
				packed = client.inBuffer.readUnsignedByte(741397437);
				tileX = -1346906093 * PacketZoneX.sequence + (packed >> 4 & 7);
				int tileY = 1559950087 * PacketZoneY.tickCount + (packed & 7);
				// The destination offsets are signed bytes relative to the source tile, so a
				// projectile can cross zone edges. Both ends must still lie within 0..103.
				int destX = tileX + client.inBuffer.readByte(292031881);
				int destY = tileY + client.inBuffer.readByte(292031881);
				int target = client.inBuffer.readShortBE(-1393649389);
				int projectileId = client.inBuffer.readUnsignedShort(2124511832);
				// Heights arrive in units of four and are subtracted from the terrain height at
				// each end.
				int startHeight = client.inBuffer.readUnsignedByte(2085818813) * 4;
				int endHeight = client.inBuffer.readUnsignedByte(551348795) * 4;
				int startDelay = client.inBuffer.readUnsignedShort(963658706);
				int endDelay = client.inBuffer.readUnsignedShort(81591408);
				int slope = client.inBuffer.readUnsignedByte(-145850333);
				int startOffset = client.inBuffer.readUnsignedByte(852211179);
				if (tileX >= 0 && tileY >= 0) {
					if (guard <= 0) {
						throw new IllegalStateException();
					}

					if (tileX < 104) {
						if (guard <= 0) {
							return;
						}

						if (tileY < 104 && destX >= 0) {
							if (guard <= 0) {
								throw new IllegalStateException();
							}

							if (destY >= 0) {
								if (guard <= 0) {
									return;
								}

								if (destX < 104) {
									if (guard <= 0) {
										throw new IllegalStateException();
									}

									if (destY < 104) {
										if (guard <= 0) {
											throw new IllegalStateException();
										}

										// A projectile id of 65535 is skipped.
										if (65535 != projectileId) {
											if (guard <= 0) {
												throw new IllegalStateException();
											}

											// Converts tiles to scene units of 128 per tile, plus
											// 64 to reach the tile centre. For example, tile 10
											// becomes 1344.
											int startX = 128 * tileX + 64;
											int startY = 128 * tileY + 64;
											int endX = 128 * destX + 64;
											int endY = 64 + 128 * destY;
											// The start and end cycles are the current client
											// cycle plus the delays read from the packet.
											// initTrajectory receives the target point and the
											// start cycle.
											Projectile projectile = new Projectile(projectileId, 1014567787 * MapRegionLoader.plane, startX, startY,
													Terrain.getHeight(startX, startY, 1014567787 * MapRegionLoader.plane, 1529836391) - startHeight,
													172510427 * client.cycle + startDelay, client.cycle * 172510427 + endDelay, slope, startOffset, endHeight,
													target);
											projectile.initTrajectory(endX, endY, Terrain.getHeight(endX, endY, MapRegionLoader.plane * 1014567787, 1529836391)
													- endHeight, startDelay + 172510427 * client.cycle, -2113997634);
											client.projectiles.addLast(projectile);
										}
									}
								}
							}
						}
					}
				}

			} else if (client.packetOpcode * 1739603457 == 23) {
				// Opcode 23 changes the slot value of a ground item.
				packed = client.inBuffer.readUnsignedByte(1489775150);
				tileX = (packed >> 4 & 7) + -1346906093 * PacketZoneX.sequence;
				int tileY = PacketZoneY.tickCount * 1559950087 + (packed & 7);
				int itemId = client.inBuffer.readUnsignedShort(1581032958);
				int oldSlot = client.inBuffer.readUnsignedShort(-1971341353);
				int newSlot = client.inBuffer.readUnsignedShort(1069511945);
				if (tileX >= 0) {
					if (guard <= 0) {
						throw new IllegalStateException();
					}

					if (tileY >= 0) {
						if (guard <= 0) {
							return;
						}

						if (tileX < 104) {
							if (guard <= 0) {
								return;
							}

							if (tileY < 104) {
								if (guard <= 0) {
									throw new IllegalStateException();
								}

								pile = client.groundItems[MapRegionLoader.plane * 1014567787][tileX][tileY];
								if (null != pile) {
									if (guard <= 0) {
										return;
									}

									for (item = (FriendNameRemover) pile.first(); item != null; item = (FriendNameRemover) pile.next()) {
										if (guard <= 0) {
											throw new IllegalStateException();
										}

										if (item.widgetId * -328489329 == (itemId & 32767)) {
											if (guard <= 0) {
												throw new IllegalStateException();
											}

											// The first item on the tile whose id and old slot
											// both match gets the new slot. The tile is refreshed
											// even when nothing matched.
											if (oldSlot == -379243413 * item.slotIndex) {
												if (guard <= 0) {
													throw new IllegalStateException();
												}

												item.slotIndex = newSlot * -1122248637;
												break;
											}
										}
									}

									SceneUpdater.refreshGroundItems(tileX, tileY, (byte) 52);
								}
							}
						}
					}
				}

			} else if (188 == client.packetOpcode * 1739603457) {
				// Opcode 188 adds a ground item. Its fields are read in a different order from the
				// other item packets, and that order must match the stream.
				int itemId = client.inBuffer.readUnsignedShortA(-790535452);
				int slot = client.inBuffer.readUnsignedShort(-1388073394);
				packed = client.inBuffer.readUnsignedByte128Minus(1922491310);
				tileX = -1346906093 * PacketZoneX.sequence + (packed >> 4 & 7);
				int tileY = (packed & 7) + 1559950087 * PacketZoneY.tickCount;
				if (tileX >= 0) {
					if (guard <= 0) {
						throw new IllegalStateException();
					}

					if (tileY >= 0) {
						if (guard <= 0) {
							throw new IllegalStateException();
						}

						if (tileX < 104) {
							if (guard <= 0) {
								throw new IllegalStateException();
							}

							if (tileY < 104) {
								if (guard <= 0) {
									throw new IllegalStateException();
								}

								item = new FriendNameRemover();
								item.widgetId = itemId * -156977041;
								item.slotIndex = -1122248637 * slot;
								// Creates the tile's pile only when the first item arrives. New
								// items are always appended at the end.
								if (null == client.groundItems[1014567787 * MapRegionLoader.plane][tileX][tileY]) {
									if (guard <= 0) {
										return;
									}

									client.groundItems[MapRegionLoader.plane * 1014567787][tileX][tileY] = new Lock();
								}

								client.groundItems[MapRegionLoader.plane * 1014567787][tileX][tileY].addLast(item);
								SceneUpdater.refreshGroundItems(tileX, tileY, (byte) 43);
							}
						}
					}
				}

			} else if (1739603457 * client.packetOpcode == 67) {
				// Opcode 67 places a graphic at the tile centre. The height offset is subtracted
				// from the terrain height, and the delay and current cycle are passed on.
				packed = client.inBuffer.readUnsignedByte(909903804);
				tileX = -1346906093 * PacketZoneX.sequence + (packed >> 4 & 7);
				int tileY = PacketZoneY.tickCount * 1559950087 + (packed & 7);
				int graphicId = client.inBuffer.readUnsignedShort(1990395387);
				int heightOffset = client.inBuffer.readUnsignedByte(-171517305);
				int delay = client.inBuffer.readUnsignedShort(-1185543945);
				if (tileX >= 0) {
					if (guard <= 0) {
						throw new IllegalStateException();
					}

					if (tileY >= 0) {
						if (guard <= 0) {
							throw new IllegalStateException();
						}

						if (tileX < 104) {
							if (guard <= 0) {
								return;
							}

							if (tileY < 104) {
								if (guard <= 0) {
									throw new IllegalStateException();
								}

								int sceneX = 128 * tileX + 64;
								int sceneY = tileY * 128 + 64;
								PendingEntry graphic = new PendingEntry(graphicId, 1014567787 * MapRegionLoader.plane, sceneX, sceneY,
										Terrain.getHeight(sceneX, sceneY, 1014567787 * MapRegionLoader.plane, 1529836391) - heightOffset, delay,
										client.cycle * 172510427);
								client.graphicsObjects.addLast(graphic);
							}
						}
					}
				}

			} else if (95 == 1739603457 * client.packetOpcode) {
				if (guard <= 0) {
					throw new IllegalStateException();
				}

				// Opcode 95 spawns an object with an explicit id. Here the position byte comes
				// before the type byte, which is the reverse of opcode 249.
				packed = client.inBuffer.readUnsignedByteSub128Signed(-1993694436);
				tileX = (packed >> 4 & 7) + -1346906093 * PacketZoneX.sequence;
				int tileY = (packed & 7) + PacketZoneY.tickCount * 1559950087;
				packed = client.inBuffer.readUnsignedByte128Minus(381526156);
				int objectType = packed >> 2;
				int orientation = packed & 3;
				int layer = client.objectLayers[objectType];
				int objectId = client.inBuffer.readUnsignedShortLE(-1985142574);
				if (tileX >= 0 && tileY >= 0) {
					if (guard <= 0) {
						throw new IllegalStateException();
					}

					if (tileX < 104) {
						if (guard <= 0) {
							throw new IllegalStateException();
						}

						if (tileY < 104) {
							if (guard <= 0) {
								throw new IllegalStateException();
							}

							ObjectSpawner.spawnObject(MapRegionLoader.plane * 1014567787, tileX, tileY, layer, objectId, objectType, orientation, 0, -1, 307911744);
						}
					}
				}

			} else if (1739603457 * client.packetOpcode == 246) {
				if (guard <= 0) {
					throw new IllegalStateException();
				}

				packed = client.inBuffer.readUnsignedByte(719270025);
				tileX = (packed >> 4 & 7) + PacketZoneX.sequence * -1346906093;
				int tileY = 1559950087 * PacketZoneY.tickCount + (packed & 7);
				int soundId = client.inBuffer.readUnsignedShort(-818514691);
				int settings = client.inBuffer.readUnsignedByte(-558947389);
				// The upper nibble of the settings byte is the radius and its low three bits are
				// the loop count. Bit 3 is not used.
				int radius = settings >> 4 & 15;
				int loops = settings & 7;
				int delay = client.inBuffer.readUnsignedByte(111791855);
				if (tileX >= 0) {
					if (guard <= 0) {
						throw new IllegalStateException();
					}

					if (tileY >= 0) {
						if (guard <= 0) {
							throw new IllegalStateException();
						}

						if (tileX < 104) {
							if (guard <= 0) {
								return;
							}

							if (tileY < 104) {
								if (guard <= 0) {
									throw new IllegalStateException();
								}

								// The local player's first path tile must lie within radius + 1
								// tiles on both axes. A sound is queued only when ambientVolume is
								// non-zero and loops is above 0.
								int range = radius + 1;
								if (Collision.localPlayer.pathX[0] >= tileX - range) {
									if (guard <= 0) {
										throw new IllegalStateException();
									}

									if (Collision.localPlayer.pathX[0] <= tileX + range) {
										if (guard <= 0) {
											throw new IllegalStateException();
										}

										if (Collision.localPlayer.pathY[0] >= tileY - range && Collision.localPlayer.pathY[0] <= tileY + range) {
											if (guard <= 0) {
												throw new IllegalStateException();
											}

											if (client.ambientVolume * -1987487567 != 0) {
												if (guard <= 0) {
													throw new IllegalStateException();
												}

												if (loops > 0) {
													if (guard <= 0) {
														return;
													}

													// At most 50 queued sounds
													if (1381441393 * client.soundCount < 50) {
														client.soundIds[1381441393 * client.soundCount] = soundId;
														client.soundLoops[1381441393 * client.soundCount] = loops;
														client.soundDelays[1381441393 * client.soundCount] = delay;
														client.soundEffects[1381441393 * client.soundCount] = null;
														// Packs the location as X in bits 16 and up, Y in
														// bits 8–15 and the radius in the low byte. For
														// example, tile (50, 60) with radius 3 gives
														// 3292163.
														client.soundLocations[client.soundCount * 1381441393] = radius + (tileY << 8) + (tileX << 16);
														client.soundCount -= 1180450415;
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

			// Opcode 115 attaches an object model to a player for a span of cycles. It reads the
			// three bounds offsets, the player index, the type byte, the object id, the position
			// and the delays in this fixed wire order.
			if (115 == 1739603457 * client.packetOpcode) {
				byte minYOffset = client.inBuffer.readByteNegated(-1933267495);
				byte maxXOffset = client.inBuffer.readByte(292031881);
				int playerIndex = client.inBuffer.readUnsignedShort(1260458269);
				packed = client.inBuffer.readNegByte(514255464);
				int objectType = packed >> 2;
				int orientation = packed & 3;
				int layer = client.objectLayers[objectType];
				byte minXOffset = client.inBuffer.readByte128Minus(-1498872692);
				int objectId = client.inBuffer.readUnsignedShortA(-633068982);
				packed = client.inBuffer.readUnsignedByte(880064835);
				tileX = (packed >> 4 & 7) + PacketZoneX.sequence * -1346906093;
				int tileY = PacketZoneY.tickCount * 1559950087 + (packed & 7);
				int startDelay = client.inBuffer.readUnsignedShort(385667765);
				int endDelay = client.inBuffer.readUnsignedShort(1959454218);
				byte maxYOffset = client.inBuffer.readByte128Minus(829980790);
				AnimLoader player;
				// The local player is taken from Collision.localPlayer, and every other index goes
				// to client.players. A null entry ends the packet with no effect.
				if (client.localPlayerIndex * 1323126647 == playerIndex) {
					if (guard <= 0) {
						throw new IllegalStateException();
					}

					player = Collision.localPlayer;
				} else {
					player = client.players[playerIndex];
				}

				if (player != null) {
					if (guard <= 0) {
						throw new IllegalStateException();
					}

					LocationDefinition definition = LocDefinitionLoader.load(objectId, (byte) -1);
					int width;
					int length;
					// Orientations 1 and 3 turn the footprint a quarter, so the definition's X and
					// Y sizes swap.
					if (1 != orientation) {
						if (guard <= 0) {
							throw new IllegalStateException();
						}

						if (orientation != 3) {
							width = -1351772359 * definition.resizeX;
							length = 1534682799 * definition.resizeY;
						} else {
							if (guard <= 0) {
								throw new IllegalStateException();
							}

							width = 1534682799 * definition.resizeY;
							length = definition.resizeX * -1351772359;
						}
					} else {
						width = 1534682799 * definition.resizeY;
						length = definition.resizeX * -1351772359;
					}

					// x0 and x1 are the middle columns of the footprint, which are equal for even
					// widths. For example, width 3 at tileX 10 gives 11 and 12. The rows y0 and y1
					// work the same way.
					int x0 = tileX + (width >> 1);
					int x1 = (1 + width >> 1) + tileX;
					int y0 = (length >> 1) + tileY;
					int y1 = tileY + (length + 1 >> 1);
					int[][] heights = MapRegionLoader.tileHeights[1014567787 * MapRegionLoader.plane];
					// Average of the four corner heights
					int averageHeight = heights[x1][y1] + (heights[x1][y0] + heights[x0][y0] + heights[x0][y1]) >> 2;
					// (tileX << 7) + (width << 6) is the footprint centre in scene units. The Y
					// argument is built the same way.
					Model2 model = definition.getLitModel(objectType, orientation, heights, (tileX << 7) + (width << 6), averageHeight,
							(tileY << 7) + (length << 6), -2124283669);
					if (model != null) {
						if (guard <= 0) {
							throw new IllegalStateException();
						}

						// Spawns an id -1 object of type 0 on the tile, using startDelay + 1 and
						// endDelay + 1.
						ObjectSpawner.spawnObject(MapRegionLoader.plane * 1014567787, tileX, tileY, layer, -1, 0, 0, startDelay + 1, 1 + endDelay, 1272378089);
						player.modelStartCycle = (client.cycle * 172510427 + startDelay) * -1886982139;
						player.modelEndCycle = (endDelay + 172510427 * client.cycle) * -499371951;
						player.attachedModel = model;
						player.modelX = 903947968 * width + 1807895936 * tileX;
						player.modelY = 1354436160 * length + tileY * -1586094976;
						player.modelHeight = -775269925 * averageHeight;
						// Swaps the offsets so each minimum is not greater than its maximum before
						// the bounds are stored.
						if (minXOffset > maxXOffset) {
							if (guard <= 0) {
								return;
							}

							byte swap = minXOffset;
							minXOffset = maxXOffset;
							maxXOffset = swap;
						}

						if (minYOffset > maxYOffset) {
							if (guard <= 0) {
								throw new IllegalStateException();
							}

							byte swap = minYOffset;
							minYOffset = maxYOffset;
							maxYOffset = swap;
						}

						player.boundsMinX = (tileX + minXOffset) * -1463220885;
						player.boundsMaxX = (tileX + maxXOffset) * -839790521;
						player.boundsMinY = -1625102473 * (tileY + minYOffset);
						player.boundsMaxY = (maxYOffset + tileY) * -1852610077;
					}
				}
			}

			// Opcode 146 attaches an animation to an object that is already in the scene. It
			// accepts tiles only up to 102, one less than the other packets.
			if (146 == client.packetOpcode * 1739603457) {
				int animationId = client.inBuffer.readUnsignedShort(-557853050);
				packed = client.inBuffer.readNegByte(1359875789);
				tileX = (packed >> 4 & 7) + -1346906093 * PacketZoneX.sequence;
				int tileY = (packed & 7) + PacketZoneY.tickCount * 1559950087;
				packed = client.inBuffer.readUnsignedByte(225498651);
				int objectType = packed >> 2;
				int orientation = packed & 3;
				int layer = client.objectLayers[objectType];
				if (tileX >= 0 && tileY >= 0) {
					if (guard <= 0) {
						return;
					}

					if (tileX < 103) {
						if (guard <= 0) {
							throw new IllegalStateException();
						}

						if (tileY < 103) {
							if (layer == 0) {
								if (guard <= 0) {
									throw new IllegalStateException();
								}

								MapSection wall = SceneHelper2.tileCache.getWall(MapRegionLoader.plane * 1014567787, tileX, tileY);
								if (wall != null) {
									// Takes bits 14 and up of the wall's field, masked to 15 bits,
									// as the tag for each new scene object.
									int tag = wall.sequence * -1812935073 >> 14 & 32767;
									// Type 2 adds two animated pieces: one with orientation 4 + o
									// on next, and one with (o + 1) & 3 on prev. Other wall types
									// add one piece.
									if (2 == objectType) {
										if (guard <= 0) {
											return;
										}

										wall.next = new SceneObject2(tag, 2, 4 + orientation, MapRegionLoader.plane * 1014567787, tileX, tileY, animationId, false, wall.next);
										wall.prev = new SceneObject2(tag, 2, orientation + 1 & 3, 1014567787 * MapRegionLoader.plane, tileX, tileY, animationId, false,
												wall.prev);
									} else {
										wall.next = new SceneObject2(tag, objectType, orientation, MapRegionLoader.plane * 1014567787, tileX, tileY, animationId, false, wall.next);
									}
								}
							}

							wallDecoration: if (layer == 1) {
								WallDecoration decoration = SceneHelper2.tileCache.getWallDecoration(1014567787 * MapRegionLoader.plane, tileX, tileY);
								if (null != decoration) {
									if (guard <= 0) {
										return;
									}

									int tag = decoration.tag * -573035545 >> 14 & 32767;
									// Types 4 and 5 fall through to the single decorA assignment
									// below. Type 6 uses 4 + o, and type 7 uses 4 + ((o + 2) & 3).
									// Type 8 sets both decorA and decorB.
									if (4 != objectType) {
										if (guard <= 0) {
											return;
										}

										if (objectType != 5) {
											if (6 == objectType) {
												if (guard <= 0) {
													return;
												}

												decoration.decorA = new SceneObject2(tag, 4, orientation + 4, MapRegionLoader.plane * 1014567787, tileX, tileY, animationId, false,
														decoration.decorA);
											} else if (7 == objectType) {
												if (guard <= 0) {
													throw new IllegalStateException();
												}

												decoration.decorA = new SceneObject2(tag, 4, 4 + (orientation + 2 & 3), 1014567787 * MapRegionLoader.plane, tileX, tileY,
														animationId, false, decoration.decorA);
											} else if (8 == objectType) {
												if (guard <= 0) {
													throw new IllegalStateException();
												}

												decoration.decorA = new SceneObject2(tag, 4, 4 + orientation, MapRegionLoader.plane * 1014567787, tileX, tileY, animationId, false,
														decoration.decorA);
												decoration.decorB = new SceneObject2(tag, 4, 4 + (orientation + 2 & 3), MapRegionLoader.plane * 1014567787, tileX, tileY,
														animationId, false, decoration.decorB);
											}
											// Leaving the labelled block skips the type 4/5
											// assignment, so any other type adds nothing.
											break wallDecoration;
										}

										if (guard <= 0) {
											throw new IllegalStateException();
										}
									}

									decoration.decorA = new SceneObject2(tag, 4, orientation, MapRegionLoader.plane * 1014567787, tileX, tileY, animationId, false, decoration.decorA);
								}
							}

							if (layer == 2) {
								if (guard <= 0) {
									return;
								}

								ScriptRunner gameObject = SceneHelper2.tileCache.getGameObject(1014567787 * MapRegionLoader.plane, tileX, tileY);
								// Type 11 is handled as type 10 for the animated piece.
								if (11 == objectType) {
									if (guard <= 0) {
										throw new IllegalStateException();
									}

									objectType = 10;
								}

								if (gameObject != null) {
									if (guard <= 0) {
										throw new IllegalStateException();
									}

									gameObject.parent = new SceneObject2(gameObject.weight * -5492195 >> 14 & 32767, objectType, orientation, 1014567787 * MapRegionLoader.plane, tileX,
											tileY, animationId, false, gameObject.parent);
								}
							}

							if (3 == layer) {
								if (guard <= 0) {
									throw new IllegalStateException();
								}

								SceneObject groundDecoration = SceneHelper2.tileCache.getGroundDecoration(1014567787 * MapRegionLoader.plane, tileX, tileY);
								if (groundDecoration != null) {
									if (guard <= 0) {
										throw new IllegalStateException();
									}

									// Ground decorations always use type 22, with the tag taken
									// from their own field.
									groundDecoration.linkedEntity = new SceneObject2(763865297 * groundDecoration.objectRotation >> 14 & 32767, 22, orientation,
											1014567787 * MapRegionLoader.plane, tileX, tileY, animationId, false, groundDecoration.linkedEntity);
								}
							}
						}
					}
				}

			}
		}
	}

	/**
	 * Returns null when the named file cannot be unpacked. On success it builds one sprite per
	 * entry of the shared unpack arrays, which must be read before SpriteBuffers.reset runs. A
	 * guard at or below the threshold throws.
	 */
	public static Sprite2[] loadSprites(ArchiveIndex archive, String groupName, String fileName, int guard) {
		int groupId = archive.getGroupId(groupName, 880985863);
		Sprite2[] result;
		if (!EntityRenderer2.unpackArchive(archive, groupId, archive.getFileId(groupId, fileName, (short) -2052), -1264115627)) {
			result = null;
		} else {
			Sprite2[] sprites = new Sprite2[SpriteMetrics.spriteCount * 1251470759];

			for (int index = 0; index < 1251470759 * SpriteMetrics.spriteCount; ++index) {
				if (guard <= 760068073) {
					throw new IllegalStateException();
				}

				Sprite2 sprite = sprites[index] = new Sprite2();
				sprite.maxWidth = ClientUtils.cacheVersion * 1175644279;
				sprite.maxHeight = ClientUtils.retryCount * -1627124423;
				sprite.offsetX = MapRegionLoader.tileSettings[index];
				sprite.offsetY = ClientUtils.indexBuffer[index];
				sprite.width = Widget.spriteWidths[index];
				sprite.height = LoadState.spriteHeights[index];
				int pixelCount = sprite.height * sprite.width;
				byte[] palettedPixels = MixerThread.buffers[index];
				sprite.pixels = new int[pixelCount];

				// Map palette indices to colours
				for (int pixel = 0; pixel < pixelCount; ++pixel) {
					// Each byte, read unsigned, indexes the shared colour table.
					sprite.pixels[pixel] = IdComparator.cachedIds[palettedPixels[pixel] & 255];
				}
			}

			SpriteBuffers.reset((byte) 39);
			result = sprites;
		}

		return result;
	}

	/**
	 * A cache hit is returned directly. On a miss, group 13 is read and the definition is decoded
	 * if data exists. The definition is cached even when there is no data, so later calls get the
	 * same undecoded default. A guard equal to the constant throws.
	 */
	public static ObjectDefinition getSequence(int id, int guard) {
		ObjectDefinition def = (ObjectDefinition) ObjectDefinition.frameCache.get(id);
		if (def != null) {
			if (guard == 902639591) {
				throw new IllegalStateException();
			} else {
				return def;
			}
		} else {
			byte[] data = ObjectDefinition.indexArchive.getFileBytes(13, id, 1100699056);
			def = new ObjectDefinition();
			def.cacheKey = id * -1090919001;
			if (data != null) {
				if (guard == 902639591) {
					throw new IllegalStateException();
				}

				def.decodeAll(new PacketBuffer(data), -408824589);
			}

			ObjectDefinition.frameCache.put(def, id);
			return def;
		}
	}

	/**
	 * Returns false when the group has no data. Otherwise it passes the bytes to
	 * ModelDefinition.decodeSprites and returns true.
	 */
	static boolean loadArchive(ArchiveIndex archive, int groupId, int guard) {
		byte[] data = archive.getGroupData(groupId, (byte) 81);
		if (null == data) {
			if (guard == -2092486032) {
				throw new IllegalStateException();
			}

			return false;
		} else {
			ModelDefinition.decodeSprites(data, (byte) -52);
			return true;
		}
	}

	/**
	 * Delegates to ByteCodec2.crc32 over bytes from index 0 up to length. guard is not read.
	 */
	public static int checksum(byte[] bytes, int length, int guard) {
		return ByteCodec2.crc32(bytes, 0, length, -985642608);
	}

	/**
	 * When the group is not loaded, it marks bounds slot absY as pending, or all 100 slots when
	 * absY is -1, and draws nothing. Otherwise it draws the group's entries.
	 */
	static final void updateInterface(int scriprId, int alignV, int dir, int align1, int align2, int clipBox, int absX, int absY, int guard) {
		if (!GameUtils.loadFileGroup(scriprId, -1527725474)) {
			if (guard >= 1076380503) {
				throw new IllegalStateException();
			}

			if (absY != -1) {
				client.boundsPending[absY] = true;
			} else {
				for (int index = 0; index < 100; ++index) {
					client.boundsPending[index] = true;
				}
			}
		} else {
			// Clears fyTable before drawing, so only a table set during this draw triggers the
			// second pass. That pass draws at the stored origin, and the table is cleared again
			// afterwards.
			DrawState.fyTable = null;
			EntityRenderer2.drawEntities(LocDefinition2.cacheGrid[scriprId], -1, alignV, dir, align1, align2, clipBox, absX, absY, -1763238756);
			if (null != DrawState.fyTable) {
				if (guard >= 1076380503) {
					throw new IllegalStateException();
				}

				EntityRenderer2.drawEntities(DrawState.fyTable, -1412584499, alignV, dir, align1, align2, -1526767787 * DrawOriginX.originX,
						DrawOriginY.originY * 516722579, absY, -1842661914);
				DrawState.fyTable = null;
			}

		}
	}

	/**
	 * Sizes the menu to its widest line, including the title, and centres it on x. It then pulls
	 * the menu back on screen and stores the position and size in shared fields.
	 */
	static final void layoutMenu(int x, int y, int guard) {
		ClippedSprite font = TextRenderer.font;
		int width = font.stringWidth(Strings.menuTitle);

		for (int index = 0; index < -2093403587 * client.menuOptionCount; ++index) {
			if (guard != -2105693709) {
				throw new IllegalStateException();
			}

			ClippedSprite optionFont = TextRenderer.font;
			String option;
			if (client.menuTargets[index].length() > 0) {
				if (guard != -2105693709) {
					return;
				}

				// A non-empty target is joined to the action with the separator string, so it
				// counts toward the width.
				option = client.menuActions[index] + Strings.menuTargetSeparator + client.menuTargets[index];
			} else {
				option = client.menuActions[index];
			}

			int optionWidth = optionFont.stringWidth(option);
			if (optionWidth > width) {
				if (guard != -2105693709) {
					throw new IllegalStateException();
				}

				width = optionWidth;
			}
		}

		width += 8;
		int height = 22 + -1336282733 * client.menuOptionCount;
		int left = x - width / 2;
		// Keep the menu inside the screen
		if (left + width > FriendsList.friendFlag * -704084491) {
			if (guard != -2105693709) {
				throw new IllegalStateException();
			}

			left = FriendsList.friendFlag * -704084491 - width;
		}

		if (left < 0) {
			if (guard != -2105693709) {
				throw new IllegalStateException();
			}

			left = 0;
		}

		// Shifts the menu up the same way when it would run past the bottom. The top edge at 0
		// wins when the menu is too tall.
		int top = y;
		if (height + y > 1387587653 * EntityRenderer2.instanceCounter) {
			if (guard != -2105693709) {
				throw new IllegalStateException();
			}

			top = EntityRenderer2.instanceCounter * 1387587653 - height;
		}

		if (top < 0) {
			if (guard != -2105693709) {
				return;
			}

			top = 0;
		}

		client.menuOpen = true;
		ObjectTypeTable.originX = left * 1902582603;
		ClientUtil.highlightLevel = top * 2025403905;
		SoundMixer.spare = width * -362916533;
		MenuSize.menuHeight = -1524403902 + client.menuOptionCount * -206726855;
	}

	/**
	 * Spreads each input sample over 14 consecutive output slots, weighted by the kernel row for
	 * the current phase. It then rounds and clamps the sums into a new byte array. The output is
	 * 14 longer than the scaled length to hold the taps that spill past the last step. A guard at
	 * or above the threshold throws.
	 */
	byte[] resample(byte[] samples, int guard) {
		if (null != this.kernel) {
			if (guard >= 878741332) {
				throw new IllegalStateException();
			}

			int outputLength = (int) ((long) samples.length * (long) (this.outRate * -22791231) / (long) (this.inRate * 1368626269)) + 14;
			int[] accumulator = new int[outputLength];
			int outputIndex = 0;
			int phase = 0;

			for (int index = 0; index < samples.length; ++index) {
				if (guard >= 878741332) {
					throw new IllegalStateException();
				}

				byte sample = samples[index];
				int[] taps = this.kernel[phase];

				for (int tap = 0; tap < 14; ++tap) {
					if (guard >= 878741332) {
						throw new IllegalStateException();
					}

					accumulator[tap + outputIndex] += taps[tap] * sample;
				}

				// phase accumulates the output rate. step is the number of whole output positions
				// it passes, and the remainder stays below the input rate read here. For example,
				// with rates read as 2 in and 1 out, phase goes 0, 1, 0, 1 while outputIndex
				// advances every second sample.
				int next = phase + -22791231 * this.outRate;
				int step = next / (1368626269 * this.inRate);
				outputIndex += step;
				phase = next - this.inRate * 1368626269 * step;
			}

			samples = new byte[outputLength];

			// Round from 16.16 fixed point and clamp to a signed byte
			for (int index = 0; index < outputLength; ++index) {
				if (guard >= 878741332) {
					throw new IllegalStateException();
				}

				// Adding 32768 before the shift rounds to nearest. For example, 98304, which is
				// 1.5, becomes 2.
				int value = accumulator[index] + 32768 >> 16;
				if (value < -128) {
					if (guard >= 878741332) {
						throw new IllegalStateException();
					}

					samples[index] = -128;
				} else if (value > 127) {
					if (guard >= 878741332) {
						throw new IllegalStateException();
					}

					samples[index] = 127;
				} else {
					samples[index] = (byte) value;
				}
			}
		}

		// When the table is null this is the caller's own array, unchanged.
		return samples;
	}
}
