/**
 * Defines five fixed path types, each with an id, priority and solid and interactive flags, and
 * maps an instance to its id. It also holds decodeRegionLoc, which reads one entry's location
 * update from a bit buffer: mode 0 creates a client.players entry from the stored packed position
 * plus 6-bit offsets, while modes 1 to 3 only rewrite the packed position in ClientUtil.flags.
 * Only mode 0 returns true.
 */
public class PathType implements IntMapper {

	public static final PathType NONE = new PathType(0, -1, true, false, true);

	public static final PathType SOLID = new PathType(1, 0, true, true, true);

	public static final PathType NORMAL = new PathType(2, 1, true, true, false);

	public static final PathType FIXED = new PathType(3, 2, false, false, true);

	public static final PathType STATIC = new PathType(4, 3, false, false, true);

	final int id;

	public final int priority;

	public final boolean isSolid;

	public final boolean isInteractive;

	static int[] tempInts;

	@Override
	public int map(int value) {
		// The argument is ignored; the result is always this type's id.
		return id * -81987017;
	}

	// Stored position info is packed as plane << 28 | x << 14 | y
	static boolean decodeRegionLoc(BitBuffer buffer, int index, int a) {
		// The first 2 bits choose the update: 0 creates an entry, 1 changes plane, 2 steps one
		// tile, 3 applies a larger delta.
		int mode = buffer.gBit(2, 894469558);
		if (0 == mode) {
			if (a <= -2143519813) {
				throw new IllegalStateException();
			}

			// A set bit decodes another update for the same index before this entry's own fields
			// are read.
			if (buffer.gBit(1, 894469558) != 0) {
				if (a <= -2143519813) {
					throw new IllegalStateException();
				}

				decodeRegionLoc(buffer, index, 1298009481);
			}

			int offsetX = buffer.gBit(6, 894469558);
			int offsetY = buffer.gBit(6, 894469558);
			int flagged;
			if (buffer.gBit(1, 894469558) == 1) {
				if (a <= -2143519813) {
					throw new IllegalStateException();
				}

				flagged = 1;
			} else {
				flagged = 0;
			}

			int flag = flagged;
			if (flag != 0) {
				if (a <= -2143519813) {
					throw new IllegalStateException();
				}

				// A set flag bit appends the index to ClientUtil.ids, advancing ClientUtil.offset
				// first.
				ClientUtil.ids[(ClientUtil.offset -= 843788663) * 216598457 - 1] = index;
			}

			// Creating over an existing entry is treated as an invalid stream and throws.
			if (client.players[index] != null) {
				if (a <= -2143519813) {
					throw new IllegalStateException();
				}

				throw new RuntimeException();
			}

			AnimLoader npc = client.players[index] = new AnimLoader();
			npc.index = index * 808423679;
			if (ClientUtil.stores[index] != null) {
				if (a <= -2143519813) {
					throw new IllegalStateException();
				}

				npc.setSource(ClientUtil.stores[index], -315018095);
			}

			npc.targetOrientation = ClientUtil.lengths[index] * 1738755707;
			npc.interactingIndex = ClientUtil.hashes[index] * 1886342735;
			int info = ClientUtil.flags[index];
			// Unpacks the stored location per the layout above, keeping 8 bits each for x and y.
			int plane = info >> 28;
			int localX = info >> 14 & 0xff;
			int localY = info & 0xff;
			npc.pathMoveTypes[0] = ClientUtil.byteBuffer[index];
			npc.plane = (byte) plane * 962302373;
			// World position is the region coordinate times 64 plus the 6-bit offset, less the
			// base; localX 2 with offsetX 10 gives 138 before the base is subtracted.
			npc.teleport(offsetX + (localX << 6) - -1327002641 * SceneScripts.baseX, (localY << 6) + offsetY - 2062356389 * SaveData.spareCount, -917520393);
			npc.pending = false;
			return true;
		}

		if (1 == mode) {
			if (a <= -2143519813) {
				throw new IllegalStateException();
			}

			int delta = buffer.gBit(2, 894469558);
			int info = ClientUtil.flags[index];
			// Mode 1 keeps x and y and adds a 2-bit delta to the plane modulo 4, so plane 3 plus 2
			// gives 1.
			ClientUtil.flags[index] = (info & 0xfffffff) + ((delta + (info >> 28) & 3) << 28);
			return false;
		} else if (mode == 2) {
			if (a <= -2143519813) {
				throw new IllegalStateException();
			}

			// Five bits: the top two are a plane delta and the low three a direction.
			int code = buffer.gBit(5, 894469558);
			int planeDelta = code >> 3;
			int direction = code & 7;
			int info = ClientUtil.flags[index];
			int plane = (info >> 28) + planeDelta & 3;
			int localX = info >> 14 & 0xff;
			int localY = info & 0xff;
			// Directions 0-7 move one tile: 0 is x-1,y-1; 1 is y-1; 2 is x+1,y-1; 3 is x-1; 4 is
			// x+1; 5 is x-1,y+1; 6 is y+1; 7 is x+1,y+1.
			if (direction == 0) {
				localX--;
				localY--;
			}

			if (1 == direction) {
				localY--;
			}

			if (2 == direction) {
				if (a <= -2143519813) {
					throw new IllegalStateException();
				}

				localX++;
				localY--;
			}

			if (3 == direction) {
				localX--;
			}

			if (direction == 4) {
				if (a <= -2143519813) {
					throw new IllegalStateException();
				}

				localX++;
			}

			if (5 == direction) {
				if (a <= -2143519813) {
					throw new IllegalStateException();
				}

				localX--;
				localY++;
			}

			if (6 == direction) {
				if (a <= -2143519813) {
					throw new IllegalStateException();
				}

				localY++;
			}

			if (7 == direction) {
				if (a <= -2143519813) {
					throw new IllegalStateException();
				}

				localX++;
				localY++;
			}

			ClientUtil.flags[index] = (plane << 28) + (localX << 14) + localY;
			return false;
		} else {
			// Mode 3 reads 18 bits: 2 of plane delta, then 8 each of x and y delta, added with
			// wraparound, so y 250 plus 10 gives 4.
			int packed = buffer.gBit(18, 894469558);
			int planeDelta = packed >> 16;
			int deltaX = packed >> 8 & 0xff;
			int deltaY = packed & 0xff;
			int info = ClientUtil.flags[index];
			ClientUtil.flags[index] = (info + deltaY & 0xff) + (((deltaX + (info >> 14) & 0xff) << 14) + ((planeDelta + (info >> 28) & 3) << 28));
			return false;
		}
	}

	PathType(int id, int priority, boolean blocking, boolean isSolid, boolean isInteractive) {
		this.id = -1574052985 * id;
		this.priority = 701724307 * priority;
		this.isSolid = isSolid;
		this.isInteractive = isInteractive;
	}

}
