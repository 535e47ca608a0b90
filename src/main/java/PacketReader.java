/*
 * Packets are framed across ticks: client.packetOpcode and client.packetSize stay set while a
 * packet's bytes are still arriving, so readPacket picks up where it stopped instead of reading
 * again. SIZES decides how each opcode is framed, and any opcode not matched by a constant here
 * falls through to Resampler.handlePacket. Handlers read from client.inBuffer, which each receive
 * refills from position 0. Failures take two paths: I/O errors and long silence set
 * client.connectionLost and lead to a reconnect, while a RuntimeException is reported with the
 * recent opcodes and ends the session.
 */
import java.io.IOException;

/**
 * The in-game side of the game connection: each tick reads the server's packets (the opcode
 * through the inbound cipher, then the size, fixed or given in one or two bytes) into
 * client.inBuffer and hands each to its handler, then moves the actors, applies the timed loc
 * changes, and writes client.outBuffer to the socket (a keep-alive after 50 quiet ticks).
 */
public class PacketReader {

	// Server packets of the game connection.
	static final int PLAYER_INFO = 81;
	static final int NPC_INFO = 32;
	/**
	 * Differs from NPC_INFO only by the flag passed to EntitySync.syncEntities.
	 */
	static final int NPC_INFO_WIDE = 33;
	static final int REGION = 162;
	static final int ZONE_BASE = 64;
	static final int VARP_SMALL = 85;
	static final int VARP_LARGE = 86;
	static final int RANDOM_DATA = 128;
	static final int LOGOUT = 5;
	static final int MESSAGE = 200;
	static final int ROOT_INTERFACE = 118;
	static final int OPEN_SUB_INTERFACE = 119;
	static final int CLOSE_SUB_INTERFACE = 120;
	static final int ITEM_CONTAINER = 121;
	// A row of the other players' menus (layout of ours): u8 slot 0-7, u8 on top (1) or below
	// Walk here (0), the text (Strings.hiddenOption clears the slot).
	static final int PLAYER_OPTION = 104;
	// The name list (our layout): u8 count, the names.
	static final int NAME_LIST = 221;
	static final int HINT_ARROW = 123;
	static final int PLAY_TRACK = 122;

	// Size of each opcode's payload: a byte count, -1 (a one-byte size first), -2 (a two-byte
	// size first), or -3 for an opcode that is not served.
	static final int[] SIZES = new int[256];

	static {
		// Every opcode starts as unserved, so one left out of the table throws in readPacket and
		// is handled like a failing handler.
		java.util.Arrays.fill(SIZES, -3);
		SIZES[PLAYER_INFO] = -2;
		SIZES[NPC_INFO] = -2;
		SIZES[NPC_INFO_WIDE] = -2;
		SIZES[REGION] = -2;
		SIZES[ZONE_BASE] = 2;
		SIZES[VARP_SMALL] = 3;
		// These fixed sizes match the reads: a u16 id plus one byte, or a u16 id plus an int.
		SIZES[VARP_LARGE] = 6;
		SIZES[RANDOM_DATA] = 24;
		SIZES[LOGOUT] = 0;
		SIZES[MESSAGE] = -1;
		SIZES[ROOT_INTERFACE] = 2;
		SIZES[OPEN_SUB_INTERFACE] = 7;
		SIZES[CLOSE_SUB_INTERFACE] = 4;
		SIZES[ITEM_CONTAINER] = -2;
		SIZES[PLAYER_OPTION] = -1;
		SIZES[NAME_LIST] = -1;
		// Always six bytes whatever the arrow type; bytes a type does not read are left behind,
		// since the next packet is received at position 0.
		SIZES[HINT_ARROW] = 6;
		SIZES[PLAY_TRACK] = 2;
		// The zone packets of Resampler.handlePacket.
		SIZES[249] = 2;
		SIZES[169] = 3;
		SIZES[24] = 15;
		SIZES[23] = 7;
		SIZES[188] = 5;
		SIZES[67] = 6;
		SIZES[95] = 4;
		SIZES[246] = 5;
		SIZES[115] = 14;
		SIZES[146] = 4;
	}

	// Tile steps of the 3-bit player directions: 0 is (-1, -1), 7 is (+1, +1).
	static final int[] STEP_X = {-1, 0, 1, -1, 1, -1, 0, 1};
	static final int[] STEP_Y = {-1, -1, -1, 0, 0, 1, 1, 1};

	PacketReader() {
	}

	/**
	 * One tick of game state 30. A lost or failed connection goes to state 40 (reconnect); a
	 * packet that its handler can't read ends the session.
	 */
	static final void tick(int guard) {
		if (!client.connectionLost) {
			try {
				// At most 100 packets per tick; the loop also stops when the next packet has not
				// fully arrived.
				for (int count = 0; count < 100 && readPacket(guard); ++count) {
				}
				// Each full packet resets idlePacketCycles, so 750 ticks without one are treated
				// as a lost connection through the IOException below.
				if (++client.idlePacketCycles > 750) {
					throw new IOException();
				}
			} catch (IOException e) {
				client.connectionLost = true;
			} catch (RuntimeException e) {
				// The report names the current and three previous opcodes and the size; then the
				// session is ended by the same call a LOGOUT packet makes, and the tick stops.
				ErrorReporter.reportError("packet " + client.packetOpcode * 1739603457 + "," + client.lastOpcode * 1079559549 + ","
						+ client.secondLastOpcode * -716277631 + "," + client.thirdLastOpcode * 1777199277 + " size " + client.packetSize * 1159436023, e,
						(byte) 0);
				ModelDefinition.unloadAll(-417021958);
				return;
			}
		}
		if (client.connectionLost) {
			// Closing and clearing the link makes readPacket return false until a new link is set.
			client.connectionLost = false;
			client.idlePacketCycles = 0;
			if (UnusedHolder.cachedModel != null) {
				UnusedHolder.cachedModel.close((byte) 4);
				UnusedHolder.cachedModel = null;
			}
			ScreenFader.setGameState(40, (byte) 1);
			return;
		}
		// Actor updates, loc changes and the flush run only while the game is in state 30.
		if (client.gameState * 936508589 != 30) {
			return;
		}
		client.elapsedTicks += -515691637;
		updateActors(guard);
		ObjectSpawner.process(guard);
		flush(guard);
	}

	/**
	 * Reads the next whole packet and handles it; false while its bytes have not all arrived.
	 */
	static boolean readPacket(int guard) throws IOException {
		EngineState link = UnusedHolder.cachedModel;
		if (link == null) {
			return false;
		}
		BitBuffer in = client.inBuffer;
		// A pending opcode is kept between calls, so a packet whose bytes are still arriving
		// resumes here without reading its opcode again.
		if (client.packetOpcode * 1739603457 == -1) {
			if (link.available((byte) 0) < 1) {
				return false;
			}
			link.receive(in.data, 0, 1, 0);
			in.pos = 0;
			int opcode = in.readOpcode(0);
			client.packetOpcode = opcode * -279723519;
			client.packetSize = SIZES[opcode] * -1214772537;
		}
		int size = client.packetSize * 1159436023;
		if (size == -3) {
			throw new RuntimeException("opcode " + client.packetOpcode * 1739603457);
		}
		// A negative size means 1 or 2 prefix bytes; once they are read, the real length replaces
		// packetSize so a later call skips this step. A MESSAGE with prefix 12 then waits for 12
		// bytes.
		if (size < 0) {
			int bytes = -size;
			if (link.available((byte) 0) < bytes) {
				return false;
			}
			link.receive(in.data, 0, bytes, 0);
			in.pos = 0;
			size = bytes == 1 ? in.readUnsignedByte(0) : in.readUnsignedShort(0);
			client.packetSize = size * -1214772537;
		}
		if (link.available((byte) 0) < size) {
			return false;
		}
		// The payload overwrites the prefix at position 0 of in.data.
		link.receive(in.data, 0, size, 0);
		in.pos = 0;
		client.idlePacketCycles = 0;
		handlePacket(guard);
		return true;
	}

	/**
	 * Hands the packet in client.inBuffer (client.packetOpcode, client.packetSize) to its handler.
	 */
	static final void handlePacket(int guard) {
		int opcode = client.packetOpcode * 1739603457;
		// The opcode history shifts along for the error report in tick.
		client.thirdLastOpcode = client.secondLastOpcode * -716277631 * 2015607589;
		client.secondLastOpcode = client.lastOpcode * 1079559549 * -1488337023;
		client.lastOpcode = opcode * -1314546731;
		BitBuffer in = client.inBuffer;
		if (opcode == PLAYER_INFO) {
			PacketBuffer.processUpdateMasks(in, client.packetSize * 1159436023, (byte) 0);
		} else if (opcode == NPC_INFO || opcode == NPC_INFO_WIDE) {
			EntitySync.syncEntities(opcode == NPC_INFO_WIDE, 0);
		} else if (opcode == REGION) {
			MixerChannel.reset(false, (byte) 0);
		} else if (opcode == ZONE_BASE) {
			PacketZoneX.sequence = in.readUnsignedByte(0) * 1225110043;
			PacketZoneY.tickCount = in.readUnsignedByte(0) * -294516041;
		} else if (opcode == VARP_SMALL || opcode == VARP_LARGE) {
			int id = in.readUnsignedShort(0);
			// VARP_SMALL's value is a signed byte; both kinds go to bufferA as sent, and go
			// through setVarp to bufferB.
			int value = opcode == VARP_SMALL ? in.readByte(0) : in.readInt(0);
			BitTables.bufferA[id] = value;
			setVarp(id, value);
		} else if (opcode == RANDOM_DATA) {
			IsaacRandom.sendPacket(in, in.pos * 334524255, 0);
			in.pos += 24 * 663334047;
		} else if (opcode == LOGOUT) {
			ModelDefinition.unloadAll(-417021958);
		} else if (opcode == MESSAGE) {
			CacheDefinition.sendNotice(0, "", in.readCString(0), 689379434);
		} else if (opcode == NAME_LIST) {
			int count = in.readUnsignedByte(0);
			for (int i = 0; i < count; ++i) {
				// Each name gets a fresh entry in the first count slots.
				client.nameList[i] = new ClientStateUtil();
				client.nameList[i].name = in.readCString(0);
			}
			client.nameCount = count * -1130449139;
			client.friendsUpdateCycle = client.cycle * 172510427 * 1114029953;
		} else if (opcode == ROOT_INTERFACE) {
			// The interface group drawn over the whole frame, laid out against the canvas size.
			// A new root closes the sub-interfaces opened in the old one, then runs its onLoad scripts.
			int group = in.readUnsignedShort(0);
			// Resending the current root skips the close but still lays the group out and runs its
			// scripts again.
			if (group != client.rootInterface * -478306643) {
				for (TimerNode node = (TimerNode) client.openInterfaces.first(); node != null; node = (TimerNode) client.openInterfaces.next()) {
					AsyncDownloader.clearEntry(node, true, 1874863400);
				}
			}
			client.rootInterface = group * 603944229;
			LoginInput.resetSlotFlags(group, 1642150920);
			BufferPool.renderModel(group, FriendsList.friendFlag * -704084491, EntityRenderer2.instanceCounter * 1387587653, false, 2090793982);
			MapSection.spawnLocations(group, 0);
			client.fullRedraw = true;
		} else if (opcode == OPEN_SUB_INTERFACE) {
			// int parent component, u16 group, u8 kind (0 modal, 1 overlay, 3 dialog).
			openSubInterface(in.readInt(0), in.readUnsignedShort(0), in.readUnsignedByte(0));
		} else if (opcode == CLOSE_SUB_INTERFACE) {
			// int parent component.
			TimerNode node = (TimerNode) client.openInterfaces.get(in.readInt(0));
			// A parent with nothing open is ignored.
			if (node != null) {
				AsyncDownloader.clearEntry(node, true, 1874863400);
			}
		} else if (opcode == ITEM_CONTAINER) {
			// int component, u16 slot count, per slot u16 item id + 1 (0 empty) and u8 count (255:
			// an int count follows); the slots after the last sent are emptied.
			LocDefinition2 container = PacketBuffer.getCachedItem(in.readInt(0), -1224095477);
			int count = in.readUnsignedShort(0);
			for (int slot = 0; slot < count; slot++) {
				int item = in.readUnsignedShort(0);
				int amount = in.readUnsignedByte(0);
				// Counts of 255 or more arrive as 255 followed by an int.
				if (amount == 255) {
					amount = in.readInt(0);
				}
				if (container != null && container.slotIds != null && slot < container.slotIds.length) {
					container.slotIds[slot] = item;
					container.slotItemCounts[slot] = amount;
				}
			}
			if (container != null && container.slotIds != null) {
				// Slots after the last one sent are emptied: 3 slots sent to a 28-slot container
				// empty slots 3 to 27.
				for (int slot = count; slot < container.slotIds.length; slot++) {
					container.slotIds[slot] = 0;
					container.slotItemCounts[slot] = 0;
				}
				WidgetInvalidator.invalidate(container, (byte) 0);
			}
		} else if (opcode == PLAYER_OPTION) {
			int slot = in.readUnsignedByte(0);
			client.playerOptionPriorities[slot] = in.readUnsignedByte(0) == 1;
			String text = in.readCString(0);
			// The hidden-option text is matched ignoring case.
			client.playerOptions[slot] = text.equalsIgnoreCase(Strings.hiddenOption) ? null : text;
		} else if (opcode == HINT_ARROW) {
			// A layout of ours: u8 type (0 none, 1 over an NPC, 2 over a tile's centre, 10 over a
			// player), then the NPC or player index (u16), or the tile (u16 x, u16 y, u8 height / 2).
			int type = in.readUnsignedByte(0);
			client.hintArrowType = type * -1251361253;
			// Only tile arrows set the offsets; NPC and player arrows keep whatever offsets were
			// set before.
			if (type == 1) {
				client.hintArrowNpc = in.readUnsignedShort(0) * 36648635;
			} else if (type == 10) {
				client.hintArrowPlayer = in.readUnsignedShort(0) * 508770717;
			} else if (type == 2) {
				client.hintArrowX = in.readUnsignedShort(0) * 134535977;
				client.hintArrowY = in.readUnsignedShort(0) * -1316275655;
				client.hintArrowHeight = in.readUnsignedByte(0) * -233729699;
				client.hintArrowOffsetX = 64 * -1378656975;
				client.hintArrowOffsetY = 64 * -1201471381;
			}
		} else if (opcode == PLAY_TRACK) {
			// The area's track in the music archive (65535 for none). With the music off it is
			// only kept, for SceneHelper.applyConfig to start when the music is turned on.
			int track = in.readUnsignedShort(0);
			track = track == 65535 ? -1 : track;
			// A repeat of the current track changes nothing, and musicPending is left as it was.
			if (track != client.currentTrackId * -1558595713) {
				client.currentTrackId = track * 142477439;
				if (track == -1) {
					AdaptivePacer.configure(0, null, 0, 0, 0, false, 0);
				} else if (client.musicVolume * -1898998201 != 0) {
					ChatRoute.playTrack(TextureArchiveHolder.textureArchive, track, 0, client.musicVolume * -1898998201, false, 0);
				}
				client.musicPending = false;
			}
		} else {
			// Every other opcode, including the zone packets listed in SIZES, goes to
			// Resampler.handlePacket.
			Resampler.handlePacket((byte) 1);
		}
		client.packetOpcode = 279723519;
	}

	/**
	 * Sets the client's value of varp id: when it changes, applies its setting and records the
	 * change for the components that watch it.
	 */
	static void setVarp(int id, int value) {
		// Only a changed value is applied and recorded.
		if (BitTables.bufferB[id] != value) {
			BitTables.bufferB[id] = value;
			SceneHelper.applyConfig(id, 0);
			// The index is masked to 0-31, so changedVarps is used as a ring of 32 entries.
			client.changedVarps[client.varpChangeCount * -177091975 & 31] = id;
			client.varpChangeCount += -93945911;
		}
	}

	/**
	 * Opens group in the container component parent (a TimerNode keyed by the parent's id: count
	 * the group, depth the kind), replacing another group open there; lays it out against the
	 * container and runs its onLoad scripts.
	 */
	static void openSubInterface(int parent, int group, int kind) {
		TimerNode node = (TimerNode) client.openInterfaces.get(parent);
		if (node != null) {
			// Reopening the group already open in parent returns at once, with no layout and no
			// scripts.
			if (node.count * -711450013 == group) {
				return;
			}
			// Any other group open there is closed first.
			AsyncDownloader.clearEntry(node, true, 1874863400);
		}
		node = new TimerNode();
		node.count = group * 418869067;
		node.depth = kind * -381218557;
		client.openInterfaces.put(node, parent);
		LoginInput.resetSlotFlags(group, 1642150920);
		LocDefinition2 container = PacketBuffer.getCachedItem(parent, -1224095477);
		// Layout needs the container component; without it the group is still registered and its
		// scripts still run.
		if (container != null) {
			ModelCache.updateWidgetLayout(container, (byte) 0);
			BufferPool.renderModel(group, container.layoutWidth * -1570148805, container.layoutHeight * 1458286821, false, 2090793982);
			WidgetInvalidator.invalidate(container, (byte) 0);
		}
		MapSection.spawnLocations(group, 0);
	}

	/**
	 * Moves and animates every player and NPC in view. The 3D view puts them, the projectiles and
	 * the spot animations into the scene on each draw (SceneHelper.drawScene,
	 * TileRegion.addVisibleEntities, SceneUpdater.addProjectiles, CanvasWrapper.processPendingEntries).
	 */
	static final void updateActors(int guard) {
		// Players come from the index list in ClientUtil.indices and NPCs from client.npcIndices;
		// empty slots are skipped.
		for (int i = 0; i < ClientUtil.count * -925282987; ++i) {
			int index = ClientUtil.indices[i];
			AnimLoader player = client.players[index];
			if (player != null) {
				SceneHelper2.updateActor(player, 0, -1473541517);
				if (player.overheadTextCycles * 244587359 > 0) {
					player.overheadTextCycles -= 1339883679; // one cycle less of overhead text
				}
			}
		}
		for (int i = 0; i < client.npcCount * -205089399; ++i) {
			int index = client.npcIndices[i];
			WalkPathController npc = client.npcs[index];
			if (npc != null) {
				SceneHelper2.updateActor(npc, 0, -1473541517);
				if (npc.overheadTextCycles * 244587359 > 0) {
					npc.overheadTextCycles -= 1339883679; // one cycle less of overhead text
				}
			}
		}
	}

	/**
	 * Writes the queued outgoing packets to the socket; after 50 ticks with nothing to send,
	 * SettingsStore.flushOutput adds the keep-alive. A failed write marks the connection lost.
	 */
	static final void flush(int guard) {
		// Writes only when bytes are queued and a link is open.
		if (client.outBuffer.pos * 334524255 > 0 && UnusedHolder.cachedModel != null) {
			try {
				UnusedHolder.cachedModel.send(client.outBuffer.data, 0, client.outBuffer.pos * 334524255, (byte) 0);
				// The buffer is reset only after a successful send; on failure its bytes stay, and
				// the next tick takes the reconnect path.
				client.outBuffer.pos = 0;
				client.idleTicks = 0;
			} catch (IOException e) {
				client.connectionLost = true;
			}
		}
		// Called every tick, even with no link or nothing sent.
		SettingsStore.flushOutput(false, (byte) 0);
	}
}
