/**
 * Handles login-screen input. handleLoginInput reads the mouse state (clickType, lastX, lastY) and
 * drains the key queue through SceneHelper.advanceQueue, reading each key from
 * ClientState.currentCode and currentValue. Depending on LoadState.active and LoadState.stage, it
 * rewrites shared LoadState fields such as stage, focus, username, password and the three message
 * texts. A login attempt is started by setting LoadState.loginMode and calling
 * ScreenFader.setGameState(20, ...). The static session supplies extraFlag and the values map used
 * by that logic. Two helpers sit beside it: one zeroes animation fields across a loaded cacheGrid
 * group, and one turns a byte array or ByteCodec into bytes.
 */
public class LoginInput {
   /**
    * Shared SaveData read and written by handleLoginInput: its extraFlag is flipped by the corner
    * toggle, and its values map is searched for the username's hash to pick loginMode. It is
    * dereferenced with no null check, so it must be set before either of those paths runs.
    */
   static SaveData session;


   /**
    * Clears animationFrame and animationFrameCycle on every non-null entry of cacheGrid[group]. If the group
    * fails to load, nothing is touched. An unexpected stamp throws only once the loop runs, so an
    * empty group never checks it.
    */
   static final void resetSlotFlags(int group, int stamp) {
      if(!GameUtils.loadFileGroup(group, -1527725474)) {
         return;
      }

      // The group's array is taken only after loadFileGroup reports success. If cacheGrid[group]
      // is still null at this point, reading defs.length throws NullPointerException.
      LocDefinition2[] defs = LocDefinition2.cacheGrid[group];

      for(int index = 0; index < defs.length; ++index) {
         if(stamp != 1642150920) {
            throw new IllegalStateException();
         }

         LocDefinition2 def = defs[index];
         if(null == def) {
            if(stamp != 1642150920) {
               throw new IllegalStateException();
            }
         } else {
            // Only these two fields are reset. The definition object stays in the array, so later
            // lookups still find it with its animation restarted from frame 0.
            def.animationFrame = 0;
            def.animationFrameCycle = 0;
         }
      }

   }

   /**
    * Converts a value to bytes. Null gives null. A byte[] is either returned as the same array or,
    * when copy is true, passed through ArchiveIndex.copyOf. A ByteCodec returns whatever its
    * encode call produces. Any other type throws IllegalArgumentException; for example,
    * toByteArray("x", false, 0) throws. The check argument is tested only on the copy path, so a
    * mismatched check with copy false returns the array without error.
    */
   public static byte[] toByteArray(Object value, boolean copy, int check) {
      if(null == value) {
         return null;
      } else if(value instanceof byte[]) {
         byte[] bytes = (byte[]) value;
         if(copy) {
            // The check value must match before a copy is made, otherwise IllegalStateException is
            // thrown and nothing is copied.
            if(check != -1879730535) {
               throw new IllegalStateException();
            } else {
               return ArchiveIndex.copyOf(bytes, (byte)123);
            }
         } else {
            // No copy is made here, so the caller and whoever holds value share one array; writes
            // through either are seen by both.
            return bytes;
         }
      } else if(value instanceof ByteCodec) {
         return ((ByteCodec)value).encode((byte)45);
      } else {
         throw new IllegalArgumentException();
      }
   }

   // Handles mouse clicks and key presses on the login screen for the current login stage.
   static void handleLoginInput(LocDefinition2 widget, byte mode) {
      // The locals rowA..rowH are scratch values reused with different meanings in each branch: x
      // positions of button columns, y centres of buttons, and in stages 4 and 5 rowG is a
      // found-character flag and rowH a loop index. Every stored mouse, state and stage field is
      // compared only after multiplying by a fixed constant; the comments below speak of the
      // resulting product as the scaled value.
      int rowA;
      int rowB;
      int rowC;
      int rowD;
      int rowE;
      int clickType;
      int lastX;
      int lastY;
      int rowF;
      int rowG;
      int rowH;
      // Two separate halves follow. When LoadState.active is set, only a row of small buttons near
      // the top of the screen is handled. Otherwise the login flow runs by stage. At every check
      // of the form mode == 2, the method throws IllegalStateException or returns before acting.
      if(LoadState.active) {
         if(mode == 2) {
            throw new IllegalStateException();
         } else {
            // A click is accepted when the scaled clickType is 1, or when it is 4 on a non-mobile
            // client. Any other click ends the call here, because the active half has nothing else
            // to do.
            if(1 != -1513044085 * MouseHandler.clickType) {
               if(mode == 2) {
                  throw new IllegalStateException();
               }

               if(client.isMobile) {
                  return;
               }

               if(mode == 2) {
                  throw new IllegalStateException();
               }

               if(MouseHandler.clickType * -1513044085 != 4) {
                  return;
               }

               if(mode == 2) {
                  return;
               }
            }

            // Four button columns start at base+280, base+390, base+500 and base+610, where base
            // is the scaled viewX. Each column has a narrow box from x to x+14 that calls
            // setPrimarySort(column, 0) and a wide box from x+15 to x+80 that calls
            // setPrimarySort(column, 1), both spanning y 4..18. For example, with base 0 a click
            // at (300, 10) misses 280..294 but lands in 295..360, giving setPrimarySort(0, 1).
            rowA = -361694963 * LoadState.viewX + 280;
            if(-1527031637 * MouseHandler.lastX >= rowA) {
               if(mode == 2) {
                  throw new IllegalStateException();
               }

               if(-1527031637 * MouseHandler.lastX <= rowA + 14) {
                  if(mode == 2) {
                     throw new IllegalStateException();
                  }

                  if(-683949831 * MouseHandler.lastY >= 4 && -683949831 * MouseHandler.lastY <= 18) {
                     if(mode == 2) {
                        throw new IllegalStateException();
                     }

                     // Each sort button returns at once, so only one button can fire per call even
                     // though the boxes are tested one after another.
                     MapRegionLoader.setPrimarySort(0, 0, (byte)98);
                     return;
                  }
               }
            }

            if(-1527031637 * MouseHandler.lastX >= rowA + 15 && MouseHandler.lastX * -1527031637 <= rowA + 80 && MouseHandler.lastY * -683949831 >= 4) {
               if(mode == 2) {
                  throw new IllegalStateException();
               }

               if(-683949831 * MouseHandler.lastY <= 18) {
                  if(mode == 2) {
                     throw new IllegalStateException();
                  }

                  MapRegionLoader.setPrimarySort(0, 1, (byte)109);
                  return;
               }
            }

            rowB = 390 + -361694963 * LoadState.viewX;
            if(MouseHandler.lastX * -1527031637 >= rowB) {
               if(mode == 2) {
                  throw new IllegalStateException();
               }

               if(-1527031637 * MouseHandler.lastX <= 14 + rowB) {
                  if(mode == 2) {
                     throw new IllegalStateException();
                  }

                  if(-683949831 * MouseHandler.lastY >= 4) {
                     if(mode == 2) {
                        throw new IllegalStateException();
                     }

                     if(MouseHandler.lastY * -683949831 <= 18) {
                        if(mode == 2) {
                           return;
                        }

                        MapRegionLoader.setPrimarySort(1, 0, (byte)32);
                        return;
                     }
                  }
               }
            }

            if(-1527031637 * MouseHandler.lastX >= rowB + 15) {
               if(mode == 2) {
                  throw new IllegalStateException();
               }

               if(-1527031637 * MouseHandler.lastX <= rowB + 80 && -683949831 * MouseHandler.lastY >= 4) {
                  if(mode == 2) {
                     throw new IllegalStateException();
                  }

                  if(-683949831 * MouseHandler.lastY <= 18) {
                     if(mode == 2) {
                        throw new IllegalStateException();
                     }

                     MapRegionLoader.setPrimarySort(1, 1, (byte)114);
                     return;
                  }
               }
            }

            rowC = 500 + -361694963 * LoadState.viewX;
            if(-1527031637 * MouseHandler.lastX >= rowC && -1527031637 * MouseHandler.lastX <= 14 + rowC) {
               if(mode == 2) {
                  return;
               }

               if(MouseHandler.lastY * -683949831 >= 4 && -683949831 * MouseHandler.lastY <= 18) {
                  if(mode == 2) {
                     throw new IllegalStateException();
                  }

                  MapRegionLoader.setPrimarySort(2, 0, (byte)121);
                  return;
               }
            }

            if(-1527031637 * MouseHandler.lastX >= 15 + rowC) {
               if(mode == 2) {
                  return;
               }

               if(MouseHandler.lastX * -1527031637 <= rowC + 80 && -683949831 * MouseHandler.lastY >= 4) {
                  if(mode == 2) {
                     throw new IllegalStateException();
                  }

                  if(-683949831 * MouseHandler.lastY <= 18) {
                     if(mode == 2) {
                        throw new IllegalStateException();
                     }

                     MapRegionLoader.setPrimarySort(2, 1, (byte)40);
                     return;
                  }
               }
            }

            rowD = -361694963 * LoadState.viewX + 610;
            if(-1527031637 * MouseHandler.lastX >= rowD) {
               if(mode == 2) {
                  return;
               }

               if(MouseHandler.lastX * -1527031637 <= 14 + rowD) {
                  if(mode == 2) {
                     throw new IllegalStateException();
                  }

                  if(MouseHandler.lastY * -683949831 >= 4) {
                     if(mode == 2) {
                        return;
                     }

                     if(-683949831 * MouseHandler.lastY <= 18) {
                        if(mode == 2) {
                           throw new IllegalStateException();
                        }

                        MapRegionLoader.setPrimarySort(3, 0, (byte)26);
                        return;
                     }
                  }
               }
            }

            if(-1527031637 * MouseHandler.lastX >= rowD + 15 && MouseHandler.lastX * -1527031637 <= rowD + 80) {
               if(mode == 2) {
                  return;
               }

               if(MouseHandler.lastY * -683949831 >= 4 && MouseHandler.lastY * -683949831 <= 18) {
                  MapRegionLoader.setPrimarySort(3, 1, (byte)101);
                  return;
               }
            }

            // The close area spans x base+708..base+758 and y 4..20. Its height reaches 20,
            // slightly taller than the sort boxes.
            if(-1527031637 * MouseHandler.lastX >= LoadState.viewX * -361694963 + 708) {
               if(mode == 2) {
                  throw new IllegalStateException();
               }

               if(-683949831 * MouseHandler.lastY >= 4) {
                  if(mode == 2) {
                     return;
                  }

                  if(-1527031637 * MouseHandler.lastX <= 50 + (LoadState.viewX * -361694963 + 708)) {
                     if(mode == 2) {
                        throw new IllegalStateException();
                     }

                     if(-683949831 * MouseHandler.lastY <= 20) {
                        if(mode == 2) {
                           throw new IllegalStateException();
                        }

                        // Turning active off sends later calls to the login half. The three title
                        // pieces are then redrawn at fixed offsets from base.
                        LoadState.active = false;
                        TitleLeft.errorHandler.drawAt(LoadState.viewX * -361694963, 0);
                        TitleRight.sprite.drawAt(382 + -361694963 * LoadState.viewX, 0);
                        // x is base+382 less half of sharedPool.width, and y is 18. For example,
                        // a base of 0 and a width of 100 give x 332.
                        TitleLogo.sharedPool.draw(-361694963 * LoadState.viewX + 382 - TitleLogo.sharedPool.width / 2, 18);
                        return;
                     }
                  }
               }
            }

            // This is reached only by an accepted click that hit no button above. If a selection
            // is held, its entry is opened and the panel closes with the same redraw as the close
            // area. The scaled selectedIndex must be a valid index into AnimationLoader.entries.
            if(-154529799 * LoadState.selectedIndex != -1) {
               if(mode == 2) {
                  throw new IllegalStateException();
               }

               Widget.openInterface(AnimationLoader.entries[-154529799 * LoadState.selectedIndex], -934398933);
               LoadState.active = false;
               TitleLeft.errorHandler.drawAt(-361694963 * LoadState.viewX, 0);
               TitleRight.sprite.drawAt(LoadState.viewX * -361694963 + 382, 0);
               TitleLogo.sharedPool.draw(-361694963 * LoadState.viewX + 382 - TitleLogo.sharedPool.width / 2, 18);
               return;
            }
         }
      } else {
         // The label lets a click that does not qualify skip only the sound toggle below; the
         // game-state and stage handling after the block still runs.
         label403: {
            if(1 != -1513044085 * MouseHandler.clickType) {
               if(mode == 2) {
                  throw new IllegalStateException();
               }

               if(client.isMobile) {
                  break label403;
               }

               if(mode == 2) {
                  throw new IllegalStateException();
               }

               if(4 != MouseHandler.clickType * -1513044085) {
                  break label403;
               }

               if(mode == 2) {
                  throw new IllegalStateException();
               }
            }

            // The toggle zone is the bottom-right corner: x at least base+715, where base is the
            // scaled viewX, and y at least 453. With base 0, a click at (720, 460) flips the flag.
            if(-1527031637 * MouseHandler.lastX >= -361694963 * LoadState.viewX + 765 - 50 && MouseHandler.lastY * -683949831 >= 453) {
               if(mode == 2) {
                  throw new IllegalStateException();
               }

               SaveData save = LoginInput.session;
               boolean flag;
               if(!LoginInput.session.extraFlag) {
                  if(mode == 2) {
                     return;
                  }

                  flag = true;
               } else {
                  flag = false;
               }

               // The flag is stored before savePreferences is called and before the branch below,
               // so that branch tests the new value. When it becomes false a named message is
               // sent; when it becomes true the synth is reset and ClanMember.archive is cleared.
               save.extraFlag = flag;
               FrameCounter.savePreferences(1080541876);
               if(!LoginInput.session.extraFlag) {
                  if(mode == 2) {
                     throw new IllegalStateException();
                  }

                  ClientCommands.sendNamedMessage(TextureArchiveHolder.textureArchive, "scape main", "", 255, false, -1762691588);
               } else {
                  ClanMember.synth.reset(1692094206);
                  ClanMember.playbackState = 1020770469;
                  ClanMember.archive = null;
               }
            }
         }

         // A scaled gameState of 5 stops here, after the toggle has been handled but before the
         // waveform counter or any stage logic.
         if(5 == 936508589 * client.gameState) {
            if(mode == 2) {
               throw new IllegalStateException();
            }

            return;
         }

         // The counter moves on every call that gets past the state-5 check, including calls that
         // return just below because the game state is not 10 or 11.
         LoadState.waveform += 2107887349;
         // Only scaled game states 10 and 11 reach the stage handling; for example, 12 returns
         // here.
         if(10 != client.gameState * 936508589) {
            if(mode == 2) {
               return;
            }

            if(11 != client.gameState * 936508589) {
               if(mode == 2) {
                  throw new IllegalStateException();
               }

               return;
            }
         }

         // With language 0, a click at x base+5..base+105 and y 463..498 goes to handleClick and
         // ends the call.
         if(0 == -1064825109 * client.languageId) {
            if(mode == 2) {
               throw new IllegalStateException();
            }

            label370: {
               if(-1513044085 * MouseHandler.clickType != 1) {
                  if(mode == 2) {
                     throw new IllegalStateException();
                  }

                  if(client.isMobile) {
                     break label370;
                  }

                  if(mode == 2) {
                     return;
                  }

                  if(-1513044085 * MouseHandler.clickType != 4) {
                     break label370;
                  }

                  if(mode == 2) {
                     throw new IllegalStateException();
                  }
               }

               // The box spans x base+5..base+105 and y 463..498, with width 100 and height 35
               // held in rowC and rowD.
               rowA = LoadState.viewX * -361694963 + 5;
               rowB = 463;
               rowC = 100;
               rowD = 35;
               if(-1527031637 * MouseHandler.lastX >= rowA && -1527031637 * MouseHandler.lastX <= rowA + rowC) {
                  if(mode == 2) {
                     throw new IllegalStateException();
                  }

                  if(MouseHandler.lastY * -683949831 >= rowB) {
                     if(mode == 2) {
                        throw new IllegalStateException();
                     }

                     if(-683949831 * MouseHandler.lastY <= rowB + rowD) {
                        ClickHandler.handleClick(695457181);
                        return;
                     }
                  }
               }
            }

            // This runs when the click test above did not return: either the click missed or it
            // did not qualify. So with a non-null unitCache, handleClick is called on every such
            // call. A hit has already returned, so handleClick never runs twice in one call.
            if(Registry.unitCache != null) {
               if(mode == 2) {
                  throw new IllegalStateException();
               }

               ClickHandler.handleClick(695457181);
            }
         }

         // The mouse state is copied into locals once. On a non-mobile client a type-4 click is
         // folded into type 1, so every stage below compares only against 1.
         clickType = MouseHandler.clickType * -1513044085;
         lastX = -1527031637 * MouseHandler.lastX;
         lastY = MouseHandler.lastY * -683949831;
         if(!client.isMobile && clickType == 4) {
            if(mode == 2) {
               throw new IllegalStateException();
            }

            clickType = 1;
         }

         // Dispatch on the scaled stage value from 0 to 6; any other value does nothing further.
         // Stage 0 is entered wherever the code stores 0, since 0 times the constant is still 0.
         if(0 == -506979759 * LoadState.stage) {
            if(mode == 2) {
               return;
            }

            // Stage buttons are boxes 150 wide and 40 tall, centred 80 pixels left or right of
            // centre (scaled centerX + 180). With a scaled centerX of 0, this left button covers x
            // 25..175 and y 271..311.
            rowD = 180 + -764612897 * LoadState.centerX - 80;
            rowE = 291;
            if(clickType == 1) {
               if(mode == 2) {
                  throw new IllegalStateException();
               }

               if(lastX >= rowD - 75) {
                  if(mode == 2) {
                     throw new IllegalStateException();
                  }

                  if(lastX <= 75 + rowD) {
                     if(mode == 2) {
                        throw new IllegalStateException();
                     }

                     if(lastY >= rowE - 20) {
                        if(mode == 2) {
                           throw new IllegalStateException();
                        }

                        if(lastY <= 20 + rowE) {
                           if(mode == 2) {
                              return;
                           }

                           // A hit opens an account-creation page through Launcher.launchUrl on a
                           // URL built by ClientUtils.buildUrl; the stage is left unchanged.
                           Launcher.launchUrl(ClientUtils.buildUrl("secure", true, -1959683172) + "m=account-creation/g=oldscape/create_account_funnel.ws", true, false, 1666437112);
                        }
                     }
                  }
               }
            }

            rowF = LoadState.centerX * -764612897 + 180 + 80;
            if(clickType == 1 && lastX >= rowF - 75) {
               if(mode == 2) {
                  throw new IllegalStateException();
               }

               if(lastX <= rowF + 75) {
                  if(mode == 2) {
                     throw new IllegalStateException();
                  }

                  if(lastY >= rowE - 20 && lastY <= rowE + 20) {
                     if(mode == 2) {
                        throw new IllegalStateException();
                     }

                     // The flag bits are tested in a fixed order. Bit 33554432 shows the notice
                     // texts and clears the subtitle. Otherwise bit 4 shows a warning, and bit
                     // 1024 chooses the combined variant. Otherwise bit 1024 alone shows the
                     // alternate warning. With no bits set, the login form opens directly. For
                     // example, flags holding 4 and 1024 give the combined warning texts with
                     // warningSubtitle.
                     if((client.clientFlags * 2076577097 & 33554432) != 0) {
                        if(mode == 2) {
                           return;
                        }

                        LoadState.subtitle = "";
                        LoadState.titleText = Strings.noticeTitle;
                        LoadState.bodyText = Strings.noticeBody;
                        LoadState.footerText = Strings.noticeFooter;
                        // All three notice and warning branches store the same stage value and
                        // reset focus to 0. Focus 0 is what stage 2 treats as username editing.
                        LoadState.stage = -1222152527;
                        LoadState.focus = 0;
                     } else if(0 != (2076577097 * client.clientFlags & 4)) {
                        if(mode == 2) {
                           throw new IllegalStateException();
                        }

                        if(0 != (client.clientFlags * 2076577097 & 1024)) {
                           if(mode == 2) {
                              throw new IllegalStateException();
                           }

                           LoadState.titleText = Strings.combinedWarningTitle;
                           LoadState.bodyText = Strings.combinedWarningBody;
                           LoadState.footerText = Strings.combinedWarningFooter;
                        } else {
                           LoadState.titleText = Strings.warningTitle;
                           LoadState.bodyText = Strings.warningBody;
                           LoadState.footerText = Strings.warningFooter;
                        }

                        LoadState.subtitle = Strings.warningSubtitle;
                        LoadState.stage = -1222152527;
                        LoadState.focus = 0;
                     } else if((client.clientFlags * 2076577097 & 1024) != 0) {
                        if(mode == 2) {
                           throw new IllegalStateException();
                        }

                        LoadState.titleText = Strings.altWarningTitle;
                        LoadState.bodyText = Strings.altWarningBody;
                        LoadState.footerText = Strings.altWarningFooter;
                        LoadState.subtitle = Strings.warningSubtitle;
                        LoadState.stage = -1222152527;
                        LoadState.focus = 0;
                     } else {
                        // The plain path does not touch subtitle, so any subtitle set earlier
                        // stays in place.
                        LoadState.titleText = Strings.loginTitle;
                        LoadState.bodyText = Strings.loginBody;
                        LoadState.footerText = Strings.loginFooter;
                        LoadState.stage = 1850662242;
                        LoadState.focus = 0;
                     }
                  }
               }
            }
         } else if(1 == LoadState.stage * -506979759) {
            if(mode == 2) {
               throw new IllegalStateException();
            }

            // The loop body runs once, since it ends in a break. Queued keys are drained first,
            // then the click is tested, so a click can override a stage change made by a key in
            // the same call.
            while(true) {
               while(SceneHelper.advanceQueue(1764295832)) {
                  if(mode == 2) {
                     throw new IllegalStateException();
                  }

                  // Code 84 moves to the login form and code 13 goes back to stage 0. Because the
                  // whole queue is drained, the last matching key decides the stage.
                  if(ClientState.currentCode * 1835350249 == 84) {
                     if(mode == 2) {
                        throw new IllegalStateException();
                     }

                     LoadState.titleText = Strings.loginTitle;
                     LoadState.bodyText = Strings.loginBody;
                     LoadState.footerText = Strings.loginFooter;
                     LoadState.stage = 1850662242;
                     LoadState.focus = 0;
                  } else if(ClientState.currentCode * 1835350249 == 13) {
                     if(mode == 2) {
                        return;
                     }

                     LoadState.stage = 0;
                  }
               }

               // Both buttons sit on y 301..341, centred 80 pixels left and right of centre. The
               // left one opens the login form and the right one returns to stage 0.
               rowD = 180 + LoadState.centerX * -764612897 - 80;
               rowE = 321;
               if(clickType == 1 && lastX >= rowD - 75) {
                  if(mode == 2) {
                     throw new IllegalStateException();
                  }

                  if(lastX <= 75 + rowD) {
                     if(mode == 2) {
                        throw new IllegalStateException();
                     }

                     if(lastY >= rowE - 20) {
                        if(mode == 2) {
                           throw new IllegalStateException();
                        }

                        if(lastY <= 20 + rowE) {
                           if(mode == 2) {
                              throw new IllegalStateException();
                           }

                           LoadState.titleText = Strings.loginTitle;
                           LoadState.bodyText = Strings.loginBody;
                           LoadState.footerText = Strings.loginFooter;
                           LoadState.stage = 1850662242;
                           LoadState.focus = 0;
                        }
                     }
                  }
               }

               rowF = 80 + (180 + LoadState.centerX * -764612897);
               if(clickType == 1) {
                  if(mode == 2) {
                     throw new IllegalStateException();
                  }

                  if(lastX >= rowF - 75) {
                     if(mode == 2) {
                        throw new IllegalStateException();
                     }

                     if(lastX <= rowF + 75) {
                        if(mode == 2) {
                           throw new IllegalStateException();
                        }

                        if(lastY >= rowE - 20) {
                           if(mode == 2) {
                              throw new IllegalStateException();
                           }

                           if(lastY <= rowE + 20) {
                              if(mode == 2) {
                                 throw new IllegalStateException();
                              }

                              LoadState.stage = 0;
                           }
                        }
                     }
                  }
               }
               break;
            }
         } else if(LoadState.stage * -506979759 == 2) {
            // In stage 2, rows are matched by y only, with no x test. y 246..260 focuses the
            // username field, and y 261..275 stores the other focus value that the key handler
            // treats as password editing.
            rowD = 231;
            rowD += 30;
            if(clickType == 1) {
               if(mode == 2) {
                  throw new IllegalStateException();
               }

               if(lastY >= rowD - 15) {
                  if(mode == 2) {
                     return;
                  }

                  if(lastY < rowD) {
                     if(mode == 2) {
                        throw new IllegalStateException();
                     }

                     LoadState.focus = 0;
                  }
               }
            }

            rowD += 15;
            if(1 == clickType) {
               if(mode == 2) {
                  throw new IllegalStateException();
               }

               if(lastY >= rowD - 15) {
                  if(mode == 2) {
                     throw new IllegalStateException();
                  }

                  if(lastY < rowD) {
                     if(mode == 2) {
                        throw new IllegalStateException();
                     }

                     LoadState.focus = -582585145;
                  }
               }
            }

            rowD += 15;
            // A click anywhere with y 346..360 opens the recovery message and stores a new stage
            // value, then returns before the buttons and keys below are handled.
            rowE = 361;
            if(clickType == 1) {
               if(mode == 2) {
                  throw new IllegalStateException();
               }

               if(lastY >= rowE - 15 && lastY < rowE) {
                  if(mode == 2) {
                     throw new IllegalStateException();
                  }

                  ClientCommands.setSessionInfo(Strings.recoveryTitle, Strings.recoveryBody, Strings.recoveryFooter, -1942440413);
                  LoadState.stage = -1815795339;
                  return;
               }
            }

            // The Login button is centred 80 pixels left of centre on y 301..341.
            rowF = LoadState.centerX * -764612897 + 180 - 80;
            rowG = 321;
            if(clickType == 1) {
               if(mode == 2) {
                  return;
               }

               if(lastX >= rowF - 75) {
                  if(mode == 2) {
                     throw new IllegalStateException();
                  }

                  if(lastX <= 75 + rowF) {
                     if(mode == 2) {
                        return;
                     }

                     if(lastY >= rowG - 20) {
                        if(mode == 2) {
                           throw new IllegalStateException();
                        }

                        if(lastY <= 20 + rowG) {
                           if(mode == 2) {
                              throw new IllegalStateException();
                           }

                           // The username is trimmed and stored back before validation, but the
                           // password is not trimmed. An empty username is reported before the
                           // password is checked, and either failure shows a message and leaves
                           // the stage as it is.
                           LoadState.username = LoadState.username.trim();
                           if(LoadState.username.length() == 0) {
                              if(mode == 2) {
                                 throw new IllegalStateException();
                              }

                              ClientCommands.setSessionInfo(Strings.emptyUsernameTitle, Strings.emptyUsernameBody, Strings.emptyUsernameFooter, -1942440413);
                              return;
                           }

                           if(LoadState.password.length() == 0) {
                              if(mode == 2) {
                                 throw new IllegalStateException();
                              }

                              ClientCommands.setSessionInfo(Strings.emptyPasswordTitle, Strings.emptyPasswordBody, Strings.emptyPasswordFooter, -1942440413);
                              return;
                           }

                           ClientCommands.setSessionInfo(Strings.connectingTitle, Strings.connectingBody, Strings.connectingFooter, -1942440413);
                           // loginMode is SLOT_DEFAULT when session.values already holds the hash
                           // of the trimmed username, and SLOT_THIRD otherwise. Game state 20 is
                           // then requested and the call ends.
                           LoadState.loginMode = LoginInput.session.values.containsKey(Integer.valueOf(SaveData.hashString(LoadState.username, 1156604235)))?Opcode.SLOT_DEFAULT:Opcode.SLOT_THIRD;
                           ScreenFader.setGameState(20, (byte)-37);
                           return;
                        }
                     }
                  }
               }
            }

            // The Cancel button to the right wipes the username, password, seedCounter and
            // EngineState.input, resets rememberMe to true, and returns to stage 0.
            rowH = 80 + (-764612897 * LoadState.centerX + 180);
            if(clickType == 1) {
               if(mode == 2) {
                  throw new IllegalStateException();
               }

               if(lastX >= rowH - 75 && lastX <= 75 + rowH) {
                  if(mode == 2) {
                     throw new IllegalStateException();
                  }

                  if(lastY >= rowG - 20) {
                     if(mode == 2) {
                        throw new IllegalStateException();
                     }

                     if(lastY <= 20 + rowG) {
                        LoadState.stage = 0;
                        LoadState.username = "";
                        LoadState.password = "";
                        Utils.seedCounter = 0;
                        EngineState.input = "";
                        LoadState.rememberMe = true;
                     }
                  }
               }
            }

            // Each queued key is first checked against allowedChars to set found. Control keys are
            // then handled by currentCode, and found decides whether the character is appended.
            while(SceneHelper.advanceQueue(1220037272)) {
               if(mode == 2) {
                  throw new IllegalStateException();
               }

               int found = 0;

               for(int index = 0; index < LoadState.allowedChars.length(); ++index) {
                  if(mode == 2) {
                     throw new IllegalStateException();
                  }

                  if(ClientState.currentValue == LoadState.allowedChars.charAt(index)) {
                     if(mode == 2) {
                        throw new IllegalStateException();
                     }

                     found = 1;
                     break;
                  }
               }

               // Code 13 cancels exactly as the Cancel button does, clearing both fields and
               // restoring rememberMe.
               if(ClientState.currentCode * 1835350249 == 13) {
                  if(mode == 2) {
                     throw new IllegalStateException();
                  }

                  LoadState.stage = 0;
                  LoadState.username = "";
                  LoadState.password = "";
                  Utils.seedCounter = 0;
                  EngineState.input = "";
                  LoadState.rememberMe = true;
               } else {
                  // With focus 0 the key edits the username. Code 85 removes the last character,
                  // so "ab" becomes "a", and it does nothing on an empty string. Codes 84 and 80
                  // move focus to the password field. An allowed character is appended while the
                  // username is shorter than 320.
                  if(0 == 1276382455 * LoadState.focus) {
                     if(85 == 1835350249 * ClientState.currentCode) {
                        if(mode == 2) {
                           throw new IllegalStateException();
                        }

                        if(LoadState.username.length() > 0) {
                           if(mode == 2) {
                              throw new IllegalStateException();
                           }

                           LoadState.username = LoadState.username.substring(0, LoadState.username.length() - 1);
                        }
                     }

                     if(ClientState.currentCode * 1835350249 != 84) {
                        if(mode == 2) {
                           throw new IllegalStateException();
                        }

                        if(ClientState.currentCode * 1835350249 == 80) {
                           if(mode == 2) {
                              return;
                           }

                           LoadState.focus = -582585145;
                        }
                     } else {
                        LoadState.focus = -582585145;
                     }

                     if(found != 0) {
                        if(mode == 2) {
                           throw new IllegalStateException();
                        }

                        if(LoadState.username.length() < 320) {
                           if(mode == 2) {
                              throw new IllegalStateException();
                           }

                           LoadState.username = LoadState.username + ClientState.currentValue;
                        }
                     }
                  } else if(1 == 1276382455 * LoadState.focus) {
                     if(mode == 2) {
                        throw new IllegalStateException();
                     }

                     if(85 == 1835350249 * ClientState.currentCode) {
                        if(mode == 2) {
                           return;
                        }

                        if(LoadState.password.length() > 0) {
                           LoadState.password = LoadState.password.substring(0, LoadState.password.length() - 1);
                        }
                     }

                     if(84 != ClientState.currentCode * 1835350249) {
                        if(mode == 2) {
                           return;
                        }

                        if(1835350249 * ClientState.currentCode == 80) {
                           if(mode == 2) {
                              return;
                           }

                           LoadState.focus = 0;
                        }
                     } else {
                        LoadState.focus = 0;
                     }

                     // Code 84 submits with the same trimming, empty checks, loginMode choice and
                     // game-state change as the Login button.
                     if(84 == ClientState.currentCode * 1835350249) {
                        LoadState.username = LoadState.username.trim();
                        if(LoadState.username.length() == 0) {
                           if(mode == 2) {
                              throw new IllegalStateException();
                           }

                           ClientCommands.setSessionInfo(Strings.emptyUsernameTitle, Strings.emptyUsernameBody, Strings.emptyUsernameFooter, -1942440413);
                           return;
                        }

                        if(LoadState.password.length() == 0) {
                           if(mode == 2) {
                              throw new IllegalStateException();
                           }

                           ClientCommands.setSessionInfo(Strings.emptyPasswordTitle, Strings.emptyPasswordBody, Strings.emptyPasswordFooter, -1942440413);
                           return;
                        }

                        ClientCommands.setSessionInfo(Strings.connectingTitle, Strings.connectingBody, Strings.connectingFooter, -1942440413);
                        Opcode inputMode;
                        if(LoginInput.session.values.containsKey(SaveData.hashString(LoadState.username, 600924099))) {
                           if(mode == 2) {
                              throw new IllegalStateException();
                           }

                           inputMode = Opcode.SLOT_DEFAULT;
                        } else {
                           inputMode = Opcode.SLOT_THIRD;
                        }

                        LoadState.loginMode = inputMode;
                        ScreenFader.setGameState(20, (byte)23);
                        return;
                     }

                     if(found != 0) {
                        if(mode == 2) {
                           throw new IllegalStateException();
                        }

                        // Password input is capped at 20 characters and username input at 320;
                        // characters past the cap are dropped without notice.
                        if(LoadState.password.length() < 20) {
                           if(mode == 2) {
                              throw new IllegalStateException();
                           }

                           LoadState.password = LoadState.password + ClientState.currentValue;
                        }
                     }
                  }
               }
            }
         } else if(-506979759 * LoadState.stage == 3) {
            if(mode == 2) {
               throw new IllegalStateException();
            }

            // Stage 3 has two buttons centred on the scaled centerX + 180. The one at y 256..296
            // opens the login form and the one at y 306..346 shows the recovery message.
            rowD = 180 + -764612897 * LoadState.centerX;
            rowE = 276;
            if(clickType == 1) {
               if(mode == 2) {
                  throw new IllegalStateException();
               }

               if(lastX >= rowD - 75) {
                  if(mode == 2) {
                     throw new IllegalStateException();
                  }

                  if(lastX <= rowD + 75) {
                     if(mode == 2) {
                        throw new IllegalStateException();
                     }

                     if(lastY >= rowE - 20) {
                        if(mode == 2) {
                           return;
                        }

                        if(lastY <= rowE + 20) {
                           if(mode == 2) {
                              throw new IllegalStateException();
                           }

                           LoadState.titleText = Strings.loginTitle;
                           LoadState.bodyText = Strings.loginBody;
                           LoadState.footerText = Strings.loginFooter;
                           LoadState.stage = 1850662242;
                           LoadState.focus = 0;
                        }
                     }
                  }
               }
            }

            rowF = -764612897 * LoadState.centerX + 180;
            rowG = 326;
            if(clickType == 1) {
               if(mode == 2) {
                  throw new IllegalStateException();
               }

               if(lastX >= rowF - 75) {
                  if(mode == 2) {
                     return;
                  }

                  if(lastX <= rowF + 75 && lastY >= rowG - 20) {
                     if(mode == 2) {
                        return;
                     }

                     if(lastY <= rowG + 20) {
                        if(mode == 2) {
                           throw new IllegalStateException();
                        }

                        ClientCommands.setSessionInfo(Strings.recoveryTitle, Strings.recoveryBody, Strings.recoveryFooter, -1942440413);
                        LoadState.stage = -1815795339;
                        return;
                     }
                  }
               }
            }
         } else if(4 == -506979759 * LoadState.stage) {
            if(mode == 2) {
               return;
            }

            // Stage 4 collects a six-character code in EngineState.input. Its Confirm button is
            // centred 80 pixels left of centre on y 301..341.
            rowD = LoadState.centerX * -764612897 + 180 - 80;
            rowE = 321;
            if(1 == clickType) {
               if(mode == 2) {
                  return;
               }

               if(lastX >= rowD - 75) {
                  if(mode == 2) {
                     throw new IllegalStateException();
                  }

                  if(lastX <= rowD + 75) {
                     if(mode == 2) {
                        throw new IllegalStateException();
                     }

                     if(lastY >= rowE - 20) {
                        if(mode == 2) {
                           return;
                        }

                        if(lastY <= 20 + rowE) {
                           if(mode == 2) {
                              throw new IllegalStateException();
                           }

                           EngineState.input.trim();
                           // The code must be exactly six characters long. For example, "12345"
                           // shows the invalid-code message and keeps the stage.
                           if(EngineState.input.length() != 6) {
                              if(mode == 2) {
                                 throw new IllegalStateException();
                              }

                              ClientCommands.setSessionInfo(Strings.invalidCodeTitle, Strings.invalidCodeBody, Strings.invalidCodeFooter, -1942440413);
                              return;
                           }

                           // The parsed code is stored multiplied by a constant and the input is
                           // cleared. loginMode then depends on rememberMe: SLOT_FIRST when it is
                           // set and SLOT_SECOND when it is not.
                           Utils.seedCounter = Integer.parseInt(EngineState.input) * -584505537;
                           EngineState.input = "";
                           LoadState.loginMode = LoadState.rememberMe?Opcode.SLOT_FIRST:Opcode.SLOT_SECOND;
                           ClientCommands.setSessionInfo(Strings.connectingTitle, Strings.connectingBody, Strings.connectingFooter, -1942440413);
                           ScreenFader.setGameState(20, (byte)27);
                           return;
                        }
                     }
                  }
               }
            }

            if(1 == clickType) {
               if(mode == 2) {
                  throw new IllegalStateException();
               }

               // The rememberMe box spans x centre-9..centre+130 and y 263..296. Each click inside
               // it inverts the flag, so two clicks in two calls restore it.
               if(lastX >= LoadState.centerX * -764612897 + 180 - 9) {
                  if(mode == 2) {
                     return;
                  }

                  if(lastX <= 180 + LoadState.centerX * -764612897 + 130) {
                     if(mode == 2) {
                        throw new IllegalStateException();
                     }

                     if(lastY >= 263) {
                        if(mode == 2) {
                           return;
                        }

                        if(lastY <= 296) {
                           if(mode == 2) {
                              throw new IllegalStateException();
                           }

                           LoadState.rememberMe = !LoadState.rememberMe;
                        }
                     }
                  }
               }
            }

            if(1 == clickType) {
               if(mode == 2) {
                  throw new IllegalStateException();
               }

               // A small area at x centre-34..centre+34 and y 351..363 opens an authenticator page
               // through Launcher.launchUrl and leaves the stage unchanged.
               if(lastX >= 180 + LoadState.centerX * -764612897 - 34) {
                  if(mode == 2) {
                     throw new IllegalStateException();
                  }

                  if(lastX <= 180 + LoadState.centerX * -764612897 + 34) {
                     if(mode == 2) {
                        throw new IllegalStateException();
                     }

                     if(lastY >= 351) {
                        if(mode == 2) {
                           throw new IllegalStateException();
                        }

                        if(lastY <= 363) {
                           Launcher.launchUrl(ClientUtils.buildUrl("secure", true, -1972974243) + "m=totp-authenticator/disableTOTPRequest", true, false, 1666437112);
                        }
                     }
                  }
               }
            }

            // Cancel here clears the same fields as in stage 2 but leaves rememberMe as it was.
            rowF = LoadState.centerX * -764612897 + 180 + 80;
            if(1 == clickType) {
               if(mode == 2) {
                  throw new IllegalStateException();
               }

               if(lastX >= rowF - 75 && lastX <= rowF + 75) {
                  if(mode == 2) {
                     throw new IllegalStateException();
                  }

                  if(lastY >= rowE - 20 && lastY <= rowE + 20) {
                     if(mode == 2) {
                        throw new IllegalStateException();
                     }

                     LoadState.stage = 0;
                     LoadState.username = "";
                     LoadState.password = "";
                     Utils.seedCounter = 0;
                     EngineState.input = "";
                  }
               }
            }

            // Keys in stage 4: a character from digitChars sets rowG. Code 13 cancels, 85 deletes
            // the last character, and 84 submits as the Confirm button does. Otherwise an accepted
            // character is appended while the input is shorter than 6. For example, "12345" plus
            // '6' gives "123456", and any later digits are ignored.
            while(SceneHelper.advanceQueue(1300981119)) {
               if(mode == 2) {
                  throw new IllegalStateException();
               }

               rowG = 0;

               for(rowH = 0; rowH < LoadState.digitChars.length(); ++rowH) {
                  if(mode == 2) {
                     throw new IllegalStateException();
                  }

                  if(ClientState.currentValue == LoadState.digitChars.charAt(rowH)) {
                     rowG = 1;
                     break;
                  }
               }

               if(13 == ClientState.currentCode * 1835350249) {
                  if(mode == 2) {
                     throw new IllegalStateException();
                  }

                  LoadState.stage = 0;
                  LoadState.username = "";
                  LoadState.password = "";
                  Utils.seedCounter = 0;
                  EngineState.input = "";
               } else {
                  if(85 == ClientState.currentCode * 1835350249) {
                     if(mode == 2) {
                        throw new IllegalStateException();
                     }

                     if(EngineState.input.length() > 0) {
                        if(mode == 2) {
                           throw new IllegalStateException();
                        }

                        EngineState.input = EngineState.input.substring(0, EngineState.input.length() - 1);
                     }
                  }

                  if(ClientState.currentCode * 1835350249 == 84) {
                     if(mode == 2) {
                        throw new IllegalStateException();
                     }

                     EngineState.input.trim();
                     if(EngineState.input.length() != 6) {
                        if(mode == 2) {
                           return;
                        }

                        ClientCommands.setSessionInfo(Strings.invalidCodeTitle, Strings.invalidCodeBody, Strings.invalidCodeFooter, -1942440413);
                        return;
                     }

                     Utils.seedCounter = Integer.parseInt(EngineState.input) * -584505537;
                     EngineState.input = "";
                     Opcode nextMode;
                     if(LoadState.rememberMe) {
                        if(mode == 2) {
                           throw new IllegalStateException();
                        }

                        nextMode = Opcode.SLOT_FIRST;
                     } else {
                        nextMode = Opcode.SLOT_SECOND;
                     }

                     LoadState.loginMode = nextMode;
                     ClientCommands.setSessionInfo(Strings.connectingTitle, Strings.connectingBody, Strings.connectingFooter, -1942440413);
                     ScreenFader.setGameState(20, (byte)59);
                     return;
                  }

                  if(rowG != 0) {
                     if(mode == 2) {
                        throw new IllegalStateException();
                     }

                     if(EngineState.input.length() < 6) {
                        if(mode == 2) {
                           throw new IllegalStateException();
                        }

                        EngineState.input = EngineState.input + ClientState.currentValue;
                     }
                  }
               }
            }
         } else if(-506979759 * LoadState.stage == 5) {
            if(mode == 2) {
               return;
            }

            // Stage 5 edits the username only. The left button passes control to
            // ClientUtil.handleLoginInput. The right button returns to the login form and clears
            // the password but keeps the username.
            rowD = 180 + LoadState.centerX * -764612897 - 80;
            rowE = 321;
            if(clickType == 1) {
               if(mode == 2) {
                  throw new IllegalStateException();
               }

               if(lastX >= rowD - 75 && lastX <= rowD + 75) {
                  if(mode == 2) {
                     return;
                  }

                  if(lastY >= rowE - 20) {
                     if(mode == 2) {
                        throw new IllegalStateException();
                     }

                     if(lastY <= rowE + 20) {
                        if(mode == 2) {
                           throw new IllegalStateException();
                        }

                        ClientUtil.handleLoginInput(1824463960);
                        return;
                     }
                  }
               }
            }

            rowF = 180 + -764612897 * LoadState.centerX + 80;
            if(clickType == 1) {
               if(mode == 2) {
                  throw new IllegalStateException();
               }

               if(lastX >= rowF - 75 && lastX <= rowF + 75) {
                  if(mode == 2) {
                     throw new IllegalStateException();
                  }

                  if(lastY >= rowE - 20) {
                     if(mode == 2) {
                        throw new IllegalStateException();
                     }

                     if(lastY <= rowE + 20) {
                        LoadState.titleText = Strings.loginTitle;
                        LoadState.bodyText = Strings.loginBody;
                        LoadState.footerText = Strings.loginFooter;
                        LoadState.stage = 1850662242;
                        LoadState.focus = 0;
                        LoadState.password = "";
                     }
                  }
               }
            }

            // Keys in stage 5 edit the username with the allowedChars test and the 320 cap. Code
            // 84 calls ClientUtil.handleLoginInput as the left button does, and code 13 returns to
            // the login form with the password cleared.
            while(SceneHelper.advanceQueue(1435975001)) {
               rowG = 0;

               for(rowH = 0; rowH < LoadState.allowedChars.length(); ++rowH) {
                  if(mode == 2) {
                     throw new IllegalStateException();
                  }

                  if(ClientState.currentValue == LoadState.allowedChars.charAt(rowH)) {
                     if(mode == 2) {
                        throw new IllegalStateException();
                     }

                     rowG = 1;
                     break;
                  }
               }

               if(13 == 1835350249 * ClientState.currentCode) {
                  if(mode == 2) {
                     throw new IllegalStateException();
                  }

                  LoadState.titleText = Strings.loginTitle;
                  LoadState.bodyText = Strings.loginBody;
                  LoadState.footerText = Strings.loginFooter;
                  LoadState.stage = 1850662242;
                  LoadState.focus = 0;
                  LoadState.password = "";
               } else {
                  if(85 == ClientState.currentCode * 1835350249) {
                     if(mode == 2) {
                        throw new IllegalStateException();
                     }

                     if(LoadState.username.length() > 0) {
                        if(mode == 2) {
                           throw new IllegalStateException();
                        }

                        LoadState.username = LoadState.username.substring(0, LoadState.username.length() - 1);
                     }
                  }

                  if(1835350249 * ClientState.currentCode == 84) {
                     if(mode == 2) {
                        return;
                     }

                     ClientUtil.handleLoginInput(1941883777);
                     return;
                  }

                  if(rowG != 0) {
                     if(mode == 2) {
                        return;
                     }

                     if(LoadState.username.length() < 320) {
                        LoadState.username = LoadState.username + ClientState.currentValue;
                     }
                  }
               }
            }
         } else if(-506979759 * LoadState.stage == 6) {
            if(mode == 2) {
               throw new IllegalStateException();
            }

            // Stage 6 ignores every key except 84 and 13; other codes reach the continue. Either
            // of those two returns to the login form with the password cleared.
            while(SceneHelper.advanceQueue(1324098351)) {
               if(mode == 2) {
                  throw new IllegalStateException();
               }

               if(84 != 1835350249 * ClientState.currentCode) {
                  if(mode == 2) {
                     throw new IllegalStateException();
                  }

                  if(13 != 1835350249 * ClientState.currentCode) {
                     continue;
                  }

                  if(mode == 2) {
                     throw new IllegalStateException();
                  }
               }

               LoadState.titleText = Strings.loginTitle;
               LoadState.bodyText = Strings.loginBody;
               LoadState.footerText = Strings.loginFooter;
               LoadState.stage = 1850662242;
               LoadState.focus = 0;
               LoadState.password = "";
            }

            // Any click in y 301..341, at any x, also returns to the login form, even after a key
            // has already done so in this call.
            rowD = 321;
            if(clickType == 1) {
               if(mode == 2) {
                  throw new IllegalStateException();
               }

               if(lastY >= rowD - 20 && lastY <= 20 + rowD) {
                  LoadState.titleText = Strings.loginTitle;
                  LoadState.bodyText = Strings.loginBody;
                  LoadState.footerText = Strings.loginFooter;
                  LoadState.stage = 1850662242;
                  LoadState.focus = 0;
                  LoadState.password = "";
               }
            }
         }

      }
   }

   /**
    * Always throws Error, so no instance of the class can be created; all members are static.
    */
   LoginInput() throws Throwable {
      throw new Error();
   }
}
