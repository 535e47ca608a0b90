/**
 * Decodes a sound made of up to ten synthesized tracks plus loop bounds in milliseconds. The
 * tracks can be mixed at 22050 Hz into signed 8-bit samples, and toSample wraps that mix as a
 * SampleData. trimSilence moves every track earlier by the silence they all share and returns the
 * amount removed. The static playQueued drives the client's queue of pending sounds: it loads
 * effects through load, trims them, computes volume from distance and hands streams to the player.
 */
public class SoundEffect {

    /**
     * A slot is null when its marker byte was zero. Each SoundSynth's loopStart serves as its
     * length in ms and its loopEnd as its start delay in ms, as mixTracks shows.
     */
    SoundSynth[] tracks = new SoundSynth[10];
    /**
     * Effect loop bounds in ms. trimSilence shifts them only when loopStart < loopEnd.
     */
    int loopStart;
    int loopEnd;
    SoundEffect(PacketBuffer buffer) {
        for (int track = 0; track < 10; track++) {
            // Each track slot opens with a byte, and zero means no track. For a nonzero byte the
            // position is moved back, so SoundSynth.decode starts at that byte.
            if (buffer.readUnsignedByte(838941804) != 0) {
                buffer.pos -= 663334047;
                tracks[track] = new SoundSynth();
                tracks[track].decode(buffer);
            }
        }
        this.loopStart = buffer.readUnsignedShort(1777674030);
        this.loopEnd = buffer.readUnsignedShort(-974386473);
    }
    public SampleData toSample() {
        byte[] samples = mixTracks();
        // Loop bounds are converted from ms to sample indices at 22050 Hz. For example, 500 ms
        // becomes 11025.
        return new SampleData(22050, samples, 22050 * loopStart / 1000, 22050 * loopEnd / 1000);
    }
    /**
     * Measures the shared leading silence in 20 ms units, takes it off every track's start delay
     * and, when looping, off the loop bounds, then returns it. For example, delays of 100 and 250
     * ms with no loop give min 5; the delays become 0 and 150, and the method returns 5.
     */
    public final int trimSilence() {
        int min = 9999999;
        for (int track = 0; track < 10; track++) {
            if (tracks[track] != null && tracks[track].loopEnd / 20 < min) {
                min = tracks[track].loopEnd / 20;
            }
        }
        if (this.loopStart < loopEnd && this.loopStart / 20 < min) {
            min = this.loopStart / 20;
        }
        // Nothing is trimmed when no track exists (min keeps its start value) or when some track
        // starts at once (min is 0).
        if (min != 9999999 && min != 0) {
            for (int track = 0; track < 10; track++) {
                if (tracks[track] != null) {
                    tracks[track].loopEnd -= min * 20;
                }
            }
            if (this.loopStart < loopEnd) {
                this.loopStart -= min * 20;
                loopEnd -= min * 20;
            }
            return min;
        } else {
            return 0;
        }
    }
    /**
     * Plays the queued sounds (area sounds and animation frames), once per client tick. A delay
     * counts down in ticks; the leading silence a definition trims off (20 ms steps, one tick
     * each) is added to it. A packed position with a radius sets the volume by the distance to
     * the local player, falling to 0 at the radius; the sound volume setting scales it.
     */
    static void playQueued(int guard) {
        for (int index = 0; index < client.soundCount * 1381441393; index++) {
            // The delay drops by one on every call. An entry is handled while its delay is -10 or
            // above; once it falls below that, it is removed without playing.
            if (--client.soundDelays[index] >= -10) {
                if (client.soundEffects[index] == null) {
                    client.soundEffects[index] = load(SpriteCache.spriteCache, client.soundIds[index], 0);
                    // The data is not available yet, so the entry stays queued for the next call
                    // while its delay keeps counting down.
                    if (client.soundEffects[index] == null) {
                        continue;
                    }
                    // The trimmed silence is added to the delay once, when the effect is first
                    // loaded.
                    client.soundDelays[index] += client.soundEffects[index].trimSilence();
                }
                if (client.soundDelays[index] >= 0) {
                    continue;
                }
                int volume = client.soundVolume * 319596759;
                // The low byte of the packed location gives the radius, and bits 16–23 and 8–15
                // give the two coordinates. Each is scaled by 128, and the coordinates get +64, to
                // compare against the local player's fine position.
                int radius = (client.soundLocations[index] & 255) << 7;
                if (radius != 0) {
                    int dx = Math.abs(((client.soundLocations[index] >> 16 & 255) << 7) + 64 - Collision.localPlayer.fineX * 850935525);
                    int dy = Math.abs(((client.soundLocations[index] >> 8 & 255) << 7) + 64 - Collision.localPlayer.fineY * -763748175);
                    // Distance is the larger axis gap minus 64, floored at 0. For example, a
                    // radius byte of 4 gives 512; a gap of 320 gives distance 256, so the volume
                    // is scaled by 256/512, half.
                    int distance = Math.max(0, Math.max(dx, dy) - 64);
                    volume = distance >= radius ? 0 : volume * (radius - distance) / radius;
                }
                if (volume > 0) {
                    RenderBuffer stream = RenderBuffer.create(client.soundEffects[index].toSample().transfer(Pacer.clock), 100, volume);
                    stream.setLoopCount(client.soundLoops[index] - 1);
                    ClickArea.sharedSprite.addListener(stream);
                }
            }
            // Played, or too late to play: the queue closes up over it.
            client.soundCount -= -1180450415;
            for (int next = index; next < client.soundCount * 1381441393; next++) {
                client.soundIds[next] = client.soundIds[next + 1];
                client.soundLoops[next] = client.soundLoops[next + 1];
                client.soundDelays[next] = client.soundDelays[next + 1];
                client.soundEffects[next] = client.soundEffects[next + 1];
                client.soundLocations[next] = client.soundLocations[next + 1];
            }
            // Steps back so the entry shifted into this index is examined in the same call.
            index--;
        }
    }

    public static SoundEffect load(ArchiveIndex archive, int group, int file) {
        byte[] bytes = archive.getFileBytes(group, file, 1606926864);
        if (bytes == null) {
            return null;
        }
        return new SoundEffect(new PacketBuffer(bytes));
    }
    final byte[] mixTracks() {
        int length = 0;
        for (int track = 0; track < 10; track++) {
            // Output length is the latest end time, delay plus length in ms, across all tracks.
            if (tracks[track] != null && tracks[track].loopStart + tracks[track].loopEnd > length) {
                length = tracks[track].loopStart + tracks[track].loopEnd;
            }
        }
        if (length == 0) {
            return new byte[0];
        }
        byte[] samples = new byte[22050 * length / 1000];
        for (int track = 0; track < 10; track++) {
            if (tracks[track] != null) {
                int sampleCount = tracks[track].loopStart * 22050 / 1000;
                int offset = tracks[track].loopEnd * 22050 / 1000;
                // Each track's output is scaled down by >> 8 and added on top of what earlier
                // tracks wrote, starting at its delay offset.
                int[] mix = tracks[track].synthesize(sampleCount, tracks[track].loopStart);
                for (int n = 0; n < sampleCount; n++) {
                    int sample = samples[n + offset] + (mix[n] >> 8);
                    // Sums outside -128..127 are clipped: sample >> 31 ^ 127 gives 127 for
                    // positive overflow (200 becomes 127) and -128 for negative (-150 becomes
                    // -128).
                    if ((sample + 128 & ~0xff) != 0) {
                        sample = sample >> 31 ^ 127;
                    }
                    samples[n + offset] = (byte) sample;
                }
            }
        }
        return samples;
    }
}
