/**
 * Removes one name from the client's shared name list and tells the server. removeFromNameList
 * normalises the target and scans client.nameList for the first entry that matches. On a match it
 * shifts the later entries down over it, stamps client.nameListCycle with the current cycle, and
 * writes a packet started with psize1(82) to client.outBuffer. As a Renderable, its model is the
 * cached model at slotIndex of the definition that AnimLoader returns for widgetId. setArchive
 * only stores the archive in ObjectLoader's static progressScreen field.
 */
public final class FriendNameRemover extends Renderable {
    int slotIndex;
    int widgetId;
    static int pendingCount;
    static LocDefinition2 interfaceRoot;

    public static void setArchive(ArchiveIndex archive, int guardConst) {
        ObfuscatedLoader.progressScreen = archive;
    }

    /**
     * Only the first matching entry is removed, because the loop breaks after the removal, so any
     * later duplicates remain. A null targetName, or one that normalises to null, returns before
     * anything changes or is sent. Each guardConst check throws or returns unless the caller
     * passes -1886785041.
     */
    static final void removeFromNameList(String targetName, int guardConst) {
        if (null == targetName) {
            if (guardConst != -1886785041) {
                throw new IllegalStateException();
            }
            return;
        }
        String target = TextUtils.normalise(targetName, NameFormat.standard, (byte) -42);
        if (null == target) {
            if (guardConst != -1886785041) {
                return;
            }
            return;
        }
        int index = 0;
        while (index < client.nameCount * -1562841147) {
            if (guardConst != -1886785041) {
                throw new IllegalStateException();
            }
            String name = client.nameList[index].name;
            // Each stored name is normalised with the same NameFormat.standard rules as the
            // target, so the plain comparison below sees both in the same form.
            String normalized = TextUtils.normalise(name, NameFormat.standard, (byte) 24);
            boolean match;
            if (null != targetName) {
                if (null != name) {
                    // Names starting with '#' are compared exactly, others in normalised form
                    if (!targetName.startsWith("#") && !name.startsWith("#")) {
                        match = target.equals(normalized);
                    } else {
                        match = targetName.equals(name);
                    }
                } else {
                    if (guardConst != -1886785041) {
                        throw new IllegalStateException();
                    }
                    match = false;
                }
            } else {
                match = false;
            }
            if (!match) {
                index++;
            } else {
                if (guardConst != -1886785041) {
                    throw new IllegalStateException();
                }
                // nameCount is changed before the shift loop, because that loop reads it back as
                // its upper bound.
                client.nameCount -= -1130449139;

                for(int i = index; i < -1562841147 * client.nameCount; ++i) {
                   if(guardConst != -1886785041) {
                      return;
                   }

                   client.nameList[i] = client.nameList[i + 1];
                }

                // Any code that watches for list changes can compare nameListCycle with the
                // current cycle.
                client.nameListCycle = 1087233871 * client.cycle;
                client.outBuffer.psize1(82, (byte) -78);
                // The packet body is a length byte from NoiseGenerator.encodedLength and then the
                // name as a C string. Both use the caller's original targetName, not its
                // normalised form.
                client.outBuffer.writeByte(NoiseGenerator.encodedLength(targetName, (byte) -123), 1484250822);
                client.outBuffer.writeCString(targetName, 1397014175);
                break;
             }
          }
    }

    @Override
    protected final Model2 getModel(int guardConst) {
        return AnimLoader.getDefinition(-328489329 * this.widgetId, 787874299).getCachedModel(-379243413 * this.slotIndex, -873967059);
    }

    FriendNameRemover() {
    }
}
