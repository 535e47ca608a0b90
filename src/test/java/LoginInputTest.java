/*
 * Drives the title-screen login form the way the game loop does. Synthetic AWT key and mouse
 * events are handed to KeyHandler and MouseHandler, and tick then runs LoginInput.handleLoginInput
 * once over what was queued. LoadState, client and EngineState fields are shared static state, so
 * titleScreen resets them before every test and leaveTheTitle drops the title afterwards. Game
 * state and stage are read through paired multipliers. Tests that assign LoadState.stage or focus
 * directly use the stored values as they are. Events must be queued before the tick that is meant
 * to consume them.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Canvas;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.File;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The title screen's form: keys go through KeyHandler and the key ring, clicks through MouseHandler. */
class LoginInputTest {

	/**
	 * One Canvas serves as the source of every synthetic event.
	 */
	static final Canvas canvas = new Canvas();

	@TempDir
	File dir;

	@BeforeEach
	void titleScreen() {
		// advanceQueue is called until it returns false, so keys left queued by an earlier test
		// never reach this one.
		while (SceneHelper.advanceQueue(1764295832)) {
			// drops keys left from other tests
		}
		ClientUtils.backupState((byte) 0);
		setState(10);
		// A SaveData with no file behind it means no authenticator code is remembered for any
		// name.
		LoginInput.session = new SaveData(null);
		LoadState.active = false;
		LoadState.loaded = true;
		LoadState.viewX = 0;
		LoadState.centerX = 0;
		LoadState.stage = 0;
		LoadState.focus = 0;
		LoadState.username = "";
		LoadState.password = "";
		LoadState.rememberMe = true;
		EngineState.input = "";
		client.clientFlags = 0;
		client.languageId = 0;
		Registry.unitCache = null;
	}

	@AfterEach
	void leaveTheTitle() {
		setState(0);
		LoadState.loaded = false;
		ClanMember.synth = null;
	}

	static void setState(int state) {
		// The multiplier here and the one in state() are paired: setState(10) followed by state()
		// gives 10, as emptyFieldsShowTheirMessages checks.
		client.gameState = state * -1951611099;
	}

	static int state() {
		return client.gameState * 936508589;
	}

	static int stage() {
		return LoadState.stage * -506979759;
	}

	static void type(String text) {
		for (char c : text.toCharArray()) {
			// A KEY_TYPED event with VK_UNDEFINED carries the character itself, which is how AWT
			// delivers typed text.
			KeyHandler.instance.keyTyped(new KeyEvent(canvas, KeyEvent.KEY_TYPED, 0L, 0, KeyEvent.VK_UNDEFINED, c));
		}
	}

	static void press(int key) {
		// Press and release are sent in turn, so each call is one whole key stroke.
		KeyHandler.instance.keyPressed(new KeyEvent(canvas, KeyEvent.KEY_PRESSED, 0L, 0, key, KeyEvent.CHAR_UNDEFINED));
		KeyHandler.instance.keyReleased(new KeyEvent(canvas, KeyEvent.KEY_RELEASED, 0L, 0, key, KeyEvent.CHAR_UNDEFINED));
	}

	static void click(int x, int y) {
		MouseHandler.instance.mousePressed(new MouseEvent(canvas, MouseEvent.MOUSE_PRESSED, 0L, 0, x, y, 1, false, MouseEvent.BUTTON1));
		MouseHandler.instance.mouseReleased(new MouseEvent(canvas, MouseEvent.MOUSE_RELEASED, 0L, 0, x, y, 1, false, MouseEvent.BUTTON1));
	}

	/** One title tick as the game loop runs it. */
	static void tick() {
		ClientUtils.backupState((byte) 0);
		LoginInput.handleLoginInput(null, (byte) 0);
	}

	@Test
	void typesTheFormAndLogsIn() {
		// With no warning flag, a click at this spot opens the login form directly (stage 2).
		click(260, 291);
		tick();
		assertEquals(2, stage());
		// Worked example: "al icx", then backspace removes the x, then "e" gives "al ice". Tab
		// moves focus to the password, where the é is dropped and "secret" remains.
		type("al icx");
		press(KeyEvent.VK_BACK_SPACE);
		type("e");
		press(KeyEvent.VK_TAB);
		type("secret\u00e9");
		tick();
		assertEquals("al ice", LoadState.username);
		assertEquals("secret", LoadState.password);
		// Focus 1 is the password field, where the Tab left it.
		assertEquals(1, LoadState.focus * 1276382455);
		// Enter with both fields filled starts the login (state 20); with no saved code for the
		// name the mode is SLOT_THIRD.
		press(KeyEvent.VK_ENTER);
		tick();
		assertEquals(20, state());
		assertSame(Opcode.SLOT_THIRD, LoadState.loginMode);
	}

	@Test
	void aSavedCodeChoosesTheTrustedMode() {
		// A code stored under the hashed name "bob" lets the login send it instead of asking for
		// one.
		LoginInput.session.values.put(SaveData.hashString("bob", 0), 1234);
		LoadState.stage = 1850662242;
		LoadState.focus = -582585145;
		// The spaces are trimmed before the lookup, since the code was saved under "bob".
		LoadState.username = " bob ";
		type("pw");
		press(KeyEvent.VK_ENTER);
		tick();
		assertEquals("bob", LoadState.username);
		assertEquals(20, state());
		assertSame(Opcode.SLOT_DEFAULT, LoadState.loginMode);
	}

	@Test
	void emptyFieldsShowTheirMessages() {
		LoadState.stage = 1850662242;
		// Submitting with an empty username shows its message before the password is checked.
		click(100, 321);
		tick();
		assertEquals(Strings.emptyUsernameBody, LoadState.bodyText);
		LoadState.username = "carol";
		LoadState.focus = -582585145;
		// With a name but no password, Enter shows the password message and the game stays on the
		// title (state 10).
		press(KeyEvent.VK_ENTER);
		tick();
		assertEquals(Strings.emptyPasswordBody, LoadState.bodyText);
		assertEquals(10, state());
	}

	@Test
	void passwordStopsAtTwentyCharacters() {
		LoadState.stage = 1850662242;
		LoadState.focus = -582585145;
		// Worked example: 26 letters are typed and only the first 20, "a" to "t", are kept.
		type("abcdefghijklmnopqrstuvwxyz");
		tick();
		assertEquals("abcdefghijklmnopqrst", LoadState.password);
	}

	@Test
	void escapeCancelsTheForm() {
		LoadState.stage = 1850662242;
		// rememberMe starts cleared so the test can see Escape set it back on.
		LoadState.rememberMe = false;
		type("dave");
		press(KeyEvent.VK_ESCAPE);
		tick();
		assertEquals(0, stage());
		assertEquals("", LoadState.username);
		assertTrue(LoadState.rememberMe);
	}

	@Test
	void aWarningFlagShowsTheNoticeFirst() {
		// With this bit in clientFlags, the same click shows a notice (stage 1) before the form.
		client.clientFlags = 33554432 * 597193977;
		click(260, 291);
		tick();
		assertEquals(1, stage());
		assertEquals(Strings.noticeTitle, LoadState.titleText);
		// Escape on the notice returns to stage 0. Entering the notice stage again and pressing
		// Enter continues to the form.
		press(KeyEvent.VK_ESCAPE);
		tick();
		assertEquals(0, stage());
		LoadState.stage = -1222152527;
		press(KeyEvent.VK_ENTER);
		tick();
		assertEquals(2, stage());
		assertEquals(Strings.loginBody, LoadState.bodyText);
	}

	@Test
	void theCodeMustBeSixDigits() {
		LoadState.stage = -593642812;
		// Non-digits are dropped: "12a345" becomes "12345", five digits, so Enter shows the
		// invalid-code message.
		type("12a345");
		press(KeyEvent.VK_ENTER);
		tick();
		assertEquals("12345", EngineState.input);
		assertEquals(Strings.invalidCodeBody, LoadState.bodyText);
		click(240, 280);
		// Worked example: "12345" plus "67" stops at six digits, "123456". Enter then stores
		// 123456 in Utils.seedCounter, clears the input and starts a SLOT_SECOND login.
		type("67");
		press(KeyEvent.VK_ENTER);
		tick();
		assertFalse(LoadState.rememberMe);
		assertEquals(123456 * -584505537, Utils.seedCounter);
		assertEquals("", EngineState.input);
		assertSame(Opcode.SLOT_SECOND, LoadState.loginMode);
		assertEquals(20, state());
	}

	@Test
	void badLoginAndRecoveryStagesReturnToTheForm() {
		LoadState.stage = 628509715;
		// From this stage, one click position returns to the form (stage 2) and another opens
		// stage 5. Escape there clears the password and goes back to the form.
		click(180, 276);
		tick();
		assertEquals(2, stage());
		LoadState.stage = 628509715;
		click(180, 326);
		tick();
		assertEquals(5, stage());
		LoadState.password = "x";
		press(KeyEvent.VK_ESCAPE);
		tick();
		assertEquals(2, stage());
		assertEquals("", LoadState.password);
		// From another stage, Enter also returns to the form.
		LoadState.stage = 1257019430;
		press(KeyEvent.VK_ENTER);
		tick();
		assertEquals(2, stage());
	}

	@Test
	void theMusicToggleIsSaved() {
		// Preferences are written under the temporary directory.
		DayCalendar.tagName = dir.getPath();
		ClanMember.synth = new MidiSynth();
		setState(5);
		// In state 5, a click at this corner sets extraFlag. loadPreferences reading it back into
		// a fresh session shows that the flag was saved.
		click(740, 480);
		tick();
		assertTrue(LoginInput.session.extraFlag);
		// Clearing the session makes loadPreferences build it again from the saved file.
		LoginInput.session = null;
		FrameCounter.loadPreferences(0);
		assertTrue(LoginInput.session.extraFlag);
	}

	@Test
	void openingTheTitleAsksForItsMusicOnlyWhenThePreferenceIsOn() {
		server.DataSet data = server.Content.build();
		RenderState.canvas = canvas;
		ClickArea.sharedBuffer = WorldTest.archive(data, 10);
		Indexes.mainIndex = WorldTest.archive(data, 8);
		TextureArchiveHolder.textureArchive = WorldTest.archive(data, 6);
		// For each value, moving from state 30 to 10 loads the title. extraFlag true leaves
		// ClanMember.archive null, while false sets it to the texture archive.
		for (boolean off : new boolean[] {true, false}) {
			LoginInput.session.extraFlag = off;
			LoadState.loaded = false;
			ClanMember.archive = null;
			setState(30);
			ScreenFader.setGameState(10, (byte) 1);
			assertTrue(LoadState.loaded);
			assertSame(off ? null : TextureArchiveHolder.textureArchive, ClanMember.archive);
		}
		// The slot holds the group id of "scape main" in that archive, times its multiplier.
		assertEquals(798691919 * TextureArchiveHolder.textureArchive.getGroupId("scape main", 0), ClanMember.slot);
	}
}
