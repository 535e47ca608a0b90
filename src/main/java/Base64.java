/*
 * Builds, at class load, a standard Base64 alphabet, a variant alphabet that uses '*' and '-' for
 * values 62 and 63, and one decode table that accepts either alphabet. It also rewires the input
 * listeners on the shared render canvas and clears a shared recent cache.
 */
import java.awt.Color;

public class Base64 {
	static char[] base64Alphabet = new char[64];
	static int[] base64DecodeTable;
	static char[] base64UrlAlphabet;
	public static String status;

	static {
		for (int index = 0; index < 26; ++index) {
			base64Alphabet[index] = (char) (index + 65);
		}
		for (int index = 26; index < 52; ++index) {
			base64Alphabet[index] = (char) (index + 97 - 26);
		}
		for (int index = 52; index < 62; ++index) {
			base64Alphabet[index] = (char) (index + 48 - 52);
		}
		// The char literals '>' and '?' are indices 62 and 63, so these fill the two slots left
		// after the letters and digits.
		base64Alphabet['>'] = '+';
		base64Alphabet['?'] = '/';
		base64UrlAlphabet = new char[64];
		for (int index = 0; index < 26; ++index) {
			base64UrlAlphabet[index] = (char) (index + 65);
		}
		for (int index = 26; index < 52; ++index) {
			base64UrlAlphabet[index] = (char) (index + 97 - 26);
		}
		for (int index = 52; index < 62; ++index) {
			base64UrlAlphabet[index] = (char) (index + 48 - 52);
		}
		base64UrlAlphabet[62] = '*';
		base64UrlAlphabet[63] = '-';
		// The table is sized for 7-bit ASCII, and every entry starts at -1, so a negative entry
		// marks a character outside both alphabets.
		base64DecodeTable = new int[128];
		for (int index = 0; index < base64DecodeTable.length; ++index) {
			base64DecodeTable[index] = -1;
		}

		for (int index = 65; index <= 90; ++index) {
			base64DecodeTable[index] = index - 65;
		}
		for (int index = 97; index <= 122; ++index) {
			base64DecodeTable[index] = 26 + (index - 97);
		}
		for (int index = 48; index <= 57; ++index) {
			base64DecodeTable[index] = 52 + (index - 48);
		}
		// Both '+' and '*' decode to 62, and both '/' and '-' decode to 63, so text in either
		// alphabet decodes with this one table; for example '*' (code 42) yields 62.
		base64DecodeTable[43] = 62;
		base64DecodeTable[42] = 62;
		base64DecodeTable[47] = 63;
		base64DecodeTable[45] = 63;
	}

    static void resetCanvas(byte i) {
        // Mouse, motion and focus listeners are removed and the pressed-button state is cleared
        // before the key listeners and the fader's listeners are attached.
        CanvasCleanup.detach(RenderState.canvas, -2121049051);
        RenderState.canvas.removeMouseListener(MouseHandler.instance);
        RenderState.canvas.removeMouseMotionListener(MouseHandler.instance);
        RenderState.canvas.removeFocusListener(MouseHandler.instance);
        MouseHandler.buttonDown = 0;
        if (null != WheelSupport.wheel) {
            WheelSupport.wheel.removeFrom(RenderState.canvas, (byte) -36);
        }
        client.shell.refresh(-1040273844);
        RenderState.canvas.setBackground(Color.black);
        RenderState.canvas.setFocusTraversalKeysEnabled(false);
        RenderState.canvas.addKeyListener(KeyHandler.instance);
        RenderState.canvas.addFocusListener(KeyHandler.instance);
        ScreenFader.attachListeners(RenderState.canvas, -305627721);
        // If a wheel is present and i is -1 or above, the method returns here and canvasReady
        // stays unchanged.
        if (WheelSupport.wheel != null) {
            if (i >= -1) {
                return;
            }
            WheelSupport.wheel.addTo(RenderState.canvas, (byte) 10);
        }
        if (client.rootInterface * -478306643 != -1) {
            if (i >= -1) {
                throw new IllegalStateException();
            }
            BufferPool.renderModel(-478306643 * client.rootInterface, -704084491 * FriendsList.friendFlag, 1387587653 * EntityRenderer2.instanceCounter, false, 2090793982);
        }
        client.canvasReady = true;
    }

    Base64() throws Throwable {
        throw new Error();
    }

    public static void clearDisplay(int i) {
        CacheHolder.recentCache.clear();
    }
}
