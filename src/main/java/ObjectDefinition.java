/**
 * Decodes a model definition from an opcode stream and builds display models from it, with several
 * unrelated static helpers alongside. decodeAll reads opcodes until it reaches 0, and decodeOpcode
 * fills the model id, animation id, scale, rotation, lighting offsets and the colour and texture
 * swap lists. getModel loads the base model from spriteArchive, recolours, retextures and lights
 * it once, and caches the result in modelCache under cacheKey. On each call it then animates,
 * scales and rotates a copy. The static helpers encode text to Windows-1252 bytes, apply
 * client.appearance actions chosen by a component's contentId, check that sprite files exist
 * before building an ObjectTypeTable, and quicksort AnimationLoader.entries in place.
 */
public class ObjectDefinition extends BaseNode3 {
   static ArchiveIndex indexArchive;
   /**
    * Holds the lit, untransformed models built by getModel, keyed by cacheKey, with room for 30
    * entries. Entries are shared by every call, so they must not be changed in place.
    */
   static LruCache modelCache = new LruCache(30);
   static ArchiveIndex spriteArchive;
   static int loadCount;
   static int nextId;
   static LruCache frameCache = new LruCache(64);
   int cacheKey;
   /**
    * getModel reads this field through -1974290347. When that value is not -1 and a frame is
    * given, it selects the AnimationLoader entry that is applied to the model.
    */
   public int shadowId = -342131965;
   short[] textureFrom;
   /**
    * getModel reads this through 1212586429 and uses it as the scale for both x and z. Only when
    * it and shadeY both read 128 is the model left unscaled.
    */
   int shadeX = -248198528;
   short[] colorFrom;
   int modelId;
   short[] colorTo;
   /**
    * Added to 64 to form the first lighting argument when the model is first built. heightScale is
    * added to 850 in the same way for the second argument.
    */
   int scale = 0;
   int shadeY = -1118304128;
   int rotation = 0;
   int heightScale = 0;
   short[] textureTo;

   /**
    * Each pass reads one unsigned byte as the opcode. A 0 ends the definition, and any other value
    * is handed to decodeOpcode, which consumes that opcode's payload. The mode passed on is below
    * 423771061, so decodeOpcode's checks do not fire on this path.
    */
   void decodeAll(PacketBuffer buffer, int decodeMode) {
      while (true) {
         int opcode = buffer.readUnsignedByte(1220797934);
         if (0 == opcode) {
            if(decodeMode == -2093133983) {
               throw new IllegalStateException();
            }
            return;
         }

         this.decodeOpcode(buffer, opcode, -1220975372);
      }
   }

   /**
    * An opcode not listed here reads no payload, so the byte that follows it is taken as the next
    * opcode.
    */
   void decodeOpcode(PacketBuffer buffer, int opcode, int decodeMode) {
      if (opcode == 1) {
         if(decodeMode >= 423771061) {
            return;
         }

         // Opcodes 1, 2, 4, 5 and 6 each read an unsigned short, and opcodes 7 and 8 read an
         // unsigned byte. Each value is stored multiplied by its field's own constant.
         this.modelId = buffer.readUnsignedShort(-1626547319) * -1887077001;
      } else if (opcode == 2) {
         if(decodeMode >= 423771061) {
            throw new IllegalStateException();
         }

         this.shadowId = buffer.readUnsignedShort(1126099871) * 342131965;
      } else if (opcode == 4) {
         if(decodeMode >= 423771061) {
            throw new IllegalStateException();
         }

         this.shadeX = buffer.readUnsignedShort(439290401) * -706582123;
      } else if (opcode == 5) {
         if(decodeMode >= 423771061) {
            throw new IllegalStateException();
         }

         this.shadeY = buffer.readUnsignedShort(-2056861147) * -377835503;
      } else if (opcode == 6) {
         this.rotation = buffer.readUnsignedShort(-777319385) * 1756415085;
      } else if (opcode == 7) {
         this.scale = buffer.readUnsignedByte(376111686) * 958196489;
      } else if (8 == opcode) {
         this.heightScale = buffer.readUnsignedByte(1840424749) * -1837905385;
      } else if (opcode == 40) {
         // Opcode 40 reads a count byte, then that many pairs of shorts, each pair being a source
         // colour and its replacement. For example, a count of 2 reads from0, to0, from1, to1. New
         // arrays replace the old ones, so if opcode 40 appears twice, only the last list is kept.
         int colorCount = buffer.readUnsignedByte(-30604680);
         this.colorFrom = new short[colorCount];
         this.colorTo = new short[colorCount];

         for (int index = 0; index < colorCount; ++index) {
            if(decodeMode >= 423771061) {
               throw new IllegalStateException();
            }

            this.colorFrom[index] = (short)buffer.readUnsignedShort(105351363);
            this.colorTo[index] = (short)buffer.readUnsignedShort(1248182712);
         }
      } else if (41 == opcode) {
         if(decodeMode >= 423771061) {
            throw new IllegalStateException();
         }

         // Opcode 41 uses the same layout as opcode 40, a count byte then source and replacement
         // pairs, but for texture ids.
         int textureCount = buffer.readUnsignedByte(332143695);
         this.textureFrom = new short[textureCount];
         this.textureTo = new short[textureCount];

         for (int index = 0; index < textureCount; ++index) {
            this.textureFrom[index] = (short)buffer.readUnsignedShort(-2056244375);
            this.textureTo[index] = (short)buffer.readUnsignedShort(543194604);
         }
      }
   }

   /**
    * Recolouring, retexturing and lighting run only when the model is not yet cached. Animation,
    * scaling and rotation run on every call, on the result of applyPlain or copy.
    */
   public final Model2 getModel(int frame, int sinHeightProduct) {
      // On a miss, the base model is built and stored once. Later calls, whatever their frame,
      // reuse that lit model and only redo the per-call transforms below.
      Model2 model = (Model2)modelCache.get(cacheKey * -277319145);
      if (model == null) {
         if(sinHeightProduct <= 1301361422) {
            throw new IllegalStateException();
         }

         Model definition = Model.load(spriteArchive, this.modelId * 2052353095, 0);
         // A failed load returns null and caches nothing, so the next call tries the load again.
         if(null == definition) {
            if(sinHeightProduct <= 1301361422) {
               throw new IllegalStateException();
            }

            return null;
         }

         // Swaps run in list order, so an earlier pair's output colour can be matched again by a
         // later pair.
         if (this.colorFrom != null) {
            if(sinHeightProduct <= 1301361422) {
               throw new IllegalStateException();
            }

            for (int index = 0; index < this.colorFrom.length; ++index) {
               if(sinHeightProduct <= 1301361422) {
                  throw new IllegalStateException();
               }

               definition.recolor(this.colorFrom[index], this.colorTo[index]);
            }
         }

         if (null != this.textureFrom) {
            for (int index = 0; index < this.textureFrom.length; ++index) {
               if(sinHeightProduct <= 1301361422) {
                  throw new IllegalStateException();
               }

               definition.retexture(this.textureFrom[index], this.textureTo[index]);
            }
         }

         // Lighting takes 64 plus scale, 850 plus heightScale, and the fixed values -30, -50, -30.
         // The lit result, not the loaded Model, is what enters the cache.
         model = definition.light(this.scale * 195957561 + 64, -118747737 * this.heightScale + 850, -30, -50, -30);
         modelCache.put(model, -277319145 * this.cacheKey);
      }

      Model2 result;
      // Without an animation or a frame, copy(true) is used, so the scaling and rotation below act
      // on a copy rather than on the cached model.
      if (-1 != this.shadowId * -1974290347 && -1 != frame) {
         if(sinHeightProduct <= 1301361422) {
            throw new IllegalStateException();
         }

         result = AnimationLoader.get(this.shadowId * -1974290347, 1785088138).applyPlain(model, frame, -1290431523);
      } else {
         result = model.copy(true);
      }

      // scale always receives (shadeX, shadeY, shadeX). The call is skipped only when shadeX and
      // shadeY both read 128. For example, 128 and 256 still scales, stretching only y.
      if (128 == this.shadeX * 1212586429) {
         if(sinHeightProduct <= 1301361422) {
            throw new IllegalStateException();
         }

         if(this.shadeY * -1950596879 != 128) {
            if(sinHeightProduct <= 1301361422) {
               throw new IllegalStateException();
            }

            result.scale(this.shadeX * 1212586429, this.shadeY * -1950596879, this.shadeX * 1212586429);
         }
      } else {
         result.scale(this.shadeX * 1212586429, this.shadeY * -1950596879, this.shadeX * 1212586429);
      }

      // Rotation is applied in quarter turns
      if (0 != this.rotation * -224271003) {
         if(sinHeightProduct <= 1301361422) {
            throw new IllegalStateException();
         }

         // A rotation read outside 0, 90, 180 and 270 matches none of these branches, and the
         // model is returned unrotated.
         if(90 == this.rotation * -224271003) {
            if(sinHeightProduct <= 1301361422) {
               throw new IllegalStateException();
            }

            result.rotate90();
         }

         if (this.rotation * -224271003 == 180) {
            if(sinHeightProduct <= 1301361422) {
               throw new IllegalStateException();
            }

            result.rotate90();
            result.rotate90();
         }

         if(270 == this.rotation * -224271003) {
            if(sinHeightProduct <= 1301361422) {
               throw new IllegalStateException();
            }

            result.rotate90();
            result.rotate90();
            result.rotate90();
         }
      }

      return result;
   }

   // Maps each character to its Windows-1252 byte; unmappable characters become '?'
   public static byte[] encodeCp1252(CharSequence text, int seed) {
      // The output always has one byte per input char, so its length equals text.length().
      int length = text.length();
      byte[] valueData = new byte[length];

      for (int index = 0; index < length; ++index) {
         if(seed != 980907435) {
            throw new IllegalStateException();
         }
         char character = text.charAt(index);
         // Chars 1–127 and 160–255 keep their own value as the byte. For example, 'é' (233)
         // becomes (byte)233, which is -23. Char 0 fails this test and falls through to '?'.
         if(character > 0 && character < 128 || character >= 160 && character <= 255) {
            if(seed != 980907435) {
               throw new IllegalStateException();
            }
            valueData[index] = (byte)character;
         } else if(character == 8364) {
            if(seed != 980907435) {
               throw new IllegalStateException();
            }
            // The negative literals are bytes 0x80–0x9F. For example, -128 is 0x80, used for the
            // euro sign U+20AC (8364).
            valueData[index] = -128;
         } else if(character == 8218) {
            if(seed != 980907435) {
               throw new IllegalStateException();
            }
            valueData[index] = -126;
         } else if(character == 402) {
            if(seed != 980907435) {
               throw new IllegalStateException();
            }
            valueData[index] = -125;
         } else if(8222 == character) {
            if(seed != 980907435) {
               throw new IllegalStateException();
            }
            valueData[index] = -124;
         } else if(8230 == character) {
            if(seed != 980907435) {
               throw new IllegalStateException();
            }
            valueData[index] = -123;
         } else if(character == 8224) {
            valueData[index] = -122;
         } else if(8225 == character) {
            valueData[index] = -121;
         } else if(character == 710) {
            if(seed != 980907435) {
               throw new IllegalStateException();
            }
            valueData[index] = -120;
         } else if(character == 8240) {
            if(seed != 980907435) {
               throw new IllegalStateException();
            }
            valueData[index] = -119;
         } else if(character == 352) {
            if(seed != 980907435) {
               throw new IllegalStateException();
            }
            valueData[index] = -118;
         } else if(8249 == character) {
            if(seed != 980907435) {
               throw new IllegalStateException();
            }
            valueData[index] = -117;
         } else if(character == 338) {
            if(seed != 980907435) {
               throw new IllegalStateException();
            }
            valueData[index] = -116;
         } else if(381 == character) {
            if(seed != 980907435) {
               throw new IllegalStateException();
            }
            valueData[index] = -114;
         } else if(character == 8216) {
            if(seed != 980907435) {
               throw new IllegalStateException();
            }
            valueData[index] = -111;
         } else if(8217 == character) {
            valueData[index] = -110;
         } else if(8220 == character) {
            valueData[index] = -109;
         } else if(character == 8221) {
            valueData[index] = -108;
         } else if(8226 == character) {
            if(seed != 980907435) {
               throw new IllegalStateException();
            }
            valueData[index] = -107;
         } else if(8211 == character) {
            if(seed != 980907435) {
               throw new IllegalStateException();
            }
            valueData[index] = -106;
         } else if(8212 == character) {
            if(seed != 980907435) {
               throw new IllegalStateException();
            }
            valueData[index] = -105;
         } else if(732 == character) {
            if(seed != 980907435) {
               throw new IllegalStateException();
            }
            valueData[index] = -104;
         } else if(character == 8482) {
            if(seed != 980907435) {
               throw new IllegalStateException();
            }
            valueData[index] = -103;
         } else if(character == 353) {
            if(seed != 980907435) {
               throw new IllegalStateException();
            }
            valueData[index] = -102;
         } else if(8250 == character) {
            if(seed != 980907435) {
               throw new IllegalStateException();
            }
            valueData[index] = -101;
         } else if(character == 339) {
            if(seed != 980907435) {
               throw new IllegalStateException();
            }
            valueData[index] = -100;
         } else if(character == 382) {
            if(seed != 980907435) {
               throw new IllegalStateException();
            }
            valueData[index] = -98;
         } else if(character == 376) {
            valueData[index] = -97;
         } else {
            // 63 is '?'. It covers chars 128–159, every char above 255 not listed, and char 0.
            valueData[index] = 63;
         }
      }

      return valueData;
   }

   /**
    * Acts on definition.contentId read through -1576291853. Only 205 and 326 return true; every
    * other value returns false, even when an appearance change was applied.
    */
   static final boolean handleClientAction(LocDefinition2 definition, byte guardConst) {
      int action = definition.contentId * -1576291853;
      if(205 == action) {
         if(guardConst >= 1) {
            throw new IllegalStateException();
         }

         // Action 205 only stores a fixed value in client.pendingAction and returns, touching
         // nothing else.
         client.pendingAction = 2062826542;
         return true;
      } else {
         // Actions 300..313 come in pairs: even and odd select the direction
         if(action >= 300) {
            if(guardConst >= 1) {
               throw new IllegalStateException();
            }

            if(action <= 313) {
               if(guardConst >= 1) {
                  throw new IllegalStateException();
               }

               // For example, action 305 gives kitIndex (305 - 300) / 2 = 2, and since it is odd,
               // forward is true. Action 304 selects the same kit with forward false. The range
               // 300–313 covers kit indices 0 to 6.
               int kitIndex = (action - 300) / 2;
               int oddBit = action & 1;
               PlayerAppearance appearance = client.appearance;
               boolean forward;
               if(oddBit == 1) {
                  if(guardConst >= 1) {
                     throw new IllegalStateException();
                  }

                  forward = true;
               } else {
                  forward = false;
               }

               appearance.cycleKit(kitIndex, forward, -1362140318);
            }
         }

         if(action >= 314) {
            if(guardConst >= 1) {
               throw new IllegalStateException();
            }

            if(action <= 323) {
               if(guardConst >= 1) {
                  throw new IllegalStateException();
               }

               // Range 314–323 gives colour indices 0 to 4. For example, 317 gives (317 - 314) / 2
               // = 1, and since it is odd, forward is true.
               int colorIndex = (action - 314) / 2;
               int oddBit = action & 1;
               PlayerAppearance appearance = client.appearance;
               boolean forward;
               if(oddBit == 1) {
                  if(guardConst >= 1) {
                     throw new IllegalStateException();
                  }

                  forward = true;
               } else {
                  forward = false;
               }

               appearance.cycleColour(colorIndex, forward, 2063902691);
            }
         }

         // Actions 324 and 325 call setFemale with false and true respectively.
         if(324 == action) {
            if(guardConst >= 1) {
               throw new IllegalStateException();
            }

            client.appearance.setFemale(false, -2146835600);
         }

         if(action == 325) {
            if(guardConst >= 1) {
               throw new IllegalStateException();
            }

            client.appearance.setFemale(true, -2146751772);
         }

         if(326 == action) {
            if(guardConst >= 1) {
               throw new IllegalStateException();
            }

            // Action 326 starts a packet with psize1(98), writes the whole current appearance into
            // it, and is the only appearance action that returns true.
            client.outBuffer.psize1(98, (byte)-66);
            client.appearance.writeTo(client.outBuffer, -2041523305);
            return true;
         } else {
            return false;
         }
      }
   }

   /**
    * Checks every file in group spriteId of archiveIndices. Each file's first two bytes form a
    * big-endian id, which is looked up in archive. With small set, the id is used as the file id
    * in group 0; otherwise it is the group id with file 0. For example, bytes 0x01 0x2C give id
    * 300. If any file is missing, the method returns null instead of building. An exception from
    * the constructor also returns null. An empty group skips the loop and builds the table.
    */
   public static ObjectTypeTable loadSprite(ArchiveIndex archiveIndices, ArchiveIndex archive, int spriteId, boolean small, int guardConst) {
      int ok = 1;
      int[] ids = archiveIndices.getFileIds(spriteId, (byte)0);

      for (int i = 0; i < ids.length; ++i) {
         byte[] data = archiveIndices.getFile(spriteId, ids[i], (byte)-92);
         if(null == data) {
            if(guardConst >= 1176964233) {
               throw new IllegalStateException();
            }

            // The loop keeps going after a miss, so every file is requested even once the result
            // is known to be null.
            ok = 0;
         } else {
            int id = (data[0] & 255) << 8 | data[1] & 255;
            byte[] fileData;
            if(small) {
               fileData = archive.getFile(0, id, (byte)-58);
            } else {
               fileData = archive.getFile(id, 0, (byte)-78);
            }

            if(fileData == null) {
               if(guardConst >= 1176964233) {
                  throw new IllegalStateException();
               }

               ok = 0;
            }
         }
      }

      if(ok == 0) {
         if(guardConst >= 1176964233) {
            throw new IllegalStateException();
         }

         return null;
      } else {
         try {
            return new ObjectTypeTable(archiveIndices, archive, spriteId, small);
         } catch (Exception e) {
            return null;
         }
      }
   }

   static final void applyLocation(ComponentBase component, int value, byte guardConst) {
      WorldView.projectPoint(component.fineX * 850935525, component.fineY * -763748175, value, 21438820);
   }

   ObjectDefinition() {
   }

   /**
    * Sorts AnimationLoader.entries[low..high] in place. The middle element is the pivot and is
    * first swapped to high. Entries that RenderTarget.compare puts at or before the pivot are
    * moved to the front, and the pivot then goes to store. For example, low 0 and high 4 pick
    * index 2 as the pivot. Equal entries go to the left part. The recursive calls pass -18 and 16,
    * neither of which is 1, so the guard checks never fire below the top call.
    */
   static void quickSort(int low, int high, int sortKey, boolean highToLow, int secondaryKey, boolean secondaryDescending, byte guardConst) {
      if(low < high) {
         if(guardConst == 1) {
            throw new IllegalStateException();
         }

         int middle = (high + low) / 2;
         int store = low;
         AnimationLoader pivot = AnimationLoader.entries[middle];
         AnimationLoader.entries[middle] = AnimationLoader.entries[high];
         AnimationLoader.entries[high] = pivot;

         for (int i = low; i < high; ++i) {
            if(guardConst == 1) {
               return;
            }

            if(RenderTarget.compare(AnimationLoader.entries[i], pivot, sortKey, highToLow, secondaryKey, secondaryDescending, -1993484988) <= 0) {
               if(guardConst == 1) {
                  throw new IllegalStateException();
               }

               AnimationLoader swap = AnimationLoader.entries[i];
               AnimationLoader.entries[i] = AnimationLoader.entries[store];
               AnimationLoader.entries[store++] = swap;
            }
         }

         // Puts the pivot between the two parts. Everything before store compared at or before it,
         // and everything after compared above it.
         AnimationLoader.entries[high] = AnimationLoader.entries[store];
         AnimationLoader.entries[store] = pivot;
         quickSort(low, store - 1, sortKey, highToLow, secondaryKey, secondaryDescending, (byte)-18);
         quickSort(1 + store, high, sortKey, highToLow, secondaryKey, secondaryDescending, (byte)16);
      }
   }

   static void initRegistry(int guardConst) {
      // Replaces FrameCounter.cache with a new 32-entry LruCache, which drops everything the old
      // cache held.
      FrameCounter.cache = new LruCache(32);
   }
}
