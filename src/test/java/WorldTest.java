/*
 * Builds Content's data set once and installs its archives in the client's static fields. It then
 * initialises every config, model, sprite and audio table a logged-in client uses, writes a login
 * player-list packet into client.inBuffer by hand, and runs the region load until gameState leaves
 * 25. A WorldService placed at 3200, 3200 then produces packets: worldTick collects them through
 * the service's sink, and feed hands them to PacketReader.handlePacket one at a time, in the order
 * they were made. Other test classes reuse enter, worldTick, feed and archive, so the client state
 * set up here is static and shared, and each test starts from enter's reset.
 */
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import server.Content;
import server.DataSet;
import server.WorldService;

/**
 * Entering the world in-process: the login's first packet (player list and region), the region
 * load over the stand-in's data set, then the stand-in world's packets fed into client.inBuffer
 * and handed to the real handlers.
 */
class WorldTest {

	/**
	 * Built by the first enter and kept for every later test, in this class and in others that
	 * call archive(id).
	 */
	static DataSet data;

	final List<String> log = new ArrayList<>();

	WorldService world;

	/** A client archive holding the data set's archive id, without disk or network. */
	static ByteArray archive(int id) {
		// data is null until enter has run at least once.
		return archive(data, id);
	}

	static ByteArray archive(DataSet data, int id) {
		ByteArray archive = new ByteArray(null, new EntityPool("127.0.0.1"), id, false, false, false);
		// Loads the index (archive 255) first, then each group the data set holds; only groups 0
		// to 255 are looked at.
		archive.load(null, 0, data.get(255, id), false, 0);
		for (int group = 0; group < 256; group++) {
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
		// The sound effects' mixer and resampler (load stage 45), with no output line.
		TextEncoder.configureAudio(22050, false, 2, (byte) 0);
		ClickArea.sharedSprite = new SoundMixer2();
		Pacer.clock = new Resampler(22050, 22050);
		TextEncoder.archive = config;
		RuntimeConfig.archive = config;
		LocDefinition.archive = config;
		LocDefinition.modelArchive = models;
		TemplateDefinition.archive = config;
		FloorDefinition.archive = config;
		Collision.screenLayer = new SettingsStore();
		// The archive fields above are all assigned before these initialisers run.
		ObjectTypeTable.setArchives(config, models, false, 0);
		EntityDefinition.initialise(config, models, false, null, 0);
		Palette.initialise(config, SceneObject.renderStore, Palette.mapArchive, 0);
		SceneInit.setup(config, models, (byte) 0);
		ClientUtils.setCacheStore(config, 0);
		ClientState.init(client.configArchive, models, Indexes.mainIndex, MathUtils.mediaArchive, 0);
		// Four planes of 104 x 104 tiles, the same size as the collision maps below.
		SceneHelper2.tileCache = new Rasterizer2(4, 104, 104, MapRegionLoader.tileHeights);
		for (int plane = 0; plane < 4; plane++) {
			client.collisionMaps[plane] = new MinimapMarkers(104, 104);
		}
		TileRenderer.frameBuffer = new AdaptivePacer();
		SineTable.activeProvider = new MixerChannel(archive(9), archive(8), 20, 0.8, 128);
		SineTable.setBrightness(0.8D);
		// The minimap image and the sprites of the load stage that the game frame draws.
		ComponentBase.minimapImage = new Sprite2(512, 512);
		RenderMode.spriteSlots = Resampler.loadSprites(Indexes.mainIndex, "mapfunction", "", 1717001868);
		HeadIcons.headIconsPrayer = Resampler.loadSprites(Indexes.mainIndex, "headicons_prayer", "", 1886457402);
		client.headIconsHint = Resampler.loadSprites(Indexes.mainIndex, "headicons_hint", "", 1569569746);
		client.outBuffer.setKeys(new int[4], 0);
		// Resets first, then sets the counters and buffer position that the tests read.
		ClientStateUtil.resetClientState(0);
		client.cycle = 1000 * -1268854957;
		client.soundCount = 0;
		client.outBuffer.pos = 0;

		// The login's first packet: the player list (the player on 3200, 3200), then the region.
		client.localPlayerIndex = 1 * -606979513;
		BitBuffer in = client.inBuffer;
		in.pos = 0;
		java.util.Arrays.fill(in.data, (byte) 0);
		// Writes x shifted 14 bits above y, with both moved up two more bits, into the first 32
		// bits.
		in.writeInt((3200 << 14 | 3200) << 2, 0);
		// Moves to the byte after 30 bits plus 18 bits for each of the 2046 other players, rounded
		// up: (30 + 36828 + 7) / 8 = 4608. The two 400s are written from there.
		in.pos = (30 + 2046 * 18 + 7) / 8 * 663334047;
		in.writeShort(400, 0);
		in.writeShort(400, 0);
		// The packet size is the current position, 4612, plus 64 more zeroed bytes, which gives
		// 4676.
		int size = in.pos * 334524255 + 4 * 16;
		in.pos = 0;
		client.packetSize = size * -1214772537;
		Cache.readPlayerInfo(in, 1170045093);
		MixerChannel.reset(false, (byte) 0);
		// Reading the player list puts the client into state 25.
		assertEquals(25, client.gameState * 936508589);
		// Calls the region load at most 10 times, stopping as soon as the state has moved on from
		// 25.
		for (int tick = 0; tick < 10 && client.gameState * 936508589 == 25; tick++) {
			ResourceLoader.loadMapRegions((byte) 0);
		}
		// The world service is centred on the same tile the packet put the player on.
		world = new WorldService(3200, 3200, log::add);
	}

	/** Puts a packet the stand-in built into client.inBuffer and hands it to its handler. */
	static void feed(int opcode, byte[] payload) {
		// Only the payload's length is overwritten at the start of inBuffer; the bytes after it
		// keep their earlier values.
		System.arraycopy(payload, 0, client.inBuffer.data, 0, payload.length);
		client.inBuffer.pos = 0;
		client.packetOpcode = opcode * -279723519;
		client.packetSize = payload.length * -1214772537;
		PacketReader.handlePacket(0);
	}

	@Test
	void regionLoadBuildsTheSceneAroundThePlayer() {
		assertEquals(30, client.gameState * 936508589);
		// The scene base is 3200 - 48 = 3152 on both axes, which puts the player on scene tile 48,
		// 48.
		assertEquals(3152, SceneScripts.baseX * -1327002641);
		assertEquals(3152, SaveData.spareCount * 2062356389);
		AnimLoader player = client.players[1];
		assertEquals(48, player.pathX[0]);
		assertEquals(48, player.pathY[0]);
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
		// Packets are collected rather than fed at once, so the world tick finishes before any
		// client handler runs.
		world.sink = (opcode, payload) -> packets.add(new Object[] {opcode, payload});
		world.tick();
		for (Object[] packet : packets) {
			feed((Integer) packet[0], (byte[]) packet[1]);
		}
	}

	@Test
	void playerListGivesTheLocalPlayerItsAppearanceAndAddsASecondPlayer() throws Exception {
		worldTick();
		AnimLoader player = client.players[1];
		assertEquals("player", player.name);
		assertNotNull(player.appearance);
		assertEquals(3, player.combatLevel * -44605131);
		// The second player stands two tiles west, with its own appearance.
		AnimLoader other = client.players[2];
		assertEquals("Friend", other.name);
		assertEquals(46, other.pathX[0]);
		assertEquals(48, other.pathY[0]);
		// Later ticks skip both: they stay, and the lists keep the 2045 others outside.
		worldTick();
		worldTick();
		assertEquals(player, client.players[1]);
		assertEquals(other, client.players[2]);
		// Two players are in the list and 2047 - 2 = 2045 are outside it.
		assertEquals(2, ClientUtil.count * -925282987);
		assertEquals(2045, ClientUtil.cursor * -373211093);
	}

	@Test
	void playerListOfTheWrongLengthIsRefused() {
		byte[] packet = world.playerInfo();
		// One byte more than the built packet, which makes the handler throw.
		assertThrows(RuntimeException.class, () -> feed(PacketReader.PLAYER_INFO, java.util.Arrays.copyOf(packet, packet.length + 1)));
	}

	@Test
	void npcListAddsTheNpcsThenWalksThem() throws Exception {
		worldTick();
		assertEquals(3, client.npcCount * -205089399);
		WalkPathController guard = client.npcs[1];
		assertEquals("Guard", guard.controller.name);
		// 3 east and 2 north of the player (scene tile 48, 48).
		assertEquals(51, guard.pathX[0]);
		assertEquals(50, guard.pathY[0]);
		worldTick();
		assertEquals(52, guard.pathX[0]);
		// After the second tick the guard has taken one step east to 52, and one step is still
		// pending.
		assertEquals(1, guard.pathLength * 961309197);
		// Its fine position moves toward the step each tick.
		int fineX = guard.fineX * 850935525;
		// One actor update moves its fine position a step toward that tile.
		PacketReader.updateActors(0);
		assertTrue(guard.fineX * 850935525 > fineX);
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
		// Fine coordinates are tile * 128 + 64, the tile's centre: 50 * 128 + 64 = 6464.
		assertEquals(50 * 128 + 64, projectile.originX * -1145979407);
		PendingEntry graphic = (PendingEntry) client.graphicsObjects.first();
		assertEquals(52 * 128 + 64, graphic.localX * 974426311);
		// The area sound on the player's tile.
		assertEquals(1, client.soundCount * 1381441393);
		// The location packs x << 16 | y << 8, with 5 in the low byte.
		assertEquals(48 << 16 | 48 << 8 | 5, client.soundLocations[0]);
		// The tree spawned on 5, 5 waits in the queue, then blocks its tile.
		assertNull(client.groundItems[0][53][53]);
		assertEquals(0, client.collisionMaps[0].flags[53][53]);
		// The spawn is applied only when the pending objects are processed.
		ObjectSpawner.process(0);
		assertNotEquals(0, client.collisionMaps[0].flags[53][53]);
		assertNull(client.pendingObjects.first());
	}

	@Test
	void minimapShowsTheGroundTheWallAndTheIconOfTheLoadedPlane() {
		// The first tick after the region load builds the image of the player's plane.
		client.cycle();
		int[] pixels = ComponentBase.minimapImage.pixels;
		// Scene tile x, y is the 4 x 4 cell at 48 + 4x, 48 + 4 (103 - y): grass on 50, 50.
		int grass = pixels[(48 + 4 * 53) * 512 + 48 + 4 * 50];
		assertTrue((grass >> 8 & 255) > (grass >> 16 & 255) && (grass >> 8 & 255) > (grass & 255));
		// The wall on 62, 60 (rotation 1) is the cell's top row, in the colour of its kind.
		int cell = (48 + 4 * 43) * 512 + 48 + 4 * 62;
		// A positive wall tag selects the first colour, otherwise the second.
		int wall = SceneHelper2.tileCache.getWallTag(0, 62, 60) > 0 ? 15597568 : 15658734;
		assertEquals(wall, pixels[cell]);
		assertEquals(wall, pixels[cell + 3]);
		// Row 3 of the cell is ground, not wall.
		assertEquals(grass, pixels[cell + 512 * 3]);
		// The flower on 56, 54 (loc 2, map-function icon 0) is the one icon.
		assertEquals(1, client.mapIconCount * -566721643);
		assertEquals(56, client.mapIconX[0]);
		assertEquals(54, client.mapIconY[0]);
		assertEquals(RenderMode.spriteSlots[0], client.mapIcons[0]);
		// Going up a plane rebuilds it: plane 1 has no ground and no locs.
		MapRegionLoader.plane = 1 * -447381181;
		client.cycle();
		assertEquals(0, pixels[cell + 512 * 3]);
		assertEquals(0, client.mapIconCount * -566721643);
	}

	@Test
	void npcSaysALineTakesAHitAndCarriesTheHintArrow() throws Exception {
		for (int tick = 0; tick < 5; tick++) {
			worldTick();
		}
		WalkPathController guard = client.npcs[1];
		assertEquals("Take that! 10/10", guard.label);
		int cycle = client.cycle * 172510427;
		// The hit ends 70 cycles after the current cycle, and the health bar 300 cycles after it.
		assertEquals(cycle + 70, guard.hitEndCycles[0]);
		assertEquals(0, guard.hitDamages[0]);
		assertEquals(cycle + 300, guard.healthBarEndCycle * -214514729);
		assertEquals(10, guard.hitpoints * -1320827749);
		assertEquals(10, guard.maxHitpoints * -1815854925);
		assertEquals(1, client.hintArrowType * 269675539);
		assertEquals(1, client.hintArrowNpc * -296116621);
	}

	@Test
	void animationStartedAgainLoopsAfterAnEarlierOneUsedUpItsLoops() throws Exception {
		worldTick();
		AnimLoader player = Collision.localPlayer;
		// An earlier animation looped up to the sequence's limit, 99.
		player.loopCount = 99 * -1284847881;
		// Sequence 0 (two frames of 5 ticks), made to loop back over both (opcode 2), starts as the
		// 0x01 update block starts it.
		AnimationLoader.get(0, 0).baseRotation = 2 * 1783699563;
		FlagUtil.setFlag(player, 0, 0, (byte) 0);
		for (int tick = 0; tick < 20; tick++) {
			// 20 updates cover both 5-tick frames twice, so a sequence that did not loop would
			// have ended and left a different id.
			SceneHelper2.updateActor(player, 0, -1473541517);
		}
		assertEquals(0, player.animationId * -328192667);
	}

	@Test
	void lostConnectionGoesToReconnect() {
		client.connectionLost = true;
		// A tick with the connection flag set moves the state to 40 and clears the flag.
		PacketReader.tick(0);
		assertEquals(40, client.gameState * 936508589);
		assertTrue(!client.connectionLost);
	}

	@Test
	void identityFromTheWorldIsKeptInRandomDatAndSentWithTheNextLogin(@TempDir File dir) throws Exception {
		DayCalendar.tagName = dir.getPath();
		ObfuscatedLoader.cachedStrings = new String[] {dir.getName()};
		TextRenderer.randomStore = null;
		SettingsStore.openRandomFile(0);
		PacketBuffer login = new PacketBuffer(24);
		Utils.writeHandshake(login, (byte) 0);
		// With no identity stored, all 24 bytes of the handshake are -1.
		assertArrayEquals(new byte[] {-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1}, login.data);
		List<Object[]> packets = new ArrayList<>();
		world.sink = (opcode, payload) -> packets.add(new Object[] {opcode, payload});
		world.identityMissing = true;
		world.tick();
		byte[] identity = (byte[]) packets.stream().filter(packet -> (Integer) packet[0] == PacketReader.RANDOM_DATA).findFirst().get()[1];
		feed(PacketReader.RANDOM_DATA, identity);
		// Feeding the identity writes all 24 bytes to random.dat in that directory.
		assertEquals(24, new File(dir, "random.dat").length());
		// The next start opens the same file, and the login carries the identity.
		TextRenderer.randomStore = null;
		// Clearing randomStore makes openRandomFile open the file again, as a new start would.
		SettingsStore.openRandomFile(0);
		login.pos = 0;
		Utils.writeHandshake(login, (byte) 0);
		assertArrayEquals(identity, login.data);
	}

	@Test
	void logoutPacketReturnsToTheTitleScreen() {
		LoadState.loaded = true;
		feed(PacketReader.LOGOUT, new byte[0]);
		assertEquals(10, client.gameState * 936508589);
	}

	@Test
	void varpPacketSetsTheVariableAndRecordsTheChange() {
		int changes = client.varpChangeCount * -177091975;
		// Var 7 as a big-endian short, then the value 0x00010002 = 65538.
		feed(PacketReader.VARP_LARGE, new byte[] {0, 7, 0, 1, 0, 2});
		assertEquals(65538, BitTables.bufferB[7]);
		// changedVarps is a ring of 32 entries, indexed by the change count & 31.
		assertEquals(7, client.changedVarps[changes & 31]);
		assertEquals(changes + 1, client.varpChangeCount * -177091975);
	}
}
