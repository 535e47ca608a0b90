/*
 * Keeps a seeded pseudo-random generator whose state lives in two 256-word arrays, together with
 * static client helpers that queue ambient sounds, write packet data, send a connection-state
 * packet and draw rotated minimap markers. The constructor copies the key into seed and runs
 * initialize. initialize mixes seed into results and then calls generate, which refills seed with
 * output words, so next reads values out of the seed array. The static helpers share nothing with
 * the generator; they work on client fields, ObjectRefresher.queue and TextRenderer.randomStore.
 */
import java.io.IOException;

public final class IsaacRandom {

    /**
     * Holds the key until initialize runs; after that, generate overwrites it with the output
     * words that next returns.
     */
    int[] seed;
    int index;
    /**
     * Internal state words, written by initialize and updated in place by generate.
     */
    int[] results;
    /**
     * xValue, accumulator and generation are stored scaled and always read through fixed
     * multipliers.
     */
    int xValue;
    int accumulator;
    int generation;

    /**
     * A key longer than 256 ints throws ArrayIndexOutOfBoundsException; a shorter key leaves the
     * remaining seed words at zero.
     */
    IsaacRandom(int[] key) {
        results = new int[256];
        seed = new int[256];
        for(int i = 0; i < key.length; i++)
            seed[i] = key[i];
        initialize(-170793865);
    }

    final void initialize(int task){

        // All eight mixing words start from the same constant.
        int a = -1640531527;
        int b = -1640531527;
        int c = -1640531527;
        int d = -1640531527;
        int e = -1640531527;
        int f = -1640531527;
        int g = -1640531527;
        int h = -1640531527;

        int q;

        // Four warm-up rounds of the shift-and-add mix run before any seed data is added.
        for(q = 0; q < 4; q++) {
            if(task == -55956302)
                throw new IllegalStateException();
            a ^= b << 11;
            d += a;
            b += c;
            b ^= c >>> 2;
            e += b;
            c += d;
            c ^= d << 8;
            f += c;
            d += e;
            d ^= e >>> 16;
            g += d;
            e += f;
            e ^= f << 10;
            h += e;
            f += g;
            f ^= g >>> 4;
            a += f;
            g += h;
            g ^= h << 8;
            b += g;
            h += a;
            h ^= a >>> 9;
            c += h;
            a += b;
        }

        /* Mix the seed into the state: */
        for(q = 0; q < 256; q += 8) {
            // Each block of eight seed words is added into a through h, mixed, and written to the
            // same eight positions of results.
            a += seed[q];
            b += seed[q + 1];
            c += seed[2 + q];
            d += seed[3 + q];
            e += seed[q + 4];
            f += seed[5 + q];
            g += seed[q + 6];
            h += seed[q + 7];
            a ^= b << 11;
            d += a;
            b += c;
            b ^= c >>> 2;
            e += b;
            c += d;
            c ^= d << 8;
            f += c;
            d += e;
            d ^= e >>> 16;
            g += d;
            e += f;
            e ^= f << 10;
            h += e;
            f += g;
            f ^= g >>> 4;
            a += f;
            g += h;
            g ^= h << 8;
            b += g;
            h += a;
            h ^= a >>> 9;
            c += h;
            a += b;
            results[q] = a;
            results[1 + q] = b;
            results[q + 2] = c;
            results[3 + q] = d;
            results[4 + q] = e;
            results[5 + q] = f;
            results[6 + q] = g;
            results[q + 7] = h;
        }

        /* Second pass over the state: */
        for(q = 0; q < 256; q += 8){
            // The second pass mixes results into itself, so every seed word ends up affecting
            // every state word.
            a += results[q];
            b += results[q + 1];
            c += results[2 + q];
            d += results[3 + q];
            e += results[4 + q];
            f += results[5 + q];
            g += results[6 + q];
            h += results[q + 7];
            a ^= b << 11;
            d += a;
            b += c;
            b ^= c >>> 2;
            e += b;
            c += d;
            c ^= d << 8;
            f += c;
            d += e;
            d ^= e >>> 16;
            g += d;
            e += f;
            e ^= f << 10;
            h += e;
            f += g;
            f ^= g >>> 4;
            a += f;
            g += h;
            g ^= h << 8;
            b += g;
            h += a;
            h ^= a >>> 9;
            c += h;
            a += b;
            results[q] = a;
            results[1 + q] = b;
            results[2 + q] = c;
            results[q + 3] = d;
            results[4 + q] = e;
            results[5 + q] = f;
            results[6 + q] = g;
            results[q + 7] = h;
        }

        // The first batch of output is produced here. index is then set so that next starts
        // reading from that batch.
        generate(-1664234180);
        index = 680191744;
    }

    /**
     * Queues at most 50 ambient sounds, and only while ambientVolume is nonzero. A missing
     * extraValues array, an index past its end, or a zero entry adds nothing.
     */
    static void addLocation(CacheDefinition definition, int index, int x, int y, int task){
        if(client.soundCount * 1381441393 < 50) {
            if(task != 1056993423)
                throw new IllegalStateException();
            if (0 != client.ambientVolume * -1987487567) {
                if(definition.extraValues != null) {
                    if(task != 1056993423)
                        throw new IllegalStateException();
                    if (index < definition.extraValues.length) {
                        int entry = definition.extraValues[index];
                        if (0 == entry){
                            if(task != 1056993423)
                                throw new IllegalStateException();
                            return;
                        }

                        // The entry is unpacked into three bit fields. For entry 0x123, type is 1,
                        // shape is (0x12 & 7) = 2 and rotation is 3.
                        int type = entry >> 8;
                        int shape = entry >> 4 & 7;
                        int rotation = entry & 15;
                        client.soundIds[client.soundCount * 1381441393] = type;
                        client.soundLoops[client.soundCount * 1381441393] = shape;
                        client.soundDelays[client.soundCount * 1381441393] = 0;
                        client.soundEffects[client.soundCount * 1381441393] = null;
                        // World coordinates are converted to tile units of 128, offset by half a
                        // tile. Example: x=192, y=320 gives localX=1 and localY=2, so the stored
                        // location is rotation + 512 + 65536.
                        int localX = (x - 64) / 128;
                        int localY = (y - 64) / 128;
                        client.soundLocations[client.soundCount * 1381441393] = rotation + ((localY << 8) + (localX << 16));
                        // The count advances only after all six parallel arrays have been written
                        // at the same slot.
                        client.soundCount -= 1180450415;
                    }
                }
            } else if(task != 1056993423)
                throw new IllegalStateException();
        }
    }

    /**
     * Writes the buffer data to TextRenderer.randomStore from position 0, and does nothing when
     * the store is null. Any exception from seek or write is swallowed.
     */
    public static void sendPacket(PacketBuffer buffer, int packetSize, int task){
        if(null != TextRenderer.randomStore){
            if(task == 1585221583)
                throw new IllegalStateException();
            try {
                TextRenderer.randomStore.seek(0L);
                TextRenderer.randomStore.write(buffer.data, packetSize, 24, -1982254663);
            } catch(Exception packetException){}
        }
    }

    /**
     * Decrements the scaled index by its step each call. When the scaled value reaches -1, the
     * batch is used up, so generate refills seed and index is reset before the read.
     */
    final int next(short task){
        /* Regenerate when all results have been used: */
        if(0 == (index -= 2116586215) * -518068009 + 1){
            if(task <= 180)
                throw new IllegalStateException();
            generate(-1875794148);
            index = -1436394471;
        }

        return seed[index * -518068009];
    }

    /**
     * Sends a 4-byte packet: a choice byte, 2 when logging in and 3 otherwise, followed by
     * writeMedium(0). It returns quietly when no queue exists.
     */
    public static void sendConnectionState(boolean isLogin, int task){
        if(ObjectRefresher.queue == null) {
            if(task != -1859042069)
                throw new IllegalStateException();
            return;
        }

        try {
            /* Create a 4 byte packet buffer: */
            PacketBuffer packetBuffer = new PacketBuffer(4);

            int choice;

            if(isLogin){
                if(task != -1859042069)
                    return;
                choice = 2;
            } else {
                choice = 3;
            }

            packetBuffer.writeByte(choice, 1420645673);
            packetBuffer.writeMedium(0, -1550550559);
            ObjectRefresher.queue.send(packetBuffer.data, 0, 4, (byte)36);
        } catch(IOException exception){
            try {
                /* Close the failed connection: */
                ObjectRefresher.queue.close((byte)4);
            } catch(Exception ex){}
            // On a send failure, the queue is closed (ignoring any close error), bufferPos is
            // adjusted, and the queue is cleared so later calls return at the null check.
            Cache.bufferPos -= 595436497;
            ObjectRefresher.queue = null;
        }
    }

    /**
     * Each call advances generation, adds it to the accumulator, and then rewrites all 256 results
     * and seed words.
     */
    final void generate(int task){
        /* Advance the counter and add it to the accumulator: */
        accumulator += (generation -= 1732768417) * -346171125;

        for(int k = 0; k < 256; k++) {
            if(task >= -1135562858)
                throw new IllegalStateException();

            int val = results[k];

            // The low two bits of k pick the mix step: 0 shifts left 13, 1 shifts right 6, 2
            // shifts left 2 and 3 shifts right 16.
            if(0 == (k & 2)) {
                if(task >= -1135562858)
                    throw new IllegalStateException();
                if((k & 1) == 0) {
                    if(task >= -1135562858)
                        throw new IllegalStateException();
                    xValue = 1526961613 * (xValue * -1095540987 ^ xValue * -1095540987 << 13);
                }
                else {
                    xValue = 1526961613 * (xValue * -1095540987 ^ xValue * -1095540987 >>> 6);
                }
            } else if((k & 1) == 0) {
                if(task >= -1135562858)
                    return;
                xValue = 1526961613 * (xValue * -1095540987 ^ xValue * -1095540987 << 2);
            } else {
                xValue = 1526961613 * (-1095540987 * xValue ^ -1095540987 * xValue >>> 16);
            }

            // Addition binds tighter than &, so the index is (k + 128) & 255, the word in the
            // opposite half; for k=200 it is 72.
            xValue += 1526961613 * results[128 + k & 0xff];

            int othVal;
            // (val & 1020) >> 2 takes bits 2 to 9 of the old word as a state index from 0 to 255.
            // For val=0x1234 that gives 141.
            results[k] = othVal = xValue * -1095540987 + results[((val & 1020) >> 2)] + 906552637 * accumulator;
            // The output word comes from the new word's bits 10 to 17, selected the same way, plus
            // the old value; it also becomes the next accumulator.
            seed[k] = (accumulator = -1547625963 * (val + results[((othVal >> 8 & 1020) >> 2)])) * 906552637;
        }
    }

    static final void drawMinimapMarker(int minimapX, int minimapY, int localX, int localY, Sprite2 marker, ClickArea area, int task){

        if(null == marker){
            if(task <= -1468739149)
                throw new IllegalStateException();
            return;
        }

        // The view angle is the camera yaw plus minimap rotation, masked to the range 0 to 2047
        // for the sine tables.
        int mark = 2047 & 1492575139 * client.cameraYaw + client.minimapRotation * 1494142579;
        int markDst2 = localX * localX + localY * localY;
        // Markers whose squared distance exceeds 6400, that is, farther than 80 units, are not
        // drawn.
        if(markDst2 > 6400)
            return;

        /* Rotate and scale the offset by the minimap angle and zoom: */
        int sine = SineTable.sinTable[mark];
        int cos = SineTable.cosTable[mark];
        // Sine and cosine are shrunk by 256 / (256 + zoom), so larger zoom values pull markers
        // toward the centre.
        sine = sine * 256 / (256 + 1325896879 * client.minimapZoom);
        cos = cos * 256 / (256 + client.minimapZoom * 1325896879);

        // Rotates the offset in 16-bit fixed point. On screen, Y is later subtracted from the area
        // centre because it grows downward.
        int visualX = sine * localY + cos * localX >> 16;
        int visualY = cos * localY - sine * localX >> 16;

        // Beyond a distance of 50 units the marker is drawn clipped to the click area's shape. For
        // example, (30, 40) gives exactly 2500 and is drawn plainly, while (60, 0) gives 3600 and
        // is clipped.
        if(markDst2 > 2500){
            if(task <= -1468739149)
                throw new IllegalStateException();
            marker.drawMasked(area.width * 796741837 / 2 + visualX - marker.width / 2, area.height * 1270298641 / 2 - visualY - marker.height / 2, minimapX, minimapY, 796741837 * area.width, 1270298641 * area.height, area.offsetsY, area.offsetsX);
        } else {
            marker.drawAt(visualX + (area.width * 796741837 / 2 + minimapX) - marker.width / 2, minimapY + 1270298641 * area.height / 2 - visualY - marker.height / 2);
        }
    }
}
