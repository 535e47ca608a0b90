/*
 * Runs full logins against a StandInServer on the loopback address, driving client.cycle until the
 * game state leaves 20 (25 on success, 10 on refusal). start lets an EntityPool fetch all 16
 * archives, because the login sends their CRCs. It then stores the archives in the static fields
 * the client reads and sets the RSA modulus, host and the server's wait and code settings. The
 * server's log lines, collected in log, are how a test sees what the server received and answered.
 * stop closes any connections left in the two client fields and resets the game state so the next
 * test starts closed.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import server.DataSet;
import server.LoginService;
import server.StandInServer;

/** The login handshake, driven by the game loop, against the stand-in server on loopback. */
class LoginTest {

	StandInServer server;

	final List<String> log = new ArrayList<>();

	@BeforeEach
	void start() throws Exception {
		// Sixteen archives are made. Archive 2 gets one group holding a one-byte file, and archive
		// 5 is made named.
		DataSet data = new DataSet();
		for (int id = 0; id < 16; id++) {
			data.archive(id);
		}
		data.archive(2).group(0).file(0, null, new byte[] {0});
		data.archive(5).named();
		// log is locked on every access, because the server writes to it while test code reads it.
		server = new StandInServer(data, 0) {
			@Override
			protected void log(String line) {
				synchronized (log) {
					log.add(line);
				}
			}
		};
		server.start();
		String host = InetAddress.getLoopbackAddress().getHostAddress();
		// The client fetches the 16 reference tables, whose CRCs the login sends.
		TextUtils.counter = server.port() * 88789871;
		ObjectDefinition.nextId = TextUtils.counter * 709254995;
		EntityPool pool = new EntityPool(host);
		ByteArray[] archives = new ByteArray[16];
		for (int id = 0; id < 16; id++) {
			archives[id] = new ByteArray(null, pool, id, false, false, false);
		}
		// The loop polls until every archive reports progress 100. pool.process and drainQueue
		// both run on each pass.
		run(() -> {
			pool.process();
			Opcode.drainQueue((byte) 0);
			for (ByteArray archive : archives) {
				if (archive.getProgress(0) != 100) {
					return false;
				}
			}
			return true;
		});
		// Each archive goes to the static field the client reads for that index, 0 to 15 in order.
		SceneObject.renderStore = archives[0];
		Palette.mapArchive = archives[1];
		LocDefinition.transformCache = archives[2];
		client.configArchive = archives[3];
		SpriteCache.spriteCache = archives[4];
		RenderMode.effectCache = archives[5];
		TextureArchiveHolder.textureArchive = archives[6];
		Assets.archive = archives[7];
		Indexes.mainIndex = archives[8];
		ExperienceTable.soundArchive = archives[9];
		ClickArea.sharedBuffer = archives[10];
		SpriteArchiveHolder.spriteArchive = archives[11];
		ChatRoute.interfaceArchive = archives[12];
		MathUtils.mediaArchive = archives[13];
		SceneCache.sceneCache = archives[14];
		EntityDefinition.lockStore = archives[15];

		CryptoUtils.modulus = LoginService.modulus();
		RenderUtil.sharedText = host;
		IndexEntry.sharedCache = new SystemInfo(false);
		LoginInput.session = new SaveData(null);
		ExperienceTable.label = "";
		LoadState.username = "player";
		LoadState.loginMode = Opcode.SLOT_THIRD;
		// A wait of 0 makes the server answer at once. An empty code means no authenticator code
		// is demanded.
		LoginService.settings.setProperty("wait", "0");
		LoginService.settings.setProperty("code", "");
	}

	@AfterEach
	void stop() throws IOException {
		if (UnusedHolder.cachedModel != null) {
			UnusedHolder.cachedModel.close((byte) 4);
			UnusedHolder.cachedModel = null;
		}
		if (ObjectRefresher.queue != null) {
			ObjectRefresher.queue.close((byte) 0);
			ObjectRefresher.queue = null;
		}
		server.close();
		client.gameState = 0;
		LoadState.loaded = false;
	}

	/** Runs step until it holds, up to 20 seconds. */
	static void run(BooleanSupplier step) throws InterruptedException {
		// Steps are retried with a 1 ms sleep between them; after 20 seconds the assertion fails
		// the test.
		long end = System.currentTimeMillis() + 20000;
		while (!step.getAsBoolean()) {
			assertTrue(System.currentTimeMillis() < end, "timed out");
			Thread.sleep(1);
		}
	}

	/** Logs in from game state 20 and runs the game loop until the state changes. */
	void login() throws InterruptedException {
		LoadState.loaded = true;
		ScreenFader.setGameState(20, (byte) 1);
		run(() -> {
			client.cycle();
			// cycle is called until the game state leaves 20, whichever way the login ends.
			return client.gameState * 936508589 != 20;
		});
	}

	boolean logged(String text) {
		synchronized (log) {
			return log.stream().anyMatch(line -> line.contains(text));
		}
	}

	@Test
	void rightPasswordLogsInAndSeedsTheCiphers() throws Exception {
		LoadState.password = "secret";
		login();

		assertEquals(25, client.gameState * 936508589);
		// A successful login fills slot 1 of players and makes it the local player.
		assertEquals(1, client.localPlayerIndex * 1323126647);
		assertNotNull(client.players[1]);
		// The server log confirms the credentials, the matching CRCs and answer code 2.
		assertTrue(logged("user 'player', password right"));
		assertTrue(logged("CRCs all match"));
		assertTrue(logged("answer 2,"));

		// A game packet's opcode, through the outbound ISAAC cipher, reads back at the stand-in
		// (after any packet the client has queued).
		client.outBuffer.psize1(243, (byte) 0);
		UnusedHolder.cachedModel.send(client.outBuffer.data, 0, client.outBuffer.pos * 334524255, (byte) 0);
		run(() -> logged("client packet 243"));
	}

	@Test
	void wrongPasswordShowsTheInvalidCredentialsStage() throws Exception {
		LoadState.password = "wrong";
		login();

		assertEquals(10, client.gameState * 936508589);
		// A wrong password returns to the title (state 10) at the invalid-credentials stage 3.
		assertEquals(3, LoadState.stage * -506979759);
		assertTrue(logged("password wrong"));
		assertTrue(logged("answer 3"));
	}

	@Test
	void waitCodeCountsDownThenLogsInAgain() throws Exception {
		LoadState.password = "secret";
		// With a wait of 1 the server first answers 21. The client then stops at loginStep 8 and
		// shows a countdown starting at 5.
		LoginService.settings.setProperty("wait", "1");
		LoadState.loaded = true;
		ScreenFader.setGameState(20, (byte) 1);
		run(() -> {
			client.cycle();
			return client.loginStep * -984610939 == 8;
		});
		assertEquals(Strings.waitLine1, LoadState.titleText);
		assertEquals("5" + Strings.waitSuffix, LoadState.footerText);

		// When the countdown ends the client logs in again and gets answer 2.
		run(() -> {
			client.cycle();
			return client.gameState * 936508589 != 20;
		});
		assertEquals(25, client.gameState * 936508589);
		assertTrue(logged("answer 21"));
		assertTrue(logged("answer 2,"));
	}

	@Test
	void rememberedCodeAndRoofFlagComeBackAtTheNextStart(@TempDir File dir) throws Exception {
		DayCalendar.tagName = dir.getPath();
		// The server demands code 123456; SLOT_FIRST sends the one held in seedCounter.
		LoginService.settings.setProperty("code", "123456");
		LoadState.password = "secret";
		LoadState.loginMode = Opcode.SLOT_FIRST;
		Utils.seedCounter = 123456 * -584505537;
		login();
		assertEquals(25, client.gameState * 936508589);
		assertTrue(logged("authenticator code accepted, remember this computer"));
		// The toggleroof command sets the flag that loadPreferences later reads back as
		// enabledFlag.
		ClientCommands.handleDebugCommand("toggleroof", 0);
		// The connection is closed before the second login opens a new one.
		UnusedHolder.cachedModel.close((byte) 4);
		UnusedHolder.cachedModel = null;

		// The next start reads the file: the roof flag and the code for the name, which the login
		// then sends instead of asking.
		LoginInput.session = null;
		FrameCounter.loadPreferences(0);
		assertTrue(LoginInput.session.enabledFlag);
		assertTrue(LoginInput.session.values.containsKey(SaveData.hashString("player", 0)));
		// SLOT_DEFAULT sends the code remembered for "player", which the server accepts as a
		// trusted computer.
		LoadState.loginMode = Opcode.SLOT_DEFAULT;
		login();
		assertEquals(25, client.gameState * 936508589);
		assertTrue(logged("trusted computer code accepted"));
	}
}
