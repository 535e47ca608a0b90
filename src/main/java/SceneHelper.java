/**
 * Keeps scene and settings state for the client. An instance mirrors a location definition:
 * refreshState copies fields from the morphed definition of stateRecord and releases loadRequest
 * when the resolved stateIndex changes. The static methods take codes from a 128-slot ring buffer
 * under ClientState.lock, push a setting slot's stored value into the brightness, audio and option
 * fields of client, add players to SceneHelper2.tileCache for the current plane, pack a tile
 * position and an angle into one int, rotate a coordinate within an 8-cell span, and reset a
 * cached FrameCounter. drawScene reads client.sceneCycle and client.tileCycles so that a
 * tile-centred player is not added twice to one tile in a cycle.
 */
public final class SceneHelper extends Node2 {

   /**
    * refreshState releases this through ClickArea.sharedSprite and sets it to null whenever the
    * resolved stateIndex changes.
    */
   RenderBuffer loadRequest;
   int slotCount;
   int pendingCount;
   int spanHeight;
   int tickCounter;
   static int[] slotIndices;
   int stateFlags;
   int stateIndex;
   int lastWidth;
   int animFrames;
   int holdTicks;
   int[] pathCoords;
   int cursor;
   RenderBuffer targetRequest;
   /**
    * refreshState resolves the morphed variant of this definition, so this field must be set
    * before that call.
    */
   LocationDefinition stateRecord;
   static Lock queueLock = new Lock();

   // takes the next entry from the 128-slot ring buffer; false when it is empty
   public static final boolean advanceQueue(int code) {
      // Both arrays are read and the head is moved inside one lock, so the code and the value
      // always come from the same slot.
      synchronized(ClientState.lock) {
         // Head equal to tail means the queue is empty. In that case code must exceed 1078807708,
         // or IllegalStateException is thrown instead of returning false.
         if(ClientState.queueTail * -42477245 == ClientState.queueHead * 1050812839) {
            if(code <= 1078807708) {
               throw new IllegalStateException();
            } else {
               return false;
            }
         } else {
            ClientState.currentCode = ClientState.codeQueue[ClientState.queueHead * 1050812839] * -1280106663;
            ClientState.currentValue = ClientState.valueQueue[1050812839 * ClientState.queueHead];
            // The head advances by one and wraps with & 127, e.g. from 127 back to 0, before it is
            // stored through its multiplier.
            ClientState.queueHead = -2110491113 * (1050812839 * ClientState.queueHead + 1 & 127);
            return true;
         }
      }
   }

   /**
    * Re-resolves the morphed definition of stateRecord and copies its fields. With no definition,
    * every field goes back to a fixed default and pathCoords becomes null. When the resolved
    * stateIndex differs from the old one, mode 1 throws IllegalStateException; otherwise the
    * outstanding loadRequest is released.
    */
   void refreshState(byte mode) {
      // The old index is captured before the fields are overwritten, so the change test below can
      // compare the old value with the new one.
      int previous = -934398933 * this.stateIndex;
      LocationDefinition loc = this.stateRecord.getMorphLocType(-1620962420);
      if(null != loc) {
         this.stateIndex = loc.ambientColor * -581225027;
         this.stateFlags = loc.resizeDepth * 2140525184;
         this.animFrames = -1192116037 * loc.offsetX;
         this.holdTicks = 84627967 * loc.offsetZ;
         // The array reference is shared with the definition, not copied.
         this.pathCoords = loc.extraModelIds;
      } else {
         this.stateIndex = 1427838333;
         this.stateFlags = 0;
         this.animFrames = 0;
         this.holdTicks = 0;
         this.pathCoords = null;
      }

      if(-934398933 * this.stateIndex != previous) {
         if(mode == 1) {
            throw new IllegalStateException();
         }

         // Clearing the field after the release means a later change with no new request does not
         // release it again.
         if(this.loadRequest != null) {
            ClickArea.sharedSprite.releaseListener(this.loadRequest);
            this.loadRequest = null;
         }
      }

   }

   /**
    * Flushes pending models and expired timer entries, then loads the definition for slot. The
    * definition's type chooses which client setting takes the slot's current value from
    * BitTables.bufferB, and type 0 changes nothing. Callers must not pass -1376978395 as guard,
    * because that value throws or returns early in most branches.
    */
   static final void applyConfig(int slot, int guard) {
      ObjectRefresher.loadPendingModels(-1970666433);
      TimerNode.expireEntries(-2019553332);
      SettingsBlock def = VarDefinition.loadDefinition(slot, 409352283);
      int type = def.valueField * 843280683;
      if(0 == type) {
         if(guard == -1376978395) {
            throw new IllegalStateException();
         }
      } else {
         // The value is read only once the definition shows the slot has a type.
         int value = BitTables.bufferB[slot];
         int level;
         // Type 1 maps values 1 to 4 to brightness 0.9 down to 0.6 and sets it on both SineTable
         // and its active provider.
         if(type == 1) {
            if(guard == -1376978395) {
               throw new IllegalStateException();
            }

            if(1 == value) {
               if(guard == -1376978395) {
                  throw new IllegalStateException();
               }

               SineTable.setBrightness(0.9D);
               SineTable.activeProvider.setBrightness(0.9D);
            }

            if(value == 2) {
               if(guard == -1376978395) {
                  throw new IllegalStateException();
               }

               SineTable.setBrightness(0.8D);
               SineTable.activeProvider.setBrightness(0.8D);
            }

            if(value == 3) {
               SineTable.setBrightness(0.7D);
               SineTable.activeProvider.setBrightness(0.7D);
            }

            if(value == 4) {
               if(guard == -1376978395) {
                  throw new IllegalStateException();
               }

               SineTable.setBrightness(0.6D);
               SineTable.activeProvider.setBrightness(0.6D);
            }

            // The small model cache is cleared for every type-1 value, including values outside 1
            // to 4 that set no brightness.
            ObjectDefinition2.modelCacheSmall.clear();
         }

         if(type == 3) {
            if(guard == -1376978395) {
               throw new IllegalStateException();
            }

            // Values 0 to 4 give levels 255, 192, 128, 64 and 0, and any other value keeps level
            // 0. For example, value 2 yields 128.
            level = 0;
            if(0 == value) {
               if(guard == -1376978395) {
                  throw new IllegalStateException();
               }

               level = 255;
            }

            if(1 == value) {
               if(guard == -1376978395) {
                  return;
               }

               level = 192;
            }

            if(2 == value) {
               if(guard == -1376978395) {
                  throw new IllegalStateException();
               }

               level = 128;
            }

            if(3 == value) {
               if(guard == -1376978395) {
                  throw new IllegalStateException();
               }

               level = 64;
            }

            if(value == 4) {
               if(guard == -1376978395) {
                  throw new IllegalStateException();
               }

               level = 0;
            }

            // Only a changed level has any effect. Rising from 0 while a track is set restarts
            // that track at the new level, dropping to 0 resets the synth and clears its archive,
            // and any other change just sets the volume. The new level is stored last in every
            // case.
            if(-1898998201 * client.musicVolume != level) {
               if(0 == client.musicVolume * -1898998201 && -1 != -1558595713 * client.currentTrackId) {
                  if(guard == -1376978395) {
                     throw new IllegalStateException();
                  }

                  ChatRoute.playTrack(TextureArchiveHolder.textureArchive, client.currentTrackId * -1558595713, 0, level, false, -1520809784);
                  client.musicPending = false;
               } else if(0 == level) {
                  if(guard == -1376978395) {
                     throw new IllegalStateException();
                  }

                  ClanMember.synth.reset(-1664480166);
                  ClanMember.playbackState = 1020770469;
                  ClanMember.archive = null;
                  client.musicPending = false;
               } else {
                  Sprite.setVolumeLevel(level, 1970253711);
               }

               client.musicVolume = -731434121 * level;
            }
         }

         // Values 0 to 4 each pick a stored sound volume; any other value leaves soundVolume as it
         // was.
         if(4 == type) {
            if(value == 0) {
               if(guard == -1376978395) {
                  throw new IllegalStateException();
               }

               client.soundVolume = -936466279;
            }

            if(value == 1) {
               if(guard == -1376978395) {
                  return;
               }

               client.soundVolume = 881596064;
            }

            if(value == 2) {
               if(guard == -1376978395) {
                  return;
               }

               client.soundVolume = -843925056;
            }

            if(value == 3) {
               if(guard == -1376978395) {
                  throw new IllegalStateException();
               }

               client.soundVolume = 1725521120;
            }

            if(4 == value) {
               if(guard == -1376978395) {
                  throw new IllegalStateException();
               }

               client.soundVolume = 0;
            }
         }

         // Types 5, 6 and 9 store the raw value without any range check.
         if(type == 5) {
            if(guard == -1376978395) {
               throw new IllegalStateException();
            }

            client.mouseButtonSetting = -209044621 * value;
         }

         if(type == 6) {
            if(guard == -1376978395) {
               throw new IllegalStateException();
            }

            client.chatEffectSetting = value * 15581043;
         }

         if(type == 9) {
            if(guard == -1376978395) {
               throw new IllegalStateException();
            }

            client.privateChatSetting = value * -90598919;
         }

         // Ambient volume uses the same 0 to 4 scheme; any other value leaves ambientVolume
         // unchanged.
         if(type == 10) {
            if(0 == value) {
               if(guard == -1376978395) {
                  throw new IllegalStateException();
               }

               client.ambientVolume = -217958353;
            }

            if(value == 1) {
               if(guard == -1376978395) {
                  return;
               }

               client.ambientVolume = -63300000;
            }

            if(value == 2) {
               client.ambientVolume = -42200000;
            }

            if(value == 3) {
               if(guard == -1376978395) {
                  throw new IllegalStateException();
               }

               client.ambientVolume = -21100000;
            }

            if(value == 4) {
               if(guard == -1376978395) {
                  return;
               }

               client.ambientVolume = 0;
            }
         }

         if(type == 17) {
            if(guard == -1376978395) {
               throw new IllegalStateException();
            }

            // Only the low 16 bits are kept, e.g. 0x12345 becomes 0x2345.
            client.followerIndex = (value & '\uffff') * -191360455;
         }

         if(18 == type) {
            // When lookup returns null for the value, DEFAULT is used instead.
            client.playerAttackOption = (BitUtils)BitUtils.lookup(new BitUtils[]{BitUtils.FIRST, BitUtils.SECOND, BitUtils.THIRD, BitUtils.DEFAULT}, value, (byte)-20);
            if(client.playerAttackOption == null) {
               if(guard == -1376978395) {
                  throw new IllegalStateException();
               }

               client.playerAttackOption = BitUtils.DEFAULT;
            }
         }

         if(type == 19) {
            // -1 selects the fixed no-focus value; any other value keeps only its low 11 bits, so
            // 2050 becomes 2.
            if(-1 == value) {
               if(guard == -1376978395) {
                  throw new IllegalStateException();
               }

               client.focusedPlayerIndex = -1016548541;
            } else {
               client.focusedPlayerIndex = (value & 2047) * 1016548541;
            }
         }

         if(22 == type) {
            if(guard == -1376978395) {
               throw new IllegalStateException();
            }

            client.npcAttackOption = (BitUtils)BitUtils.lookup(new BitUtils[]{BitUtils.FIRST, BitUtils.SECOND, BitUtils.THIRD, BitUtils.DEFAULT}, value, (byte)-7);
            if(null == client.npcAttackOption) {
               if(guard == -1376978395) {
                  return;
               }

               client.npcAttackOption = BitUtils.DEFAULT;
            }
         }

      }
   }

   /**
    * Packs a tile position and an angle into one int: tileY/32 starts at bit 7, tileX/4 starts at
    * bit 10, and angle/2 fills the low bits. Each threshold the angle passes (179, 192, 217, 243)
    * halves tileY first, so angle 250 divides it by 16. For example, tileX 8, tileY 64 and angle
    * 100 give (2<<7)+(2<<10)+50 = 2354. mode must be below 1 whenever any threshold is passed.
    */
   static final int tileIndex(int tileX, int tileY, int angle, byte mode) {
      if(angle > 179) {
         if(mode >= 1) {
            throw new IllegalStateException();
         }

         tileY /= 2;
      }

      if(angle > 192) {
         if(mode >= 1) {
            throw new IllegalStateException();
         }

         tileY /= 2;
      }

      if(angle > 217) {
         if(mode >= 1) {
            throw new IllegalStateException();
         }

         tileY /= 2;
      }

      if(angle > 243) {
         if(mode >= 1) {
            throw new IllegalStateException();
         }

         tileY /= 2;
      }

      return (tileY / 32 << 7) + (tileX / 4 << 10) + angle / 2;
   }

   /**
    * Adds players to SceneHelper2.tileCache on the current plane. LOCAL covers only the local
    * player, FOCUSED only the focused player, and any other region covers the first count entries
    * of ClientUtil.indices, with OTHERS skipping the focused one. guard must be 1536911766; any
    * other value throws or returns early.
    */
   static final void drawScene(TileRegion region, int guard) {
      // Fine coordinates shifted right by 7 give the tile, so destinationX is cleared once the
      // local player stands on the destination tile.
      if(348486015 * client.destinationX == 850935525 * Collision.localPlayer.fineX >> 7) {
         if(guard != 1536911766) {
            throw new IllegalStateException();
         }

         if(-763748175 * Collision.localPlayer.fineY >> 7 == -2034848081 * client.destinationY) {
            if(guard != 1536911766) {
               throw new IllegalStateException();
            }

            client.destinationX = 0;
         }
      }

      // The count is read even for LOCAL and FOCUSED, because the crowding test below uses the
      // total player count.
      int count = -925282987 * ClientUtil.count;
      int[] indices = ClientUtil.indices;
      int loopCount = count;
      if(region != TileRegion.LOCAL) {
         if(TileRegion.FOCUSED == region) {
            if(guard != 1536911766) {
               throw new IllegalStateException();
            }

            loopCount = 1;
         }
      } else {
         loopCount = 1;
      }

      for(int j = 0; j < loopCount; ++j) {
         if(guard != 1536911766) {
            throw new IllegalStateException();
         }

         AnimLoader anim;
         int baseCoord;
         if(TileRegion.LOCAL == region) {
            anim = Collision.localPlayer;
            // The player index shifted left by 14 bits is the key the entity is added under; e.g.
            // index 3 gives 49152.
            baseCoord = Collision.localPlayer.index * -1901105409 << 14;
         } else if(region == TileRegion.FOCUSED) {
            if(guard != 1536911766) {
               throw new IllegalStateException();
            }

            anim = client.players[-342487403 * client.focusedPlayerIndex];
            baseCoord = -342487403 * client.focusedPlayerIndex << 14;
         } else {
            anim = client.players[indices[j]];
            baseCoord = indices[j] << 14;
            if(TileRegion.OTHERS == region) {
               if(guard != 1536911766) {
                  throw new IllegalStateException();
               }

               // OTHERS leaves out the focused player, whom the FOCUSED region covers.
               if(indices[j] == client.focusedPlayerIndex * -342487403) {
                  if(guard != 1536911766) {
                     throw new IllegalStateException();
                  }
                  continue;
               }
            }
         }

         if(anim != null) {
            if(guard != 1536911766) {
               throw new IllegalStateException();
            }

            if(anim.canScroll(1936123172)) {
               if(guard != 1536911766) {
                  throw new IllegalStateException();
               }

               if(!anim.hidden) {
                  if(guard != 1536911766) {
                     throw new IllegalStateException();
                  }

                  anim.lowPriority = false;
                  // with many players around, non-local ones whose two sequences match get flagged
                  label279: {
                     label278: {
                        // Flagging runs when count exceeds 200, or when it exceeds 50 in
                        // low-detail mode. With 120 players, flagging happens only in low-detail
                        // mode, and the LOCAL region is never flagged.
                        if(client.lowDetail) {
                           if(count > 50) {
                              break label278;
                           }

                           if(guard != 1536911766) {
                              throw new IllegalStateException();
                           }
                        }

                        if(count <= 200) {
                           break label279;
                        }

                        if(guard != 1536911766) {
                           throw new IllegalStateException();
                        }
                     }

                     if(region != TileRegion.LOCAL) {
                        if(guard != 1536911766) {
                           throw new IllegalStateException();
                        }

                        if(1584425833 * anim.movementAnimationId == anim.idleAnimationId * -1305179821) {
                           if(guard != 1536911766) {
                              throw new IllegalStateException();
                           }

                           anim.lowPriority = true;
                        }
                     }
                  }

                  // Players outside tiles 0 to 103 on either axis are not added.
                  int tx = anim.fineX * 850935525 >> 7;
                  int ty = anim.fineY * -763748175 >> 7;
                  if(tx >= 0) {
                     if(guard != 1536911766) {
                        return;
                     }

                     if(tx < 104) {
                        if(ty >= 0) {
                           if(guard != 1536911766) {
                              throw new IllegalStateException();
                           }

                           if(ty < 104) {
                              // A player whose attached model is active is added with its bounding
                              // box and with lowPriority cleared. Active means from
                              // modelStartCycle up to, but not including, modelEndCycle. The
                              // continue then skips the plain add below.
                              if(anim.attachedModel != null && client.cycle * 172510427 >= anim.modelStartCycle * -1225761587) {
                                 if(guard != 1536911766) {
                                    throw new IllegalStateException();
                                 }

                                 if(172510427 * client.cycle < anim.modelEndCycle * 1584076977) {
                                    if(guard != 1536911766) {
                                       throw new IllegalStateException();
                                    }

                                    anim.lowPriority = false;
                                    anim.height = Terrain.getHeight(anim.fineX * 850935525, -763748175 * anim.fineY, 1014567787 * MapRegionLoader.plane, 1529836391) * -1413325677;
                                    SceneHelper2.tileCache.addBoundedEntity(MapRegionLoader.plane * 1014567787, 850935525 * anim.fineX, -763748175 * anim.fineY, anim.height * 535896475, 60, anim, -281038131 * anim.orientation, baseCoord, -2038759613 * anim.boundsMinX, -418635193 * anim.boundsMinY, 244636023 * anim.boundsMaxX, -89447477 * anim.boundsMaxY);
                                    continue;
                                 }
                              }

                              // entities centred on a tile are added only once per scene cycle
                              if(64 == (anim.fineX * 850935525 & 127)) {
                                 if(guard != 1536911766) {
                                    throw new IllegalStateException();
                                 }

                                 if(64 == (-763748175 * anim.fineY & 127)) {
                                    if(325816867 * client.sceneCycle == client.tileCycles[tx][ty]) {
                                       if(guard != 1536911766) {
                                          return;
                                       }
                                       continue;
                                    }

                                    // Off-centre players never read or stamp tileCycles, so
                                    // several of them can share a tile in one cycle; only the
                                    // first centred player per tile per cycle gets here.
                                    client.tileCycles[tx][ty] = client.sceneCycle * 325816867;
                                 }
                              }

                              // Height is sampled from the terrain at the fine position on the
                              // current plane and stored on the player before it is added.
                              anim.height = Terrain.getHeight(850935525 * anim.fineX, anim.fineY * -763748175, 1014567787 * MapRegionLoader.plane, 1529836391) * -1413325677;
                              SceneHelper2.tileCache.addEntity(MapRegionLoader.plane * 1014567787, 850935525 * anim.fineX, -763748175 * anim.fineY, anim.height * 535896475, 60, anim, -281038131 * anim.orientation, baseCoord, anim.renderFlag);
                           }
                        }
                     }
                  }
               }
            }
         }
      }

   }

   /**
    * Maps a coordinate inside an 8-cell span using rotation & 3: 0 returns x, 1 returns y, 2
    * returns 7 - x and 3 returns 7 - y. The mask keeps any rotation in range: 6 acts as 2, so x 3
    * becomes 4, and -1 acts as 3. mode must be 0 whenever the result is y.
    */
   public static int rotateCoord(int x, int y, int rotation, byte mode) {
      int r = rotation & 3;
      if(0 == r) {
         return x;
      } else if(1 == r) {
         if(mode != 0) {
            throw new IllegalStateException();
         } else {
            return y;
         }
      } else if(r == 2) {
         return 7 - x;
      } else {
         return 7 - y;
      }
   }

   SceneHelper() {}

   /**
    * Resets the cached FrameCounter for slot, setting every id to -1 and every count to 0; a slot
    * with no cached counter is left alone. counts must be at least as long as ids, since both
    * arrays are walked using the length of ids.
    */
   static void clearSlots(int slot, int guard) {
      FrameCounter counter = (FrameCounter)FrameCounter.cache.get(slot);
      if(null == counter) {
         if(guard != -942744023) {
            throw new IllegalStateException();
         }
      } else {
         for(int i = 0; i < counter.ids.length; ++i) {
            if(guard != -942744023) {
               throw new IllegalStateException();
            }

            counter.ids[i] = -1;
            counter.counts[i] = 0;
         }

      }
   }
}
