/**
 * Reads an entity-sync packet from the client's input buffer, first as bit fields and then as
 * bytes. Tracked entities are kept, moved or queued for removal, and readEntityUpdates then
 * appends new ones. Entities flagged along the way then have masked update blocks applied. Both
 * methods share state through the client counters and index arrays (npcIndices, updateIndices,
 * removalIndices), so syncEntities must call readEntityUpdates after its movement loop and before
 * the update blocks. Removals take effect only at the end, and the buffer position must equal the
 * packet size or a RuntimeException is thrown.
 */
public class EntitySync {

	public static final char[] EMPTY_CHARS = { };
	static EntityCache[] entityPool;
	

	static final void syncEntities(boolean wide, int flag) {
		// Both counters restart at zero for each packet, because the loops below fill
		// removalIndices and updateIndices from slot zero.
		client.removalCount = 0;
		client.updateCount = 0;
		client.inBuffer.syncBitPos(475628527);
		// An 8-bit count of how many of the previously tracked entities this packet still covers.
		int count = client.inBuffer.gBit(8, 894469558);
		// Entities beyond the new count are queued for removal
		if (count < (client.npcCount * -205089399)) {
			// Each tracked index past count is appended to removalIndices; the final pass frees it
			// unless readEntityUpdates re-adds it in this cycle.
			for (int idx = count; idx < client.npcCount * -205089399; idx++) {
				if (flag == 266578087) {
					throw new IllegalStateException();
				}
				client.removalIndices[(client.removalCount -= 1676496199) * 130003849 - 1] = client.npcIndices[idx];
			}
		}
		// New entities arrive only through readEntityUpdates, so a count above the tracked count
		// cannot be satisfied and the packet is rejected.
		if (count > (client.npcCount * -205089399)) {
			if (flag == 266578087) {
				throw new IllegalStateException();
			}
			throw new RuntimeException("");
		}
		// npcCount is rebuilt from zero. The write slot never runs ahead of idx, because npcCount
		// grows at most once per idx after npcIndices[idx] is read, so unread entries are never
		// overwritten.
		client.npcCount = 0;
		for (int idx = 0; idx < count; idx++) {
			if (flag == 266578087) {
				return;
			}
			int id = client.npcIndices[idx];
			WalkPathController walker = client.npcs[id];
			// A 0 bit means no movement and no update block; the entity is kept and stamped with
			// the current cycle.
			if (client.inBuffer.gBit(1, 894469558) == 0) {
				if (flag == 266578087) {
					return;
				}
				client.npcIndices[(client.npcCount += 1090678969) * -205089399 - 1] = id;
				walker.lastUpdateCycle = 1694239707 * client.cycle;
			} else {
				// Two-bit move type: 0 keeps the entity and flags it for an update block, 1
				// records one 3-bit step, 2 records two, and 3 queues it for removal without
				// keeping it.
				int moveType = client.inBuffer.gBit(2, 894469558);
				if (moveType == 0) {
					client.npcIndices[(client.npcCount += 1090678969) * -205089399 - 1] = id;
					walker.lastUpdateCycle = (client.cycle * 1694239707);
					client.updateIndices[(client.updateCount -= 1938809933) * 1447431035 - 1] = id;
				} else if (1 == moveType) {
					if (flag == 266578087) {
						throw new IllegalStateException();
					}
					client.npcIndices[(client.npcCount += 1090678969) * -205089399 - 1] = id;
					walker.lastUpdateCycle = (client.cycle * 1694239707);
					walker.recordStep(client.inBuffer.gBit(3, 894469558), (byte) 1, 827899703);
					// A trailing bit after the steps says whether an update block for this entity
					// follows later.
					if (1 == client.inBuffer.gBit(1, 894469558)) {
						if (flag == 266578087) {
							throw new IllegalStateException();
						}
						client.updateIndices[(client.updateCount -= 1938809933) * 1447431035 - 1] = id;
					}
				} else if (moveType == 2) {
					client.npcIndices[(client.npcCount += 1090678969) * -205089399 - 1] = id;
					walker.lastUpdateCycle = (1694239707 * client.cycle);
					walker.recordStep(client.inBuffer.gBit(3, 894469558), (byte) 2, 588485677);
					walker.recordStep(client.inBuffer.gBit(3, 894469558), (byte) 2, 806034594);
					if (1 == client.inBuffer.gBit(1, 894469558)) {
						if (flag == 266578087) {
							throw new IllegalStateException();
						}
						client.updateIndices[(client.updateCount -= 1938809933) * 1447431035 - 1] = id;
					}
				} else if (moveType == 3) {
					if (flag == 266578087) {
						return;
					}
					// It is neither re-added to npcIndices nor stamped with this cycle, so the
					// removal pass frees it unless readEntityUpdates adds it back.
					client.removalIndices[(client.removalCount -= 1676496199) * 130003849 - 1] = id;
				}
			}
		}
		// New entities are appended after the kept ones using the same npcCount, and update blocks
		// begin after this call returns the buffer to byte alignment.
		readEntityUpdates(wide, (byte) 17);
		// Apply the masked update blocks of every flagged entity
		for (int idx = 0; idx < 1447431035 * client.updateCount; idx++) {
			if (flag == 266578087) {
				throw new IllegalStateException();
			}
			int id = client.updateIndices[idx];
			WalkPathController walker = client.npcs[id];
			// One mask byte is read per flagged entity, in updateIndices order. Bits are tested in
			// the fixed order 8, 1, 0x80, 0x20, 0x40, 0x10, 4, 2, and each block consumes bytes,
			// so this order must match how the payload is laid out.
			int mask = client.inBuffer.readUnsignedByte(1923938855);
			if ((mask & 8) != 0) {
				if (flag == 266578087) {
					throw new IllegalStateException();
				}
				walker.label = client.inBuffer.readCString(-344706591);
				walker.overheadTextCycles = 844381724;
			}
			if (0 != (mask & 1)) {
				if (flag == 266578087) {
					throw new IllegalStateException();
				}
				// A point to face, read as one big-endian and one little-endian short. dx and dy
				// are the entity's fine position minus that point scaled by 64.
				int x = client.inBuffer.readUnsignedShort(158629862);
				int y = client.inBuffer.readUnsignedShortLE(819445717);
				int dx = walker.fineX * 850935525 - 64 * (x - SceneScripts.baseX * -1327002641 - SceneScripts.baseX * -1327002641);
				int dy = -763748175 * walker.fineY - (y - SaveData.spareCount * 2062356389 - SaveData.spareCount * 2062356389) * 64;
				// When both differences are zero, atan2 gives no direction and the pending
				// orientation is left unchanged. Otherwise the angle is masked with 0x7ff into
				// 0..2047.
				if (0 == dx) {
					if (flag == 266578087) {
						throw new IllegalStateException();
					}
					if (0 != dy) {
						walker.pendingOrientation = ((int) (Math.atan2(dx, dy) * 325.949) & 0x7ff) * 1446086333;
					}
				} else {
					walker.pendingOrientation = ((int) (Math.atan2(dx, dy) * 325.949) & 0x7ff) * 1446086333;
				}
			}
			l1: {
				if (0 != (mask & 0x80)) {
					int x = client.inBuffer.readUnsignedShort(158629862);
					// 65535 is read as -1, meaning no animation.
					if (65535 == x) {
						if (flag == 266578087) {
							throw new IllegalStateException();
						}
						x = -1;
					}
					int delay = client.inBuffer.readUnsignedByteSub128Signed(237980764);
					// When the requested animation is already playing it is not replaced. The
					// definition's value decides the outcome: 1 restarts frame, ticks, delay and
					// loop count, while 2 resets only the loop count.
					if (walker.animationId * -328192667 == x) {
						if (flag == 266578087) {
							throw new IllegalStateException();
						}
						if (-1 != x) {
							if (flag == 266578087) {
								throw new IllegalStateException();
							}
							int kind = AnimationLoader.get(x, 2000407464).brightness * -2116046671;
							if (kind == 1) {
								if (flag == 266578087) {
									throw new IllegalStateException();
								}
								walker.animFrame = 0;
								walker.animationFrameTicks = 0;
								walker.animationDelay = delay * -735980573;
								walker.loopCount = 0;
							}
							if (2 == kind) {
								if (flag == 266578087) {
									throw new IllegalStateException();
								}
								walker.loopCount = 0;
							}
							break l1;
						}
					}
					// A lower-priority animation does not replace the current one
					if (x != -1) {
						if (flag == 266578087) {
							throw new IllegalStateException();
						}
						if (walker.animationId * -328192667 != -1) {
							if (AnimationLoader.get(x, -587060286).scaleX * -59297425 < AnimationLoader.get(-328192667 * walker.animationId, -1537255004).scaleX * -59297425) {
								break l1;
							}
							if (flag == 266578087) {
								throw new IllegalStateException();
							}
						}
					}
					// Starting a new animation resets frame state and records the current path
					// length in preAnimationSteps.
					walker.animationId = (-232440723 * x);
					walker.animFrame = 0;
					walker.animationFrameTicks = 0;
					walker.animationDelay = -735980573 * delay;
					walker.loopCount = 0;
					walker.preAnimationSteps = (854210497 * walker.pathLength);
				}
			}
			if ((mask & 0x20) != 0) {
				if (flag == 266578087) {
					throw new IllegalStateException();
				}
				// Swaps the definition, then copies its size, turn speed and seven movement
				// animation ids, the same copy readEntityUpdates makes for new entities.
				walker.controller = ClientUtil.loadDefinition(client.inBuffer.readUnsignedShort(158629862), 1985546442);
				walker.size = (1100006129 * walker.controller.modelId);
				walker.turnSpeed = (1230970681 * walker.controller.shading);
				walker.walkAnimationId = -1756664341 * walker.controller.sizeX;
				walker.walkBackAnimationId = -1054072881 * walker.controller.sizeY;
				walker.walkLeftAnimationId = walker.controller.sizeZ * 1756598965;
				walker.walkRightAnimationId = walker.controller.offsetY * -1489044641;
				walker.idleAnimationId = (walker.controller.height * -1786920961);
				walker.turnLeftAnimationId = walker.controller.width * 539824513;
				walker.turnRightAnimationId = walker.controller.offsetX * -369422071;
			}
			if (0 != (mask & 0x40)) {
				if (flag == 266578087) {
					return;
				}
				// Each hit block enqueues an entry at the current cycle and refreshes the health
				// bar end cycle and hitpoints. The 0x40 and 0x10 blocks carry the same fields in
				// different byte encodings.
				walker.enqueueEntry(client.inBuffer.readUnsignedByte(1034754711), (client.inBuffer.readUnsignedByteSub128Signed(1965342966)), (client.cycle * 172510427), (byte) 5);
				walker.healthBarEndCycle = -1662360908 + -2024202595 * client.cycle;
				walker.hitpoints = client.inBuffer.readUnsignedShort(158629862) * 1098547603;
				walker.maxHitpoints = client.inBuffer.readUnsignedShortLE(599352812) * -1015517573;
			}
			if (0 != (mask & 0x10)) {
				if (flag == 266578087) {
					return;
				}
				walker.enqueueEntry(client.inBuffer.readNegByte(-1819025963), client.inBuffer.readNegByte(1677495263), client.cycle * 172510427, (byte) 16);
				walker.healthBarEndCycle = client.cycle * -2024202595 - 1662360908;
				walker.hitpoints = client.inBuffer.readUnsignedShortA(-1233759321) * 1098547603;
				walker.maxHitpoints = client.inBuffer.readUnsignedShortSub128(-1985142574) * -1015517573;
			}
			if (0 != (mask & 4)) {
				if (flag == 266578087) {
					throw new IllegalStateException();
				}
				walker.interactingIndex = client.inBuffer.readUnsignedShortSub128(-1985142574) * 1886342735;
				// A 65535 index is replaced in the same way a 65535 graphic id is below, so 65535
				// is never kept as a target index.
				if (65535 == -1873213265 * walker.interactingIndex) {
					if (flag == 266578087) {
						throw new IllegalStateException();
					}
					walker.interactingIndex = -1886342735;
				}
			}
			if ((mask & 2) != 0) {
				if (flag == 266578087) {
					throw new IllegalStateException();
				}
				walker.graphicId = client.inBuffer.readUnsignedShort(158629862) * 904215631;
				// High half and low half of one packed int
				int packed = client.inBuffer.readInt((byte) -53);
				// Example: packed 0x00640005 gives height 100 and a start cycle 5 after the
				// current one.
				walker.graphicHeight = (packed >> 16) * -537972413;
				walker.graphicStartCycle = (client.cycle * 172510427 + (packed & 0xffff)) * -1430302101;
				walker.graphicFrame = 0;
				walker.graphicFrameTicks = 0;
				// A start cycle in the future gives graphicFrame a different initial value than a
				// graphic that starts immediately.
				if (walker.graphicStartCycle * -168834493 > client.cycle * 172510427) {
					walker.graphicFrame = -1706345883;
				}
				if (walker.graphicId * -1620550993 == 65535) {
					if (flag == 266578087) {
						return;
					}
					walker.graphicId = -904215631;
				}
			}
		}
		for (int idx = 0; idx < client.removalCount * 130003849; idx++) {
			if (flag == 266578087) {
				throw new IllegalStateException();
			}
			int id = client.removalIndices[idx];
			// Only entities not stamped this cycle are freed. Entities queued for removal but
			// re-added by readEntityUpdates carry the current cycle and survive.
			if (client.npcs[id].lastUpdateCycle * -1699671295 != 172510427 * client.cycle) {
				if (flag == 266578087) {
					throw new IllegalStateException();
				}
				client.npcs[id].controller = null;
				client.npcs[id] = null;
			}
		}
		// Every byte of the packet must be consumed; on a mismatch the exception reports the
		// position and the packet size.
		if (client.inBuffer.pos * 334524255 != (client.packetSize * 1159436023)) {
			if (flag == 266578087) {
				throw new IllegalStateException();
			}
			throw new RuntimeException(client.inBuffer.pos * 334524255 + Constants.separator + (client.packetSize * 1159436023));
		}
		// Each tracked index must still refer to a live entity after the removals.
		for (int idx = 0; idx < -205089399 * client.npcCount; idx++) {
			if (null == client.npcs[client.npcIndices[idx]]) {
				if (flag == 266578087) {
					throw new IllegalStateException();
				}
				throw new RuntimeException(idx + Constants.separator + (-205089399 * client.npcCount));
			}
		}
	}

	/**
	 * Reads new-entity records in bit mode until fewer than 27 bits remain or the 15-bit index
	 * 32767 appears, then aligns the buffer to a byte.
	 */
	static final void readEntityUpdates(boolean wide, byte mode) {
		while (true) {
			// Stops when fewer than 27 bits remain before packetSize, so trailing padding bits are
			// never read as a record.
			if (client.inBuffer.bitsAvailable(client.packetSize * 1159436023, 1457910790) < 27) {
				if (mode == 1) {
					throw new IllegalStateException();
				}
				break;
			}
			int index = client.inBuffer.gBit(15, 894469558);
			if (index != 32767) {
				int created = 0;
				// An existing entity at this index is reused and keeps its orientation; only a
				// newly created one takes its initial facing from directionTable.
				if (null == client.npcs[index]) {
					if (mode == 1) {
						throw new IllegalStateException();
					}
					client.npcs[index] = new WalkPathController();
					created = 1;
				}
				WalkPathController walker = client.npcs[index];
				client.npcIndices[(client.npcCount += 1090678969) * -205089399 - 1] = index;
				walker.lastUpdateCycle = (1694239707 * client.cycle);
				walker.controller = ClientUtil.loadDefinition(client.inBuffer.gBit(14, 894469558), -167194825);
				int moveFlag = client.inBuffer.gBit(1, 894469558);
				// Signed offsets: 8 bits when wide, 5 bits otherwise
				int dx;
				if (wide) {
					if (mode == 1) {
						throw new IllegalStateException();
					}
					dx = client.inBuffer.gBit(8, 894469558);
					// Two's complement: an 8-bit 200 becomes -56, and a 5-bit 20 becomes -12.
					if (dx > 127) {
						if (mode == 1) {
							throw new IllegalStateException();
						}
						dx -= 256;
					}
				} else {
					dx = client.inBuffer.gBit(5, 894469558);
					if (dx > 15) {
						if (mode == 1) {
							throw new IllegalStateException();
						}
						dx -= 32;
					}
				}
				// The 3 direction bits are always read to keep the bit stream in step, even though
				// only new entities use them.
				int speed = client.directionTable[client.inBuffer.gBit(3, 894469558)];
				if (created != 0) {
					if (mode == 1) {
						return;
					}
					walker.targetOrientation = (walker.orientation = (685476357 * speed)) * -1348706689;
				}
				int dy;
				if (wide) {
					dy = client.inBuffer.gBit(8, 894469558);
					if (dy > 127) {
						if (mode == 1) {
							throw new IllegalStateException();
						}
						dy -= 256;
					}
				} else {
					dy = client.inBuffer.gBit(5, 894469558);
					if (dy > 15) {
						if (mode == 1) {
							throw new IllegalStateException();
						}
						dy -= 32;
					}
				}
				// A set bit queues the entity for a masked update block in syncEntities.
				if (1 == client.inBuffer.gBit(1, 894469558)) {
					if (mode == 1) {
						throw new IllegalStateException();
					}
					client.updateIndices[(client.updateCount -= 1938809933) * 1447431035 - 1] = index;
				}
				walker.size = 1100006129 * walker.controller.modelId;
				walker.turnSpeed = walker.controller.shading * 1230970681;
				// A turn speed of zero forces orientation to 0.
				if (walker.turnSpeed * 273643895 == 0) {
					if (mode == 1) {
						throw new IllegalStateException();
					}
					walker.orientation = 0;
				}
				walker.walkAnimationId = walker.controller.sizeX * -1756664341;
				walker.walkBackAnimationId = walker.controller.sizeY * -1054072881;
				walker.walkLeftAnimationId = 1756598965 * walker.controller.sizeZ;
				walker.walkRightAnimationId = -1489044641 * walker.controller.offsetY;
				walker.idleAnimationId = -1786920961 * walker.controller.height;
				walker.turnLeftAnimationId = 539824513 * walker.controller.width;
				walker.turnRightAnimationId = walker.controller.offsetX * -369422071;
				// Offsets are relative to the local player's first path tile. Example: dx -3 with
				// pathX[0] 50 places the entity at x 47.
				int x = dx + Collision.localPlayer.pathX[0];
				int y = dy + Collision.localPlayer.pathY[0];
				boolean moving;
				if (moveFlag == 1) {
					if (mode == 1) {
						return;
					}
					moving = true;
				} else {
					moving = false;
				}
				walker.setPosition(x, y, moving, 1742807861);
				continue;
			}
			if (mode == 1) {
				return;
			}
			break;
		}
		// Returns the buffer to byte reads so that syncEntities can read the update blocks.
		client.inBuffer.alignToByte(-1124243466);
	}

	/**
	 * The constructor always throws, so this class is used only through its static members.
	 */
	EntitySync() throws Throwable {
		throw new Error();
	}

}
