/**
 * Holds a definition decoded from an opcode stream and uses it to make animated copies of a
 * Model2. decodeAll reads opcodes until a zero byte and passes each one to readOpcode, which fills
 * the frame references, thresholds and scalar fields. The apply methods and blendWith each split a
 * packed frame reference into a table, looked up through RuntimeConfig.getTable, and a frame id,
 * then copy the model and apply that frame. The archive fields and both LruCache instances are
 * static, so every definition shares them. Most methods take a guard argument and throw or return
 * early when it differs from the value they expect.
 */
public class CacheDefinition extends BaseNode3 {

   public int[] indexes;
   /**
    * One entry per frame, filled by opcode 1: the low 16 bits are the frame id and the high 16
    * bits the table id given to RuntimeConfig.getTable. A low half of 5 and a high half of 3 give
    * 196613. It stays null until opcode 1 is read, so the apply methods need the definition
    * decoded first.
    */
   public int[] packedRefs;
   /**
    * Optional second frame per index, packed the same way and filled by opcode 12. Its count is a
    * single byte, so it can be shorter than packedRefs; applyTransform reads it only for frames
    * below its length.
    */
   int[] altPackedRefs;
   public int spriteId;
   /**
    * readOpcode writes each of these fields as the decoded value times a constant, and fixDefaults
    * multiplies offsetY and spriteId by another constant before testing them; new reads or writes
    * should copy the matching expression rather than use the field raw.
    */
   public int baseRotation = -1783699563;
   public int scaleX = 735085515;
   public int scaleY = 158725633;
   public int modifierA = -1060797197;
   public int offsetX = -975355983;
   public int offsetY = -987588463;
   public int[] extraValues;
   public int brightness;
   /**
    * Set by opcode 4, which carries no payload.
    */
   public boolean hasFlag = false;
   /**
    * Built by opcode 3 with one extra slot for the sentinel. It stays null when opcode 3 is
    * absent; that null selects the 0 defaults in fixDefaults and is passed as is to
    * applyBlendedFrames.
    */
   int[] thresholds;
   static ArchiveIndex archiveA;
   static ArchiveIndex archiveB;
   // Skeleton (bases) archive of the frame sets in archiveB.
   static ArchiveIndex archiveC;
   public static LruCache cacheSmall = new LruCache(64);
   public static LruCache cacheLarge = new LruCache(100);

   /**
    * Only spriteId and brightness are set here; the other scalar fields keep their initializers,
    * and the arrays stay null until readOpcode fills them.
    */
   CacheDefinition() {
      this.spriteId = 1916253389;
      this.brightness = -1063178078;
   }

   /**
    * Replaces the -1 tested after scaling in offsetY and spriteId: with 0 when no thresholds were
    * decoded, otherwise with a fixed stored value, so the result depends on whether opcode 3 was
    * read. With a guard other than 430667847 the offsetY branch throws, while the spriteId branch
    * returns early when thresholds is set, leaving spriteId untouched.
    */
   void fixDefaults(int guard) {
      if(-1 == 408672143 * this.offsetY) {
         if(guard != 430667847) {
            throw new IllegalStateException();
         }

         if(null == this.thresholds) {
            this.offsetY = 0;
         } else {
            if(guard != 430667847) {
               throw new IllegalStateException();
            }

            this.offsetY = 1975176926;
         }
      }

      if(-1 == -567236613 * this.spriteId) {
         if(null == this.thresholds) {
            this.spriteId = 0;
         } else {
            if(guard != 430667847) {
               return;
            }

            this.spriteId = 462460518;
         }
      }

   }

   /**
    * Applies the primary frame from packedRefs[frame] and, when present, a second frame from
    * altPackedRefs[frame] to one copy. With no primary table it returns copy(true) with no frame
    * applied; with no usable second frame it applies the primary frame alone. Any guard other than
    * -1101890121 throws at the first checked branch.
    */
   public Model2 applyTransform(Model2 model, int frame, int guard) {
      int packed = this.packedRefs[frame];
      // The high 16 bits select the table and the low 16 bits the frame, so packed 196613 gives
      // table 3 and frame 5.
      ObjectTypeTable table = RuntimeConfig.getTable(packed >> 16, -944994741);
      int frameId = packed & '\uffff';
      if(table == null) {
         if(guard != -1101890121) {
            throw new IllegalStateException();
         }

         return model.copy(true);
      } else {
         ObjectTypeTable altTable = null;
         int altFrameId = 0;
         if(null != this.altPackedRefs) {
            if(guard != -1101890121) {
               throw new IllegalStateException();
            }

            // Frames past the end of the shorter second list fall back to the primary frame only.
            if(frame < this.altPackedRefs.length) {
               int altPacked = this.altPackedRefs[frame];
               altTable = RuntimeConfig.getTable(altPacked >> 16, -631561649);
               altFrameId = altPacked & '\uffff';
            }
         }

         if(null != altTable) {
            if(guard != -1101890121) {
               throw new IllegalStateException();
            }

            // A second frame id of 65535 counts as no second frame, and control drops to the
            // single-frame path below.
            if(65535 != altFrameId) {
               boolean hidden = !table.isVisible(frameId, 595121901);
               if(hidden && guard != -1101890121) {
                  throw new IllegalStateException();
               }

               boolean altHidden = !altTable.isVisible(altFrameId, 1818756641);
               if(altHidden && guard != -1101890121) {
                  throw new IllegalStateException();
               }

               // The flag is true only when isVisible is false for both frames; the primary frame
               // is applied before the second.
               Model2 result = model.copy(hidden & altHidden);
               result.applyFrame(table, frameId);
               result.applyFrame(altTable, altFrameId);
               return result;
            }

            if(guard != -1101890121) {
               throw new IllegalStateException();
            }
         }

         // Reached when there is no second table or its frame id is 65535.
         boolean hidden = !table.isVisible(frameId, 63826943);
         if(hidden && guard != -1101890121) {
            throw new IllegalStateException();
         }

         Model2 result = model.copy(hidden);
         result.applyFrame(table, frameId);
         return result;
      }
   }

   /**
    * Applies only the primary frame of packedRefs[frame]; blendWith calls it when its own table is
    * missing. The guard must be below -615853905, which the -1586943589 passed by blendWith meets.
    */
   public Model2 applyPlain(Model2 model, int frame, int guard) {
      int packed = this.packedRefs[frame];
      ObjectTypeTable table = RuntimeConfig.getTable(packed >> 16, -1844456119);
      int frameId = packed & '\uffff';
      if(null == table) {
         if(guard >= -615853905) {
            throw new IllegalStateException();
         }

         return model.copy(true);
      } else {
         boolean hidden = !table.isVisible(frameId, 1921035715);
         if(hidden && guard >= -615853905) {
            throw new IllegalStateException();
         }

         Model2 result = model.copy(hidden);
         result.applyFrame(table, frameId);
         return result;
      }
   }

   /**
    * Applies the frame in the model's unturned frame of reference: the copy is turned by the
    * orientation, the frame applied, then the copy turned back. A guard of 0 or more throws at
    * checked branches.
    */
   Model2 applyRotated(Model2 model, int frame, int orientation, byte guard) {
      int packed = this.packedRefs[frame];
      ObjectTypeTable table = RuntimeConfig.getTable(packed >> 16, -2111263879);
      int frameId = packed & '\uffff';
      if(table == null) {
         if(guard >= 0) {
            throw new IllegalStateException();
         }

         return model.copy(true);
      } else {
         boolean hidden = !table.isVisible(frameId, 972289899);
         if(hidden && guard >= 0) {
            throw new IllegalStateException();
         }

         Model2 result = model.copy(hidden);
         // Only the low two bits count, so orientation 5 gives rotation 1: rotate90, apply,
         // rotate270, four quarter turns in all. Rotation 0 applies the frame with no turning.
         int rotation = orientation & 3;
         if(1 == rotation) {
            if(guard >= 0) {
               throw new IllegalStateException();
            }

            result.rotate90();
         } else if(2 == rotation) {
            if(guard >= 0) {
               throw new IllegalStateException();
            }

            result.rotate180();
         } else if(rotation == 3) {
            if(guard >= 0) {
               throw new IllegalStateException();
            }

            result.rotate270();
         }

         result.applyFrame(table, frameId);
         if(rotation == 1) {
            if(guard >= 0) {
               throw new IllegalStateException();
            }

            result.rotate270();
         } else if(rotation == 2) {
            if(guard >= 0) {
               throw new IllegalStateException();
            }

            result.rotate180();
         } else if(3 == rotation) {
            if(guard >= 0) {
               throw new IllegalStateException();
            }

            result.rotate90();
         }

         return result;
      }
   }

   /**
    * Combines this definition's frame with frame otherFrame of other. With no table on this side,
    * the result is other's frame alone via applyPlain; with no table on other's side, only this
    * side's frame is applied and otherFrame is dropped; with both, applyBlendedFrames merges them
    * using this definition's thresholds, which may be null.
    */
   public Model2 blendWith(Model2 model, int frame, CacheDefinition other, int otherFrame, int guard) {
      int packed = this.packedRefs[frame];
      ObjectTypeTable table = RuntimeConfig.getTable(packed >> 16, -1973351246);
      int frameId = packed & '\uffff';
      if(null == table) {
         return other.applyPlain(model, otherFrame, -1586943589);
      } else {
         int otherPacked = other.packedRefs[otherFrame];
         ObjectTypeTable otherTable = RuntimeConfig.getTable(otherPacked >> 16, -1955253705);
         int otherFrameId = otherPacked & '\uffff';
         if(otherTable == null) {
            boolean hidden = !table.isVisible(frameId, 1279312612);
            if(hidden && guard <= -904669387) {
               throw new IllegalStateException();
            }

            Model2 result = model.copy(hidden);
            result.applyFrame(table, frameId);
            return result;
         } else {
            boolean hidden = !table.isVisible(frameId, 526174922);
            if(hidden && guard <= -904669387) {
               throw new IllegalStateException();
            }

            // The flag is true only when neither frame is visible according to its own table.
            Model2 result = model.copy(hidden & !otherTable.isVisible(otherFrameId, 1585391786));
            result.applyBlendedFrames(table, frameId, otherTable, otherFrameId, this.thresholds);
            return result;
         }
      }
   }

   /**
    * Reads one unsigned byte per opcode until a 0 ends the definition, passing every other opcode
    * to readOpcode with guard 1, the only value it accepts. An opcode readOpcode does not know
    * consumes only its own byte, so any payload after it would be read as opcodes. A guard of
    * -315275430 or more throws on reaching the terminator.
    */
   void decodeAll(PacketBuffer buffer, int guard) {
      while(true) {
         int opcode = buffer.readUnsignedByte(1307316415);
         if(0 == opcode) {
            if(guard >= -315275430) {
               throw new IllegalStateException();
            }

            return;
         }

         this.readOpcode(buffer, opcode, (byte)1);
      }
   }

   /**
    * Decodes one opcode's payload into fields. A repeated opcode overwrites earlier values, and
    * the array opcodes replace their arrays entirely. Checked branches throw or return unless
    * guard is 1, and a branch that returns early leaves the rest of its payload in the buffer.
    */
   void readOpcode(PacketBuffer buffer, int opcode, byte guard) {
      if(opcode == 1) {
         if(guard != 1) {
            throw new IllegalStateException();
         }

         // The count is an unsigned short, so up to 65535 entries, and indexes and packedRefs
         // always get that same length.
         int count = buffer.readUnsignedShort(-172481540);
         this.indexes = new int[count];

         int i;
         for(i = 0; i < count; ++i) {
            if(guard != 1) {
               throw new IllegalStateException();
            }

            this.indexes[i] = buffer.readUnsignedShort(-914306695);
         }

         this.packedRefs = new int[count];

         for(i = 0; i < count; ++i) {
            if(guard != 1) {
               throw new IllegalStateException();
            }

            // All low halves come first in the stream, then all high halves, which the next loop
            // shifts left 16 bits and adds.
            this.packedRefs[i] = buffer.readUnsignedShort(-1175188475);
         }

         for(i = 0; i < count; ++i) {
            if(guard != 1) {
               throw new IllegalStateException();
            }

            this.packedRefs[i] += buffer.readUnsignedShort(-1017673517) << 16;
         }
      } else if(2 == opcode) {
         if(guard != 1) {
            throw new IllegalStateException();
         }

         this.baseRotation = buffer.readUnsignedShort(-1940161089) * 1783699563;
      } else if(3 == opcode) {
         if(guard != 1) {
            throw new IllegalStateException();
         }

         // A length of 0 gives a one-element array that holds only the sentinel.
         int length = buffer.readUnsignedByte(-294351687);
         this.thresholds = new int[length + 1];

         int i;
         for(i = 0; i < length; ++i) {
            if(guard != 1) {
               throw new IllegalStateException();
            }

            this.thresholds[i] = buffer.readUnsignedByte(747902458);
         }

         // Sentinel terminating the threshold list.
         this.thresholds[length] = 9999999;
      } else if(opcode == 4) {
         this.hasFlag = true;
      } else if(opcode == 5) {
         if(guard != 1) {
            throw new IllegalStateException();
         }

         this.scaleX = buffer.readUnsignedByte(653464120) * 147017103;
      } else if(opcode == 6) {
         this.scaleY = buffer.readUnsignedShort(-1364158876) * -158725633;
      } else if(7 == opcode) {
         if(guard != 1) {
            throw new IllegalStateException();
         }

         this.modifierA = buffer.readUnsignedShort(2041315367) * 1060797197;
      } else if(8 == opcode) {
         if(guard != 1) {
            return;
         }

         this.offsetX = buffer.readUnsignedByte(1239372598) * -400303653;
      } else if(opcode == 9) {
         if(guard != 1) {
            throw new IllegalStateException();
         }

         this.offsetY = buffer.readUnsignedByte(599429904) * 987588463;
      } else if(10 == opcode) {
         if(guard != 1) {
            throw new IllegalStateException();
         }

         this.spriteId = buffer.readUnsignedByte(343241860) * -1916253389;
      } else if(11 == opcode) {
         if(guard != 1) {
            return;
         }

         this.brightness = buffer.readUnsignedByte(1537156538) * -531589039;
      } else if(opcode == 12) {
         // Same layout as opcode 1 for altPackedRefs, but with a byte count of at most 255 and no
         // index list.
         int length = buffer.readUnsignedByte(1276659121);
         this.altPackedRefs = new int[length];

         int i;
         for(i = 0; i < length; ++i) {
            if(guard != 1) {
               return;
            }

            this.altPackedRefs[i] = buffer.readUnsignedShort(2131501150);
         }

         for(i = 0; i < length; ++i) {
            if(guard != 1) {
               return;
            }

            this.altPackedRefs[i] += buffer.readUnsignedShort(620006557) << 16;
         }
      } else if(13 == opcode) {
         if(guard != 1) {
            throw new IllegalStateException();
         }

         int length = buffer.readUnsignedByte(2097125696);
         this.extraValues = new int[length];

         for(int i = 0; i < length; ++i) {
            if(guard != 1) {
               throw new IllegalStateException();
            }

            // Each value is a three-byte unsigned read, and the count before them is a single
            // byte.
            this.extraValues[i] = buffer.readUnsignedMedium(1047712693);
         }
      }

   }

   /**
    * Forwards type, sender and text to MessageLog.addMessage with null as the fourth argument and
    * a fixed byte; guard does not reach the call.
    */
   static void sendNotice(int type, String sender, String text, int guard) {
      MessageLog.addMessage(type, sender, text, (String)null, (byte)56);
   }

   /**
    * Applies the primary frame as applyPlain does, but copies through copyShared instead of copy
    * and checks no guard; a missing table gives copyShared(true).
    */
   Model2 applyInverted(Model2 model, int frame, byte guard) {
      int packed = this.packedRefs[frame];
      ObjectTypeTable table = RuntimeConfig.getTable(packed >> 16, -1878053867);
      int frameId = packed & '\uffff';
      if(null == table) {
         return model.copyShared(true);
      } else {
         Model2 result = model.copyShared(!table.isVisible(frameId, 274879110));
         result.applyFrame(table, frameId);
         return result;
      }
   }

   /**
    * Returns null when EntityRenderer2.unpackArchive fails for the group and file, throwing
    * instead when guard is 8. On success it builds a Sprite2 from the first entry of several
    * static arrays, read right after the unpack call, and calls SpriteBuffers.reset only after
    * every pixel is copied.
    */
   public static Sprite2 createSnapshot(ArchiveIndex archive, int group, int file, byte guard) {
      if(!EntityRenderer2.unpackArchive(archive, group, file, 1537143693)) {
         if(guard == 8) {
            throw new IllegalStateException();
         }

         return null;
      } else {
         Sprite2 sprite = new Sprite2();
         sprite.maxWidth = ClientUtils.cacheVersion * 1175644279;
         sprite.maxHeight = ClientUtils.retryCount * -1627124423;
         sprite.offsetX = MapRegionLoader.tileSettings[0];
         sprite.offsetY = ClientUtils.indexBuffer[0];
         sprite.width = Widget.spriteWidths[0];
         sprite.height = LoadState.spriteHeights[0];
         // The pixel count is width times height, so a 4 by 3 sprite reads 12 index bytes from
         // MixerThread.buffers[0].
         int size = sprite.height * sprite.width;
         byte[] indices = MixerThread.buffers[0];
         sprite.pixels = new int[size];

         for(int i = 0; i < size; ++i) {
            if(guard == 8) {
               throw new IllegalStateException();
            }

            // Masking with 255 maps the signed byte to 0 through 255, so a byte of -1 reads entry
            // 255 of IdComparator.cachedIds.
            sprite.pixels[i] = IdComparator.cachedIds[indices[i] & 255];
         }

         SpriteBuffers.reset((byte)110);
         return sprite;
      }
   }
}
