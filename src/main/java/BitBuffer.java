/**
 * Adds bit-level reads and keyed opcode bytes on top of PacketBuffer's byte cursor. Bit reads move
 * bitPos instead of pos, so callers switch modes with syncBitPos before bit reads and alignToByte
 * after. Opcodes are masked with values from an IsaacRandom stream, so setKeys must run before
 * psize1 or readOpcode. Both ends must draw keys in the same order to agree. The static helpers
 * scan packed map-region data and rotate tile coordinates.
 */
public final class BitBuffer extends PacketBuffer {

   /**
    * Index n holds a mask of the lowest n bits, for example index 3 is 7; index 32 is -1, all bits
    * set.
    */
   static final int[] BIT_MASKS = new int[]{0, 1, 3, 7, 15, 31, 63, 127, 255, 511, 1023, 2047, 4095, 8191, 16383, '\uffff', 131071, 262143, 524287, 1048575, 2097151, 4194303, 8388607, 16777215, 33554431, 67108863, 134217727, 268435455, 536870911, 1073741823, Integer.MAX_VALUE, -1};
   int bitPos;
   /**
    * Shared by psize1 and readOpcode, and each call consumes one value from the stream.
    */
   IsaacRandom keys;
   static int scratch;


   public void psize1(int opcode, byte dummy) {
      // Adds the next key to the opcode and stores the low byte in the slot just below the updated
      // pos.
      this.data[(this.pos += 663334047) * 334524255 - 1] = (byte)(opcode + this.keys.next((short)20451));
   }

   public int readOpcode(int dummy) {
      // Subtracts the same key that psize1 added, and the mask of 255 undoes any wrap. For
      // example, stored 3 with key 10 gives -7 & 255, which is 249.
      return this.data[(this.pos += 663334047) * 334524255 - 1] - this.keys.next((short)28096) & 255;
   }

   /**
    * Reads bitCount bits, most significant first, from the bit position in bitPos, moving into the
    * next byte as needed. For example, with 3 bits left in the current byte and bitCount 5, the
    * loop takes those 3 bits shifted left by 2. The else branch then adds the top 2 bits of the
    * next byte.
    */
   public int gBit(int bitCount, int dummy) {
      int byteIndex = this.bitPos * 1845873127 >> 3;
      int bitsLeftInByte = 8 - (this.bitPos * 1845873127 & 7);
      int value = 0;
      this.bitPos += bitCount * -143050281;

      for(; bitCount > bitsLeftInByte; bitsLeftInByte = 8) {
         if(dummy != 894469558) {
            throw new IllegalStateException();
         }

         // Takes the bits remaining in this byte and shifts them above the bits still to be read.
         value += (this.data[byteIndex++] & BIT_MASKS[bitsLeftInByte]) << bitCount - bitsLeftInByte;
         bitCount -= bitsLeftInByte;
      }

      if(bitCount == bitsLeftInByte) {
         if(dummy != 894469558) {
            throw new IllegalStateException();
         }

         value += this.data[byteIndex] & BIT_MASKS[bitsLeftInByte];
      } else {
         // Shifts away the bits after the field, then masks to bitCount bits.
         value += this.data[byteIndex] >> bitsLeftInByte - bitCount & BIT_MASKS[bitCount];
      }

      return value;
   }

   public void alignToByte(int dummy) {
      // Rounds the bit position up to whole bytes, so 13 bits consumed gives byte 2.
      this.pos = 663334047 * ((this.bitPos * 1845873127 + 7) / 8);
   }

   public void setKeys(int[] seed, int dummy) {
      this.keys = new IsaacRandom(seed);
   }

   public int bitsAvailable(int length, int dummy) {
      // Result is the number of bits still unread in a message of length bytes, for example 10
      // bytes with 30 bits read leaves 50.
      return 8 * length - this.bitPos * 1845873127;
   }

   // Returns whether the models of every location placed inside the region are loaded.
   static final boolean checkMapRegions(byte[] regionData, int baseX, int baseY, byte dummy) {
      PacketBuffer buffer = new PacketBuffer(regionData);
      int locationId = -1;
      boolean allLoaded = true;

      while(true) {
         // Location ids are delta-coded from -1, and a zero delta ends the data.
         int delta = buffer.readSmartSigned((byte)78);
         if(delta == 0) {
            if(dummy == 1) {
               throw new IllegalStateException();
            }

            return allLoaded;
         }

         locationId += delta;
         int packedPosition = 0;
         boolean locationChecked = false;

         while(true) {
            if(locationChecked) {
               if(dummy == 1) {
                  throw new IllegalStateException();
               }

               // After one placement of this location has been checked, later ones are only
               // skipped: a smart delta, then an attributes byte.
               if(buffer.readSmartSigned((byte)44) == 0) {
                  break;
               }

               buffer.readUnsignedByte(772757470);
            } else {
               delta = buffer.readSmartSigned((byte)120);
               if(delta == 0) {
                  break;
               }

               // The packed position keeps y in its low 6 bits and x in the next 6. Placements
               // outside 1..102 on either axis are not checked.
               packedPosition += delta - 1;
               int localY = packedPosition & 63;
               int localX = packedPosition >> 6 & 63;
               // The top six bits of the attributes byte give the type.
               int type = buffer.readUnsignedByte(1691606665) >> 2;
               int x = localX + baseX;
               int y = baseY + localY;
               if(x > 0) {
                  if(dummy == 1) {
                     throw new IllegalStateException();
                  }

                  if(y > 0) {
                     if(dummy == 1) {
                        throw new IllegalStateException();
                     }

                     if(x < 103) {
                        if(dummy == 1) {
                           throw new IllegalStateException();
                        }

                        if(y < 103) {
                           LocationDefinition definition = LocDefinitionLoader.load(locationId, (byte)-1);
                           if(22 == type) {
                              if(dummy == 1) {
                                 throw new IllegalStateException();
                              }

                              if(client.hideGroundDecorations) {
                                 if(dummy == 1) {
                                    throw new IllegalStateException();
                                 }

                                 if(definition.animationRate * -2095309887 == 0 && -1243443115 * definition.animationId != 1) {
                                    if(dummy == 1) {
                                       throw new IllegalStateException();
                                    }

                                    if(!definition.interactable) {
                                       // Skips this placement without setting locationChecked, so
                                       // the next placement of the same location is still
                                       // examined.
                                       continue;
                                    }
                                 }
                              }
                           }

                           if(!definition.allModelsLoaded((byte)2)) {
                              if(dummy == 1) {
                                 throw new IllegalStateException();
                              }

                              client.unloadedModelCount -= 298973355;
                              allLoaded = false;
                           }

                           locationChecked = true;
                        }
                     }
                  }
               }
            }
         }
      }
   }

   public void syncBitPos(int dummy) {
      // Moves the bit cursor to the current byte position, so a bit read starts where byte reads
      // stopped.
      this.bitPos = this.pos * -1526366648;
   }

   public static int rotateCoord(int x, int y, int rotation, byte dummy) {
      // Masking keeps rotation in 0..3, so 5 acts as 1. Coordinates are mapped within an 8-tile
      // span, for example rotation 1 with x 2 gives 5.
      rotation &= 3;
      if(0 == rotation) {
         if(dummy > 0) {
            return y;
         } else {
            throw new IllegalStateException();
         }
      } else if(1 == rotation) {
         if(dummy > 0) {
            return 7 - x;
         } else {
            throw new IllegalStateException();
         }
      } else if(2 == rotation) {
         if(dummy > 0) {
            return 7 - y;
         } else {
            throw new IllegalStateException();
         }
      } else {
         return x;
      }
   }

   public BitBuffer(int size) {
      super(size);
   }
}
