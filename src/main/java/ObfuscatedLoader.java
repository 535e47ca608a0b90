/**
 * Steps the client through its startup sequence one stage per call of advanceLoadState, and also
 * reads a small opcode stream into an instance counter and rotates coordinates. advanceLoadState
 * multiplies client.loadStage by 441386653, runs the branch whose product matches, and writes a
 * status message and progress code into LoadState. When a stage's work is done it stores a new
 * encoded value in loadStage. Stages that wait on downloads leave loadStage as it is, so the next
 * call tries them again. Later stages read static fields that earlier stages assign, so the stages
 * rely on running in order. pumpMessages passes opcodes to readMessage until a zero opcode ends
 * the stream.
 */
public class ObfuscatedLoader extends BaseNode3 {
    static String[] cachedStrings;

    static LruCache cache;
    public int remaining;

    static ArchiveIndex progressScreen;

    static {
        cache = new LruCache(64);
    }

    ObfuscatedLoader() {
        // The counter starts at zero, and in this class only opcode 2 in readMessage changes it.
        this.remaining = 0;
    }

    /**
     * Reads one unsigned-byte opcode at a time and hands each non-zero one to readMessage. A zero
     * opcode ends the loop and returns, but only if guard is above 1; with a guard of 1 or less it
     * throws IllegalStateException at the terminator instead.
     */
    void pumpMessages(PacketBuffer buffer, byte guard) {
        while(true) {
            int opcode = buffer.readUnsignedByte(1692602957);
            if (opcode == 0) {
                if (guard <= 1) {
                    throw new IllegalStateException();
                }

                return;
            }

            // readMessage always gets 81 here, whatever guard this method received, so its
            // positive-guard check always passes on this path.
            this.readMessage(buffer, opcode, (byte)81);
        }
    }

    /**
     * Only opcode 2 carries data: it reads an unsigned short and stores it multiplied by
     * 104582879, not as the raw value. Any other opcode reads nothing more, so for those only the
     * opcode byte is consumed. A guard of zero or below makes opcode 2 return without reading,
     * which would leave the short's two bytes to be read as the next opcodes.
     */
    void readMessage(PacketBuffer buffer, int opcode, byte guard) {
        if (2 == opcode) {
            if (guard <= 0) {
                return;
            }

            this.remaining = buffer.readUnsignedShort(-77384109) * 104582879;
        }

    }

    // Runs one step of the startup loading; the stage number is stored multiplied by a key.
    static void advanceLoadState(byte guard) {
        // count is shared by several stages: stage 40 uses it as a weighted percentage, stages 50
        // and 80 as a tally of resources already present, and stage 60 as a sprite count. In every
        // branch, a guard of 1 or less makes the stage throw IllegalStateException or return
        // before its work, so a call that is meant to do work needs a guard above 1.
        int count;
        // Stage 0 builds the four-plane tile store from MapRegionLoader.tileHeights, one 104 by
        // 104 collision map per plane, and a 512 by 512 minimap sprite, then moves on in a single
        // call.
        if (client.loadStage * 441386653 == 0) {
            if (guard <= 1) {
                throw new IllegalStateException();
            }

            SceneHelper2.tileCache = new Rasterizer2(4, 104, 104, MapRegionLoader.tileHeights);
            for (int plane = 0; plane < 4; ++plane) {
                if (guard <= 1) {
                    throw new IllegalStateException();
                }

                client.collisionMaps[plane] = new MinimapMarkers(104, 104);
            }

            ComponentBase.minimapImage = new Sprite2(512, 512);
            LoadState.message = Strings.loadingMap;
            LoadState.progressCode = 792709615;
            client.loadStage = 869906980;
        } else if (441386653 * client.loadStage == 20) {
            if (guard <= 1) {
                throw new IllegalStateException();
            }

            // Nine values are derived from the sine table and passed to Rasterizer2.setViewport
            // with fixed size arguments.
            int[] angles = new int[9];

            for (int index = 0; index < 9; ++index) {
                if (guard <= 1) {
                    throw new IllegalStateException();
                }

                // For index 0 to 8 the table position runs from 143 to 399 in steps of 32, and the
                // multiplier 3*position+600 runs from 1029 to 1797. The product is shifted right
                // by 16 to scale it back down, so index 0 gives sinTable[143] * 1029 >> 16.
                int sineIndex = index * 32 + 128 + 15;
                angles[index] = SineTable.sinTable[sineIndex] * (sineIndex * 3 + 600) >> 16;
            }

            Rasterizer2.setViewport(angles, 500, 800, 512, 334);
            LoadState.message = Strings.loadingSprites;
            LoadState.progressCode = 1585419230;
            client.loadStage = -842623178;
        } else if (client.loadStage * 441386653 == 30) {
            if (guard <= 1) {
                return;
            }

            // Creates sixteen archive handles, indices 0 to 15, in separate static fields. Stage
            // 40 calls getProgress on every one of them, so this stage has to run first or those
            // calls would hit null fields.
            SceneObject.renderStore = TileRenderer.createFrame(0, false, true, true, (byte)-14);
            Palette.mapArchive = TileRenderer.createFrame(1, false, true, true, (byte)-27);
            LocDefinition.transformCache = TileRenderer.createFrame(2, true, false, true, (byte)-7);
            client.configArchive = TileRenderer.createFrame(3, false, true, true, (byte)-112);
            SpriteCache.spriteCache = TileRenderer.createFrame(4, false, true, true, (byte)-28);
            RenderMode.effectCache = TileRenderer.createFrame(5, true, true, true, (byte)-83);
            TextureArchiveHolder.textureArchive = TileRenderer.createFrame(6, true, true, false, (byte)-6);
            Assets.archive = TileRenderer.createFrame(7, false, true, true, (byte)-101);
            Indexes.mainIndex = TileRenderer.createFrame(8, false, true, true, (byte)-70);
            ExperienceTable.soundArchive = TileRenderer.createFrame(9, false, true, true, (byte)-37);
            ClickArea.sharedBuffer = TileRenderer.createFrame(10, false, true, true, (byte)-23);
            SpriteArchiveHolder.spriteArchive = TileRenderer.createFrame(11, false, true, true, (byte)-90);
            ChatRoute.interfaceArchive = TileRenderer.createFrame(12, false, true, true, (byte)-56);
            MathUtils.mediaArchive = TileRenderer.createFrame(13, true, false, true, (byte)-36);
            SceneCache.sceneCache = TileRenderer.createFrame(14, false, true, false, (byte)-77);
            EntityDefinition.lockStore = TileRenderer.createFrame(15, false, true, true, (byte)-83);
            LoadState.message = Strings.loadingCache;
            LoadState.progressCode = -1124128836;
            client.loadStage = 1739813960;
        } else if (40 == client.loadStage * 441386653) {
            if (guard <= 1) {
                return;
            }

            // A weighted sum of each archive's getProgress. The weights are 4, 4, 2, 2, 6, 4, 2,
            // then 60 for Assets.archive, then eight 2s, and they add up to 100. Each term is
            // divided by 100 on its own and rounds down. For example, a progress of 50 adds 1 on a
            // weight-2 archive and 30 on the weight-60 one.
            count = 0 + SceneObject.renderStore.getProgress(-1402414305) * 4 / 100 + Palette.mapArchive.getProgress(-341835591) * 4 / 100 + LocDefinition.transformCache.getProgress(-706187717) * 2 / 100 + client.configArchive.getProgress(-2021402820) * 2 / 100 + SpriteCache.spriteCache.getProgress(-79599586) * 6 / 100 + RenderMode.effectCache.getProgress(-202681851) * 4 / 100 + TextureArchiveHolder.textureArchive.getProgress(-1922600282) * 2 / 100 + Assets.archive.getProgress(284591260) * 60 / 100 + Indexes.mainIndex.getProgress(-1553657510) * 2 / 100 + ExperienceTable.soundArchive.getProgress(-1409439346) * 2 / 100 + ClickArea.sharedBuffer.getProgress(-1505618723) * 2 / 100 + SpriteArchiveHolder.spriteArchive.getProgress(-2048218202) * 2 / 100 + ChatRoute.interfaceArchive.getProgress(-23399665) * 2 / 100 + MathUtils.mediaArchive.getProgress(-2025749879) * 2 / 100 + SceneCache.sceneCache.getProgress(-1319962456) * 2 / 100 + EntityDefinition.lockStore.getProgress(-215111651) * 2 / 100;
            // Only an exact 100 advances the stage. At 0 the previous message is kept and only the
            // progress code is updated.
            if (count != 100) {
                if (guard <= 1) {
                    throw new IllegalStateException();
                }

                if (count != 0) {
                    if (guard <= 1) {
                        throw new IllegalStateException();
                    }

                    LoadState.message = Strings.loadingPercent + count + "%";
                }

                LoadState.progressCode = 461290394;
            } else {
                LoadState.message = Strings.ready;
                LoadState.progressCode = 461290394;
                client.loadStage = -1263934767;
            }
        } else if (45 == 441386653 * client.loadStage) {
            boolean highMemory;
            // highMemory is just the negation of client.lowMemory, passed to the audio setup
            // together with 22050.
            if (!client.lowMemory) {
                if (guard <= 1) {
                    throw new IllegalStateException();
                }

                highMemory = true;
            } else {
                highMemory = false;
            }

            TextEncoder.configureAudio(22050, highMemory, 2, (byte)16);
            // One MidiSynth instance becomes the first audio output's source and is also stored on
            // ClanMember beside three archives, so both places use the same object.
            MidiSynth synth = new MidiSynth();
            synth.programChange(9, 128, 811813802);
            ClickHandler.audioOutput = SceneHelper2.createRasterizer(RenderTarget.shared, RenderState.canvas, 0, 22050, -925282987);
            ClickHandler.audioOutput.setOutput(synth, 1538458519);
            ByteArray lockArchive = EntityDefinition.lockStore;
            ByteArray sceneArchive = SceneCache.sceneCache;
            ByteArray spriteArchive = SpriteCache.spriteCache;
            ClanMember.mediaArchive = lockArchive;
            ClanMember.sceneArchive = sceneArchive;
            ClanMember.textureArchive = spriteArchive;
            ClanMember.synth = synth;
            // A second output, opened with 1 and 2048 instead of 0 and 22050, feeds a separate
            // SoundMixer2 that is kept in ClickArea.sharedSprite.
            Palette.stereoOutput = SceneHelper2.createRasterizer(RenderTarget.shared, RenderState.canvas, 1, 2048, -925282987);
            ClickArea.sharedSprite = new SoundMixer2();
            Palette.stereoOutput.setOutput(ClickArea.sharedSprite, 1538458519);
            // The resampler is built from 22050 and SoundMixer.sampleRate multiplied by 950779287.
            Pacer.clock = new Resampler(22050, 950779287 * SoundMixer.sampleRate);
            LoadState.message = Strings.soundLoading;
            LoadState.progressCode = 1254000009;
            client.loadStage = 27283802;
        } else if (client.loadStage * 441386653 == 50) {
            if (guard <= 1) {
                throw new IllegalStateException();
            }

            // count tallies only the fonts that were already present when this call began, not the
            // ones loaded now. A first call that fills all three fields still reports 0%, and the
            // stage completes on a later call once all three are non-null at entry. With 1 or 2
            // present the message shows 100*count/3, that is 33% or 66%.
            count = 0;
            if (Assets.titleArchive == null) {
                if (guard <= 1) {
                    return;
                }

                Assets.titleArchive = EntityRenderer2.loadIndexedArchive(Indexes.mainIndex, MathUtils.mediaArchive, "p11_full", "", -1185875138);
            } else {
                ++count;
            }

            if (null == SceneHelper2.shared) {
                if (guard <= 1) {
                    throw new IllegalStateException();
                }

                SceneHelper2.shared = EntityRenderer2.loadIndexedArchive(Indexes.mainIndex, MathUtils.mediaArchive, "p12_full", "", 1181422166);
            } else {
                ++count;
            }

            if (TextRenderer.font == null) {
                TextRenderer.font = EntityRenderer2.loadIndexedArchive(Indexes.mainIndex, MathUtils.mediaArchive, "b12_full", "", 1524802022);
            } else {
                ++count;
            }

            if (count < 3) {
                if (guard <= 1) {
                    return;
                }

                LoadState.message = Strings.loadingArchives + 100 * count / 3 + "%";
                LoadState.progressCode = 2046709624;
            } else {
                // Only when all three fonts were present does the stage create the shared
                // SystemInfo and advance.
                IndexEntry.sharedCache = new SystemInfo(true);
                LoadState.message = Strings.finished;
                LoadState.progressCode = 2046709624;
                client.loadStage = -1685246356;
            }
        } else if (60 == client.loadStage * 441386653) {
            if (guard <= 1) {
                throw new IllegalStateException();
            }

            // The percentage division runs only when count is below total, so a total of 0 with a
            // count of 0 goes straight to completion without dividing. Example: 30 of 120 sprites
            // shows 30*100/120 = 25%.
            count = TitleSpriteLoader.countTitleSprites(ClickArea.sharedBuffer, Indexes.mainIndex, 912335303);
            int total = Launcher.getSpriteTotal(1569956936);
            if (count < total) {
                if (guard <= 1) {
                    throw new IllegalStateException();
                }

                LoadState.message = Strings.loadingAssets + count * 100 / total + "%";
                LoadState.progressCode = -662838442;
            } else {
                LoadState.message = Strings.loadingComplete;
                LoadState.progressCode = -662838442;
                // Finishing this stage also sets the game state to 5 before the later stages run.
                ScreenFader.setGameState(5, (byte)88);
                client.loadStage = 897190782;
            }
        } else if (70 == client.loadStage * 441386653) {
            if (guard <= 1) {
                throw new IllegalStateException();
            }

            // Stays in this stage, showing transformCache's load percent, until loadAll returns
            // true. The setup below reads from that archive, so it waits for that point.
            if (!LocDefinition.transformCache.loadAll(-2133371169)) {
                if (guard <= 1) {
                    return;
                }

                LoadState.message = Strings.loadingMedia + LocDefinition.transformCache.getLoadPercent(760138437) + "%";
                LoadState.progressCode = 922580788;
            } else {
                // From here the same transformCache archive is given to many holders and
                // initialisers, and Assets.archive goes with it wherever a second archive is
                // taken.
                PacketBuffer.setSource(LocDefinition.transformCache, -23579203);
                TextEncoder.archive = LocDefinition.transformCache;
                ByteArray modelIndex = LocDefinition.transformCache;
                ByteArray modelData = Assets.archive;
                EntityDefinition.modelArchive = modelIndex;
                EntityDefinition.modelStore = modelData;
                // pendingCount is modelArchive.getFileCount(3) multiplied by -1901790179 before it
                // is stored.
                EntityDefinition.pendingCount = -1901790179 * EntityDefinition.modelArchive.getFileCount(3, (byte)-16);
                ObjectTypeTable.setArchives(LocDefinition.transformCache, Assets.archive, client.lowMemory, 1436362094);
                ByteArray locIndex = LocDefinition.transformCache;
                ByteArray locData = Assets.archive;
                LocDefinition.archive = locIndex;
                LocDefinition.modelArchive = locData;
                // This call reads Assets.titleArchive, so it relies on stage 50 having set that
                // field.
                EntityDefinition.initialise(LocDefinition.transformCache, Assets.archive, client.hintsEnabled, Assets.titleArchive, -800800141);
                Palette.initialise(LocDefinition.transformCache, SceneObject.renderStore, Palette.mapArchive, -2032078919);
                SceneInit.setup(LocDefinition.transformCache, Assets.archive, (byte)-56);
                IndexEntryComparator.sorter = LocDefinition.transformCache;
                ClientUtils.setCacheStore(LocDefinition.transformCache, -136844098);
                ClientState.init(client.configArchive, Assets.archive, Indexes.mainIndex, MathUtils.mediaArchive, -30679756);
                FriendNameRemover.setArchive(LocDefinition.transformCache, -2067812350);
                RuntimeConfig.archive = LocDefinition.transformCache;
                TemplateDefinition.archive = LocDefinition.transformCache;
                FloorDefinition.archive = LocDefinition.transformCache;
                Collision.screenLayer = new SettingsStore();
                LoadState.message = Strings.initialising;
                LoadState.progressCode = 922580788;
                client.loadStage = -815339376;
            }
        } else if (441386653 * client.loadStage == 80) {
            if (guard <= 1) {
                throw new IllegalStateException();
            }

            // As in stage 50, count tallies only the thirteen fields that were already non-null
            // when the call began. The percentage 100*count/13 therefore lags one call behind the
            // loads; for example, 6 present gives 46%.
            count = 0;
            int shiftFirst;
            if (CompassHolder.pageCache == null) {
                if (guard <= 1) {
                    throw new IllegalStateException();
                }

                // compass and mapedge come from getModelByName; mapscene, scrollbar and mod_icons
                // come from loadModels; the remaining eight come from loadSprites.
                CompassHolder.pageCache = ClientCommands.getModelByName(Indexes.mainIndex, "compass", "", 1286989463);
            } else {
                ++count;
            }

            if (Overlay.mapEdge == null) {
                if (guard <= 1) {
                    throw new IllegalStateException();
                }

                Overlay.mapEdge = ClientCommands.getModelByName(Indexes.mainIndex, "mapedge", "", 1414493578);
            } else {
                ++count;
            }

            if (null == SceneLoader.locs) {
                if (guard <= 1) {
                    return;
                }

                SceneLoader.locs = Projectile.loadModels(Indexes.mainIndex, "mapscene", "", -1940098357);
            } else {
                ++count;
            }

            if (RenderMode.spriteSlots == null) {
                RenderMode.spriteSlots = Resampler.loadSprites(Indexes.mainIndex, "mapfunction", "", 1717001868);
            } else {
                ++count;
            }

            if (AnimLoader.hitMarks == null) {
                if (guard <= 1) {
                    throw new IllegalStateException();
                }

                AnimLoader.hitMarks = Resampler.loadSprites(Indexes.mainIndex, "hitmarks", "", 1468256048);
            } else {
                ++count;
            }

            if (null == ClientCommands.sprites) {
                if (guard <= 1) {
                    return;
                }

                ClientCommands.sprites = Resampler.loadSprites(Indexes.mainIndex, "headicons_pk", "", 871146304);
            } else {
                ++count;
            }

            if (HeadIcons.headIconsPrayer == null) {
                if (guard <= 1) {
                    throw new IllegalStateException();
                }

                HeadIcons.headIconsPrayer = Resampler.loadSprites(Indexes.mainIndex, "headicons_prayer", "", 1886457402);
            } else {
                ++count;
            }

            if (null == client.headIconsHint) {
                if (guard <= 1) {
                    throw new IllegalStateException();
                }

                client.headIconsHint = Resampler.loadSprites(Indexes.mainIndex, "headicons_hint", "", 1569569746);
            } else {
                ++count;
            }

            if (SceneCache.models == null) {
                SceneCache.models = Resampler.loadSprites(Indexes.mainIndex, "mapmarker", "", 1276460963);
            } else {
                ++count;
            }

            if (null == GameClock.cross) {
                if (guard <= 1) {
                    throw new IllegalStateException();
                }

                GameClock.cross = Resampler.loadSprites(Indexes.mainIndex, "cross", "", 827785906);
            } else {
                ++count;
            }

            if (null == CryptoUtils.cachedSpans) {
                if (guard <= 1) {
                    throw new IllegalStateException();
                }

                CryptoUtils.cachedSpans = Resampler.loadSprites(Indexes.mainIndex, "mapdots", "", 1613580036);
            } else {
                ++count;
            }

            if (null == AnimLoader.scrollbar) {
                if (guard <= 1) {
                    throw new IllegalStateException();
                }

                AnimLoader.scrollbar = Projectile.loadModels(Indexes.mainIndex, "scrollbar", "", -421686041);
            } else {
                ++count;
            }

            if (GameClock.modIcons == null) {
                if (guard <= 1) {
                    return;
                }

                GameClock.modIcons = Projectile.loadModels(Indexes.mainIndex, "mod_icons", "", -405580825);
            } else {
                ++count;
            }

            if (count < 13) {
                LoadState.message = Strings.loadingMapPercent + 100 * count / 13 + "%";
                LoadState.progressCode = -1786967278;
            } else {
                // With all thirteen present, modIcons becomes Sprite3.source and mapEdge is reset
                // before the shifts are applied.
                Sprite3.source = GameClock.modIcons;
                Overlay.mapEdge.reset();
                // random per-component shifts plus one shift shared by all three
                shiftFirst = (int)(Math.random() * 21.0D) - 10;
                int shiftSecond = (int)(Math.random() * 21.0D) - 10;
                int shiftThird = (int)(Math.random() * 21.0D) - 10;
                // The (int) cast truncates a Math.random product in [0,21) or [0,41). This puts
                // each per-component value in -10..10 and sharedShift in -20..20, so each applied
                // total lies in -30..30; for example, shiftFirst -10 with sharedShift -20 gives
                // -30.
                int sharedShift = (int)(Math.random() * 41.0D) - 20;

                // Every mapfunction sprite and the first mapscene sprite receive the same three
                // totals, so they all move by the same amounts.
                for (int index = 0; index < RenderMode.spriteSlots.length; ++index) {
                    if (guard <= 1) {
                        throw new IllegalStateException();
                    }

                    RenderMode.spriteSlots[index].shift(sharedShift + shiftFirst, shiftSecond + sharedShift, shiftThird + sharedShift);
                }

                SceneLoader.locs[0].shift(shiftFirst + sharedShift, sharedShift + shiftSecond, shiftThird + sharedShift);
                LoadState.message = Strings.mapLoadingDone;
                LoadState.progressCode = -1786967278;
                client.loadStage = 1767097762;
            }
        } else if (90 == client.loadStage * 441386653) {
            if (guard <= 1) {
                throw new IllegalStateException();
            }

            // Stays in this stage, showing the sound archive's load percent, until loadAll returns
            // true.
            if (!ExperienceTable.soundArchive.loadAll(-2132857523)) {
                if (guard <= 1) {
                    return;
                }

                LoadState.message = Strings.soundPercent + ExperienceTable.soundArchive.getLoadPercent(661484766) + "%";
                LoadState.progressCode = 1383871182;
            } else {
                // The mixer channel gets 64 in low-memory mode and 128 otherwise. 20 and 0.8 are
                // fixed arguments, and the brightness is then set to the same 0.8.
                SineTable.enqueue(new MixerChannel(ExperienceTable.soundArchive, Indexes.mainIndex, 20, 0.8D, client.lowMemory ? 64 : 128));
                SineTable.setBrightness(0.8D);
                LoadState.message = Strings.soundReady;
                LoadState.progressCode = 1383871182;
                client.loadStage = -1657962554;
            }
        } else if (110 == client.loadStage * 441386653) {
            // Stage 110 has no guard check. It creates the listener, schedules it on
            // RenderTarget.shared with an argument of 10, and advances in one call.
            Assets.listener = new ClickHandler();
            RenderTarget.shared.schedule(Assets.listener, 10, 1953477886);
            LoadState.message = Strings.connecting;
            LoadState.progressCode = 2018038874;
            client.loadStage = 924474584;
        } else if (client.loadStage * 441386653 == 120) {
            // While the huffman file is missing, the message always shows 0% because there is no
            // partial figure to report. Once the file is present, its contents build the
            // HuffmanCodec kept in DataHolder.shared.
            if (!ClickArea.sharedBuffer.hasFile("huffman", "", (byte)103)) {
                if (guard <= 1) {
                    throw new IllegalStateException();
                }

                LoadState.message = Strings.huffmanLoading + 0 + "%";
                LoadState.progressCode = -1959844576;
            } else {
                DataHolder.shared = new HuffmanCodec(ClickArea.sharedBuffer.getFileByName("huffman", "", 374971848));
                LoadState.message = Strings.huffmanReady;
                LoadState.progressCode = -1959844576;
                client.loadStage = -788055574;
            }
        } else if (130 == client.loadStage * 441386653) {
            if (guard <= 1) {
                throw new IllegalStateException();
            }

            // Three archives load in sequence and share one scale. configArchive fills 0–80
            // through 4*p/5, interfaceArchive fills 80–96 through 80 + p/6, and mediaArchive
            // continues from 96 through 96 + p/20, where p is that archive's load percent. For
            // example, interfaces at 60% show 80 + 10 = 90%.
            if (!client.configArchive.loadAll(-2123778518)) {
                if (guard <= 1) {
                    throw new IllegalStateException();
                }

                LoadState.message = Strings.loadingInterfaces + 4 * client.configArchive.getLoadPercent(-840262640) / 5 + "%";
                LoadState.progressCode = -1325676884;
            } else if (!ChatRoute.interfaceArchive.loadAll(-2091855331)) {
                if (guard <= 1) {
                    throw new IllegalStateException();
                }

                LoadState.message = Strings.loadingInterfaces + (80 + ChatRoute.interfaceArchive.getLoadPercent(-2018363821) / 6) + "%";
                LoadState.progressCode = -1325676884;
            } else if (!MathUtils.mediaArchive.loadAll(-2008810474)) {
                if (guard <= 1) {
                    throw new IllegalStateException();
                }

                LoadState.message = Strings.loadingInterfaces + (96 + MathUtils.mediaArchive.getLoadPercent(-1663126594) / 20) + "%";
                LoadState.progressCode = -1325676884;
            } else {
                LoadState.message = Strings.starting;
                LoadState.progressCode = -1325676884;
                client.loadStage = 1794381564;
            }
        } else if (140 == client.loadStage * 441386653) {
            if (guard <= 1) {
                throw new IllegalStateException();
            }

            // The final stage leaves loadStage unchanged, so each later call sets the game state
            // to 10 again.
            ScreenFader.setGameState(10, (byte)-32);
        }

    }

    // Rotates a coordinate inside an 8x8 area by a quarter-turn count, taking the object's size into account.
    public static int rotateX(int x, int y, int rotation, int sizeX, int sizeY, int orientation, int guard) {
        if ((orientation & 1) == 1) {
            // For an odd orientation, and later for turn 1, the guard must be below -1656031389;
            // otherwise IllegalStateException is thrown instead of a result.
            if (guard >= -1656031389) {
                throw new IllegalStateException();
            }

            // An odd orientation swaps width and depth, so an object of size 1 by 3 is treated as
            // 3 by 1 in the mirrored cases below.
            int swap = sizeX;
            sizeX = sizeY;
            sizeY = swap;
        }

        // Only the low two bits count, so rotation 5 acts like 1. Turns 0 and 1 return x or y
        // unchanged. Turns 2 and 3 mirror across the 0–7 range and subtract size-1, so the
        // mirrored value is the object's new lowest cell. Example: x=2 with sizeX=3 covers 2..4,
        // and turn 2 gives 7-2-2 = 3, covering 3..5.
        int turn = rotation & 3;
        if (0 == turn) {
            return x;
        }

        if (1 == turn) {
            if (guard >= -1656031389) {
                throw new IllegalStateException();
            }

            return y;
        }

        if (2 == turn) {
            return 7 - x - (sizeX - 1);
        }

        return 7 - y - (sizeY - 1);
    }
}
