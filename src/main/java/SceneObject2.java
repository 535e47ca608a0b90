/**
 * A tile-placed scene object with an id, rotation, shape and plane that can carry an animation
 * sequence, plus static helpers for floor definitions, tile path search, menu entries and tile
 * updates. The constructor attaches the sequence and its start frame; getModel then advances the
 * frame from elapsed client cycles and builds a model from the location definition, placed at the
 * footprint centre and averaged corner height. Integer fields are stored multiplied by a constant
 * and read back through another, so each write must use the form its reader expects. findPath,
 * removeStaleEntries and handleTileAction work on shared static state in RenderState, client,
 * SceneHelper2 and MapRegionLoader rather than on an instance.
 */
public class SceneObject2 extends Renderable {

	protected static String label;
	static int cachedValue;
	int objectId;
	int rotation;
	int shape;
	int plane;
	int tileX;
	int tileY;
	/**
	 * Animation sequence from AnimationLoader; stays null when no animation id is given, and
	 * getModel sets it to null when looping leaves the frame index out of range.
	 */
	CacheDefinition path;
	/**
	 * Current frame index into path.packedRefs and path.indexes.
	 */
	int pathIndex;
	/**
	 * Client cycle at which the current frame began; getModel takes elapsed time from it and
	 * rebases it after each advance.
	 */
	int startTick;

	/**
	 * Serves FloorDefinition.cache first; on a miss it reads file id of group 15 from the archive.
	 * A missing file still yields an undecoded default definition, which is cached too, so later
	 * calls for that id never return to the archive.
	 */
	public static FloorDefinition loadDefinition(int id, byte dummy) {
		FloorDefinition type = (FloorDefinition) FloorDefinition.cache.get(id);

		if (type != null) {
			if (dummy >= 8) {
				throw new IllegalStateException();
			}

			return type;
		} else {
			byte[] data = FloorDefinition.archive.getFileBytes(15, id, 925534264);
			FloorDefinition created = new FloorDefinition();

			if (data != null) {
				if (dummy >= 8) {
					throw new IllegalStateException();
				}

				created.decode(new PacketBuffer(data), 812324910);
			}

			FloorDefinition.cache.put(created, id);
			return created;
		}
	}

	SceneObject2(int id, int rotation, int shape, int plane, int tileX, int tileY, int animationId, boolean delayed, Renderable object) {
		this.objectId = id * 1447398963;
		this.rotation = rotation * -638894939;
		this.shape = shape * 1280126035;
		this.plane = plane * -1116610927;
		this.tileX = tileX * 1706840939;
		this.tileY = tileY * 950686837;

		// An animation id of -1 leaves the object static with path null.
		if (animationId != -1) {
			this.path = AnimationLoader.get(animationId, -1083777137);
			this.pathIndex = 0;
			this.startTick = client.cycle * -548419523 - 1412251335;

			// When the replaced object ran the same sequence and brightness reads as zero, its
			// frame and start tick are copied, so the animation carries on instead of restarting.
			if (this.path.brightness * -2116046671 == 0 && object != null && object instanceof SceneObject2) {
				SceneObject2 other = (SceneObject2) object;

				if (other.path == this.path) {
					this.pathIndex = other.pathIndex * 1;
					this.startTick = other.startTick * 1;
					return;
				}
			}

			// Delayed objects start at a random frame, and the start tick is pushed back by a
			// random part of that frame's length. Math.random() is below 1, so the index stays
			// below packedRefs.length.
			if (delayed && -1 != -919940029 * this.path.baseRotation) {
				this.pathIndex = (int) (Math.random() * (double) this.path.packedRefs.length) * 1163457051;
				this.startTick -= (int) (Math.random() * (double) this.path.indexes[1515362323 * this.pathIndex]) * 1412251335;
			}
		}
	}

	/**
	 * Advances the animation to the current cycle, then resolves the location definition and asks
	 * it for a lit, animated model. It returns null when the morph lookup gives no definition.
	 */
	@Override
	final protected Model2 getModel(int dummy) {
		if (this.path != null) {
			int cycle = client.cycle * 172510427 - 1341006583 * this.startTick;

			// When the sequence's baseRotation reads as positive, the gap is capped at 100 cycles,
			// which limits how far the loop below runs after a long pause.
			if (cycle > 100) {
				if (dummy != -1173590764) {
					throw new IllegalStateException();
				}

				if (-919940029 * this.path.baseRotation > 0) {
					if (dummy != -1173590764) {
						throw new IllegalStateException();
					}

					cycle = 100;
				}
			}

			// Each pass spends the current frame's length from indexes and moves to the next
			// frame. With lengths 5, 5, 5 and 12 cycles from frame 0, it goes 12 to 7 at frame 1,
			// then 2 at frame 2, and stops there.
			while (cycle > this.path.indexes[1515362323 * this.pathIndex]) {
				if (dummy != -1173590764) {
					throw new IllegalStateException();
				}

				cycle -= this.path.indexes[1515362323 * this.pathIndex];
				this.pathIndex += 1163457051;

				// Past the last frame, the index steps back by the sequence's loop offset. If that
				// still falls outside the frame array, the animation is dropped and the loop
				// exits.
				if (this.pathIndex * 1515362323 >= this.path.packedRefs.length) {
					if (dummy != -1173590764) {
						throw new IllegalStateException();
					}

					this.pathIndex -= this.path.baseRotation * -1171015407;

					if (this.pathIndex * 1515362323 < 0 || dummy != -1173590764 || this.pathIndex * 1515362323 >= this.path.packedRefs.length) {
						this.path = null;
						break;
					}
				}
			}

			// Rebases the start tick, so that the leftover cycles count as time already spent in
			// the current frame.
			this.startTick = (client.cycle * 172510427 - cycle) * 1412251335;
		}

		LocationDefinition type = LocDefinitionLoader.load(952114427 * this.objectId, (byte) -1);

		// A location with morph ids is swapped for the variant chosen by getMorphLocType, which
		// may be null.
		if (null != type.morphIds) {
			if (dummy != -1173590764) {
				throw new IllegalStateException();
			}

			type = type.getMorphLocType(-1773984551);
		}

		if (type == null) {
			if (dummy != -1173590764) {
				throw new IllegalStateException();
			} else {
				return null;
			}
		} else {
			int width;
			int length;

			// Shapes 1 and 3 swap resizeX and resizeY, so the footprint follows the object's turn.
			if (this.shape * 1812854747 != 1) {
				if (dummy != -1173590764) {
					throw new IllegalStateException();
				}

				if (this.shape * 1812854747 != 3) {
					width = type.resizeX * -1351772359;
					length = 1534682799 * type.resizeY;
				} else {
					width = type.resizeY * 1534682799;
					length = -1351772359 * type.resizeX;
				}
			} else {
				width = 1534682799 * type.resizeY;
				length = type.resizeX * -1351772359;
			}

			// Picks the corner columns and rows for height sampling: floor and ceiling of half the
			// size past the tile. For width 1 at tileX 10, startX is 10 and endX is 11, the tile's
			// two edges.
			int startX = (width >> 1) + this.tileX * -711442109;
			int endX = (width + 1 >> 1) + this.tileX * -711442109;
			int startY = tileY * -1723737123 + (length >> 1);
			int endY = (length + 1 >> 1) + tileY * -1723737123;
			int[][] heights = MapRegionLoader.tileHeights[plane * 269853297];
			// Average of the four corner heights
			int averageHeight = heights[startX][endY] + heights[startX][startY] + heights[endX][startY] + heights[endX][endY] >> 2;
			// Scene coordinates use 128 units per tile, plus half the footprint. Tile 10 with
			// width 2 gives 1280 + 128 = 1408, the centre of the two tiles.
			int sceneX = (this.tileX * -711442109 << 7) + (width << 6);
			int sceneY = (this.tileY * -1723737123 << 7) + (length << 6);
			return type.getLitModelAnimated(733629229 * this.rotation, this.shape * 1812854747, heights, sceneX, averageHeight, sceneY, this.path, 1515362323 * this.pathIndex, 1863637627);
		}
	}

	// Breadth-first search over a 128x128 grid centred on the start tile
	static final boolean findPath(int topLeftTileX, int topLeftTileY, Base37Codec targetCodec, MinimapMarkers map, byte dummy) {
		int localX = topLeftTileX;
		int localY = topLeftTileY;
		// The start tile maps to index 64,64 of the search arrays; differenceX and differenceY
		// turn map-local coordinates into those indices.
		int mapX = 64;
		int mapY = 64;
		int differenceX = topLeftTileX - mapX;
		int differenceY = topLeftTileY - mapY;
		// shadowMap marks visited cells with the direction they were reached from (99 for the
		// start). heightMap holds the step count from the start.
		RenderState.shadowMap[mapX][mapY] = 99;
		RenderState.heightMap[mapX][mapY] = 0;
		// sinTable and cosTable form a ring queue of x and y coordinates. head and tail wrap with
		// the 4095 mask, so up to 4096 entries fit.
		int tail = 0;
		int head = 0;
		RenderState.sinTable[tail] = localX;
		RenderState.cosTable[tail++] = localY;
		int[][] flags = map.flags;

		while (head != tail) {
			localX = RenderState.sinTable[head];
			localY = RenderState.cosTable[head];
			head = head + 1 & 4095;
			int worldLocalX = localX - differenceX;
			int worldLocalY = localY - differenceY;
			// Subtracting the map offset gives the index into the collision flags.
			int worldMapX = localX - 1968803523 * map.offsetX;
			int worldMapY = localY - 2040714793 * map.offsetY;

			// targetCodec.process decides whether this tile ends the search; the reached tile is
			// stored in ModelCache.lastIndex and RenderState.counter before returning true.
			if (targetCodec.process(2, localX, localY, map, (byte) 1)) {
				ModelCache.lastIndex = localX * -1940554353;
				RenderState.counter = -355794975 * localY;
				return true;
			}

			int distance = 1 + RenderState.heightMap[worldLocalX][worldLocalY];

			// Each neighbour is queued only when it is inside the search grid, not yet visited,
			// and the masked collision flags are clear. East and north moves test flags two tiles
			// ahead, covering a two-tile-wide footprint, which is also why the upper bound is 126.
			if (worldLocalX > 0) {
				if (dummy >= 0) {
					throw new IllegalStateException();
				}

				if (0 == RenderState.shadowMap[worldLocalX - 1][worldLocalY] && 0 == (flags[worldMapX - 1][worldMapY] & 19136782) && 0 == (flags[worldMapX - 1][1 + worldMapY] & 19136824)) {
					RenderState.sinTable[tail] = localX - 1;
					RenderState.cosTable[tail] = localY;
					tail = tail + 1 & 4095;
					RenderState.shadowMap[worldLocalX - 1][worldLocalY] = 2;
					RenderState.heightMap[worldLocalX - 1][worldLocalY] = distance;
				}
			}

			if (worldLocalX < 126) {
				if (dummy >= 0) {
					throw new IllegalStateException();
				}

				if (RenderState.shadowMap[1 + worldLocalX][worldLocalY] == 0 && (flags[2 + worldMapX][worldMapY] & 19136899) == 0 && (flags[worldMapX + 2][1 + worldMapY] & 19136992) == 0) {
					RenderState.sinTable[tail] = 1 + localX;
					RenderState.cosTable[tail] = localY;
					tail = 1 + tail & 4095;
					RenderState.shadowMap[worldLocalX + 1][worldLocalY] = 8;
					RenderState.heightMap[1 + worldLocalX][worldLocalY] = distance;
				}
			}

			if (worldLocalY > 0) {
				if (dummy >= 0) {
					throw new IllegalStateException();
				}

				if (0 == RenderState.shadowMap[worldLocalX][worldLocalY - 1] && 0 == (flags[worldMapX][worldMapY - 1] & 19136782) && 0 == (flags[worldMapX + 1][worldMapY - 1] & 19136899)) {
					RenderState.sinTable[tail] = localX;
					RenderState.cosTable[tail] = localY - 1;
					tail = tail + 1 & 4095;
					RenderState.shadowMap[worldLocalX][worldLocalY - 1] = 1;
					RenderState.heightMap[worldLocalX][worldLocalY - 1] = distance;
				}
			}

			if (worldLocalY < 126) {
				if (dummy >= 0) {
					throw new IllegalStateException();
				}

				if (RenderState.shadowMap[worldLocalX][1 + worldLocalY] == 0 && 0 == (flags[worldMapX][2 + worldMapY] & 19136824) && (flags[1 + worldMapX][worldMapY + 2] & 19136992) == 0) {
					RenderState.sinTable[tail] = localX;
					RenderState.cosTable[tail] = 1 + localY;
					tail = 1 + tail & 4095;
					RenderState.shadowMap[worldLocalX][worldLocalY + 1] = 4;
					RenderState.heightMap[worldLocalX][worldLocalY + 1] = distance;
				}
			}

			// Diagonal moves test three flag cells. Their direction codes are the OR of the two
			// straight ones: 3 = 1|2, 9 = 1|8, 6 = 2|4, 12 = 4|8.
			if (worldLocalX > 0) {
				if (dummy >= 0) {
					throw new IllegalStateException();
				}

				if (worldLocalY > 0 && RenderState.shadowMap[worldLocalX - 1][worldLocalY - 1] == 0 && 0 == (flags[worldMapX - 1][worldMapY] & 19136830) && (flags[worldMapX - 1][worldMapY - 1] & 19136782) == 0 && (flags[worldMapX][worldMapY - 1] & 19136911) == 0) {
					RenderState.sinTable[tail] = localX - 1;
					RenderState.cosTable[tail] = localY - 1;
					tail = 1 + tail & 4095;
					RenderState.shadowMap[worldLocalX - 1][worldLocalY - 1] = 3;
					RenderState.heightMap[worldLocalX - 1][worldLocalY - 1] = distance;
				}
			}

			if (worldLocalX < 126 && worldLocalY > 0) {
				if (dummy >= 0) {
					throw new IllegalStateException();
				}

				if (RenderState.shadowMap[1 + worldLocalX][worldLocalY - 1] == 0 && (flags[worldMapX + 1][worldMapY - 1] & 19136911) == 0 && (flags[worldMapX + 2][worldMapY - 1] & 19136899) == 0 && (flags[worldMapX + 2][worldMapY] & 19136995) == 0) {
					RenderState.sinTable[tail] = localX + 1;
					RenderState.cosTable[tail] = localY - 1;
					tail = tail + 1 & 4095;
					RenderState.shadowMap[worldLocalX + 1][worldLocalY - 1] = 9;
					RenderState.heightMap[1 + worldLocalX][worldLocalY - 1] = distance;
				}
			}

			if (worldLocalX > 0) {
				if (dummy >= 0) {
					throw new IllegalStateException();
				}

				if (worldLocalY < 126 && RenderState.shadowMap[worldLocalX - 1][worldLocalY + 1] == 0 && (flags[worldMapX - 1][1 + worldMapY] & 19136830) == 0 && (flags[worldMapX - 1][worldMapY + 2] & 19136824) == 0 && (flags[worldMapX][worldMapY + 2] & 19137016) == 0) {
					RenderState.sinTable[tail] = localX - 1;
					RenderState.cosTable[tail] = localY + 1;
					tail = 1 + tail & 4095;
					RenderState.shadowMap[worldLocalX - 1][1 + worldLocalY] = 6;
					RenderState.heightMap[worldLocalX - 1][1 + worldLocalY] = distance;
				}
			}

			if (worldLocalX < 126 && worldLocalY < 126) {
				if (dummy >= 0) {
					throw new IllegalStateException();
				}

				if (RenderState.shadowMap[1 + worldLocalX][1 + worldLocalY] == 0 && (flags[worldMapX + 1][2 + worldMapY] & 19137016) == 0 && (flags[2 + worldMapX][2 + worldMapY] & 19136992) == 0 && (flags[2 + worldMapX][worldMapY + 1] & 19136995) == 0) {
					RenderState.sinTable[tail] = localX + 1;
					RenderState.cosTable[tail] = 1 + localY;
					tail = tail + 1 & 4095;
					RenderState.shadowMap[1 + worldLocalX][1 + worldLocalY] = 12;
					RenderState.heightMap[1 + worldLocalX][1 + worldLocalY] = distance;
				}
			}
		}

		// The queue emptied without reaching the target; the last tile taken from it is still
		// recorded, and false is returned.
		ModelCache.lastIndex = localX * -1940554353;
		RenderState.counter = localY * -355794975;
		return false;
	}

	/**
	 * Passing a dummy of -485481749 or more returns on the first pass, before any entry is
	 * removed.
	 */
	static void removeStaleEntries(int dummy) {
		for (int index = 0; index < client.menuOptionCount * -2093403587; ++index) {
			if (dummy >= -485481749) {
				return;
			}

			// An entry whose opcode passes isSpecialKey is removed by shifting every later entry
			// down one slot in all six parallel arrays. The last entry needs no shift, only the
			// smaller count.
			if (SceneHelper2.isSpecialKey(client.menuOpcodes[index], -2102968554)) {
				if (dummy >= -485481749) {
					throw new IllegalStateException();
				}

				if (index < -2093403587 * client.menuOptionCount - 1) {
					if (dummy >= -485481749) {
						throw new IllegalStateException();
					}

					for (int shift = index; shift < client.menuOptionCount * -2093403587 - 1; ++shift) {
						if (dummy >= -485481749) {
							throw new IllegalStateException();
						}

						client.menuActions[shift] = client.menuActions[1 + shift];
						client.menuTargets[shift] = client.menuTargets[1 + shift];
						client.menuOpcodes[shift] = client.menuOpcodes[shift + 1];
						client.menuIdentifiers[shift] = client.menuIdentifiers[shift + 1];
						client.menuArgumentsX[shift] = client.menuArgumentsX[shift + 1];
						client.menuArgumentsY[shift] = client.menuArgumentsY[shift + 1];
					}
				}

				client.menuOptionCount -= -1404209899;
				// The next entry now stands at this index.
				--index;
			}
		}
	}

	// Removes the object of the given layer at a tile, then places a new one if an id is given
	static final void handleTileAction(int plane, int layer, int x, int y, int newObjectId, int newOrientation, int newObjectType, byte dummy) {
		// Only tiles 1 to 102 on both axes are handled; anything else is ignored.
		if (x >= 1 && dummy < 35 && y >= 1) {
			if (dummy >= 35) {
				throw new IllegalStateException();
			}

			if (x <= 102) {
				if (dummy >= 35) {
					throw new IllegalStateException();
				}

				if (y <= 102) {
					if (dummy >= 35) {
						throw new IllegalStateException();
					}

					// In low detail only the plane equal to MapRegionLoader.plane is updated.
					if (client.lowDetail && (!client.lowDetail || plane != 1014567787 * MapRegionLoader.plane)) {
						if (dummy >= 35) {
							throw new IllegalStateException();
						}

						return;
					}

					int tag = 0;
					int previousType = -1;
					int previousRotation = 0;
					int config = 0;

					// Layer picks the tag source: 0 wall, 1 wall decoration, 2 game object, 3
					// floor decoration. A tag of 0 means nothing to remove.
					if (0 == layer) {
						if (dummy >= 35) {
							throw new IllegalStateException();
						}

						tag = SceneHelper2.tileCache.getWallTag(plane, x, y);
					}

					if (1 == layer) {
						if (dummy >= 35) {
							throw new IllegalStateException();
						}

						tag = SceneHelper2.tileCache.getWallDecorationTag(plane, x, y);
					}

					if (2 == layer) {
						if (dummy >= 35) {
							throw new IllegalStateException();
						}

						tag = SceneHelper2.tileCache.getGameObjectTag(plane, x, y);
					}

					if (3 == layer) {
						if (dummy >= 35) {
							throw new IllegalStateException();
						}

						tag = SceneHelper2.tileCache.getFloorDecorationTag(plane, x, y);
					}

					if (tag != 0) {
						if (dummy >= 35) {
							throw new IllegalStateException();
						}

						// The definition id comes from tag bits 14 to 28, the shape from config's
						// low five bits, the rotation from bits 6 and 7. Config 74 gives shape 10
						// and rotation 1.
						config = SceneHelper2.tileCache.getObjectConfig(plane, x, y, tag);
						int definitionId = tag >> 14 & 32767;
						int shapeType = config & 31;
						int rotation = config >> 6 & 3;

						if (layer == 0) {
							SceneHelper2.tileCache.removeWall(plane, x, y);
							LocationDefinition definition = LocDefinitionLoader.load(definitionId, (byte) -1);

							// Wall and game object collision is cleared only when the definition's
							// animationId reads as nonzero. For floor decorations it must equal 1.
							if (0 != definition.animationId * -1243443115) {
								if (dummy >= 35) {
									throw new IllegalStateException();
								}

								client.collisionMaps[plane].removeWall(x, y, shapeType, rotation, definition.collidable, 290867871);
							}
						}

						if (layer == 1) {
							if (dummy >= 35) {
								return;
							}

							SceneHelper2.tileCache.removeWallDecoration(plane, x, y);
						}

						if (2 == layer) {
							SceneHelper2.tileCache.removeGameObject(plane, x, y);
							LocationDefinition definition = LocDefinitionLoader.load(definitionId, (byte) -1);

							// If the definition's size added to x or y passes 103, the method
							// returns after the scene removal. No collision update follows and no
							// new object is placed.
							if (x + definition.resizeX * -1351772359 > 103 || dummy >= 35 || definition.resizeX * -1351772359 + y > 103 || dummy >= 35 || definition.resizeY * 1534682799 + x > 103) {
								return;
							}

							if (dummy >= 35) {
								throw new IllegalStateException();
							}

							if (y + 1534682799 * definition.resizeY > 103) {
								if (dummy >= 35) {
									return;
								}

								return;
							} else {
								if (0 != -1243443115 * definition.animationId) {
									if (dummy >= 35) {
										throw new IllegalStateException();
									}

									client.collisionMaps[plane].removeObject(x, y, definition.resizeX * -1351772359, 1534682799 * definition.resizeY, rotation, definition.collidable, -1646081010);
								}
							}
						}

						if (3 == layer) {
							if (dummy >= 35) {
								throw new IllegalStateException();
							}

							SceneHelper2.tileCache.removeFloorDecoration(plane, x, y);

							if (-1243443115 * LocDefinitionLoader.load(definitionId, (byte) -1).animationId == 1) {
								if (dummy >= 35) {
									throw new IllegalStateException();
								}

								client.collisionMaps[plane].removeFloorDecoration(x, y, (byte) 8);
							}
						}
					}

					if (newObjectId >= 0) {
						if (dummy >= 35) {
							throw new IllegalStateException();
						}

						int renderPlane = plane;

						// Below plane 3, a tile whose plane-1 flags have bit 2 set is drawn one
						// plane higher, while collision still uses the original plane.
						if (plane < 3) {
							if (dummy >= 35) {
								throw new IllegalStateException();
							}

							if ((MapRegionLoader.tileFlags[1][x][y] & 2) == 2) {
								if (dummy >= 35) {
									throw new IllegalStateException();
								}

								renderPlane = plane + 1;
							}
						}

						// drawLocation adds the new object to the scene and to this plane's
						// collision map.
						CalendarUtil.drawLocation(plane, renderPlane, x, y, newObjectId, newOrientation, newObjectType, SceneHelper2.tileCache, client.collisionMaps[plane], (byte) -67);
						return;
					}
				}
			}
		}
	}
}
