/**
 * Holds one section record with link, sequence and tick fields, plus static map helpers.
 * loadRegion first clears a flag bit in four marker layers over the region's inner tiles, then
 * decodes tile data for four planes from one byte stream. spawnLocations runs a script for each
 * location of a loaded group that has vertex parameters, and isFlagSet tests bit 28 of a packed
 * value.
 */
public final class MapSection {
   int flags;
   int baseX;
   int baseY;
   int plane;
   public Renderable next;
   public Renderable prev;
   public int sequence = 0;
   int startTick;
   int endTick;

   /**
    * Tiles are read from data in plane, then x, then y order, 64 by 64 per plane, so the byte
    * layout must follow that nesting; offsetX and offsetY place the block within the marker grids.
    */
   static final void loadRegion(byte[] data, int offsetX, int offsetY, int regionX, int regionY, MinimapMarkers[] markers, int flags) {
      int layer = 0;

      while(true) {
         // Layers 0 to 3 are cleared on the earlier passes of this loop; decoding starts only once
         // layer reaches 4.
         if(layer >= 4) {
            PacketBuffer reader = new PacketBuffer(data);

            for(int plane = 0; plane < 4; ++plane) {
               if(flags != -687483910) {
                  throw new IllegalStateException();
               }

               for(int x = 0; x < 64; ++x) {
                  if(flags != -687483910) {
                     return;
                  }

                  for(int y = 0; y < 64; ++y) {
                     if(flags != -687483910) {
                        throw new IllegalStateException();
                     }

                     // Each call consumes bytes from the one shared reader, so the loop order
                     // decides which bytes belong to which tile.
                     SceneObject.decodeTileData(reader, plane, offsetX + x, y + offsetY, regionX, regionY, 0, (byte) -9);
                  }
               }
            }

            return;
         }

         if(flags != -687483910) {
            throw new IllegalStateException();
         }

         // clear bit 24 of every inner tile before decoding
         for(int x = 0; x < 64; ++x) {
            for(int y = 0; y < 64; ++y) {
               if(flags != -687483910) {
                  throw new IllegalStateException();
               }

               // Only tiles with both grid coordinates in 1..102 are cleared, so the outer border
               // keeps its flag bit; for example offsetX 40 with x 63 gives 103, which is skipped.
               if(offsetX + x > 0) {
                  if(flags != -687483910) {
                     throw new IllegalStateException();
                  }

                  if(x + offsetX < 103) {
                     if(flags != -687483910) {
                        throw new IllegalStateException();
                     }

                     if(y + offsetY > 0) {
                        if(flags != -687483910) {
                           throw new IllegalStateException();
                        }

                        if(y + offsetY < 103) {
                           markers[layer].flags[x + offsetX][y + offsetY] &= 0xfeffffff;
                        }
                     }
                  }
               }
            }
         }

         ++layer;
      }
   }

   MapSection() {
      this.flags = 0;
   }

   static void spawnLocations(int group, int check) {
      if(group == -1) {
         if(check <= -1321217754) {
            throw new IllegalStateException();
         }

      } else if(!GameUtils.loadFileGroup(group, -1527725474)) {
         ;
      } else {
         // Reached only when the group's files load; otherwise the method returns without spawning
         // anything.
         LocDefinition2[] locations = LocDefinition2.cacheGrid[group];

         for(int index = 0; index < locations.length; ++index) {
            LocDefinition2 location = locations[index];
            if(location != null && location.vertexParams != null) {
               if(check <= -1321217754) {
                  throw new IllegalStateException();
               }

               ClientCommands command = new ClientCommands();
               command.renderState = location;
               command.items = location.vertexParams;
               // Each location with vertex parameters gets its own command carrying the location
               // and those parameters.
               SceneScripts.runScript(command, 2000000, 1368523998);
            }
         }

      }
   }

   public static boolean isFlagSet(int value, byte check) {
      boolean set;
      // Shifts bit 28 down to the bottom; 0x10000000 gives true, 0x08000000 gives false.
      if(0 != (value >> 28 & 1)) {
         if(check != 14) {
            throw new IllegalStateException();
         }

         set = true;
      } else {
         set = false;
      }

      return set;
   }

   public static void flush(byte check) {
      PlayerAppearance.modelCache.clear();
   }
}
