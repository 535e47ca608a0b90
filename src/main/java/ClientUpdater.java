/*
 * Drives a client login handshake as a step machine that resumes on each call; the current step
 * lives in client.loginStep and is read by multiplying it by a constant. Each call checks the step
 * blocks in order, so a step that completes can fall straight into the next block in the same
 * call, while blocks still waiting for socket data skip or return and retry on a later call. The
 * connection is kept in UnusedHolder.cachedModel, and bytes pass through client.outBuffer,
 * client.loginBuffer and client.inBuffer. Socket errors and a timeout counter both restart from
 * step 0 with a switched server id, or report an error code through ErrorReporter.dispatchOpcode.
 */
import java.io.IOException;
import java.net.Socket;
import java.security.SecureRandom;
import java.util.Iterator;

import netscape.javascript.JSObject;

public class ClientUpdater {

	static byte flagMask;
	static int sequenceNumber;

	/**
	 * The constructor always throws Error, so the class is used only through its static members.
	 */
	ClientUpdater() throws Throwable {
		throw new Error();
	}

	// Advances the login handshake by one step; the step is kept in client.loginStep.
	static final void runStateMachine(int config) {
		// Every config guard below throws or returns when config is at most 1115022925, so callers
		// must pass a larger value for any step to progress. IOExceptions from any step, including
		// the one raised for a failed socket, are handled by the retry logic in the catch block.
		try {
			// Step 0 closes any connection left from an earlier attempt and clears the pending
			// socket request, the flag and the timer before moving on, so every retry that sets
			// the step to 0 starts from a fresh socket.
			if (0 == client.loginStep * -984610939) {
				if (config <= 1115022925)
					throw new IllegalStateException();

				if (UnusedHolder.cachedModel != null) {
					if (config <= 1115022925)
						throw new IllegalStateException();

					UnusedHolder.cachedModel.close((byte) 4);
					UnusedHolder.cachedModel = null;
				}

				ClientUtils.scene = null;
				client.loginFlag = false;
				client.loginTimer = 0;
				client.loginStep = 414636365;
			}

			if (client.loginStep * -984610939 == 1) {
				if (config <= 1115022925)
					return;

				// The socket request is created once and kept in ClientUtils.scene, so later calls
				// poll the same request's state instead of opening new ones.
				if (null == ClientUtils.scene) {
					if (config <= 1115022925)
						throw new IllegalStateException();

					ClientUtils.scene = RenderTarget.shared.openSocket(RenderUtil.sharedText, ObjectDefinition.nextId * -2139551915, -765720656);
				}

				// A request state of 2 becomes an IOException, which sends control to the retry
				// handling in the catch block; state 1 means the socket object is ready to wrap.
				if (2 == ClientUtils.scene.state) {
					if (config <= 1115022925)
						throw new IllegalStateException();

					throw new IOException();
				}

				if (1 == ClientUtils.scene.state) {
					if (config <= 1115022925)
						return;

					// The wrapped socket becomes the shared connection that every later step reads
					// from and writes to.
					UnusedHolder.cachedModel = new EngineState((Socket) ClientUtils.scene.cachedObject, RenderTarget.shared);
					ClientUtils.scene = null;
					client.loginStep = 829272730;
				}
			}

			if (client.loginStep * -984610939 == 2) {
				if (config <= 1115022925)
					throw new IllegalStateException();

				// The opening request is the single byte 14, and inBuffer is rewound so the reply
				// is read from its start.
				client.outBuffer.pos = 0;
				client.outBuffer.writeByte(14, -1625943494);
				UnusedHolder.cachedModel.send(client.outBuffer.data, 0, 1, (byte) 52);
				client.inBuffer.pos = 0;
				client.loginStep = 1243909095;
			}

			if (client.loginStep * -984610939 == 3) {
				if (config <= 1115022925)
					return;

				if (null != ClickHandler.audioOutput)
					ClickHandler.audioOutput.updateMixer(-1111944068);

				if (Palette.stereoOutput != null) {
					if (config <= 1115022925)
						throw new IllegalStateException();

					Palette.stereoOutput.updateMixer(-1111944068);
				}

				int n = UnusedHolder.cachedModel.receiveByte(753308726);

				if (null != ClickHandler.audioOutput) {
					if (config <= 1115022925)
						throw new IllegalStateException();

					ClickHandler.audioOutput.updateMixer(-1111944068);
				}

				if (Palette.stereoOutput != null) {
					if (config <= 1115022925)
						throw new IllegalStateException();

					Palette.stereoOutput.updateMixer(-1111944068);
				}

				// A nonzero first reply byte is handed to dispatchOpcode as an error code, and the
				// step is not advanced.
				if (0 != n) {
					ErrorReporter.dispatchOpcode(n, 2115188052);
					return;
				}

				client.inBuffer.pos = 0;
				client.loginStep = 2073181825;
			}

			if (client.loginStep * -984610939 == 5) {
				if (config <= 1115022925)
					throw new IllegalStateException();

				// Session keys for the stream ciphers
				SecureRandom random = new SecureRandom();
				// Each key is a random double in [0, 1) scaled and truncated to an int, so it lies
				// between 0 and 99,999,998; for example 0.5 gives 49,999,999.
				int[] key = {(int) (random.nextDouble() * 9.9999999E7D), (int) (random.nextDouble() * 9.9999999E7D), (int) (random.nextDouble() * 9.9999999E7D),
						(int) (random.nextDouble() * 9.9999999E7D)};
				// outBuffer is filled with byte 1, the mapped login mode, the four keys, a field
				// chosen by the login mode and the password, and the whole block is then passed
				// through rsaEncrypt before being copied into the login packet.
				client.outBuffer.pos = 0;
				client.outBuffer.writeByte(1, -756316887);
				client.outBuffer.writeByte(LoadState.loginMode.map(1793460266), -1650530191);
				client.outBuffer.writeInt(key[0], -2112193695);
				client.outBuffer.writeInt(key[1], -25556110);
				client.outBuffer.writeInt(key[2], -284226312);
				client.outBuffer.writeInt(key[3], -1408273843);


				// pos is read elsewhere by multiplying it by 334524255, so these adjustments use
				// matching constants rather than plain byte counts.
				switch (LoadState.loginMode.opcodeId * -1985185455) {
					case 0:
						client.outBuffer.pos += 1011705080;
						break;

					case 1:
					case 3:
						client.outBuffer.writeMedium(-1774303041 * Utils.seedCounter, 914033391);
						client.outBuffer.pos -= 978297061;
						break;

					case 2:
						// The stored value for the username hash is unboxed here; if the map has
						// no entry for that hash, unboxing null throws NullPointerException, which
						// the IOException handler below does not catch.
						client.outBuffer.writeInt((int) LoginInput.session.values.get(SaveData.hashString(LoadState.username, 2075694977)), -1174564540);
						client.outBuffer.pos -= 1641631108;
				}

				client.outBuffer.writeCString(LoadState.password, -591611912);
				client.outBuffer.rsaEncrypt(CryptoUtils.publicExponent, CryptoUtils.modulus, -985678569);
				client.loginBuffer.pos = 0;

				// The packet opens with opcode 18 when gameState reads as 40, and with 16
				// otherwise.
				if (40 == 936508589 * client.gameState) {
					client.loginBuffer.writeByte(18, 1690906051);
				} else {
					client.loginBuffer.writeByte(16, -925488579);
				}

				// A zero short reserves room for the packet length, and start records the position
				// just after it so the final length can be measured from there.
				client.loginBuffer.writeShort(0, -921126691);
				int start = client.loginBuffer.pos * 334524255;
				client.loginBuffer.writeInt(107, -425404165);
				client.loginBuffer.writeBytes(client.outBuffer.data, 0, 334524255 * client.outBuffer.pos, -1921239315);
				// encryptedStart marks where the username begins; everything from here to the end
				// of the packet is encrypted with the session keys.
				int encryptedStart = client.loginBuffer.pos * 334524255;
				client.loginBuffer.writeCString(LoadState.username, 1673766910);
				PacketBuffer buffer = client.loginBuffer;
				// Flag bits: clientFlagHigh adds 2 and clientFlagLow adds 1, so both set gives 3.
				int flags = 0;

				if (client.clientFlagHigh) {
					if (config <= 1115022925)
						throw new IllegalStateException();

					flags |= 2;
				}

				if (client.clientFlagLow) {
					if (config <= 1115022925)
						return;

					flags |= 1;
				}

				buffer.writeByte(flags, 1459169412);
				client.loginBuffer.writeShort(-704084491 * FriendsList.friendFlag, 725855822);
				client.loginBuffer.writeShort(1387587653 * EntityRenderer2.instanceCounter, 807706790);
				Utils.writeHandshake(client.loginBuffer, (byte) 0);
				client.loginBuffer.writeCString(ExperienceTable.label, 631016889);
				client.loginBuffer.writeInt(1044107131 * FrameCounter.affiliateId, -1656549875);
				// The info block is sized by computeSize, filled by writeTo, and copied whole into
				// the login packet.
				PacketBuffer infoBuffer = new PacketBuffer(IndexEntry.sharedCache.computeSize((byte) -1));
				IndexEntry.sharedCache.writeTo(infoBuffer, 1560429632);
				client.loginBuffer.writeBytes(infoBuffer.data, 0, infoBuffer.data.length, 1001675941);
				client.loginBuffer.writeByte(ChatRoute.routeOption * -98565199, 1369573453);
				// Sixteen archive checksums follow in a fixed order, each read through the same
				// multiplier.
				client.loginBuffer.writeInt(SceneObject.renderStore.checksum * -358510671, -209372118);
				client.loginBuffer.writeInt(Palette.mapArchive.checksum * -358510671, -871186199);
				client.loginBuffer.writeInt(LocDefinition.transformCache.checksum * -358510671, -1322614335);
				client.loginBuffer.writeInt(client.configArchive.checksum * -358510671, -1580516493);
				client.loginBuffer.writeInt(-358510671 * SpriteCache.spriteCache.checksum, 354475520);
				client.loginBuffer.writeInt(-358510671 * RenderMode.effectCache.checksum, -436384313);
				client.loginBuffer.writeInt(TextureArchiveHolder.textureArchive.checksum * -358510671, -1257465622);
				client.loginBuffer.writeInt(Assets.archive.checksum * -358510671, -1392817553);
				client.loginBuffer.writeInt(-358510671 * Indexes.mainIndex.checksum, -1776461000);
				client.loginBuffer.writeInt(ExperienceTable.soundArchive.checksum * -358510671, -673590940);
				client.loginBuffer.writeInt(-358510671 * ClickArea.sharedBuffer.checksum, -1048731377);
				client.loginBuffer.writeInt(-358510671 * SpriteArchiveHolder.spriteArchive.checksum, -613002347);
				client.loginBuffer.writeInt(-358510671 * ChatRoute.interfaceArchive.checksum, -345349146);
				client.loginBuffer.writeInt(MathUtils.mediaArchive.checksum * -358510671, -1951529059);
				client.loginBuffer.writeInt(-358510671 * SceneCache.sceneCache.checksum, -110860512);
				client.loginBuffer.writeInt(-358510671 * EntityDefinition.lockStore.checksum, -781305578);
				// Only the range from encryptedStart to the current end is encrypted, so the
				// opcode, length, version int and RSA block stay as written.
				client.loginBuffer.xteaEncryptRange(key, encryptedStart, client.loginBuffer.pos * 334524255, -984245541);
				// The length written into the reserved short counts the bytes after it; for
				// example, with start at 3 and a final position of 203, it writes 200.
				client.loginBuffer.putShortBackward(334524255 * client.loginBuffer.pos - start, (byte) 25);
				UnusedHolder.cachedModel.send(client.loginBuffer.data, 0, client.loginBuffer.pos * 334524255, (byte) 106);
				// outBuffer gets the keys as generated, and inBuffer gets them after the loop
				// raises each by 50, e.g. 1000 becomes 1050, so the two directions use different
				// keys.
				client.outBuffer.setKeys(key, -1775028924);

				for (int n = 0; n < 4; n++) {
					if (config <= 1115022925)
						throw new IllegalStateException();

					key[n] += 50;
				}

				client.inBuffer.setKeys(key, -1982081517);
				client.loginStep = -1807149106;
			}

			// The label lets reply branches that have already set the next step leave the block
			// early with break.
			readReply:
			if (6 == client.loginStep * -984610939) {
				if (config <= 1115022925)
					throw new IllegalStateException();

				// Nothing happens until at least one reply byte is available; the step stays the
				// same and is retried on the next call.
				if (UnusedHolder.cachedModel.available((byte) -31) > 0) {
					if (config <= 1115022925)
						return;

					int n = UnusedHolder.cachedModel.receiveByte(1340230317);

					// Code 21 is handled here only when gameState reads as 20; otherwise it
					// matches none of the later checks and reaches dispatchOpcode as an error.
					if (n == 21) {
						if (config <= 1115022925)
							return;

						if (936508589 * client.gameState == 20) {
							if (config <= 1115022925)
								throw new IllegalStateException();

							client.loginStep = -1392512741;
							break readReply;
						}
					}

					if (n == 2) {
						if (config <= 1115022925)
							throw new IllegalStateException();

						client.loginStep = -563240011;
					} else {
						if (n == 15) {
							if (config <= 1115022925)
								return;

							if (client.gameState * 936508589 == 40) {
								if (config <= 1115022925)
									throw new IllegalStateException();

								client.packetSize = 1214772537;
								client.loginStep = 1095305449;
								break readReply;
							}
						}

						// Code 23 restarts from step 0 while retryCount reads below 1, after
						// adjusting retryCount; once that check fails it falls through to
						// dispatchOpcode.
						if (n == 23) {
							if (config <= 1115022925)
								throw new IllegalStateException();

							if (client.retryCount * 338486571 < 1) {
								if (config <= 1115022925)
									return;

								client.retryCount -= 2051231357;
								client.loginStep = 0;
								break readReply;
							}
						}

						// Any reply code other than those handled above is passed to
						// dispatchOpcode, and the call returns.
						if (n != 29) {
							ErrorReporter.dispatchOpcode(n, -466154439);
							return;
						}

						if (config <= 1115022925)
							throw new IllegalStateException();

						client.loginStep = 266032719;
					}
				}
			}

			if (7 == -984610939 * client.loginStep) {
				if (UnusedHolder.cachedModel.available((byte) -50) > 0) {
					if (config <= 1115022925)
						throw new IllegalStateException();

					// The wait count is the received byte plus 3, stored through a multiplier.
					client.waitTicks = (UnusedHolder.cachedModel.receiveByte(902878026) + 3) * 638935524;
					client.loginStep = -977876376;
				}
			}

			if (-984610939 * client.loginStep == 8) {
				if (config <= 1115022925)
					throw new IllegalStateException();

				client.loginTimer = 0;
				// The wait message shows the count divided by 60 with integer division, e.g. 300
				// gives 5, followed by waitSuffix; loginTimer is cleared so the timeout below
				// cannot fire during the wait.
				ClientCommands.setSessionInfo(Strings.waitLine1, Strings.waitLine2, client.waitTicks * -920679737 / 60 + Strings.waitSuffix, -1942440413);

				// Each call lowers the count once; when it reaches zero or less the handshake
				// restarts from step 0, and the call returns either way.
				if ((client.waitTicks -= -1707337993) * -920679737 <= 0) {
					if (config <= 1115022925)
						throw new IllegalStateException();

					client.loginStep = 0;
				}

				return;
			}

			// The fixed account fields total 13 bytes (1, 4, 1, 1, 2, 1, 1 and 2), so nothing is
			// read until all of them are available.
			if (client.loginStep * -984610939 != 9 || UnusedHolder.cachedModel.available((byte) -94) < 13) {
			} else {
				boolean eligible;

				if (UnusedHolder.cachedModel.receiveByte(-528515094) == 1) {
					if (config <= 1115022925)
						throw new IllegalStateException();

					eligible = true;
				} else {
					eligible = false;
				}

				UnusedHolder.cachedModel.receive(client.inBuffer.data, 0, 4, 1951122589);
				client.inBuffer.pos = 0;
				int irrelevant = 0;

				if (eligible) {
					if (config <= 1115022925)
						return;

					// The four bytes are combined big-endian into one int, which is stored under
					// the hash of the username.
					int key = client.inBuffer.readUnsignedByte(1980430465) << 24 | client.inBuffer.readUnsignedByte(1672211881) << 16 | client.inBuffer.readUnsignedByte(1743879474) << 8 | client.inBuffer.readUnsignedByte(2026924789);
					int hash = SaveData.hashString(LoadState.username, 948711269);

					// The map is capped at 10 entries: when it is full and the hash is new, the
					// first entry its iterator returns is removed before the new one is put.
					if (LoginInput.session.values.size() >= 10) {
						if (config <= 1115022925)
							throw new IllegalStateException();

						if (!LoginInput.session.values.containsKey(hash)) {
							if (config <= 1115022925)
								throw new IllegalStateException();

							// Drop the oldest entry to make room
							Iterator iterator = LoginInput.session.values.entrySet().iterator();
							iterator.next();
							iterator.remove();
						}
					}

					LoginInput.session.values.put(hash, key);
					FrameCounter.savePreferences(1080541876);
				}

				client.staffLevel = UnusedHolder.cachedModel.receiveByte(1032340396) * 89180073;
				boolean member;

				if (UnusedHolder.cachedModel.receiveByte(1661850166) == 1) {
					if (config <= 1115022925)
						return;

					member = true;
				} else {
					member = false;
				}

				client.memberFlag = member;
				client.localPlayerIndex = UnusedHolder.cachedModel.receiveByte(-1244848175) * -606979513;
				// The two index bytes are combined high then low, so 0x01 followed by 0x2C gives
				// 300.
				client.localPlayerIndex = (1323126647 * client.localPlayerIndex << 8) * -606979513;
				client.localPlayerIndex += UnusedHolder.cachedModel.receiveByte(2021384302) * -606979513;
				client.zapFlag = UnusedHolder.cachedModel.receiveByte(-1187962674) * 158334467;
				UnusedHolder.cachedModel.receive(client.inBuffer.data, 0, 1, 1894530529);
				client.inBuffer.pos = 0;
				client.packetOpcode = client.inBuffer.readUnsignedByte(1806779054) * -279723519;
				UnusedHolder.cachedModel.receive(client.inBuffer.data, 0, 2, 1813132690);
				client.inBuffer.pos = 0;
				client.packetSize = client.inBuffer.readUnsignedShort(-541774840) * -1214772537;

				// A zapFlag of 1 calls zap on the applet's browser window, any other value calls
				// unzap, and any Throwable from the call is ignored so the login continues without
				// a browser.
				if (1 == -400352085 * client.zapFlag) {
					if (config <= 1115022925)
						return;

					try {
						JSObject.getWindow(client.applet).call("zap", null);
					} catch (Throwable ignored) {
					}
				} else {
					try {
						JSObject.getWindow(client.applet).call("unzap", null);
					} catch (Throwable ignored) {
					}
				}

				client.loginStep = -148603646;
			}

			if (client.loginStep * -984610939 == 10) {
				if (config <= 1115022925)
					throw new IllegalStateException();

				// The step returns on every call until packetSize bytes are available, then reads
				// the packet, resets client state and parses the player info from it.
				if (UnusedHolder.cachedModel.available((byte) -59) >= 1159436023 * client.packetSize) {
					if (config <= 1115022925)
						throw new IllegalStateException();

					client.inBuffer.pos = 0;
					UnusedHolder.cachedModel.receive(client.inBuffer.data, 0, 1159436023 * client.packetSize, 1974451483);
					ClientStateUtil.resetClientState(-2105436525);
					Cache.readPlayerInfo(client.inBuffer, 1170045093);
					EntityRenderer.focusX = 518162761;
					MixerChannel.reset(false, (byte) 0);
					client.packetOpcode = 279723519;
				}

				return;
			}

			if (11 == client.loginStep * -984610939) {
				if (config <= 1115022925)
					throw new IllegalStateException();

				// A two-byte length goes into pendingCount; the next block waits for that many
				// bytes, reads three C strings for the session message and switches the game state
				// to 10.
				if (UnusedHolder.cachedModel.available((byte) -49) >= 2) {
					if (config <= 1115022925)
						throw new IllegalStateException();

					client.inBuffer.pos = 0;
					UnusedHolder.cachedModel.receive(client.inBuffer.data, 0, 2, 1858248645);
					client.inBuffer.pos = 0;
					FriendNameRemover.pendingCount = client.inBuffer.readUnsignedShort(-1682330470) * -185515771;
					client.loginStep = 680669084;
				}
			}

			if (12 == -984610939 * client.loginStep) {
				if (config <= 1115022925)
					throw new IllegalStateException();

				if (UnusedHolder.cachedModel.available((byte) -122) >= FriendNameRemover.pendingCount * -64855091) {
					if (config <= 1115022925)
						throw new IllegalStateException();

					client.inBuffer.pos = 0;
					UnusedHolder.cachedModel.receive(client.inBuffer.data, 0, -64855091 * FriendNameRemover.pendingCount, 1986202213);
					client.inBuffer.pos = 0;
					ClientCommands.setSessionInfo(client.inBuffer.readCString(1050911590), client.inBuffer.readCString(-694178663), client.inBuffer.readCString(-93456768), -1942440413);
					ScreenFader.setGameState(10, (byte) 13);
				}
			}

			if (13 == client.loginStep * -984610939) {
				if (config <= 1115022925)
					return;

				// A size that reads as -1 means the real size comes as the next two bytes, which
				// must arrive before the body is read.
				if (-1 == 1159436023 * client.packetSize) {
					if (config <= 1115022925)
						throw new IllegalStateException();

					if (UnusedHolder.cachedModel.available((byte) -121) < 2) {
						if (config <= 1115022925)
							return;

						return;
					}

					UnusedHolder.cachedModel.receive(client.inBuffer.data, 0, 2, 2019382292);
					client.inBuffer.pos = 0;
					client.packetSize = client.inBuffer.readUnsignedShort(698354290) * -1214772537;
				}

				if (UnusedHolder.cachedModel.available((byte) -112) < client.packetSize * 1159436023) {
					if (config <= 1115022925)
						throw new IllegalStateException();

					return;
				}

				UnusedHolder.cachedModel.receive(client.inBuffer.data, 0, client.packetSize * 1159436023, 1710608666);
				client.inBuffer.pos = 0;
				int expectedSize = 1159436023 * client.packetSize;
				Projectile.resetState(-1198557059);
				Cache.readPlayerInfo(client.inBuffer, 1170045093);

				// Parsing must consume exactly the received size; any mismatch throws a
				// RuntimeException that the IOException handler does not catch.
				if (334524255 * client.inBuffer.pos != expectedSize) {
					if (config <= 1115022925)
						throw new IllegalStateException();

					throw new RuntimeException();
				}

				return;
			}

			// Only calls that reach this point advance the timer, since the wait, player-info and
			// final-packet steps return earlier.
			client.loginTimer -= 1824830575;

			if (1538577777 * client.loginTimer > 2000) {
				if (config <= 1115022925)
					throw new IllegalStateException();

				// With retries left, nextId switches between TextUtils.counter and
				// ServerConfig.alternateId, and the handshake restarts from step 0; otherwise the
				// timeout is reported as code -3.
				if (338486571 * client.retryCount < 1) {
					if (config <= 1115022925)
						throw new IllegalStateException();

					if (TextUtils.counter * -2076972145 == ObjectDefinition.nextId * -2139551915) {
						if (config <= 1115022925)
							throw new IllegalStateException();

						ObjectDefinition.nextId = ServerConfig.alternateId * -226799347;
					} else {
						ObjectDefinition.nextId = 709254995 * TextUtils.counter;
					}

					client.retryCount -= 2051231357;
					client.loginStep = 0;
					return;
				}

				ErrorReporter.dispatchOpcode(-3, 1444935283);
			}
		} catch (IOException e) {
			// Socket errors use the same server switch and restart as the timeout; once retries
			// run out they are reported as code -2.
			if (client.retryCount * 338486571 < 1) {
				if (config <= 1115022925)
					return;

				if (TextUtils.counter * -2076972145 == -2139551915 * ObjectDefinition.nextId) {
					ObjectDefinition.nextId = ServerConfig.alternateId * -226799347;
				} else {
					ObjectDefinition.nextId = TextUtils.counter * 709254995;
				}

				client.retryCount -= 2051231357;
				client.loginStep = 0;
				return;
			}

			ErrorReporter.dispatchOpcode(-2, 1543905757);
		}
	}

}
