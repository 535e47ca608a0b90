/*
 * Places one map location into the scene. drawLocation loads the definition for an id and works
 * out the location's footprint, ground height, packed tag and config. It then picks a rasterizer
 * call by type: ground decoration, wall, wall decoration or game object. When the definition's
 * animationId value allows, it also records the placement in the markers. Each model comes from
 * getLitModel when the definition has no map scene id and no morph ids, and is otherwise a
 * SceneObject2 built from the same arguments. The class also holds static month and day name
 * tables and a GMT calendar, and it cannot be instantiated.
 */
import java.util.Calendar;
import java.util.TimeZone;

public class CalendarUtil {

	static ByteArray sceneCache;
	
	/**
	 * The first row holds English month abbreviations and the second German ones; both rows are
	 * indexed by month 0 to 11.
	 */
	final static String[][] monthNames = { { "Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec" }, { "Jan", "Feb", "M\u00E4r", "Apr", "Mai", "Jun", "Jul", "Aug", "Sep", "Okt", "Nov", "Dez" } };
	final static String[] dayNames = { "Sun", "Mon", "Tue", "Wed", "Thu", "Fri", "Sat" };
	/**
	 * The static block below runs after this initializer, in textual order, so the GMT instance is
	 * the one that remains.
	 */
	static Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("Europe/London"));
	static {
		calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
	}

	static int cameraX;
	static Sprite2[] models;
	static ArchiveIndex scene;
	static String text;
	
	/**
	 * Any attempt to construct this class throws, so it is used only through its statics.
	 */
	CalendarUtil() throws Throwable {
		throw new Error();
	}

	/**
	 * Adds the location with the given id, orientation and type at tile (x, y) to the rasterizer
	 * on plane, using heights from the given level. A dummy of 1 or more ends the call early, by
	 * return or IllegalStateException, at many of the branch points below.
	 */
	static final void drawLocation(int plane, int level, int x, int y, int id, int orientation, int type, Rasterizer2 rasterizer,
			MinimapMarkers markers, byte dummy) {
		LocationDefinition definition = LocDefinitionLoader.load(id, (byte) -1);
		int width;
		int length;
		// Width and length come from resizeX and resizeY, scaled by fixed multipliers, and are
		// swapped when orientation is 1 or 3 so the footprint follows the rotation.
		if (orientation != 1) {
			if (dummy >= 1)
				return;
			if (3 != orientation) {
				width = definition.resizeX * -1351772359;
				length = 1534682799 * definition.resizeY;
			} else {
				if (dummy >= 1)
					throw new IllegalStateException();
				width = 1534682799 * definition.resizeY;
				length = -1351772359 * definition.resizeX;
			}
		} else {
			width = 1534682799 * definition.resizeY;
			length = -1351772359 * definition.resizeX;
		}

		int minX;
		int maxX;
		// If the footprint stays within 104, the height samples span its middle: for width 3 and x
		// 10, minX is 11 and maxX is 12. Otherwise only the tile x and its neighbour x+1 are
		// sampled.
		if (width + x <= 104) {
			minX = (width >> 1) + x;
			maxX = (width + 1 >> 1) + x;
		} else {
			minX = x;
			maxX = x + 1;
		}

		int minY;
		int maxY;
		// Same rule as for x, applied to length and y; for length 1 and y 20, minY is 20 and maxY
		// is 21.
		if (length + y <= 104) {
			if (dummy >= 1)
				throw new IllegalStateException();
			minY = y + (length >> 1);
			maxY = (length + 1 >> 1) + y;
		} else {
			minY = y;
			maxY = 1 + y;
		}

		int[][] heights = MapRegionLoader.tileHeights[level];
		// average height of the corner tiles under the object
		int height = heights[maxX][maxY] + heights[minX][maxY] + heights[maxX][minY] + heights[minX][minY] >> 2;
		// One tile spans 128 units and width<<6 is half the footprint, so this is the footprint's
		// centre: x 10 and width 2 give 1280+128 = 1408.
		int centerX = x * 128 + (width << 6);
		int centerY = y * 128 + (length << 6);
		// Packs x into bits 0-6, y into bits 7-13 and the id from bit 14, with bit 30 set. For id
		// 5, x 3 and y 2 this gives 81920+3+256 = 82179 plus 2^30. Types 5, 6 and 8 read the id
		// back from a stored wall tag with >>14 & 32767.
		int tag = 1073741824 + ((id << 14) + x + (y << 7));
		if (0 == definition.animationRate * -2095309887) {
			if (dummy >= 1)
				throw new IllegalStateException();
			// Subtracting Integer.MIN_VALUE adds 2^31 with wraparound, which sets the sign bit and
			// makes the tag negative.
			tag -= Integer.MIN_VALUE;
		}

		// Config holds the type in the low six bits and the orientation from bit 6; for
		// orientation 2 and type 10 this gives 138. Bit 8 (256) is added below when mapFunction's
		// value is 1.
		int config = orientation << 6;
		config += type;
		if (1 == definition.mapFunction * -2045400913) {
			if (dummy >= 1)
				return;
			config += 256;
		}

		// Type 22 is a ground decoration, handled first so that it never reaches the type >= 12
		// branch.
		if (22 == type) {
			if (dummy >= 1)
				throw new IllegalStateException();

			Renderable model;
			createModel: {
				if (-1504215633 * definition.mapSceneId == -1) {
					if (dummy >= 1)
						throw new IllegalStateException();
					if (definition.morphIds == null) {
						if (dummy >= 1)
							throw new IllegalStateException();
						model = definition.getLitModel(22, orientation, heights, centerX, height, centerY, -1506128326);
						break createModel;
					}
				}
				model = new SceneObject2(id, 22, orientation, level, x, y, definition.mapSceneId * -1504215633, true, null);
			}

			rasterizer.addGroundDecoration(plane, x, y, height, model, tag, config);
			// Unlike the other types, which mark when the value is non-zero, the floor is marked
			// only when this value is exactly 1.
			if (definition.animationId * -1243443115 == 1) {
				if (dummy >= 1)
					return;

				markers.markFloor(x, y, (byte) -10);
			}

			return;
		}

		if (10 != type) {
			if (dummy >= 1)
				throw new IllegalStateException();

			if (11 != type) {
				// Types 12 and above are added as 1x1 game objects with no rotation. The markers
				// still get the full width and length.
				if (type >= 12) {
					if (dummy >= 1)
						return;

					Renderable model;
					if (-1 == -1504215633 * definition.mapSceneId && definition.morphIds == null) {
						if (dummy >= 1)
							throw new IllegalStateException();

						model = definition.getLitModel(type, orientation, heights, centerX, height, centerY, -1510915641);
					} else {
						model = new SceneObject2(id, type, orientation, level, x, y, definition.mapSceneId * -1504215633, true, null);
					}

					rasterizer.addGameObject(plane, x, y, height, 1, 1, model, 0, tag, config);
					if (0 != definition.animationId * -1243443115) {
						if (dummy >= 1)
							throw new IllegalStateException();

						markers.markObject(x, y, width, length, definition.collidable, -2119170168);
					}

					return;
				}

				if (type == 0) {
					Renderable model;
					createModel: {
						if (definition.mapSceneId * -1504215633 == -1) {
							if (dummy >= 1)
								throw new IllegalStateException();
							if (null == definition.morphIds) {
								if (dummy >= 1)
									throw new IllegalStateException();
								model = definition.getLitModel(0, orientation, heights, centerX, height, centerY, -1995186491);
								break createModel;
							}
						}
						model = new SceneObject2(id, 0, orientation, level, x, y, -1504215633 * definition.mapSceneId, true, null);
					}

					// Type 0 is a single wall with wallFlags for its orientation and no second
					// model.
					rasterizer.addWall(plane, x, y, height, model, null, MapRegionLoader.wallFlags[orientation], 0, tag, config);
					if (definition.animationId * -1243443115 != 0) {
						if (dummy >= 1)
							return;

						markers.markWall(x, y, type, orientation, definition.collidable, -1936186734);
					}

					return;
				}

				if (1 == type) {
					Renderable model;
					createModel: {
						if (-1504215633 * definition.mapSceneId == -1) {
							if (dummy >= 1)
								throw new IllegalStateException();
							if (definition.morphIds == null) {
								if (dummy >= 1)
									return;
								model = definition.getLitModel(1, orientation, heights, centerX, height, centerY, -1633804679);
								break createModel;
							}
						}
						model = new SceneObject2(id, 1, orientation, level, x, y, definition.mapSceneId * -1504215633, true, null);
					}

					// Type 1 uses extraFlags instead of wallFlags but is otherwise built like type
					// 0.
					rasterizer.addWall(plane, x, y, height, model, null, MapRegionLoader.extraFlags[orientation], 0, tag, config);
					if (0 != definition.animationId * -1243443115) {
						if (dummy >= 1)
							return;

						markers.markWall(x, y, type, orientation, definition.collidable, -1936186734);
					}

					return;
				}

				if (2 == type) {
					if (dummy >= 1)
						throw new IllegalStateException();

					// Addition binds tighter than &, so this is (orientation+1)&3; orientation 3
					// wraps to 0.
					int otherOrientation = 1 + orientation & 3;
					Renderable model;
					Renderable otherModel;
					createModel: {
						if (-1 == definition.mapSceneId * -1504215633) {
							if (dummy >= 1)
								throw new IllegalStateException();
							if (definition.morphIds == null) {
								if (dummy >= 1)
									throw new IllegalStateException();
								// The primary model is requested with orientation+4 and the second
								// with the next orientation, giving two wall pieces on one tile,
								// each with its own wallFlags entry.
								model = definition.getLitModel(2, 4 + orientation, heights, centerX, height, centerY, -1429933145);
								otherModel = definition.getLitModel(2, otherOrientation, heights, centerX, height, centerY, -1641458845);
								break createModel;
							}
						}
						model = new SceneObject2(id, 2, orientation + 4, level, x, y, definition.mapSceneId * -1504215633, true, null);
						otherModel = new SceneObject2(id, 2, otherOrientation, level, x, y, -1504215633 * definition.mapSceneId, true,
								null);
					}

					rasterizer.addWall(plane, x, y, height, model, otherModel, MapRegionLoader.wallFlags[orientation],
							MapRegionLoader.wallFlags[otherOrientation], tag, config);
					if (-1243443115 * definition.animationId != 0) {
						if (dummy >= 1)
							return;

						markers.markWall(x, y, type, orientation, definition.collidable, -1936186734);
					}

					return;
				}

				if (type == 3) {
					if (dummy >= 1)
						return;

					Renderable model;
					if (-1 == definition.mapSceneId * -1504215633 && definition.morphIds == null) {
						if (dummy >= 1)
							throw new IllegalStateException();

						model = definition.getLitModel(3, orientation, heights, centerX, height, centerY, -1728206572);
					} else {
						model = new SceneObject2(id, 3, orientation, level, x, y, -1504215633 * definition.mapSceneId, true, null);
					}

					// Type 3 is a single wall using extraFlags, like type 1. It checks no dummy
					// before marking.
					rasterizer.addWall(plane, x, y, height, model, null, MapRegionLoader.extraFlags[orientation], 0, tag, config);
					if (definition.animationId * -1243443115 != 0) {
						markers.markWall(x, y, type, orientation, definition.collidable, -1936186734);
					}

					return;
				}

				if (type == 9) {
					if (dummy >= 1)
						return;

					Renderable model;
					createModel: {
						if (definition.mapSceneId * -1504215633 == -1) {
							if (dummy >= 1)
								return;
							if (definition.morphIds == null) {
								if (dummy >= 1)
									throw new IllegalStateException();
								model = definition.getLitModel(type, orientation, heights, centerX, height, centerY, -2066847095);
								break createModel;
							}
						}
						model = new SceneObject2(id, type, orientation, level, x, y, definition.mapSceneId * -1504215633, true, null);
					}

					// Type 9 is added as a 1x1 game object like types 12 and above, and the
					// markers get the full footprint.
					rasterizer.addGameObject(plane, x, y, height, 1, 1, model, 0, tag, config);
					if (0 != definition.animationId * -1243443115) {
						if (dummy >= 1)
							throw new IllegalStateException();

						markers.markObject(x, y, width, length, definition.collidable, -2071799214);
					}

					return;
				}

				if (4 == type) {
					if (dummy >= 1)
						return;

					Renderable model;
					if (-1504215633 * definition.mapSceneId == -1) {
						if (dummy >= 1)
							throw new IllegalStateException();
						if (null == definition.morphIds) {
							if (dummy >= 1)
								throw new IllegalStateException();

							model = definition.getLitModel(4, orientation, heights, centerX, height, centerY, -1975456846);
							// Type 4 is a wall decoration with no offset; no marker is recorded
							// for types 4 to 8.
							rasterizer.addWallDecoration(plane, x, y, height, model, null, MapRegionLoader.wallFlags[orientation], 0, 0, 0,
									tag, config);
							return;
						}
					}

					model = new SceneObject2(id, 4, orientation, level, x, y, -1504215633 * definition.mapSceneId, true, null);
					rasterizer.addWallDecoration(plane, x, y, height, model, null, MapRegionLoader.wallFlags[orientation], 0, 0, 0, tag,
							config);
					return;
				}

				if (5 == type) {
					if (dummy >= 1)
						throw new IllegalStateException();

					// The default offset of 16 applies when the tile has no wall; otherwise the
					// offset is the scale of the wall's own definition, found by the id packed in
					// its tag.
					int offset = 16;
					int tileFlags = rasterizer.getWallTag(plane, x, y);
					if (0 != tileFlags) {
						if (dummy >= 1)
							throw new IllegalStateException();

						offset = LocDefinitionLoader.load(tileFlags >> 14 & 32767, (byte) -1).scale * -1409466953;
					}

					Renderable model;
					createModel: {
						if (-1 == definition.mapSceneId * -1504215633) {
							if (dummy >= 1)
								return;
							if (definition.morphIds == null) {
								if (dummy >= 1)
									return;
								// Type 5 builds its model as type 4. The decoration is then pushed
								// out from the wall by offset times the per-orientation step.
								model = definition.getLitModel(4, orientation, heights, centerX, height, centerY, -1960970203);
								break createModel;
							}
						}
						model = new SceneObject2(id, 4, orientation, level, x, y, -1504215633 * definition.mapSceneId, true, null);
					}

					rasterizer.addWallDecoration(plane, x, y, height, model, null, MapRegionLoader.wallFlags[orientation], 0,
							offset * MapRegionLoader.stepX[orientation], offset * MapRegionLoader.stepY[orientation], tag, config);
					return;
				}

				if (type == 6) {
					if (dummy >= 1)
						return;

					int offset = 8;
					int tileFlags = rasterizer.getWallTag(plane, x, y);
					if (0 != tileFlags) {
						if (dummy >= 1)
							throw new IllegalStateException();

						// Integer division halves the wall's scale, truncating, so a scale of 17
						// gives an offset of 8.
						offset = LocDefinitionLoader.load(tileFlags >> 14 & 32767, (byte) -1).scale * -1409466953 / 2;
					}

					Renderable model;
					createModel: {
						if (-1 == -1504215633 * definition.mapSceneId) {
							if (dummy >= 1)
								throw new IllegalStateException();
							if (definition.morphIds == null) {
								if (dummy >= 1)
									throw new IllegalStateException();
								model = definition.getLitModel(4, 4 + orientation, heights, centerX, height, centerY, -1790035468);
								break createModel;
							}
						}
						model = new SceneObject2(id, 4, 4 + orientation, level, x, y, definition.mapSceneId * -1504215633, true, null);
					}

					// Diagonal decorations pass 256 as flags plus the orientation, and are shifted
					// along the diagonal step tables.
					rasterizer.addWallDecoration(plane, x, y, height, model, null, 256, orientation,
							MapRegionLoader.diagonalStepX[orientation] * offset, MapRegionLoader.diagonalStepY[orientation] * offset, tag,
							config);
					return;
				}

				if (7 == type) {
					// (orientation+2)&3 faces the opposite side, so orientation 1 becomes 3. Type
					// 7 uses no offset.
					int otherOrientation = 2 + orientation & 3;
					Renderable model;
					if (definition.mapSceneId * -1504215633 == -1) {
						if (dummy >= 1)
							throw new IllegalStateException();
						if (null == definition.morphIds) {
							if (dummy >= 1)
								throw new IllegalStateException();

							model = definition.getLitModel(4, otherOrientation + 4, heights, centerX, height, centerY, -1456858355);
							rasterizer.addWallDecoration(plane, x, y, height, model, null, 256, otherOrientation, 0, 0, tag, config);
							return;
						}
					}

					model = new SceneObject2(id, 4, otherOrientation + 4, level, x, y, -1504215633 * definition.mapSceneId, true, null);
					rasterizer.addWallDecoration(plane, x, y, height, model, null, 256, otherOrientation, 0, 0, tag, config);
					return;
				}

				if (type == 8) {
					if (dummy >= 1)
						throw new IllegalStateException();

					int offset = 8;
					int tileFlags = rasterizer.getWallTag(plane, x, y);
					if (0 != tileFlags) {
						if (dummy >= 1)
							throw new IllegalStateException();

						offset = LocDefinitionLoader.load(tileFlags >> 14 & 32767, (byte) -1).scale * -1409466953 / 2;
					}

					// Type 8 combines types 6 and 7: one model faces orientation, the other faces
					// its opposite, and both share the diagonal offset.
					int otherOrientation = 2 + orientation & 3;
					Renderable model;
					Renderable otherModel;
					createModel: {
						if (definition.mapSceneId * -1504215633 == -1) {
							if (dummy >= 1)
								throw new IllegalStateException();
							if (definition.morphIds == null) {
								if (dummy >= 1)
									throw new IllegalStateException();
								model = definition.getLitModel(4, orientation + 4, heights, centerX, height, centerY, -1785576778);
								otherModel = definition.getLitModel(4, 4 + otherOrientation, heights, centerX, height, centerY,
										-1998300371);
								break createModel;
							}
						}
						model = new SceneObject2(id, 4, 4 + orientation, level, x, y, -1504215633 * definition.mapSceneId, true, null);
						otherModel = new SceneObject2(id, 4, otherOrientation + 4, level, x, y, definition.mapSceneId * -1504215633,
								true, null);
					}

					rasterizer.addWallDecoration(plane, x, y, height, model, otherModel, 256, orientation,
							MapRegionLoader.diagonalStepX[orientation] * offset, MapRegionLoader.diagonalStepY[orientation] * offset, tag,
							config);
					return;
				}

				// Types not matched above, such as negative values, add nothing.
				return;
			}

			if (dummy >= 1)
				throw new IllegalStateException();
		}

		// types 10 and 11 share the same placement; 11 is rotated diagonally
		Renderable model;
		createModel: {
			if (-1 == definition.mapSceneId * -1504215633) {
				if (dummy >= 1)
					return;
				if (null == definition.morphIds) {
					if (dummy >= 1)
						throw new IllegalStateException();
					// Both types 10 and 11 build their model as type 10; they differ only in the
					// rotation passed below.
					model = definition.getLitModel(10, orientation, heights, centerX, height, centerY, -2136787898);
					break createModel;
				}
			}
			model = new SceneObject2(id, 10, orientation, level, x, y, definition.mapSceneId * -1504215633, true, null);
		}

		// A null model skips the scene call, but the markers below are still updated.
		if (model != null) {
			int rotation;
			if (type == 11) {
				if (dummy >= 1)
					throw new IllegalStateException();
				rotation = 256;
			} else {
				rotation = 0;
			}
			rasterizer.addGameObject(plane, x, y, height, width, length, model, rotation, tag, config);
		}

		// Unlike the 1x1 types, these types pass the real width and length to both the rasterizer
		// and the markers.
		if (definition.animationId * -1243443115 != 0) {
			if (dummy >= 1)
				throw new IllegalStateException();

			markers.markObject(x, y, width, length, definition.collidable, -2142916823);
		}
	}

	
}
