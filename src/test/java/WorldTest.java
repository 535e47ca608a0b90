import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import server.Content;
import server.DataSet;
import server.WorldService;

/**
 * Entering the world in-process: the login's first packet (player list and region), the region
 * load over the stand-in's data set, then the stand-in world's packets fed into client.inBuffer
 * and handed to the real handlers.
 */
class WorldTest {

	static DataSet data;

	final List<String> log = new ArrayList<>();

	WorldService world;

	/** A client archive holding the data set's archive id, without disk or network. */
	static ByteArray archive(int id) {
		ByteArray archive = new ByteArray(null, new EntityPool("127.0.0.1", 1), id, false, false, false);
		archive.load(null, 0, data.get(255, id), false, 0);
		for (int group = 0; group < 32; group++) {
			if (data.get(id, group) != null) {
				archive.load(null, group, data.get(id, group), false, 0);
			}
		}
		return archive;
	}

	@BeforeEach
	void enter() {
		if (data == null) {
			data = Content.build();
		}
		ByteArray config = archive(2);
		ByteArray models = archive(7);
		SceneObject.renderStore = archive(0);
		Palette.mapArchive = archive(1);
		LocDefinition.transformCache = config;
		client.configArchive = archive(3);
		SpriteCache.spriteCache = archive(4);
		RenderMode.effectCache = archive(5);
		TextureArchiveHolder.textureArchive = archive(6);
		Assets.archive = models;
		Indexes.mainIndex = archive(8);
		ExperienceTable.soundArchive = archive(9);
		ClickArea.sharedBuffer = archive(10);
		SpriteArchiveHolder.spriteArchive = archive(11);
		ChatRoute.interfaceArchive = archive(12);
		MathUtils.mediaArchive = archive(13);
		SceneCache.sceneCache = archive(14);
		EntityDefinition.lockStore = archive(15);
		TextEncoder.archive = config;
		RuntimeConfig.archive = config;
		LocDefinition.archive = config;
		LocDefinition.modelArchive = models;
		TemplateDefinition.archive = config;
		FloorDefinition.archive = config;
		Collision.screenLayer = new SettingsStore();
		ObjectTypeTable.setArchives(config, models, false, 0);
		EntityDefinition.initialise(config, models, false, null, 0);
		Palette.initialise(config, SceneObject.renderStore, Palette.mapArchive, 0);
		SceneInit.setup(config, models, (byte) 0);
		ClientUtils.setCacheStore(config, 0);
		ClientState.init(client.configArchive, models, Indexes.mainIndex, MathUtils.mediaArchive, 0);
		SceneHelper2.tileCache = new Rasterizer2(4, 104, 104, MapRegionLoader.tileHeights);
		for (int plane = 0; plane < 4; plane++) {
			client.collisionMaps[plane] = new MinimapMarkers(104, 104);
		}
		TileRenderer.frameBuffer = new AdaptivePacer();
		SineTable.activeProvider = new MixerChannel(archive(9), archive(8), 20, 0.8, 128);
		client.outBuffer.setKeys(new int[4], 0);
		ClientStateUtil.resetClientState(0);
		client.cycle = 1000 * -1268854957;
		client.soundCount = 0;
		client.outBuffer.pos = 0;

		// The login's first packet: the player list (the player on 3200, 3200), then the region.
		client.localPlayerIndex = 1 * -606979513;
		BitBuffer in = client.inBuffer;
		in.pos = 0;
		java.util.Arrays.fill(in.data, (byte) 0);
		in.writeInt((3200 << 14 | 3200) << 2, 0);
		in.pos = (30 + 2046 * 18 + 7) / 8 * 663334047;
		in.writeShort(400, 0);
		in.writeShort(400, 0);
		int size = in.pos * 334524255 + 4 * 16;
		in.pos = 0;
		client.packetSize = size * -1214772537;
		Cache.readPlayerInfo(in, 1170045093);
		MixerChannel.reset(false, (byte) 0);
		assertEquals(25, client.gameState * 936508589);
		for (int tick = 0; tick < 10 && client.gameState * 936508589 == 25; tick++) {
			ResourceLoader.loadMapRegions((byte) 0);
		}
		world = new WorldService(3200, 3200, log::add);
	}

	/** Puts a packet the stand-in built into client.inBuffer and hands it to its handler. */
	static void feed(int opcode, byte[] payload) {
		System.arraycopy(payload, 0, client.inBuffer.data, 0, payload.length);
		client.inBuffer.pos = 0;
		client.packetOpcode = opcode * -279723519;
		client.packetSize = payload.length * -1214772537;
		PacketReader.handlePacket(0);
	}

	@Test
	void regionLoadBuildsTheSceneAroundThePlayer() {
		assertEquals(30, client.gameState * 936508589);
		assertEquals(3152, SceneScripts.baseX * -1327002641);
		assertEquals(3152, SaveData.spareCount * 2062356389);
		AnimLoader player = client.players[1];
		assertEquals(48, player.sequenceIds[0]);
		assertEquals(48, player.rowIndices[0]);
		// The trees of l50_50 at region tiles 10, 10 and 12, 10 block scene tiles 58, 58 and 60, 58;
		// the wall at 14, 12 marks 62, 60.
		int[][] flags = client.collisionMaps[0].flags;
		assertNotEquals(0, flags[58][58]);
		assertNotEquals(0, flags[60][58]);
		assertEquals(0, flags[59][58]);
		assertNotEquals(0, flags[62][60]);
		// Opcode 251 (region loaded) waits in the outgoing buffer.
		assertTrue(client.outBuffer.pos * 334524255 > 0);
	}

	/** Runs one stand-in world tick and hands each of its packets to the client's handlers. */
	void worldTick() throws Exception {
		List<Object[]> packets = new ArrayList<>();
		world.sink = (opcode, payload) -> packets.add(new Object[] {opcode, payload});
		world.tick();
		for (Object[] packet : packets) {
			feed((Integer) packet[0], (byte[]) packet[1]);
		}
	}

	@Test
	void playerListGivesTheLocalPlayerItsAppearance() throws Exception {
		worldTick();
		AnimLoader player = client.players[1];
		assertEquals("player", player.name);
		assertNotNull(player.appearance);
		assertEquals(3, player.combatLevel * -44605131);
		// Later ticks skip the player: it stays, and the lists keep the 2046 others outside.
		worldTick();
		worldTick();
		assertEquals(player, client.players[1]);
		assertEquals(1, ClientUtil.count * -925282987);
		assertEquals(2046, ClientUtil.cursor * -373211093);
	}

	@Test
	void playerListOfTheWrongLengthIsRefused() {
		byte[] packet = world.playerInfo();
		assertThrows(RuntimeException.class, () -> feed(PacketReader.PLAYER_INFO, java.util.Arrays.copyOf(packet, packet.length + 1)));
	}

	@Test
	void npcListAddsTheNpcsThenWalksThem() throws Exception {
		worldTick();
		assertEquals(3, client.npcCount * -205089399);
		WalkPathController guard = client.npcs[1];
		assertEquals("Guard", guard.controller.name);
		// 3 east and 2 north of the player (scene tile 48, 48).
		assertEquals(51, guard.sequenceIds[0]);
		assertEquals(50, guard.rowIndices[0]);
		worldTick();
		assertEquals(52, guard.sequenceIds[0]);
		assertEquals(1, guard.chainIndex * 961309197);
		// Its fine position moves toward the step each tick.
		int fineX = guard.delayTicks * 850935525;
		PacketReader.updateActors(0);
		assertTrue(guard.delayTicks * 850935525 > fineX);
	}

	@Test
	void zoneUpdatesReachTheirTiles() throws Exception {
		worldTick();
		// Coins (item 0, 100) on zone tile 3, 1 of the zone at scene tile 48, 48.
		Lock pile = client.groundItems[0][51][49];
		assertNotNull(pile);
		FriendNameRemover coins = (FriendNameRemover) pile.first();
		assertEquals(0, coins.widgetId * -328489329);
		assertEquals(100, coins.slotIndex * -379243413);
		// The projectile from 2, 2 toward 6, 6 and the graphic on 4, 4.
		Projectile projectile = (Projectile) client.projectiles.first();
		assertEquals(50 * 128 + 64, projectile.originX * -1145979407);
		PendingEntry graphic = (PendingEntry) client.graphicsObjects.first();
		assertEquals(52 * 128 + 64, graphic.localX * 974426311);
		// The area sound on the player's tile.
		assertEquals(1, client.soundCount * 1381441393);
		assertEquals(48 << 16 | 48 << 8 | 5, client.soundLocations[0]);
		// The tree spawned on 5, 5 waits in the queue, then blocks its tile.
		assertNull(client.groundItems[0][53][53]);
		assertEquals(0, client.collisionMaps[0].flags[53][53]);
		ObjectSpawner.process(0);
		assertNotEquals(0, client.collisionMaps[0].flags[53][53]);
		assertNull(client.pendingObjects.first());
	}

	@Test
	void lostConnectionGoesToReconnect() {
		client.connectionLost = true;
		PacketReader.tick(0);
		assertEquals(40, client.gameState * 936508589);
		assertTrue(!client.connectionLost);
	}

	@Test
	void varpPacketSetsTheVariableAndRecordsTheChange() {
		int changes = client.varpChangeCount * -177091975;
		feed(PacketReader.VARP_LARGE, new byte[] {0, 7, 0, 1, 0, 2});
		assertEquals(65538, BitTables.bufferB[7]);
		assertEquals(7, client.changedVarps[changes & 31]);
		assertEquals(changes + 1, client.varpChangeCount * -177091975);
	}
}
