/**
 * Decodes a packetized, transform-coded audio clip into 8-bit PCM and returns it as SampleData.
 * The setup tables are static: block sizes, transform twiddles, codebooks, floors, residues,
 * mappings and modes. ensureSetup reads them once from group 0, file 0, and every instance shares
 * them, along with the bit cursor and workBuffer. Each instance holds one clip's header and
 * packets, which readIdentification splits out in the constructor. nextAudioBlock passes packets
 * in order to decodePacket, which reads each one through the static cursor, runs the inverse
 * transform and windowing, and overlap-adds it with the previous packet held in overlapBuffer, so
 * readSetup must have run first.
 */
public class BitReader extends Node2 {
   int channelCount;
   int frameSize;
   byte[] outBuffer;
   int blockSizeExp;
   /**
    * Static bit cursor shared by all instances: bitBytes is the source, bitPos the byte index and
    * bitOffset the next bit in that byte, counted from the least significant bit and kept in 0..7.
    */
   static byte[] bitBytes;
   static int bitOffset = 0;
   static int bitPos = 0;
   /**
    * True when the previous packet was silent, so its stored tail is left out of the next
    * overlap-add.
    */
   boolean prevWindowFlag;
   /**
    * Both are powers of two set by readSetup; longBlockSize also sizes workBuffer and
    * overlapBuffer.
    */
   static int shortBlockSize;
   static int longBlockSize;
   static VorbisCodebook[] codebooks;
   static VorbisFloor1[] floors;
   static VorbisResidue[] residues;
   static VorbisMode[] mappings;
   /**
    * Indexed by mode number: modeFlags says whether the mode uses long blocks, and modeMappings
    * picks its entry in mappings.
    */
   static boolean[] modeFlags;
   static int[] modeMappings;
   static boolean setupLoaded = false;
   /**
    * Windowed output of the previous packet, whose second half overlaps the start of the next
    * packet; it trades arrays with workBuffer after each packet.
    */
   float[] overlapBuffer;
   /**
    * Block size of the previous packet; it is 0 before the first packet, so that packet yields no
    * output.
    */
   int overlapSize;
   static float[] twiddleShortFlat;
   int sampleRate;
   /**
    * Static scratch for the current packet's transform, sized to the long block.
    */
   static float[] workBuffer;
   static float[] twiddleShortA;
   static float[] twiddleShortB;
   /**
    * Raw packets of this clip in decode order, filled by readIdentification.
    */
   byte[][] packets;
   static int[] bitReverseLong;
   static float[] twiddleLongA;
   static float[] twiddleLongB;
   static float[] twiddleLongC;
   /**
    * Set when the header stored blockSizeExp as its bitwise complement; it is passed on to
    * SampleData.
    */
   boolean lastFlag;
   /**
    * Next packet to decode; it is kept across calls so that a budget-limited nextAudioBlock can
    * resume.
    */
   int packetIndex;
   /**
    * Number of samples from the previous packet's second half that take part in overlap: its
    * curEnd minus half its block size.
    */
   int overlapTail;
   int writePos;
   static int[] bitReverseShort;

   /**
    * Returns the bit at the cursor and advances it. When bitOffset reaches 8, the shift carries
    * one into bitPos and the mask wraps the offset to 0, so offset 7 moves to offset 0 of the next
    * byte.
    */
   static int readBit() {
      int result = bitBytes[bitPos] >> bitOffset & 1;
      bitOffset++;
      bitPos += bitOffset >> 3;
      bitOffset &= 7;
      return result;
   }

   /**
    * Reads bits least significant first across byte edges: the loop takes whole byte tails and the
    * last step a partial byte. At bitOffset 5, reading 6 bits takes 3 bits of the current byte as
    * bits 0-2, then 3 bits of the next byte as bits 3-5, leaving bitOffset at 3. A count of 0
    * returns 0 and does not move the cursor.
    */
   static int readBits(int remaining) {
      int result = 0;
      int shift = 0;
      while (remaining >= 8 - bitOffset) {
         int chunkSize = 8 - bitOffset;
         int mask = (1 << chunkSize) - 1;
         result += ((bitBytes[bitPos] >> bitOffset) & mask) << shift;
         bitOffset = 0;
         bitPos++;
         shift += chunkSize;
         remaining -= chunkSize;
      }
      if (remaining > 0) {
         int mask = (1 << remaining) - 1;
         result += ((bitBytes[bitPos] >> bitOffset) & mask) << shift;
         bitOffset += remaining;
      }
      return result;
   }

   /**
    * Reads four header ints, then a packet list. Each packet size is a run of unsigned bytes
    * summed until one is below 255, so 255, 255, 10 gives 520, and a size of exactly 255 needs a
    * trailing 0.
    */
   void readIdentification(byte[] data) {
      PacketBuffer buf = new PacketBuffer(data);
      this.channelCount = buf.readInt(1988461355);
      this.frameSize = buf.readInt(2128300164);
      this.sampleRate = buf.readInt(2108353025);
      this.blockSizeExp = buf.readInt(2015415256);
      // A negative value holds the exponent complemented and marks lastFlag, so -5 becomes 4.
      if (this.blockSizeExp < 0) {
         this.blockSizeExp = ~this.blockSizeExp;
         this.lastFlag = true;
      }
      int packetCount = buf.readInt(1962965066);
      this.packets = new byte[packetCount][];
      for (int i = 0; i < packetCount; i++) {
         int size = 0;
         while (true) {
            int b = buf.readUnsignedByte(1160067473);
            size += b;
            if (b < 255) {
               break;
            }
         }
         byte[] packet = new byte[size];
         buf.readBytes(packet, 0, size, -751149527);
         this.packets[i] = packet;
      }
   }

   /**
    * Loads the static setup once. If the data is not there yet, it returns false and leaves
    * setupLoaded unset, so a later call tries again.
    */
   static boolean ensureSetup(ArchiveIndex archive) {
      if (!setupLoaded) {
         byte[] setupData = archive.getFileBytes(0, 0, -562030451);
         if (setupData == null) {
            return false;
         }
         readSetup(setupData);
         setupLoaded = true;
      }
      return true;
   }

   /**
    * Returns null while the setup or the clip is unavailable; when the setup is missing it still
    * asks the archive about the requested file before returning.
    */
   static BitReader load(ArchiveIndex archive, int group, int file) {
      if (!ensureSetup(archive)) {
         archive.isFileAvailable(group, file, -1467007276);
         return null;
      }
      byte[] fileData = archive.getFileBytes(group, file, 97236892);
      return fileData == null ? null : new BitReader(fileData);
   }

   BitReader(byte[] audioData) {
      this.readIdentification(audioData);
   }

   // Decodes the remaining packets into 8-bit PCM; returns null early once the budget in remainingFrames is used up.
   SampleData nextAudioBlock(int[] remainingFrames) {
      // remainingFrames is a one-element budget that drops by each byte written. Returning null
      // keeps outBuffer, writePos and packetIndex, so the next call resumes where this one
      // stopped.
      if (remainingFrames != null && remainingFrames[0] <= 0) {
         return null;
      }
      // On the first call, or the first after a finished decode, a fresh frameSize buffer and
      // reset overlap state restart from packet 0.
      if (this.outBuffer == null) {
         this.overlapSize = 0;
         this.overlapBuffer = new float[longBlockSize];
         this.outBuffer = new byte[this.frameSize];
         this.writePos = 0;
         this.packetIndex = 0;
      }
      while (this.packetIndex < this.packets.length) {
         if (remainingFrames != null && remainingFrames[0] <= 0) {
            return null;
         }
         float[] samples = this.decodePacket(this.packetIndex);
         // decodePacket returns null for the first packet, which only primes the overlap buffer.
         if (samples != null) {
            int written = this.writePos;
            int available = samples.length;
            // Samples beyond frameSize are dropped.
            if (available > this.frameSize - written) {
               available = this.frameSize - written;
            }
            for (int i = 0; i < available; i++) {
               // Maps -1..1 to 0..256; ~sample >> 31 clamps values outside 0..255 to 0 for
               // negatives and to -1 for values above 255. After subtracting 128 the bytes span
               // -128..127: 1.0 gives 256, clamps to -1 and stores 127, while -0.5 gives 64 and
               // stores -64.
               int sample = (int)(128.0F + samples[i] * 128.0F);
               if ((sample & -256) != 0) {
                  sample = ~sample >> 31;
               }
               this.outBuffer[written++] = (byte)(sample - 128);
            }
            if (remainingFrames != null) {
               remainingFrames[0] -= written - this.writePos;
            }
            this.writePos = written;
         }
         this.packetIndex++;
      }
      // Releasing the buffers makes a later call decode the clip again from its start.
      this.overlapBuffer = null;
      byte[] result = this.outBuffer;
      this.outBuffer = null;
      return new SampleData(this.channelCount, result, this.sampleRate, this.blockSizeExp, this.lastFlag);
   }

   // Decodes one packet (floor, residue, inverse MDCT, windowing) and overlaps it with the previous one.
   float[] decodePacket(int packetIndex) {
      // Each packet is read from its own start: one bit is skipped, then the mode number is read.
      setBitSource(this.packets[packetIndex], 0);
      readBit();
      int mode = readBits(MixerChannel.bitLength(modeMappings.length - 1, 1912937860));
      boolean longBlock = modeFlags[mode];
      int
            n
            = longBlock
            ? longBlockSize
            : shortBlockSize;
      int prevNext = 0;
      int curNext = 0;
      // Long blocks carry two flags saying whether the previous and next blocks are long too;
      // short blocks always use full half-block slopes.
      if (longBlock) {
         prevNext = readBit() != 0 ? 1 : 0;
         curNext = readBit() != 0 ? 1 : 0;
      }
      int half = n >> 1;
      int prevStart;
      int prevEnd;
      int prevHalf;
      // The left slope is the whole first half, or a short slope centred on n/4 when the neighbour
      // is short. With n 2048 and a short size of 256, that is 448..576 with a half-width of 128.
      if (!longBlock || prevNext != 0) {
         prevStart = 0;
         prevEnd = half;
         prevHalf = n >> 1;
      } else {
         prevStart = (n >> 2) - (shortBlockSize >> 2);
         prevEnd = (n >> 2) + (shortBlockSize >> 2);
         prevHalf = shortBlockSize >> 1;
      }
      int curStart;
      int curEnd;
      int curHalf;
      // The right slope works the same way: with those sizes, a short neighbour gives 1472..1600
      // instead of 1024..2048.
      if (!longBlock || curNext != 0) {
         curStart = half;
         curEnd = n;
         curHalf = n >> 1;
      } else {
         curStart = n - (n >> 2) - (shortBlockSize >> 2);
         curEnd = n - (n >> 2) + (shortBlockSize >> 2);
         curHalf = shortBlockSize >> 1;
      }
      // The mode selects a mapping, whose windowType indexes mappingCount to choose the floor;
      // floor.decode returning false marks the packet silent.
      VorbisMode vorbisMode = mappings[modeMappings[mode]];
      int floorSlot = vorbisMode.windowType;
      int residueSlot = vorbisMode.mappingCount[floorSlot];
      VorbisFloor1 floor = floors[residueSlot];
      boolean allZero = !floor.decode();
      // Each channel's residue gets the first n/2 entries of workBuffer together with the silent
      // flag.
      for (int ch = 0; ch < vorbisMode.channelCount; ch++) {
         VorbisResidue residue = residues[vorbisMode.transformSizes[ch]];
         residue.decodeResidue(workBuffer, n >> 1, allZero);
      }
      if (!allZero) {
         floorSlot = vorbisMode.windowType;
         residueSlot = vorbisMode.mappingCount[floorSlot];
         floor = floors[residueSlot];
         floor.synthesize(workBuffer, n >> 1);
      }
      // A silent packet only clears the upper half, because its lower half is never added to the
      // output below.
      if (allZero) {
         for (int i = n >> 1; i < n; i++) {
            workBuffer[i] = 0.0F;
         }
      } else {
         int halfN = n >> 1;
         int quarter = n >> 2;
         int eighth = n >> 3;
         float[] buf = workBuffer;
         // The inverse transform starts here: the n/2 coefficients are halved and mirrored negated
         // into the upper half, then butterflied with this block size's triC table.
         for (int i = 0; i < halfN; i++) {
            buf[i] *= 0.5F;
         }
         for (int i = halfN; i < n; i++) {
            buf[i] = -buf[n - i - 1];
         }
         boolean isLong = longBlock;
         float[] aRef = isLong ? twiddleLongA : twiddleShortA;
         float[] bRef = isLong ? twiddleLongB : twiddleShortB;
         float[] cRef = isLong ? twiddleLongC : twiddleShortFlat;
         int[] reverse = isLong ? bitReverseLong : bitReverseShort;
         for (int i = 0; i < quarter; i++) {
            float diffA = buf[4 * i] - buf[n - 4 * i - 1];
            float diffB = buf[4 * i + 2] - buf[n - 4 * i - 3];
            float tw0 = aRef[2 * i];
            float tw1 = aRef[2 * i + 1];
            buf[n - 4 * i - 1] = diffA * tw0 - diffB * tw1;
            buf[n - 4 * i - 3] = diffA * tw1 + diffB * tw0;
         }
         for (int i = 0; i < eighth; i++) {
            float upperA = buf[halfN + 3 + 4 * i];
            float upperB = buf[halfN + 1 + 4 * i];
            float lowerA = buf[4 * i + 3];
            float lowerB = buf[4 * i + 1];
            buf[halfN + 3 + 4 * i] = upperA + lowerA;
            buf[halfN + 1 + 4 * i] = upperB + lowerB;
            float tw0 = aRef[halfN - 4 - 4 * i];
            float tw1 = aRef[halfN - 3 - 4 * i];
            buf[4 * i + 3] = (upperA - lowerA) * tw0 - (upperB - lowerB) * tw1;
            buf[4 * i + 1] = (upperB - lowerB) * tw0 + (upperA - lowerA) * tw1;
         }
         // Runs stageCount - 3 further butterfly stages; each halves the span, doubles the block
         // count and doubles the twiddle stride.
         int stageCount = MixerChannel.bitLength(n - 1, 1515661271);
         for (int stage = 0; stage < stageCount - 3; stage++) {
            int span = n >> stage + 2;
            int offset = 8 << stage;
            for (int block = 0; block < 2 << stage; block++) {
               int leftBase = n - span * 2 * block;
               int rightBase = n - span * (2 * block + 1);
               for (int j = 0; j < n >> stage + 4; j++) {
                  int step = 4 * j;
                  float leftA = buf[leftBase - 1 - step];
                  float leftB = buf[leftBase - 3 - step];
                  float rightA = buf[rightBase - 1 - step];
                  float rightB = buf[rightBase - 3 - step];
                  buf[leftBase - 1 - step] = leftA + rightA;
                  buf[leftBase - 3 - step] = leftB + rightB;
                  float tw0 = aRef[j * offset];
                  float tw1 = aRef[j * offset + 1];
                  buf[rightBase - 1 - step] = (leftA - rightA) * tw0 - (leftB - rightB) * tw1;
                  buf[rightBase - 3 - step] = (leftB - rightB) * tw0 + (leftA - rightA) * tw1;
               }
            }
         }
         // Swaps 8-value groups into bit-reversed order; the i < j test stops each pair from being
         // swapped back.
         for (int i = 1; i < eighth - 1; i++) {
            int j = reverse[i];
            if (i < j) {
               int baseI = 8 * i;
               int baseJ = 8 * j;
               float tmp = buf[baseI + 1];
               buf[baseI + 1] = buf[baseJ + 1];
               buf[baseJ + 1] = tmp;
               tmp = buf[baseI + 3];
               buf[baseI + 3] = buf[baseJ + 3];
               buf[baseJ + 3] = tmp;
               tmp = buf[baseI + 5];
               buf[baseI + 5] = buf[baseJ + 5];
               buf[baseJ + 5] = tmp;
               tmp = buf[baseI + 7];
               buf[baseI + 7] = buf[baseJ + 7];
               buf[baseJ + 7] = tmp;
            }
         }
         // Moves the odd entries into the first half, then spreads groups of four into the two
         // upper quarters.
         for (int i = 0; i < halfN; i++) {
            buf[i] = buf[2 * i + 1];
         }
         for (int i = 0; i < eighth; i++) {
            buf[n - 1 - 2 * i] = buf[4 * i];
            buf[n - 2 - 2 * i] = buf[4 * i + 1];
            buf[n - quarter - 1 - 2 * i] = buf[4 * i + 2];
            buf[n - quarter - 2 - 2 * i] = buf[4 * i + 3];
         }
         // Final rotation with the twid table, after which bRef folds the result into n/4 pairs.
         for (int i = 0; i < eighth; i++) {
            float tw0 = cRef[2 * i];
            float tw1 = cRef[2 * i + 1];
            float oddA = buf[half + 2 * i];
            float oddB = buf[half + 2 * i + 1];
            float evenA = buf[n - 2 - 2 * i];
            float evenB = buf[n - 1 - 2 * i];
            float t = tw1 * (oddA - evenA) + tw0 * (oddB + evenB);
            buf[half + 2 * i] = (oddA + evenA + t) * 0.5F;
            buf[n - 2 - 2 * i] = (oddA + evenA - t) * 0.5F;
            t = tw1 * (oddB + evenB) - tw0 * (oddA - evenA);
            buf[half + 2 * i + 1] = (oddB - evenB + t) * 0.5F;
            buf[n - 1 - 2 * i] = (-oddB + evenB + t) * 0.5F;
         }
         for (int i = 0; i < quarter; i++) {
            buf[i] = buf[2 * i + half] * bRef[2 * i] + buf[2 * i + 1 + half] * bRef[2 * i + 1];
            buf[half - 1 - i] = buf[2 * i + half] * bRef[2 * i + 1] - buf[2 * i + 1 + half] * bRef[2 * i];
         }
         // Unfolds the quarter-length result into n samples with sign flips. These four loops must
         // stay in this order, since each reads entries that the next one overwrites.
         for (int i = 0; i < quarter; i++) {
            buf[n - quarter + i] = -buf[i];
         }
         for (int i = 0; i < quarter; i++) {
            buf[i] = buf[quarter + i];
         }
         for (int i = 0; i < quarter; i++) {
            buf[quarter + i] = -buf[quarter - i - 1];
         }
         for (int i = 0; i < quarter; i++) {
            buf[half + i] = buf[n - i - 1];
         }
         // Applies sin(π/2·sin²x) on each slope. Because sin²(π/2·sin²x) + sin²(π/2·cos²x) = 1, a
         // falling slope and the next rising slope add up to unit power.
         for (int i = prevStart; i < prevEnd; i++) {
            float phase = (float)
                  Math.sin((i - prevStart + 0.5) / prevHalf * 0.5 * Math.PI);
            workBuffer[i] *= (float)Math.sin(Math.PI * 0.5 * phase * phase);
         }
         for (int i = curStart; i < curEnd; i++) {
            float phase = (float)
                  Math.sin(
                        (i - curStart + 0.5) / curHalf * 0.5 * Math.PI + Math.PI * 0.5
                  );
            workBuffer[i] *= (float)Math.sin(Math.PI * 0.5 * phase * phase);
         }
      }
      float[] output = null;
      // The shift binds after the sum, so the output is (overlapSize + n) / 4 samples: 2048 then
      // 2048 gives 1024. A long block ending in a short slope (overlapTail 576) followed by a 256
      // block gives 576; the old tail fills 0..575, and this packet's 128 rising samples land at
      // 448..575.
      if (this.overlapSize > 0) {
         output = new float[this.overlapSize + n >> 2];
         if (!this.prevWindowFlag) {
            for (int i = 0; i < this.overlapTail; i++) {
               int j = (this.overlapSize >> 1) + i;
               output[i] += this.overlapBuffer[j];
            }
         }
         if (!allZero) {
            for (int i = prevStart; i < n >> 1; i++) {
               int j = output.length - (n >> 1) + i;
               output[j] += workBuffer[i];
            }
         }
      }
      // The arrays are swapped, not copied: this packet becomes the stored overlap and the old
      // overlap array becomes scratch; both hold longBlockSize floats.
      float[] temp = this.overlapBuffer;
      this.overlapBuffer = workBuffer;
      workBuffer = temp;
      this.overlapSize = n;
      this.overlapTail = curEnd - (n >> 1);
      this.prevWindowFlag = allZero;
      return output;
   }

   // Unpacks a value stored as sign bit, 10-bit exponent and 21-bit mantissa.
   static float unpackFloat32(int packed) {
      // Sign-magnitude: the 21-bit mantissa is negated when the sign bit is set and scaled by two
      // to the power of exponent minus 788, so exponent 790 with mantissa 3 gives 12.0.
      int mantissa = packed & 2097151;
      int sign = packed & Integer.MIN_VALUE;
      int exponent = (packed & 2145386496) >> 21;
      if (sign != 0) {
         mantissa = -mantissa;
      }
      return (float)(mantissa * Math.pow(2.0, exponent - 788));
   }

   /**
    * Points the shared cursor at bit 0 of byte offset in data.
    */
   static void setBitSource(byte[] data, int offset) {
      bitBytes = data;
      bitPos = offset;
      bitOffset = 0;
   }

   // Reads the shared setup header and precomputes the transform tables for both block sizes.
   static void readSetup(byte[] data) {
      setBitSource(data, 0);
      // Block sizes are stored as 4-bit exponents: 8 gives 256 and 11 gives 2048.
      shortBlockSize = 1 << readBits(4);
      longBlockSize = 1 << readBits(4);
      workBuffer = new float[longBlockSize];
      // Builds the tables for the short size, then the long size: triC holds n/4 cos/−sin pairs of
      // 4iπ/n, window holds n/4 pairs at (2i+1)π/2n, and twid holds n/8 pairs at (4i+2)π/n.
      for (int which = 0; which < 2; which++) {
         int n = which != 0 ? longBlockSize : shortBlockSize;
         int half = n >> 1;
         int quarter = n >> 2;
         int eighth = n >> 3;
         float[] triC = new float[half];
         for (int i = 0; i < quarter; i++) {
            triC[2 * i] = (float)Math.cos(4 * i * Math.PI / n);
            triC[2 * i + 1] = -((float)Math.sin(4 * i * Math.PI / n));
         }
         float[] window = new float[half];
         for (int i = 0; i < quarter; i++) {
            window[2 * i] = (float)Math.cos((2 * i + 1) * Math.PI / (2 * n));
            window[2 * i + 1] = (float)Math.sin((2 * i + 1) * Math.PI / (2 * n));
         }
         float[] twid = new float[quarter];
         for (int i = 0; i < eighth; i++) {
            twid[2 * i] = (float)Math.cos((4 * i + 2) * Math.PI / n);
            twid[2 * i + 1] = -((float)Math.sin((4 * i + 2) * Math.PI / n));
         }
         // Bit-reversed group indices for the swap step; with a 3-bit width, 1 (001) maps to 4
         // (100) and 3 maps to 6.
         int[] bitRev = new int[eighth];
         int bits = MixerChannel.bitLength(eighth - 1, 1771522727);
         for (int i = 0; i < eighth; i++) {
            int j = 0;
            int k = i;
            for (int b = bits; b > 0; b--) {
               j = j << 1 | k & 1;
               k >>>= 1;
            }
            bitRev[i] = j;
         }
         if (which != 0) {
            twiddleLongA = triC;
            twiddleLongB = window;
            twiddleLongC = twid;
            bitReverseLong = bitRev;
         } else {
            twiddleShortA = triC;
            twiddleShortB = window;
            twiddleShortFlat = twid;
            bitReverseShort = bitRev;
         }
      }
      // Each section stores its count minus one, so every count is at least 1.
      int codebookCount = readBits(8) + 1;
      codebooks = new VorbisCodebook[codebookCount];
      for (int i = 0; i < codebookCount; i++) {
         codebooks[i] = new VorbisCodebook();
      }
      // Time entries are 16 bits each and are read only to skip past them.
      int timeCount = readBits(6) + 1;
      for (int i = 0; i < timeCount; i++) {
         readBits(16);
      }
      int floorCount = readBits(6) + 1;
      floors = new VorbisFloor1[floorCount];
      for (int i = 0; i < floorCount; i++) {
         floors[i] = new VorbisFloor1();
      }
      int residueCount = readBits(6) + 1;
      residues = new VorbisResidue[residueCount];
      for (int i = 0; i < residueCount; i++) {
         residues[i] = new VorbisResidue();
      }
      int mappingCount = readBits(6) + 1;
      mappings = new VorbisMode[mappingCount];
      for (int i = 0; i < mappingCount; i++) {
         mappings[i] = new VorbisMode();
      }
      int modeCount = readBits(6) + 1;
      modeFlags = new boolean[modeCount];
      modeMappings = new int[modeCount];
      // Per mode: a long-block flag, two 16-bit fields that are skipped, and an 8-bit mapping
      // index.
      for (int i = 0; i < modeCount; i++) {
         modeFlags[i] = readBit() != 0;
         readBits(16);
         readBits(16);
         modeMappings[i] = readBits(8);
      }
   }
}
