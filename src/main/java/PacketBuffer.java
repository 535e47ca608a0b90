/*
 * Reads and writes integers, strings and encrypted blocks in a byte array, through a cursor `pos`
 * that each accessor advances. `pos` is kept in a scaled form. Each one-byte step adds 663334047,
 * and the array index is recovered by multiplying by 334524255, so two-, three- and four-byte
 * moves use matching multiples. Writers and readers pair up by byte order and by small per-byte
 * transforms (add 128, subtract from 128, negate), so data must be read back with the matching
 * method in the same sequence. The XTEA, RSA and checksum routines reset or restore `pos` around
 * their work. CRC lookup tables are built once at class load, and three static helpers act on
 * other classes' shared state.
 */
import java.math.BigInteger;

public class PacketBuffer extends Node2 {

   /**
    * Byte-at-a-time 32-bit CRC table, filled by the static initializer. Each entry is the register
    * after eight shift/xor steps starting from its index.
    */
   static int[] crc32Table = new int[256];

   /**
    * Backing array. The byte[] constructor assigns the caller's array rather than copying it, so
    * writes through this buffer show up in that array.
    */
   public byte[] data;

   /**
    * 64-bit counterpart of crc32Table, allocated and filled in the static initializer.
    */
   static long[] crc64Table;

   // Stored multiplied by 663334047; multiplying by 334524255 gives the real offset
   public int pos;

   static int instanceCount;

   // Camera focus x (fine units), stored multiplied by 1135535967; multiplying by 2013344927 gives the real value
   static int cameraFocusX;

   public PacketBuffer(int capacity) {
      // The array comes from BufferPool for the requested capacity. The writers check no bounds
      // themselves, so writing past the end raises ArrayIndexOutOfBoundsException.
      this.data = BufferPool.acquireBuffer(capacity, 941812487);
      // Zero needs no scaling, since 0 times any multiplier is 0.
      this.pos = 0;
   }

   public PacketBuffer(byte[] data) {
      this.data = data;
      this.pos = 0;
   }

   public void writeByte(int value, int unused) {
      // Adding 663334047 advances the stored cursor by one real byte, and multiplying the new
      // value by 334524255 gives the new offset. Subtracting 1 then targets the byte just passed.
      // Example: at real position 5, the add decodes to 6 and the write lands at index 5. Only the
      // low 8 bits of value are kept.
      this.data[(this.pos += 663334047) * 334524255 - 1] = (byte) value;
   }

   public void writeShort(int value, int unused) {
      // Big-endian: 0x1234 becomes 12 34.
      this.data[(this.pos += 663334047) * 334524255 - 1] = (byte) (value >> 8);
      this.data[(this.pos += 663334047) * 334524255 - 1] = (byte) value;
   }

   public void writeInt(int value, int unused) {
      // Big-endian, most significant byte first; readInt reads this layout.
      this.data[(this.pos += 663334047) * 334524255 - 1] = (byte) (value >> 24);
      this.data[(this.pos += 663334047) * 334524255 - 1] = (byte) (value >> 16);
      this.data[(this.pos += 663334047) * 334524255 - 1] = (byte) (value >> 8);
      this.data[(this.pos += 663334047) * 334524255 - 1] = (byte) value;
   }

   // Writes the low 48 bits of the value
   public void writeLong48(long value) {
      // Big-endian over six bytes. Bits above 47 are dropped, so only values that fit in 48 bits
      // round-trip.
      this.data[(this.pos += 663334047) * 334524255 - 1] = (byte) (value >> 40);
      this.data[(this.pos += 663334047) * 334524255 - 1] = (byte) (value >> 32);
      this.data[(this.pos += 663334047) * 334524255 - 1] = (byte) (value >> 24);
      this.data[(this.pos += 663334047) * 334524255 - 1] = (byte) (value >> 16);
      this.data[(this.pos += 663334047) * 334524255 - 1] = (byte) (value >> 8);
      this.data[(this.pos += 663334047) * 334524255 - 1] = (byte) value;
   }

   public void writeLong(long value) {
      this.data[(this.pos += 663334047) * 334524255 - 1] = (byte) (value >> 56);
      this.data[(this.pos += 663334047) * 334524255 - 1] = (byte) (value >> 48);
      this.data[(this.pos += 663334047) * 334524255 - 1] = (byte) (value >> 40);
      this.data[(this.pos += 663334047) * 334524255 - 1] = (byte) (value >> 32);
      this.data[(this.pos += 663334047) * 334524255 - 1] = (byte) (value >> 24);
      this.data[(this.pos += 663334047) * 334524255 - 1] = (byte) (value >> 16);
      this.data[(this.pos += 663334047) * 334524255 - 1] = (byte) (value >> 8);
      this.data[(this.pos += 663334047) * 334524255 - 1] = (byte) value;
   }

   public void writeZeroPrefixedCString(String str, byte unused) {
      // Embedded NUL characters are rejected because a zero byte marks both ends of this encoding.
      if (str.indexOf(0) >= 0) {
         throw new IllegalArgumentException("");
      }
      // Leading zero marker, which readNullTerminatedString requires.
      this.data[(this.pos += 663334047) * 334524255 - 1] = 0;
      // TextEncoder.encodeString writes at the real offset and returns a byte count. That count is
      // scaled by 663334047 before being added to the stored cursor.
      pos += TextEncoder.encodeString(str, 0, str.length(), data, this.pos * 334524255, 2069451026) * 663334047;
      this.data[(this.pos += 663334047) * 334524255 - 1] = 0;
   }

   public void writeStringWithLength(CharSequence str, byte unused) {
      // The length is measured in encoded bytes, not characters, because readLengthString uses it
      // to bound the decode and to skip the payload.
      int length = ClientUtil.encodedLength(str, 1167575211);
      // A zero marker byte precedes the length; readLengthString rejects anything else here.
      this.data[(this.pos += 663334047) * 334524255 - 1] = 0;
      this.writeVarInt(length, -1367505101);
      // readLengthString skips exactly the varint length, so this returned count and the length
      // written above must agree for later fields to line up.
      this.pos += SpriteCache.encodeCharSequence(this.data, pos * 334524255, str, -998419994) * 663334047;
   }

   public void writeBytes(byte[] src, int start, int count, int unused) {
      // Copies src[start, start+count); a count of 0 writes nothing.
      for(int i = start; i < start+count; i++) {
         this.data[(this.pos += 663334047) * 334524255 - 1] = src[i];
      }
   }

   // The value is also the distance back from pos at which it is written
   public void putIntBackward(int value, int unused) {
      // `pos` is not moved. The four big-endian bytes land at pos − value − 4 through pos − value
      // − 1. Example: after reserving 4 bytes and then writing 10 payload bytes, value 10 fills
      // the reserved slot just before the payload.
      this.data[334524255 * this.pos - value - 4] = (byte) (value >> 24);
      this.data[this.pos * 334524255 - value - 3] = (byte) (value >> 16);
      this.data[this.pos * 334524255 - value - 2] = (byte) (value >> 8);
      this.data[this.pos * 334524255 - value - 1] = (byte) value;
   }

   public void putShortBackward(int value, byte unused) {
      // Two-byte form of putIntBackward: the bytes end value bytes before pos, and pos stays put.
      this.data[334524255 * this.pos - value - 2] = (byte) (value >> 8);
      this.data[334524255 * this.pos - value - 1] = (byte) value;
   }

   public void putByteBackward(int value, int unused) {
      // One-byte form; only the low 8 bits of value are stored.
      this.data[this.pos * 334524255 - value - 1] = (byte) value;
   }

   public void writeSmart(int value, int unused) {
      // Values 0–127 take one byte. Values 128–32767 take two bytes as value + 32768, so the first
      // byte's top bit is set. Example: 300 becomes 33068, written as 81 2C. Negative values and
      // values of 32768 or more end in IllegalArgumentException.
      if(value >= 0) {
         if (unused > -129599328) {
            if (value < 128) {
               if (unused > -129599328) {
                  this.writeByte(value, -954995228);
               } else {
                  throw new IllegalStateException();
               }
               return;
            }
         } else {
            return;
         }
      }

      if(value >= 0 && value < 32768) {
         if (unused > -129599328) {
            this.writeShort(value + 32768, 1117284058);
         } else {
            throw new IllegalStateException();
         }
      } else {
         throw new IllegalArgumentException();
      }
   }

   public void writeVarInt(int value, int unused) {
      // Emits 7 bits per byte, most significant group first, with 128 set on every byte but the
      // last. Each nested test asks whether bits remain above the next 7-bit boundary, so 0–127
      // take one byte and negative values take five. Example: 300 gives 300>>>7 = 2, written as
      // 0x82, then 300 & 127 = 44, written as 0x2C.
      if((value & -128) != 0) {
         if(unused == 382830804) {
            throw new IllegalStateException();
         }

         if(0 != (value & -16384)) {
            if(unused == 382830804) {
               return;
            }

            if((value & -2097152) != 0) {
               if(unused == 382830804) {
                  return;
               }

               if((value & -268435456) != 0) {
                  if(unused == 382830804) {
                     throw new IllegalStateException();
                  }

                  // value>>>28 holds at most 4 bits, so this byte never exceeds 0x8F.
                  this.writeByte(value >>> 28 | 128, -1905362775);
               }

               this.writeByte(value >>> 21 | 128, 1637723295);
            }

            this.writeByte(value >>> 14 | 128, -1933212665);
         }

         this.writeByte(value >>> 7 | 128, 976877661);
      }

      // The last group has bit 7 clear, which tells readVarInt to stop.
      this.writeByte(value & 127, -1237524041);
   }

   public byte readByte(int unused) {
      // Signed result: a stored 0xFF reads as −1.
      return this.data[(this.pos += 663334047) * 334524255 - 1];
   }

   public void writeIntLE(int value, int unused) {
      // Byte order is bits 8–15, 0–7, 24–31, 16–23. readIntME reads this same order back.
      this.data[(this.pos += 663334047) * 334524255 - 1] = (byte) (value >> 8);
      this.data[(this.pos += 663334047) * 334524255 - 1] = (byte) value;
      this.data[(this.pos += 663334047) * 334524255 - 1] = (byte) (value >> 24);
      this.data[(this.pos += 663334047) * 334524255 - 1] = (byte) (value >> 16);
   }

   public int readUnsignedShort(int unused) {
      // 1326668094 is 2 × 663334047, a two-byte advance. The two bytes are then read at pos−2 and
      // pos−1.
      this.pos += 1326668094;
      return ((this.data[334524255 * this.pos - 2] & 255) << 8) + (this.data[this.pos * 334524255 - 1] & 255);
   }

   public int readUnsignedShortLE(int unused) {
      this.pos += 1326668094;
      // Low byte first; this reads writeShortLE's layout.
      return (this.data[this.pos * 334524255 - 2] & 255) + ((this.data[334524255 * this.pos - 1] & 255) << 8);
   }

   public int readShortLE(byte unused) {
      this.pos += 1326668094;
      int value = ((this.data[this.pos * 334524255 - 1] & 255) << 8) + (this.data[334524255 * this.pos - 2] & 255);
      // Values above 32767 are folded into −32768..−1 by subtracting 65536. Example: FF FF gives
      // 65535, which becomes −1.
      if (value > 32767) {
         if (unused != 16) {
            throw new IllegalStateException();
         }

         value -= 65536;
      }

      return value;
   }

   public int readUnsignedMedium(int unused) {
      // 1990002141 is 3 × 663334047, a three-byte advance.
      pos += 1990002141;
      // Big-endian 24-bit read, giving 0..16777215.
      return ((this.data[334524255 * this.pos - 3] & 255) << 16) + ((this.data[this.pos * 334524255 - 2] & 255) << 8) + (this.data[this.pos * 334524255 - 1] & 255);
   }

   public int readUnsignedMediumLE(int unused) {
      pos += 1990002141;
      return ((this.data[this.pos * 334524255 - 1] & 255) << 16) + ((this.data[this.pos * 334524255 - 2] & 255) << 8) + (this.data[334524255 * this.pos - 3] & 255);
   }

   public int readInt(int unused) {
      // Subtracting 1641631108 equals adding 4 × 663334047 wrapped to 32 bits (2653336188 − 2^32 =
      // −1641631108), so this advances four bytes.
      pos -= 1641631108;
      // Big-endian, with the byte at pos−4 most significant. The terms are summed out of order,
      // but their shifts never overlap, so + acts like |.
      return (this.data[334524255 * pos - 1] & 255) + ((this.data[pos * 334524255 - 2] & 255) << 8) + ((this.data[pos * 334524255 - 4] & 255) << 24) + ((this.data[pos * 334524255 - 3] & 255) << 16);
   }

   public int readIntLE(byte unused) {
      pos -= 1641631108;
      // True little-endian, the layout writeIntLEAll produces.
      return (this.data[pos * 334524255 - 4] & 255) + ((this.data[pos * 334524255 - 3] & 255) << 8) + ((this.data[334524255 * pos - 1] & 255) << 24) + ((this.data[334524255 * pos - 2] & 255) << 16);
   }

   public String readCString(int unused) {
      int index = this.pos * 334524255;
      // Consumes bytes up to and including the zero terminator, leaving pos just past it. Without
      // a terminator the scan runs off the array.
      while (this.data[(this.pos += 663334047) * 334524255 - 1] != 0) {
         if(unused == 1970239877) {
            throw new IllegalStateException();
         }
      }

      // The length excludes the terminator. Example: start 10, bytes at 10–12 and a zero at 13
      // leave pos at 14, so len = 14 − 10 − 1 = 3.
      int len = this.pos * 334524255 - index - 1;
      if(0 == len) {
         if(unused == 1970239877) {
            throw new IllegalStateException();
         }

         return "";
      } else {
         return EntityRenderer.decodeString(data, index, len, (byte)10);
      }
   }
   
   public int readUnsignedByte(int unused) {
      return this.data[(this.pos += 663334047) * 334524255 - 1] & 255;
   }

   public String readLengthString(int unused) {
      // The first byte must be the zero marker written by writeStringWithLength.
      if(this.data[(this.pos += 663334047) * 334524255 - 1] != 0) {
         if(unused != 570823471) {
            throw new IllegalStateException();
         }

         throw new IllegalStateException("");
      } else {
         int len = this.readVarInt((short)4449);
         // The length is checked against the array end before decoding, so a corrupt length fails
         // here rather than inside the decoder.
         if (len + pos * 334524255 > data.length) {
            if(unused != 570823471) {
               throw new IllegalStateException();
            }

            throw new IllegalStateException("");
         }

         String str = ClientUtil.decodeUtf8(data, 334524255 * pos, len, (byte)-71);
         // The decoder receives the array and a real offset, not this buffer, so the cursor is
         // moved past the payload here.
         pos += 663334047 * len;
         return str;
      }
   }

   public void readBytes(byte[] dest, int offset, int length, int unused) {
      // Fills dest[offset, offset+length) from consecutive bytes.
      for(int i = offset; i < offset + length; ++i) {
         dest[i] = this.data[(this.pos += 663334047) * 334524255 - 1];
      }
   }

   public int readSmartSigned(byte unused) {
      // Peeks at the next byte without moving pos. Below 128 it is a one-byte value; otherwise two
      // bytes are read minus 32768, undoing writeSmart. Example: 81 2C gives 33068 − 32768 = 300.
      if((data[334524255*pos] & 255) < 128) {
         return readUnsignedByte(1801051264);
      } else {
         return readUnsignedShort(-1241862895) - 32768;
      }
   }

   public int readSmartLarge(int unused) {
      // A negative first byte (top bit set) selects the four-byte form with its top bit masked
      // off, giving 0..2^31−1. Otherwise two bytes are read, giving 0..32767.
      if (data[pos * 334524255] < 0) {
         if(unused == -2054993900) {
            throw new IllegalStateException();
         }

         return readInt(2057799870) & 2147483647;
      } else {
         return readUnsignedShort(-1153829829);
      }
   }

   public void xteaEncrypt(int[] keys, int unused) {
      // Only whole 8-byte blocks below pos are processed. Example: pos 21 gives 2 blocks covering
      // bytes 0–15, and bytes 16–20 stay as they were. pos ends at the end of the last block.
      int blocks = this.pos * 334524255 / 8;
      this.pos = 0;
      for(int j = 0; j < blocks; j++) {
         if(unused >= -103298689) {
            throw new IllegalStateException();
         }

         // Each block is two big-endian ints, read in place.
         int v0 = this.readInt(2102168092);
         int v1 = this.readInt(1926923746);
         // sum starts at 0 and gains delta once in each of 32 rounds. The key word is picked by
         // sum's low two bits before the add and by bits 11–12 after it.
         int sum = 0;
         int delta = -1640531527;
         int totalIterations = 32;
         while(totalIterations-- > 0) {
            if(unused >= -103298689) {
               throw new IllegalStateException();
            }

            v0 += (v1 << 4 ^ v1 >>> 5) + v1 ^ sum + keys[3 & sum];
            sum += delta;
            v1 += v0 + (v0 << 4 ^ v0 >>> 5) ^ keys[sum >>> 11 & 3] + sum;
         }

         // 1011705080 is 8 × 663334047 wrapped to 32 bits (5306672376 − 2^32). Stepping back over
         // the block just read lets the ciphertext overwrite it.
         this.pos -= 1011705080;
         this.writeInt(v0, -1033275925);
         this.writeInt(v1, -1980163892);
      }
   }

   public void xteaDecrypt(int[] keys, byte unused) {
      int blocks = 334524255 * this.pos / 8;
      this.pos = 0;
      for(int j = 0; j < blocks; j++) {
         if(unused <= 1) {
            return;
         }

         int v0 = this.readInt(2135784751);
         int v1 = this.readInt(2144094722);
         // The starting sum −957401312 is delta × 32 wrapped to 32 bits, the value encryption ends
         // with, so the rounds run backwards.
         int sum = -957401312;
         int delta = -1640531527;
         int rounds = 32;
         while(rounds-- > 0) {
            if(unused <= 1) {
               return;
            }

            // Each round undoes the v1 step first, then v0, reversing encryption's order.
            v1 -= (v0 << 4 ^ v0 >>> 5) + v0 ^ keys[sum >>> 11 & 3] + sum;
            sum -= delta;
            v0 -= v1 + (v1 << 4 ^ v1 >>> 5) ^ keys[sum & 3] + sum;
         }

         // Steps back eight bytes so the plaintext overwrites the block just read.
         this.pos -= 1011705080;
         this.writeInt(v0, 290143987);
         this.writeInt(v1, -401097986);
      }
   }

   public String readNullTerminatedString(int unused) {
      // The string must start with a zero byte
      if (0 != this.data[(this.pos += 663334047) * 334524255 - 1]) {
         if (unused == 1845796532) {
            throw new IllegalStateException();
         }
         throw new IllegalStateException("");
      }
      
      // The start is taken after the marker, so the marker is not part of the string.
      int startPos = this.pos * 334524255;
      while (this.data[(this.pos += 663334047) * 334524255 - 1] != 0) {
      }
      
      // Excludes the terminator, as in readCString.
      int length = this.pos * 334524255 - startPos - 1;
      if (0 == length) {
         if (unused == 1845796532) {
            throw new IllegalStateException();
         }
         return "";
      } else {
         return EntityRenderer.decodeString(this.data, startPos, length, (byte)45);
      }
   }

   public void xteaEncryptRange(int[] keys, int from, int to, int unused) {
      // The real cursor is saved here and restored at the end, so callers keep their place. Only
      // whole blocks in [from, to) are touched. Example: from 2, to 19 gives 2 blocks covering
      // bytes 2–17.
      int savedPos = 334524255 * this.pos;
      this.pos = from * 663334047;
      int j = 0;
      for (int blocks = (to - from) / 8; j < blocks; j++) {
         if(unused <= -1194765937) {
            throw new IllegalStateException();
         }

         int v0 = this.readInt(2123473158);
         int v1 = this.readInt(2124157323);
         int sum = 0;
         int delta = -1640531527;
         // The update clause runs the v1 half of each round after sum has been advanced.
         for (int rounds = 32; rounds-- > 0; v1 += (v0 << 4 ^ v0 >>> 5) + v0 ^ sum + keys[sum >>> 11 & 3]) {
            if(unused <= -1194765937) {
               throw new IllegalStateException();
            }

            v0 += v1 + (v1 << 4 ^ v1 >>> 5) ^ keys[sum & 3] + sum;
            sum += delta;
         }

         this.pos -= 1011705080;
         this.writeInt(v0, -890250495);
         this.writeInt(v1, -202284025);
      }

      // Re-scales the saved real offset back into stored form.
      this.pos = savedPos * 663334047;
   }

   public void xteaDecryptRange(int[] keys, int from, int to, int unused) {
      int savedPos = this.pos * 334524255;
      this.pos = from * 663334047;
      int j = 0;
      for (int blocks = (to - from) / 8; j < blocks; j++) {
         if(unused != -1723836566) {
            throw new IllegalStateException();
         }

         int v0 = this.readInt(2085319037);
         int v1 = this.readInt(2131388414);
         int sum = -957401312;
         int delta = -1640531527;
         // The update clause runs the v0 half after sum has been stepped back, after the v1 half
         // in the body.
         for (int rounds = 32; rounds-- > 0; v0 -= v1 + (v1 << 4 ^ v1 >>> 5) ^ keys[sum & 3] + sum) {
            if(unused != -1723836566) {
               return;
            }

            v1 -= v0 + (v0 << 4 ^ v0 >>> 5) ^ keys[sum >>> 11 & 3] + sum;
            sum -= delta;
         }

         this.pos -= 1011705080;
         this.writeInt(v0, -268278922);
         this.writeInt(v1, -583144714);
      }

      this.pos = savedPos * 663334047;
   }

   public static LocDefinition2 getCachedItem(int key, int unused) {
      // The key packs type in the high 16 bits and id in the low 16. Example: 0x00030005 gives
      // type 3, id 5. key >> 16 is arithmetic, so a negative key yields a negative type.
      int type = key >> 16;
      int id = key & 65535;
      // Fast path: when the row is loaded and the entry is present, it is returned without calling
      // the loader.
      if(LocDefinition2.cacheGrid[type] != null) {
         if(unused >= -829282765) {
            throw new IllegalStateException();
         }

         if(null != LocDefinition2.cacheGrid[type][id]) {
            return LocDefinition2.cacheGrid[type][id];
         }

         if(unused >= -829282765) {
            throw new IllegalStateException();
         }
      }

      // Otherwise the group is loaded through GameUtils.loadFileGroup. On success the grid entry
      // is returned, and it can still be null because entries are checked for null above.
      if(!GameUtils.loadFileGroup(type, -1527725474)) {
         if(unused >= -829282765) {
            throw new IllegalStateException();
         } else {
            return null;
         }
      } else {
         return LocDefinition2.cacheGrid[type][id];
      }
   }

   public boolean verifyChecksum(int unused) {
      // Subtracting −1641631108 moves pos back four bytes, so the trailing checksum is left out of
      // the range [0, pos).
      this.pos -= -1641631108;
      int expected = ByteCodec2.crc32(this.data, 0, this.pos * 334524255, -985642608);
      // readInt reads the stored big-endian checksum and moves pos forward again to where it
      // began.
      int actual = this.readInt(1966916470);
      if(actual == expected) {
         if(unused != -1504572257) {
            throw new IllegalStateException();
         }

         return true;
      } else {
         return false;
      }
   }

   public int writeChecksum(int start, byte unused) {
      // Covers data from start up to the cursor, then appends the result big-endian; with start 0
      // this is the layout verifyChecksum checks.
      int checksum = ByteCodec2.crc32(this.data, start, this.pos * 334524255, -985642608);
      this.writeInt(checksum, -1947047951);
      return checksum;
   }

   public void writeByteAdd128(int value, int unused) {
      // Stored as value + 128, which readUnsignedByteSub128Signed removes. Example: 5 is stored as
      // 133 (0x85).
      this.data[(this.pos += 663334047) * 334524255 - 1] = (byte)(128 + value);
   }

   public int readUnsignedByte128Minus(int unused) {
      // Precedence gives (128 − b) & 255, which inverts writeByteSub128: 128 − (128 − v) = v.
      return 128 - this.data[(this.pos += 663334047) * 334524255 - 1] & 255;
   }

   public byte readByteNegated(int unused) {
      // Negation undoes writeByteNegated; the result is cast back to a signed byte.
      return (byte)(0 - this.data[(this.pos += 663334047) * 334524255 - 1]);
   }

   public byte readByte128Minus(int unused) {
      return (byte)(128 - this.data[(this.pos += 663334047) * 334524255 - 1]);
   }

   public void writeShortLE(int value, int unused) {
      // Little-endian: low byte first.
      this.data[(this.pos += 663334047) * 334524255 - 1] = (byte) value;
      this.data[(this.pos += 663334047) * 334524255 - 1] = (byte) (value >> 8);
   }

   public void writeShortAdd128(int value, byte unused) {
      // High byte as is, low byte plus 128; readUnsignedShortA reverses this.
      this.data[(this.pos += 663334047) * 334524255 - 1] = (byte) (value >> 8);
      this.data[(this.pos += 663334047) * 334524255 - 1] = (byte) (value + 128);
   }

   public void writeShortLEAdd128(int value, int unused) {
      // Low byte plus 128 comes first; readUnsignedShortSub128 and readShortA reverse this.
      this.data[(this.pos += 663334047) * 334524255 - 1] = (byte) (value + 128);
      this.data[(this.pos += 663334047) * 334524255 - 1] = (byte) (value >> 8);
   }

   public int readUnsignedByteSub128Signed(int unused) {
      // (b − 128) & 255, the inverse of writeByteAdd128.
      return this.data[(this.pos += 663334047) * 334524255 - 1] - 128 & 255;
   }

   public int readUnsignedShortSub128(int unused) {
      this.pos += 1326668094;
      // The low byte comes first, with 128 removed; the high byte comes second.
      return ((this.data[this.pos * 334524255 - 1] & 255) << 8) + (this.data[334524255 * this.pos - 2] - 128 & 255);
   }

   public int readUnsignedShortA(int unused) {
      this.pos += 1326668094;
      // The high byte comes first; the low byte has 128 removed.
      return ((this.data[334524255 * this.pos - 2] & 255) << 8) + (this.data[this.pos * 334524255 - 1] - 128 & 255);
   }

   public void writeIntLEAll(int value, int unused) {
      // True little-endian, read back by readIntLE.
      this.data[(this.pos += 663334047) * 334524255 - 1] = (byte) value;
      this.data[(this.pos += 663334047) * 334524255 - 1] = (byte) (value >> 8);
      this.data[(this.pos += 663334047) * 334524255 - 1] = (byte) (value >> 16);
      this.data[(this.pos += 663334047) * 334524255 - 1] = (byte) (value >> 24);
   }

   public void writeCString(String str, int unused) {
      if (str.indexOf(0) >= 0) {
         if(unused == 274217180) {
            throw new IllegalStateException();
         }

         throw new IllegalArgumentException("");
      }
      // Unlike writeZeroPrefixedCString, there is no leading marker; readCString reads this form.
      pos += 663334047 * TextEncoder.encodeString(str, 0, str.length(), data, this.pos * 334524255, 1663751288);
      this.data[(this.pos += 663334047) * 334524255 - 1] = 0;
   }

   public int readNegByte(int unused) {
      // Example: a stored −5 (0xFB) gives 0 − (−5) = 5.
      return 0 - this.data[(this.pos += 663334047) * 334524255 - 1] & 255;
   }

   public void writeMedium(int value, int unused) {
      this.data[(this.pos += 663334047) * 334524255 - 1] = (byte) (value >> 16);
      this.data[(this.pos += 663334047) * 334524255 - 1] = (byte) (value >> 8);
      this.data[(this.pos += 663334047) * 334524255 - 1] = (byte) value;
   }

   public void writeMediumME(int value, byte unused) {
      // Byte order is bits 8–15, 16–23, 0–7.
      this.data[(this.pos += 663334047) * 334524255 - 1] = (byte) (value >> 8);
      this.data[(this.pos += 663334047) * 334524255 - 1] = (byte) (value >> 16);
      this.data[(this.pos += 663334047) * 334524255 - 1] = (byte) value;
   }

   public long readLong(byte unused) {
      // Two big-endian ints, the first being the high half. Each is masked to unsigned before
      // combining, so a negative low half cannot borrow from the high half. Java evaluates the
      // left operand first, which fixes the read order.
      return ((readInt(2079461979) & 0xffffffffL) << 32) + (readInt(2095212968) & 0xffffffffL);
   }

   public static void setSource(ArchiveIndex source, int unused) {
      // Replaces the shared static ArchiveHolder.source for every user of that field.
      ArchiveHolder.source = source;
   }

   public void writeIntME(int value, int unused) {
      // Byte order is bits 16–23, 24–31, 0–7, 8–15; readIntME2 reads it back.
      this.data[(this.pos += 663334047) * 334524255 - 1] = (byte) (value >> 16);
      this.data[(this.pos += 663334047) * 334524255 - 1] = (byte) (value >> 24);
      this.data[(this.pos += 663334047) * 334524255 - 1] = (byte) value;
      this.data[(this.pos += 663334047) * 334524255 - 1] = (byte) (value >> 8);
   }

   public int readIntME(byte unused) {
      pos -= 1641631108;
      // Reads bits 8–15, 0–7, 24–31, 16–23 in that order, the layout writeIntLE produces.
      return (this.data[this.pos * 334524255 - 2] & 255) << 24 | (this.data[334524255 * this.pos - 1] & 255) << 16 | (this.data[this.pos * 334524255 - 4] & 255) << 8 | this.data[pos * 334524255 - 3] & 255;
   }

   public int readIntME2(int unused) {
      this.pos -= 1641631108;
      return (this.data[334524255 * this.pos - 1] & 255) << 8 | (this.data[this.pos * 334524255 - 3] & 255) << 24 | (this.data[334524255 * this.pos - 4] & 255) << 16 | this.data[this.pos * 334524255 - 2] & 255;
   }

   public String readNullableString(byte unused) {
      // Peeks without advancing. A non-zero byte starts a string for readCString; a zero byte is
      // consumed and yields null, so an empty string from writeCString also reads as null.
      if(this.data[334524255 * this.pos] != 0) {
         return this.readCString(-1048677918);
      } else {
         if(unused >= 1) {
            throw new IllegalStateException();
         }

         this.pos += 663334047;
         return null;
      }
   }

   public int readVarInt(short unused) {
      byte current = data[(pos += 663334047)*334524255 - 1];
      int value = 0;
      // Each byte with its top bit set contributes its low 7 bits, and the total shifts left 7;
      // the first byte without that bit ends the value. Trace 82 2C: (0 | 2) << 7 = 256, then 256
      // | 44 = 300.
      for (; current < 0; current = data[(pos += 663334047)*334524255 - 1]) {
         if (unused <= 256) {
            throw new IllegalStateException();
         }

         value = (value | current & 127) << 7;
      }

      return value | current;
   }

   public int readShortA(byte unused) {
      pos += 1326668094;
      // The low byte comes first with 128 removed, then the high byte; the result is folded to
      // signed as in readShortLE.
      int value = ((data[334524255*pos - 2] - 128) & 255) + ((data[334524255*pos - 1] & 255) << 8);
      if (value > 32767) {
         if (unused <= 1) {
            throw new IllegalStateException();
         }

         value -= 65536;
      }

      return value;
   }

   public void rsaEncrypt(BigInteger key, BigInteger mod, int unused) {
      // Bytes [0, pos) are read as a signed big-endian BigInteger. BigInteger rejects an empty
      // array with NumberFormatException, so pos must be positive.
      int length = this.pos * 334524255;
      this.pos = 0;
      byte[] data = new byte[length];
      this.readBytes(data, 0, length, -819028172);
      // The modPow result's toByteArray length can differ from the input, for example by gaining a
      // leading zero sign byte.
      byte[] decrypted = new BigInteger(data).modPow(key, mod).toByteArray();
      this.pos = 0;
      // Output overwrites from offset 0 as a 2-byte big-endian length followed by the bytes,
      // leaving pos at 2 + length.
      this.writeShort(decrypted.length, 987072428);
      this.writeBytes(decrypted, 0, decrypted.length, -109097157);
   }

   public int readSmartUnsigned(byte unused) {
      // One byte gives −64..63 (byte − 64); two bytes give −16384..16383 (short − 49152). Example:
      // 0x40 gives 0, and C0 00 gives 49152 − 49152 = 0.
      if ((data[pos*334524255] & 255) < 128) {
         if(unused >= 8) {
            throw new IllegalStateException();
         }

         return readUnsignedByte(1967271341) - 64;
      } else {
         return readUnsignedShort(2124305776) - 49152;
      }
   }

   public void writeByteNegated(int value, byte unused) {
      // Stored negated; readNegByte and readByteNegated undo it.
      this.data[(this.pos += 663334047) * 334524255 - 1] = (byte)(0 - value);
   }

   public void writeByteSub128(int value, int unused) {
      // Stored as 128 − value; readByte128Minus and readUnsignedByte128Minus undo it.
      this.data[(this.pos += 663334047) * 334524255 - 1] = (byte)(128 - value);
   }

   public int readShortBE(int unused) {
      this.pos += 1326668094;
      // Big-endian, then folded to signed as in readShortLE.
      int value = (this.data[this.pos * 334524255 - 1] & 255) + ((this.data[334524255 * this.pos - 2] & 255) << 8);
      if (value > 32767) {
         if (unused >= -562764745) {
            throw new IllegalStateException();
         }

         value -= 65536;
      }

      return value;
   }

   static final void processUpdateMasks(BitBuffer buf, int expectedLength, byte unused) {
      // The start offset is kept to measure how many bytes the whole update consumed.
      int start = buf.pos * 334524255;
      // The count is reset before syncEntities runs. The loop then takes its count as offset ×
      // 216598457 and reads ids from ClientUtil.ids.
      ClientUtil.offset = 0;
      ClientUtils.syncEntities(buf, -1017994421);
      for(int i = 0; i < ClientUtil.offset * 216598457; i++) {
         if (unused >= 14) {
            return;
         }

         int index = ClientUtil.ids[i];
         AnimLoader worldMapRegion = client.players[index];
         int mask = buf.readUnsignedByte(-288717504);

         // A set 0x20 bit means a second mask byte follows
         if((mask & 32) != 0) {
            if (unused >= 14) {
               return;
            }

            // Example: 0x21 followed by 0x04 gives 0x21 + 0x400 = 0x421.
            mask += buf.readUnsignedByte(-330633916) << 8;
         }

         // Each player's update fields are read from buf by MapRegionLoader.readEntityUpdate,
         // driven by the mask.
         MapRegionLoader.readEntityUpdate(buf, index, worldMapRegion, mask, -709653394);
      }

      // The consumed byte count must equal expectedLength; otherwise a RuntimeException reports
      // the actual count, then the expected one.
      if (expectedLength != buf.pos * 334524255 - start) {
         if (unused >= 14) {
            throw new IllegalStateException();
         }

         throw new RuntimeException(buf.pos * 334524255 - start + " " + expectedLength);
      }
   }

   static {
      for(int i = 0; i < 256; i++) {
         // Each entry applies eight reflected CRC steps: shift right, and xor the polynomial
         // whenever the bit shifted out was 1.
         int v2 = i;

         for(int j = 0; j < 8; ++j) {
            if(1 == (v2 & 1)) {
               v2 = v2 >>> 1 ^ -306674912;
            } else {
               v2 >>>= 1;
            }
         }

         crc32Table[i] = v2;
      }

      crc64Table = new long[256];

      for(int k = 0; k < 256; k++) {
         // Same procedure as the 32-bit table, with a 64-bit register and polynomial.
         long v = k;

         for(int index = 0; index < 8; ++index) {
            if((v & 1L) == 1L) {
               v = v >>> 1 ^ 0xc96c5795d7870f42L;
            } else {
               v >>>= 1;
            }
         }

         crc64Table[k] = v;
      }

   }
}
