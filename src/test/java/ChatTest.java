/*
 * Drives chat through the client against the world that WorldTest runs. enter sets login.listed,
 * logs in, builds the shared Huffman codec from the cache's "huffman" file, sets a 765 x 503 frame
 * and runs a first world tick and client cycle. tick and row reset the out buffer with four zero
 * keys before running, and sent strips the opcode's ISAAC offset with a generator on the same zero
 * keys, so every packet reads back as opcode, then payload.
 */
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The chat box of the stand-in's root interface through the game tick, in the world WorldTest
 * enters: its scripts show the messages, take the typed keys and send the line; the name list
 * hides a listed player's chat.
 */
class ChatTest {

	/**
	 * Each test gets its own WorldTest, whose enter fills the shared static client state.
	 */
	final WorldTest world = new WorldTest();

	@BeforeEach
	void enter() throws Exception {
		System.setProperty("login.listed", "1");
		world.enter();
		DataHolder.shared = new HuffmanCodec(ClickArea.sharedBuffer.getFileByName("huffman", "", 0));
		FriendsList.friendFlag = 765 * 1960722013;
		EntityRenderer2.instanceCounter = 503 * 120187533;
		worldTick();
		client.cycle();
	}

	/** A tick of the stand-in world, its packets read as in a new client tick. */
	void worldTick() throws Exception {
		// Moves client.cycle on by one before the world tick, so its packets are read as those of
		// a new client tick.
		client.cycle = (client.cycle * 172510427 + 1) * -1268854957;
		world.worldTick();
	}

	/** Runs a tick of the client and returns the packet it sent: opcode, then the bytes. */
	static byte[] tick() {
		// Writing restarts at 0 with zero keys, matching the zero-keyed IsaacRandom that sent uses
		// on the opcode byte.
		client.outBuffer.pos = 0;
		client.outBuffer.setKeys(new int[4], 0);
		client.cycle();
		return sent();
	}

	static byte[] sent() {
		// Copies up to the write position, then subtracts the generator's first value from the
		// opcode so it reads as a plain number.
		byte[] sent = java.util.Arrays.copyOf(client.outBuffer.data, client.outBuffer.pos * 334524255);
		sent[0] -= new IsaacRandom(new int[4]).next((short) 0);
		return sent;
	}

	/** Runs the component's menu row script for the row (1 up) and returns the packet it sent. */
	static byte[] row(LocDefinition2 component, int row) {
		ClientCommands event = new ClientCommands();
		event.renderState = component;
		// savedX carries the chosen row, counted from 1, and items comes from the component's tint
		// before the row script runs.
		event.savedX = row * -1373478249;
		event.items = component.tint;
		client.outBuffer.pos = 0;
		client.outBuffer.setKeys(new int[4], 0);
		SceneScripts.runScript(event, 200000, 0);
		return sent();
	}

	@Test
	void typedLineGoesOutAsPublicChatAndComesBackOverheadAndInTheList() throws Exception {
		LocDefinition2 messages = LocDefinition2.cacheGrid[0][6];
		assertEquals("Welcome to the stand-in world.", messages.text);
		for (char c : "hi!".toCharArray()) {
			KeyHandler.enqueue(-1, c);
		}
		// After "hi!" is typed, key 85 takes off the last character, so the box shows "hi" with
		// its trailing "*".
		KeyHandler.enqueue(85, (char) 0);
		client.cycle();
		assertEquals("hi*", LocDefinition2.cacheGrid[0][20].text);
		// Key 84 sends the line, which empties the box back to "*".
		KeyHandler.enqueue(84, (char) 0);
		byte[] sent = tick();
		// 45, size 5, no effects, 2 chars in 14 bits of code
		assertArrayEquals(new byte[] {45, 5, 0, 0, 2}, java.util.Arrays.copyOf(sent, 5));
		byte[] text = new byte[2];
		// Decodes two characters starting at offset 5, after the header bytes checked above.
		DataHolder.shared.decode(sent, 5, text, 0, 2, -485652506);
		assertEquals("hi", new String(text));
		assertEquals("*", LocDefinition2.cacheGrid[0][20].text);

		// Everything after the opcode and size goes back to the world as chat, which returns it in
		// the next world tick.
		world.world.chat(45, java.util.Arrays.copyOfRange(sent, 2, sent.length));
		worldTick();
		client.cycle();
		assertEquals("hi", client.players[1].label);
		assertEquals("Welcome to the stand-in world.<br>player: hi", messages.text);
	}

	@Test
	void lineStartingWithTwoColonsRunsAsACommand() {
		for (char c : "::displayfps".toCharArray()) {
			KeyHandler.enqueue(-1, c);
		}
		KeyHandler.enqueue(84, (char) 0);
		// Read before sending because the command toggles displayFps.
		boolean shown = client.displayFps;
		byte[] sent = tick();
		assertEquals(!shown, client.displayFps);
		// The command goes out as packet 91: size 11, the text after "::", then a 0 terminator.
		assertArrayEquals(new byte[] {91, 11, 'd', 'i', 's', 'p', 'l', 'a', 'y', 'f', 'p', 's', 0}, sent);
	}

	@Test
	void listedPlayersChatIsHiddenUntilTheRemoveRowTakesTheNameOff() throws Exception {
		LocDefinition2 names = LocDefinition2.cacheGrid[0][21];
		assertEquals("Names:<br>Friend", names.text);
		// The second player talks on tick 5: hidden while listed.
		for (int tick = 1; tick <= 5; tick++) {
			worldTick();
		}
		assertNull(client.players[2].label);

		// The menu rows' script, as MenuActionProcessor runs it: row 2 trades with the player (35,
		// its index 2 little-endian + 128), row 1 takes the name off.
		assertArrayEquals(new byte[] {35, (byte) (2 + 128), 0, 0}, row(names, 2));
		byte[] sent = row(names, 1);
		// Row 1 sends packet 82 with the name "Friend" and a 0 terminator, and the client's name
		// count drops to 0.
		assertArrayEquals(new byte[] {82, 7, 'F', 'r', 'i', 'e', 'n', 'd', 0}, sent);
		assertEquals(0, client.nameCount * -1562841147);

		// The stand-in answers with the list at once.
		client.cycle = (client.cycle * 172510427 + 1) * -1268854957;
		// From here the world's packets go straight to the client's handlers instead of being
		// held.
		world.world.sink = WorldTest::feed;
		world.world.chat(82, java.util.Arrays.copyOfRange(sent, 2, sent.length));
		for (int tick = 6; tick <= 15; tick++) {
			worldTick();
		}
		client.cycle();
		assertEquals("Names:", names.text);
		assertEquals("Nice weather today.", client.players[2].label);
	}

	@Test
	void chatOfANameWithNoValidLettersShowsWhileTheListHasNames() throws Exception {
		for (int tick = 1; tick <= 4; tick++) {
			worldTick();
		}
		// The name "_" has no valid letters, so the listed-name check does not hide this player's
		// chat on the next tick.
		client.players[2].name = "_";
		worldTick();
		assertEquals("Hello there!", client.players[2].label);
	}
}
