/*
 * Handles typed client commands, per-call camera following and a few archive lookups, all through
 * static methods that act on state held in other classes. handleDebugCommand applies local effects
 * for recognised commands, some only at staff level 2 or above, then writes the command text into
 * client.outBuffer. Each call of updateCameraPosition moves the camera focus toward the local
 * player, updates yaw and pitch from a mouse drag or from key slots 96 to 99, and eases the follow
 * height from nearby terrain. The archive helpers resolve a group id and then a file id by name
 * before handing both on.
 */
import java.awt.Frame;

/**
 * Every method except the constructor is static, and none of them reads or writes the instance
 * fields declared below.
 */
public class ClientCommands extends Node2 {

    LocDefinition2 renderState;

    int lastTick;

    int frameCount;

    int counter;

    static Sprite2[] sprites;

    Object[] items;

    int depth;

    String label;

    protected static Frame frame;

    boolean enabled;
    int pendingCount;
    int savedX;
    RenderState overlay;

    /**
     * Stores the three strings into the LoadState title, body and footer fields, replacing
     * whatever was there before.
     */
    static void setSessionInfo(String first, String second, String third, int guard) {
      LoadState.titleText = first;
      LoadState.bodyText = second;
      LoadState.footerText = third;
   }

    /**
     * Resolves the group from tag and the file within that group from componentName, then passes
     * both ids with messageCode and sendDirect to ChatRoute.playTrack.
     */
    public static void sendNamedMessage(ArchiveIndex archiveIndex, String tag, String componentName,
                                        int messageCode, boolean sendDirect, int pid) {
        int groupId = archiveIndex.getGroupId(tag, -2090987351);
        int fileId = archiveIndex.getFileId(groupId, componentName, (short)18573);
        ChatRoute.playTrack(archiveIndex, groupId, fileId, messageCode, sendDirect, -1667635847);
    }

    /**
     * Commands are matched case-insensitively, and an unrecognised command still reaches the
     * packet write at the end. If guard equals 1585093953, the first matching branch throws or
     * returns before acting, so nothing is sent.
     */
    static final void handleDebugCommand(String command, int guard) {
      if(command.equalsIgnoreCase("toggleroof")) {
         if(guard == 1585093953) {
            throw new IllegalStateException();
         }

         // settings aliases LoginInput.session, so the flip below changes the live session before
         // savePreferences persists it.
         SaveData settings = LoginInput.session;
         boolean hidden;
         if(!LoginInput.session.enabledFlag) {
            if(guard == 1585093953) {
               return;
            }

            hidden = true;
         } else {
            hidden = false;
         }

         settings.enabledFlag = hidden;
         FrameCounter.savePreferences(1080541876);
         // The notice is chosen from the flag's new value, after saving, so the message always
         // matches the stored state.
         if(LoginInput.session.enabledFlag) {
            if(guard == 1585093953) {
               throw new IllegalStateException();
            }

            CacheDefinition.sendNotice(99, "", "Roofs are now all hidden", 689379434);
         } else {
            CacheDefinition.sendNotice(99, "", "Roofs will only be removed selectively", 689379434);
         }
      }

      if(command.equalsIgnoreCase("displayfps")) {
         if(guard == 1585093953) {
            return;
         }

         client.displayFps = !client.displayFps;
      }

      // Only staff levels of 2 or above reach fpson, fpsoff, gc, clientdrop and errortest.
      if(client.staffLevel * 24038553 >= 2) {
         if(command.equalsIgnoreCase("fpson")) {
            if(guard == 1585093953) {
               return;
            }

            client.displayFps = true;
         }

         if(command.equalsIgnoreCase("fpsoff")) {
            if(guard == 1585093953) {
               throw new IllegalStateException();
            }

            client.displayFps = false;
         }

         if(command.equalsIgnoreCase("gc")) {
            if(guard == 1585093953) {
               throw new IllegalStateException();
            }

            System.gc();
         }

         if(command.equalsIgnoreCase("clientdrop")) {
            if(guard == 1585093953) {
               throw new IllegalStateException();
            }

            Connection.drop(-1223908735);
         }

         if(command.equalsIgnoreCase("errortest")) {
            if(guard == 1585093953) {
               throw new IllegalStateException();
            }

            // errortest throws a RuntimeException only when the environment value is 2; in any
            // other environment it does nothing locally and is only forwarded.
            if(client.environment * 595453245 == 2) {
               if(guard == 1585093953) {
                  throw new IllegalStateException();
               }

               throw new RuntimeException();
            }
         }
      }

      // Every command is also forwarded to the server
      client.outBuffer.psize1(91, (byte)-37);
      // The size byte is the command length plus one, which covers the terminator written by
      // writeCString. For example, "gc" is sent with size 3.
      client.outBuffer.writeByte(command.length() + 1, 1750214359);
      client.outBuffer.writeCString(command, 1855081072);
   }

    /**
     * Any early return triggered by guard leaves the camera partly updated for that call.
     */
    static final void updateCameraPosition(int guard) {
      // targetX and targetY are the local player's fine position plus the client camera offsets.
      int targetX = 850935525 * Collision.localPlayer.fineX + client.cameraOffsetX * 1461958757;
      int targetY = Collision.localPlayer.fineY * -763748175 + client.cameraOffsetY * -544850533;
      // Snap to the target when the camera is more than 500 units away from it
      if(PacketBuffer.cameraFocusX * 2013344927 - targetX >= -500) {
         if(guard >= -1313599896) {
            return;
         }

         if(PacketBuffer.cameraFocusX * 2013344927 - targetX <= 500) {
            if(guard >= -1313599896) {
               throw new IllegalStateException();
            }

            if(-1196249871 * SettingsStore.cameraFocusY - targetY >= -500) {
               if(guard >= -1313599896) {
                  throw new IllegalStateException();
               }

               if(-1196249871 * SettingsStore.cameraFocusY - targetY > 500) {
                  if(guard >= -1313599896) {
                     return;
                  }

                  PacketBuffer.cameraFocusX = targetX * 1135535967;
                  SettingsStore.cameraFocusY = 1398457361 * targetY;
               }
            } else {
               PacketBuffer.cameraFocusX = targetX * 1135535967;
               SettingsStore.cameraFocusY = 1398457361 * targetY;
            }
         } else {
            PacketBuffer.cameraFocusX = targetX * 1135535967;
            SettingsStore.cameraFocusY = 1398457361 * targetY;
         }
      } else {
         PacketBuffer.cameraFocusX = targetX * 1135535967;
         SettingsStore.cameraFocusY = 1398457361 * targetY;
      }

      // After any snap, the focus closes 1/16 of the remaining gap per call, using integer
      // division. For example, focus 800 and target 1000 move to 812. A gap under 16 is never
      // closed this way.
      if(targetX != 2013344927 * PacketBuffer.cameraFocusX) {
         if(guard >= -1313599896) {
            throw new IllegalStateException();
         }

         PacketBuffer.cameraFocusX += 1135535967 * ((targetX - 2013344927 * PacketBuffer.cameraFocusX) / 16);
      }

      if(targetY != -1196249871 * SettingsStore.cameraFocusY) {
         if(guard >= -1313599896) {
            throw new IllegalStateException();
         }

         SettingsStore.cameraFocusY += 1398457361 * ((targetY - -1196249871 * SettingsStore.cameraFocusY) / 16);
      }

      int x;
      int y;
      // Drag steering applies only while button state 4 is held and mouseCameraEnabled is set;
      // otherwise the keys are used.
      if(4 == MouseHandler.currentButton * 202092101 && client.mouseCameraEnabled) {
         if(guard >= -1313599896) {
            throw new IllegalStateException();
         }

         x = MouseHandler.lastMouseY * 899695775 - client.lastMouseX * -363659397;
         // Vertical drag feeds pitchSpeed, and horizontal drag feeds yawSpeed.
         client.pitchSpeed = 1699026834 * x;
         // A delta of exactly -1 or 1 sets the stored position straight to the current one. Any
         // other delta stores the midpoint, so large drags are absorbed over several calls.
         if(x != -1) {
            if(x != 1) {
               x = (-363659397 * client.lastMouseX + MouseHandler.lastMouseY * 899695775) / 2;
            } else {
               if(guard >= -1313599896) {
                  return;
               }

               x = 899695775 * MouseHandler.lastMouseY;
            }
         } else {
            x = 899695775 * MouseHandler.lastMouseY;
         }

         client.lastMouseX = -1837037645 * x;
         y = client.lastMouseY * 1967198957 - MouseHandler.lastMouseX * -1584145137;
         client.yawSpeed = y * 1408315962;
         if(-1 != y) {
            if(guard >= -1313599896) {
               throw new IllegalStateException();
            }

            if(1 != y) {
               y = (-1584145137 * MouseHandler.lastMouseX + client.lastMouseY * 1967198957) / 2;
            } else {
               if(guard >= -1313599896) {
                  return;
               }

               y = MouseHandler.lastMouseX * -1584145137;
            }
         } else {
            y = MouseHandler.lastMouseX * -1584145137;
         }

         client.lastMouseY = -761914651 * y;
      } else {
         // Keys 96 and 97 move the yaw speed half the remaining way toward -24 or 24. For example,
         // 0 becomes -12, then -18. With neither key held, the speed halves each call and decays
         // toward zero.
         if(ClientState.keysDown[96]) {
            client.yawSpeed += -1443325667 * ((-24 - 1807020341 * client.yawSpeed) / 2);
         } else if(ClientState.keysDown[97]) {
            if(guard >= -1313599896) {
               return;
            }

            client.yawSpeed += -1443325667 * ((24 - 1807020341 * client.yawSpeed) / 2);
         } else {
            client.yawSpeed = client.yawSpeed * 1807020341 / 2 * -1443325667;
         }

         // Keys 98 and 99 do the same for pitch speed, toward 12 or -12, and it halves when
         // neither is held.
         if(ClientState.keysDown[98]) {
            if(guard >= -1313599896) {
               throw new IllegalStateException();
            }

            client.pitchSpeed += 849513417 * ((12 - client.pitchSpeed * 2129100409) / 2);
         } else if(ClientState.keysDown[99]) {
            if(guard >= -1313599896) {
               throw new IllegalStateException();
            }

            client.pitchSpeed += 849513417 * ((-12 - 2129100409 * client.pitchSpeed) / 2);
         } else {
            client.pitchSpeed = 849513417 * (2129100409 * client.pitchSpeed / 2);
         }

         // Without a drag, the stored mouse positions track the current ones, so a later drag
         // starts with no jump.
         client.lastMouseX = 588207149 * MouseHandler.lastMouseY;
         client.lastMouseY = 1652704363 * MouseHandler.lastMouseX;
      }

      // Half the yaw speed is added to the yaw, and the result is masked with 2047, which wraps it
      // into 0..2047.
      client.cameraYaw = -1173460981 * (1807020341 * client.yawSpeed / 2 + 1492575139 * client.cameraYaw & 2047);
      client.cameraPitch += -1458070109 * (client.pitchSpeed * 2129100409 / 2);
      // Pitch is kept within 128..383; a value outside that range is replaced by a fixed stored
      // value.
      if(client.cameraPitch * 1818394123 < 128) {
         if(guard >= -1313599896) {
            return;
         }

         client.cameraPitch = -1949380224;
      }

      if(client.cameraPitch * 1818394123 > 383) {
         if(guard >= -1313599896) {
            throw new IllegalStateException();
         }

         client.cameraPitch = -95103267;
      }

      // Shifting right by 7 turns the fine focus coordinates into tile coordinates, at 128 units
      // per tile.
      x = PacketBuffer.cameraFocusX * 2013344927 >> 7;
      y = -1196249871 * SettingsStore.cameraFocusY >> 7;
      int cameraHeight = Terrain.getHeight(2013344927 * PacketBuffer.cameraFocusX, -1196249871 * SettingsStore.cameraFocusY, 1014567787 * MapRegionLoader.plane, 1529836391);
      int maxRise = 0;
      // Find the highest terrain rise in the tiles around the camera
      if(x > 3) {
         if(guard >= -1313599896) {
            return;
         }

         if(y > 3) {
            if(guard >= -1313599896) {
               throw new IllegalStateException();
            }

            // The 9 by 9 scan runs only when both tile coordinates are from 4 to 99, which keeps
            // x-4 and x+4 inside the height and flag arrays.
            if(x < 100 && y < 100) {
               if(guard >= -1313599896) {
                  return;
               }

               for(int scanX = x - 4; scanX <= x + 4; ++scanX) {
                  if(guard >= -1313599896) {
                     return;
                  }

                  for(int scanY = y - 4; scanY <= y + 4; ++scanY) {
                     int level = 1014567787 * MapRegionLoader.plane;
                     if(level < 3) {
                        if(guard >= -1313599896) {
                           throw new IllegalStateException();
                        }

                        // Below level 3, a tile whose level-1 flags have bit 2 set is compared
                        // against the height of the level above.
                        if((MapRegionLoader.tileFlags[1][scanX][scanY] & 2) == 2) {
                           if(guard >= -1313599896) {
                              throw new IllegalStateException();
                           }

                           ++level;
                        }
                     }

                     // rise is how far the focus point's ground height exceeds that tile's height,
                     // and only the largest positive rise is kept.
                     int rise = cameraHeight - MapRegionLoader.tileHeights[level][scanX][scanY];
                     if(rise > maxRise) {
                        if(guard >= -1313599896) {
                           throw new IllegalStateException();
                        }

                        maxRise = rise;
                     }
                  }
               }
            }
         }
      }

      // The maximum rise is scaled by 192 and clamped to 32768..98048. For example, a rise of 0
      // gives the floor of 32768, and a rise of 600 gives 115200, which is capped at 98048.
      int followHeight = maxRise * 192;
      if(followHeight > 98048) {
         if(guard >= -1313599896) {
            return;
         }

         followHeight = 98048;
      }

      if(followHeight < 32768) {
         if(guard >= -1313599896) {
            return;
         }

         followHeight = 32768;
      }

      // The follow height approaches this target by 1/24 of the gap when rising and by 1/80 when
      // falling, so it lifts faster than it sinks.
      if(followHeight > client.followHeight * 1660938383) {
         client.followHeight += (followHeight - client.followHeight * 1660938383) / 24 * -1908132241;
      } else if(followHeight < 1660938383 * client.followHeight) {
         if(guard >= -1313599896) {
            throw new IllegalStateException();
         }

         client.followHeight += (followHeight - client.followHeight * 1660938383) / 80 * -1908132241;
      }

   }

    /**
     * Resolves the group id from group and the file id from file within it, then returns the
     * Sprite2 built by CacheDefinition.createSnapshot from those ids.
     */
    public static Sprite2 getModelByName(ArchiveIndex archive, String group, String file, int guard) {
        int groupId = archive.getGroupId(group, -983372232);
        return CacheDefinition.createSnapshot(archive, groupId, archive.getFileId(groupId, file, (short)-11727), (byte)9);
    }

    ClientCommands() {}
}
