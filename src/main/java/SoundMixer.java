/*
 * Mixes sound sources for a playback device. MixerThread calls updateMixer after each 10 ms sleep.
 * updateMixer tops up the device buffer in 256-sample blocks through mixSamples and
 * processSamples, resizes that buffer from the observed drain, and after a failure resets and
 * waits 2 s before trying again. mixSamples periodically walks the output node tree through eight
 * priority buckets, filled by enqueue, and enables nodes until a size limit is reached; the output
 * tree then writes the samples. The device hooks are plain methods that do nothing here, and close
 * detaches the mixer from the shared thread.
 */
import java.awt.Component;
import java.awt.Image;
import java.net.URL;

public class SoundMixer {

    /**
     * Output rate in Hz. It sets the sampleRate/16 refresh step in mixSamples and the per-block
     * duration used by updateMixer.
     */
    public static int sampleRate;
    /**
     * When set, sample arrays are interleaved, so mixSamples clears twice the count.
     */
    static boolean stereo;
    static int activeCount;
    /**
     * Shared thread that drives updateMixer. close stops it once neither of its two slots holds a
     * mixer.
     */
    static MixerThread mixerThread;
    static int spare;
    protected static Image cachedImage;
    /**
     * Root of the source tree that is mixed. While it is null, mixSamples only leaves zeros in the
     * array.
     */
    public final synchronized void setOutput(SceneNode output, int tag) {
        this.output = output;
    }
    /**
     * Starts with needsRefill set, so the first 2 s window is not judged for stalls.
     */
    SoundMixer() {
        this.lastUpdate = 0L;
        this.needsRefill = true;
        this.bufferFill = 0;
        this.heads = new SceneNode[8];
        this.tails = new SceneNode[8];
    }
    public final void markDirty(int tag) {
        this.needsRefill = true;
    }
    public final synchronized void updateMixer(int mode) {
        // No work buffer means the mixer is not opened yet or has been closed, so there is nothing
        // to do.
        if (buffer == null) {
            if (mode >= 1193960183) {
                throw new IllegalStateException();
            }
            return;
        }
        long now = LocationDefinition.currentTimeAdjusted((byte) -99);
        try {
            // While a retry time is set, the mixer idles until that time passes. It then discards
            // the device's queued samples and starts a fresh window.
            if (0L != -3030812911978393579L * retryTime) {
                if (now < retryTime * -3030812911978393579L)
                    return;
                skip(bufferSize * 939537971);
                retryTime = 0L;
                needsRefill = true;
            }
            int available = getBufferSize();
            // The buffered samples lost since the previous call measure the drain. The largest
            // drop within the current 2 s window is kept in backlog.
            if (389391403 * samplePos - available > backlog * 1724790433) {
                if (mode >= 1193960183) {
                    return;
                }
                backlog = (389391403 * samplePos - available) * 744697185;
            }
            // The target fill is lowLevel plus the pending allowance. It is capped at 16128 so
            // that a 256-sample block still fits under 16384.
            int target = -86557413 * lowLevel + pendingSamples * -381027965;
            if (256 + target > 16384) {
                if (mode >= 1193960183) {
                    throw new IllegalStateException();
                }
                target = 16128;
            }
            // A buffer too small for the target plus one block is enlarged, up to 16384, and
            // restarted empty. If it is still too small, the target becomes the size less 256 and
            // pendingSamples is recomputed to match.
            if (target + 256 > 939537971 * bufferSize) {
                if (mode >= 1193960183) {
                    throw new IllegalStateException();
                }
                bufferSize += 1456729088;
                if (939537971 * bufferSize > 16384) {
                    bufferSize = 1832828928;
                }
                reset();
                skip(bufferSize * 939537971);
                available = 0;
                needsRefill = true;
                if (target + 256 > 939537971 * bufferSize) {
                    if (mode >= 1193960183) {
                        throw new IllegalStateException();
                    }
                    target = bufferSize * 939537971 - 256;
                    pendingSamples = -594551509 * (target - -86557413 * lowLevel);
                }
            }
            // Whole 256-sample blocks are mixed until the target is met, so the fill can overshoot
            // by up to 255.
            while (available < target) {
                mixSamples(buffer, 256);
                processSamples();
                available += 256;
            }
            // This runs once per 2 s window, and the first window after a refill request is not
            // judged. Otherwise, a window with no drain that follows another with none resets the
            // device and backs off 2 s. Else the allowance becomes the smaller of this window's
            // and the previous window's peak drain, and this window's peak moves into queued.
            if (now > lastUpdate * -6657013845148765897L) {
                if (mode >= 1193960183) {
                    throw new IllegalStateException();
                }
                if (!needsRefill) {
                    if (mode >= 1193960183) {
                        throw new IllegalStateException();
                    }
                    if (0 == 1724790433 * backlog) {
                        if (mode >= 1193960183) {
                            return;
                        }
                        if (0 == 1960809131 * queued) {
                            if (mode >= 1193960183) {
                                return;
                            }
                            reset();
                            retryTime = (2000L + now) * 172000843129487165L;
                            return;
                        }
                    }
                    pendingSamples = Math.min(queued * 1960809131, backlog * 1724790433) * -594551509;
                    queued = 1933933539 * backlog;
                } else {
                    needsRefill = false;
                }
                backlog = 0;
                lastUpdate = 1715921296049542279L * (2000L + now);
            }
            // Remembers the fill level so the next call can measure how much was drained.
            samplePos = available * 1932655235;
        } catch (Exception ex) {
            reset();
            retryTime = 172000843129487165L * (now + 2000L);
        }
        try {
            // If mixing last ran more than 500000 ms ago, now is pulled back to nextTime so the
            // loop below skips nothing.
            if (now > nextTime * -6936401105134295543L + 500000L) {
                now = nextTime * -6936401105134295543L;
            }
            // When mixSamples has not refreshed nextTime for over 5 s, the output is moved forward
            // in 256-sample steps. Each step advances nextTime by one block's duration in ms
            // (256000 divided by the rate, e.g. 11 at 22050 Hz), so sources keep time while no
            // audio is mixed.
            while (-6936401105134295543L * nextTime + 5000L < now) {
                if (mode >= 1193960183) {
                    throw new IllegalStateException();
                }
                drain(256, -1413154197);
                nextTime += -5948143550453413831L * (256000 / (SoundMixer.sampleRate * 950779287));
            }
        } catch (Exception ex) {
            // On failure the drain clock restarts at now.
            nextTime = -5948143550453413831L * now;
        }
    }
    /**
     * Polled until it returns true. The first call only starts the download from
     * FrameCounter.sourceUrl; later calls return false until the payload arrives, then parse it.
     * The layout is an unsigned 16-bit count, then for each entry an unsigned 16-bit id, an int of
     * flags, two strings, an unsigned byte category and a 16-bit amount. Entries are numbered in
     * read order and then sorted. Registry.unitCache is cleared after success or failure, so a
     * later call begins a new download.
     */
    static boolean loadSoundBank(int mode) {
        try {
            if (null == Registry.unitCache) {
                if (mode >= -761827356) {
                    throw new IllegalStateException();
                }
                Registry.unitCache = new AsyncDownloader(RenderTarget.shared, new URL(FrameCounter.sourceUrl));
                return false;
            }
            byte[] bytes = Registry.unitCache.readPayload(-1893738255);
            if (null == bytes) {
                return false;
            }
            if (mode >= -761827356) {
                throw new IllegalStateException();
            }
            PacketBuffer packet = new PacketBuffer(bytes);
            AnimationLoader.count = packet.readUnsignedShort(1204194559) * 1657879101;
            AnimationLoader.entries = new AnimationLoader[-1458066155 * AnimationLoader.count];
            for (int index = 0; index < -1458066155 * AnimationLoader.count; index++) {
                AnimationLoader loader = AnimationLoader.entries[index] = new AnimationLoader();
                loader.id = packet.readUnsignedShort(-1818288333) * -400503987;
                loader.flags = packet.readInt(2083245336) * -130084381;
                loader.primaryText = packet.readCString(-1459149596);
                loader.secondaryText = packet.readCString(2008823657);
                loader.category = packet.readUnsignedByte(2119177002) * 2040177955;
                loader.amount = packet.readShortBE(-1629586780) * 1869204987;
                loader.index = -821804771 * index;
            }
            BitUtils.sortEntries(AnimationLoader.entries, 0, AnimationLoader.entries.length - 1, AnimationLoader.sortKeys, AnimationLoader.sortOrders, 1262750926);
            Registry.unitCache = null;
            return true;
        } catch (Exception ex) {
            ex.printStackTrace();
            Registry.unitCache = null;
            return false;
        }
    }
    /**
     * Marks the next 2 s window as one to skip and asks the device hook to generate. A failure
     * resets and backs off 2 s, the same way updateMixer does.
     */
    public final synchronized void refill(short kind) {
        needsRefill = true;
        try {
            generate();
        } catch (Exception ex) {
            reset();
            retryTime = (LocationDefinition.currentTimeAdjusted((byte) -14) + 2000L) * 172000843129487165L;
        }
    }
    /**
     * Removes this mixer from either thread slot. Only when both slots are empty is the thread
     * asked to stop; the caller then sleeps 50 ms at a time until run's finally clears running.
     * Resetting and nulling buffer afterwards makes later updateMixer calls return at once.
     */
    public final synchronized void close(short kind) {
        if (null != mixerThread) {
            if (kind <= 148) {
                throw new IllegalStateException();
            }
            int allClear = 1;
            for (int index = 0; index < 2; index++) {
                if (kind <= 148) {
                    throw new IllegalStateException();
                }
                if (this == mixerThread.mixers[index]) {
                    if (kind <= 148) {
                        throw new IllegalStateException();
                    }
                    mixerThread.mixers[index] = null;
                }
                if (mixerThread.mixers[index] != null) {
                    allClear = 0;
                }
            }
            if (allClear != 0) {
                mixerThread.stopRequested = true;
                while (mixerThread.running) {
                    if (kind <= 148) {
                        throw new IllegalStateException();
                    }
                    SceneState.sleepMillis(50L);
                }
                mixerThread = null;
            }
        }
        reset();
        buffer = null;
    }
    /**
     * True only for A–Z and a–z. The checks compare char codes, so accented and other non-ASCII
     * letters give false.
     */
    public static boolean isAsciiLetter(char ch, byte mode) {
        if (ch >= 'A') {
            if (mode == 1) {
                throw new IllegalStateException();
            }
            if (ch <= 'Z') {
                return true;
            }
        }
        if (ch >= 'a') {
            if (mode == 1) {
                throw new IllegalStateException();
            }
            if (ch <= 'z') {
                if (mode == 1) {
                    throw new IllegalStateException();
                }
                return true;
            }
        }
        return false;
    }
    final void mixSamples(int[] samples, int count) {
        int length = count;
        if (stereo) {
            length <<= 1;
        }
        ArrayUtil.clear(samples, 0, length);
        // bufferFill counts down the samples left before the tree is prioritised again. When it
        // reaches 0, the countdown is reloaded with sampleRate/16 samples (1378 at 22050 Hz) and
        // the walk below runs.
        this.bufferFill -= count * 1051577241;
        if (output != null && this.bufferFill * 2022201513 <= 0) {
            this.bufferFill += (sampleRate * 950779287 >> 4) * 1051577241;
            SceneHelper2.clearTree(output, (byte) -25);
            // The root enters the bucket given by its max value >> 5.
            this.enqueue(output, output.getMaxValue(), 535428391);
            int total = 0;
            int mask = 255;
            int level = 7;
            // Visit the eight buckets by priority until the size limit is reached.
            l1:
            while (mask != 0) {
                int shift;
                int depth;
                // Levels 7 down to 0 visit buckets 7..0 at depth 0. Negative levels revisit
                // buckets 3..0, with depth rising by one every four levels: -1 to -4 use depth 1,
                // and -5 to -8 use depth 2. The inner loop also steps shift by 4 and depth by 1,
                // so the bucket four higher is visited with one more unit of depth.
                if (level < 0) {
                    shift = level & 3;
                    depth = -(level >> 2);
                } else {
                    shift = level;
                    depth = 0;
                }
                int bits = mask >>> shift & 286331153;
                l2:
                while (true) {
                    if (0 == bits) {
                        level--;
                        continue l1;
                    }
                    if (0 != (bits & 1)) {
                        // The bucket's bit is cleared here and set again only if one of its nodes
                        // has to wait. This keeps mask nonzero until every bucket is emptied or
                        // the limit ends the walk.
                        mask &= ~(1 << shift);
                        SceneNode prev = null;
                        SceneNode cur = this.heads[shift];
                        while (cur != null) {
                            BaseNode link = cur.nextSource;
                            // A node whose link already carries more than the allowed depth stays
                            // in its bucket for a later level.
                            if (null != link && link.nodeValue > depth) {
                                mask |= 1 << shift;
                                prev = cur;
                                cur = cur.parent;
                                continue;
                            }
                            cur.enabled = true;
                            int size = cur.size();
                            total += size;
                            if (link != null) {
                                link.nodeValue += size;
                            }
                            // Once the summed size reaches the limit, the walk stops, and nodes
                            // not yet reached are not enabled here.
                            if (total >= limit * 1860897217) {
                                break l2;
                            }
                            SceneNode child = cur.copyFrom();
                            if (child != null) {
                                int base = cur.position;
                                while (null != child) {
                                    // A child's priority is scaled by its parent's position. For
                                    // example, position 255 with a child max of 128 gives 127,
                                    // which lands in bucket 3.
                                    this.enqueue(child, base * child.getMaxValue() >> 8, 933734072);
                                    child = cur.duplicate();
                                }
                            }
                            SceneNode next = cur.parent;
                            cur.parent = null;
                            if (null == prev) {
                                this.heads[shift] = next;
                            } else {
                                prev.parent = next;
                            }
                            if (next == null) {
                                this.tails[shift] = prev;
                            }
                            cur = next;
                        }
                    }
                    shift += 4;
                    depth++;
                    bits >>>= 4;
                }
                break;
            }
            // Every bucket is emptied and its parent links cut, so no list carries over into the
            // next refresh.
            for (int index = 0; index < 8; index++) {
                SceneNode cur = this.heads[index];
                SceneNode[] heads = this.heads;
                int slot = index;
                this.tails[index] = null;
                heads[slot] = null;
                SceneNode next;
                for (; cur != null; cur = next) {
                    next = cur.parent;
                    cur.parent = null;
                }
            }
        }
        if (this.bufferFill * 2022201513 < 0) {
            this.bufferFill = 0;
        }
        if (null != output) {
            this.output.fillSamples(samples, 0, count);
        }
        // Marks mixing as current for the drain clock in updateMixer.
        this.nextTime = LocationDefinition.currentTimeAdjusted((byte) -91) * -5948143550453413831L;
    }
    /**
     * Appends node to the FIFO bucket index >> 5, using parent as the next link, and records index
     * as its position. index must stay within 0–255 so the slot falls within the eight buckets.
     */
    final void enqueue(SceneNode node, int index, int tag) {
        int slot = index >> 5;
        SceneNode tail = this.tails[slot];
        if (null == tail) {
            this.heads[slot] = node;
        } else {
            tail.parent = node;
        }
        this.tails[slot] = node;
        node.position = index;
    }
    /**
     * Moves forward without mixing. It counts down the refresh timer, floored at 0, and tells the
     * output to skip count samples.
     */
    final void drain(int count, int guard) {
        this.bufferFill -= count * 1051577241;
        if (2022201513 * this.bufferFill < 0) {
            this.bufferFill = 0;
        }
        if (output != null) {
            if (guard == -283008995) {
                throw new IllegalStateException();
            }
            output.skipSamples(count);
        }
    }
    /**
     * A pan of -2 returns the fixed value 12345678, and a pan of -1 returns level clamped to
     * 2..126. Otherwise the level is scaled by the low 7 bits of pan over 128, clamped to 2..126,
     * and pan's bits 7–15 are added back. For example, pan 200 with level 100 gives 100*72/128 =
     * 56, plus 128, for 184.
     */
    static final int scaleVolumeStatic(int pan, int level, byte mode) {
        if (-2 == pan) {
            if (mode == 14) {
                throw new IllegalStateException();
            }
            return 12345678;
        }
        if (pan == -1) {
            if (mode == 14) {
                throw new IllegalStateException();
            }
            if (level < 2) {
                if (mode == 14) {
                    throw new IllegalStateException();
                }
                level = 2;
            } else if (level > 126) {
                if (mode == 14) {
                    throw new IllegalStateException();
                }
                level = 126;
            }
            return level;
        }
        int scaled = level * (pan & 127) / 128;
        if (scaled < 2) {
            if (mode == 14) {
                throw new IllegalStateException();
            }
            scaled = 2;
        } else if (scaled > 126) {
            scaled = 126;
        }
        return scaled + (pan & 65408);
    }
    /**
     * Falls back to the definition's parent when RuntimeConfig.findChild returns null, so the
     * result is null only if that parent is null too.
     */
    static LocDefinition2 resolveChild(LocDefinition2 definition, byte mode) {
        LocDefinition2 child = RuntimeConfig.findChild(definition, 746374783);
        if (child == null) {
            if (mode == 1) {
                throw new IllegalStateException();
            }
            child = definition.parent;
        }
        return child;
    }
    /**
     * updateMixer treats the result as the samples still queued on the device. This version
     * reports bufferSize.
     */
    int getBufferSize() throws Exception {
        return bufferSize * 939537971;
    }
    void attachTo(Component component) throws Exception {
    }
    void generate() throws Exception {
    }
    void processSamples() throws Exception {
    }
    void reset() {
    }
    /**
     * updateMixer calls this with the whole buffer size after a resize or at the end of a
     * back-off.
     */
    void skip(int count) throws Exception {
    }
    long lastUpdate;
    /**
     * Total node size at which the walk in mixSamples stops.
     */
    int limit = 1124124704;
    boolean needsRefill;
    /**
     * Peak drain seen in the current 2 s window.
     */
    int backlog = 0;
    int bufferSize;
    /**
     * Peak drain of the previous window.
     */
    int queued = 0;
    int bufferFill;
    /**
     * Work array for mixing. It is null before opening and after close, which turns updateMixer
     * into a no-op.
     */
    int[] buffer;
    long nextTime = LocationDefinition.currentTimeAdjusted((byte) -108) * -5948143550453413831L;
    SceneNode output;
    /**
     * Extra fill on top of lowLevel, derived from recent drain.
     */
    int pendingSamples;
    SceneNode[] tails;
    int lowLevel;
    SceneNode[] heads;
    /**
     * Zero means no back-off. Otherwise it holds the time before which updateMixer idles.
     */
    long retryTime = 0L;
    /**
     * Fill level left after the previous update.
     */
    int samplePos = 0;

}
