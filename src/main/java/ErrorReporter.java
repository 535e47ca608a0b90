/*
 * Gathers static client helpers that keep no state of their own. They print and upload an error
 * report, check a level against a count, build an EntityCache from shared sprite buffers once an
 * archive group loads, turn a login response code into three message lines plus a game state, and
 * run a stored menu option. Each reads or writes global client fields as well as its arguments, so
 * results depend on what other code last stored there.
 */
import java.io.DataInputStream;
import java.net.URL;

public class ErrorReporter {

	int levelIndex;
	int flags;
	int value;

	/**
	 * Returns false only when level is 4 and count is 8 or more, so level 4 with count 9 gives
	 * false and level 3 with count 100 gives true. When level is 4, an rndHash at or below the
	 * constant throws before either result.
	 */
	static boolean isAllowed(int level, int count, int rndHash) {
		if(level == 4) {
			if(rndHash <= -1741527769)
				throw new IllegalStateException();
			if(count >= 8) {
				if(rndHash <= -1741527769)
					throw new IllegalStateException();
				return false;
			}
		}

		return true;
	}

	ErrorReporter() {}

	/**
	 * No exception escapes this method. Everything, including the IllegalStateException thrown for
	 * guard 7, runs inside the try and is swallowed by the catch, so a failed upload or a bad URL
	 * only loses the report.
	 */
	public static void reportError(String message, Throwable error, byte guard) {
		try {
			String text = "";
			if(null != error) {
				if(guard == 7)
					throw new IllegalStateException();
				text = Utils.formatStackTrace(error, -978673342);
			}

			// The report is the formatted stack trace, the message, or both joined by " | ". With
			// both null it is empty, yet it is still printed and sent.
			if(null != message) {
				if(guard == 7)
					return;
				if(null != error) {
					if(guard == 7)
						return;
					text = text + " | ";
				}

				text = text + message;
			}
		
			System.out.println("Error: " + text);
			// After printing, these characters are swapped because the text goes unencoded into
			// the query string, where & would start a new parameter and # a fragment. For example
			// "a:b&c" becomes "a.b_c".
			text = text.replace(':', '.');
			text = text.replace('@', '_');
			text = text.replace('&', '_');
			text = text.replace('#', '_');
			// With no applet there is no code base to resolve against, so the report is only
			// printed.
			if(null == WrappedException.applet) {
				if(guard == 7)
					throw new IllegalStateException();
				return;
			}

			// The report is a GET to clienterror.ws beside the applet's code base. It carries a
			// scaled counter, a suffix, the two version numbers and the text as c, u, v1, v2 and
			// e.
			URL url = new URL(WrappedException.applet.getCodeBase(), "clienterror.ws?c=" + 1293383099 * WrappedException.counter + "&u=" + WrappedException.suffix + "&v1=" + RenderTarget.majorVersion + "&v2=" + RenderTarget.minorVersion + "&e=" + text);
			// Opening the stream sends the request. The reply is read for one byte and then
			// closed, and its content is ignored.
			DataInputStream stream = new DataInputStream(url.openStream());
			stream.read();
			stream.close();
		} catch (Exception ignored) {
			;
		}

	}

	/**
	 * Returns null while the archive group is not loaded. Otherwise it snapshots the first shared
	 * buffers into a new EntityCache and then resets SpriteBuffers, so the reads must come before
	 * the reset.
	 */
	public static EntityCache loadSequence(ArchiveIndex archive, int groupId, int guard) {
		// When the group is not ready, guards above the constant return null and all other guards
		// throw.
		if(!Resampler.loadArchive(archive, groupId, -671565939)) {
			if(guard > -1021622673)
				return null;
			throw new IllegalStateException();
		}

		EntityCache result = new EntityCache();
		result.maxWidth = ClientUtils.cacheVersion * 1175644279;
		result.maxHeight = ClientUtils.retryCount * -1627124423;
		result.offsetX = MapRegionLoader.tileSettings[0];
		result.offsetY = ClientUtils.indexBuffer[0];
		result.width = Widget.spriteWidths[0];
		result.height = LoadState.spriteHeights[0];
		// The palette and pixels arrays are assigned by reference, so the EntityCache shares them
		// with IdComparator and MixerThread.
		result.palette = IdComparator.cachedIds;
		result.pixels = MixerThread.buffers[0];
		SpriteBuffers.reset((byte) -40);
		return result;
	}

	/**
	 * Chooses the login screen text by response code. Each listed code passes its own three
	 * Strings lines to setSessionInfo, and any unlisted code uses the default lines. Codes 56 and
	 * 57 then set game state 11 and return. Every other path ends in game state 10, including code
	 * 3, which only sets LoadState.stage and shows no message. For example, code 5 shows the
	 * login5 lines and sets state 10. The guard value makes some branches return and others throw
	 * before anything is shown.
	 */
	static void dispatchOpcode(int responseCode, int guard) {
		if(-3 == responseCode) {
			if(guard == 480942490)
				return;
			ClientCommands.setSessionInfo(Strings.loginNeg3Line1, Strings.loginNeg3Line2, Strings.loginNeg3Line3, -1942440413);
		} else if(-2 == responseCode) {
			if(guard == 480942490)
				throw new IllegalStateException();
			ClientCommands.setSessionInfo(Strings.loginNeg2Line1, Strings.loginNeg2Line2, Strings.loginNeg2Line3, -1942440413);
		} else if(responseCode == -1) {
			if(guard == 480942490)
				throw new IllegalStateException();
			ClientCommands.setSessionInfo(Strings.loginNeg1Line1, Strings.loginNeg1Line2, Strings.loginNeg1Line3, -1942440413);
		} else if(responseCode == 3) {
			LoadState.stage = 628509715;
		} else if(4 == responseCode) {
			if(guard == 480942490)
				return;
			ClientCommands.setSessionInfo(Strings.login4Line1, Strings.login4Line2, Strings.login4Line3, -1942440413);
		} else if(responseCode == 5) {
			if(guard == 480942490)
				return;
			ClientCommands.setSessionInfo(Strings.login5Line1, Strings.login5Line2, Strings.login5Line3, -1942440413);
		} else if(6 == responseCode) {
			if(guard == 480942490)
				throw new IllegalStateException();
			ClientCommands.setSessionInfo(Strings.login6Line1, Strings.login6Line2, Strings.login6Line3, -1942440413);
		} else if(responseCode == 7) {
			if(guard == 480942490)
				throw new IllegalStateException();
			ClientCommands.setSessionInfo(Strings.login7Line1, Strings.login7Line2, Strings.login7Line3, -1942440413);
		} else if(responseCode == 8) {
			if(guard == 480942490)
				return;
			ClientCommands.setSessionInfo(Strings.login8Line1, Strings.login8Line2, Strings.login8Line3, -1942440413);
		} else if(9 == responseCode) {
			if(guard == 480942490)
				throw new IllegalStateException();
			ClientCommands.setSessionInfo(Strings.login9Line1, Strings.login9Line2, Strings.login9Line3, -1942440413);
		} else if(10 == responseCode) {
			if(guard == 480942490)
				return;
			ClientCommands.setSessionInfo(Strings.login10Line1, Strings.login10Line2, Strings.login10Line3, -1942440413);
		} else if(responseCode == 11) {
			if(guard == 480942490)
				return;
			ClientCommands.setSessionInfo(Strings.login11Line1, Strings.login11Line2, Strings.login11Line3, -1942440413);
		} else if(responseCode == 12) {
			if(guard == 480942490)
				return;
			ClientCommands.setSessionInfo(Strings.login12Line1, Strings.login12Line2, Strings.login12Line3, -1942440413);
		} else if(responseCode == 13) {
			if(guard == 480942490)
				return;
			ClientCommands.setSessionInfo(Strings.login13Line1, Strings.login13Line2, Strings.login13Line3, -1942440413);
		} else if(14 == responseCode) {
			if(guard == 480942490)
				return;
			ClientCommands.setSessionInfo(Strings.login14Line1, Strings.login14Line2, Strings.login14Line3, -1942440413);
		} else if(16 == responseCode) {
			if(guard == 480942490)
				throw new IllegalStateException();
			ClientCommands.setSessionInfo(Strings.login16Line1, Strings.login16Line2, Strings.login16Line3, -1942440413);
		} else if(17 == responseCode) {
			if(guard == 480942490)
				throw new IllegalStateException();
			ClientCommands.setSessionInfo(Strings.login17Line1, Strings.login17Line2, Strings.login17Line3, -1942440413);
		} else if(responseCode == 18) {
			if(guard == 480942490)
				throw new IllegalStateException();
			ClientCommands.setSessionInfo(Strings.login18Line1, Strings.login18Line2, Strings.login18Line3, -1942440413);
		} else if(19 == responseCode) {
			ClientCommands.setSessionInfo(Strings.login19Line1, Strings.login19Line2, Strings.login19Line3, -1942440413);
		} else if(20 == responseCode) {
			if(guard == 480942490)
				throw new IllegalStateException();
			ClientCommands.setSessionInfo(Strings.login20Line1, Strings.login20Line2, Strings.login20Line3, -1942440413);
		} else if(responseCode == 22) {
			ClientCommands.setSessionInfo(Strings.login22Line1, Strings.login22Line2, Strings.login22Line3, -1942440413);
		} else if(responseCode == 23) {
			if(guard == 480942490)
				return;
			ClientCommands.setSessionInfo(Strings.login23Line1, Strings.login23Line2, Strings.login23Line3, -1942440413);
		} else if(responseCode == 24) {
			ClientCommands.setSessionInfo(Strings.login24Line1, Strings.login24Line2, Strings.login24Line3, -1942440413);
		} else if(responseCode == 25) {
			if(guard == 480942490)
				throw new IllegalStateException();
			ClientCommands.setSessionInfo(Strings.login25Line1, Strings.login25Line2, Strings.login25Line3, -1942440413);
		} else if(26 == responseCode) {
			if(guard == 480942490)
				throw new IllegalStateException();
			ClientCommands.setSessionInfo(Strings.login26Line1, Strings.login26Line2, Strings.login26Line3, -1942440413);
		} else if(27 == responseCode) {
			ClientCommands.setSessionInfo(Strings.login27Line1, Strings.login27Line2, Strings.login27Line3, -1942440413);
		} else if(responseCode == 31) {
			if(guard == 480942490)
				throw new IllegalStateException();
			ClientCommands.setSessionInfo(Strings.login31Line1, Strings.login31Line2, Strings.login31Line3, -1942440413);
		} else if(responseCode == 32) {
			if(guard == 480942490)
				throw new IllegalStateException();
			ClientCommands.setSessionInfo(Strings.login32Line1, Strings.login32Line2, Strings.login32Line3, -1942440413);
		} else if(37 == responseCode) {
			if(guard == 480942490)
				throw new IllegalStateException();
			ClientCommands.setSessionInfo(Strings.login37Line1, Strings.login37Line2, Strings.login37Line3, -1942440413);
		} else if(38 == responseCode) {
			if(guard == 480942490)
				throw new IllegalStateException();
			ClientCommands.setSessionInfo(Strings.login38Line1, Strings.login38Line2, Strings.login38Line3, -1942440413);
		} else if(responseCode == 55) {
			if(guard == 480942490)
				throw new IllegalStateException();
			ClientCommands.setSessionInfo(Strings.login55Line1, Strings.login55Line2, Strings.login55Line3, -1942440413);
		} else if(56 == responseCode) {
			if(guard == 480942490)
				return;
			ClientCommands.setSessionInfo(Strings.login56Line1, Strings.login56Line2, Strings.login56Line3, -1942440413);
			// This return skips the shared state-10 call below, so codes 56 and 57 end in state 11
			// instead.
			ScreenFader.setGameState(11, (byte) 4);
			return;
		} else if(57 == responseCode) {
			if(guard == 480942490)
				throw new IllegalStateException();
			ClientCommands.setSessionInfo(Strings.login57Line1, Strings.login57Line2, Strings.login57Line3, -1942440413);
			ScreenFader.setGameState(11, (byte) -3);
			return;
		} else {
			ClientCommands.setSessionInfo(Strings.loginDefaultLine1, Strings.loginDefaultLine2, Strings.loginDefaultLine3, -1942440413);
		}

		ScreenFader.setGameState(10, (byte) 16);
	}

	/**
	 * A negative option does nothing. Otherwise option indexes the parallel client.menu* arrays
	 * and must be below their length. The X and Y arguments, opcode, identifier, action text and
	 * target text at that index go to dispatchMenuAction together with the last mouse position.
	 */
	static final void drawEntry(int option, int guard) {
		if(option < 0) {
			if(guard != -478306643)
				return;
		} else {
			MenuActionProcessor.dispatchMenuAction(client.menuArgumentsX[option], client.menuArgumentsY[option], client.menuOpcodes[option], client.menuIdentifiers[option], client.menuActions[option], client.menuTargets[option], -1527031637 * MouseHandler.lastX, MouseHandler.lastY * -683949831, -1296516685);
		}

	}
}
