/*
 * Static client helpers. syncEntities reads a bit-packed update stream in four passes over player
 * slots and then rebuilds two slot lists from client.players. decodeUtf8 reads length-prefixed
 * compressed chat text. formatNumber builds colour-tagged amount strings, and buildUrl assembles a
 * service address that depends on the environment. The other helpers store an archive, snapshot
 * mouse state or test whether a file can be written. Only syncEntities touches shared state: the
 * ClientUtil lists and their tempBytes flags, which it reads during the passes and rewrites at the
 * end.
 */
import java.io.File;
import java.io.RandomAccessFile;

public class ClientUtils {
    static Node scene;
    static int retryCount;
    static int cacheVersion;
    static int[] indexBuffer;

    /**
     * Reads four passes, in a fixed order. Pass one takes listed slots (indices) with bit 0 of
     * tempBytes clear, and pass two takes listed slots with bit 0 set. Pass three takes unlisted
     * slots (keys) with bit 0 set, and pass four takes unlisted slots with bit 0 clear. Each
     * selected slot either takes an update or falls inside a skip run, and skipped slots get bit
     * 1. Each pass is framed by syncBitPos and alignToByte, and a run still open when a pass ends
     * stops decoding with a RuntimeException.
     */
    static final void syncEntities(BitBuffer bits, int mode) {
        int skipCount = 0;
        bits.syncBitPos(475628527);
        for (int index = 0; index < ClientUtil.count * -925282987; index++) {
            if (mode == 1739603457) {
                return;
            }
            int entity = ClientUtil.indices[index];
            if (0 == (ClientUtil.tempBytes[entity] & 1)) {
                if (mode == 1739603457) {
                    throw new IllegalStateException();
                }
                // A run read earlier still covers this slot, so it is counted off and marked as
                // skipped without reading any bits.
                if (skipCount > 0) {
                    skipCount--;
                    ClientUtil.tempBytes[entity] |= 2;
                } else {
                    // A 0 flag bit starts a skip run, and the value read is how many further
                    // selected slots the run covers besides this one. For example, a value of 3
                    // marks this slot and the next three selected in the same pass, and no bits
                    // are read for those three.
                    if (0 == bits.gBit(1, 894469558)) {
                        if (mode == 1739603457) {
                            throw new IllegalStateException();
                        }
                        skipCount = ClientStateUtil.readVarSizedValue(bits, (short) 507);
                        ClientUtil.tempBytes[entity] |= 2;
                    } else {
                        // A 1 flag bit means an update follows, and Palette2.readEntityUpdate
                        // reads it for this listed slot.
                        Palette2.readEntityUpdate(bits, entity, -2063809672);
                    }
                }
            }
        }
        bits.alignToByte(-1151401981);
        // A run that reaches past the last selected slot leaves the stream out of step with the
        // lists, so decoding stops here.
        if (0 != skipCount) {
            if (mode == 1739603457) {
                throw new IllegalStateException();
            }
            throw new RuntimeException();
        } else {
            bits.syncBitPos(475628527);
            // Second pass: listed slots with bit 0 set, under the same flag-bit and run rules.
            for (int index = 0; index < ClientUtil.count * -925282987; index++) {
                if (mode == 1739603457) {
                    throw new IllegalStateException();
                }
                int entity = ClientUtil.indices[index];
                if ((ClientUtil.tempBytes[entity] & 1) != 0) {
                    if (mode == 1739603457) {
                        throw new IllegalStateException();
                    }
                    if (skipCount > 0) {
                        if (mode == 1739603457) {
                            return;
                        }
                        skipCount--;
                        ClientUtil.tempBytes[entity] |= 2;
                    } else {
                        if (0 == bits.gBit(1, 894469558)) {
                            if (mode == 1739603457) {
                                return;
                            }
                            skipCount = ClientStateUtil.readVarSizedValue(bits, (short) 507);
                            ClientUtil.tempBytes[entity] |= 2;
                        } else {
                            Palette2.readEntityUpdate(bits, entity, -2132302915);
                        }
                    }
                }
            }
            bits.alignToByte(-343080028);
            if (skipCount != 0) {
                if (mode == 1739603457) {
                    throw new IllegalStateException();
                }

                throw new RuntimeException();
            } else {
                bits.syncBitPos(475628527);
                // Third pass: unlisted slots, counted by cursor and held in keys, with bit 0 set.
                // Their updates are read by PathType.decodeRegionLoc instead of readEntityUpdate.
                for (int index = 0; index < -373211093 * ClientUtil.cursor; index++) {
                    int entity = ClientUtil.keys[index];
                    if (0 != (ClientUtil.tempBytes[entity] & 1)) {
                        if (skipCount > 0) {
                            if (mode == 1739603457) {
                                throw new IllegalStateException();
                            }
                            skipCount--;
                            ClientUtil.tempBytes[entity] |= 2;
                        } else {
                            if (0 == bits.gBit(1, 894469558)) {
                                if (mode == 1739603457) {
                                    return;
                                }
                                skipCount = ClientStateUtil.readVarSizedValue(bits, (short) 507);
                                ClientUtil.tempBytes[entity] |= 2;
                            } else if (PathType.decodeRegionLoc(bits, entity, 584136505)) {
                                if (mode == 1739603457) {
                                    throw new IllegalStateException();
                                }
                                ClientUtil.tempBytes[entity] |= 2;
                            }
                        }
                    }
                }
                bits.alignToByte(-1374807346);
                if (skipCount != 0) {
                    if (mode == 1739603457) {
                        return;
                    }

                    throw new RuntimeException();
                } else {
                    bits.syncBitPos(475628527);
                    // Fourth pass: unlisted slots with bit 0 clear.
                    for (int index = 0; index < -373211093 * ClientUtil.cursor; index++) {
                        int entity = ClientUtil.keys[index];
                        if ((ClientUtil.tempBytes[entity] & 1) == 0) {
                            if (mode == 1739603457) {
                                throw new IllegalStateException();
                            }
                            if (skipCount > 0) {
                                if (mode == 1739603457) {
                                    throw new IllegalStateException();
                                }
                                skipCount--;
                                ClientUtil.tempBytes[entity] |= 2;
                            } else {
                                if (0 == bits.gBit(1, 894469558)) {
                                    if (mode == 1739603457) {
                                        throw new IllegalStateException();
                                    }
                                    skipCount = ClientStateUtil.readVarSizedValue(bits, (short) 507);
                                    ClientUtil.tempBytes[entity] |= 2;
                                } else if (PathType.decodeRegionLoc(bits, entity, -925757922)) {
                                    if (mode == 1739603457) {
                                        throw new IllegalStateException();
                                    }
                                    ClientUtil.tempBytes[entity] |= 2;
                                }
                            }
                        }
                    }
                    // Shift bit 1 down so this frame's skips choose next frame's passes. Both
                    // lists are then rebuilt from client.players; slot 0 is never listed.
                    bits.alignToByte(588272820);
                    if (0 == skipCount) {
                        ClientUtil.count = 0;
                        ClientUtil.cursor = 0;
                        // Every slot from 1 to 2047 lands in exactly one list, in ascending order.
                        // It goes to indices when client.players has an entry there, and to keys
                        // otherwise.
                        for (int index = 1; index < 2048; index++) {
                            if (mode == 1739603457) {
                                throw new IllegalStateException();
                            }
                            ClientUtil.tempBytes[index] >>= 1;
                            if (null != client.players[index]) {
                                if (mode == 1739603457) {
                                    throw new IllegalStateException();
                                }
                                // The counter is advanced first and the slot is stored at the new
                                // count minus one, which appends it to the end of the list.
                                ClientUtil.indices[(ClientUtil.count -= 1449375747) * -925282987 - 1] = index;
                            } else {
                                ClientUtil.keys[(ClientUtil.cursor -= 2095743357) * -373211093 - 1] = index;
                            }
                        }
                    } else {
                        if (mode == 1739603457) {
                            throw new IllegalStateException();
                        }
                        throw new RuntimeException();
                    }
                }
            }
        }
    }
    // Chat text: a smart length (capped at maxLength), then that many Huffman-coded Windows-1252 characters.
    static String decodeUtf8(PacketBuffer buf, short maxLength, byte guard) {
        int length = buf.readSmartSigned((byte) 0);
        // A declared length above maxLength is cut down, so at most maxLength characters come out.
        // For example, a declared 120 with maxLength 80 yields 80 characters.
        if (length > maxLength) {
            length = maxLength;
        }
        byte[] text = new byte[length];
        // The decoder writes length bytes into text from the data at the current position. buf.pos
        // is then moved on by the value decode returns, so the buffer is left at the next field.
        buf.pos += DataHolder.shared.decode(buf.data, buf.pos * 334524255, text, 0, length, -485652506) * 663334047;
        return EntityRenderer.decodeString(text, 0, length, (byte) 10);
    }

    /**
     * Makes the archive the shared ChatRoute.archive, then stores the file count of its group 16
     * in SettingsBlock.counter.
     */
    public static void setCacheStore(ArchiveIndex archive, int mode) {
        ChatRoute.archive = archive;
        SettingsBlock.counter = ChatRoute.archive.getFileCount(16, (byte) 60) * 1982604517;
    }
    ClientUtils() throws Throwable {
        throw new Error();
    }
    /**
     * Returns the figure with a leading space and a colour tag, ending with Constants.colorEnd.
     * Large values are shortened with a suffix and also keep the full figure inside the detail
     * brackets.
     */
    static final String formatNumber(int value, int guard) {
        String text = Integer.toString(value);
        // A separator goes in every three digits counting from the right. The loop stops before
        // index 0, so no separator leads. With a comma separator, 1234567 becomes 1,234,567.
        for (int index = text.length() - 3; index > 0; index -= 3) {
            text = text.substring(0, index) + Constants.thousandsSeparator + text.substring(index);
        }
        // The length checked here includes the separators. With a one-character separator, numbers
        // of 8 or more digits take the millions form. For example, 12345678 gives "12,345,678" (10
        // characters); all but the last 8 characters are kept, so it shows "12" plus the million
        // suffix and the full figure in brackets.
        if (text.length() > 9) {
            if (guard == 647018652) {
                throw new IllegalStateException();
            }
            return " " + TextColors.colorTag(65408, -800965550) + text.substring(0, text.length() - 8) + Strings.millionSuffix + " " + Constants.detailOpen + text + Constants.detailClose + Constants.colorEnd;
        } else {
            // More than 6 characters means 100,000 up to 9,999,999. For example, "1,234,567" (9
            // characters) drops its last 4 characters and shows "1,234" plus the thousand suffix.
            // Shorter figures are shown unchanged under a third colour tag.
            return text.length() > 6 ? " " + TextColors.colorTag(16777215, -221146581) + text.substring(0, text.length() - 4) + Strings.thousandSuffix + " " + Constants.detailOpen + text + Constants.detailClose + Constants.colorEnd : " " + TextColors.colorTag(16776960, 392263094) + text + Constants.colorEnd;
        }
    }
    /**
     * Copies the live button, position, modifier and press-time values into the last/click fields
     * as one snapshot while holding the lock on MouseHandler.instance. It then clears modifiers,
     * so a modifier value is reported only in the first snapshot that sees it.
     */
    public static void backupState(byte mode) {
        synchronized (MouseHandler.instance) {
            MouseHandler.currentButton = MouseHandler.buttonDown * -1286926705;
            MouseHandler.lastMouseX = MouseHandler.mouseX * 2083246341;
            MouseHandler.lastMouseY = MouseHandler.mouseY * 711263879;
            MouseHandler.clickType = MouseHandler.modifiers * -607787581;
            MouseHandler.lastX = -1779367327 * MouseHandler.pressX;
            MouseHandler.lastY = MouseHandler.pressY * -1995853471;
            MouseHandler.lastPressTime = MouseHandler.pressTime * 4756042456368132595L;
            MouseHandler.modifiers = 0;
        }
    }
    /**
     * Opening in "rw" mode creates the file if it is absent. The first byte is read and the same
     * value written back at offset 0, so returning true means the open, write and close all
     * succeeded. Any exception along the way yields false. When deleteAfter is set the file is
     * removed afterwards, and the outcome of delete does not change the returned true.
     */
    static boolean isFileWritable(File file, boolean deleteAfter, int guard) {
        try {
            RandomAccessFile raf = new RandomAccessFile(file, "rw");
            int read = raf.read();
            raf.seek(0L);
            raf.write(read);
            raf.seek(0L);
            raf.close();
            if (deleteAfter) {
                if (guard == 74685189) {
                    throw new IllegalStateException();
                }
                file.delete();
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }
    /**
     * Builds the address in this order: scheme, host label, ".", the fixed domain, "/l=" with the
     * language id, and "/a=" with the affiliate id. The "/p=" segment is added only when
     * ExperienceTable.label is set, and a trailing slash ends the string.
     */
    static String buildUrl(String path, boolean secure, int guard) {
        String scheme;
        if (secure) {
            if (guard >= -1790718978) {
                throw new IllegalStateException();
            }
            scheme = "https://";
        } else {
            scheme = "http://";
        }
        String base = scheme;
        // The client environment picks a suffix for the host label. For example, "world" in
        // environment 2 becomes "world-wtqa". Environment 4 replaces the label with "local", and
        // any value not listed leaves it unchanged.
        if (1 == 595453245 * client.environment) {
            path = path + "-wtrc";
        } else if (2 == client.environment * 595453245) {
            path = path + "-wtqa";
        } else if (3 == client.environment * 595453245) {
            if (guard >= -1790718978) {
                throw new IllegalStateException();
            }
            path = path + "-wtwip";
        } else if (5 == client.environment * 595453245) {
            if (guard >= -1790718978) {
                throw new IllegalStateException();
            }
            path = path + "-wti";
        } else if (client.environment * 595453245 == 4) {
            if (guard >= -1790718978) {
                throw new IllegalStateException();
            }
            path = "local";
        }
        String query = "";
        if (null != ExperienceTable.label) {
            if (guard >= -1790718978) {
                throw new IllegalStateException();
            }
            query = "/p=" + ExperienceTable.label;
        }
        return new StringBuilder().append(base).append(path).append(".").append("game.example").append("/l=").append(-1064825109 * client.languageId).append("/a=").append(FrameCounter.affiliateId * 1044107131).append(query).append("/").toString();
    }
}
