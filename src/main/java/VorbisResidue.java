/**
 * Holds one residue setup, read from BitReader at construction, and decodes residue vectors with
 * it. decodeResidue zeroes the first n outputs. Unless silent is set, it then makes eight passes
 * over the blocks between offset and end. Pass 0 decodes classification words from the classbook,
 * and each pass adds vectors from the book that cascadeTable gives for that class and pass.
 */
public class VorbisResidue {

   int end;
   int classbookIndex;
   int offset;
   int step;
   int partitionCount;
   /**
    * Field initializers run before the constructor body, so these 16 bits are read before offset.
    */
   int partitionSize = BitReader.readBits(16);
   int[] cascadeTable;

   VorbisResidue() {
      this.offset = BitReader.readBits(24);
      this.end = BitReader.readBits(24);
      this.step = BitReader.readBits(24) + 1;
      this.partitionCount = BitReader.readBits(6) + 1;
      this.classbookIndex = BitReader.readBits(8);
      int[] classes = new int[this.partitionCount];

      for(int i = 0; i < this.partitionCount; ++i) {
         int high = 0;
         int low = BitReader.readBits(3);
         boolean flag = (BitReader.readBit() != 0);
         if(flag) {
            high = BitReader.readBits(5);
         }

         classes[i] = high << 3 | low;
      }

      this.cascadeTable = new int[this.partitionCount * 8];

      for(int i = 0; i < this.partitionCount * 8; ++i) {
         // Bit p of a class's mask says whether pass p has a book. For example, mask 5 reads books
         // for passes 0 and 2 and stores -1 for the other passes.
         this.cascadeTable[i] = (classes[i >> 3] & 1 << (i & 7)) != 0?BitReader.readBits(8):-1;
      }

   }

   void decodeResidue(float[] out, int n, boolean silent) {
      for(int k = 0; k < n; ++k) {
         out[k] = 0.0F;
      }

      if(!silent) {
         int dimensions = BitReader.codebooks[this.classbookIndex].dimensions;
         int blocks = (this.end - this.offset) / this.step;
         int[] classes = new int[blocks];

         for(int pass = 0; pass < 8; ++pass) {
            int pos = 0;

            while(pos < blocks) {
               if(pass == 0) {
                  int classWord = BitReader.codebooks[this.classbookIndex].decodeEntry();

                  for(int m = dimensions - 1; m >= 0; --m) {
                     if(pos + m < blocks) {
                        // The class word is split in base partitionCount, last block first: with 4
                        // classes and 2 dimensions, word 9 gives classes 2 then 1.
                        classes[pos + m] = classWord % this.partitionCount;
                     }

                     classWord /= this.partitionCount;
                  }
               }

               for(int d = 0; d < dimensions; ++d) {
                  int cls = classes[pos];
                  int book = this.cascadeTable[cls * 8 + pass];
                  if(book >= 0) {
                     int start = this.offset + pos * this.step;
                     VorbisCodebook codebook = BitReader.codebooks[book];
                     int s;
                     // With partitionSize 0, vector elements are spread span positions apart
                     // across the block; otherwise they are added in consecutive positions.
                     if(this.partitionSize == 0) {
                        int span = this.step / codebook.dimensions;

                        for(s = 0; s < span; ++s) {
                           float[] vec = codebook.vectorFor();

                           for(int t = 0; t < codebook.dimensions; ++t) {
                              out[start + s + t * span] += vec[t];
                           }
                        }
                     } else {
                        s = 0;

                        while(s < this.step) {
                           float[] vec = codebook.vectorFor();

                           for(int t = 0; t < codebook.dimensions; ++t) {
                              out[start + s] += vec[t];
                              ++s;
                           }
                        }
                     }
                  }

                  ++pos;
                  if(pos >= blocks) {
                     break;
                  }
               }
            }
         }

      }
   }
}
