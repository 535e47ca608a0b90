/**
 * Describes a texture built from one to four archive sprites, read from a packed record, and turns
 * it into a square int pixel array that can scroll over time. loadTexture must succeed before
 * scroll has anything to move, and release drops the pixels so scroll does nothing until the next
 * load. scroll double-buffers through one static scratch array shared by every instance.
 */
public class TextureSprite extends Node2 {
   static int[] scratch;
   int[] spriteIds;
   int sourceId;
   int[] tints;
   boolean tiled;
   int[] offsets;
   int[] steps;
   int mode;
   int scrollSpeed;
   int[] pixels;
   boolean dirty = false;

   /**
    * Returns false before allocating if any sprite file is missing, so nothing is half built; the
    * palettes recoloured below belong to the loaded sprite objects and are changed in place.
    */
   boolean loadTexture(double brightness, int size, ArchiveIndex archive) {
      for(int i = 0; i < this.spriteIds.length; ++i) {
         if(archive.getSingleFile(this.spriteIds[i], (byte) 1) == null) {
            return false;
         }
      }

      int outputSize = size * size;
      this.pixels = new int[outputSize];

      for(int i = 0; i < this.spriteIds.length; ++i) {
         EntityCache sprite = ErrorReporter.loadSequence(archive, this.spriteIds[i], -218822987);
         sprite.unpack();
         byte[] pixelData = sprite.pixels;
         int[] palette = sprite.palette;
         int tint = this.tints[i];
         // a top byte of 3 recolours the grey palette entries with the tint
         if((tint & -16777216) == 50331648) {
            int tintRb = tint & 16711935;
            int tintG = tint >> 8 & 255;

            for(int p = 0; p < palette.length; ++p) {
               int color = palette[p];
               // For an entry with a zero top byte, equal low 16 bits and bits 8..23 mean red,
               // green and blue match, a grey; its blue byte is the shade, and shade 128 halves
               // each tint channel.
               if((color & '\uffff') == color >> 8) {
                  int shade = color & 255;
                  palette[p] = (tintRb * shade >> 8 & 16711935) + (tintG * shade & '\uff00');
               }
            }
         }

         for(int p = 0; p < palette.length; ++p) {
            palette[p] = SineTable.tint(palette[p], brightness);
         }

         int offset;
         // Sprite 0 always uses offset 0 and sprite i uses offsets[i-1]; only sprites with offset
         // 0 write pixels, each overwriting the whole output.
         if(i == 0) {
            offset = 0;
         } else {
            offset = this.offsets[i - 1];
         }

         if(offset == 0) {
            if(sprite.width == size) {
               for(int p = 0; p < outputSize; ++p) {
                  // Same width: a straight copy of size*size palette lookups, with & 255 reading
                  // each byte as an unsigned index.
                  this.pixels[p] = palette[pixelData[p] & 255];
               }
            } else if(sprite.width == 64 && size == 128) {
               int p = 0;

               for(int row = 0; row < size; ++row) {
                  for(int col = 0; col < size; ++col) {
                     // 64 to 128: each source pixel fills a 2 by 2 block, and row >> 1 << 6 picks
                     // the start of the 64-pixel source row.
                     this.pixels[p++] = palette[pixelData[(col >> 1) + (row >> 1 << 6)] & 255];
                  }
               }
            } else {
               if(sprite.width != 128 || size != 64) {
                  throw new RuntimeException();
               }

               int p = 0;

               for(int row = 0; row < size; ++row) {
                  for(int col = 0; col < size; ++col) {
                     // 128 to 64: keeps every other pixel of every other row; any other pair of
                     // sizes throws RuntimeException.
                     this.pixels[p++] = palette[pixelData[(col << 1) + (row << 1 << 7)] & 255];
                  }
               }
            }
         }
      }

      return true;
   }

   void release() {
      this.pixels = null;
   }

   void scroll(int ticks) {
      if(this.pixels != null) {
         if(this.mode == 1 || this.mode == 3) {
            // scratch only grows, never shrinks.
            if(scratch == null || scratch.length < this.pixels.length) {
               scratch = new int[this.pixels.length];
            }

            int rowSize;
            // The row width is 64 for a 4096-pixel texture and 128 otherwise, so scrolling expects
            // a 64 or 128 square.
            if(this.pixels.length == 4096) {
               rowSize = 64;
            } else {
               rowSize = 128;
            }

            int length = this.pixels.length;
            int shift = ticks * rowSize * this.scrollSpeed;
            // For these sizes length is a power of two, so & mask wraps indices modulo length.
            // With 64 columns, ticks 2 and speed 1 in mode 3, the shift is 128 and destination row
            // r takes source row r+2, wrapping at the end; mode 1 negates the shift.
            int mask = length - 1;
            if(this.mode == 1) {
               shift = -shift;
            }

            for(int p = 0; p < length; ++p) {
               scratch[p] = this.pixels[p + shift & mask];
            }

            // The old array becomes the shared scratch, so the next scroll of any texture may
            // overwrite it; no other reference to a pixels array should be kept across calls.
            int[] previous = this.pixels;
            this.pixels = scratch;
            scratch = previous;
         }

         if(this.mode == 2 || this.mode == 4) {
            if(scratch == null || scratch.length < this.pixels.length) {
               scratch = new int[this.pixels.length];
            }

            int rowSize;
            if(this.pixels.length == 4096) {
               rowSize = 64;
            } else {
               rowSize = 128;
            }

            int length = this.pixels.length;
            int shift = ticks * this.scrollSpeed;
            // Modes 2 and 4 wrap each row onto itself, moving the texture sideways by
            // ticks*scrollSpeed columns.
            int mask = rowSize - 1;
            if(this.mode == 2) {
               shift = -shift;
            }

            for(int row = 0; row < length; row += rowSize) {
               for(int col = 0; col < rowSize; ++col) {
                  scratch[row + col] = this.pixels[row + (col + shift & mask)];
               }
            }

            int[] previous = this.pixels;
            this.pixels = scratch;
            scratch = previous;
         }

      }
   }

   TextureSprite(PacketBuffer buffer) {
      // Fields are read in a fixed order: source id, tiled flag, sprite count, ids, then offsets
      // and steps for every sprite after the first, then one tint per sprite, mode and scroll
      // speed.
      this.sourceId = buffer.readUnsignedShort(-1289206243);
      this.tiled = buffer.readUnsignedByte(1327288537) == 1;
      int count = buffer.readUnsignedByte(-154973600);
      // A count outside 1..4 throws; the offsets and steps arrays exist only when there are two or
      // more sprites.
      if(count < 1 || count > 4) {
         throw new RuntimeException();
      }

      this.spriteIds = new int[count];

      for(int idx = 0; idx < count; ++idx) {
         this.spriteIds[idx] = buffer.readUnsignedShort(884046124);
      }

      if(count > 1) {
         this.offsets = new int[count - 1];

         for(int idx = 0; idx < count - 1; ++idx) {
            this.offsets[idx] = buffer.readUnsignedByte(-295185370);
         }
      }

      if(count > 1) {
         this.steps = new int[count - 1];

         for(int idx = 0; idx < count - 1; ++idx) {
            this.steps[idx] = buffer.readUnsignedByte(1332240667);
         }
      }

      this.tints = new int[count];

      for(int idx = 0; idx < count; ++idx) {
         this.tints[idx] = buffer.readInt(2103071064);
      }

      this.mode = buffer.readUnsignedByte(1163280250);
      this.scrollSpeed = buffer.readUnsignedByte(-332111095);
      this.pixels = null;
   }
}
