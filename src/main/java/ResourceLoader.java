/*
 * Decompresses gzip data into a caller-sized array, decodes frame-sequence definitions from an
 * archive with caching, and builds the whole map scene from region files. gunzip reuses one
 * raw-deflate Inflater per instance and resets it after every attempt. loadDefinition checks
 * Sequence.cache first, then parses an archive file that ends in a fixed 12-byte trailer and
 * caches the result. loadMapRegions is called repeatedly: it keeps fetching terrain and location
 * files and returns early while any are missing or fail their check. Once all are present, it
 * decodes terrain and objects into the scene and collision maps, blends and lights tile colours,
 * merges occluders and switches the game state. Its working grids live in static fields of other
 * classes, which it allocates at the start of a full build and nulls at the end.
 */
import java.util.zip.Inflater;

/**
 * Instances carry only the Inflater used by gunzip; the two static methods read and write static
 * state and never touch an instance.
 */
public class ResourceLoader {
    static int frameSeed;
    /**
     * Shared by every gunzip call on this instance and created on the first call that passes both
     * magic-byte checks, so calls on one instance must not overlap.
     */
    Inflater inflater;

    ResourceLoader(int level, int inputLimit, int outputLimit) {}

    public ResourceLoader() {
        this(-1, 1000000, 1000000);
    }

    /**
     * Checks the gzip magic at the buffer's current position, then raw-inflates the deflate body
     * into out. The input range starts 10 bytes past the position and stops 8 bytes before the end
     * of data, so the buffer must hold one gzip member running to the end of the array. inflate
     * writes at most out.length bytes; a shorter stream leaves the rest of out unchanged, and
     * output that does not fit is dropped by the reset. Nothing is returned, so the caller must
     * already know the decompressed size.
     */
    public void gunzip(PacketBuffer buf, byte[] out, int minLength) {
        // 31 and -117 are the signed-byte forms of 0x1F and 0x8B, the two gzip magic bytes; a
        // wrong first byte throws at once with an empty message.
        if (buf.data[buf.pos * 334524255] != 31) {
            throw new RuntimeException("");
        } else if (minLength > 1851554052) {
            // A wrong second magic byte throws; only a match reaches the inflate branch.
            if (buf.data[1 + buf.pos * 334524255] != -117) {
                if (minLength > 1851554052) {
                    throw new RuntimeException("");
                }
            } else {
                // Inflater(true) selects raw deflate with no zlib wrapper, which matches the gzip
                // body once the header is skipped. Only a bare 10-byte header is skipped, so input
                // must carry no optional gzip header fields.
                if (null == this.inflater) {
                    this.inflater = new Inflater(true);
                }
                // setInput is inside the try as well: a buffer shorter than the position plus 18
                // bytes gives a negative length, which setInput rejects, and the catch turns that
                // into the same RuntimeException as corrupt data.
                try {
                    // skip the 10 byte gzip header and the 8 byte trailer
                    this.inflater.setInput(buf.data, 10 + buf.pos * 334524255, buf.data.length - (10 + buf.pos * 334524255 + 8));
                    this.inflater.inflate(out);
                } catch (Exception e) {
                    // Reset before rethrowing so a failed stream leaves no half-consumed input in
                    // the shared Inflater for the next call; the original cause is dropped and an
                    // empty-message RuntimeException is thrown.
                    this.inflater.reset();
                    throw new RuntimeException("");
                }
                // Reset on success too, discarding any output that did not fit into out, so the
                // next call starts from a clean Inflater.
                this.inflater.reset();
            }
        }
    }

    /**
     * Returns the Sequence for id, parsing ChatRoute.interfaceArchive file (id, 0) on a cache miss
     * and storing the result in Sequence.cache. A missing file gives null and is not cached, so
     * later calls ask the archive again. The file holds a leading nullable string, then a run of
     * records, then a 12-byte trailer, and records are parsed until the read position reaches the
     * trailer. When guard equals -1452776880, the first guard check reached throws
     * IllegalStateException: on a cache hit, on a missing file, or on entering the first record.
     */
    static Sequence loadDefinition(int id, int guard) {
        // Keyed by id; a hit returns the shared cached instance, so callers that change it change
        // it for every later caller.
        Sequence cached = (Sequence)Sequence.cache.get(id);
        if (null != cached) {
            if (guard == -1452776880) {
                throw new IllegalStateException();
            } else {
                return cached;
            }
        } else {
            byte[] data = ChatRoute.interfaceArchive.getFileBytes(id, 0, -1598093922);
            if (data == null) {
                if (guard == -1452776880) {
                    throw new IllegalStateException();
                }
                return null;
            } else {
                Sequence sequence = new Sequence();
                PacketBuffer buffer = new PacketBuffer(data);
                // the trailer of 12 bytes holds the count and the header values
                buffer.pos = 663334047 * (buffer.data.length - 12);
                // Trailer order is a 4-byte count followed by four unsigned shorts, 4 + 4 × 2 = 12
                // bytes, which is why the position was set to data.length - 12 first. For a
                // 40-byte file the trailer is bytes 28 to 39 and the record loop stops once the
                // position reaches 28.
                int count = buffer.readInt(2140590189);
                sequence.lengthCode = buffer.readUnsignedShort(1740252006) * -675074705;
                sequence.frameCount = buffer.readUnsignedShort(-113261534) * -75194005;
                sequence.priority = buffer.readUnsignedShort(2144148526) * 596562013;
                sequence.replayMode = buffer.readUnsignedShort(-87325825) * -147256207;
                // Back to the start for the body. The trailer must be read first because count
                // sizes the arrays before any record is parsed.
                buffer.pos = 0;
                // The leading string is read only to move past it; its value is dropped.
                buffer.readNullableString((byte) -118);
                // All three arrays get count entries and are filled at the same index per record.
                // A file with more records than count throws ArrayIndexOutOfBoundsException; with
                // fewer, the trailing entries stay 0 or null.
                sequence.frameIds = new int[count];
                sequence.frameDurations = new int[count];
                sequence.labels = new String[count];

                // index advances once per record. The bound compares the position at the start of
                // each record with the trailer start, so a record that runs past that point is
                // still read in full.
                for (int index = 0; 334524255 * buffer.pos < buffer.data.length - 12; ++index) {
                    if (guard == -1452776880) {
                        throw new IllegalStateException();
                    }

                    // The opcode doubles as the frame id stored below and decides how wide the
                    // following value is.
                    int opcode = buffer.readUnsignedShort(1461865004);
                    // Opcode 3 carries a C-string label instead of a duration, so
                    // frameDurations[index] stays 0 for that record.
                    if (3 == opcode) {
                        if (guard == -1452776880) {
                            throw new IllegalStateException();
                        }

                        sequence.labels[index] = buffer.readCString(2058658879);
                    } else if (opcode >= 100) {
                        sequence.frameDurations[index] = buffer.readUnsignedByte(284753702);
                    } else if (guard == -1452776880) {
                        throw new IllegalStateException();
                    } else if (21 == opcode) {
                        sequence.frameDurations[index] = buffer.readUnsignedByte(284753702);
                    } else if (guard == -1452776880) {
                        throw new IllegalStateException();
                    } else if (38 == opcode) {
                        sequence.frameDurations[index] = buffer.readUnsignedByte(284753702);
                    } else if (guard == -1452776880) {
                        throw new IllegalStateException();
                    } else if (opcode == 39) {
                        sequence.frameDurations[index] = buffer.readUnsignedByte(284753702);
                    } else {
                        if (guard == -1452776880) {
                            throw new IllegalStateException();
                        }

                        // Any other opcode carries a 4-byte duration; opcode 5, for example, uses
                        // 2 + 4 = 6 bytes of the body.
                        sequence.frameDurations[index] = buffer.readInt(1990988136);
                    }

                    // The opcode is stored only after its value has been read, so frameIds and the
                    // duration or label share the same index.
                    sequence.frameIds[index] = opcode;
                }

                // Only fully parsed sequences are cached; an exception during parsing leaves no
                // entry for id, and the next call tries again.
                Sequence.cache.put(sequence, id);
                return sequence;
            }
        }
    }

    /**
     * Runs one step of map loading. It gathers each region's terrain and location files and
     * returns early while any are missing or fail their check. Otherwise it rebuilds the whole
     * 4-plane 104×104 scene, the collision maps and the occluders from those files, then switches
     * the game state. Files fetched on an earlier call stay in their arrays, so repeated calls
     * only request slots that are still null. Any guard == 1 check that is reached ends the call
     * by return or IllegalStateException, and state changed before it stays changed.
     */
    static final void loadMapRegions(byte guard) {
        SettingsStore.flushOutput(false, (byte) -55);
        // Rebuilt from zero on each call; it grows by one fixed step for every file still missing
        // after this pass.
        client.missingRegionFiles = 0;
        boolean allLoaded = true;

        int index;
        // Region data sits in parallel arrays that share an index with regionTerrainData: terrain
        // group ids, location group ids, location keys, region ids and the loaded bytes.
        for (index = 0; index < GameClock.regionTerrainData.length; ++index) {
            if (guard == 1) {
                throw new IllegalStateException();
            }

            // -1 marks a region with no terrain group; such a slot is never requested and never
            // holds up loading.
            if (-1 != AnimLoader.terrainGroupIds[index]) {
                if (guard == 1) {
                    return;
                }

                // Only empty slots are fetched, so a file loaded on an earlier call is not read
                // again.
                if (null == GameClock.regionTerrainData[index]) {
                    if (guard == 1) {
                        throw new IllegalStateException();
                    }

                    GameClock.regionTerrainData[index] = RenderMode.effectCache.getFileBytes(AnimLoader.terrainGroupIds[index], 0, -725269457);
                    if (null == GameClock.regionTerrainData[index]) {
                        allLoaded = false;
                        client.missingRegionFiles += 315665105;
                    }
                }
            }

            // CanvasWrapper.rasterBuffer holds the group id passed to readFile for the location
            // file, along with ArchiveIndex.scratchIds[index]; -1 skips the slot, and a null
            // result counts as missing just like terrain.
            if (CanvasWrapper.rasterBuffer[index] != -1) {
                if (guard == 1) {
                    throw new IllegalStateException();
                }

                if (null == client.regionLocData[index]) {
                    client.regionLocData[index] = RenderMode.effectCache.readFile(CanvasWrapper.rasterBuffer[index], 0, ArchiveIndex.scratchIds[index], 721390844);
                    if (null == client.regionLocData[index]) {
                        if (guard == 1) {
                            throw new IllegalStateException();
                        }

                        allLoaded = false;
                        client.missingRegionFiles += 315665105;
                    }
                }
            }
        }

        // With any file missing, the call stops here after setting loadingStep; nothing in the
        // scene has been touched yet.
        if (allLoaded == false) {
            if (guard == 1) {
                return;
            }

            client.loadingStep = 1828909165;
        } else {
            // All files are present: loadTicks restarts and allLoaded is reused to collect the
            // result of checking every location file.
            client.loadTicks = 0;
            allLoaded = true;

            for (index = 0; index < GameClock.regionTerrainData.length; ++index) {
                if (guard == 1) {
                    throw new IllegalStateException();
                }

                byte[] locData = client.regionLocData[index];
                if (null != locData) {
                    if (guard == 1) {
                        return;
                    }

                    // baseX and baseY place a region's 64×64 tiles relative to the scene origin,
                    // with the region id's high byte as region x and low byte as region y.
                    // Example: id 12850 is (50 << 8) | 50, which gives 3200 and 3200 before the
                    // scene base values from SceneScripts.baseX and SaveData.spareCount are
                    // subtracted.
                    int baseX = 64 * (PathType.tempInts[index] >> 8) - -1327002641 * SceneScripts.baseX;
                    int baseY = (PathType.tempInts[index] & 255) * 64 - 2062356389 * SaveData.spareCount;
                    if (client.instancedRegion) {
                        if (guard == 1) {
                            throw new IllegalStateException();
                        }

                        // In an instanced region the region offset is not used, and every location
                        // file is checked at a fixed 10, 10.
                        baseX = 10;
                        baseY = 10;
                    }

                    // &= keeps allLoaded false once any check fails, while the remaining files are
                    // still checked.
                    allLoaded &= BitBuffer.checkMapRegions(locData, baseX, baseY, (byte) -7);
                }
            }

            if (!allLoaded) {
                // A failed check stops here with a different loadingStep value than the
                // missing-file case; the fetched files stay in their slots for the next call.
                client.loadingStep = -637148966;
            } else {
                // The loading message at 100% is drawn only when loadingStep is nonzero, built
                // from the shared string constants.
                if (client.loadingStep * 1895733605 != 0) {
                    if (guard == 1) {
                        return;
                    }

                    LocDefinitionLoader.drawLoadingText(new StringBuilder().append(Strings.loadingText).append(Constants.messageSeparator).append(Constants.percentPrefix).append(100).append("%").append(Constants.percentSuffix).toString(), true, (byte) 19);
                }

                // From here on the previous scene is torn down: events flushed, caches reset, the
                // tile cache cleared and a collection requested before the large working grids are
                // allocated.
                SettingsBlock.flushEvents(695549162);
                Utils.resetCaches(-1578937703);
                SettingsBlock.flushEvents(544807223);
                SceneHelper2.tileCache.clear();
                SettingsBlock.flushEvents(1474722346);
                System.gc();

                // All four collision maps are reset before any terrain or object adds flags to
                // them.
                for (int plane = 0; plane < 4; ++plane) {
                    if (guard == 1) {
                        return;
                    }

                    client.collisionMaps[plane].reset((byte) 36);
                }

                // tileFlags is zeroed, not reallocated. Later steps read its bits: bit 1 leads to
                // block, bit 2 on plane 1 lowers the collision plane and calls markBridge, bit 8
                // forces level 0, and bit 16 can skip a tile in low-memory mode.
                for (int plane = 0; plane < 4; ++plane) {
                    if (guard == 1) {
                        return;
                    }

                    for (int x = 0; x < 104; ++x) {
                        for (int y = 0; y < 104; ++y) {
                            if (guard == 1) {
                                throw new IllegalStateException();
                            }

                            MapRegionLoader.tileFlags[plane][x][y] = 0;
                        }
                    }
                }

                SettingsBlock.flushEvents(-1263470847);
                // seed gets a fixed starting value here and is lowered during the colour pass, so
                // afterwards it reflects the lowest plane whose tiles reached that point.
                MapRegionLoader.seed = 1092331285;
                // Per-plane working grids. Going by how they are read below:
                // LongComparator.cachedBytes holds underlay ids, overlayShapes holds overlay ids,
                // overlayIds holds overlay shapes, overlayPaths holds overlay rotations, and
                // underlayIds holds the per-tile values subtracted as shade.
                LongComparator.cachedBytes = new byte[4][104][104];
                MapRegionLoader.overlayShapes = new byte[4][104][104];
                MapRegionLoader.overlayIds = new byte[4][104][104];
                MapRegionLoader.overlayPaths = new byte[4][104][104];
                // sceneTiles is 105 wide so the occluder scan, which looks one tile past a run up
                // to index 104, stays in bounds.
                TileRenderer.sceneTiles = new int[4][105][105];
                MapRegionLoader.underlayIds = new byte[4][105][105];
                // scratch receives per-tile light values; corner lookups at x + 1 and y + 1 up to
                // 103 depend on it being 105 wide.
                BufferPool.scratch = new int[105][105];
                // Five per-row running sums for the colour blend, used in this order as hue,
                // saturation, lightness, hue multiplier and tile count.
                MapRegionLoader.rotations = new int[104];
                MapRegionLoader.heightOffsets = new int[104];
                MixerChannel.blendedLightness = new int[104];
                MapRegionLoader.tileColors = new int[104];
                MapRegionLoader.tileLightness = new int[104];
                int regionCount = GameClock.regionTerrainData.length;

                SceneHelper helper;
                // Each queued helper has its load and target requests released and cleared before
                // the queue is emptied, so no listener is left attached from the old scene.
                for (helper = (SceneHelper)SceneHelper.queueLock.first(); null != helper; helper = (SceneHelper)SceneHelper.queueLock.next()) {
                    if (guard == 1) {
                        throw new IllegalStateException();
                    }

                    if (null != helper.loadRequest) {
                        if (guard == 1) {
                            throw new IllegalStateException();
                        }

                        ClickArea.sharedSprite.releaseListener(helper.loadRequest);
                        helper.loadRequest = null;
                    }

                    if (helper.targetRequest != null) {
                        ClickArea.sharedSprite.releaseListener(helper.targetRequest);
                        helper.targetRequest = null;
                    }
                }

                SceneHelper.queueLock.clear();
                SettingsStore.flushOutput(true, (byte) -121);
                // Non-instanced path: terrain for all regions, then default tiles for empty
                // regions, then objects. That order means the bridge test on tileFlags[1] during
                // object placement runs after all terrain is decoded.
                if (!client.instancedRegion) {
                    if (guard == 1) {
                        throw new IllegalStateException();
                    }

                    for (index = 0; index < regionCount; ++index) {
                        if (guard == 1) {
                            return;
                        }

                        int baseX = (PathType.tempInts[index] >> 8) * 64 - SceneScripts.baseX * -1327002641;
                        int baseY = 64 * (PathType.tempInts[index] & 255) - 2062356389 * SaveData.spareCount;
                        byte[] terrain = GameClock.regionTerrainData[index];
                        if (terrain != null) {
                            if (guard == 1) {
                                return;
                            }

                            SettingsBlock.flushEvents(-1731671524);
                            // Each region's terrain is decoded at its base offset into the shared
                            // grids and collision maps; the next two arguments come from
                            // EntityRenderer.focusX and ObjectTypeTable.frameCounter, each minus
                            // 48.
                            MapSection.loadRegion(terrain, baseX, baseY, -954582984 * EntityRenderer.focusX - 48, ObjectTypeTable.frameCounter * 1715089752 - 48, client.collisionMaps, -687483910);
                        }
                    }

                    // Second pass, only for regions whose terrain slot is still empty: while the
                    // frame counter value is below 800, the 64×64 area at the region base gets
                    // default tiles from initRegionTiles.
                    for (index = 0; index < regionCount; ++index) {
                        if (guard == 1) {
                            throw new IllegalStateException();
                        }

                        int baseX = (PathType.tempInts[index] >> 8) * 64 - -1327002641 * SceneScripts.baseX;
                        int baseY = 64 * (PathType.tempInts[index] & 255) - SaveData.spareCount * 2062356389;
                        if (GameClock.regionTerrainData[index] == null) {
                            if (guard == 1) {
                                throw new IllegalStateException();
                            }

                            if (214386219 * ObjectTypeTable.frameCounter < 800) {
                                if (guard == 1) {
                                    throw new IllegalStateException();
                                }

                                SettingsBlock.flushEvents(-1206235443);
                                SaveData.initRegionTiles(baseX, baseY, 64, 64, -1670428381);
                            }
                        }
                    }

                    SettingsStore.flushOutput(true, (byte) -122);

                    // Location stream: a smart-coded id delta starts each object group, and a zero
                    // delta ends the file. Inside a group, smart-coded position deltas, each
                    // followed by one attribute byte, list placements until a zero delta.
                    for (index = 0; index < regionCount; ++index) {
                        if (guard == 1) {
                            return;
                        }

                        byte[] locData = client.regionLocData[index];
                        if (locData != null) {
                            if (guard == 1) {
                                throw new IllegalStateException();
                            }

                            int baseX = 64 * (PathType.tempInts[index] >> 8) - SceneScripts.baseX * -1327002641;
                            int baseY = (PathType.tempInts[index] & 255) * 64 - 2062356389 * SaveData.spareCount;
                            SettingsBlock.flushEvents(-613215182);
                            Rasterizer2 scene = SceneHelper2.tileCache;
                            MinimapMarkers[] collisionMaps = client.collisionMaps;
                            PacketBuffer buffer = new PacketBuffer(locData);
                            // Starts at -1 so a first delta of 1 gives id 0; each later delta is
                            // added to the previous id.
                            int objectId = -1;

                            while (true) {
                                int idDelta = buffer.readSmartSigned((byte) 63);
                                if (0 == idDelta) {
                                    if (guard == 1) {
                                        throw new IllegalStateException();
                                    }
                                    break;
                                }

                                objectId += idDelta;
                                int position = 0;

                                while (true) {
                                    int positionDelta = buffer.readSmartSigned((byte) 125);
                                    if (positionDelta == 0) {
                                        if (guard == 1) {
                                            throw new IllegalStateException();
                                        }
                                        break;
                                    }

                                    // Deltas are stored plus one so that 0 can end the group. The
                                    // position packs y in bits 0-5, x in bits 6-11 and plane above
                                    // that. Example: delta 4162 gives position 4161 = 4096 + 64 +
                                    // 1, which is plane 1, x 1, y 1.
                                    position += positionDelta - 1;
                                    int localY = position & 63;
                                    int localX = position >> 6 & 63;
                                    int objectPlane = position >> 12;
                                    // In the attribute byte, the high six bits are the type and
                                    // the low two are the orientation; 42 gives type 10 and
                                    // orientation 2.
                                    int attributes = buffer.readUnsignedByte(1759732110);
                                    int type = attributes >> 2;
                                    int orientation = attributes & 3;
                                    int tileX = localX + baseX;
                                    int tileY = localY + baseY;
                                    // Only tiles from 1 to 102 on both axes are placed, so objects
                                    // on the outer ring of the 104×104 scene, or outside it, are
                                    // dropped.
                                    if (tileX > 0) {
                                        if (guard == 1) {
                                            throw new IllegalStateException();
                                        }

                                        if (tileY > 0) {
                                            if (guard == 1) {
                                                throw new IllegalStateException();
                                            }

                                            if (tileX < 103) {
                                                if (guard == 1) {
                                                    throw new IllegalStateException();
                                                }

                                                if (tileY < 103) {
                                                    if (guard == 1) {
                                                        throw new IllegalStateException();
                                                    }

                                                    int collisionPlane = objectPlane;
                                                    // Where plane 1 has bit 2 set at this tile,
                                                    // collision is applied one plane lower. For objects
                                                    // on plane 0 that gives -1, and no collision map is
                                                    // passed.
                                                    if (2 == (MapRegionLoader.tileFlags[1][tileX][tileY] & 2)) {
                                                        collisionPlane = objectPlane - 1;
                                                    }

                                                    MinimapMarkers collisionMap = null;
                                                    if (collisionPlane >= 0) {
                                                        if (guard == 1) {
                                                            return;
                                                        }

                                                        collisionMap = collisionMaps[collisionPlane];
                                                    }

                                                    SaveData.addLocation(objectPlane, tileX, tileY, objectId, orientation, type, scene, collisionMap, -48544568);
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }

                // Instanced path: each plane's 13×13 grid of 8×8 chunks is filled from template
                // chunks copied out of loaded regions, terrain for all chunks first and objects
                // after.
                if (client.instancedRegion) {
                    if (guard == 1) {
                        throw new IllegalStateException();
                    }

                    for (int plane = 0; plane < 4; ++plane) {
                        if (guard == 1) {
                            throw new IllegalStateException();
                        }

                        SettingsBlock.flushEvents(-1713205241);

                        for (int chunkX = 0; chunkX < 13; ++chunkX) {
                            if (guard == 1) {
                                return;
                            }

                            for (int chunkY = 0; chunkY < 13; ++chunkY) {
                                if (guard == 1) {
                                    return;
                                }

                                boolean found = false;
                                // -1 means the chunk has no template; it gets propagateTile for
                                // this plane below and, on plane 0, default tiles later.
                                int template = client.instanceTemplateChunks[plane][chunkX][chunkY];
                                if (template != -1) {
                                    if (guard == 1) {
                                        throw new IllegalStateException();
                                    }

                                    // Template bit fields: source plane in bits 24-25, rotation in
                                    // bits 1-2, source chunk x in bits 14-23 and chunk y in bits
                                    // 3-13. Example: chunk x 400 and y 406 give region id (50 <<
                                    // 8) + 50 = 12850, with the chunk at tile offsets (400 & 7) ×
                                    // 8 = 0 and (406 & 7) × 8 = 48 inside that region.
                                    int sourcePlane = template >> 24 & 3;
                                    int rotation = template >> 1 & 3;
                                    int sourceChunkX = template >> 14 & 1023;
                                    int sourceChunkY = template >> 3 & 2047;
                                    int regionId = sourceChunkY / 8 + (sourceChunkX / 8 << 8);

                                    // Linear search through the loaded regions for the id. The
                                    // first match that has terrain is used and ends the search; a
                                    // match without terrain lets the search continue.
                                    for (int region = 0; region < PathType.tempInts.length; ++region) {
                                        if (guard == 1) {
                                            throw new IllegalStateException();
                                        }

                                        if (PathType.tempInts[region] == regionId) {
                                            if (guard == 1) {
                                                throw new IllegalStateException();
                                            }

                                            if (GameClock.regionTerrainData[region] != null) {
                                                if (guard == 1) {
                                                    return;
                                                }

                                                byte[] terrain = GameClock.regionTerrainData[region];
                                                int localX = chunkX * 8;
                                                int localY = chunkY * 8;
                                                int sourceX = (sourceChunkX & 7) * 8;
                                                int sourceY = (sourceChunkY & 7) * 8;
                                                MinimapMarkers[] collisionMaps = client.collisionMaps;

                                                // Clears bit 24 (mask 0xfeffffff) in the destination
                                                // chunk's collision flags, limited to tiles 1..102,
                                                // before the copied terrain is decoded.
                                                for (int offsetX = 0; offsetX < 8; ++offsetX) {
                                                    if (guard == 1) {
                                                        return;
                                                    }

                                                    for (int offsetY = 0; offsetY < 8; ++offsetY) {
                                                        if (guard == 1) {
                                                            throw new IllegalStateException();
                                                        }

                                                        if (localX + offsetX > 0) {
                                                            if (guard == 1) {
                                                                return;
                                                            }

                                                            if (offsetX + localX < 103) {
                                                                if (guard == 1) {
                                                                    throw new IllegalStateException();
                                                                }

                                                                if (offsetY + localY > 0 && localY + offsetY < 103) {
                                                                    collisionMaps[plane].flags[offsetX + localX][localY + offsetY] &= 0xfeffffff;
                                                                }
                                                            }
                                                        }
                                                    }
                                                }

                                                // The terrain stream is sequential, 4 planes × 64 ×
                                                // 64 tiles in plane, x, y order, so every tile has
                                                // to be decoded to reach the bytes of the wanted
                                                // chunk.
                                                PacketBuffer buffer = new PacketBuffer(terrain);

                                                for (int tilePlane = 0; tilePlane < 4; ++tilePlane) {
                                                    if (guard == 1) {
                                                        throw new IllegalStateException();
                                                    }

                                                    for (int tileX = 0; tileX < 64; ++tileX) {
                                                        for (int tileY = 0; tileY < 64; ++tileY) {
                                                            if (guard == 1) {
                                                                throw new IllegalStateException();
                                                            }

                                                            if (tilePlane == sourcePlane) {
                                                                if (guard == 1) {
                                                                    throw new IllegalStateException();
                                                                }

                                                                if (tileX >= sourceX) {
                                                                    if (guard == 1) {
                                                                        throw new IllegalStateException();
                                                                    }

                                                                    if (tileX < 8 + sourceX && tileY >= sourceY) {
                                                                        if (guard == 1) {
                                                                            throw new IllegalStateException();
                                                                        }

                                                                        if (tileY < 8 + sourceY) {
                                                                            if (guard == 1) {
                                                                                throw new IllegalStateException();
                                                                            }

                                                                            // Tiles of the source chunk land on destination
                                                                            // plane plane, at the chunk base plus the 0-7 offset
                                                                            // rotated by rotation; rotateCoord on two different
                                                                            // classes gives the x and the y.
                                                                            SceneObject.decodeTileData(buffer, plane, localX + SceneHelper.rotateCoord(tileX & 7, tileY & 7, rotation, (byte) 0), localY + BitBuffer.rotateCoord(tileX & 7, tileY & 7, rotation, (byte) 40), 0, 0, rotation, (byte) -97);
                                                                            continue;
                                                                        }
                                                                    }
                                                                }
                                                            }

                                                            // tiles outside the template chunk are read and discarded
                                                            SceneObject.decodeTileData(buffer, 0, -1, -1, 0, 0, 0, (byte) -56);
                                                        }
                                                    }
                                                }

                                                // found records that some region supplied terrain
                                                // for this chunk.
                                                found = true;
                                                break;
                                            }
                                        }
                                    }
                                }

                                // A template chunk with no loaded source terrain is handled like a
                                // chunk without a template and gets propagateTile at its 8×8 base.
                                if (!found) {
                                    SceneState.propagateTile(plane, 8 * chunkX, chunkY * 8, (byte) 85);
                                }
                            }
                        }
                    }

                    for (int chunkX = 0; chunkX < 13; ++chunkX) {
                        if (guard == 1) {
                            throw new IllegalStateException();
                        }

                        for (int chunkY = 0; chunkY < 13; ++chunkY) {
                            if (guard == 1) {
                                throw new IllegalStateException();
                            }

                            // Only plane 0's template decides whether a chunk gets default 8×8
                            // tiles; a chunk with a plane 0 template gets none, even where higher
                            // planes are -1.
                            if (client.instanceTemplateChunks[0][chunkX][chunkY] == -1) {
                                if (guard == 1) {
                                    throw new IllegalStateException();
                                }

                                SaveData.initRegionTiles(8 * chunkX, chunkY * 8, 8, 8, -1043271475);
                            }
                        }
                    }

                    SettingsStore.flushOutput(true, (byte) -66);

                    for (int plane = 0; plane < 4; ++plane) {
                        if (guard == 1) {
                            return;
                        }

                        SettingsBlock.flushEvents(378552773);

                        for (int chunkX = 0; chunkX < 13; ++chunkX) {
                            if (guard == 1) {
                                return;
                            }

                            for (int chunkY = 0; chunkY < 13; ++chunkY) {
                                if (guard == 1) {
                                    throw new IllegalStateException();
                                }

                                // Object pass over the same templates, run after all terrain is
                                // placed so the bridge test sees every chunk's flags.
                                int template = client.instanceTemplateChunks[plane][chunkX][chunkY];
                                if (-1 != template) {
                                    if (guard == 1) {
                                        return;
                                    }

                                    int sourcePlane = template >> 24 & 3;
                                    int rotation = template >> 1 & 3;
                                    int sourceChunkX = template >> 14 & 1023;
                                    int sourceChunkY = template >> 3 & 2047;
                                    int regionId = sourceChunkY / 8 + (sourceChunkX / 8 << 8);

                                    for (int region = 0; region < PathType.tempInts.length; ++region) {
                                        if (guard == 1) {
                                            throw new IllegalStateException();
                                        }

                                        if (regionId == PathType.tempInts[region]) {
                                            if (guard == 1) {
                                                throw new IllegalStateException();
                                            }

                                            // Only the first matching region that has location
                                            // data is decoded; the break after decoding ends the
                                            // search even if no object fell inside the chunk.
                                            if (null != client.regionLocData[region]) {
                                                if (guard == 1) {
                                                    throw new IllegalStateException();
                                                }

                                                byte[] locData = client.regionLocData[region];
                                                int localX = chunkX * 8;
                                                int localY = 8 * chunkY;
                                                int sourceX = (sourceChunkX & 7) * 8;
                                                int sourceY = 8 * (sourceChunkY & 7);
                                                Rasterizer2 scene = SceneHelper2.tileCache;
                                                MinimapMarkers[] collisionMaps = client.collisionMaps;
                                                PacketBuffer buffer = new PacketBuffer(locData);
                                                int objectId = -1;

                                                while (true) {
                                                    int idDelta = buffer.readSmartSigned((byte) 34);
                                                    if (idDelta == 0) {
                                                        if (guard == 1) {
                                                            throw new IllegalStateException();
                                                        }
                                                        break;
                                                    }

                                                    objectId += idDelta;
                                                    int position = 0;

                                                    while (true) {
                                                        int positionDelta = buffer.readSmartSigned((byte) 11);
                                                        if (positionDelta == 0) {
                                                            if (guard == 1) {
                                                                throw new IllegalStateException();
                                                            }
                                                            break;
                                                        }

                                                        position += positionDelta - 1;
                                                        int objectY = position & 63;
                                                        int objectX = position >> 6 & 63;
                                                        int objectPlane = position >> 12;
                                                        int attributes = buffer.readUnsignedByte(827279355);
                                                        int type = attributes >> 2;
                                                        int orientation = attributes & 3;
                                                        // Objects are kept only if they lie on the source
                                                        // plane and inside the source chunk's 8×8 tiles.
                                                        if (objectPlane == sourcePlane) {
                                                            if (guard == 1) {
                                                                throw new IllegalStateException();
                                                            }

                                                            if (objectX >= sourceX) {
                                                                if (guard == 1) {
                                                                    throw new IllegalStateException();
                                                                }

                                                                if (objectX < sourceX + 8) {
                                                                    if (guard == 1) {
                                                                        throw new IllegalStateException();
                                                                    }

                                                                    if (objectY >= sourceY && objectY < 8 + sourceY) {
                                                                        if (guard == 1) {
                                                                            throw new IllegalStateException();
                                                                        }

                                                                        // The definition supplies the size values that
                                                                        // rotateX and rotate take, together with the object
                                                                        // orientation and the chunk rotation.
                                                                        LocationDefinition definition = LocDefinitionLoader.load(objectId, (byte) -1);
                                                                        // Destination tile is the chunk base plus the
                                                                        // rotated offset, then limited to 1..102 as in the
                                                                        // non-instanced path.
                                                                        int tileX = localX + ObfuscatedLoader.rotateX(objectX & 7, objectY & 7, rotation, definition.resizeX * -1351772359, definition.resizeY * 1534682799, orientation, -1864189695);
                                                                        int tileY = localY + TextUtils.rotate(objectX & 7, objectY & 7, rotation, -1351772359 * definition.resizeX, 1534682799 * definition.resizeY, orientation, 712506416);
                                                                        if (tileX > 0) {
                                                                            if (guard == 1) {
                                                                                throw new IllegalStateException();
                                                                            }

                                                                            if (tileY > 0 && tileX < 103) {
                                                                                if (guard == 1) {
                                                                                    throw new IllegalStateException();
                                                                                }

                                                                                if (tileY < 103) {
                                                                                    if (guard == 1) {
                                                                                        throw new IllegalStateException();
                                                                                    }

                                                                                    int collisionPlane = plane;
                                                                                    if ((MapRegionLoader.tileFlags[1][tileX][tileY] & 2) == 2) {
                                                                                        if (guard == 1) {
                                                                                            return;
                                                                                        }

                                                                                        collisionPlane = plane - 1;
                                                                                    }

                                                                                    MinimapMarkers collisionMap = null;
                                                                                    if (collisionPlane >= 0) {
                                                                                        if (guard == 1) {
                                                                                            throw new IllegalStateException();
                                                                                        }

                                                                                        collisionMap = collisionMaps[collisionPlane];
                                                                                    }

                                                                                    // Object orientation turns with the chunk. + binds
                                                                                    // tighter than &, so this is (orientation +
                                                                                    // rotation) & 3; orientation 3 with rotation 2 gives
                                                                                    // 1. Objects are placed on destination plane plane,
                                                                                    // not on their source plane.
                                                                                    SaveData.addLocation(plane, tileX, tileY, objectId, orientation + rotation & 3, type, scene, collisionMap, -822762422);
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                                break;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }

                SettingsStore.flushOutput(true, (byte) -67);
                Utils.resetCaches(-1578937703);
                SettingsBlock.flushEvents(-862002426);
                Rasterizer2 scene = SceneHelper2.tileCache;
                MinimapMarkers[] collisionMaps = client.collisionMaps;

                // Tiles with bit 1 in tileFlags are blocked in the collision map. Under a plane-1
                // bit-2 tile this happens one plane lower, and on plane 0 it is skipped.
                for (int plane = 0; plane < 4; ++plane) {
                    for (int x = 0; x < 104; ++x) {
                        if (guard == 1) {
                            return;
                        }

                        for (int y = 0; y < 104; ++y) {
                            if (1 == (MapRegionLoader.tileFlags[plane][x][y] & 1)) {
                                if (guard == 1) {
                                    throw new IllegalStateException();
                                }

                                int collisionPlane = plane;
                                if (2 == (MapRegionLoader.tileFlags[1][x][y] & 2)) {
                                    if (guard == 1) {
                                        throw new IllegalStateException();
                                    }

                                    collisionPlane = plane - 1;
                                }

                                if (collisionPlane >= 0) {
                                    if (guard == 1) {
                                        throw new IllegalStateException();
                                    }

                                    collisionMaps[collisionPlane].block(x, y, 1766585967);
                                }
                            }
                        }
                    }
                }

                // (int)(Math.random() * 5) - 2 gives a step from -2 to 2. The stored offset drifts
                // by that step on each full build and is reset to a fixed stored value once its
                // read-back leaves -8..8.
                MapRegionLoader.randomOffsetX += ((int)(Math.random() * 5.0D) - 2) * -318861725;
                if (MapRegionLoader.randomOffsetX * 250897227 < -8) {
                    if (guard == 1) {
                        return;
                    }

                    MapRegionLoader.randomOffsetX = -1744073496;
                }

                if (MapRegionLoader.randomOffsetX * 250897227 > 8) {
                    if (guard == 1) {
                        return;
                    }

                    MapRegionLoader.randomOffsetX = 1744073496;
                }

                // Same drift for the lightness offset, kept within -16..16.
                MapRegionLoader.randomOffsetY += ((int)(Math.random() * 5.0D) - 2) * -252483051;
                if (-199486147 * MapRegionLoader.randomOffsetY < -16) {
                    if (guard == 1) {
                        return;
                    }

                    MapRegionLoader.randomOffsetY = -255238480;
                }

                if (-199486147 * MapRegionLoader.randomOffsetY > 16) {
                    if (guard == 1) {
                        throw new IllegalStateException();
                    }

                    MapRegionLoader.randomOffsetY = 255238480;
                }

                // For each plane: compute light, blend underlay colours, add tiles, set tile
                // levels, then drop that plane's working grids.
                for (int plane = 0; plane < 4; ++plane) {
                    byte[][] shading = MapRegionLoader.underlayIds[plane];
                    // The light direction (-50, -10, -50) has length sqrt(2500 + 100 + 2500) =
                    // sqrt(5100). The cast gives 71, and 71 × 768 >> 8 = 213.
                    int lightMagnitude = (int)Math.sqrt(5100.0D) * 768 >> 8;

                    for (int y = 1; y < 103; ++y) {
                        if (guard == 1) {
                            throw new IllegalStateException();
                        }

                        for (int x = 1; x < 103; ++x) {
                            if (guard == 1) {
                                return;
                            }

                            // Height differences between the neighbours on each axis; only
                            // interior tiles are used, so x - 1, x + 1, y - 1 and y + 1 stay in
                            // range.
                            int slopeX = MapRegionLoader.tileHeights[plane][1 + x][y] - MapRegionLoader.tileHeights[plane][x - 1][y];
                            int slopeY = MapRegionLoader.tileHeights[plane][x][y + 1] - MapRegionLoader.tileHeights[plane][x][y - 1];
                            int normalLength = (int)Math.sqrt(65536 + slopeX * slopeX + slopeY * slopeY);
                            // Dot product of the scaled surface normal with the light direction,
                            // divided by 213 and offset by 96. For flat ground normalLength is
                            // sqrt(65536) = 256, so light = (-10 × 256) / 213 + 96 = -12 + 96 =
                            // 84.
                            int light = (-50 * ((slopeX << 8) / normalLength) + -10 * (65536 / normalLength) + -50 * ((slopeY << 8) / normalLength)) / lightMagnitude + 96;
                            // Shade weights, done by arithmetic shifts: centre 1/2, the y - 1 and
                            // x - 1 neighbours 1/4 each, the x + 1 and y + 1 neighbours 1/8 each.
                            int shade = (shading[x][y] >> 1) + ((shading[x][y - 1] >> 2) + ((shading[x - 1][y] >> 2) + (shading[1 + x][y] >> 3)) + (shading[x][y + 1] >> 3));
                            BufferPool.scratch[x][y] = light - shade;
                        }
                    }

                    for (int y = 0; y < 104; ++y) {
                        if (guard == 1) {
                            throw new IllegalStateException();
                        }

                        // The running sums restart for each plane.
                        MapRegionLoader.rotations[y] = 0;
                        MapRegionLoader.heightOffsets[y] = 0;
                        MixerChannel.blendedLightness[y] = 0;
                        MapRegionLoader.tileColors[y] = 0;
                        MapRegionLoader.tileLightness[y] = 0;
                    }

                    // blend underlay colours over a 11x11 window around each tile
                    for (int x = -5; x < 109; ++x) {
                        if (guard == 1) {
                            throw new IllegalStateException();
                        }

                        // For each row y, column x + 5 is added and column x - 5 is removed, so
                        // after step x the row sums cover columns x - 4 to x + 5. Starting x at -5
                        // fills the window before column 1 is used.
                        for (int y = 0; y < 104; ++y) {
                            int addX = 5 + x;
                            if (addX >= 0) {
                                if (guard == 1) {
                                    return;
                                }

                                if (addX < 104) {
                                    if (guard == 1) {
                                        throw new IllegalStateException();
                                    }

                                    int underlayId = LongComparator.cachedBytes[plane][addX][y] & 255;
                                    // Underlay id 0 means no underlay and adds nothing; id n uses
                                    // definition n - 1.
                                    if (underlayId > 0) {
                                        int definitionId = underlayId - 1;
                                        TextEncoder cached = (TextEncoder)TextEncoder.cache.get(definitionId);
                                        TextEncoder underlay;
                                        if (null != cached) {
                                            if (guard == 1) {
                                                return;
                                            }

                                            underlay = cached;
                                        } else {
                                            // On a cache miss the definition is read from archive
                                            // group 1. A missing file still produces a postDecoded
                                            // default instance that is cached, so the archive is
                                            // not asked for that id again.
                                            byte[] data = TextEncoder.archive.getFileBytes(1, definitionId, 1197567523);
                                            underlay = new TextEncoder();
                                            if (null != data) {
                                                if (guard == 1) {
                                                    throw new IllegalStateException();
                                                }

                                                underlay.decode(new PacketBuffer(data), definitionId, (byte) -13);
                                            }

                                            underlay.postDecode(-2135136971);
                                            TextEncoder.cache.put(underlay, definitionId);
                                        }

                                        MapRegionLoader.rotations[y] += 991464079 * underlay.hue;
                                        MapRegionLoader.heightOffsets[y] += underlay.saturation * -2144664903;
                                        MixerChannel.blendedLightness[y] += -1742860437 * underlay.lightness;
                                        MapRegionLoader.tileColors[y] += underlay.hueMultiplier * 1066097577;
                                        // The last sum counts contributing tiles and later divides
                                        // saturation and lightness.
                                        MapRegionLoader.tileLightness[y]++;
                                    }
                                }
                            }

                            // Removal mirrors the add step with the same cache and archive lookup,
                            // so a column leaves the sums with exactly the values it added.
                            int removeX = x - 5;
                            if (removeX >= 0) {
                                if (guard == 1) {
                                    throw new IllegalStateException();
                                }

                                if (removeX < 104) {
                                    if (guard == 1) {
                                        throw new IllegalStateException();
                                    }

                                    int underlayId = LongComparator.cachedBytes[plane][removeX][y] & 255;
                                    if (underlayId > 0) {
                                        if (guard == 1) {
                                            throw new IllegalStateException();
                                        }

                                        int definitionId = underlayId - 1;
                                        TextEncoder cached = (TextEncoder)TextEncoder.cache.get(definitionId);
                                        TextEncoder underlay;
                                        if (null != cached) {
                                            if (guard == 1) {
                                                throw new IllegalStateException();
                                            }

                                            underlay = cached;
                                        } else {
                                            byte[] data = TextEncoder.archive.getFileBytes(1, definitionId, 1958043996);
                                            underlay = new TextEncoder();
                                            if (null != data) {
                                                if (guard == 1) {
                                                    throw new IllegalStateException();
                                                }

                                                underlay.decode(new PacketBuffer(data), definitionId, (byte) -26);
                                            }

                                            underlay.postDecode(-2108000103);
                                            TextEncoder.cache.put(underlay, definitionId);
                                        }

                                        MapRegionLoader.rotations[y] -= 991464079 * underlay.hue;
                                        MapRegionLoader.heightOffsets[y] -= underlay.saturation * -2144664903;
                                        MixerChannel.blendedLightness[y] -= underlay.lightness * -1742860437;
                                        MapRegionLoader.tileColors[y] -= 1066097577 * underlay.hueMultiplier;
                                        MapRegionLoader.tileLightness[y]--;
                                    }
                                }
                            }
                        }

                        // Tiles are built only for columns 1 to 102, once the column window for x
                        // is complete.
                        if (x >= 1) {
                            if (guard == 1) {
                                throw new IllegalStateException();
                            }

                            if (x < 103) {
                                int hueSum = 0;
                                int saturationSum = 0;
                                int lightnessSum = 0;
                                int multiplierSum = 0;
                                int count = 0;

                                // The same sliding sum runs along y over the per-row sums, giving
                                // totals over columns x - 4..x + 5 and rows y - 4..y + 5.
                                for (int y = -5; y < 109; ++y) {
                                    int addY = y + 5;
                                    if (addY >= 0) {
                                        if (guard == 1) {
                                            return;
                                        }

                                        if (addY < 104) {
                                            if (guard == 1) {
                                                return;
                                            }

                                            hueSum += MapRegionLoader.rotations[addY];
                                            saturationSum += MapRegionLoader.heightOffsets[addY];
                                            lightnessSum += MixerChannel.blendedLightness[addY];
                                            multiplierSum += MapRegionLoader.tileColors[addY];
                                            count += MapRegionLoader.tileLightness[addY];
                                        }
                                    }

                                    int removeY = y - 5;
                                    if (removeY >= 0 && removeY < 104) {
                                        if (guard == 1) {
                                            throw new IllegalStateException();
                                        }

                                        hueSum -= MapRegionLoader.rotations[removeY];
                                        saturationSum -= MapRegionLoader.heightOffsets[removeY];
                                        lightnessSum -= MixerChannel.blendedLightness[removeY];
                                        multiplierSum -= MapRegionLoader.tileColors[removeY];
                                        count -= MapRegionLoader.tileLightness[removeY];
                                    }

                                    if (y >= 1 && y < 103) {
                                        if (guard == 1) {
                                            throw new IllegalStateException();
                                        }

                                        // In low-memory mode a tile is skipped when
                                        // tileFlags[plane] has bit 16 set, unless plane 0 has bit
                                        // 2 at that tile.
                                        if (client.lowMemory) {
                                            if (guard == 1) {
                                                return;
                                            }

                                            if (0 == (MapRegionLoader.tileFlags[0][x][y] & 2)) {
                                                if (guard == 1) {
                                                    throw new IllegalStateException();
                                                }

                                                if (0 != (MapRegionLoader.tileFlags[plane][x][y] & 16)) {
                                                    if (guard == 1) {
                                                        throw new IllegalStateException();
                                                    }
                                                    continue;
                                                }
                                            }
                                        }

                                        // Lowers seed to plane when plane is below its current
                                        // value, so seed ends at the lowest plane that got this
                                        // far.
                                        if (plane < -1000642665 * MapRegionLoader.seed) {
                                            MapRegionLoader.seed = plane * 1789757479;
                                        }

                                        int underlayId = LongComparator.cachedBytes[plane][x][y] & 255;
                                        int overlayId = MapRegionLoader.overlayShapes[plane][x][y] & 255;
                                        // Tiles with neither underlay nor overlay are not added to
                                        // the scene.
                                        if (underlayId <= 0) {
                                            if (overlayId <= 0) {
                                                continue;
                                            }

                                            if (guard == 1) {
                                                throw new IllegalStateException();
                                            }
                                        }

                                        int heightSw = MapRegionLoader.tileHeights[plane][x][y];
                                        int heightSe = MapRegionLoader.tileHeights[plane][x + 1][y];
                                        int heightNe = MapRegionLoader.tileHeights[plane][x + 1][1 + y];
                                        int heightNw = MapRegionLoader.tileHeights[plane][x][y + 1];
                                        int lightSw = BufferPool.scratch[x][y];
                                        int lightSe = BufferPool.scratch[1 + x][y];
                                        int lightNe = BufferPool.scratch[1 + x][y + 1];
                                        int lightNw = BufferPool.scratch[x][1 + y];
                                        int underlayHsl = -1;
                                        int underlayMinimapHsl = -1;
                                        if (underlayId > 0) {
                                            if (guard == 1) {
                                                return;
                                            }

                                            // Averages over the window. count is at least 1 here
                                            // because the tile's own underlay lies inside it. Hue
                                            // is scaled by 256 and divided by the multiplier sum,
                                            // not by count.
                                            int hue = hueSum * 256 / multiplierSum;
                                            int saturation = saturationSum / count;
                                            int lightness = lightnessSum / count;
                                            underlayHsl = SceneHelper.tileIndex(hue, saturation, lightness, (byte) -90);
                                            // Minimap hue is shifted by the drifting offset and
                                            // wrapped with & 255, so 250 + 8 = 258 becomes 2;
                                            // minimap lightness is shifted and clamped to 0..255.
                                            int minimapHue = MapRegionLoader.randomOffsetX * 250897227 + hue & 255;
                                            int minimapLightness = lightness + -199486147 * MapRegionLoader.randomOffsetY;
                                            if (minimapLightness < 0) {
                                                if (guard == 1) {
                                                    throw new IllegalStateException();
                                                }

                                                minimapLightness = 0;
                                            } else if (minimapLightness > 255) {
                                                minimapLightness = 255;
                                            }

                                            underlayMinimapHsl = SceneHelper.tileIndex(minimapHue, saturation, minimapLightness, (byte) -41);
                                        }

                                        // Only planes above 0 can set the flat-tile occluder bits.
                                        if (plane > 0) {
                                            if (guard == 1) {
                                                throw new IllegalStateException();
                                            }

                                            boolean occludes = true;
                                            // An absent underlay with a nonzero shape, or an
                                            // overlay whose definition has occludes false, stops
                                            // the tile from occluding.
                                            if (0 == underlayId) {
                                                if (guard == 1) {
                                                    throw new IllegalStateException();
                                                }

                                                if (MapRegionLoader.overlayIds[plane][x][y] != 0) {
                                                    if (guard == 1) {
                                                        return;
                                                    }

                                                    occludes = false;
                                                }
                                            }

                                            if (overlayId > 0) {
                                                if (guard == 1) {
                                                    throw new IllegalStateException();
                                                }

                                                int definitionId = overlayId - 1;
                                                RuntimeConfig cached = (RuntimeConfig)RuntimeConfig.cache.get(definitionId);
                                                RuntimeConfig overlay;
                                                if (null != cached) {
                                                    if (guard == 1) {
                                                        throw new IllegalStateException();
                                                    }

                                                    overlay = cached;
                                                } else {
                                                    byte[] data = RuntimeConfig.archive.getFileBytes(4, definitionId, -1883511141);
                                                    overlay = new RuntimeConfig();
                                                    if (null != data) {
                                                        if (guard == 1) {
                                                            throw new IllegalStateException();
                                                        }

                                                        overlay.decode(new PacketBuffer(data), definitionId, -1824999382);
                                                    }

                                                    overlay.postDecode((byte) -79);
                                                    RuntimeConfig.cache.put(overlay, definitionId);
                                                }

                                                if (!overlay.occludes) {
                                                    occludes = false;
                                                }
                                            }

                                            // All four corner heights are equal, so the tile is
                                            // flat.
                                            if (occludes && heightSw == heightSe) {
                                                if (guard == 1) {
                                                    throw new IllegalStateException();
                                                }

                                                if (heightNe == heightSw && heightSw == heightNw) {
                                                    if (guard == 1) {
                                                        throw new IllegalStateException();
                                                    }

                                                    // 2340 is 4 | 32 | 256 | 2048, the floor mask for
                                                    // levels 0 to 3 (4 shifted left by 3 per level), so
                                                    // the occluder pass of every level sees this tile.
                                                    TileRenderer.sceneTiles[plane][x][y] |= 2340;
                                                }
                                            }
                                        }

                                        int underlayRgb = 0;
                                        if (underlayMinimapHsl != -1) {
                                            if (guard == 1) {
                                                throw new IllegalStateException();
                                            }

                                            // The minimap colour uses lightness 96 through
                                            // adjustLightness and a colorPalette lookup; with no
                                            // underlay it stays 0.
                                            underlayRgb = SineTable.colorPalette[MathUtils.adjustLightness(underlayMinimapHsl, 96, -673362733)];
                                        }

                                        if (overlayId == 0) {
                                            if (guard == 1) {
                                                throw new IllegalStateException();
                                            }

                                            // Plain underlay tile: shape 0, rotation 0, texture
                                            // -1, each corner coloured from underlayHsl with that
                                            // corner's light.
                                            scene.addTile(plane, x, y, 0, 0, -1, heightSw, heightSe, heightNe, heightNw, MathUtils.adjustLightness(underlayHsl, lightSw, 712879747), MathUtils.adjustLightness(underlayHsl, lightSe, -1038486314), MathUtils.adjustLightness(underlayHsl, lightNe, 1049433192), MathUtils.adjustLightness(underlayHsl, lightNw, -1190773288), 0, 0, 0, 0, underlayRgb, 0);
                                        } else {
                                            // The shape is the stored value plus one, so a stored
                                            // 0 becomes shape 1 and shape 0 stays reserved for
                                            // tiles without an overlay.
                                            int shape = 1 + MapRegionLoader.overlayIds[plane][x][y];
                                            byte rotation = MapRegionLoader.overlayPaths[plane][x][y];
                                            int definitionId = overlayId - 1;
                                            RuntimeConfig cached = (RuntimeConfig)RuntimeConfig.cache.get(definitionId);
                                            RuntimeConfig overlay;
                                            if (cached != null) {
                                                if (guard == 1) {
                                                    return;
                                                }

                                                overlay = cached;
                                            } else {
                                                byte[] data = RuntimeConfig.archive.getFileBytes(4, definitionId, 400336704);
                                                overlay = new RuntimeConfig();
                                                if (null != data) {
                                                    overlay.decode(new PacketBuffer(data), definitionId, -1645351555);
                                                }

                                                overlay.postDecode((byte) -89);
                                                RuntimeConfig.cache.put(overlay, definitionId);
                                            }

                                            int texture = overlay.textureId * 475464463;
                                            int overlayHsl;
                                            int overlayMinimapHsl;
                                            // Three overlay colour cases. A texture takes its
                                            // minimap colour from the texture provider and uses no
                                            // HSL. rgbColor 16711935 sets -2 for both colours and
                                            // texture -1. Any other value builds HSL from the
                                            // definition, with the same minimap shifts and
                                            // clamping as underlays.
                                            if (texture >= 0) {
                                                if (guard == 1) {
                                                    throw new IllegalStateException();
                                                }

                                                overlayMinimapHsl = SineTable.activeProvider.getAverageColor(texture, 816361948);
                                                overlayHsl = -1;
                                            } else if (overlay.rgbColor * -1435928669 == 16711935) {
                                                if (guard == 1) {
                                                    throw new IllegalStateException();
                                                }

                                                // magenta marks a hidden overlay
                                                overlayHsl = -2;
                                                texture = -1;
                                                overlayMinimapHsl = -2;
                                            } else {
                                                overlayHsl = SceneHelper.tileIndex(887422891 * overlay.hue, overlay.saturation * 1014276949, 1276530515 * overlay.lightness, (byte) -75);
                                                int minimapHue = MapRegionLoader.randomOffsetX * 250897227 + overlay.hue * 887422891 & 255;
                                                int minimapLightness = MapRegionLoader.randomOffsetY * -199486147 + 1276530515 * overlay.lightness;
                                                if (minimapLightness < 0) {
                                                    if (guard == 1) {
                                                        throw new IllegalStateException();
                                                    }

                                                    minimapLightness = 0;
                                                } else if (minimapLightness > 255) {
                                                    minimapLightness = 255;
                                                }

                                                overlayMinimapHsl = SceneHelper.tileIndex(minimapHue, 1014276949 * overlay.saturation, minimapLightness, (byte) -116);
                                            }

                                            int overlayRgb = 0;
                                            // -2 means no minimap colour, so overlayRgb stays 0.
                                            if (-2 != overlayMinimapHsl) {
                                                if (guard == 1) {
                                                    throw new IllegalStateException();
                                                }

                                                overlayRgb = SineTable.colorPalette[SoundMixer.scaleVolumeStatic(overlayMinimapHsl, 96, (byte) 63)];
                                            }

                                            // When a secondary colour is set, it replaces the
                                            // overlay minimap colour with its own shifted and
                                            // clamped HSL.
                                            if (-1 != 1810492273 * overlay.secondaryColor) {
                                                if (guard == 1) {
                                                    throw new IllegalStateException();
                                                }

                                                int secondaryHue = 250897227 * MapRegionLoader.randomOffsetX + overlay.secondaryHue * -958049839 & 255;
                                                int secondaryLightness = -199486147 * MapRegionLoader.randomOffsetY + 1488560711 * overlay.secondaryLightness;
                                                if (secondaryLightness < 0) {
                                                    if (guard == 1) {
                                                        throw new IllegalStateException();
                                                    }

                                                    secondaryLightness = 0;
                                                } else if (secondaryLightness > 255) {
                                                    if (guard == 1) {
                                                        return;
                                                    }

                                                    secondaryLightness = 255;
                                                }

                                                int secondaryHsl = SceneHelper.tileIndex(secondaryHue, -1822404845 * overlay.secondarySaturation, secondaryLightness, (byte) -83);
                                                overlayRgb = SineTable.colorPalette[SoundMixer.scaleVolumeStatic(secondaryHsl, 96, (byte) 16)];
                                            }

                                            // Underlay corners go through
                                            // MathUtils.adjustLightness and overlay corners
                                            // through SoundMixer.scaleVolumeStatic, each with
                                            // its corner's light.
                                            scene.addTile(plane, x, y, shape, rotation, texture, heightSw, heightSe, heightNe, heightNw, MathUtils.adjustLightness(underlayHsl, lightSw, 2042058199), MathUtils.adjustLightness(underlayHsl, lightSe, -314255121), MathUtils.adjustLightness(underlayHsl, lightNe, 1111487511), MathUtils.adjustLightness(underlayHsl, lightNw, 945852486), SoundMixer.scaleVolumeStatic(overlayHsl, lightSw, (byte) 36), SoundMixer.scaleVolumeStatic(overlayHsl, lightSe, (byte) 72), SoundMixer.scaleVolumeStatic(overlayHsl, lightNe, (byte) 0), SoundMixer.scaleVolumeStatic(overlayHsl, lightNw, (byte) 46), underlayRgb, overlayRgb);
                                        }
                                    }
                                }
                            }
                        }
                    }

                    for (int y = 1; y < 103; ++y) {
                        if (guard == 1) {
                            return;
                        }

                        for (int x = 1; x < 103; ++x) {
                            if (guard == 1) {
                                throw new IllegalStateException();
                            }

                            int level;
                            // Level rules: bit 8 forces level 0; on upper planes, bit 2 on plane 1
                            // lowers the level by one; otherwise the tile's own plane.
                            if (0 != (MapRegionLoader.tileFlags[plane][x][y] & 8)) {
                                if (guard == 1) {
                                    throw new IllegalStateException();
                                }

                                level = 0;
                            } else if (plane > 0) {
                                if (guard == 1) {
                                    return;
                                }

                                if ((MapRegionLoader.tileFlags[1][x][y] & 2) != 0) {
                                    if (guard == 1) {
                                        throw new IllegalStateException();
                                    }

                                    level = plane - 1;
                                } else {
                                    level = plane;
                                }
                            } else {
                                level = plane;
                            }

                            scene.setTileLevel(plane, x, y, level);
                        }
                    }

                    // This plane's grids are dropped once its tiles are built; later planes only
                    // read their own slices.
                    LongComparator.cachedBytes[plane] = (byte[][])null;
                    MapRegionLoader.overlayShapes[plane] = (byte[][])null;
                    MapRegionLoader.overlayIds[plane] = (byte[][])null;
                    MapRegionLoader.overlayPaths[plane] = (byte[][])null;
                    MapRegionLoader.underlayIds[plane] = (byte[][])null;
                }

                // Scene-wide lighting with the same direction as the per-tile light computed
                // above.
                scene.applyLighting(-50, -10, -50);

                for (int x = 0; x < 104; ++x) {
                    if (guard == 1) {
                        throw new IllegalStateException();
                    }

                    for (int y = 0; y < 104; ++y) {
                        if (guard == 1) {
                            throw new IllegalStateException();
                        }

                        // Tiles with bit 2 on plane 1 are marked as bridges once all tiles exist.
                        if ((MapRegionLoader.tileFlags[1][x][y] & 2) == 2) {
                            if (guard == 1) {
                                throw new IllegalStateException();
                            }

                            scene.markBridge(x, y);
                        }
                    }
                }

                // Occluder bits in sceneTiles come in threes per level: x-wall, y-wall and floor.
                // Level 0 uses 1, 2 and 4, and each later level shifts all three left by 3, so
                // level 3 uses 512, 1024 and 2048.
                int xWallMask = 1;
                int yWallMask = 2;
                int floorMask = 4;

                // merge flagged tiles into as large occluder rectangles as possible
                for (int level = 0; level < 4; ++level) {
                    if (guard == 1) {
                        throw new IllegalStateException();
                    }

                    if (level > 0) {
                        if (guard == 1) {
                            throw new IllegalStateException();
                        }

                        xWallMask <<= 3;
                        yWallMask <<= 3;
                        floorMask <<= 3;
                    }

                    // For each level, planes 0 up to that level are scanned. Each run grows first
                    // along its own axis, then across planes.
                    for (int plane = 0; plane <= level; ++plane) {
                        for (int y = 0; y <= 104; ++y) {
                            if (guard == 1) {
                                throw new IllegalStateException();
                            }

                            for (int x = 0; x <= 104; ++x) {
                                if (guard == 1) {
                                    throw new IllegalStateException();
                                }

                                // An x-wall run extends along y while the same bit is set, then
                                // grows down and up through planes while the whole y span is
                                // flagged on the next plane.
                                if (0 != (TileRenderer.sceneTiles[plane][x][y] & xWallMask)) {
                                    if (guard == 1) {
                                        throw new IllegalStateException();
                                    }

                                    int minY = y;
                                    int maxY = y;
                                    int minPlane = plane;
                                    int maxPlane = plane;

                                    while (minY > 0) {
                                        if (guard == 1) {
                                            throw new IllegalStateException();
                                        }

                                        if ((TileRenderer.sceneTiles[plane][x][minY - 1] & xWallMask) == 0) {
                                            break;
                                        }

                                        --minY;
                                    }

                                    while (maxY < 104) {
                                        if (guard == 1) {
                                            throw new IllegalStateException();
                                        }

                                        if ((TileRenderer.sceneTiles[plane][x][maxY + 1] & xWallMask) == 0) {
                                            break;
                                        }

                                        if (guard == 1) {
                                            return;
                                        }

                                        ++maxY;
                                    }

                                    lowerPlanes:
                                    while (minPlane > 0) {
                                        for (int tile = minY; tile <= maxY; ++tile) {
                                            if (guard == 1) {
                                                throw new IllegalStateException();
                                            }

                                            if ((TileRenderer.sceneTiles[minPlane - 1][x][tile] & xWallMask) == 0) {
                                                if (guard == 1) {
                                                    throw new IllegalStateException();
                                                }
                                                break lowerPlanes;
                                            }
                                        }

                                        --minPlane;
                                    }

                                    upperPlanes:
                                    while (maxPlane < level) {
                                        if (guard == 1) {
                                            throw new IllegalStateException();
                                        }

                                        for (int tile = minY; tile <= maxY; ++tile) {
                                            if (guard == 1) {
                                                return;
                                            }

                                            if ((TileRenderer.sceneTiles[maxPlane + 1][x][tile] & xWallMask) == 0) {
                                                if (guard == 1) {
                                                    throw new IllegalStateException();
                                                }
                                                break upperPlanes;
                                            }
                                        }

                                        ++maxPlane;
                                    }

                                    // Emitted only if planes × tiles is at least 8. Example: y 10
                                    // to 13 on planes 0 and 1 gives 2 × 4 = 8 and is emitted; a
                                    // single-plane run of 7 is not.
                                    if ((1 + maxPlane - minPlane) * (1 + (maxY - minY)) >= 8) {
                                        if (guard == 1) {
                                            throw new IllegalStateException();
                                        }

                                        // Coordinates are tile × 128. The wall spans from the top
                                        // plane's height at minY minus 240 down to the bottom
                                        // plane's height.
                                        Rasterizer2.addOccluder(level, 1, x * 128, x * 128, minY * 128, 128 * maxY + 128, MapRegionLoader.tileHeights[maxPlane][x][minY] - 240, MapRegionLoader.tileHeights[minPlane][x][minY]);

                                        for (int occludedPlane = minPlane; occludedPlane <= maxPlane; ++occludedPlane) {
                                            if (guard == 1) {
                                                throw new IllegalStateException();
                                            }

                                            for (int tile = minY; tile <= maxY; ++tile) {
                                                if (guard == 1) {
                                                    throw new IllegalStateException();
                                                }

                                                // Clearing the bits over the emitted block stops
                                                // later scan positions from emitting overlapping
                                                // occluders; runs too small to emit keep their bits.
                                                TileRenderer.sceneTiles[occludedPlane][x][tile] &= ~xWallMask;
                                            }
                                        }
                                    }
                                }

                                // A y-wall run works the same way along x, checking the next plane
                                // across the whole x span.
                                if (0 != (TileRenderer.sceneTiles[plane][x][y] & yWallMask)) {
                                    int minX = x;
                                    int maxX = x;
                                    int minPlane = plane;
                                    int maxPlane = plane;

                                    while (minX > 0) {
                                        if (guard == 1) {
                                            return;
                                        }

                                        if (0 == (TileRenderer.sceneTiles[plane][minX - 1][y] & yWallMask)) {
                                            break;
                                        }

                                        if (guard == 1) {
                                            throw new IllegalStateException();
                                        }

                                        --minX;
                                    }

                                    while (maxX < 104) {
                                        if (guard == 1) {
                                            throw new IllegalStateException();
                                        }

                                        if ((TileRenderer.sceneTiles[plane][maxX + 1][y] & yWallMask) == 0) {
                                            break;
                                        }

                                        ++maxX;
                                    }

                                    lowerPlanes:
                                    while (minPlane > 0) {
                                        for (int tile = minX; tile <= maxX; ++tile) {
                                            if (guard == 1) {
                                                throw new IllegalStateException();
                                            }

                                            if ((TileRenderer.sceneTiles[minPlane - 1][tile][y] & yWallMask) == 0) {
                                                if (guard == 1) {
                                                    return;
                                                }
                                                break lowerPlanes;
                                            }
                                        }

                                        --minPlane;
                                    }

                                    upperPlanes:
                                    while (maxPlane < level) {
                                        if (guard == 1) {
                                            throw new IllegalStateException();
                                        }

                                        for (int tile = minX; tile <= maxX; ++tile) {
                                            if ((TileRenderer.sceneTiles[maxPlane + 1][tile][y] & yWallMask) == 0) {
                                                if (guard == 1) {
                                                    return;
                                                }
                                                break upperPlanes;
                                            }
                                        }

                                        ++maxPlane;
                                    }

                                    // Same 8-cell threshold: tiles along x times planes covered.
                                    if ((maxX - minX + 1) * (maxPlane + 1 - minPlane) >= 8) {
                                        if (guard == 1) {
                                            throw new IllegalStateException();
                                        }

                                        Rasterizer2.addOccluder(level, 2, minX * 128, 128 + 128 * maxX, 128 * y, 128 * y, MapRegionLoader.tileHeights[maxPlane][minX][y] - 240, MapRegionLoader.tileHeights[minPlane][minX][y]);

                                        for (int occludedPlane = minPlane; occludedPlane <= maxPlane; ++occludedPlane) {
                                            if (guard == 1) {
                                                throw new IllegalStateException();
                                            }

                                            for (int tile = minX; tile <= maxX; ++tile) {
                                                if (guard == 1) {
                                                    throw new IllegalStateException();
                                                }

                                                TileRenderer.sceneTiles[occludedPlane][tile][y] &= ~yWallMask;
                                            }
                                        }
                                    }
                                }

                                // A floor run stays on one plane: it grows along y, then along x
                                // while the whole y span is flagged, and is emitted at 4 tiles or
                                // more, such as 2 × 2.
                                if ((TileRenderer.sceneTiles[plane][x][y] & floorMask) != 0) {
                                    if (guard == 1) {
                                        throw new IllegalStateException();
                                    }

                                    int minX = x;
                                    int maxX = x;
                                    int minY = y;
                                    int maxY = y;

                                    for (; minY > 0 && (TileRenderer.sceneTiles[plane][x][minY - 1] & floorMask) != 0; --minY) {
                                        if (guard == 1) {
                                            throw new IllegalStateException();
                                        }
                                    }

                                    while (maxY < 104) {
                                        if (guard == 1) {
                                            throw new IllegalStateException();
                                        }

                                        if (0 == (TileRenderer.sceneTiles[plane][x][maxY + 1] & floorMask)) {
                                            break;
                                        }

                                        ++maxY;
                                    }

                                    lowerRows:
                                    while (minX > 0) {
                                        if (guard == 1) {
                                            throw new IllegalStateException();
                                        }

                                        for (int tile = minY; tile <= maxY; ++tile) {
                                            if ((TileRenderer.sceneTiles[plane][minX - 1][tile] & floorMask) == 0) {
                                                if (guard == 1) {
                                                    throw new IllegalStateException();
                                                }
                                                break lowerRows;
                                            }
                                        }

                                        --minX;
                                    }

                                    upperRows:
                                    while (maxX < 104) {
                                        if (guard == 1) {
                                            throw new IllegalStateException();
                                        }

                                        for (int tile = minY; tile <= maxY; ++tile) {
                                            if (guard == 1) {
                                                throw new IllegalStateException();
                                            }

                                            if ((TileRenderer.sceneTiles[plane][maxX + 1][tile] & floorMask) == 0) {
                                                if (guard == 1) {
                                                    throw new IllegalStateException();
                                                }
                                                break upperRows;
                                            }
                                        }

                                        ++maxX;
                                    }

                                    if ((1 + (maxX - minX)) * (maxY - minY + 1) >= 4) {
                                        if (guard == 1) {
                                            throw new IllegalStateException();
                                        }

                                        int height = MapRegionLoader.tileHeights[plane][minX][minY];
                                        // The floor occluder is flat, using the height at its
                                        // minX, minY corner for both heights.
                                        Rasterizer2.addOccluder(level, 4, 128 * minX, 128 + 128 * maxX, 128 * minY, 128 * maxY + 128, height, height);

                                        for (int tileX = minX; tileX <= maxX; ++tileX) {
                                            if (guard == 1) {
                                                throw new IllegalStateException();
                                            }

                                            for (int tileY = minY; tileY <= maxY; ++tileY) {
                                                TileRenderer.sceneTiles[plane][tileX][tileY] &= ~floorMask;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }

                SettingsStore.flushOutput(true, (byte) -87);
                int lowestPlane = -1000642665 * MapRegionLoader.seed;
                if (lowestPlane > MapRegionLoader.plane * 1014567787) {
                    if (guard == 1) {
                        throw new IllegalStateException();
                    }

                    lowestPlane = 1014567787 * MapRegionLoader.plane;
                }

                if (lowestPlane < 1014567787 * MapRegionLoader.plane - 1) {
                    if (guard == 1) {
                        return;
                    }

                    int clampedPlane = MapRegionLoader.plane * 1014567787 - 1;
                }

                // In low-memory mode the scene starts at the lowest plane recorded in seed;
                // otherwise at plane 0.
                if (client.lowMemory) {
                    SceneHelper2.tileCache.setMinPlane(-1000642665 * MapRegionLoader.seed);
                } else {
                    SceneHelper2.tileCache.setMinPlane(0);
                }

                // Ground items are refreshed for every tile of the new scene.
                for (int x = 0; x < 104; ++x) {
                    for (int y = 0; y < 104; ++y) {
                        if (guard == 1) {
                            throw new IllegalStateException();
                        }

                        SceneUpdater.refreshGroundItems(x, y, (byte) 59);
                    }
                }

                SettingsBlock.flushEvents(-1334880413);
                MapSection.flush((byte) 0);
                LocationDefinition.modelCache.clear();
                // When ClientCommands.frame is set, outBuffer gets psize1(228) followed by a fixed
                // int.
                if (ClientCommands.frame != null) {
                    if (guard == 1) {
                        throw new IllegalStateException();
                    }

                    client.outBuffer.psize1(228, (byte) -88);
                    client.outBuffer.writeInt(1057001181, 235137876);
                }

                if (!client.instancedRegion) {
                    if (guard == 1) {
                        throw new IllegalStateException();
                    }

                    // Integer division truncates toward zero. Example: an x value of 400 gives
                    // (400 - 6) / 8 = 49 and (400 + 6) / 8 = 50. The loop then runs 48 to 51 and
                    // invalidates only cells with 48 or 51 in either coordinate.
                    int minRegionX = (EntityRenderer.focusX * -656193785 - 6) / 8;
                    int maxRegionX = (EntityRenderer.focusX * -656193785 + 6) / 8;
                    int minRegionY = (ObjectTypeTable.frameCounter * 214386219 - 6) / 8;
                    int maxRegionY = (214386219 * ObjectTypeTable.frameCounter + 6) / 8;

                    // release the ring of regions just outside the loaded area
                    for (int regionX = minRegionX - 1; regionX <= maxRegionX + 1; ++regionX) {
                        for (int regionY = minRegionY - 1; regionY <= 1 + maxRegionY; ++regionY) {
                            if (guard == 1) {
                                throw new IllegalStateException();
                            }

                            if (regionX >= minRegionX) {
                                if (guard == 1) {
                                    return;
                                }

                                if (regionX <= maxRegionX) {
                                    if (guard == 1) {
                                        throw new IllegalStateException();
                                    }

                                    if (regionY >= minRegionY) {
                                        if (guard == 1) {
                                            return;
                                        }

                                        if (regionY <= maxRegionY) {
                                            if (guard == 1) {
                                                throw new IllegalStateException();
                                            }
                                            continue;
                                        }
                                    }
                                }
                            }

                            // Group names are an m or l prefix followed by the cell coordinates
                            // joined with an underscore.
                            RenderMode.effectCache.invalidateGroup("m" + regionX + "_" + regionY, 488495537);
                            RenderMode.effectCache.invalidateGroup("l" + regionX + "_" + regionY, 613831835);
                        }
                    }
                }

                // State 30 is set only here, after the scene is complete; every earlier return
                // from loading skips it.
                ScreenFader.setGameState(30, (byte) -9);
                client.minimapPlane = -1;
                SettingsBlock.flushEvents(1847831266);
                // All working grids are released; code that reads them afterwards sees null until
                // the next full build allocates them again.
                LongComparator.cachedBytes = (byte[][][])null;
                MapRegionLoader.overlayShapes = (byte[][][])null;
                MapRegionLoader.overlayIds = (byte[][][])null;
                MapRegionLoader.overlayPaths = (byte[][][])null;
                TileRenderer.sceneTiles = (int[][][])null;
                MapRegionLoader.underlayIds = (byte[][][])null;
                BufferPool.scratch = (int[][])null;
                MapRegionLoader.rotations = null;
                MapRegionLoader.heightOffsets = null;
                MixerChannel.blendedLightness = null;
                MapRegionLoader.tileColors = null;
                MapRegionLoader.tileLightness = null;
                // outBuffer gets psize1(251) once the scene is built.
                client.outBuffer.psize1(251, (byte) -34);
                TileRenderer.frameBuffer.reset(-481758193);

                // Both 32-entry time arrays are zeroed.
                for (index = 0; index < 32; ++index) {
                    if (guard == 1) {
                        throw new IllegalStateException();
                    }

                    client.cachedTimes[index] = 0L;
                }

                for (index = 0; index < 32; ++index) {
                    client.cachedDurations[index] = 0L;
                }

                LoadState.pendingCount = 0;
            }
        }
    }
}
