/*
 * Static helpers for a game client. One loads definitions from an archive on first use and caches
 * them. Another finds a listed player by name and writes one of several outgoing packets. Others
 * handle login input, choosing three lines of session text from a login response code, and count
 * and decode UTF-8. A shared 2048-entry index array and a scaled count hold the player list that
 * the name action scans. Several methods take a guard argument that, for certain values, throws
 * IllegalStateException or returns early instead of doing their work.
 */
import java.awt.Font;

public class ClientUtil {

   /**
    * Player slot indices scanned by applyNameAction. Only the first count entries are read, after
    * count is unscaled.
    */
   static int[] indices = new int[2048];
   static byte[] byteBuffer = new byte[2048];
   static PacketBuffer[] stores = new PacketBuffer[2048];
   static PacketBuffer scratchBuffer = new PacketBuffer(new byte[5000]);
   static byte[] tempBytes = new byte[2048];
   static int cursor = 0;
   static int[] keys = new int[2048];
   static int[] flags = new int[2048];
   static int offset = 0;
   static int[] hashes = new int[2048];
   static int[] lengths = new int[2048];
   static int[] ids = new int[2048];
   /**
    * Stored in scaled form. applyNameAction multiplies it by -925282987 to get how many entries of
    * indices to scan.
    */
   static int count = 0;
   protected static Font defaultFont;
   static int highlightLevel;


    /**
     * Resets the shared AnimationLoader cursor, then compares the scaled cursor with the scaled
     * count. If the count side is larger, it advances the cursor by one step and returns the entry
     * just before the cursor's new scaled position. Otherwise it returns null. A guard at or above
     * 1731828663 throws IllegalStateException instead of returning an entry.
     */
    static AnimationLoader getFirstEntry(int guard) {
        AnimationLoader.cursor = 0;
        if (-613609503 * AnimationLoader.cursor < AnimationLoader.count * -1458066155) {
            if (guard >= 1731828663) {
                throw new IllegalStateException();
            }
            return AnimationLoader.entries[(AnimationLoader.cursor += 1335850017) * -613609503 - 1];
        } else {
            return null;
        }
    }

    /**
     * Always throws, so no ClientUtil instance can be created and everything is reached through
     * static members.
     */
    ClientUtil() throws Throwable {
        throw new Error();
    }

    /**
     * Returns the cached definition for modelId, or builds one on a miss. A hit with guard
     * -1718516433 throws IllegalStateException.
     */
    public static LocDefinition loadDefinition(int modelId, int guard) {
        LocDefinition definition = (LocDefinition) LocDefinition.modelCache.get(modelId);
        if (null != definition) {
            if (guard == -1718516433) {
                throw new IllegalStateException();
            }
            return definition;
        } else {
            // Reads file modelId of group 9. A null result still produces a definition, just with
            // the fields it was constructed with.
            byte[] data = LocDefinition.archive.getFileBytes(9, modelId, -1025082469);
            definition = new LocDefinition();
            definition.cacheKey = modelId * 2016785509;
            if (data != null) {
                definition.readData(new PacketBuffer(data), 279723519);
            }

            // reset runs on every miss, whether or not data was decoded.
            definition.reset(-1568475061);
            // A later call with the same modelId finds this entry for as long as it stays cached,
            // even when the archive had no file, so the archive is not read again.
            LocDefinition.modelCache.put(definition, modelId);
            return definition;
        }
    }

    /**
     * Finds the first listed player, other than Collision.localPlayer, whose name matches entryName
     * ignoring case, and sends the packet for actionType with that player's index. Types 1, 4, 6
     * and 7 have packets. Any other type still counts as a match but sends nothing. With no match,
     * a notice naming entryName is shown instead. A guard at or below 1181640979 returns at the
     * first non-null player without sending or notifying.
     */
    static void applyNameAction(int actionType, String entryName, int guard) {
        // Unscales the shared count. With zero players the loop is skipped and the not-found
        // notice is shown; with a low guard, IllegalStateException is thrown instead.
        int count = -925282987 * ClientUtil.count;
        int[] offsets = indices;
        boolean found = false;

        for(int index = 0; index < count; ++index) {
            // offsets[index] is both the slot looked up in client.players and the target index
            // written into the packet.
            AnimLoader entry = client.players[offsets[index]];
            if(entry != null) {
                if(guard <= 1181640979) {
                    return;
                }

                // Comparing by reference skips the local player, so the local player is never the
                // target.
                if(Collision.localPlayer != entry) {
                    if(guard <= 1181640979) {
                        throw new IllegalStateException();
                    }

                    if(entry.name != null) {
                        if(guard <= 1181640979) {
                            throw new IllegalStateException();
                        }

                        if(entry.name.equalsIgnoreCase(entryName)) {
                            if(guard <= 1181640979) {
                                throw new IllegalStateException();
                            }

                            // Every type that sends writes the player index and a zero byte, but
                            // the opcode, field order and byte encodings differ per type.
                            if(actionType == 1) {
                                client.outBuffer.psize1(59, (byte) -67);
                                client.outBuffer.writeByteSub128(0, -246445230);
                                client.outBuffer.writeShortAdd128(offsets[index], (byte) -91);
                            } else if(actionType == 4) {
                                if(guard <= 1181640979) {
                                    throw new IllegalStateException();
                                }

                                client.outBuffer.psize1(35, (byte) -15);
                                client.outBuffer.writeShortLEAdd128(offsets[index], -897832883);
                                client.outBuffer.writeByte(0, 1136434410);
                            } else if(actionType == 6) {
                                if(guard <= 1181640979) {
                                    throw new IllegalStateException();
                                }

                                client.outBuffer.psize1(176, (byte) -67);
                                client.outBuffer.writeShortLE(offsets[index], -1819428931);
                                client.outBuffer.writeByteAdd128(0, -874841523);
                            } else if(actionType == 7) {
                                if(guard <= 1181640979) {
                                    throw new IllegalStateException();
                                }

                                client.outBuffer.psize1(241, (byte) -36);
                                client.outBuffer.writeByte(0, -315256169);
                                client.outBuffer.writeShortLEAdd128(offsets[index], -1876949216);
                            }

                            found = true;
                            break;
                        }
                    }
                }
            }
        }

        if(!found) {
            if(guard <= 1181640979) {
                throw new IllegalStateException();
            }

            // Notice type 4 with an empty sender. The text is the prefix followed by entryName
            // exactly as passed in.
            CacheDefinition.sendNotice(4, "", Strings.nameNoticePrefix + entryName, 689379434);
        }

    }

    static void handleLoginInput(int guard) {
        // Writes the trimmed name back, so later reads of LoadState.username have no surrounding
        // whitespace.
        LoadState.username = LoadState.username.trim();
        // A name made only of spaces counts as empty. A guard at or below 1420380938 throws
        // IllegalStateException here and on a zero hash.
        if(LoadState.username.length() == 0) {
            if(guard <= 1420380938) {
                throw new IllegalStateException();
            }

            ClientCommands.setSessionInfo(Strings.emptyInputLine1, Strings.emptyInputLine2, Strings.emptyInputLine3, -1942440413);
        } else {
            long nameHash = NameHasher.currentNameHash(74001139);
            int loginResponse;
            // A zero hash skips the login request and shows the same message as response 5.
            if(0L == nameHash) {
                if(guard <= 1420380938) {
                    throw new IllegalStateException();
                }

                loginResponse = 5;
            } else {
                // Only a non-zero hash reaches sendLoginRequest, and its return code picks the
                // message below.
                loginResponse = SystemInfo.sendLoginRequest(nameHash, LoadState.username, (byte) 4);
            }

            // Codes outside 2 to 7 leave the session text unchanged.
            switch(loginResponse) {
                case 2:
                    ClientCommands.setSessionInfo(Strings.loginResult2Line1, Strings.loginResult2Line2, Strings.loginResult2Line3, -1942440413);
                    // Only response 2 also moves the load stage; the new value is stored in scaled
                    // form.
                    LoadState.stage = 1257019430;
                    break;
                case 3:
                    ClientCommands.setSessionInfo(Strings.loginResult3Line1, Strings.loginResult3Line2, Strings.loginResult3Line3, -1942440413);
                    break;
                case 4:
                    ClientCommands.setSessionInfo(Strings.loginResult4Line1, Strings.loginResult4Line2, Strings.loginResult4Line3, -1942440413);
                    break;
                case 5:
                    ClientCommands.setSessionInfo(Strings.loginResult5Line1, Strings.loginResult5Line2, Strings.loginResult5Line3, -1942440413);
                    break;
                case 6:
                    ClientCommands.setSessionInfo(Strings.loginResult6Line1, Strings.loginResult6Line2, Strings.loginResult6Line3, -1942440413);
                    break;
                case 7:
                    ClientCommands.setSessionInfo(Strings.loginResult7Line1, Strings.loginResult7Line2, Strings.loginResult7Line3, -1942440413);
            }
        }

    }

    // Bytes the text takes in UTF-8: 1 below 128, 2 below 2048, else 3 (each surrogate half alone).
    static int encodedLength(CharSequence text, int guard) {
        int length = 0;
        // Example: "aé€" counts 1 + 2 + 3 = 6, since é is 233 and € is 8364.
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c < 128) {
                length++;
            } else if (c < 2048) {
                length += 2;
            } else {
                length += 3;
            }
        }
        return length;
    }

    // Malformed sequences and all four-byte sequences decode to U+FFFD.
    public static String decodeUtf8(byte[] data, int src, int src_length, byte guard) {
        // Each output char consumes at least one input byte, so src_length chars always suffice.
        // index counts how many chars were produced.
        char[] output = new char[src_length];
        int index = 0;
        int i = src;

        int decoded;
        // Every pass stores exactly one char, so a bad byte is replaced rather than dropped.
        for(int end = src + src_length; i < end; output[index++] = (char) decoded) {
            int lead = data[i++] & 255;
            int codePoint;
            if(lead < 128) {
                // guard 4 throws IllegalStateException at the first lead byte below 248.
                if(guard == 4) {
                    throw new IllegalStateException();
                }

                // A zero byte is also turned into U+FFFD.
                if(lead == 0) {
                    codePoint = '\ufffd';
                } else {
                    codePoint = lead;
                }
            } else if(lead < 192) {
                if(guard == 4) {
                    throw new IllegalStateException();
                }

                codePoint = '\ufffd';
            } else if(lead < 224) {
                if(guard == 4) {
                    throw new IllegalStateException();
                }

                // The next byte is consumed only if it is a continuation byte. Otherwise it stays
                // to be read as the next lead byte.
                if(i < end && 128 == (data[i] & 192)) {
                    if(guard == 4) {
                        throw new IllegalStateException();
                    }

                    // Example: bytes C3 A9 give (3 << 6) | 41 = 233, which is é.
                    codePoint = (lead & 31) << 6 | data[i++] & 63;
                    // Results under 128 are overlong two-byte forms and are replaced.
                    if(codePoint < 128) {
                        if(guard == 4) {
                            throw new IllegalStateException();
                        }

                        codePoint = '\ufffd';
                    }
                } else {
                    codePoint = '\ufffd';
                }
            } else if(lead < 240) {
                if(guard == 4) {
                    throw new IllegalStateException();
                }

                // Both continuation bytes must lie before end before either is examined.
                if(1 + i < end) {
                    if(guard == 4) {
                        throw new IllegalStateException();
                    }

                    if(128 == (data[i] & 192)) {
                        if(guard == 4) {
                            throw new IllegalStateException();
                        }

                        if(128 == (data[1 + i] & 192)) {
                            if(guard == 4) {
                                throw new IllegalStateException();
                            }

                            // Example: E2 82 AC gives (2 << 12) | (2 << 6) | 44 = 8364, the euro
                            // sign.
                            codePoint = (lead & 15) << 12 | (data[i++] & 63) << 6 | data[i++] & 63;
                            // Results under 2048 are overlong three-byte forms.
                            if(codePoint < 2048) {
                                codePoint = '\ufffd';
                            }
                        } else {
                            codePoint = '\ufffd';
                        }
                    } else {
                        codePoint = '\ufffd';
                    }
                } else {
                    codePoint = '\ufffd';
                }
            } else if(lead < 248) {
                if(guard == 4) {
                    throw new IllegalStateException();
                }

                // A complete sequence consumes all four bytes, so its continuation bytes are not
                // read again as lead bytes.
                if(i + 2 < end && (data[i] & 192) == 128 && 128 == (data[1 + i] & 192) && 128 == (data[2 + i] & 192)) {
                    if(guard == 4) {
                        throw new IllegalStateException();
                    }

                    int fourByteValue = (lead & 7) << 18 | (data[i++] & 63) << 12 | (data[i++] & 63) << 6 | data[i++] & 63;
                    if(fourByteValue >= 65536) {
                        if(guard == 4) {
                            throw new IllegalStateException();
                        }

                        if(fourByteValue <= 1114111) {
                            codePoint = '\ufffd';
                        } else {
                            if(guard == 4) {
                                throw new IllegalStateException();
                            }

                            codePoint = '\ufffd';
                        }
                    } else {
                        codePoint = '\ufffd';
                    }
                } else {
                    // A truncated or broken four-byte sequence consumes only its lead byte.
                    codePoint = '\ufffd';
                }
            } else {
                // Lead bytes 248 to 255 take no further bytes.
                codePoint = '\ufffd';
            }

            decoded = codePoint;
        }

        // Only the filled prefix is used, so the result is often shorter than src_length.
        return new String(output, 0, index);
    }

}
