/*
 * Keeps static per-plane tile grids for a four-plane, 104 by 104 area, alongside helpers that act
 * on other shared state. readEntityUpdate walks an entity's update mask and reads each flagged
 * block from the buffer in a fixed order, applying it to the entity's chat, health, graphics,
 * forced movement and position. listEntries and getEntry read LocDefinitionLoader's connections,
 * and setPrimarySort reorders AnimationLoader's sort keys and re-sorts its entries. formatMessage
 * fills the %1 to %5 and %dns placeholders, and loadCacheEntry copies shared sprite state into a
 * new EntityCache.
 */
import java.util.Iterator;

public final class MapRegionLoader {

	static byte underlayIds[][][];
	static byte overlayIds[][][];
	static byte overlayPaths[][][];
	static byte overlayShapes[][][];
	static byte tileFlags[][][] = new byte[4][104][104];
	static int heightOffsets[];
	static int tileColors[];
	static int tileSettings[];
	static int tileLightness[];
	/**
	 * Heights use 105 entries per axis, one more than the 104 tiles of the byte grids.
	 */
	static int tileHeights[][][] = new int[4][105][105];
	// Shade of each tile set by placed locs (50 under walls, up to 127).
	static byte[][][] tileShading = new byte[4][104][104];
	static int seed = 1092331285;
	/**
	 * Bit values indexed by direction 0 to 3; extraFlags holds the next four bits in the same
	 * order.
	 */
	static final int wallFlags[] = { 1, 2, 4, 8 };
	static final int extraFlags[] = { 16, 32, 64, 128 };
	/**
	 * Unit steps for directions 0 to 3 are +x, -y, -x and +y; the diagonal tables pair the same
	 * indices with (+1,-1), (-1,-1), (-1,+1) and (+1,+1).
	 */
	static final int stepX[] = { 1, 0, -1, 0 };
	static final int stepY[] = { 0, -1, 0, 1 };
	static final int diagonalStepX[] = { 1, -1, -1, 1 };
	static final int diagonalStepY[] = { -1, -1, 1, 1 };
	static int randomOffsetX;
	static int randomOffsetY;
	static int plane;

	static int rotations[];

	static {
        {
            // Math.random() * 17 truncates to 0..16, so the offset before scaling is -8..8, and
            // the y draw spans -16..16 in the same way; both are then multiplied by a fixed
            // constant.
            randomOffsetX = ((int) (Math.random() * 17.0) - 8) * -318861725;
            randomOffsetY = ((int) (Math.random() * 33.0) - 16) * -252483051;
        }
    }

	/**
	 * The id argument is not used; the entry at index is cast to Connection.
	 */
	static Connection getEntry(int index, int id) {
		return (Connection) LocDefinitionLoader.connections.get(index);
	}

	/**
	 * Blocks are read in this order: 0x80, 0x1, 0x8, 0x10, 0x2, 0x4, 0x40, 0x400, 0x800, 0x100,
	 * 0x2000, 0x200, 0x1000. The buffer is read sequentially, so moving one block out of this
	 * order would misread every block after it. For most flagged blocks, any id other than
	 * -709653394 throws or returns early.
	 */
	static final void readEntityUpdate(final BitBuffer buf, final int maxPlayers, final AnimLoader entity, final int mask, int id) {
		if ((mask & 0x80) != 0) {
			if (id != -709653394) {
				throw new IllegalStateException();
			}
			// Length-prefixed bytes are copied into a new packet, which is kept in
			// ClientUtil.stores at slot maxPlayers and passed to the entity.
			final int len = buf.readUnsignedByte(916184174);
			final byte[] data = new byte[len];
			final PacketBuffer packet = new PacketBuffer(data);
			buf.readBytes(data, 0, len,-1718254504);
			ClientUtil.stores[maxPlayers] = packet;
			entity.setSource(packet, -315018095);
		}

		if ((mask & 0x1) != 0) {
			if (id != -709653394) {
				throw new IllegalStateException();
			}
			int opt = buf.readUnsignedShort(-936076000);

			// A value of 65535 on the wire means none and becomes -1 before setFlag.
			if (65535 == opt) {
				if (id != -709653394) {
					throw new IllegalStateException();
				}
				opt = -1;
			}

			final int transmittedOp = buf.readUnsignedByte(1520601590);
			FlagUtil.setFlag(entity, opt, transmittedOp, (byte) -96);
		}

		if ((mask & 0x8) != 0) {
			if (id != -709653394) {
				return;
			}
			entity.interactingIndex = buf.readUnsignedShort(282493950) * 1886342735;
			if (entity.interactingIndex * -1873213265 == 65535) {
				if (id != -709653394) {
					return;
				}
				entity.interactingIndex = -1886342735;
			}
		}

		if ((mask & 0x10) != 0) {
			if (id != -709653394) {
				throw new IllegalStateException();
			}
			entity.label = buf.readCString(689838345);
			boolean isActiveMenu = Collision.localPlayer == entity;
			// A leading '~' is stripped and the rest is always posted as a type 2 notice; without
			// it, the label is posted only when the entity is the local player. In both cases the
			// overhead chat fields are then reset for a plain label.
			if (entity.label.charAt(0) == '~') {
				if (id != -709653394) {
					throw new IllegalStateException();
				}
				entity.label = entity.label.substring(1);
				CacheDefinition.sendNotice(2, entity.name, entity.label, 689379434);
			} else if (isActiveMenu) {
				if (id != -709653394) {
					throw new IllegalStateException();
				}
				CacheDefinition.sendNotice(2, entity.name, entity.label, 689379434);
			}
			entity.overheadAutoChat = false;
			entity.overheadColor = 0;
			entity.overheadEffect = 0;
			entity.overheadTextCycles = -880911062;
		}

		if ((mask & 0x2) != 0) {
			if (id != -709653394) {
				throw new IllegalStateException();
			}
			// Blocks 0x2 and 0x100 share this layout: a short and a byte for enqueueEntry stamped
			// with the current cycle, then hitpoints and max hitpoints as one byte each.
			entity.enqueueEntry(buf.readUnsignedShort(-1970772350), buf.readUnsignedByte(2001241769), client.cycle * 172510427, (byte) 67);
			entity.healthBarEndCycle = client.cycle * -2024202595 - 1662360908;
			entity.hitpoints = 1098547603 * buf.readUnsignedByte(-15234715);
			entity.maxHitpoints = buf.readUnsignedByte(-276286401) * -1015517573;
		}

		if ((mask & 0x4) != 0) {
			entity.pendingOrientation = buf.readUnsignedShort(390822154) * 1446086333;
			// With an empty path the orientation is applied at once and the pending value is
			// cleared; otherwise it stays pending.
			if (961309197 * entity.pathLength == 0) {
				entity.targetOrientation = -951322217 * entity.pendingOrientation;
				entity.pendingOrientation = -1446086333;
			}
		}

		if ((mask & 0x40) != 0) {
			if (id != -709653394) {
				throw new IllegalStateException();
			}
			final int effects = buf.readUnsignedShort(1161469855);
			// The type byte is matched by findById against five PathType values; its flags then
			// decide the friend check, the filter and the notice icon.
			final int typeId = buf.readUnsignedByte(1611349587);
			PathType pathType = (PathType) BitUtils.findById(
					new PathType[] { PathType.NORMAL, PathType.NONE, PathType.FIXED, PathType.SOLID, PathType.STATIC },
					typeId, (byte) 77);
			boolean autoChat = false;
			if (buf.readUnsignedByte(485002557) == 1) {
				if (id != -709653394) {
					return;
				}
				autoChat = true;
			}
			final int length = buf.readUnsignedByte(1190139676);
			// The end of the text is noted before any branch, so the position reset after the
			// block skips the text bytes whether or not they were read.
			int start = buf.pos * 334524255;
			int end = start + length;
			if (entity.name != null) {
				if (id != -709653394) {
					return;
				}
				if (null != entity.appearance) {
					if (id != -709653394) {
						throw new IllegalStateException();
					}
					boolean friend = false;

					if (pathType.isInteractive) {
						friend = FriendsList.isOnFriendList(entity.name, -1939983809);
					}

					// Text is decoded only for a named entity with an appearance that is not found
					// on the friend list, and the friend list is checked only for interactive
					// types. It also needs publicChatMode to be 0 and the entity to be unmuted.
					if (!friend) {
						if (id != -709653394) {
							throw new IllegalStateException();
						}
						if (0 == client.publicChatMode * 1604280829) {
							if (id != -709653394) {
								throw new IllegalStateException();
							}
							if (!entity.muted) {
								ClientUtil.scratchBuffer.pos = 0;
								buf.readBytes(ClientUtil.scratchBuffer.data, 0, length,-577864406);
								ClientUtil.scratchBuffer.pos = 0;
								String text = ClientUtils.decodeUtf8(ClientUtil.scratchBuffer, Short.MAX_VALUE, (byte) -69);
								text = Strings.decode(text, -669895291);
								text = TextUtil.format(text);
								entity.label = text.trim();
								// The high byte of effects gives the colour and the low byte the
								// effect; effects 0x0203 gives colour 2 and effect 3 before
								// scaling.
								entity.overheadColor = 1146217781 * (effects >> 8);
								entity.overheadEffect = -437447279 * (effects & 255);
								entity.overheadTextCycles = -880911062;
								entity.overheadAutoChat = autoChat;
								boolean filteredOut;
								// Only a message from another entity of an interactive type can be
								// filtered, and it is marked filtered when its lower-cased text
								// does not contain client.chatFilter.
								if (Collision.localPlayer != entity && pathType.isInteractive) {
									if (id != -709653394) {
										throw new IllegalStateException();
									}
									if (client.chatFilter != "") {
										if (id != -709653394) {
											throw new IllegalStateException();
										}
										filteredOut = text.toLowerCase().indexOf(client.chatFilter) == -1;
									} else {
										filteredOut = false;
									}
								} else {
									filteredOut = false;
								}
								entity.filtered = filteredOut;
								int iconId;
								// Solid types use notice type 91 for auto chat and 1 otherwise,
								// while the other types use 90 and 2; so a non-solid type with
								// auto chat posts as type 90.
								if (pathType.isSolid) {
									if (id != -709653394) {
										throw new IllegalStateException();
									}
									if (autoChat) {
										if (id != -709653394) {
											return;
										}
										iconId = 91;
									} else {
										iconId = 1;
									}
								} else {
									if (autoChat) {
										if (id != -709653394) {
											throw new IllegalStateException();
										}
										iconId = 90;
									} else {
										iconId = 2;
									}
								}
								int type = iconId;
								// A priority other than -1 prefixes the name with an <img=N> tag
								// that carries that priority.
								if (-1 != pathType.priority * 527439771) {
									if (id != -709653394) {
										throw new IllegalStateException();
									}
									final int prefixOpt = 527439771 * pathType.priority;
									final String prefix = "<img=" + prefixOpt + ">";
									CacheDefinition.sendNotice(type, prefix + entity.name, text, 689379434);
								} else {
									CacheDefinition.sendNotice(type, entity.name, text, 689379434);
								}
							}
						}
					}
				}
			}

			buf.pos = end * 663334047;
		}

		if ((mask & 0x400) != 0) {
			if (id != -709653394) {
				throw new IllegalStateException();
			}
			entity.graphicId = buf.readUnsignedShort(874805112) * 904215631;
			// The int packs the height in its high 16 bits and a start delay in its low 16 bits,
			// and the delay is added to the current cycle. For example, 0x00640005 gives height
			// 100 and a start five cycles from now. A start in the future sets the first frame to
			// a fixed value.
			final int value = buf.readInt(1970133257);
			entity.graphicHeight = (value >> 16) * -537972413;
			entity.graphicStartCycle = -1430302101 * ((value & '\uffff') + 172510427 * client.cycle);
			entity.graphicFrame = 0;
			entity.graphicFrameTicks = 0;
			if (-168834493 * entity.graphicStartCycle > 172510427 * client.cycle) {
				entity.graphicFrame = -1706345883;
			}

			if (-1620550993 * entity.graphicId == 65535) {
				if (id != -709653394) {
					throw new IllegalStateException();
				}
				entity.graphicId = -904215631;
			}
		}

		if ((mask & 0x800) != 0) {
			if (id != -709653394) {
				throw new IllegalStateException();
			}
			// Four signed bytes give start and end offsets, and two shorts give start and end
			// cycles relative to now. Entities with a position add tileX and tileY to the offsets
			// and have their path cleared; the others add their first path step.
			entity.forceMoveStartX = buf.readByte(292031881) * -1483584775;
			entity.forceMoveStartY = buf.readByte(292031881) * -808411281;
			entity.forceMoveEndX = buf.readByte(292031881) * 575080011;
			entity.forceMoveEndY = buf.readByte(292031881) * 1952714503;
			entity.forceMoveStartCycle = -788241831 * (buf.readUnsignedShort(-2117571754) + 172510427 * client.cycle);
			entity.forceMoveEndCycle = -494868605 * (buf.readUnsignedShort(1826586828) + 172510427 * client.cycle);
			entity.forceMoveOrientation = buf.readUnsignedShort(1382910372) * -1325694529;
			if (entity.hasPosition) {
				if (id != -709653394) {
					throw new IllegalStateException();
				}
				entity.forceMoveStartX += 1479536595 * entity.tileX;
				entity.forceMoveStartY += entity.tileY * 1144308657;
				entity.forceMoveEndX += 1703351961 * entity.tileX;
				entity.forceMoveEndY += entity.tileY * 921815321;
				entity.pathLength = 0;
			} else {
				entity.forceMoveStartX += -1483584775 * entity.pathX[0];
				entity.forceMoveStartY += -808411281 * entity.pathY[0];
				entity.forceMoveEndX += 575080011 * entity.pathX[0];
				entity.forceMoveEndY += 1952714503 * entity.pathY[0];
				entity.pathLength = 1310127301;
			}

			entity.preAnimationSteps = 0;
		}

		if ((mask & 0x100) != 0) {
			if (id != -709653394) {
				throw new IllegalStateException();
			}
			entity.enqueueEntry(buf.readUnsignedShort(-1641272977), buf.readUnsignedByte(890062209), client.cycle * 172510427, (byte) 98);
			entity.healthBarEndCycle = client.cycle * -2024202595 - 1662360908;
			entity.hitpoints = 1098547603 * buf.readUnsignedByte(991529470);
			entity.maxHitpoints = buf.readUnsignedByte(1289000216) * -1015517573;
		}

		if (0 != (mask & 0x2000)) {
			if (id != -709653394) {
				throw new IllegalStateException();
			}
			// The byte is kept per slot, so a later update without a 0x200 block can reuse it as
			// the move mode.
			ClientUtil.byteBuffer[maxPlayers] = buf.readByte(292031881);
		}

		// -1 marks that no 0x200 block arrived in this update.
		byte moveType = -1;
		if (0 != (mask & 0x200)) {
			if (id != -709653394) {
				throw new IllegalStateException();
			}
			moveType = buf.readByte(292031881);
		}

		if (0 != (mask & 0x1000)) {
			if (id != -709653394) {
				throw new IllegalStateException();
			}
			for (int i = 0; i < 3; ++i) {
				entity.actions[i] = buf.readCString(63613994);
			}
		}

		// Only entities with a position are moved. Type 127 teleports to the current tile; any
		// other value moves with this update's type or, if none arrived, with the stored slot
		// byte.
		if (entity.hasPosition) {
			if (id != -709653394) {
				throw new IllegalStateException();
			}
			if (moveType == 127) {
				if (id != -709653394) {
					throw new IllegalStateException();
				}
				entity.teleport(entity.tileX * 935729195, entity.tileY * 1752383199, -1564516539);
			} else {
				byte moveMode;
				if (-1 != moveType) {
					if (id != -709653394) {
						throw new IllegalStateException();
					}
					moveMode = moveType;
				} else {
					moveMode = ClientUtil.byteBuffer[maxPlayers];
				}
				entity.move(entity.tileX * 935729195, entity.tileY * 1752383199, moveMode, -1937125972);
			}
		}

	}
	
	/**
	 * Builds one name:value line per connection, each ending in a newline, and returns an empty
	 * result when there are no connections. An id at or below -1463530894 throws on the first
	 * entry.
	 */
	static String listEntries(int id) {
		String result = "";
		Iterator iterator = LocDefinitionLoader.connections.iterator();
		while (iterator.hasNext()) {
			if (id <= -1463530894) {
				throw new IllegalStateException();
			}
			Connection entry = (Connection) iterator.next();
			result = result + entry.name + ':' + entry.value + '\n';
		}
		return result;
	}

	/**
	 * Any call throws Error, so the class is used only through its static members.
	 */
	MapRegionLoader() throws Throwable {
		throw new Error();
	}

	/**
	 * Puts worldIndex with limit at the front of the four key slots, then copies the remaining
	 * keys and orders in their old sequence, skipping any equal to worldIndex, and re-sorts every
	 * entry with the new keys. Example: keys 3,1,2,0 with worldIndex 2 become 2,3,1,0. worldIndex
	 * must already be one of the four keys, or the copy indexes slot 4 of a four-slot array and
	 * throws. id must be positive.
	 */
	static void setPrimarySort(int worldIndex, int limit, byte id) {
		int[] keys = new int[4];
		int[] orders = new int[4];
		int count = 0;
		keys[count] = worldIndex;
		orders[count] = limit;
		count++;
		for (int i = 0; i < 4; i++) {
			if (worldIndex != AnimationLoader.sortKeys[i]) {
				if(id>0){
					keys[count] = AnimationLoader.sortKeys[i];
					orders[count] = AnimationLoader.sortOrders[i];
					count++;
				}
				else{
					throw new IllegalStateException();
				}
			}
		}
		AnimationLoader.sortKeys = keys;
		AnimationLoader.sortOrders = orders;
		BitUtils.sortEntries(AnimationLoader.entries, 0, AnimationLoader.entries.length - 1, AnimationLoader.sortKeys, AnimationLoader.sortOrders, 1262750926);
	}

	/**
	 * Each %1 to %5 becomes value slot 0 to 4 from getValue, and values of 999999999 or more are
	 * shown as "*"; for example, "%1 of %2" with values 3 and 10 gives "3 of 10". Nothing is
	 * replaced unless the text contains a percent sign.
	 */
	static String formatMessage(String text, LocDefinition2 def, int id) {
		if (text.indexOf("%") != -1) {
			for (int i = 1; i <= 5; i++) {
				if(id==666898027){
					throw new IllegalStateException();
				}
				while (true) {
					int indexOf = text.indexOf(("%"+i));
					if (-1 == indexOf) {
						break;
					}
					String s = text.substring(0, indexOf);
					int value = RegionOriginX.getValue(def, i - 1, 1839385890);
					String valueStr;
					if (value < 999999999) {
						valueStr = Integer.toString(value);
					} else {
						valueStr = "*";
					}
					text = s + valueStr + text.substring(indexOf + 2);
				}
			}
			// Every %dns becomes the current downloader's value as four dotted bytes, highest byte
			// first, so 0x0A000102 gives 10.0.1.2. The cachedObject string is used instead when it
			// is set, and nothing is inserted when there is no downloader.
			for (;;) {
				int indexOf = text.indexOf("%dns");
				if (indexOf == -1) {
					break;
				}
				String s;
				if (AsyncDownloader.current != null) {
					final int ip = AsyncDownloader.current.value;
					final int first = ip >> 24 & 255;
					final int second = ip >> 16 & 255;
					final int third = ip >> 8 & 255;
					final int fourth = ip & 255;
					s = first + "." + second + "." + third + "." + fourth;
					if (AsyncDownloader.current.cachedObject != null) {
						s = (String) AsyncDownloader.current.cachedObject;
					}
				} else {
					s = "";
				}
				text = text.substring(0, indexOf) + s + text.substring(indexOf + 4);
			}
		}
		return text;
	}

	/**
	 * Shared sprite state is read, slot 0 is copied into the entry, and only then is
	 * SpriteBuffers.reset called. When unpackArchive fails the result is null.
	 */
	static EntityCache loadCacheEntry(ArchiveIndex ref, int cache, int arr, int val) {
		// When unpacking fails, a val at or below 303814947 throws instead of returning null.
		if (!EntityRenderer2.unpackArchive(ref, cache, arr, 977904401)) {
			if(val>303814947){
				return null;
			}
			throw new IllegalStateException();
		}
		EntityCache cacheEntry = new EntityCache();
		cacheEntry.maxWidth = 1175644279 * ClientUtils.cacheVersion;
		cacheEntry.maxHeight = -1627124423 * ClientUtils.retryCount;
		cacheEntry.offsetX = tileSettings[0];
		cacheEntry.offsetY = ClientUtils.indexBuffer[0];
		cacheEntry.width = Widget.spriteWidths[0];
		cacheEntry.height = LoadState.spriteHeights[0];
		cacheEntry.palette = IdComparator.cachedIds;
		cacheEntry.pixels = MixerThread.buffers[0];
		SpriteBuffers.reset((byte) 112);
		return cacheEntry;
	}

}
