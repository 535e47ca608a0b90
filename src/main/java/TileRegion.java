/**
 * Adds menu entries for a location definition and places entities from client.npcs into the scene
 * tile cache, reading mostly static client state. sendMessage resolves the definition, to its
 * child when childIds is set, builds a label and passes entries to GameUtils.addChatMessage. The
 * numeric code for each entry depends on the selection state, the option slot and the attack
 * priority. addVisibleEntities walks client.npcIndices, filters each entity and hands it with a
 * packed tag to SceneHelper2.tileCache.addEntity. Almost every branch checks a guard argument and
 * throws or returns when it is out of range.
 */
public class TileRegion {

   TileRegion() {
   }

   /**
    * Adds nothing unless the scaled menuOptionCount is below 400, the resolved definition is
    * non-null and its shadowed flag is set. When occludes is also set, only an id equal to the
    * scaled client.followerIndex gets entries. A guard of 1886342735 or less makes checked
    * branches throw or return.
    */
   static final void sendMessage(LocDefinition definition, int id, int x, int y, int guard) {
      if(client.menuOptionCount * -2093403587 < 400) {
         // getChild may return null, and the null check below then adds nothing.
         if(null != definition.childIds) {
            definition = definition.getChild(1707286105);
         }

         if(definition != null) {
            if(definition.shadowed) {
               if(definition.occludes) {
                  if(guard <= 1886342735) {
                     throw new IllegalStateException();
                  }

                  if(-848151543 * client.followerIndex != id) {
                     if(guard <= 1886342735) {
                        throw new IllegalStateException();
                     }

                     return;
                  }
               }

               String label = definition.name;
               // A nonzero scaled ambientLight adds a color tag from LoadState.combatLevelColor,
               // compared against the local player's combatLevel, followed by the value between
               // the two bracket strings.
               if(0 != definition.ambientLight * 1546186585) {
                  if(guard <= 1886342735) {
                     throw new IllegalStateException();
                  }

                  label = label + LoadState.combatLevelColor(definition.ambientLight * 1546186585, Collision.localPlayer.combatLevel * -44605131, -496450135) + " " + Common.openBracket + MenuText.levelLabel + 1546186585 * definition.ambientLight + Common.closeBracket;
               }

               // A selection state of 1 gives a single entry with code 7 naming the selected item,
               // and no option or examine entries.
               if(client.itemSelectionState * -904669387 == 1) {
                  if(guard <= 1886342735) {
                     throw new IllegalStateException();
                  }

                  GameUtils.addChatMessage(Strings.useAction, client.selectedItemName + " " + Constants.separator + " " + TextColors.colorTag(16776960, 1694737526) + label, 7, id, x, y, 926504849);
               } else if(client.spellSelected) {
                  if(guard <= 1886342735) {
                     throw new IllegalStateException();
                  }

                  if((MathUtils.spellTargetFlags * -864919757 & 2) == 2) {
                     if(guard <= 1886342735) {
                        return;
                     }

                     GameUtils.addChatMessage(client.selectedSpellAction, client.selectedSpellName + " " + Constants.separator + " " + TextColors.colorTag(16776960, -867083227) + label, 8, id, x, y, 2114780589);
                  }
               } else {
                  // The options array may be replaced by MenuOptions.remap when
                  // client.remapMenuOptions is set.
                  String[] options = definition.options;
                  if(client.remapMenuOptions) {
                     if(guard <= 1886342735) {
                        return;
                     }

                     options = MenuOptions.remap(options, -1290260556);
                  }

                  int slot;
                  int code;
                  if(options != null) {
                     if(guard <= 1886342735) {
                        throw new IllegalStateException();
                     }

                     // Slots are read from 4 down to 0, so a non-null options array needs at least
                     // five entries; null slots are skipped.
                     for(slot = 4; slot >= 0; --slot) {
                        if(guard <= 1886342735) {
                           throw new IllegalStateException();
                        }

                        if(null != options[slot]) {
                           if(guard <= 1886342735) {
                              throw new IllegalStateException();
                           }

                           if(!options[slot].equalsIgnoreCase(MenuText.attackAction)) {
                              if(guard <= 1886342735) {
                                 throw new IllegalStateException();
                              }

                              // Slots 0 through 4 map to codes 9 through 13, so slot 2 gives 11.
                              code = 0;
                              if(slot == 0) {
                                 if(guard <= 1886342735) {
                                    return;
                                 }

                                 code = 9;
                              }

                              if(slot == 1) {
                                 if(guard <= 1886342735) {
                                    throw new IllegalStateException();
                                 }

                                 code = 10;
                              }

                              if(slot == 2) {
                                 if(guard <= 1886342735) {
                                    throw new IllegalStateException();
                                 }

                                 code = 11;
                              }

                              if(3 == slot) {
                                 if(guard <= 1886342735) {
                                    return;
                                 }

                                 code = 12;
                              }

                              if(4 == slot) {
                                 if(guard <= 1886342735) {
                                    return;
                                 }

                                 code = 13;
                              }

                              GameUtils.addChatMessage(options[slot], TextColors.colorTag(16776960, -938558352) + label, code, id, x, y, 2133010451);
                           }
                        }
                     }
                  }

                  // Options matching the attack action are added last, offset by the attack option mode.
                  if(null != options) {
                     if(guard <= 1886342735) {
                        throw new IllegalStateException();
                     }

                     for(slot = 4; slot >= 0; --slot) {
                        if(guard <= 1886342735) {
                           throw new IllegalStateException();
                        }

                        if(options[slot] != null) {
                           if(guard <= 1886342735) {
                              throw new IllegalStateException();
                           }

                           if(options[slot].equalsIgnoreCase(MenuText.attackAction)) {
                              if(guard <= 1886342735) {
                                 throw new IllegalStateException();
                              }

                              code = 0;
                              // A hidden attack mode gives attack options no entry at all.
                              // alwaysLowPriority adds 2000, and levelBasedPriority adds 2000 only
                              // when ambientLight exceeds the local combat level; otherwise the
                              // offset stays 0.
                              if(client.npcAttackOption == AttackOptionMode.hidden) {
                                 if(guard <= 1886342735) {
                                    throw new IllegalStateException();
                                 }
                              } else {
                                 if(client.npcAttackOption == AttackOptionMode.alwaysLowPriority) {
                                    code = 2000;
                                 } else {
                                    if(guard <= 1886342735) {
                                       throw new IllegalStateException();
                                    }

                                    if(client.npcAttackOption == AttackOptionMode.levelBasedPriority) {
                                       if(guard <= 1886342735) {
                                          return;
                                       }

                                       if(1546186585 * definition.ambientLight > Collision.localPlayer.combatLevel * -44605131) {
                                          if(guard <= 1886342735) {
                                             return;
                                          }

                                          code = 2000;
                                       }
                                    }
                                 }

                                 // The slot code is added to the priority offset, so an attack
                                 // option in slot 1 gets 2010 with an offset of 2000 and 10
                                 // without one.
                                 int entryCode = 0;
                                 if(slot == 0) {
                                    if(guard <= 1886342735) {
                                       throw new IllegalStateException();
                                    }

                                    entryCode = 9 + code;
                                 }

                                 if(1 == slot) {
                                    if(guard <= 1886342735) {
                                       throw new IllegalStateException();
                                    }

                                    entryCode = code + 10;
                                 }

                                 if(2 == slot) {
                                    if(guard <= 1886342735) {
                                       throw new IllegalStateException();
                                    }

                                    entryCode = 11 + code;
                                 }

                                 if(3 == slot) {
                                    if(guard <= 1886342735) {
                                       throw new IllegalStateException();
                                    }

                                    entryCode = code + 12;
                                 }

                                 if(slot == 4) {
                                    entryCode = code + 13;
                                 }

                                 GameUtils.addChatMessage(options[slot], TextColors.colorTag(16776960, -2076309482) + label, entryCode, id, x, y, 713087214);
                              }
                           }
                        }
                     }
                  }

                  // Examine, code 1003, is added last whenever neither an item nor a spell is
                  // selected, even when options is null.
                  GameUtils.addChatMessage(Strings.examineAction, TextColors.colorTag(16776960, -1767000589) + label, 1003, id, x, y, 1239855573);
               }
            } else {
               if(guard <= 1886342735) {
                  throw new IllegalStateException();
               }
            }
         } else {
            if(guard <= 1886342735) {
               throw new IllegalStateException();
            }
         }
      } else {
         if(guard <= 1886342735) {
            throw new IllegalStateException();
         }
      }
   }

   /**
    * Adds each entity in client.npcIndices whose controller.hollow equals hollowPass, so one call
    * handles one of the two groups. An entity is skipped when it is null, canScroll or
    * hasVarTransform is false, or its tile lies outside 0 to 103 on either axis. A guard of 2
    * stops the loop or throws.
    */
   static final void addVisibleEntities(boolean hollowPass, byte guard) {
      for(int i = 0; i < client.npcCount * -205089399; ++i) {
         WalkPathController entity = client.npcs[client.npcIndices[i]];
         // The list index is shifted left 14 bits and a fixed offset added, so index 3 gives 49152
         // + 536870912 = 536920064.
         int tag = (client.npcIndices[i] << 14) + 536870912;
         if(entity != null) {
            if(guard == 2) {
               break;
            }

            if(entity.canScroll(1936123172)) {
               if(hollowPass == entity.controller.hollow) {
                  if(guard == 2) {
                     throw new IllegalStateException();
                  }

                  if(entity.controller.hasVarTransform((byte)28)) {
                     if(guard == 2) {
                        throw new IllegalStateException();
                     }

                     // Fine coordinates hold 128 units per tile, so a scaled fineX of 640 gives
                     // tile 5.
                     int tileX = entity.fineX * 850935525 >> 7;
                     int tileY = -763748175 * entity.fineY >> 7;
                     if(tileX >= 0) {
                        if(guard == 2) {
                           throw new IllegalStateException();
                        }

                        if(tileX < 104) {
                           if(guard == 2) {
                              throw new IllegalStateException();
                           }

                           if(tileY >= 0) {
                              if(guard == 2) {
                                 throw new IllegalStateException();
                              }

                              if(tileY < 104) {
                                 if(guard == 2) {
                                    throw new IllegalStateException();
                                 }

                                 if(1 == -1896462117 * entity.size) {
                                    if(guard == 2) {
                                       throw new IllegalStateException();
                                    }

                                    // A size-1 entity standing exactly at its tile center, fine
                                    // offset 64 on both axes, is added only once per tile per
                                    // scene cycle: the first one marks tileCycles and later ones
                                    // on that tile in the same cycle are skipped.
                                    if(64 == (entity.fineX * 850935525 & 127)) {
                                       if(guard == 2) {
                                          throw new IllegalStateException();
                                       }

                                       if((entity.fineY * -763748175 & 127) == 64) {
                                          if(client.sceneCycle * 325816867 == client.tileCycles[tileX][tileY]) {
                                             continue;
                                          }

                                          client.tileCycles[tileX][tileY] = 325816867 * client.sceneCycle;
                                       }
                                    }
                                 }

                                 if(!entity.controller.shadowed) {
                                    if(guard == 2) {
                                       throw new IllegalStateException();
                                    }

                                    // Subtracting Integer.MIN_VALUE wraps around and flips the top
                                    // bit, so 536920064 becomes -1610563584; only entities whose
                                    // controller is not shadowed get this bit.
                                    tag -= Integer.MIN_VALUE;
                                 }

                                 // The height is sampled at both fine coordinates shifted by the
                                 // same size-derived offset, and 60 plus that offset is the next
                                 // argument; plane, position, orientation, tag and the hollow flag
                                 // are also passed to the tile cache.
                                 SceneHelper2.tileCache.addEntity(MapRegionLoader.plane * 1014567787, 850935525 * entity.fineX, -763748175 * entity.fineY, Terrain.getHeight(entity.fineX * 850935525 + (entity.size * -1114491200 - 64), entity.size * -1114491200 - 64 + entity.fineY * -763748175, 1014567787 * MapRegionLoader.plane, 1529836391), 60 + (-1114491200 * entity.size - 64), entity, -281038131 * entity.orientation, tag, entity.controller.hollow);
                              }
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
    * Builds a new array on each call with the fifteen Mode constants in the order listed, so a
    * caller that changes its copy does not affect others.
    */
   public static Mode[] getSortedModes(int guard) {
      return new Mode[]{Mode.first, Mode.second, Mode.third, Mode.fourth, Mode.fifth, Mode.sixth, Mode.seventh, Mode.eighth, Mode.ninth, Mode.tenth, Mode.eleventh, Mode.twelfth, Mode.thirteenth, Mode.fourteenth, Mode.fifteenth};
   }

   // The player groups SceneHelper.drawScene adds: everyone except the focused player, the
   // focused (combat-target) player, all listed players, and the local player.
   static final TileRegion OTHERS = new TileRegion();
   static final TileRegion FOCUSED = new TileRegion();
   static final TileRegion ALL = new TileRegion();
   static final TileRegion LOCAL = new TileRegion();
}
