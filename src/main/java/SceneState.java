/**
 * Holds per-scene state: a seed and key, tick and session values set at construction, up to five
 * script runners with weights, and links to a cache, region, view, parent and owner. The static
 * helpers work on their own: removeEntry appends a cached record to Cache.stream, resetCaches
 * clears four definition caches, and sleepMillis pauses the thread. propagateTile zeroes an 8 by 8
 * block of tile heights and fills its edge from neighbouring tiles.
 */
public final class SceneState extends Node2 {
   Launcher launcher;
   int baseTick;
   int sessionId;
   int key;
   SceneCache cache;
   MapSection region;
   SceneView view;
   int mode;
   int seed;
   int height;
   ScriptRunner[] scripts = new ScriptRunner[5];
   int[] weights = new int[5];
   int counter = 0;
   int limit;
   int mark;
   SceneState parent;
   boolean dirty;
   boolean loaded;
   int pointer;
   int extra;
   SceneTable owner;
   boolean active;
   SceneObject target;
   static int pendingX;
   static int pendingY;

   SceneState(int rawSeed, int tick, int session) {
      this.key = (this.seed = rawSeed * 2053670753) * 1231936765;
      this.baseTick = tick * -1107471879;
      this.sessionId = 78461873 * session;
   }

   static void removeEntry(int groupId, int fileId, short flag) {
      // The lookup key packs groupId above the low 16 bits and fileId below them, so group 2, file
      // 5 gives 131077; nothing happens when no record is found.
      Record record = (Record) Cache.outputBuffer.get(fileId + (groupId << 16));
      if (record == null) {
         return;
      }

      Cache.stream.addLast(record);
   }

   public static void resetCaches(int check) {
      LocDefinition2.spriteCache.clear();
      LocDefinition2.componentModelCache.clear();
      LocDefinition2.fontCache.clear();
      LocDefinition2.spriteMaskCache.clear();
   }

   public static final void sleepMillis(long millis) {
      if (millis <= 0L) {
         return;
      }

      // A multiple of ten is split into millis-1 and a final 1 ms sleep; any other value sleeps
      // once.
      if (millis % 10L == 0L) {
         long split = millis - 1L;

         // An interrupt ends a sleep early and is swallowed: the remaining time is not made up,
         // and the thread's interrupted status, cleared by Thread.sleep when it throws, stays
         // cleared.
         try {
            Thread.sleep(split);
         } catch (InterruptedException e) {
            ;
         }

         try {
            Thread.sleep(1L);
         } catch (InterruptedException e) {
            ;
         }
      } else {
         try {
            Thread.sleep(millis);
         } catch (InterruptedException e) {
            ;
         }
      }

   }

   static final void propagateTile(int plane, int x, int y, byte check) {
      int offset;
      // Zeroes the block whose low corner is (x, y), so the heights grid must reach at least x+7
      // and y+7.
      for(offset = 0; offset < 8; ++offset) {
         if(check <= 70) {
            throw new IllegalStateException();
         }

         for(int dy = 0; dy < 8; ++dy) {
            if(check <= 70) {
               throw new IllegalStateException();
            }

            MapRegionLoader.tileHeights[plane][offset + x][dy + y] = 0;
         }
      }

      if(x > 0) {
         // Column x, rows y+1..y+7, takes the heights of column x-1 so the block's left edge meets
         // its neighbour.
         for(offset = 1; offset < 8; ++offset) {
            MapRegionLoader.tileHeights[plane][x][offset + y] = MapRegionLoader.tileHeights[plane][x - 1][y + offset];
         }
      }

      if(y > 0) {
         if(check <= 70) {
            throw new IllegalStateException();
         }

         // Row y, columns x+1..x+7, takes the heights of row y-1 in the same way.
         for(offset = 1; offset < 8; ++offset) {
            if(check <= 70) {
               return;
            }

            MapRegionLoader.tileHeights[plane][x + offset][y] = MapRegionLoader.tileHeights[plane][offset + x][y - 1];
         }
      }

      // The corner tile takes the first non-zero height among its x-1, y-1 and diagonal
      // neighbours, in that order, and stays 0 if all are zero.
      if(x > 0 && MapRegionLoader.tileHeights[plane][x - 1][y] != 0) {
         if(check <= 70) {
            return;
         }

         MapRegionLoader.tileHeights[plane][x][y] = MapRegionLoader.tileHeights[plane][x - 1][y];
      } else {
         if(y > 0) {
            if(check <= 70) {
               return;
            }

            if(MapRegionLoader.tileHeights[plane][x][y - 1] != 0) {
               MapRegionLoader.tileHeights[plane][x][y] = MapRegionLoader.tileHeights[plane][x][y - 1];
               return;
            }
         }

         if(x > 0) {
            if(check <= 70) {
               throw new IllegalStateException();
            }

            if(y > 0) {
               if(check <= 70) {
                  throw new IllegalStateException();
               }

               if(0 != MapRegionLoader.tileHeights[plane][x - 1][y - 1]) {
                  if(check <= 70) {
                     return;
                  }

                  MapRegionLoader.tileHeights[plane][x][y] = MapRegionLoader.tileHeights[plane][x - 1][y - 1];
               }
            }
         }

      }
   }
}
