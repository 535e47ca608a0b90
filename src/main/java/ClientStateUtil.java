/**
 * Holds static client helpers that share the `client` globals. `readVarSizedValue` reads a
 * bit-packed value whose width comes from a 2-bit selector. `loadDefinition` returns an
 * `EntityDefinition` from a recent-object cache, decoding it from the model archive on a miss.
 * `resetClientState` returns session, network, scene, entity, interface and chat state to starting
 * values, then writes a packet giving the display mode. `sendMinimapFlag` turns a click on a
 * minimap component into a world destination and writes it out with the camera and player values
 * it was derived from.
 */
public class ClientStateUtil {

    // The colours each body part (hair, torso, legs, feet, skin) may take, as HSL (hue << 10 |
    // saturation << 7 | lightness): placeholders of our own, the first of each its model's colour.
    public static short[][] shortTable = {{8724, 10, 10940, 2851, 70}, {-20814, 813, 23213, -32201, -8536}, {-20962, 25, -23901, 8734}, {6553, 15, 8872}, {4683, 5820, 6701, 7710}};

    String label;
    static DataCache pageCache;

    String name;

    // Reads a 2-bit width selector followed by a value of 0, 5, 8 or 11 bits.
    static int readVarSizedValue(BitBuffer buffer, short code) {
        // The selector is 0 to 3. Selectors 0, 1 and 2 give 0, the next 5 bits or the next 8 bits,
        // and each throws unless code is 507. Selector 3 reads 11 bits with no check on code. For
        // example, selector 2 followed by bits 00000110 returns 6.
        int size = buffer.gBit(2, 894469558);
        int result;
        if (0 == size) {
            if (code != 507)
                throw new IllegalStateException();
            result = 0;
        } else if (size == 1) {
            if (code != 507)
                throw new IllegalStateException();
            result = buffer.gBit(5, 894469558);
        } else if (2 == size) {
            if (code != 507)
                throw new IllegalStateException();
            result = buffer.gBit(8, 894469558);
        } else {
            result = buffer.gBit(11, 894469558);
        }
        return result;
    }

    public static EntityDefinition loadDefinition(int index, int size) {
        // A cache hit returns the stored object without reading the archive.
        EntityDefinition cached = (EntityDefinition) EntityDefinition.recentCache.get(index);
        if (null != cached) {
            if (size >= 339302153)
                throw new IllegalStateException();
            return cached;
        }
        // Reads file index from group 3. When no bytes come back, a default-constructed definition
        // is still cached and returned, so later calls for that index hit the cache instead of the
        // archive.
        byte[] data = EntityDefinition.modelArchive.getFileBytes(3, index, 1986963603);
        EntityDefinition def = new EntityDefinition();
        if (null != data) {
            if (size >= 339302153)
                throw new IllegalStateException();
            def.decodeFrom(new PacketBuffer(data), 344669639);
        }
        EntityDefinition.recentCache.put(def, index);
        return def;
    }

    ClientStateUtil() {
    }

    static void resetClientState(int dummy) {
        client.sessionTimestamp = 7848942983619775739L;
        client.sessionCounter = -868973125;
        LoginHandler.instance.attempts = 0;
        InputState.registered = true;
        client.resetFlag = true;
        client.lastTimestamp = -6383496500250660759L;
        ClickArea.initCache(1700056494);
        // Rewinding both positions to zero makes the next read and the next write start at the
        // beginning of each buffer.
        client.outBuffer.pos = 0;
        client.inBuffer.pos = 0;
        client.packetOpcode = 279723519;
        client.lastOpcode = 1314546731;
        client.secondLastOpcode = 1488337023;
        client.thirdLastOpcode = -2015607589;
        client.inactivityCycles = 0;
        client.timeoutCycles = 0;
        client.pendingCount = 0;
        client.errorCount = 0;
        client.selectedCount = 0;
        client.selectionActive = false;
        InputState.setSelectionKey(0, (byte) 71);
        ChatLog.messages.clear();
        ChatLog.messageMap.reset();
        ChatLog.messageQueue.clear();
        ChatLog.messageCount = 0;
        client.updateCounter = 0;
        client.updatePending = false;
        client.updateTimer = 0;
        // The int cast of Math.random() * 100.0 gives 0 to 99, so subtracting 50 gives a random
        // offset from -50 to 49 before the stored multiplier is applied. The following lines use
        // the same pattern with their own ranges.
        client.cameraOffsetX = ((int) (Math.random() * 100.0) - 50) * -921945747;
        client.cameraOffsetY = ((int) (Math.random() * 110.0) - 55) * 834265235;
        client.lightnessOffset = ((int) (Math.random() * 80.0) - 40) * 1311751265;
        client.minimapRotation = ((int) (Math.random() * 120.0) - 60) * -693795141;
        client.minimapZoom = ((int) (Math.random() * 30.0) - 20) * -1712569777;
        // Masking with 0x7ff keeps the yaw in 0 to 2047, so a negative draw wraps around: -3
        // becomes 2045.
        client.cameraYaw = ((int) (Math.random() * 20.0) - 10 & 0x7ff) * -1173460981;
        client.minimapState = 0;
        client.destinationFlag = 1311419175;
        client.destinationX = 0;
        client.destinationY = 0;
        client.currentMode = StateKind.initial;
        client.previousMode = StateKind.initial;
        client.tickCount = 0;
        SceneState.resetCaches(311046606);
        // Clears every player slot (2048) and, next, every NPC slot (32768).
        for (int playerIndex = 0; playerIndex < 2048; ++playerIndex) {
            if (dummy >= 1661749574)
                return;
            client.players[playerIndex] = null;
        }
        for (int npcIndex = 0; npcIndex < 32768; ++npcIndex) {
            if (dummy >= 1661749574)
                return;
            client.npcs[npcIndex] = null;
        }
        client.focusedPlayerIndex = -1016548541;
        client.projectiles.clear();
        client.graphicsObjects.clear();
        // The ground item grid is 4 levels of 104 by 104 cells, and each cell is set to null.
        for (int lvl = 0; lvl < 4; ++lvl) {
            for (int x = 0; x < 104; ++x) {
                for (int y = 0; y < 104; ++y) {
                    if (dummy >= 1661749574)
                        throw new IllegalStateException();
                    client.groundItems[lvl][x][y] = null;
                }
            }
        }
        client.pendingObjects = new Lock();
        client.soundCount = 0;
        client.ambientSounds = 0;
        client.soundIndex = 0;
        // Only indices whose VarDefinition loads as non-null have their entries zeroed in both
        // BitTables buffers; other indices keep their values.
        for (int i = 0; i < SettingsBlock.counter * 1838479597; ++i) {
            if (dummy >= 1661749574)
                throw new IllegalStateException();
            if (VarDefinition.loadDefinition(i, 1557923837) != null) {
                if (dummy >= 1661749574)
                    return;
                BitTables.bufferA[i] = 0;
                BitTables.bufferB[i] = 0;
            }
        }
        GameState.socialList.reset(1594148875);
        client.followerIndex = 191360455;
        // Cache pruning runs only when a root interface is set, meaning the decoded id is not -1,
        // and only when its group is marked loaded.
        if (-1 != -478306643 * client.rootInterface) {
            if (dummy >= 1661749574)
                return;
            int visId = -478306643 * client.rootInterface;
            if (-1 == visId) {
                if (dummy >= 1661749574)
                    throw new IllegalStateException();
            } else if (!LocDefinition2.loadedGroups[visId]) {
                if (dummy >= 1661749574)
                    throw new IllegalStateException();
            } else {
                // Clears the archive group first, then prunes the cached components for that
                // group.
                LocDefinition2.interfaceArchive.clearGroup(visId, -1252258668);
                if (null == LocDefinition2.cacheGrid[visId]) {
                    if (dummy >= 1661749574)
                        throw new IllegalStateException();
                } else {
                    // This works as a flag. It starts at 1 and drops to 0 when any entry is kept,
                    // and the whole group array is nulled only when no entry survived.
                    int tileId = 1;
                    for (int idx = 0; idx < LocDefinition2.cacheGrid[visId].length; ++idx) {
                        if (dummy >= 1661749574)
                            throw new IllegalStateException();
                        if (null != LocDefinition2.cacheGrid[visId][idx]) {
                            if (dummy >= 1661749574)
                                throw new IllegalStateException();
                            // Entries of type 2 (item containers) are kept, as AsyncDownloader
                            // keeps them, and keeping any of them keeps the group array.
                            if (LocDefinition2.cacheGrid[visId][idx].layoutType * 560562297 != 2) {
                                if (dummy >= 1661749574)
                                    throw new IllegalStateException();
                                LocDefinition2.cacheGrid[visId][idx] = null;
                            } else
                                tileId = 0;
                        }
                    }
                    if (tileId != 0) {
                        if (dummy >= 1661749574)
                            throw new IllegalStateException();
                        LocDefinition2.cacheGrid[visId] = null;
                    }
                    // Whenever the group had a cache array, it is marked unloaded, even if some
                    // entries were kept.
                    LocDefinition2.loadedGroups[visId] = false;
                }
            }
        }
        // Each open interface entry goes through AsyncDownloader.clearEntry before the table is
        // replaced by a new, empty NodeTable of size 8.
        for (TimerNode entry = (TimerNode) client.openInterfaces.first(); null != entry; entry = (TimerNode) client.openInterfaces.next()) {
            AsyncDownloader.clearEntry(entry, true, 1874863400);
        }
        client.rootInterface = -603944229;
        client.openInterfaces = new NodeTable(8);
        client.clickedComponent = null;
        client.selectionActive = false;
        client.selectedCount = 0;
        // Resets the appearance with five zero colour indices, one for each row of shortTable.
        client.appearance.initialise(null, new int[]{0, 0, 0, 0, 0}, false, -1, 1132743672);
        for (int i = 0; i < 8; ++i) {
            if (dummy >= 1661749574)
                throw new IllegalStateException();
            client.playerOptions[i] = null;
            client.playerOptionPriorities[i] = false;
        }
        ObjectDefinition.initRegistry(-160784992);
        client.fullRedraw = true;
        // Flags the first 100 bounds slots as pending, together with fullRedraw above.
        for (int i = 0; i < 100; ++i) {
            client.boundsPending[i] = true;
        }
        // Opcode 158 carries a display-mode byte, 2 for resizable and 1 for fixed, followed by two
        // shorts.
        client.outBuffer.psize1(158, (byte) -46);
        PacketBuffer out = client.outBuffer;
        int val;
        if (client.resizableMode) {
            if (dummy >= 1661749574)
                throw new IllegalStateException();
            val = 2;
        } else {
            val = 1;
        }
        int adjusted = val;
        out.writeByte(adjusted, 246563803);
        client.outBuffer.writeShort(-704084491 * FriendsList.friendFlag, 527544542);
        client.outBuffer.writeShort(EntityRenderer2.instanceCounter * 1387587653, 668316931);
        client.selectedItem = null;
        client.itemSelectionState = 0;
        client.selectedItemName = null;
        for (int i = 0; i < 8; ++i) {
            client.tradeOffers[i] = new Offer();
        }
        RequestState.pendingRequest = null;
    }

    static final void sendMinimapFlag(LocDefinition2 def, int offsetX, int offsetY, byte dummy) {
        // The method acts only when the minimap state is 0 or 3.
        if (0 == client.minimapState * 922527447 || 922527447 * client.minimapState == 3) {
            // Click type 1 always proceeds. Any other type proceeds only on non-mobile clients and
            // only when it is 4.
            if (1 != -1513044085 * MouseHandler.clickType) {
                if (client.isMobile)
                    return;
                if (dummy != 11)
                    throw new IllegalStateException();
                if (4 != MouseHandler.clickType * -1513044085)
                    return;
                if (dummy != 11)
                    return;
            }
            ClickArea clickArea = def.getModelLighting(true, (byte) 103);
            if (null == clickArea) {
                if (dummy != 11)
                    throw new IllegalStateException();
                return;
            }
            // The mouse position is taken relative to the component origin passed in.
            int clickX = -1527031637 * MouseHandler.lastX - offsetX;
            int clickY = -683949831 * MouseHandler.lastY - offsetY;
            if (clickArea.hitTest(clickX, clickY, 1959243690)) {
                if (dummy != 11)
                    throw new IllegalStateException();
                // Shifts the click so that it is measured from the centre of the click area.
                clickX -= 796741837 * clickArea.width / 2;
                clickY -= 1270298641 * clickArea.height / 2;
                // The angle is minimap rotation plus camera yaw, masked to 0 to 2047 so it can
                // index the sine and cosine tables.
                int cosVal = 1494142579 * client.minimapRotation + client.cameraYaw * 1492575139 & 0x7ff;
                int sinVal = SineTable.sinTable[cosVal];
                int cosVal2 = SineTable.cosTable[cosVal];
                // Zoom scales both table values by (256 + zoom) / 256. With a zoom of 0 they are
                // unchanged, and with 64 they grow by a quarter.
                int sinScaled = (1325896879 * client.minimapZoom + 256) * sinVal >> 8;
                int magScaled = cosVal2 * (256 + 1325896879 * client.minimapZoom) >> 8;
                // Rotates the centred click vector by the angle, then shifts right by 11.
                int finalX = sinScaled * clickY + magScaled * clickX >> 11;
                int finalY = clickY * magScaled - sinScaled * clickX >> 11;
                // Adds the local player's fine position and divides by 128 (>> 7). X adds the
                // rotated offset while Y subtracts it, because screen y grows downward.
                int destX = finalX + 850935525 * Collision.localPlayer.fineX >> 7;
                int destY = Collision.localPlayer.fineY * -763748175 - finalY >> 7;
                // Opcode 129 sends the destination with the base offsets added, written
                // little-endian.
                client.outBuffer.psize1(129, (byte) -82);
                client.outBuffer.writeByte(18, 1016238176);
                client.outBuffer.writeShortLE(-1327002641 * SceneScripts.baseX + destX, -1819428931);
                client.outBuffer.writeShortLE(destY + SaveData.spareCount * 2062356389, -1819428931);
                PacketBuffer buf = client.outBuffer;
                int temp;
                // The modifier value is 0 when key 82 is up, 1 when only 82 is down, and 2 when
                // both 82 and 81 are down. It is written with 128 added.
                if (ClientState.keysDown[82]) {
                    if (dummy != 11)
                        throw new IllegalStateException();
                    if (ClientState.keysDown[81]) {
                        if (dummy != 11)
                            throw new IllegalStateException();
                        temp = 2;
                    } else
                        temp = 1;
                } else {
                    temp = 0;
                }
                buf.writeByteAdd128(temp, -1504020711);
                // The remaining fields are the raw click offsets, yaw, rotation, zoom and the
                // player's fine position, with the constant bytes 57, 89 and 63 between them.
                client.outBuffer.writeByte(clickX, 1798646160);
                client.outBuffer.writeByte(clickY, -899866698);
                client.outBuffer.writeShort(1492575139 * client.cameraYaw, -2080276221);
                client.outBuffer.writeByte(57, -1995963604);
                client.outBuffer.writeByte(1494142579 * client.minimapRotation, -326949152);
                client.outBuffer.writeByte(1325896879 * client.minimapZoom, -1125997581);
                client.outBuffer.writeByte(89, 1676008728);
                client.outBuffer.writeShort(850935525 * Collision.localPlayer.fineX, 1557108415);
                client.outBuffer.writeShort(-763748175 * Collision.localPlayer.fineY, -1929063224);
                client.outBuffer.writeByte(63, 994251098);
                // Remembers the destination locally, after the packet has been written.
                client.destinationX = -1791998337 * destX;
                client.destinationY = destY * -2044237745;
            }
        }
    }
}
