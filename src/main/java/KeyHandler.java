/*
 * Turns AWT keyboard and focus events into the client's input state. Presses and releases of
 * mapped keys set and clear ClientState.keysDown. Presses of mapped keys, and typed printable
 * characters, go into a 128-slot ring under ClientState.lock. Each entry holds either a client
 * code with char 0, or code -1 with the typed character. Losing focus clears every held key.
 */
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

/**
 * Canvas key listener. Maps AWT key codes to the client's codes (84 Enter, 13 Escape, 85 Backspace,
 * 80 Tab, 81 Shift, 82 Ctrl, 96..99 arrows left/right/up/down), keeps ClientState.keysDown and
 * queues each press with its character in the ClientState ring.
 */
public final class KeyHandler implements KeyListener, FocusListener {

	public static KeyHandler instance = new KeyHandler();

	/**
	 * Indexed by AWT key code below 256; -1 marks keys the client ignores.
	 */
	static final int[] CODES = new int[256];

	static {
		for (int i = 0; i < CODES.length; i++) {
			CODES[i] = -1;
		}
		CODES[KeyEvent.VK_ESCAPE] = 13;
		CODES[KeyEvent.VK_TAB] = 80;
		CODES[KeyEvent.VK_SHIFT] = 81;
		CODES[KeyEvent.VK_CONTROL] = 82;
		CODES[KeyEvent.VK_ENTER] = 84;
		CODES[KeyEvent.VK_BACK_SPACE] = 85;
		CODES[KeyEvent.VK_LEFT] = 96;
		CODES[KeyEvent.VK_RIGHT] = 97;
		CODES[KeyEvent.VK_UP] = 98;
		CODES[KeyEvent.VK_DOWN] = 99;
		CODES[KeyEvent.VK_DELETE] = 101;
		CODES[KeyEvent.VK_HOME] = 102;
		CODES[KeyEvent.VK_END] = 103;
		CODES[KeyEvent.VK_PAGE_UP] = 104;
		CODES[KeyEvent.VK_PAGE_DOWN] = 105;
		// Relies on VK_F1 through VK_F12 being consecutive, so F1..F12 become codes 1..12.
		for (int i = 0; i < 12; i++) {
			CODES[KeyEvent.VK_F1 + i] = 1 + i;
		}
	}

	// Adds one entry at the tail; a full ring drops the key.
	static void enqueue(int code, char value) {
		synchronized (ClientState.lock) {
			int tail = ClientState.queueTail * -42477245;
			// One slot always stays empty so that head equal to tail means an empty ring; this
			// leaves 127 usable entries. For example, tail 127 wraps next to 0.
			int next = tail + 1 & 127;
			if (next != ClientState.queueHead * 1050812839) {
				ClientState.codeQueue[tail] = code;
				ClientState.valueQueue[tail] = value;
				ClientState.queueTail = next * -1315472533;
			}
		}
	}

	@Override
	public final synchronized void keyPressed(KeyEvent event) {
		int key = event.getKeyCode();
		// Key codes outside the table, such as those above 255, are treated as unmapped.
		int code = key >= 0 && key < CODES.length ? CODES[key] : -1;
		// A code beyond keysDown's length is still queued but not tracked as held.
		if (code >= 0 && code < ClientState.keysDown.length) {
			ClientState.keysDown[code] = true;
		}
		if (code != -1) {
			enqueue(code, (char) 0);
		}
		event.consume();
	}

	@Override
	public final synchronized void keyReleased(KeyEvent event) {
		int key = event.getKeyCode();
		int code = key >= 0 && key < CODES.length ? CODES[key] : -1;
		if (code >= 0 && code < ClientState.keysDown.length) {
			ClientState.keysDown[code] = false;
		}
		event.consume();
	}

	@Override
	public final synchronized void keyTyped(KeyEvent event) {
		char c = event.getKeyChar();
		// Control characters (Enter, Backspace, Tab, Escape) already arrived as codes.
		if (c != KeyEvent.CHAR_UNDEFINED && !Character.isISOControl(c)) {
			enqueue(-1, c);
		}
		event.consume();
	}

	@Override
	public final void focusGained(FocusEvent event) {
	}

	@Override
	public final synchronized void focusLost(FocusEvent event) {
		// Releases that arrive while unfocused are never seen, so every key is cleared here to
		// keep none stuck down.
		for (int i = 0; i < ClientState.keysDown.length; i++) {
			ClientState.keysDown[i] = false;
		}
	}
}
