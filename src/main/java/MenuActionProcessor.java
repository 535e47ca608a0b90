/**
 * Turns one chosen menu entry into the packet for that entry and the matching changes to shared
 * client state. After opcodes of 2000 and above are folded, each opcode is tested by its own if,
 * and no two tests share a value, so at most one branch runs. Branches that target a player, NPC
 * or tile record the click in client fields and then write into client.outBuffer, starting with
 * psize1. Widget branches instead set clickedWidgetCycle, clickedWidgetSlot and
 * ScriptCacheHolder.scriptCache. A shared tail then drops any item or spell selection and
 * invalidates the clicked widget; opcodes 38 and 25 return before it so the selection they just
 * made survives. A guard of 58449155 or more can cut any branch short, by throwing
 * IllegalStateException or by returning.
 */
public class MenuActionProcessor {

    /**
     * Sends the packet for a chosen menu entry and updates the click state that goes with it.
     * Opcodes of 2000 and above are folded onto their base opcode first.
     */
    static final void dispatchMenuAction(int mouseX, int mouseY, int opcode, int packed, String option, String target, int clickX, int clickY, int guard) {
        // Only one subtraction happens. 2014 becomes 14 and runs the opcode 14 branch, while 4005
        // becomes 2005, matches no branch and falls through to the shared tail.
        if (opcode >= 2_000) {
            // Throughout the method, a guard of 58449155 or more aborts at these checks, some by
            // throwing and some by returning. Either way the shared tail at the end is skipped, so
            // callers must pass a smaller guard for an action to complete.
            if (guard >= 58449155) {
                throw new IllegalStateException();
            }
            opcode -= 2_000;
        }

        // packed indexes client.players here, so it must lie inside that array. With an empty slot
        // the branch sends nothing and changes no click state, but the tail still runs.
        if (14 == opcode && client.players[packed] != null) {
            if (guard >= 58449155) {
                return;
            }

            // Each coordinate is stored multiplied by its own fixed constant, with int
            // wrap-around, not as given. Most player, NPC and tile branches repeat these six
            // assignments with the same constants before writing their packet; 1002, 1003 and 1004
            // set only the first four.
            client.lastClickX = clickX * 419989909;
            client.lastClickY = clickY * 1524804751;
            // clickMarkerState and clickMarkerCycle are always set together, with the same values,
            // in every branch that sets lastClickX.
            client.clickMarkerState = -805547082;
            client.clickMarkerCycle = 0;
            client.destinationX = mouseX * -1791998337;
            client.destinationY = mouseY * -2044237745;
            // psize1 opens packet 53. The fields after it go out in the order shown, each with its
            // own byte encoding, so reordering them or swapping a writer changes the bytes sent.
            client.outBuffer.psize1(53, (byte) -45);
            // These are the same SelectedItem, SelectedItemWidget and SelectedItemSlot fields that
            // opcode 38 fills, each read back through its own multiplier.
            client.outBuffer.writeShortLE(SelectedItem.itemId * -1291570445, -1819428931);
            client.outBuffer.writeShort(packed, 22614357);
            client.outBuffer.writeIntLEAll(471506095 * SelectedItemWidget.widgetId, 267769223);
            // The key flag is 1 when keysDown[82] is set and 0 otherwise. Each packet writes it
            // with its own byte writer: plain, add-128, subtract-128 or negated.
            client.outBuffer.writeByte((ClientState.keysDown[82]) ? 1 : 0, -783314855);
            client.outBuffer.writeShortLEAdd128(SelectedItemSlot.sequence * -1160042355, -353930890);
        }

        // This branch needs no player or NPC lookup. It records the click and sends packet 207
        // straight away.
        if (1_001 == opcode) {
            if (guard >= 58449155) {
                throw new IllegalStateException();
            }
            client.lastClickX = clickX * 419989909;
            client.lastClickY = clickY * 1524804751;
            client.clickMarkerState = -805547082;
            client.clickMarkerCycle = 0;
            client.destinationX = mouseX * -1791998337;
            client.destinationY = -2044237745 * mouseY;
            client.outBuffer.psize1(207, (byte) -88);
            client.outBuffer.writeByteSub128((ClientState.keysDown[82]) ? 1 : 0, -1123185683);
            // packed >> 14 & 32767 keeps bits 14 to 28 of packed. For example, packed = 300 *
            // 16384 + 5 = 4915205 gives 300; the low 14 bits are dropped.
            client.outBuffer.writeShort(packed >> 14 & 32767, 988489496);
            // The x sent is mouseX plus SceneScripts.baseX times a fixed factor, so mouseX here is
            // taken relative to that base.
            client.outBuffer.writeShortAdd128(mouseX + -1327002641 * SceneScripts.baseX, (byte) -3);
            // mouseY is offset the same way, using SaveData.spareCount as its base.
            client.outBuffer.writeShortLE(SaveData.spareCount * 2062356389 + mouseY, -1819428931);
        }

        // Packet 162 writes the same values as 1001 but in another order and encoding. The guard
        // check sits only on the key-down path, so with the key up this branch always completes.
        if (5 == opcode) {
            client.lastClickX = clickX * 419989909;
            client.lastClickY = clickY * 1524804751;
            client.clickMarkerState = -805547082;
            client.clickMarkerCycle = 0;
            client.destinationX = mouseX * -1791998337;
            client.destinationY = mouseY * -2044237745;
            client.outBuffer.psize1(162, (byte) -116);
            int keyFlag;
            if (ClientState.keysDown[82]) {
                if (guard >= 58449155) {
                    return;
                }
                keyFlag = 1;
            } else {
                keyFlag = 0;
            }
            client.outBuffer.writeByteAdd128(keyFlag, -1184937317);
            client.outBuffer.writeShort(SaveData.spareCount * 2062356389 + mouseY, 107316400);
            client.outBuffer.writeShortLE(packed >> 14 & 32767, -1819428931);
            client.outBuffer.writeShortAdd128(mouseX + -1327002641 * SceneScripts.baseX, (byte) 74);
        }

        // Sends packet 39 with mouseY as an int, then uses the same mouseY as the key for
        // getCachedItem. No click state is touched.
        if (28 == opcode) {
            if (guard >= 58449155) {
                throw new IllegalStateException();
            }
            client.outBuffer.psize1(39, (byte) 9);
            client.outBuffer.writeInt(mouseY, 2159878);
            LocDefinition2 widget = PacketBuffer.getCachedItem(mouseY, -1744387030);
            // The toggle applies only when the first entry of the first condition script is 5. The
            // second entry of that script gives the bufferB index.
            if (null != widget.conditionScripts && widget.conditionScripts[0][0] == 5) {
                if (guard >= 58449155) {
                    return;
                }
                int varp = widget.conditionScripts[0][1];
                // 1 - value swaps 0 and 1. Any other stored value, such as 3, becomes 1 - 3 = -2.
                // applyConfig is then called with the same index.
                BitTables.bufferB[varp] = 1 - BitTables.bufferB[varp];
                SceneHelper.applyConfig(varp, -1102838485);
            }
        }

        // Widget branches like this one send mouseY as an int and mouseX and packed as shorts,
        // with no click marker. They then cache the widget found by mouseY and store mouseX,
        // scaled, as clickedWidgetSlot.
        if (opcode == 42) {
            if (guard >= 58449155) {
                throw new IllegalStateException();
            }
            client.outBuffer.psize1(100, (byte) -77);
            client.outBuffer.writeInt(mouseY, -417420520);
            client.outBuffer.writeShortLEAdd128(mouseX, -36976921);
            client.outBuffer.writeShortAdd128(packed, (byte) -13);
            // Zeroing the cycle lets the tail's clickedWidgetCycle test pass, so the widget cached
            // on the next line is invalidated before the method ends.
            client.clickedWidgetCycle = 0;
            ScriptCacheHolder.scriptCache = PacketBuffer.getCachedItem(mouseY, -920652491);
            client.clickedWidgetSlot = -1774812019 * mouseX;
        }
        // Same fields as 42 with packet 156, except that mouseX uses the add-128 writer instead of
        // the little-endian add-128 one. This branch has no guard check.
        if (opcode == 41) {
            client.outBuffer.psize1(156, (byte) -80);
            client.outBuffer.writeInt(mouseY, -52516812);
            client.outBuffer.writeShortAdd128(mouseX, (byte) 62);
            client.outBuffer.writeShortAdd128(packed, (byte) -79);
            client.clickedWidgetCycle = 0;
            ScriptCacheHolder.scriptCache = PacketBuffer.getCachedItem(mouseY, -1808421300);
            client.clickedWidgetSlot = mouseX * -1774812019;
        }

        // Here packed indexes client.npcs rather than client.players. An empty slot sends nothing
        // and leaves click state unchanged.
        if (opcode == 10) {
            if (guard >= 58449155) {
                throw new IllegalStateException();
            }
            if (null != client.npcs[packed]) {
                if (guard >= 58449155) {
                    throw new IllegalStateException();
                }
                client.lastClickX = clickX * 419989909;
                client.lastClickY = clickY * 1524804751;
                client.clickMarkerState = -805547082;
                client.clickMarkerCycle = 0;
                client.destinationX = mouseX * -1791998337;
                client.destinationY = mouseY * -2044237745;
                client.outBuffer.psize1(81, (byte) -86);
                client.outBuffer.writeShortAdd128(packed, (byte) -109);
                int keyFlag;
                if (ClientState.keysDown[82]) {
                    if (guard >= 58449155) {
                        return;
                    }
                    keyFlag = 1;
                } else {
                    keyFlag = 0;
                }
                // The negated key flag is the last field, so packet 81 carries only packed and
                // this flag.
                client.outBuffer.writeByteNegated(keyFlag, (byte) -14);
            }
        }

        // Sends the tile as mouseY plus the spareCount term, then packed unchanged, then mouseX
        // plus the baseX term. Unlike 1001, packed is not reduced to bits 14 to 28 here.
        if (opcode == 18) {
            if (guard >= 58449155) {
                throw new IllegalStateException();
            }
            client.lastClickX = clickX * 419989909;
            client.lastClickY = clickY * 1524804751;
            client.clickMarkerState = -805547082;
            client.clickMarkerCycle = 0;
            client.destinationX = mouseX * -1791998337;
            client.destinationY = mouseY * -2044237745;
            client.outBuffer.psize1(12, (byte) -83);
            client.outBuffer.writeShort(SaveData.spareCount * 2062356389 + mouseY, -1373773323);
            client.outBuffer.writeShortLE(packed, -1819428931);
            client.outBuffer.writeShortLE(-1327002641 * SceneScripts.baseX + mouseX, -1819428931);
            int keyFlag;
            if (ClientState.keysDown[82]) {
                if (guard >= 58449155) {
                    return;
                }
                keyFlag = 1;
            } else {
                keyFlag = 0;
            }
            client.outBuffer.writeByteAdd128(keyFlag, -1198281427);
        }

        // The player lookup is part of the opcode test. Other opcodes never read client.players,
        // and an empty slot skips the branch before any guard check.
        if (opcode == 47 && client.players[packed] != null) {
            client.lastClickX = clickX * 419989909;
            client.lastClickY = clickY * 1524804751;
            client.clickMarkerState = -805547082;
            client.clickMarkerCycle = 0;
            client.destinationX = mouseX * -1791998337;
            client.destinationY = mouseY * -2044237745;
            client.outBuffer.psize1(35, (byte) -67);
            client.outBuffer.writeShortLEAdd128(packed, -1171190406);
            int keyFlag;
            if (ClientState.keysDown[82]) {
                if (guard >= 58449155) {
                    throw new IllegalStateException();
                }
                keyFlag = 1;
            } else {
                keyFlag = 0;
            }
            client.outBuffer.writeByte(keyFlag, 172174554);
        }

        // A large guard aborts before the player lookup. A second check inside returns after the
        // lookup but before any state changes.
        if (opcode == 51) {
            if (guard >= 58449155) {
                throw new IllegalStateException();
            }
            if (client.players[packed] != null) {
                if (guard >= 58449155) {
                    return;
                }
                client.lastClickX = clickX * 419989909;
                client.lastClickY = clickY * 1524804751;
                client.clickMarkerState = -805547082;
                client.clickMarkerCycle = 0;
                client.destinationX = mouseX * -1791998337;
                client.destinationY = mouseY * -2044237745;
                client.outBuffer.psize1(219, (byte) -65);
                // The player index goes first, little-endian, and the key flag follows as a plain
                // byte.
                client.outBuffer.writeShortLE(packed, -1819428931);
                int keyFlag;
                if (ClientState.keysDown[82]) {
                    if (guard >= 58449155) {
                        throw new IllegalStateException();
                    }
                    keyFlag = 1;
                } else {
                    keyFlag = 0;
                }
                client.outBuffer.writeByte(keyFlag, -1684381384);
            }
        }

        // Writes SelectedSpell.widgetId and selectedSpellChild ahead of packed and the tile
        // coordinates, so these spell fields must already hold a selection. The tail then clears
        // that selection whenever client.spellSelected is true.
        if (opcode == 17) {
            client.lastClickX = clickX * 419989909;
            client.lastClickY = clickY * 1524804751;
            client.clickMarkerState = -805547082;
            client.clickMarkerCycle = 0;
            client.destinationX = mouseX * -1791998337;
            client.destinationY = mouseY * -2044237745;
            client.outBuffer.psize1(194, (byte) -64);
            client.outBuffer.writeIntME(SelectedSpell.widgetId * 1571453615, -907347175);
            client.outBuffer.writeShortLE(client.selectedSpellChild * -1341361471, -1819428931);
            client.outBuffer.writeShortLE(packed, -1819428931);
            client.outBuffer.writeShortLE(mouseY + SaveData.spareCount * 2062356389, -1819428931);
            int keyFlag;
            if (ClientState.keysDown[82]) {
                if (guard >= 58449155) {
                    throw new IllegalStateException();
                }
                keyFlag = 1;
            } else {
                keyFlag = 0;
            }
            client.outBuffer.writeByteSub128(keyFlag, -558791896);
            // The x coordinate comes last in this packet, after the key flag; the y coordinate was
            // written earlier with the spareCount term.
            client.outBuffer.writeShort(mouseX + -1327002641 * SceneScripts.baseX, -1856608296);
        }

        // Packet 123 starts with the negated key flag, then both offset coordinates, then packed
        // with add-128.
        if (22 == opcode) {
            client.lastClickX = clickX * 419989909;
            client.lastClickY = clickY * 1524804751;
            client.clickMarkerState = -805547082;
            client.clickMarkerCycle = 0;
            client.destinationX = mouseX * -1791998337;
            client.destinationY = mouseY * -2044237745;
            client.outBuffer.psize1(123, (byte) 11);
            int keyFlag;
            if (ClientState.keysDown[82]) {
                if (guard >= 58449155) {
                    throw new IllegalStateException();
                }
                keyFlag = 1;
            } else {
                keyFlag = 0;
            }
            client.outBuffer.writeByteNegated(keyFlag, (byte) -2);
            client.outBuffer.writeShort(mouseX + -1327002641 * SceneScripts.baseX, -129738145);
            client.outBuffer.writeShort(mouseY + SaveData.spareCount * 2062356389, -1327481664);
            client.outBuffer.writeShortAdd128(packed, (byte) -115);
        }

        // Only the first four click fields are set; destinationX and destinationY keep their old
        // values. No packet goes out unless the NPC slot is filled and a definition remains.
        if (opcode == 1003) {
            if (guard >= 58449155) {
                throw new IllegalStateException();
            }
            client.lastClickX = clickX * 419989909;
            client.lastClickY = clickY * 1524804751;
            client.clickMarkerState = -805547082;
            client.clickMarkerCycle = 0;
            WalkPathController npc = client.npcs[packed];
            if (npc != null) {
                LocDefinition definition = npc.controller;
                // When childIds is non-null, the definition is replaced by the result of getChild,
                // which can be null. In that case the null test below stops the send.
                if (definition.childIds != null) {
                    if (guard >= 58449155) {
                        return;
                    }
                    definition = definition.getChild(1707286105);
                }
                if (null != definition) {
                    if (guard >= 58449155) {
                        throw new IllegalStateException();
                    }
                    client.outBuffer.psize1(75, (byte) -109);
                    // The value sent is cacheKey times a fixed factor, taken from the child
                    // definition whenever one was chosen above.
                    client.outBuffer.writeShortLEAdd128(2061229421 * definition.cacheKey, -640763395);
                }
            }
        }

        // Packet 63 leads with the subtract-128 key flag. The x coordinate is little-endian, while
        // packed and the y coordinate use little-endian add-128.
        if (20 == opcode) {
            if (guard >= 58449155) {
                throw new IllegalStateException();
            }
            client.lastClickX = clickX * 419989909;
            client.lastClickY = clickY * 1524804751;
            client.clickMarkerState = -805547082;
            client.clickMarkerCycle = 0;
            client.destinationX = mouseX * -1791998337;
            client.destinationY = mouseY * -2044237745;
            client.outBuffer.psize1(63, (byte) -101);
            int keyFlag;
            if (ClientState.keysDown[82]) {
                if (guard >= 58449155) {
                    throw new IllegalStateException();
                }
                keyFlag = 1;
            } else {
                keyFlag = 0;
            }
            client.outBuffer.writeByteSub128(keyFlag, 313804612);
            client.outBuffer.writeShortLE(mouseX + -1327002641 * SceneScripts.baseX, -1819428931);
            client.outBuffer.writeShortLEAdd128(packed, -1354110668);
            client.outBuffer.writeShortLEAdd128(SaveData.spareCount * 2062356389 + mouseY, -1763036661);
        }

        // Records the click but not the destination, and sends only bits 14 to 28 of packed, like
        // the other branches that shift packed.
        if (opcode == 1002) {
            if (guard >= 58449155) {
                throw new IllegalStateException();
            }
            client.lastClickX = clickX * 419989909;
            client.lastClickY = clickY * 1524804751;
            client.clickMarkerState = -805547082;
            client.clickMarkerCycle = 0;
            client.outBuffer.psize1(204, (byte) -37);
            client.outBuffer.writeShortLE(packed >> 14 & 32767, -1819428931);
        }

        // Same pattern as 46 and 50 with packet 90: the key flag first, with add-128, then the
        // player index.
        if (45 == opcode) {
            if (guard >= 58449155) {
                throw new IllegalStateException();
            }
            if (null != client.players[packed]) {
                client.lastClickX = clickX * 419989909;
                client.lastClickY = clickY * 1524804751;
                client.clickMarkerState = -805547082;
                client.clickMarkerCycle = 0;
                client.destinationX = mouseX * -1791998337;
                client.destinationY = mouseY * -2044237745;
                client.outBuffer.psize1(90, (byte) -57);
                int keyFlag;
                if (ClientState.keysDown[82]) {
                    if (guard >= 58449155) {
                        throw new IllegalStateException();
                    }
                    keyFlag = 1;
                } else {
                    keyFlag = 0;
                }
                client.outBuffer.writeByteAdd128(keyFlag, 7783119);
                client.outBuffer.writeShortLEAdd128(packed, -655100561);
            }
        }

        // No packet, guard check or click state here. Only the tile cache is given mouseX and
        // mouseY, on a plane computed from MapRegionLoader.plane times a fixed factor.
        if (opcode == 23) {
            SceneHelper2.tileCache.selectTile(MapRegionLoader.plane * 1014567787, mouseX, mouseY);
        }

        // Same field layout as 41, with packet 134.
        if (opcode == 40) {
            if (guard >= 58449155) {
                throw new IllegalStateException();
            }
            client.outBuffer.psize1(134, (byte) -61);
            client.outBuffer.writeInt(mouseY, -1401465918);
            client.outBuffer.writeShortAdd128(mouseX, (byte) 9);
            client.outBuffer.writeShortAdd128(packed, (byte) 65);
            client.clickedWidgetCycle = 0;
            ScriptCacheHolder.scriptCache = PacketBuffer.getCachedItem(mouseY, -1568568864);
            client.clickedWidgetSlot = mouseX * -1774812019;
        }

        // The players check comes before any guard test, so with an empty slot nothing happens
        // even when the guard is large.
        if (opcode == 48) {
            if (null != client.players[packed]) {
                if (guard >= 58449155) {
                    throw new IllegalStateException();
                }
                client.lastClickX = clickX * 419989909;
                client.lastClickY = clickY * 1524804751;
                client.clickMarkerState = -805547082;
                client.clickMarkerCycle = 0;
                client.destinationX = mouseX * -1791998337;
                client.destinationY = mouseY * -2044237745;
                client.outBuffer.psize1(130, (byte) -80);
                int keyFlag;
                if (ClientState.keysDown[82]) {
                    if (guard >= 58449155) {
                        return;
                    }
                    keyFlag = 1;
                } else {
                    keyFlag = 0;
                }
                client.outBuffer.writeByteSub128(keyFlag, 846373183);
                // packed goes last and is written big-endian with no adjustment.
                client.outBuffer.writeShort(packed, -464466740);
            }
        }

        // Packet 96 sends the negated key flag, the x offset, bits 14 to 28 of packed and the y
        // offset.
        if (4 == opcode) {
            client.lastClickX = clickX * 419989909;
            client.lastClickY = clickY * 1524804751;
            client.clickMarkerState = -805547082;
            client.clickMarkerCycle = 0;
            client.destinationX = mouseX * -1791998337;
            client.destinationY = mouseY * -2044237745;
            client.outBuffer.psize1(96, (byte) -76);
            int keyFlag;
            if (ClientState.keysDown[82]) {
                if (guard >= 58449155) {
                    throw new IllegalStateException();
                }
                keyFlag = 1;
            } else {
                keyFlag = 0;
            }
            client.outBuffer.writeByteNegated(keyFlag, (byte) -15);
            client.outBuffer.writeShortAdd128(mouseX + -1327002641 * SceneScripts.baseX, (byte) 76);
            client.outBuffer.writeShortLEAdd128(packed >> 14 & 32767, -1194641365);
            client.outBuffer.writeShortLEAdd128(mouseY + 2062356389 * SaveData.spareCount, -2119685252);
        }

        // This guard check returns before anything changes, so a large guard leaves the click
        // state as it was.
        if (6 == opcode) {
            if (guard >= 58449155) {
                return;
            }
            client.lastClickX = clickX * 419989909;
            client.lastClickY = clickY * 1524804751;
            client.clickMarkerState = -805547082;
            client.clickMarkerCycle = 0;
            client.destinationX = mouseX * -1791998337;
            client.destinationY = mouseY * -2044237745;
            client.outBuffer.psize1(175, (byte) -53);
            // Unlike most branches, the key flag is computed inline with no guard check on the
            // key-down path.
            client.outBuffer.writeByteNegated((ClientState.keysDown[82]) ? 1 : 0, (byte) 60);
            client.outBuffer.writeShort(mouseX + -1327002641 * SceneScripts.baseX, 385566246);
            client.outBuffer.writeShortLE(SaveData.spareCount * 2062356389 + mouseY, -1819428931);
            client.outBuffer.writeShort(packed >> 14 & 32767, -1551435034);
        }

        // Acts only while client.pausedWidget is null. Once it is set below, this opcode sends
        // nothing for as long as it stays set.
        if (opcode == 30) {
            if (null == client.pausedWidget) {
                if (guard >= 58449155) {
                    throw new IllegalStateException();
                }
                client.outBuffer.psize1(250, (byte) 0);
                client.outBuffer.writeShort(mouseX, -1598932373);
                client.outBuffer.writeIntLEAll(mouseY, 1013472770);
                // pausedWidget is looked up with the same mouseY and mouseX just sent, then passed
                // to WidgetInvalidator.
                client.pausedWidget = EntityDefinition.getSubEntry(mouseY, mouseX, 1948353091);
                WidgetInvalidator.invalidate(client.pausedWidget, (byte) 62);
            }
        }

        // Sends the player index, then selectedSpellChild and SelectedSpell.widgetId, so it
        // depends on stored spell fields. The order differs from the NPC version in opcode 8.
        if (15 == opcode) {
            if (guard >= 58449155) {
                throw new IllegalStateException();
            }
            if (null != client.players[packed]) {
                if (guard >= 58449155) {
                    throw new IllegalStateException();
                }
                client.lastClickX = clickX * 419989909;
                client.lastClickY = clickY * 1524804751;
                client.clickMarkerState = -805547082;
                client.clickMarkerCycle = 0;
                client.destinationX = mouseX * -1791998337;
                client.destinationY = mouseY * -2044237745;
                client.outBuffer.psize1(135, (byte) -64);
                int keyFlag;
                if (ClientState.keysDown[82]) {
                    if (guard >= 58449155) {
                        return;
                    }
                    keyFlag = 1;
                } else {
                    keyFlag = 0;
                }
                client.outBuffer.writeByteNegated(keyFlag, (byte) 4);
                client.outBuffer.writeShortLEAdd128(packed, -847994654);
                client.outBuffer.writeShortLE(client.selectedSpellChild * -1341361471, -1819428931);
                client.outBuffer.writeIntME(SelectedSpell.widgetId * 1571453615, -2070183598);
            }
        }

        // This branch has no guard checks. Fields go in the order packed, mouseY, mouseX, the
        // reverse of 42.
        if (opcode == 35) {
            client.outBuffer.psize1(99, (byte) -50);
            client.outBuffer.writeShortLEAdd128(packed, -1296665925);
            client.outBuffer.writeIntLEAll(mouseY, -452115152);
            client.outBuffer.writeShort(mouseX, -895090901);
            client.clickedWidgetCycle = 0;
            ScriptCacheHolder.scriptCache = PacketBuffer.getCachedItem(mouseY, -866735232);
            client.clickedWidgetSlot = mouseX * -1774812019;
        }

        // The NPC lookup is part of the opcode test, so an empty slot skips the branch before the
        // guard check. The stored item fields follow packed in a different order from opcode 14.
        if (7 == opcode && null != client.npcs[packed]) {
            if (guard >= 58449155) {
                throw new IllegalStateException();
            }
            client.lastClickX = clickX * 419989909;
            client.lastClickY = clickY * 1524804751;
            client.clickMarkerState = -805547082;
            client.clickMarkerCycle = 0;
            client.destinationX = mouseX * -1791998337;
            client.destinationY = mouseY * -2044237745;
            client.outBuffer.psize1(168, (byte) -14);
            int keyFlag;
            if (ClientState.keysDown[82]) {
                if (guard >= 58449155) {
                    throw new IllegalStateException();
                }
                keyFlag = 1;
            } else {
                keyFlag = 0;
            }
            client.outBuffer.writeByteNegated(keyFlag, (byte) 46);
            client.outBuffer.writeShortLEAdd128(SelectedItemSlot.sequence * -1160042355, -1313054026);
            client.outBuffer.writeShortLE(packed, -1819428931);
            client.outBuffer.writeInt(SelectedItemWidget.widgetId * 471506095, -1102101320);
            client.outBuffer.writeShortLE(SelectedItem.itemId * -1291570445, -1819428931);
        }

        // A large guard returns before the NPC lookup. If the slot is empty, nothing is sent.
        if (12 == opcode) {
            if (guard >= 58449155) {
                return;
            }
            if (client.npcs[packed] != null) {
                if (guard >= 58449155) {
                    throw new IllegalStateException();
                }
                client.lastClickX = clickX * 419989909;
                client.lastClickY = clickY * 1524804751;
                client.clickMarkerState = -805547082;
                client.clickMarkerCycle = 0;
                client.destinationX = mouseX * -1791998337;
                client.destinationY = mouseY * -2044237745;
                client.outBuffer.psize1(93, (byte) -30);
                int keyFlag;
                if (ClientState.keysDown[82]) {
                    if (guard >= 58449155) {
                        throw new IllegalStateException();
                    }
                    keyFlag = 1;
                } else {
                    keyFlag = 0;
                }
                client.outBuffer.writeByteSub128(keyFlag, -2057511462);
                client.outBuffer.writeShortLE(packed, -1819428931);
            }
        }

        // Packet 40 puts mouseX first, then mouseY with the middle-endian int writer, then packed.
        if (39 == opcode) {
            if (guard >= 58449155) {
                throw new IllegalStateException();
            }
            client.outBuffer.psize1(40, (byte) -128);
            client.outBuffer.writeShortAdd128(mouseX, (byte) 54);
            client.outBuffer.writeIntME(mouseY, -1848556228);
            client.outBuffer.writeShortAdd128(packed, (byte) 13);
            client.clickedWidgetCycle = 0;
            ScriptCacheHolder.scriptCache = PacketBuffer.getCachedItem(mouseY, -1011621861);
            client.clickedWidgetSlot = mouseX * -1774812019;
        }

        // Unlike the other widget branches, the widget is looked up before anything is sent. A
        // null result still sends packet 249 with packed.
        if (opcode == 1005) {
            LocDefinition2 widget = PacketBuffer.getCachedItem(mouseY, -1647793517);
            if (null != widget) {
                if (guard >= 58449155) {
                    return;
                }
                // mouseX indexes slotItemCounts and must be inside it. A value of 100000 or more
                // produces only a local notice and nothing is sent. For example, 250000 shows
                // "250000 x " followed by the item name, while 99999 sends packet 249.
                if (widget.slotItemCounts[mouseX] >= 100000) {
                    if (guard >= 58449155) {
                        throw new IllegalStateException();
                    }
                    // The notice joins the count from slotItemCounts with the name field of
                    // AnimLoader.getDefinition for packed, so packed is also the key for that
                    // name.
                    String notice = widget.slotItemCounts[mouseX] + " x " + AnimLoader.getDefinition(packed, 1054053538).name;
                    // This path only shows text through sendNotice, called with 27 and an empty
                    // second string; nothing is written to outBuffer.
                    CacheDefinition.sendNotice(27, "", notice, 689379434);
                } else {
                    client.outBuffer.psize1(249, (byte) -36);
                    client.outBuffer.writeShortLEAdd128(packed, -1064022919);
                }
            } else {
                client.outBuffer.psize1(249, (byte) -36);
                client.outBuffer.writeShortLEAdd128(packed, -1064022919);
            }
            // These three steps run on every path of this branch, including the notice path, so
            // the tail still invalidates the widget.
            client.clickedWidgetCycle = 0;
            ScriptCacheHolder.scriptCache = PacketBuffer.getCachedItem(mouseY, -1728824664);
            client.clickedWidgetSlot = mouseX * -1774812019;
        }

        // Opcode 38 starts an item selection and sends nothing. It first clears any earlier
        // selection, then stores mouseX, mouseY and packed, each multiplied by its own constant,
        // in the slot, widget and item fields.
        if (opcode == 38) {
            if (guard >= 58449155) {
                throw new IllegalStateException();
            }
            SelectionReset.clear(-1718572028);
            LocDefinition2 widget = PacketBuffer.getCachedItem(mouseY, -1965616834);
            // A nonzero itemSelectionState marks the item selection as active. The tail would set
            // it back to 0, which is why this branch returns before reaching it.
            client.itemSelectionState = 397345565;
            SelectedItemSlot.sequence = mouseX * -2122393019;
            SelectedItemWidget.widgetId = 1322662479 * mouseY;
            SelectedItem.itemId = packed * -271370693;
            WidgetInvalidator.invalidate(widget, (byte) 121);
            // The stored name is the definition name for packed, preceded by the colour tag for
            // 16748608 and followed by the tag for 16777215.
            client.selectedItemName = TextColors.colorTag(16748608, -1294852917) + AnimLoader.getDefinition(packed, 1651747176).name + TextColors.colorTag(16777215, -35001500);
            if (client.selectedItemName == null) {
                if (guard >= 58449155) {
                    throw new IllegalStateException();
                }
                client.selectedItemName = "null";
            }
            // Returning here skips the tail, which would reset itemSelectionState and call
            // SelectionReset.clear on the selection just made.
            return;
        }

        // Packet 52: the negated key flag, the y offset, packed, then the x offset big-endian.
        if (opcode == 21) {
            if (guard >= 58449155) {
                throw new IllegalStateException();
            }
            client.lastClickX = clickX * 419989909;
            client.lastClickY = clickY * 1524804751;
            client.clickMarkerState = -805547082;
            client.clickMarkerCycle = 0;
            client.destinationX = mouseX * -1791998337;
            client.destinationY = mouseY * -2044237745;
            client.outBuffer.psize1(52, (byte) -23);
            int keyFlag;
            if (ClientState.keysDown[82]) {
                if (guard >= 58449155) {
                    throw new IllegalStateException();
                }
                keyFlag = 1;
            } else {
                keyFlag = 0;
            }
            client.outBuffer.writeByteNegated(keyFlag, (byte) 2);
            client.outBuffer.writeShortLEAdd128(mouseY + SaveData.spareCount * 2062356389, -1337368322);
            client.outBuffer.writeShortLEAdd128(packed, -474364830);
            client.outBuffer.writeShort(mouseX + -1327002641 * SceneScripts.baseX, 725829592);
        }

        // The player lookup runs before any guard check. The key flag is written inline as a plain
        // byte, ahead of the player index.
        if (50 == opcode) {
            if (null != client.players[packed]) {
                if (guard >= 58449155) {
                    throw new IllegalStateException();
                }
                client.lastClickX = clickX * 419989909;
                client.lastClickY = clickY * 1524804751;
                client.clickMarkerState = -805547082;
                client.clickMarkerCycle = 0;
                client.destinationX = mouseX * -1791998337;
                client.destinationY = mouseY * -2044237745;
                client.outBuffer.psize1(241, (byte) -117);
                client.outBuffer.writeByte((ClientState.keysDown[82]) ? 1 : 0, 264706823);
                client.outBuffer.writeShortLEAdd128(packed, -547961788);
            }
        }

        // Both opcodes share this branch. The guard test just below skips opcode 57, so a large
        // guard aborts 1007 at once but 57 only at a later check.
        if (opcode == 57 || opcode == 1007) {
            if (opcode != 57 && guard >= 58449155) {
                throw new IllegalStateException();
            }
            // getSubEntry is called twice with the same mouseY and mouseX. obj supplies the uid
            // sent in every packet below, and base supplies the script data and flags.
            LocDefinition2 obj = EntityDefinition.getSubEntry(mouseY, mouseX, 2040317747);
            if (null != obj) {
                if (guard >= 58449155) {
                    return;
                }
                int uid = obj.vertexFlags * -2065786127;

                LocDefinition2 base = EntityDefinition.getSubEntry(mouseY, mouseX, 1930007810);

                if (base == null) {
                    if (guard >= 58449155) {
                        throw new IllegalStateException();
                    }
                } else {
                    // When base.tint is set, a ClientCommands event is built holding base, packed
                    // times a fixed factor, the target text and tint. It is run through
                    // SceneScripts.runScript with 200000 before any packet is considered.
                    if (base.tint != null) {
                        if (guard >= 58449155) {
                            return;
                        }
                        ClientCommands event = new ClientCommands();
                        event.renderState = base;
                        event.savedX = packed * -1373478249;
                        event.label = target;
                        event.items = base.tint;
                        SceneScripts.runScript(event, 200000, 1368523998);
                    }

                    // canScript stays true unless base has a positive scaled contentId. In that
                    // case handleClientAction decides whether a packet may go out.
                    boolean canScript = true;
                    if (-1576291853 * base.contentId > 0) {
                        if (guard >= 58449155) {
                            throw new IllegalStateException();
                        }
                        canScript = ObjectDefinition.handleClientAction(base, (byte) -115);
                    }

                    if (!canScript) {
                        if (guard >= 58449155) {
                            throw new IllegalStateException();
                        }
                    } else {
                        // the option number selects a bit of the widget's flags
                        boolean canNotify;
                        // Precedence makes the shift amount (packed - 1) + 1, which is packed
                        // itself, and & 1 applies after the shift. So packed = 3 tests bit 3 (mask
                        // 8), and packed = 1 tests bit 1, not bit 0.
                        if (0 != (CryptoUtils.lookupValue(base, -655083105) >> (packed - 1) + 1 & 1)) {
                            if (guard >= 58449155) {
                                return;
                            }
                            canNotify = true;
                        } else {
                            canNotify = false;
                        }

                        if (canNotify == false) {
                            if (guard >= 58449155) {
                                throw new IllegalStateException();
                            }
                        } else {
                            // Each value of packed from 1 to 10 selects its own packet id (10, 97,
                            // 155, 184, 77, 19, 125, 122, 181, 102), with the same three fields in
                            // the same order. Any other value passes the flag test but sends
                            // nothing.
                            if (packed == 1) {
                                if (guard >= 58449155) {
                                    throw new IllegalStateException();
                                }
                                client.outBuffer.psize1(10, (byte) -105);
                                client.outBuffer.writeInt(mouseY, -69355112);
                                client.outBuffer.writeShort(mouseX, -1883015187);
                                client.outBuffer.writeShort(uid, -1032059468);
                            }

                            if (packed == 2) {
                                if (guard >= 58449155) {
                                    throw new IllegalStateException();
                                }
                                client.outBuffer.psize1(97, (byte) -44);
                                client.outBuffer.writeInt(mouseY, -128793376);
                                client.outBuffer.writeShort(mouseX, 1365060651);
                                client.outBuffer.writeShort(uid, 44515886);
                            }

                            if (packed == 3) {
                                client.outBuffer.psize1(155, (byte) -41);
                                client.outBuffer.writeInt(mouseY, -1494444930);
                                client.outBuffer.writeShort(mouseX, -1934273396);
                                client.outBuffer.writeShort(uid, 1147597210);
                            }

                            if (4 == packed) {
                                if (guard >= 58449155) {
                                    return;
                                }
                                client.outBuffer.psize1(184, (byte) -15);
                                client.outBuffer.writeInt(mouseY, -1317856557);
                                client.outBuffer.writeShort(mouseX, 228308706);
                                client.outBuffer.writeShort(uid, 991464228);
                            }

                            if (5 == packed) {
                                if (guard >= 58449155) {
                                    throw new IllegalStateException();
                                }
                                client.outBuffer.psize1(77, (byte) -61);
                                client.outBuffer.writeInt(mouseY, -1579332731);
                                client.outBuffer.writeShort(mouseX, -1246414178);
                                client.outBuffer.writeShort(uid, 913873266);
                            }

                            if (packed == 6) {
                                if (guard >= 58449155) {
                                    throw new IllegalStateException();
                                }
                                client.outBuffer.psize1(19, (byte) -123);
                                client.outBuffer.writeInt(mouseY, -607435849);
                                client.outBuffer.writeShort(mouseX, -1753958102);
                                client.outBuffer.writeShort(uid, 1395717979);
                            }

                            if (packed == 7) {
                                if (guard >= 58449155) {
                                    throw new IllegalStateException();
                                }
                                client.outBuffer.psize1(125, (byte) -126);
                                client.outBuffer.writeInt(mouseY, -149801905);
                                client.outBuffer.writeShort(mouseX, 605880971);
                                client.outBuffer.writeShort(uid, -404131771);
                            }

                            if (8 == packed) {
                                if (guard >= 58449155) {
                                    return;
                                }
                                client.outBuffer.psize1(122, (byte) -97);
                                client.outBuffer.writeInt(mouseY, -997112248);
                                client.outBuffer.writeShort(mouseX, -1099479268);
                                client.outBuffer.writeShort(uid, -1146029217);
                            }

                            if (9 == packed) {
                                if (guard >= 58449155) {
                                    throw new IllegalStateException();
                                }
                                client.outBuffer.psize1(181, (byte) 4);
                                client.outBuffer.writeInt(mouseY, -636560440);
                                client.outBuffer.writeShort(mouseX, -262346118);
                                client.outBuffer.writeShort(uid, 138234770);
                            }

                            if (packed == 10) {
                                if (guard >= 58449155) {
                                    throw new IllegalStateException();
                                }
                                client.outBuffer.psize1(102, (byte) -98);
                                client.outBuffer.writeInt(mouseY, 205679428);
                                client.outBuffer.writeShort(mouseX, 988751452);
                                client.outBuffer.writeShort(uid, -211960014);
                            }
                        }
                    }
                }
            }
        }

        // Sends packet 39 with mouseY, the same packet as 28 and 29, but only once
        // handleClientAction agrees, when the widget's scaled contentId is positive. No bufferB
        // change follows.
        if (opcode == 24) {
            if (guard >= 58449155) {
                throw new IllegalStateException();
            }
            LocDefinition2 widget = PacketBuffer.getCachedItem(mouseY, -1123228246);
            boolean canAct = true;
            if (widget.contentId * -1576291853 > 0) {
                canAct = ObjectDefinition.handleClientAction(widget, (byte) -123);
            }
            if (canAct) {
                if (guard >= 58449155) {
                    return;
                }
                client.outBuffer.psize1(39, (byte) -115);
                client.outBuffer.writeInt(mouseY, -580165462);
            }
        }

        // A large guard returns before the player lookup. Packet 172 carries the add-128 key flag
        // and then the player index.
        if (46 == opcode) {
            if (guard >= 58449155) {
                return;
            }
            if (null != client.players[packed]) {
                if (guard >= 58449155) {
                    throw new IllegalStateException();
                }
                client.lastClickX = clickX * 419989909;
                client.lastClickY = clickY * 1524804751;
                client.clickMarkerState = -805547082;
                client.clickMarkerCycle = 0;
                client.destinationX = mouseX * -1791998337;
                client.destinationY = mouseY * -2044237745;
                client.outBuffer.psize1(172, (byte) -105);
                int keyFlag;
                if (ClientState.keysDown[82]) {
                    if (guard >= 58449155) {
                        throw new IllegalStateException();
                    }
                    keyFlag = 1;
                } else {
                    keyFlag = 0;
                }
                client.outBuffer.writeByteAdd128(keyFlag, -563661150);
                client.outBuffer.writeShortLEAdd128(packed, -1458004233);
            }
        }

        // Sends packed, selectedSpellChild, the negated key flag and SelectedSpell.widgetId, so it
        // relies on spell fields already stored.
        if (8 == opcode) {
            if (guard >= 58449155) {
                throw new IllegalStateException();
            }
            if (null != client.npcs[packed]) {
                client.lastClickX = clickX * 419989909;
                client.lastClickY = clickY * 1524804751;
                client.clickMarkerState = -805547082;
                client.clickMarkerCycle = 0;
                client.destinationX = mouseX * -1791998337;
                client.destinationY = mouseY * -2044237745;
                client.outBuffer.psize1(146, (byte) -31);
                client.outBuffer.writeShortLE(packed, -1819428931);
                client.outBuffer.writeShortAdd128(client.selectedSpellChild * -1341361471, (byte) -93);
                int keyFlag;
                if (ClientState.keysDown[82]) {
                    if (guard >= 58449155) {
                        return;
                    }
                    keyFlag = 1;
                } else {
                    keyFlag = 0;
                }
                client.outBuffer.writeByteNegated(keyFlag, (byte) -12);
                client.outBuffer.writeIntLEAll(SelectedSpell.widgetId * 1571453615, 1012061959);
            }
        }

        // Combines the stored item id, widget id and slot with the clicked mouseY, mouseX and
        // packed, then does the usual widget bookkeeping.
        if (opcode == 31) {
            if (guard >= 58449155) {
                throw new IllegalStateException();
            }
            client.outBuffer.psize1(107, (byte) -11);
            client.outBuffer.writeShort(-1291570445 * SelectedItem.itemId, -1501258745);
            client.outBuffer.writeIntLE(SelectedItemWidget.widgetId * 471506095, 548348066);
            client.outBuffer.writeShortLEAdd128(-1160042355 * SelectedItemSlot.sequence, -522001867);
            client.outBuffer.writeIntLEAll(mouseY, -553721942);
            client.outBuffer.writeShortLEAdd128(mouseX, -501004608);
            client.outBuffer.writeShort(packed, -1152756447);
            client.clickedWidgetCycle = 0;
            ScriptCacheHolder.scriptCache = PacketBuffer.getCachedItem(mouseY, -2116745169);
            client.clickedWidgetSlot = -1774812019 * mouseX;
        }

        if (26 == opcode) {
            if (guard >= 58449155) {
                throw new IllegalStateException();
            }
            // Sends 217 and closes the modal and dialog sub-interfaces.
            RenderMode.clearPendingState(166215864);
        }

        // Sends the stored selectedSpellChild and SelectedSpell.widgetId around the clicked
        // mouseX, packed and mouseY, then does the usual widget bookkeeping.
        if (32 == opcode) {
            if (guard >= 58449155) {
                throw new IllegalStateException();
            }
            client.outBuffer.psize1(86, (byte) -44);
            client.outBuffer.writeShortAdd128(client.selectedSpellChild * -1341361471, (byte) 14);
            client.outBuffer.writeShortLE(mouseX, -1819428931);
            client.outBuffer.writeShort(packed, 868554163);
            client.outBuffer.writeIntLEAll(mouseY, -1392090352);
            client.outBuffer.writeInt(SelectedSpell.widgetId * 1571453615, -1736403771);
            client.clickedWidgetCycle = 0;
            ScriptCacheHolder.scriptCache = PacketBuffer.getCachedItem(mouseY, -2056226620);
            client.clickedWidgetSlot = -1774812019 * mouseX;
        }

        // Packet 5: packed first, then the y and x offsets, with the negated key flag last.
        if (19 == opcode) {
            if (guard >= 58449155) {
                throw new IllegalStateException();
            }
            client.lastClickX = clickX * 419989909;
            client.lastClickY = clickY * 1524804751;
            client.clickMarkerState = -805547082;
            client.clickMarkerCycle = 0;
            client.destinationX = -1791998337 * mouseX;
            client.destinationY = -2044237745 * mouseY;
            client.outBuffer.psize1(5, (byte) -34);
            client.outBuffer.writeShortLEAdd128(packed, -962903567);
            client.outBuffer.writeShortLEAdd128(mouseY + 2062356389 * SaveData.spareCount, -1353131630);
            client.outBuffer.writeShortLE(-1327002641 * SceneScripts.baseX + mouseX, -1819428931);
            int keyFlag;
            if (ClientState.keysDown[82]) {
                if (guard >= 58449155) {
                    return;
                }
                keyFlag = 1;
            } else {
                keyFlag = 0;
            }
            client.outBuffer.writeByteNegated(keyFlag, (byte) 26);
        }

        // A large guard returns before psize1, so no packet header is written.
        if (37 == opcode) {
            if (guard >= 58449155) {
                return;
            }
            client.outBuffer.psize1(30, (byte) -57);
            client.outBuffer.writeShortAdd128(mouseX, (byte) -71);
            client.outBuffer.writeIntME(mouseY, 65312683);
            client.outBuffer.writeShortLEAdd128(packed, -298204694);
            client.clickedWidgetCycle = 0;
            ScriptCacheHolder.scriptCache = PacketBuffer.getCachedItem(mouseY, -2085744521);
            client.clickedWidgetSlot = -1774812019 * mouseX;
        }

        // Guard checks sit before and after the NPC lookup. The key flag is written inline as a
        // plain byte after the NPC index.
        if (9 == opcode) {
            if (guard >= 58449155) {
                throw new IllegalStateException();
            }
            if (null != client.npcs[packed]) {
                if (guard >= 58449155) {
                    throw new IllegalStateException();
                }
                client.lastClickX = clickX * 419989909;
                client.lastClickY = clickY * 1524804751;
                client.clickMarkerState = -805547082;
                client.clickMarkerCycle = 0;
                client.destinationX = mouseX * -1791998337;
                client.destinationY = mouseY * -2044237745;
                client.outBuffer.psize1(253, (byte) -7);
                client.outBuffer.writeShortLEAdd128(packed, -1037406760);
                client.outBuffer.writeByte((ClientState.keysDown[82]) ? 1 : 0, 1614895346);
            }
        }

        // Packet 239 sends packed first, then mouseX, then mouseY with the middle-endian int
        // writer.
        if (36 == opcode) {
            if (guard >= 58449155) {
                throw new IllegalStateException();
            }
            client.outBuffer.psize1(239, (byte) -2);
            client.outBuffer.writeShortAdd128(packed, (byte) 42);
            client.outBuffer.writeShortAdd128(mouseX, (byte) 91);
            client.outBuffer.writeIntME(mouseY, -484102569);
            client.clickedWidgetCycle = 0;
            ScriptCacheHolder.scriptCache = PacketBuffer.getCachedItem(mouseY, -2144466777);
            client.clickedWidgetSlot = -1774812019 * mouseX;
        }

        // The NPC lookup runs before any guard check. The subtract-128 key flag follows the index.
        if (11 == opcode) {
            if (client.npcs[packed] != null) {
                if (guard >= 58449155) {
                    throw new IllegalStateException();
                }
                client.lastClickX = clickX * 419989909;
                client.lastClickY = clickY * 1524804751;
                client.clickMarkerState = -805547082;
                client.clickMarkerCycle = 0;
                client.destinationX = mouseX * -1791998337;
                client.destinationY = mouseY * -2044237745;
                client.outBuffer.psize1(142, (byte) -76);
                client.outBuffer.writeShortAdd128(packed, (byte) -72);
                client.outBuffer.writeByteSub128((ClientState.keysDown[82]) ? 1 : 0, -1062237356);
            }
        }

        // Same fields as opcode 35 except for packet 233 and the order: mouseX first and packed
        // last.
        if (opcode == 43) {
            if (guard >= 58449155) {
                throw new IllegalStateException();
            }
            client.outBuffer.psize1(233, (byte) -127);
            client.outBuffer.writeShort(mouseX, 913890252);
            client.outBuffer.writeIntLEAll(mouseY, -720231982);
            client.outBuffer.writeShortLEAdd128(packed, -291215835);
            client.clickedWidgetCycle = 0;
            ScriptCacheHolder.scriptCache = PacketBuffer.getCachedItem(mouseY, -888268329);
            client.clickedWidgetSlot = -1774812019 * mouseX;
        }

        // Packet 157 writes the x offset and bits 14 to 28 of packed before the add-128 key flag,
        // with the y offset last.
        if (3 == opcode) {
            client.lastClickX = clickX * 419989909;
            client.lastClickY = clickY * 1524804751;
            client.clickMarkerState = -805547082;
            client.clickMarkerCycle = 0;
            client.destinationX = mouseX * -1791998337;
            client.destinationY = mouseY * -2044237745;
            client.outBuffer.psize1(157, (byte) 6);
            client.outBuffer.writeShortLEAdd128(mouseX + -1327002641 * SceneScripts.baseX, -280096337);
            client.outBuffer.writeShortLEAdd128(packed >> 14 & 32767, -1036211477);
            int keyFlag;
            if (ClientState.keysDown[82]) {
                if (guard >= 58449155) {
                    return;
                }
                keyFlag = 1;
            } else {
                keyFlag = 0;
            }
            client.outBuffer.writeByteAdd128(keyFlag, -1425593884);
            client.outBuffer.writeShortAdd128(SaveData.spareCount * 2062356389 + mouseY, (byte) -107);
        }

        // Opcode 25 starts a spell selection from the entry at mouseY and mouseX and sends
        // nothing. A null lookup changes nothing but still returns before the tail.
        if (opcode == 25) {
            if (guard >= 58449155) {
                throw new IllegalStateException();
            }
            LocDefinition2 cloned = EntityDefinition.getSubEntry(mouseY, mouseX, 2079948707);
            if (null != cloned) {
                if (guard >= 58449155) {
                    return;
                }
                SelectionReset.clear(-1718572028);
                // SpellSelector.select receives mouseY, mouseX, the extractType result of the
                // entry's lookupValue flags and the scaled vertexFlags. The type is worked out
                // again below to decide the action name.
                SpellSelector.select(mouseY, mouseX, LocationDefinition.extractType(CryptoUtils.lookupValue(cloned, -464161702), -1274752103), -2065786127 * cloned.vertexFlags, -1092818561);
                // Clears the item selection state here, because the return below skips the tail
                // that would otherwise reset it.
                client.itemSelectionState = 0;
                String actionName = null;
                // The action name is null when the flag type is 0 or when spellActionName is null
                // or blank. Otherwise it is spellActionName unchanged.
                if (0 == LocationDefinition.extractType(CryptoUtils.lookupValue(cloned, -1989607603), -2038158128)) {
                    actionName = null;
                } else if (null != cloned.spellActionName) {
                    if (cloned.spellActionName.trim().length() != 0) {
                        actionName = cloned.spellActionName;
                    } else {
                        if (guard >= 58449155) {
                            throw new IllegalStateException();
                        }
                        actionName = null;
                    }
                }
                client.selectedSpellAction = actionName;
                if (null == client.selectedSpellAction) {
                    if (guard >= 58449155) {
                        return;
                    }
                    // A null action name is replaced by the literal text "Null", so once this step
                    // runs selectedSpellAction is never null.
                    client.selectedSpellAction = "Null";
                }
                if (cloned.newFormat) {
                    if (guard >= 58449155) {
                        throw new IllegalStateException();
                    }
                    // A copied widget shows its description. Any other widget shows spellName
                    // between a colour tag for 65280 and a closing tag for 16777215.
                    client.selectedSpellName = cloned.description + TextColors.colorTag(16777215, 357649102);
                } else {
                    client.selectedSpellName = TextColors.colorTag(65280, 17325816) + cloned.spellName + TextColors.colorTag(16777215, 528933360);
                }
            }
            // This return keeps the new spell selection by skipping the tail, whose
            // client.spellSelected test would call SelectionReset.clear.
            return;
        }

        // Packet 106 writes mouseY first with the little-endian int writer, then mouseX and
        // packed.
        if (opcode == 34) {
            if (guard >= 58449155) {
                throw new IllegalStateException();
            }
            client.outBuffer.psize1(106, (byte) -41);
            client.outBuffer.writeIntLEAll(mouseY, -924143276);
            client.outBuffer.writeShortAdd128(mouseX, (byte) 49);
            client.outBuffer.writeShortLEAdd128(packed, -1559989245);
            client.clickedWidgetCycle = 0;
            ScriptCacheHolder.scriptCache = PacketBuffer.getCachedItem(mouseY, -1368136526);
            client.clickedWidgetSlot = -1774812019 * mouseX;
        }

        // The NPC lookup is part of the opcode test. Packet 174 carries the negated key flag and
        // then the NPC index.
        if (13 == opcode && client.npcs[packed] != null) {
            if (guard >= 58449155) {
                throw new IllegalStateException();
            }
            client.lastClickX = clickX * 419989909;
            client.lastClickY = clickY * 1524804751;
            client.clickMarkerState = -805547082;
            client.clickMarkerCycle = 0;
            client.destinationX = mouseX * -1791998337;
            client.destinationY = mouseY * -2044237745;
            client.outBuffer.psize1(174, (byte) -117);
            int keyFlag;
            if (ClientState.keysDown[82]) {
                if (guard >= 58449155) {
                    return;
                }
                keyFlag = 1;
            } else {
                keyFlag = 0;
            }
            client.outBuffer.writeByteNegated(keyFlag, (byte) -70);
            client.outBuffer.writeShortLE(packed, -1819428931);
        }

        // Sends only when getSubEntry finds an entry. That entry's scaled vertexFlags goes out
        // along with the stored spell fields, selectedSpellItemId, mouseX and mouseY.
        if (opcode == 58) {
            if (guard >= 58449155) {
                throw new IllegalStateException();
            }
            LocDefinition2 widget = EntityDefinition.getSubEntry(mouseY, mouseX, 1855415270);
            if (null != widget) {
                if (guard >= 58449155) {
                    throw new IllegalStateException();
                }
                client.outBuffer.psize1(1, (byte) -5);
                client.outBuffer.writeShortAdd128(-1341361471 * client.selectedSpellChild, (byte) -52);
                client.outBuffer.writeIntME(SelectedSpell.widgetId * 1571453615, -773671368);
                client.outBuffer.writeShortLE(mouseX, -1819428931);
                client.outBuffer.writeShortAdd128(-180887329 * client.selectedSpellItemId, (byte) 51);
                client.outBuffer.writeShort(-2065786127 * widget.vertexFlags, -693506733);
                client.outBuffer.writeIntLE(mouseY, -1800023345);
            }
        }

        // A large guard returns before the player lookup. Packet 176 carries the index and then
        // the add-128 key flag.
        if (opcode == 49) {
            if (guard >= 58449155) {
                return;
            }
            if (client.players[packed] != null) {
                if (guard >= 58449155) {
                    throw new IllegalStateException();
                }
                client.lastClickX = clickX * 419989909;
                client.lastClickY = clickY * 1524804751;
                client.clickMarkerState = -805547082;
                client.clickMarkerCycle = 0;
                client.destinationX = mouseX * -1791998337;
                client.destinationY = mouseY * -2044237745;
                client.outBuffer.psize1(176, (byte) 12);
                client.outBuffer.writeShortLE(packed, -1819428931);
                int keyFlag;
                if (ClientState.keysDown[82]) {
                    if (guard >= 58449155) {
                        throw new IllegalStateException();
                    }
                    keyFlag = 1;
                } else {
                    keyFlag = 0;
                }
                client.outBuffer.writeByteAdd128(keyFlag, 1346333130);
            }
        }

        // Sends the whole stored item selection together with the tile: bits 14 to 28 of packed
        // and both coordinates offset by their bases.
        if (opcode == 1) {
            if (guard >= 58449155) {
                throw new IllegalStateException();
            }
            client.lastClickX = clickX * 419989909;
            client.lastClickY = clickY * 1524804751;
            client.clickMarkerState = -805547082;
            client.clickMarkerCycle = 0;
            client.destinationX = -1791998337 * mouseX;
            client.destinationY = -2044237745 * mouseY;
            client.outBuffer.psize1(215, (byte) -36);
            int keyFlag;
            if (ClientState.keysDown[82]) {
                if (guard >= 58449155) {
                    throw new IllegalStateException();
                }
                keyFlag = 1;
            } else {
                keyFlag = 0;
            }
            client.outBuffer.writeByte(keyFlag, -570494182);
            client.outBuffer.writeShortLEAdd128(-1291570445 * SelectedItem.itemId, -612890322);
            client.outBuffer.writeShort(packed >> 14 & 32767, -1616146125);
            client.outBuffer.writeShortLE(mouseX + -1327002641 * SceneScripts.baseX, -1819428931);
            client.outBuffer.writeShortLE(mouseY + SaveData.spareCount * 2062356389, -1819428931);
            client.outBuffer.writeIntME(SelectedItemWidget.widgetId * 471506095, -1505122294);
            client.outBuffer.writeShortLEAdd128(SelectedItemSlot.sequence * -1160042355, -2035623527);
        }

        // Same packet id 249 and encoding of packed as opcode 1005, but this branch records the
        // click and has no widget or count check.
        if (opcode == 1004) {
            client.lastClickX = clickX * 419989909;
            client.lastClickY = clickY * 1524804751;
            client.clickMarkerState = -805547082;
            client.clickMarkerCycle = 0;
            client.outBuffer.psize1(249, (byte) -8);
            client.outBuffer.writeShortLEAdd128(packed, -1136844711);
        }

        // Uses the stored spell fields instead of the item fields, together with both offset
        // coordinates and bits 14 to 28 of packed.
        if (opcode == 2) {
            if (guard >= 58449155) {
                throw new IllegalStateException();
            }
            client.lastClickX = clickX * 419989909;
            client.lastClickY = clickY * 1524804751;
            client.clickMarkerState = -805547082;
            client.clickMarkerCycle = 0;
            client.destinationX = mouseX * -1791998337;
            client.destinationY = mouseY * -2044237745;
            client.outBuffer.psize1(199, (byte) -29);
            client.outBuffer.writeIntLEAll(SelectedSpell.widgetId * 1571453615, -1469117228);
            client.outBuffer.writeShortLE(client.selectedSpellChild * -1341361471, -1819428931);
            client.outBuffer.writeShortLEAdd128(mouseX + -1327002641 * SceneScripts.baseX, -1637871955);
            client.outBuffer.writeShortAdd128(packed >> 14 & 32767, (byte) -52);
            int keyFlag;
            if (ClientState.keysDown[82]) {
                if (guard >= 58449155) {
                    throw new IllegalStateException();
                }
                keyFlag = 1;
            } else {
                keyFlag = 0;
            }
            client.outBuffer.writeByte(keyFlag, -1621580670);
            client.outBuffer.writeShortLEAdd128(mouseY + SaveData.spareCount * 2062356389, -648014807);
        }

        // A large guard returns before psize1. Packet 208 sends mouseY, packed and then mouseX.
        if (opcode == 33) {
            if (guard >= 58449155) {
                return;
            }
            client.outBuffer.psize1(208, (byte) -41);
            client.outBuffer.writeInt(mouseY, -1290653302);
            client.outBuffer.writeShortAdd128(packed, (byte) -116);
            client.outBuffer.writeShortLE(mouseX, -1819428931);
            client.clickedWidgetCycle = 0;
            ScriptCacheHolder.scriptCache = PacketBuffer.getCachedItem(mouseY, -2079009966);
            client.clickedWidgetSlot = -1774812019 * mouseX;
        }

        // Packet 59 sends the subtract-128 key flag and then the player index with add-128.
        if (44 == opcode) {
            if (guard >= 58449155) {
                throw new IllegalStateException();
            }
            if (null != client.players[packed]) {
                if (guard >= 58449155) {
                    throw new IllegalStateException();
                }
                client.lastClickX = clickX * 419989909;
                client.lastClickY = clickY * 1524804751;
                client.clickMarkerState = -805547082;
                client.clickMarkerCycle = 0;
                client.destinationX = mouseX * -1791998337;
                client.destinationY = mouseY * -2044237745;
                client.outBuffer.psize1(59, (byte) 9);
                int keyFlag;
                if (ClientState.keysDown[82]) {
                    if (guard >= 58449155) {
                        return;
                    }
                    keyFlag = 1;
                } else {
                    keyFlag = 0;
                }
                client.outBuffer.writeByteSub128(keyFlag, -2129435603);
                client.outBuffer.writeShortAdd128(packed, (byte) -97);
            }
        }

        // Sends packet 39 like opcode 28, then sets bufferB at the indexed slot to
        // conditionTargets[0] instead of toggling it.
        if (opcode == 29) {
            client.outBuffer.psize1(39, (byte) -67);
            client.outBuffer.writeInt(mouseY, -1133958992);
            LocDefinition2 widget = PacketBuffer.getCachedItem(mouseY, -1023960910);
            if (null != widget.conditionScripts) {
                if (guard >= 58449155) {
                    return;
                }
                if (widget.conditionScripts[0][0] == 5) {
                    if (guard >= 58449155) {
                        throw new IllegalStateException();
                    }
                    int varp = widget.conditionScripts[0][1];
                    // applyConfig runs only when the value actually changes. With a target of 1
                    // and a stored 1, nothing is written or applied.
                    if (widget.conditionTargets[0] != BitTables.bufferB[varp]) {
                        if (guard >= 58449155) {
                            return;
                        }
                        BitTables.bufferB[varp] = widget.conditionTargets[0];
                        SceneHelper.applyConfig(varp, -1515830732);
                    }
                }
            }
        }

        // Packet 149 mixes the stored slot, widget and item fields with the x offset, packed, the
        // key flag and the y offset.
        if (16 == opcode) {
            if (guard >= 58449155) {
                throw new IllegalStateException();
            }
            client.lastClickX = clickX * 419989909;
            client.lastClickY = clickY * 1524804751;
            client.clickMarkerState = -805547082;
            client.clickMarkerCycle = 0;
            client.destinationX = mouseX * -1791998337;
            client.destinationY = mouseY * -2044237745;
            client.outBuffer.psize1(149, (byte) -109);
            client.outBuffer.writeShortAdd128(SelectedItemSlot.sequence * -1160042355, (byte) 77);
            client.outBuffer.writeIntLEAll(471506095 * SelectedItemWidget.widgetId, -2095450832);
            client.outBuffer.writeShortLEAdd128(SceneScripts.baseX * -1327002641 + mouseX, -2137392591);
            client.outBuffer.writeShort(packed, 1204557932);
            int keyFlag;
            if (ClientState.keysDown[82]) {
                if (guard >= 58449155) {
                    throw new IllegalStateException();
                }
                keyFlag = 1;
            } else {
                keyFlag = 0;
            }
            client.outBuffer.writeByte(keyFlag, 499705618);
            client.outBuffer.writeShort(SelectedItem.itemId * -1291570445, 247192110);
            client.outBuffer.writeShortLE(mouseY + 2062356389 * SaveData.spareCount, -1819428931);
        }

        // Shared tail, reached by every opcode that does not return early, including ones that
        // match no branch. Any active item selection is ended, and the widget found by the stored
        // SelectedItemWidget.widgetId is invalidated.
        if (-904669387 * client.itemSelectionState != 0) {
            client.itemSelectionState = 0;
            WidgetInvalidator.invalidate(PacketBuffer.getCachedItem(SelectedItemWidget.widgetId * 471506095, -1854699742), (byte) 19);
        }
        // Any spell selection is cleared here. Opcode 25 returns before this point, so the
        // selection it makes survives.
        if (client.spellSelected) {
            if (guard >= 58449155) {
                return;
            }
            SelectionReset.clear(-1718572028);
        }

        // Only the widget branches refresh scriptCache, so for other opcodes it can still hold a
        // widget from an earlier call. It is invalidated only while the scaled clickedWidgetCycle
        // is 0.
        if (ScriptCacheHolder.scriptCache != null) {
            if (guard >= 58449155) {
                return;
            }
            if (-1344568807 * client.clickedWidgetCycle == 0) {
                if (guard >= 58449155) {
                    throw new IllegalStateException();
                }
                WidgetInvalidator.invalidate(ScriptCacheHolder.scriptCache, (byte) 124);
            }
        }
    }

    /**
     * Always throws, so no instance can be made; the class is used only through its static method.
     */
    MenuActionProcessor() throws Throwable {
        throw new Error();
    }
}
