public class ObjectDefinition2 extends BaseNode3 {
   /**
    * Colour values to replace, matched by index with recolorTo. Opcode 40 allocates both arrays
    * together with one length. They stay null when that opcode never appears, and in that case all
    * four model builders skip recolouring.
    */
   short[] recolorFrom;
   /**
    * Vertical shift that buildModels applies to the alternate model set. Opcode 25 reads it as one
    * unsigned byte right after altPrimaryModel, and a value of zero skips the translate call.
    */
   int altRecolorOffset;
   static ArchiveIndex cache;
   /**
    * Second model file of the normal set, merged by buildModels and checked by modelsReady when
    * alternate is false. Opcode 24 sets it. When its read value is -1 the normal set has a single
    * file, and buildModels then does not merge tertiaryModel either.
    */
   int secondaryModel;
   public static int nextId;
   /**
    * Second file of the alternate pair used by animationsReady and buildAnimModels. Opcode 93 sets
    * it. When its read value is -1, buildAnimModels(true) keeps the first model on its own.
    */
   int modelIdB;
   /**
    * Lit Model2 objects made by getCachedModel, keyed by the definition's id alone. The static
    * initializer gives it room for 50 entries, and getItemSprite reaches it through
    * getCachedModel.
    */
   public static LruCache modelCacheLarge;
   /**
    * Five action names set slot for slot by opcodes 30 to 34. The constructor puts
    * Strings.defaultGroundAction in slot 2. An entry equal to Strings.hiddenAction, ignoring case,
    * is stored as null. copyOverlay shares the overlay's array instead of making a new one.
    */
   public String[] actions;
   /**
    * Key for modelCacheLarge and the item id passed with each slot menu entry in renderLocations.
    * Two definitions that carry the same id would share one cached lit model.
    */
   public int id;
   /**
    * Model file that getModelForCount and getCachedModel load from Assets.archive. Opcode 1 sets
    * it, and both copy methods take it from their first argument.
    */
   int primaryModelId;
   /**
    * Display name used as the target text of slot menu entries. The constructor sets the
    * four-letter text "null", which stays in place when opcode 2 is absent.
    */
   public String name;
   /**
    * Texture ids to replace, matched by index with textureTo. Opcode 41 allocates both arrays with
    * one length, and null means no retexturing is done.
    */
   short[] textureFrom;
   static boolean debugFlag;
   /**
    * Third argument of Model2.draw in getItemSprite. Opcode 95 sets it.
    */
   public int widthScale;
   /**
    * Replacement colours for recolorFrom at the same index. The loops run over recolorFrom's
    * length, so this array must be at least as long.
    */
   short[] recolorTo;
   /**
    * First file of the alternate three-file set. When its read value is -1, modelsReady(true)
    * reports ready and buildModels(true) returns null without looking at the other two files.
    */
   int altPrimaryModel;
   /**
    * Pitch for getItemSprite. It is masked with 2047 to index the sine and cosine tables and is
    * passed as the fourth draw argument. Opcode 5 sets it.
    */
   public int heightOffset;
   /**
    * Second argument of Model2.draw in getItemSprite. Opcode 6 sets it.
    */
   public int length;
   /**
    * Variant definition ids for stack sizes, in ten slots filled by opcodes 100 to 109. It is null
    * until one of those opcodes is decoded. It is then allocated in the same step as paramValues,
    * so the variant code can read paramValues whenever this array is non-null.
    */
   int[] paramKeys;
   /**
    * Inventory sprites from getItemSprite, keyed by the packed long built there, with room for 200
    * entries.
    */
   public static LruCache modelCacheSmall;
   /**
    * Opcode 11 and copyFrom set it to one fixed stored value, and copyOverlay copies it from the
    * overlay. getItemSprite compares its read value with 1 when deciding whether stack mode 2
    * draws the count.
    */
   public int stateFlag;
   int lightIntensity;
   /**
    * Opcode 16 sets it true. copyFrom takes it from its second argument, and copyOverlay takes it
    * from the overlay.
    */
   public boolean interactive;
   /**
    * Added to both the y and the z position in getItemSprite. Opcode 8 sets it, and a read value
    * above 32767 is reduced by a fixed amount, as for width.
    */
   public int height;
   /**
    * Zoom for getItemSprite. It multiplies the sine and cosine terms before the right shift by 16.
    * Opcode 4 sets it.
    */
   public int modelVersion;
   /**
    * First file of the normal three-file set. When its read value is -1, modelsReady(false)
    * reports ready and buildModels(false) returns null, ignoring secondaryModel and tertiaryModel.
    */
   int primaryModel;
   public static LruCache modelCache;
   /**
    * Vertical shift for the normal model set in buildModels. Opcode 23 reads it as one unsigned
    * byte right after primaryModel, and zero skips the translate call.
    */
   int recolorOffset;
   public int animRate;
   /**
    * Second file of the alternate set, set by opcode 26. A read value of -1 leaves the alternate
    * set at one file in buildModels.
    */
   int altSecondaryModel;
   /**
    * Five inventory option names set by opcodes 35 to 39, with slot 4 defaulting to
    * Strings.defaultInventoryAction. renderLocations reads slots 4 and 3, then 2 down to 0, as the
    * item options of a grid slot, so the array needs five entries.
    */
   public String[] menuActions;
   /**
    * Third file of the normal set, set by opcode 78. buildModels merges it only when
    * secondaryModel is present, while modelsReady checks it on its own.
    */
   int tertiaryModel;
   /**
    * Third file of the alternate set, set by opcode 79. It follows the same merge rule as
    * tertiaryModel.
    */
   int modelIdA;
   /**
    * First file of the pair used by animationsReady and buildAnimModels when alternate is false,
    * set by opcode 90. A read value of -1 means there is no pair to build.
    */
   int baseModelA;
   /**
    * Second file of that pair, set by opcode 92. A read value of -1 leaves the pair at one file.
    */
   int baseModelB;
   /**
    * First file of the pair used when alternate is true, set by opcode 91.
    */
   int altBaseModelA;
   /**
    * Fifth argument of Model2.draw in getItemSprite. Opcode 7 sets it, and a read value above
    * 32767 is reduced by a fixed amount.
    */
   public int width;
   short[] textureTo;
   /**
    * Stack size thresholds matching paramKeys by index. A slot whose threshold is 0 is never
    * chosen, so slots that no opcode filled are ignored.
    */
   int[] paramValues;
   public int contrast;
   /**
    * Opcode 12 reads it as a full four-byte int. copyFrom takes it from its second argument, and
    * copyOverlay sets it to 0.
    */
   public int ambient;
   /**
    * First of three scale factors, together with tintB and tintC, set by opcodes 110 to 112.
    * getModelForCount and getCachedModel call Model.scale with all three unless every one of them
    * reads 128.
    */
   int tintA;
   int tintB;
   int tintC;
   /**
    * Signed byte from opcode 113. getCachedModel adds 64 to its read value to form the first
    * argument of Model.light.
    */
   public int lightOffsetX;
   /**
    * Signed byte from opcode 114. getCachedModel adds 768 to its read value to form the second
    * argument of Model.light.
    */
   public int lightOffsetY;
   public boolean unclipped;
   public int ambientBoost;
   int glowRadius;
   static int tickCounter;

   void reset(int unused) {
   }

   /**
    * Fills this definition from two others. The model id, the values getItemSprite draws with, and
    * the texture and recolour arrays come from modelSource, while name, interactive and ambient
    * come from infoSource. The arrays are assigned by reference, so both definitions share them
    * and a change to an element shows in both. Fields not written here, such as actions,
    * menuActions, the model sets and the variant tables, keep whatever this object already held.
    */
   void copyFrom(ObjectDefinition2 modelSource, ObjectDefinition2 infoSource, int check) {
      this.primaryModelId = modelSource.primaryModelId * 1;
      this.modelVersion = modelSource.modelVersion * 1;
      this.heightOffset = 1 * modelSource.heightOffset;
      this.length = modelSource.length * 1;
      this.widthScale = 1 * modelSource.widthScale;
      this.width = modelSource.width * 1;
      this.height = 1 * modelSource.height;
      this.textureFrom = modelSource.textureFrom;
      this.textureTo = modelSource.textureTo;
      this.recolorFrom = modelSource.recolorFrom;
      this.recolorTo = modelSource.recolorTo;
      this.name = infoSource.name;
      this.interactive = infoSource.interactive;
      this.ambient = 1 * infoSource.ambient;
      // Writes the same stored value that opcode 11 writes, whatever either source held, so the
      // stack check in getItemSprite sees this definition as opcode 11 would leave it.
      this.stateFlag = 1122314323;
   }

   /**
    * Returns a new unlit Model for a stack of count items, or null when the model file cannot be
    * loaded. Nothing is cached here, so each call loads and edits the model again. getCachedModel
    * applies the same variant rule, scaling, retexturing and recolouring, then lights and caches
    * the result.
    */
   public final Model getModelForCount(int count, byte check) {
      // Stacks switch to the variant whose amount threshold they reach
      if(null != this.paramKeys) {
         if(check <= -126) {
            throw new IllegalStateException();
         }

         if(count > 1) {
            if(check <= -126) {
               throw new IllegalStateException();
            }

            // -1 marks no match. Stored variant ids come from unsigned shorts, so a filled slot
            // never holds -1.
            int variantId = -1;

            // All ten slots are scanned without stopping, so the last slot whose non-zero
            // threshold is at or below count wins, not the one with the largest threshold.
            // Example: thresholds 2, 5 and 10 in slots 0 to 2 with count 7 pick slot 1, and count
            // 12 picks slot 2. Count 1 or less never reaches this loop.
            for(int i = 0; i < 10; ++i) {
               if(check <= -126) {
                  throw new IllegalStateException();
               }

               if(count >= this.paramValues[i] && this.paramValues[i] != 0) {
                  if(check <= -126) {
                     throw new IllegalStateException();
                  }

                  variantId = this.paramKeys[i];
               }
            }

            if(variantId != -1) {
               if(check <= -126) {
                  throw new IllegalStateException();
               }

               // The variant is asked for count 1, so its own variant table is skipped and the
               // chain stops after one step.
               return AnimLoader.getDefinition(variantId, 305238190).getModelForCount(1, (byte)91);
            }
         }
      }

      // Model.load can return null, and that null goes straight back to the caller with no edits
      // made.
      Model model = Model.load(Assets.archive, this.primaryModelId * 1459603245, 0);
      if(model == null) {
         return null;
      } else {
         // Scaling is skipped only when all three tint values read 128. Any other combination
         // scales with all three values. Example: 128, 128, 200 scales, and 128, 128, 128 does
         // not.
         if(1197839905 * this.tintA == 128) {
            if(check <= -126) {
               throw new IllegalStateException();
            }

            if(1032183761 * this.tintB == 128) {
               if(check <= -126) {
                  throw new IllegalStateException();
               }

               if(this.tintC * 1924656081 != 128) {
                  if(check <= -126) {
                     throw new IllegalStateException();
                  }

                  model.scale(this.tintA * 1197839905, 1032183761 * this.tintB, 1924656081 * this.tintC);
               }
            } else {
               model.scale(this.tintA * 1197839905, 1032183761 * this.tintB, 1924656081 * this.tintC);
            }
         } else {
            model.scale(this.tintA * 1197839905, 1032183761 * this.tintB, 1924656081 * this.tintC);
         }

         // Each textureFrom entry is replaced with the textureTo entry at the same index. Opcode
         // 41 gives both arrays the same length.
         if(null != this.textureFrom) {
            if(check <= -126) {
               throw new IllegalStateException();
            }

            for(int i = 0; i < this.textureFrom.length; ++i) {
               model.retexture(this.textureFrom[i], this.textureTo[i]);
            }
         }

         // Recolouring runs after retexturing, pair by pair in array order.
         if(null != this.recolorFrom) {
            if(check <= -126) {
               throw new IllegalStateException();
            }

            for(int i = 0; i < this.recolorFrom.length; ++i) {
               if(check <= -126) {
                  throw new IllegalStateException();
               }

               model.recolor(this.recolorFrom[i], this.recolorTo[i]);
            }
         }

         return model;
      }
   }

   /**
    * Returns the lit Model2 for a stack of count items, or null while the model file cannot be
    * loaded. The result is built once per definition id, stored in modelCacheLarge, and the same
    * stored object is returned on later calls.
    */
   public final Model2 getCachedModel(int count, int check) {
      if(null != this.paramKeys) {
         if(check >= 663334047) {
            throw new IllegalStateException();
         }

         if(count > 1) {
            if(check >= 663334047) {
               throw new IllegalStateException();
            }

            int variantId = -1;

            // The variant is picked by the same rule as in getModelForCount: the last slot whose
            // non-zero threshold is at or below count.
            for(int i = 0; i < 10; ++i) {
               if(count >= this.paramValues[i]) {
                  if(check >= 663334047) {
                     throw new IllegalStateException();
                  }

                  if(this.paramValues[i] != 0) {
                     if(check >= 663334047) {
                        throw new IllegalStateException();
                     }

                     variantId = this.paramKeys[i];
                  }
               }
            }

            if(variantId != -1) {
               if(check >= 663334047) {
                  throw new IllegalStateException();
               }

               // The variant definition looks up and caches its own model under its own id, so
               // each variant gets a separate cache entry.
               return AnimLoader.getDefinition(variantId, 195708692).getCachedModel(1, -337864249);
            }
         }
      }

      // Lit models are cached by definition id
      Model2 cached = (Model2)modelCacheLarge.get(-1140786037 * this.id);
      if(cached != null) {
         if(check >= 663334047) {
            throw new IllegalStateException();
         }

         return cached;
      } else {
         // A failed load is not cached, so the next call tries the archive again.
         Model model = Model.load(Assets.archive, 1459603245 * this.primaryModelId, 0);
         if(null == model) {
            return null;
         } else {
            // Scaling, retexturing and recolouring follow the same order and rules as in
            // getModelForCount, so both methods give the same shape and colours before lighting.
            if(this.tintA * 1197839905 == 128) {
               if(check >= 663334047) {
                  throw new IllegalStateException();
               }

               if(this.tintB * 1032183761 == 128) {
                  if(check >= 663334047) {
                     throw new IllegalStateException();
                  }

                  if(128 != this.tintC * 1924656081) {
                     if(check >= 663334047) {
                        throw new IllegalStateException();
                     }

                     model.scale(this.tintA * 1197839905, this.tintB * 1032183761, this.tintC * 1924656081);
                  }
               } else {
                  model.scale(this.tintA * 1197839905, this.tintB * 1032183761, this.tintC * 1924656081);
               }
            } else {
               model.scale(this.tintA * 1197839905, this.tintB * 1032183761, this.tintC * 1924656081);
            }

            if(null != this.textureFrom) {
               if(check >= 663334047) {
                  throw new IllegalStateException();
               }

               for(int i = 0; i < this.textureFrom.length; ++i) {
                  if(check >= 663334047) {
                     throw new IllegalStateException();
                  }

                  model.retexture(this.textureFrom[i], this.textureTo[i]);
               }
            }

            if(null != this.recolorFrom) {
               if(check >= 663334047) {
                  throw new IllegalStateException();
               }

               for(int i = 0; i < this.recolorFrom.length; ++i) {
                  if(check >= 663334047) {
                     throw new IllegalStateException();
                  }

                  model.recolor(this.recolorFrom[i], this.recolorTo[i]);
               }
            }

            // Model.light turns the edited Model into a Model2. The first two arguments are the
            // read lightOffsetX plus 64 and the read lightOffsetY plus 768, and the last three are
            // fixed.
            cached = model.light(this.lightOffsetX * 1291839551 + 64, this.lightOffsetY * 128819257 + 768, -50, -10, -50);
            cached.cached = true;
            // Stored under the same id key that the lookup above uses, so the next call for this
            // definition returns this object directly.
            modelCacheLarge.put(cached, this.id * -1140786037);
            return cached;
         }
      }
   }

   /**
    * Returns the definition to use for a stack of count items. That is the variant picked by the
    * threshold rule of getModelForCount, or this definition when paramKeys is null, count is 1 or
    * less, or no threshold is reached.
    */
   public ObjectDefinition2 getVariant(int count, byte check) {
      if(null != this.paramKeys) {
         if(check >= 0) {
            throw new IllegalStateException();
         }

         if(count > 1) {
            if(check >= 0) {
               throw new IllegalStateException();
            }

            int variantId = -1;

            for(int i = 0; i < 10; ++i) {
               if(check >= 0) {
                  throw new IllegalStateException();
               }

               if(count >= this.paramValues[i] && 0 != this.paramValues[i]) {
                  if(check >= 0) {
                     throw new IllegalStateException();
                  }

                  variantId = this.paramKeys[i];
               }
            }

            if(variantId != -1) {
               if(check >= 0) {
                  throw new IllegalStateException();
               }

               // The variant is returned as it is, and its own paramKeys are not consulted.
               return AnimLoader.getDefinition(variantId, 258468805);
            }
         }
      }

      return this;
   }

   /**
    * Reports whether each model file that buildModels needs for the chosen set is available in
    * Assets.archive. The normal set is primaryModel, secondaryModel and tertiaryModel. The
    * alternate set is altPrimaryModel, altSecondaryModel and modelIdA.
    */
   public final boolean modelsReady(boolean alternate, int check) {
      int first = this.primaryModel * 685836265;
      int second = this.secondaryModel * 1027206483;
      int third = this.tertiaryModel * -1157147331;
      if(alternate) {
         first = 1532704905 * this.altPrimaryModel;
         second = this.altSecondaryModel * -1395812967;
         third = this.modelIdA * 1372983669;
      }

      // With no first model there is nothing to build, so the set counts as ready. buildModels
      // returns null in the same case.
      if(first == -1) {
         return true;
      } else {
         // ready starts true and each missing file sets it false. All present ids are checked, and
         // the method does not stop at the first miss.
         boolean ready = true;
         if(!Assets.archive.isFileAvailable(first, 0, -815811727)) {
            if(check != 1306882724) {
               throw new IllegalStateException();
            }

            ready = false;
         }

         if(second != -1 && !Assets.archive.isFileAvailable(second, 0, 896888002)) {
            if(check != 1306882724) {
               throw new IllegalStateException();
            }

            ready = false;
         }

         // The third file is checked whenever its id is not -1, even when the second is -1.
         // buildModels only merges the third when a second exists.
         if(third != -1) {
            if(check != 1306882724) {
               throw new IllegalStateException();
            }

            if(!Assets.archive.isFileAvailable(third, 0, 494114757)) {
               if(check != 1306882724) {
                  throw new IllegalStateException();
               }

               ready = false;
            }
         }

         return ready;
      }
   }

   /**
    * Builds the model of the chosen set by loading up to three files, merging them, shifting the
    * result and applying the texture and colour pairs. The loads are used without null checks, so
    * modelsReady with the same alternate flag should report true first.
    */
   public final Model buildModels(boolean alternate, int check) {
      int first = 685836265 * this.primaryModel;
      int second = this.secondaryModel * 1027206483;
      int third = this.tertiaryModel * -1157147331;
      if(alternate) {
         first = 1532704905 * this.altPrimaryModel;
         second = this.altSecondaryModel * -1395812967;
         third = 1372983669 * this.modelIdA;
      }

      // Returns null for an empty set, the same case that modelsReady reports as ready, so a
      // caller must handle null even after a ready check.
      if(-1 == first) {
         if(check != 9784358) {
            throw new IllegalStateException();
         } else {
            return null;
         }
      } else {
         Model model = Model.load(Assets.archive, first, 0);
         if(-1 != second) {
            if(check != 9784358) {
               throw new IllegalStateException();
            }

            Model secondModel = Model.load(Assets.archive, second, 0);
            // The third file is used only inside this branch, so it is merged only when a second
            // file exists. The part count passed to the Model constructor matches the array
            // length.
            if(third != -1) {
               if(check != 9784358) {
                  throw new IllegalStateException();
               }

               Model thirdModel = Model.load(Assets.archive, third, 0);
               Model[] parts = new Model[]{model, secondModel, thirdModel};
               model = new Model(parts, 3);
            } else {
               Model[] parts = new Model[]{model, secondModel};
               model = new Model(parts, 2);
            }
         }

         // The normal set is shifted along y by recolorOffset and the alternate set by
         // altRecolorOffset. Each shift is skipped when its value is zero.
         if(!alternate && this.recolorOffset * 1244432973 != 0) {
            if(check != 9784358) {
               throw new IllegalStateException();
            }

            model.translate(0, this.recolorOffset * 1244432973, 0);
         }

         if(alternate && 0 != this.altRecolorOffset * -1611396717) {
            if(check != 9784358) {
               throw new IllegalStateException();
            }

            model.translate(0, this.altRecolorOffset * -1611396717, 0);
         }

         // Retexturing and recolouring come after merging and shifting, so the pairs apply to
         // every merged part.
         if(null != this.textureFrom) {
            if(check != 9784358) {
               throw new IllegalStateException();
            }

            for(int i = 0; i < this.textureFrom.length; ++i) {
               model.retexture(this.textureFrom[i], this.textureTo[i]);
            }
         }

         if(null != this.recolorFrom) {
            for(int i = 0; i < this.recolorFrom.length; ++i) {
               if(check != 9784358) {
                  throw new IllegalStateException();
               }

               model.recolor(this.recolorFrom[i], this.recolorTo[i]);
            }
         }

         return model;
      }
   }

   /**
    * Same readiness check as modelsReady for the two-file pair used by buildAnimModels: baseModelA
    * and baseModelB normally, and altBaseModelA and modelIdB when alternate is true.
    */
   public final boolean animationsReady(boolean alternate, int check) {
      int first = this.baseModelA * -1714462543;
      int second = -698990347 * this.baseModelB;
      if(alternate) {
         if(check != 232440723) {
            throw new IllegalStateException();
         }

         first = this.altBaseModelA * 787093305;
         second = this.modelIdB * 1218410865;
      }

      // No first file means the pair is empty, and it counts as ready.
      if(first == -1) {
         if(check != 232440723) {
            throw new IllegalStateException();
         } else {
            return true;
         }
      } else {
         boolean ready = true;
         if(!Assets.archive.isFileAvailable(first, 0, 1651237897)) {
            if(check != 232440723) {
               throw new IllegalStateException();
            }

            ready = false;
         }

         // A second id of -1 means a one-file pair, and that id is not checked.
         if(second != -1) {
            if(check != 232440723) {
               throw new IllegalStateException();
            }

            if(!Assets.archive.isFileAvailable(second, 0, -1666477602)) {
               if(check != 232440723) {
                  throw new IllegalStateException();
               }

               ready = false;
            }
         }

         return ready;
      }
   }

   /**
    * Loads and merges the one or two files that animationsReady checks, then retextures and
    * recolours the result. Unlike buildModels it applies no y shift. Returns null when the first
    * id reads -1.
    */
   public final Model buildAnimModels(boolean alternate, int check) {
      int first = this.baseModelA * -1714462543;
      int second = -698990347 * this.baseModelB;
      if(alternate) {
         if(check <= 1401459226) {
            throw new IllegalStateException();
         }

         first = 787093305 * this.altBaseModelA;
         second = this.modelIdB * 1218410865;
      }

      if(first == -1) {
         if(check <= 1401459226) {
            throw new IllegalStateException();
         } else {
            return null;
         }
      } else {
         // This load and the one below are used without null checks, so animationsReady with the
         // same flag should report true first.
         Model model = Model.load(Assets.archive, first, 0);
         if(second != -1) {
            Model secondModel = Model.load(Assets.archive, second, 0);
            Model[] parts = new Model[]{model, secondModel};
            model = new Model(parts, 2);
         }

         // The texture and colour pairs are applied after the merge, so they reach both parts.
         if(this.textureFrom != null) {
            for(int i = 0; i < this.textureFrom.length; ++i) {
               if(check <= 1401459226) {
                  throw new IllegalStateException();
               }

               model.retexture(this.textureFrom[i], this.textureTo[i]);
            }
         }

         if(this.recolorFrom != null) {
            for(int i = 0; i < this.recolorFrom.length; ++i) {
               model.recolor(this.recolorFrom[i], this.recolorTo[i]);
            }
         }

         return model;
      }
   }

   /**
    * Reads opcodes from buffer until a 0 opcode and hands each one to decodeOpcode, which reads
    * that opcode's payload. Fields are set in stream order, so a later opcode for the same field
    * overwrites an earlier one. Fields with no opcode in the stream keep the constructor's
    * defaults.
    */
   void decode(PacketBuffer buffer, short check) {
      while(true) {
         // Each opcode is one unsigned byte, so values run from 0 to 255, and 0 ends the
         // definition.
         int opcode = buffer.readUnsignedByte(543851169);
         if(0 == opcode) {
            if(check <= 1400) {
               return;
            }

            return;
         }

         // decodeOpcode reads the opcode's payload, so the next read in this loop is the following
         // opcode byte.
         this.decodeOpcode(buffer, opcode, (short)19131);
      }
   }

   /**
    * Fills this definition from a model source and an overlay. The model id and the values
    * getItemSprite draws with come from modelSource. Everything else comes from overlay, including
    * the texture and recolour arrays, the name, the flags, every model-set id and the actions. All
    * arrays except menuActions are shared with overlay by reference.
    */
   void copyOverlay(ObjectDefinition2 modelSource, ObjectDefinition2 overlay, int check) {
      this.primaryModelId = 1 * modelSource.primaryModelId;
      this.modelVersion = modelSource.modelVersion * 1;
      this.heightOffset = 1 * modelSource.heightOffset;
      this.length = 1 * modelSource.length;
      this.widthScale = modelSource.widthScale * 1;
      this.width = 1 * modelSource.width;
      this.height = modelSource.height * 1;
      this.textureFrom = overlay.textureFrom;
      this.textureTo = overlay.textureTo;
      this.recolorFrom = overlay.recolorFrom;
      this.recolorTo = overlay.recolorTo;
      this.name = overlay.name;
      this.interactive = overlay.interactive;
      this.stateFlag = overlay.stateFlag * 1;
      this.primaryModel = overlay.primaryModel * 1;
      this.secondaryModel = overlay.secondaryModel * 1;
      this.tertiaryModel = 1 * overlay.tertiaryModel;
      this.altPrimaryModel = 1 * overlay.altPrimaryModel;
      this.altSecondaryModel = overlay.altSecondaryModel * 1;
      this.modelIdA = 1 * overlay.modelIdA;
      this.baseModelA = 1 * overlay.baseModelA;
      this.baseModelB = 1 * overlay.baseModelB;
      this.altBaseModelA = 1 * overlay.altBaseModelA;
      this.modelIdB = 1 * overlay.modelIdB;
      this.ambientBoost = overlay.ambientBoost * 1;
      this.actions = overlay.actions;
      // menuActions is a new array, so the slot 4 write below never changes the overlay's own
      // array.
      this.menuActions = new String[5];
      if(overlay.menuActions != null) {
         // Only slots 0 to 3 are copied, so a non-null overlay.menuActions needs at least four
         // entries. With a null array, slots 0 to 3 stay null.
         for(int i = 0; i < 4; ++i) {
            if(check != 1297626228) {
               throw new IllegalStateException();
            }

            this.menuActions[i] = overlay.menuActions[i];
         }
      }

      // Slot 4 always holds Strings.overlayInventoryAction, whatever the overlay's own slot 4
      // held.
      this.menuActions[4] = Strings.overlayInventoryAction;
      this.ambient = 0;
   }

   /**
    * Reads the payload of one opcode and stores it in the matching field. An opcode with no branch
    * reads nothing, so every opcode that carries a payload needs a branch here, or the rest of the
    * stream is read out of step.
    */
   void decodeOpcode(PacketBuffer buffer, int opcode, short check) {
      if(opcode == 1) {
         // Opcodes 1 and 4 to 8 each carry one unsigned short. Opcode 2 carries a string read by
         // readCString.
         this.primaryModelId = buffer.readUnsignedShort(1224901778) * 1285234853;
      } else if(2 == opcode) {
         if(check <= 3608) {
            throw new IllegalStateException();
         }

         this.name = buffer.readCString(-1242542292);
      } else if(4 == opcode) {
         if(check <= 3608) {
            throw new IllegalStateException();
         }

         this.modelVersion = buffer.readUnsignedShort(1018324046) * -669895291;
      } else if(5 == opcode) {
         if(check <= 3608) {
            throw new IllegalStateException();
         }

         this.heightOffset = buffer.readUnsignedShort(394315253) * 1055172715;
      } else if(6 == opcode) {
         if(check <= 3608) {
            throw new IllegalStateException();
         }

         this.length = buffer.readUnsignedShort(-22930951) * 233725287;
      } else if(opcode == 7) {
         if(check <= 3608) {
            throw new IllegalStateException();
         }

         this.width = buffer.readUnsignedShort(37598668) * -382661977;
         // When the read value is above 32767, a fixed amount is subtracted from the stored field.
         // Opcode 8 treats height the same way.
         if(830995735 * this.width > 32767) {
            if(check <= 3608) {
               throw new IllegalStateException();
            }

            this.width -= 178716672;
         }
      } else if(opcode == 8) {
         if(check <= 3608) {
            throw new IllegalStateException();
         }

         this.height = buffer.readUnsignedShort(383438722) * 1987555241;
         if(860513433 * this.height > 32767) {
            if(check <= 3608) {
               throw new IllegalStateException();
            }

            this.height -= -1347878912;
         }
      } else if(opcode == 11) {
         if(check <= 3608) {
            throw new IllegalStateException();
         }

         // Opcode 11 has no payload. It writes the fixed value that copyFrom also writes.
         this.stateFlag = 1122314323;
      } else if(opcode == 12) {
         if(check <= 3608) {
            throw new IllegalStateException();
         }

         // Opcode 12 reads four bytes, unlike the two-byte fields around it.
         this.ambient = buffer.readInt(2040955216) * -726858151;
      } else if(16 == opcode) {
         if(check <= 3608) {
            throw new IllegalStateException();
         }

         // Opcodes 11, 16 and 65 carry no payload and only set a flag or a fixed value.
         this.interactive = true;
      } else if(opcode == 23) {
         // Opcode 23 carries a two-byte model id followed by a one-byte shift, and opcode 25 has
         // the same layout for the alternate set.
         this.primaryModel = buffer.readUnsignedShort(-1399316149) * -1254473639;
         this.recolorOffset = buffer.readUnsignedByte(-365118034) * -158089595;
      } else if(opcode == 24) {
         if(check <= 3608) {
            return;
         }

         // Opcodes 24 and 26 each carry one unsigned short for the second file of their set.
         this.secondaryModel = buffer.readUnsignedShort(-393172256) * 1967972059;
      } else if(25 == opcode) {
         this.altPrimaryModel = buffer.readUnsignedShort(-244497406) * -1948271175;
         this.altRecolorOffset = buffer.readUnsignedByte(2102859613) * -136741733;
      } else if(26 == opcode) {
         if(check <= 3608) {
            return;
         }

         this.altSecondaryModel = buffer.readUnsignedShort(1359132719) * 2102718121;
      } else {
         // Opcodes 30 to 34 set actions slots 0 to 4 and return. Opcodes 35 and above skip this
         // block and continue to the checks below.
         if(opcode >= 30) {
            if(check <= 3608) {
               throw new IllegalStateException();
            }

            if(opcode < 35) {
               this.actions[opcode - 30] = buffer.readCString(-1718141356);
               // An action equal to Strings.hiddenAction, ignoring case, is stored as null.
               if(this.actions[opcode - 30].equalsIgnoreCase(Strings.hiddenAction)) {
                  if(check <= 3608) {
                     throw new IllegalStateException();
                  }

                  this.actions[opcode - 30] = null;
               }

               return;
            }
         }

         // Opcodes 35 to 39 set menuActions slots 0 to 4. These names get no hidden-text check.
         if(opcode >= 35 && opcode < 40) {
            if(check <= 3608) {
               throw new IllegalStateException();
            }

            this.menuActions[opcode - 35] = buffer.readCString(-380716413);
         } else if(opcode == 41) {
            // The pair count is one unsigned byte, so there are at most 255 pairs. A count of 0
            // gives empty arrays, and the model loops then do nothing. Pairs from an earlier
            // opcode 41 are replaced, not added to.
            int count = buffer.readUnsignedByte(-336896247);
            this.textureFrom = new short[count];
            this.textureTo = new short[count];

            for(int i = 0; i < count; ++i) {
               if(check <= 3608) {
                  throw new IllegalStateException();
               }

               // Each value is read unsigned and cast to short, so values above 32767 become
               // negative shorts.
               this.textureFrom[i] = (short)buffer.readUnsignedShort(2029007021);
               this.textureTo[i] = (short)buffer.readUnsignedShort(351078145);
            }
         } else if(40 == opcode) {
            if(check <= 3608) {
               return;
            }

            // Opcode 40 has the same layout as 41: a byte count, then a from and a to value per
            // pair.
            int count = buffer.readUnsignedByte(1077205642);
            this.recolorFrom = new short[count];
            this.recolorTo = new short[count];

            for(int i = 0; i < count; ++i) {
               this.recolorFrom[i] = (short)buffer.readUnsignedShort(1335686918);
               this.recolorTo[i] = (short)buffer.readUnsignedShort(-1212330836);
            }
         } else if(opcode == 65) {
            if(check <= 3608) {
               throw new IllegalStateException();
            }

            this.unclipped = true;
         } else if(opcode == 78) {
            if(check <= 3608) {
               return;
            }

            // Opcodes 78 and 79 set the third file of each three-file set, and opcodes 90 to 93
            // set the two-file pairs, each from one unsigned short.
            this.tertiaryModel = buffer.readUnsignedShort(1462130325) * -256759275;
         } else if(opcode == 79) {
            if(check <= 3608) {
               throw new IllegalStateException();
            }

            this.modelIdA = buffer.readUnsignedShort(1678597020) * 1370191581;
         } else if(90 == opcode) {
            this.baseModelA = buffer.readUnsignedShort(1733938811) * 40036433;
         } else if(opcode == 91) {
            if(check <= 3608) {
               return;
            }

            this.altBaseModelA = buffer.readUnsignedShort(2144059296) * -2103990519;
         } else if(opcode == 92) {
            this.baseModelB = buffer.readUnsignedShort(-2031953331) * -51090595;
         } else if(opcode == 93) {
            if(check <= 3608) {
               return;
            }

            this.modelIdB = buffer.readUnsignedShort(-1565536450) * 2129405841;
         } else if(95 == opcode) {
            // Opcodes 95, 97 and 98 each carry one unsigned short.
            this.widthScale = buffer.readUnsignedShort(1200827349) * -923377657;
         } else if(opcode == 97) {
            if(check <= 3608) {
               throw new IllegalStateException();
            }

            this.contrast = buffer.readUnsignedShort(807109120) * 1045552455;
         } else if(opcode == 98) {
            if(check <= 3608) {
               throw new IllegalStateException();
            }

            this.animRate = buffer.readUnsignedShort(1415754224) * -478785567;
         } else {
            // Opcodes 100-109 hold a variant id and its amount threshold
            if(opcode >= 100) {
               if(check <= 3608) {
                  throw new IllegalStateException();
               }

               if(opcode < 110) {
                  if(check <= 3608) {
                     throw new IllegalStateException();
                  }

                  // Both arrays are allocated on the first variant opcode and then kept, so later
                  // variant opcodes fill further slots. Example: opcode 103 fills slot 3 of both
                  // arrays.
                  if(null == this.paramKeys) {
                     if(check <= 3608) {
                        throw new IllegalStateException();
                     }

                     this.paramKeys = new int[10];
                     this.paramValues = new int[10];
                  }

                  // The payload is the variant id followed by its threshold, as two unsigned
                  // shorts.
                  this.paramKeys[opcode - 100] = buffer.readUnsignedShort(1667390406);
                  this.paramValues[opcode - 100] = buffer.readUnsignedShort(-1112064940);
                  return;
               }
            }

            // Opcodes 110 to 112 set tintA, tintB and tintC from one unsigned short each.
            if(opcode == 110) {
               if(check <= 3608) {
                  throw new IllegalStateException();
               }

               this.tintA = buffer.readUnsignedShort(328318227) * 1600876001;
            } else if(111 == opcode) {
               if(check <= 3608) {
                  throw new IllegalStateException();
               }

               this.tintB = buffer.readUnsignedShort(2008058984) * -433530575;
            } else if(112 == opcode) {
               if(check <= 3608) {
                  throw new IllegalStateException();
               }

               this.tintC = buffer.readUnsignedShort(122415203) * 679365937;
            } else if(113 == opcode) {
               if(check <= 3608) {
                  throw new IllegalStateException();
               }

               // readByte gives a signed byte, so both light offsets can be negative.
               this.lightOffsetX = buffer.readByte(292031881) * -1001912385;
            } else if(114 == opcode) {
               if(check <= 3608) {
                  throw new IllegalStateException();
               }

               this.lightOffsetY = buffer.readByte(292031881) * -1081768403;
            } else if(115 == opcode) {
               // Opcode 115 carries one unsigned byte, and opcodes 139 and 140 carry one unsigned
               // short each.
               this.ambientBoost = buffer.readUnsignedByte(730003194) * 176359215;
            } else if(139 == opcode) {
               if(check <= 3608) {
                  throw new IllegalStateException();
               }

               this.lightIntensity = buffer.readUnsignedShort(-1959615731) * 127027689;
            } else if(140 == opcode) {
               this.glowRadius = buffer.readUnsignedShort(-418640783) * -1436979229;
            }
         }

      }
   }

   // Walks one level of components: builds menu entries, queues script events and handles scrolling
   static final void renderLocations(LocDefinition2[] components, int parentId, int minX, int minY, int maxX, int maxY, int originX, int originY, int check) {
      // Components are visited in array order, so later entries add their menu entries and queue
      // their events after earlier ones. minX, minY, maxX and maxY are the parent's visible box in
      // screen pixels, and originX, originY are the parent's content origin after scrolling. The
      // minimums are inclusive and the maximums exclusive, as the pointer tests below use >= and
      // <.
      for(int index = 0; index < components.length; ++index) {
         if(check >= -927526653) {
            throw new IllegalStateException();
         }

         LocDefinition2 component = components[index];
         if(component == null) {
            if(check >= -927526653) {
               throw new IllegalStateException();
            }
         } else {
            // A newFormat component whose layoutType is not 0 and that has no handlers
            // (hasHandlers) is skipped when its lookup value is 0. The exceptions are the clicked
            // component's parent and components whose vertexCount reads 1338.
            if(component.newFormat && component.layoutType * 560562297 != 0 && !component.hasHandlers) {
               if(check >= -927526653) {
                  throw new IllegalStateException();
               }

               // CryptoUtils.lookupValue gives an int for the component that later steps test bit
               // by bit, directly or through helper methods.
               if(CryptoUtils.lookupValue(component, -1499969798) == 0) {
                  if(check >= -927526653) {
                     return;
                  }

                  if(component != client.clickedComponentParent && -1576291853 * component.contentId != 1338) {
                     if(check >= -927526653) {
                        throw new IllegalStateException();
                     }
                     continue;
                  }
               }
            }

            // The array is flat. Each call handles only the entries whose parentId equals
            // parentId, and deeper levels are reached by recursing with the child's objectId.
            if(parentId != component.parentId * 1729142883) {
               if(check >= -927526653) {
                  throw new IllegalStateException();
               }
            } else if(component.newFormat && LocDefinitionLoader.isHidden(component, -804077674)) {
               if(check >= -927526653) {
                  throw new IllegalStateException();
               }
            } else {
               // x and y are the component's top-left corner on screen: the parent origin plus its
               // layout position.
               int x = originX + component.layoutX * -945097897;
               int y = originY + -1945821643 * component.layoutY;
               int clipMinX;
               int clipMinY;
               int clipMaxX;
               int clipMaxY;
               // Type 2 keeps the parent's clip unchanged, so a grid is clipped only by its
               // parent.
               if(2 == component.layoutType * 560562297) {
                  if(check >= -927526653) {
                     return;
                  }

                  clipMinX = minX;
                  clipMinY = minY;
                  clipMaxX = maxX;
                  clipMaxY = maxY;
               } else if(560562297 * component.layoutType == 9) {
                  if(check >= -927526653) {
                     return;
                  }

                  // Type 9 spans from (x, y) to (x + layoutWidth, y + layoutHeight), and either extent may be
                  // negative. The ends are swapped into order and the far edge is made exclusive.
                  // Example: x = 10 with layoutWidth = -4 gives a span of 6 to 11, which covers columns
                  // 6 to 10.
                  int lineMinX = x;
                  int lineMinY = y;
                  int lineMaxX = x + component.layoutWidth * -1570148805;
                  int lineMaxY = y + component.layoutHeight * 1458286821;
                  if(lineMaxX < lineMinX) {
                     int swap = lineMinX;
                     lineMinX = lineMaxX;
                     lineMaxX = swap;
                  }

                  if(lineMaxY < lineMinY) {
                     int swap = lineMinY;
                     lineMinY = lineMaxY;
                     lineMaxY = swap;
                  }

                  ++lineMaxX;
                  ++lineMaxY;
                  int left;
                  // The ordered span is then intersected with the parent clip, taking the larger
                  // minimum and the smaller maximum on each axis.
                  if(lineMinX > minX) {
                     if(check >= -927526653) {
                        throw new IllegalStateException();
                     }

                     left = lineMinX;
                  } else {
                     left = minX;
                  }

                  clipMinX = left;
                  int top;
                  if(lineMinY > minY) {
                     if(check >= -927526653) {
                        return;
                     }

                     top = lineMinY;
                  } else {
                     top = minY;
                  }

                  clipMinY = top;
                  int right;
                  if(lineMaxX < maxX) {
                     if(check >= -927526653) {
                        throw new IllegalStateException();
                     }

                     right = lineMaxX;
                  } else {
                     right = maxX;
                  }

                  clipMaxX = right;
                  int bottom;
                  if(lineMaxY < maxY) {
                     if(check >= -927526653) {
                        return;
                     }

                     bottom = lineMaxY;
                  } else {
                     bottom = maxY;
                  }

                  clipMaxY = bottom;
               } else {
                  // Any other type intersects its box, [x, x + layoutWidth) by [y, y + layoutHeight), with the
                  // parent's clip.
                  int endX = x + -1570148805 * component.layoutWidth;
                  int endY = y + component.layoutHeight * 1458286821;
                  int left;
                  if(x > minX) {
                     if(check >= -927526653) {
                        return;
                     }

                     left = x;
                  } else {
                     left = minX;
                  }

                  clipMinX = left;
                  int top;
                  if(y > minY) {
                     if(check >= -927526653) {
                        throw new IllegalStateException();
                     }

                     top = y;
                  } else {
                     top = minY;
                  }

                  clipMinY = top;
                  // Example: with a parent clip of 0 to 100, a box starting at 90 with width 30
                  // clips to 90 to 100. A box starting at 120 gives 120 to 100, which is empty.
                  clipMaxX = endX < maxX?endX:maxX;
                  int bottom;
                  if(endY < maxY) {
                     if(check >= -927526653) {
                        throw new IllegalStateException();
                     }

                     bottom = endY;
                  } else {
                     bottom = maxY;
                  }

                  clipMaxY = bottom;
               }

               // The clicked component's screen corner is recorded before the empty-clip test
               // below, so it is recorded even when the component is clipped away.
               if(client.clickedComponent == component) {
                  if(check >= -927526653) {
                     throw new IllegalStateException();
                  }

                  client.clickedComponentDrawn = true;
                  client.clickedComponentX = x * 1695113303;
                  client.clickedComponentY = y * -1537097295;
               }

               // A newFormat component clipped to nothing is skipped together with its subtree.
               // Other components carry on so their event handling still runs.
               if(component.newFormat) {
                  if(clipMinX >= clipMaxX) {
                     continue;
                  }

                  if(check >= -927526653) {
                     throw new IllegalStateException();
                  }

                  if(clipMinY >= clipMaxY) {
                     if(check >= -927526653) {
                        throw new IllegalStateException();
                     }
                     continue;
                  }
               }

               // Menu building uses the current pointer. When a click is pending (clickType
               // non-zero) it uses the click position instead, so entries match where the button
               // went down.
               int mouseX = MouseHandler.lastMouseX * -1584145137;
               int mouseY = 899695775 * MouseHandler.lastMouseY;
               if(0 != MouseHandler.clickType * -1513044085) {
                  if(check >= -927526653) {
                     throw new IllegalStateException();
                  }

                  mouseX = -1527031637 * MouseHandler.lastX;
                  mouseY = MouseHandler.lastY * -683949831;
               }

               // A vertexCount of 1337 passes the pointer to MapLocProcessor.queueLocs when it is
               // inside the clip. 1338 sends a minimap flag. Any other value builds menu entries.
               if(component.contentId * -1576291853 == 1337) {
                  if(check >= -927526653) {
                     return;
                  }

                  // The 1337 case passes the point on only when viewport input is not blocked, no
                  // menu is open and the point lies inside the clip.
                  if(!client.viewportInputBlocked) {
                     if(check >= -927526653) {
                        return;
                     }

                     if(!client.menuOpen) {
                        if(check >= -927526653) {
                           throw new IllegalStateException();
                        }

                        if(mouseX >= clipMinX) {
                           if(check >= -927526653) {
                              return;
                           }

                           if(mouseY >= clipMinY) {
                              if(check >= -927526653) {
                                 throw new IllegalStateException();
                              }

                              if(mouseX < clipMaxX) {
                                 if(check >= -927526653) {
                                    throw new IllegalStateException();
                                 }

                                 if(mouseY < clipMaxY) {
                                    if(check >= -927526653) {
                                       return;
                                    }

                                    // queueLocs receives the point and the clip's top-left corner.
                                    MapLocProcessor.queueLocs(mouseX, mouseY, clipMinX, clipMinY, (short)1205);
                                 }
                              }
                           }
                        }
                     }
                  }
               } else if(-1576291853 * component.contentId == 1338) {
                  if(check >= -927526653) {
                     throw new IllegalStateException();
                  }

                  // sendMinimapFlag receives the component and its screen corner, with no pointer
                  // test.
                  ClientStateUtil.sendMinimapFlag(component, x, y, (byte)11);
               } else {
                  // Other components build menu entries only while no menu is open and the chosen
                  // point lies inside the clip.
                  if(!client.menuOpen) {
                     if(check >= -927526653) {
                        throw new IllegalStateException();
                     }

                     if(mouseX >= clipMinX) {
                        if(check >= -927526653) {
                           throw new IllegalStateException();
                        }

                        if(mouseY >= clipMinY && mouseX < clipMaxX) {
                           if(check >= -927526653) {
                              return;
                           }

                           if(mouseY < clipMaxY) {
                              if(check >= -927526653) {
                                 throw new IllegalStateException();
                              }

                              // relX and relY are the point relative to the component's top-left
                              // corner, and the grid cell tests below use them.
                              int relX = mouseX - x;
                              int relY = mouseY - y;
                              // buttonType selects one entry: types 1 to 6 add opcodes 24, 25, 26,
                              // 28, 29 and 30. Type 2 is added only with no spell selected, and type 6
                              // only when there is no pauseComponent.
                              if(1 == component.buttonType * -127487455) {
                                 if(check >= -927526653) {
                                    throw new IllegalStateException();
                                 }

                                 // These button entries pass the component id as the sixth
                                 // argument and an empty target, except for type 2, which names
                                 // the spell.
                                 GameUtils.addChatMessage(component.buttonText, "", 24, 0, 0, 1176964233 * component.id, 1936823518);
                              }

                              // The type 2 entry uses opcode 25, and its target is the spell name
                              // after a colour tag.
                              if(component.buttonType * -127487455 == 2 && !client.spellSelected) {
                                 if(check >= -927526653) {
                                    return;
                                 }

                                 String actionName;
                                 // No entry is added when the type from the lookup value is 0, or
                                 // when spellActionName is null or blank.
                                 if(LocationDefinition.extractType(CryptoUtils.lookupValue(component, -600403505), -1055058018) == 0) {
                                    if(check >= -927526653) {
                                       throw new IllegalStateException();
                                    }

                                    actionName = null;
                                 } else if(component.spellActionName != null) {
                                    if(check >= -927526653) {
                                       throw new IllegalStateException();
                                    }

                                    if(component.spellActionName.trim().length() != 0) {
                                       actionName = component.spellActionName;
                                    } else {
                                       if(check >= -927526653) {
                                          throw new IllegalStateException();
                                       }

                                       actionName = null;
                                    }
                                 } else {
                                    actionName = null;
                                 }

                                 String action = actionName;
                                 if(null != action) {
                                    GameUtils.addChatMessage(action, TextColors.colorTag(65280, 1063831653) + component.spellName, 25, 0, -1, 1176964233 * component.id, 1918413437);
                                 }
                              }

                              if(3 == component.buttonType * -127487455) {
                                 if(check >= -927526653) {
                                    throw new IllegalStateException();
                                 }

                                 // Type 3 uses Strings.closeAction as its text instead of
                                 // buttonText.
                                 GameUtils.addChatMessage(Strings.closeAction, "", 26, 0, 0, component.id * 1176964233, 975119436);
                              }

                              if(4 == -127487455 * component.buttonType) {
                                 if(check >= -927526653) {
                                    throw new IllegalStateException();
                                 }

                                 GameUtils.addChatMessage(component.buttonText, "", 28, 0, 0, 1176964233 * component.id, 1116087255);
                              }

                              if(component.buttonType * -127487455 == 5) {
                                 if(check >= -927526653) {
                                    throw new IllegalStateException();
                                 }

                                 GameUtils.addChatMessage(component.buttonText, "", 29, 0, 0, 1176964233 * component.id, 728611309);
                              }

                              if(6 == -127487455 * component.buttonType) {
                                 if(check >= -927526653) {
                                    throw new IllegalStateException();
                                 }

                                 // The type 6 entry is added only while client.pausedWidget is
                                 // null.
                                 if(null == client.pausedWidget) {
                                    if(check >= -927526653) {
                                       throw new IllegalStateException();
                                    }

                                    GameUtils.addChatMessage(component.buttonText, "", 30, 0, -1, 1176964233 * component.id, 1377139777);
                                 }
                              }

                              // Type 2 is a grid of layoutWidth columns by layoutHeight rows. Each
                              // slot is 32 by 32 with slotPaddingX and slotPaddingY pixels of
                              // spacing, and only the first 20 slots add a per-slot offset from
                              // slotOffsetsX and slotOffsetsY. Example: with slotPaddingX = 10 and
                              // no offset, column 2 starts 84 pixels in.
                              if(component.layoutType * 560562297 == 2) {
                                 // slot numbers grid cells row by row from 0, so slot equals row *
                                 // layoutWidth + column. Example: with 4 columns, row 1 column 2
                                 // is slot 6.
                                 int slot = 0;

                                 for(int row = 0; row < 1458286821 * component.layoutHeight; ++row) {
                                    if(check >= -927526653) {
                                       throw new IllegalStateException();
                                    }

                                    for(int column = 0; column < component.layoutWidth * -1570148805; ++column) {
                                       if(check >= -927526653) {
                                          throw new IllegalStateException();
                                       }

                                       int slotX = column * (32 + component.slotPaddingX * -848808615);
                                       int slotY = row * (component.slotPaddingY * -921814147 + 32);
                                       // slotOffsetsX and slotOffsetsY are read only for slots
                                       // below 20, so those arrays need at least 20 entries. Later
                                       // slots use the plain grid position.
                                       if(slot < 20) {
                                          if(check >= -927526653) {
                                             throw new IllegalStateException();
                                          }

                                          slotX += component.slotOffsetsX[slot];
                                          slotY += component.slotOffsetsY[slot];
                                       }

                                       l2:
                                       {
                                          // The cell is a 32 by 32 box starting at slotX, slotY
                                          // relative to the component, with exclusive right and
                                          // bottom edges.
                                          if(relX >= slotX && relY >= slotY) {
                                             if(check >= -927526653) {
                                                return;
                                             }

                                             if(relX < 32 + slotX && relY < slotY + 32) {
                                                if(check >= -927526653) {
                                                   return;
                                                }

                                                // The hovered slot and TileBounds.scriptBackup are
                                                // set before the item test, so an empty cell under
                                                // the point is still recorded.
                                                client.hoveredSlot = slot * -585419705;
                                                TileBounds.scriptBackup = component;
                                                // slotIds holds the item id plus one, so 0 marks an
                                                // empty cell and the definition is fetched with the
                                                // value minus one. Example: a stored 996 loads
                                                // definition 995.
                                                if(component.slotIds[slot] > 0) {
                                                   if(check >= -927526653) {
                                                      throw new IllegalStateException();
                                                   }

                                                   ObjectDefinition2 item = AnimLoader.getDefinition(component.slotIds[slot] - 1, 206252893);
                                                   // With itemSelectionState at 1 and Pacer.isFlagSet
                                                   // accepting the lookup value, the cell gets at most
                                                   // one entry and the rest are skipped. The entry is
                                                   // the use entry with opcode 31. When the component
                                                   // id equals SelectedItemWidget.widgetId and the slot
                                                   // equals SelectedItemSlot.sequence, no entry at all
                                                   // is added.
                                                   if(1 == -904669387 * client.itemSelectionState) {
                                                      if(check >= -927526653) {
                                                         throw new IllegalStateException();
                                                      }

                                                      if(Pacer.isFlagSet(CryptoUtils.lookupValue(component, -1881510879), -2076336718)) {
                                                         if(check >= -927526653) {
                                                            return;
                                                         }

                                                         if(component.id * 1176964233 == 471506095 * SelectedItemWidget.widgetId) {
                                                            if(check >= -927526653) {
                                                               throw new IllegalStateException();
                                                            }

                                                            if(SelectedItemSlot.sequence * -1160042355 == slot) {
                                                               break l2;
                                                            }
                                                         }

                                                         // The use target joins client.selectedItemName,
                                                         // Constants.separator and the coloured item name.
                                                         // The item id and the slot go in the fourth and
                                                         // fifth arguments.
                                                         GameUtils.addChatMessage(Strings.useAction, client.selectedItemName + " " + Constants.separator + " " + TextColors.colorTag(16748608, 1982608329) + item.name, 31, item.id * -1140786037, slot, 1176964233 * component.id, 1065286094);
                                                         break l2;
                                                      }
                                                   }

                                                   // With a spell selected and the flag accepted, the
                                                   // cell gets at most the cast entry (opcode 32),
                                                   // added only when spellTargetFlags has its 16 bit
                                                   // set. Without the flag, the normal options below
                                                   // are built even while a spell is selected.
                                                   if(client.spellSelected) {
                                                      if(check >= -927526653) {
                                                         throw new IllegalStateException();
                                                      }

                                                      if(Pacer.isFlagSet(CryptoUtils.lookupValue(component, -619821339), -2018478864)) {
                                                         if(check >= -927526653) {
                                                            throw new IllegalStateException();
                                                         }

                                                         if((MathUtils.spellTargetFlags * -864919757 & 16) == 16) {
                                                            GameUtils.addChatMessage(client.selectedSpellAction, client.selectedSpellName + " " + Constants.separator + " " + TextColors.colorTag(16748608, 78553701) + item.name, 32, -1140786037 * item.id, slot, component.id * 1176964233, 1331824992);
                                                         }
                                                         break l2;
                                                      }
                                                   }

                                                   // With alternateOptions set, the names pass through
                                                   // MenuOptions.remap before use. The component's own
                                                   // option names get the same treatment below.
                                                   String[] itemOptions = item.menuActions;
                                                   if(client.alternateOptions) {
                                                      if(check >= -927526653) {
                                                         return;
                                                      }

                                                      itemOptions = MenuOptions.remap(itemOptions, -1650177690);
                                                   }

                                                   if(Pacer.isFlagSet(CryptoUtils.lookupValue(component, -1944795567), -2043404722)) {
                                                      if(check >= -927526653) {
                                                         return;
                                                      }

                                                      // Options 4 and 3 map to opcodes 37 and 36. When
                                                      // option 4 has no name, including when itemOptions
                                                      // is null, Strings.defaultInventoryAction is used
                                                      // instead. A missing option 3 adds nothing. Entries
                                                      // are added from the highest option down.
                                                      for(int option = 4; option >= 3; --option) {
                                                         if(null != itemOptions) {
                                                            if(check >= -927526653) {
                                                               return;
                                                            }

                                                            if(null != itemOptions[option]) {
                                                               if(check >= -927526653) {
                                                                  throw new IllegalStateException();
                                                               }

                                                               int opcode;
                                                               if(option == 3) {
                                                                  if(check >= -927526653) {
                                                                     return;
                                                                  }

                                                                  opcode = 36;
                                                               } else {
                                                                  opcode = 37;
                                                               }

                                                               GameUtils.addChatMessage(itemOptions[option], TextColors.colorTag(16748608, 1182478509) + item.name, opcode, item.id * -1140786037, slot, component.id * 1176964233, 932333393);
                                                               // continue skips the default entry once option 4 has
                                                               // its own name.
                                                               continue;
                                                            }
                                                         }

                                                         if(option == 4) {
                                                            if(check >= -927526653) {
                                                               return;
                                                            }

                                                            GameUtils.addChatMessage(Strings.defaultInventoryAction, TextColors.colorTag(16748608, 1406323906) + item.name, 37, item.id * -1140786037, slot, component.id * 1176964233, 2098665402);
                                                         }
                                                      }
                                                   }

                                                   // The sign bit of the lookup value adds the use
                                                   // entry with opcode 38, separately from the option
                                                   // flags.
                                                   boolean useTarget = (CryptoUtils.lookupValue(component, -443458311) >> 31 & 1) != 0;
                                                   if(useTarget) {
                                                      GameUtils.addChatMessage(Strings.useAction, TextColors.colorTag(16748608, 1880108182) + item.name, 38, item.id * -1140786037, slot, component.id * 1176964233, 891420284);
                                                   }

                                                   UnusedHolder unusedHolder = (UnusedHolder)null;
                                                   if(Pacer.isFlagSet(CryptoUtils.lookupValue(component, -1823493518), -2145622159)) {
                                                      if(check >= -927526653) {
                                                         throw new IllegalStateException();
                                                      }

                                                      if(itemOptions != null) {
                                                         if(check >= -927526653) {
                                                            throw new IllegalStateException();
                                                         }

                                                         // Options 2, 1 and 0 map to opcodes 35, 34 and 33
                                                         // and are added only when their names exist and
                                                         // Pacer.isFlagSet accepts the lookup value.
                                                         for(int option = 2; option >= 0; --option) {
                                                            if(check >= -927526653) {
                                                               throw new IllegalStateException();
                                                            }

                                                            if(null != itemOptions[option]) {
                                                               if(check >= -927526653) {
                                                                  throw new IllegalStateException();
                                                               }

                                                               int opcode = 0;
                                                               if(option == 0) {
                                                                  if(check >= -927526653) {
                                                                     throw new IllegalStateException();
                                                                  }

                                                                  opcode = 33;
                                                               }

                                                               if(1 == option) {
                                                                  if(check >= -927526653) {
                                                                     throw new IllegalStateException();
                                                                  }

                                                                  opcode = 34;
                                                               }

                                                               if(option == 2) {
                                                                  if(check >= -927526653) {
                                                                     throw new IllegalStateException();
                                                                  }

                                                                  opcode = 35;
                                                               }

                                                               GameUtils.addChatMessage(itemOptions[option], TextColors.colorTag(16748608, -952820977) + item.name, opcode, item.id * -1140786037, slot, component.id * 1176964233, 1701191448);
                                                            }
                                                         }
                                                      }
                                                   }

                                                   // The component's own option names 4 down to 0 map
                                                   // to opcodes 43 down to 39, each with the coloured
                                                   // item name as target. These are not gated by a
                                                   // flag.
                                                   String[] componentOptions = component.optionNames;
                                                   if(client.alternateOptions) {
                                                      if(check >= -927526653) {
                                                         throw new IllegalStateException();
                                                      }

                                                      componentOptions = MenuOptions.remap(componentOptions, -2051032274);
                                                   }

                                                   if(componentOptions != null) {
                                                      for(int option = 4; option >= 0; --option) {
                                                         if(check >= -927526653) {
                                                            throw new IllegalStateException();
                                                         }

                                                         if(null != componentOptions[option]) {
                                                            if(check >= -927526653) {
                                                               return;
                                                            }

                                                            int opcode = 0;
                                                            if(option == 0) {
                                                               if(check >= -927526653) {
                                                                  throw new IllegalStateException();
                                                               }

                                                               opcode = 39;
                                                            }

                                                            if(option == 1) {
                                                               if(check >= -927526653) {
                                                                  throw new IllegalStateException();
                                                               }

                                                               opcode = 40;
                                                            }

                                                            if(option == 2) {
                                                               opcode = 41;
                                                            }

                                                            if(3 == option) {
                                                               if(check >= -927526653) {
                                                                  throw new IllegalStateException();
                                                               }

                                                               opcode = 42;
                                                            }

                                                            if(option == 4) {
                                                               if(check >= -927526653) {
                                                                  return;
                                                               }

                                                               opcode = 43;
                                                            }

                                                            GameUtils.addChatMessage(componentOptions[option], TextColors.colorTag(16748608, -1303208489) + item.name, opcode, item.id * -1140786037, slot, component.id * 1176964233, 894563111);
                                                         }
                                                      }
                                                   }

                                                   // Examine (opcode 1005) is added last for a
                                                   // non-empty cell that the use and cast cases did not
                                                   // end early.
                                                   GameUtils.addChatMessage(Strings.examineAction, TextColors.colorTag(16748608, 1705664102) + item.name, 1005, item.id * -1140786037, slot, component.id * 1176964233, 1068589502);
                                                }
                                             }
                                          }
                                       }

                                       // slot advances for every cell, empty or not, so it stays
                                       // equal to row * layoutWidth + column.
                                       ++slot;
                                    }
                                 }
                              }

                              // With a spell selected, a newFormat component offers only the cast
                              // entry (opcode 58), and only when bit 32 of spellTargetFlags is
                              // set. Otherwise it adds options 9 to 5 (opcode 1007), then the name
                              // action (25), options 4 to 0 (57) and, when bit 0 of the lookup
                              // value is set, the pause entry (30). Option numbers are sent plus
                              // one.
                              if(component.newFormat) {
                                 if(client.spellSelected) {
                                    if(check >= -927526653) {
                                       throw new IllegalStateException();
                                    }

                                    if(RenderState.isFlagSet(CryptoUtils.lookupValue(component, -684299969), -2095566111)) {
                                       if(check >= -927526653) {
                                          throw new IllegalStateException();
                                       }

                                       if(32 == (MathUtils.spellTargetFlags * -864919757 & 32)) {
                                          if(check >= -927526653) {
                                             throw new IllegalStateException();
                                          }

                                          // The cast target is the spell name, the separator and
                                          // the component's description. childIndex goes in the
                                          // fifth argument, where grid entries put the slot
                                          // number.
                                          GameUtils.addChatMessage(client.selectedSpellAction, client.selectedSpellName + " " + Constants.separator + " " + component.description, 58, 0, component.childIndex * -5591703, component.id * 1176964233, 1320107444);
                                       }
                                    }
                                 } else {
                                    for(int option = 9; option >= 5; --option) {
                                       if(check >= -927526653) {
                                          throw new IllegalStateException();
                                       }

                                       // A null text adds no entry for that option.
                                       String text = ComponentBase.getSecondaryText(component, option, 1648476000);
                                       if(null != text) {
                                          if(check >= -927526653) {
                                             throw new IllegalStateException();
                                          }

                                          GameUtils.addChatMessage(text, component.description, 1007, option + 1, component.childIndex * -5591703, 1176964233 * component.id, 1481128995);
                                       }
                                    }

                                    String actionName;
                                    // The name action follows the same rule as the buttonType 2
                                    // entry: none when extractType gives 0 or spellActionName is
                                    // null or blank.
                                    if(LocationDefinition.extractType(CryptoUtils.lookupValue(component, -1028145752), -2045064603) == 0) {
                                       actionName = null;
                                    } else if(component.spellActionName != null) {
                                       if(check >= -927526653) {
                                          throw new IllegalStateException();
                                       }

                                       if(component.spellActionName.trim().length() != 0) {
                                          actionName = component.spellActionName;
                                       } else {
                                          actionName = null;
                                       }
                                    } else {
                                       actionName = null;
                                    }

                                    String action = actionName;
                                    if(null != action) {
                                       GameUtils.addChatMessage(action, component.description, 25, 0, -5591703 * component.childIndex, 1176964233 * component.id, 1020205727);
                                    }

                                    for(int option = 4; option >= 0; --option) {
                                       if(check >= -927526653) {
                                          throw new IllegalStateException();
                                       }

                                       String text = ComponentBase.getSecondaryText(component, option, 1926573230);
                                       if(null != text) {
                                          if(check >= -927526653) {
                                             throw new IllegalStateException();
                                          }

                                          GameUtils.addChatMessage(text, component.description, 57, 1 + option, -5591703 * component.childIndex, 1176964233 * component.id, 1658335897);
                                       }
                                    }

                                    boolean pauseFlag;
                                    if(0 != (CryptoUtils.lookupValue(component, -578076246) & 1)) {
                                       if(check >= -927526653) {
                                          throw new IllegalStateException();
                                       }

                                       pauseFlag = true;
                                    } else {
                                       pauseFlag = false;
                                    }

                                    boolean canPause = pauseFlag;
                                    if(canPause) {
                                       if(check >= -927526653) {
                                          throw new IllegalStateException();
                                       }

                                       GameUtils.addChatMessage(Strings.pauseAction, "", 30, 0, component.childIndex * -5591703, component.id * 1176964233, 988643773);
                                    }
                                 }
                              }
                           }
                        }
                     }
                  }

                  // Type 0 is a container. A hidden, non-newFormat container is skipped unless it
                  // is the hovered component. Its contents are drawn with the origin moved back by
                  // the scroll offsets.
                  if(component.layoutType * 560562297 == 0) {
                     if(check >= -927526653) {
                        throw new IllegalStateException();
                     }

                     // The hidden test here applies only to old-format containers, since hidden
                     // newFormat components were skipped earlier.
                     if(!component.newFormat) {
                        if(check >= -927526653) {
                           return;
                        }

                        if(LocDefinitionLoader.isHidden(component, -804077674) && LocDefinitionLoader.hoveredComponent != component) {
                           if(check >= -927526653) {
                              return;
                           }
                           continue;
                        }
                     }

                     // Contents are processed twice: first the entries of this same flat array
                     // whose parentId is this component's id, then its own children array. Both
                     // passes use the container's clip and its scrolled origin. Example: with y at
                     // 50 and scrollY reading 30, a child at layoutY 40 lands at 50 - 30 + 40 =
                     // 60.
                     renderLocations(components, 1176964233 * component.id, clipMinX, clipMinY, clipMaxX, clipMaxY, x - component.scrollX * -656606397, y - 969028545 * component.scrollY, -1493929602);
                     if(component.children != null) {
                        renderLocations(component.children, component.id * 1176964233, clipMinX, clipMinY, clipMaxX, clipMaxY, x - -656606397 * component.scrollX, y - component.scrollY * 969028545, -941806317);
                     }

                     // An opened sub-interface attached to this component is looked up in
                     // client.openInterfaces by the component id.
                     TimerNode node = (TimerNode)client.openInterfaces.get(1176964233 * component.id);
                     if(null != node) {
                        // When the node's depth reads 0 and the current pointer is inside the
                        // clip, with no menu open and input not locked, the enabled queued events
                        // are cancelled. The drag is then cleared if lastSeenIndex reads 0, and
                        // the menu is reset to the single cancel entry.
                        if(0 == node.depth * -1277369941 && -1584145137 * MouseHandler.lastMouseX >= clipMinX && MouseHandler.lastMouseY * 899695775 >= clipMinY) {
                           if(check >= -927526653) {
                              return;
                           }

                           if(MouseHandler.lastMouseX * -1584145137 < clipMaxX) {
                              if(check >= -927526653) {
                                 return;
                              }

                              if(MouseHandler.lastMouseY * 899695775 < clipMaxY) {
                                 if(check >= -927526653) {
                                    throw new IllegalStateException();
                                 }

                                 if(!client.menuOpen) {
                                    if(check >= -927526653) {
                                       throw new IllegalStateException();
                                    }

                                    if(!client.inputLocked) {
                                       if(check >= -927526653) {
                                          return;
                                       }

                                       // Unlinking removes an event from client.scriptEvents.
                                       // Clearing mouseInside on its component means the next
                                       // frame that hovers that component queues its npcFlags
                                       // event again.
                                       for(ClientCommands event = (ClientCommands)client.scriptEvents.first(); null != event; event = (ClientCommands)client.scriptEvents.next()) {
                                          if(event.enabled) {
                                             if(check >= -927526653) {
                                                return;
                                             }

                                             event.unlink();
                                             event.renderState.mouseInside = false;
                                          }
                                       }

                                       if(0 == LocationDefinition.lastSeenIndex * 478458999) {
                                          if(check >= -927526653) {
                                             throw new IllegalStateException();
                                          }

                                          client.clickedComponent = null;
                                          client.clickedComponentParent = null;
                                       }

                                       // The menu reset writes slot 0 as the cancel entry, with
                                       // opcode 1006 and an empty target, and sets the option
                                       // count to a fixed stored value.
                                       if(!client.menuOpen) {
                                          if(check >= -927526653) {
                                             throw new IllegalStateException();
                                          }

                                          client.menuActions[0] = Strings.cancelAction;
                                          client.menuTargets[0] = "";
                                          client.menuOpcodes[0] = 1006;
                                          client.menuOptionCount = -1404209899;
                                       }
                                    }
                                 }
                              }
                           }
                        }

                        // SceneLoader.drawItemTile receives the node's count, the clip and the
                        // component's corner. It runs for an attached node whether or not the
                        // reset above happened.
                        SceneLoader.drawItemTile(node.count * -711450013, clipMinX, clipMinY, clipMaxX, clipMaxY, x, y, 921144126);
                     }
                  }

                  // The code from here to the old-format block applies to newFormat components
                  // only: blocking, hover and press state, drop targets and script events.
                  if(component.newFormat) {
                     // A noClickThrough component under the pointer does the same reset as an opened
                     // interface.
                     if(component.noClickThrough) {
                        if(check >= -927526653) {
                           return;
                        }

                        // Unlike the opened-interface reset, this one does not check inputLocked,
                        // and it unlinks events even while a menu is open. Only the menu reset
                        // waits for the menu to be closed.
                        if(-1584145137 * MouseHandler.lastMouseX >= clipMinX && 899695775 * MouseHandler.lastMouseY >= clipMinY) {
                           if(check >= -927526653) {
                              return;
                           }

                           if(-1584145137 * MouseHandler.lastMouseX < clipMaxX) {
                              if(check >= -927526653) {
                                 throw new IllegalStateException();
                              }

                              if(MouseHandler.lastMouseY * 899695775 < clipMaxY) {
                                 if(check >= -927526653) {
                                    throw new IllegalStateException();
                                 }

                                 for(ClientCommands event = (ClientCommands)client.scriptEvents.first(); null != event; event = (ClientCommands)client.scriptEvents.next()) {
                                    if(check >= -927526653) {
                                       throw new IllegalStateException();
                                    }

                                    if(event.enabled) {
                                       if(check >= -927526653) {
                                          throw new IllegalStateException();
                                       }

                                       event.unlink();
                                       event.renderState.mouseInside = false;
                                    }
                                 }

                                 if(LocationDefinition.lastSeenIndex * 478458999 == 0) {
                                    if(check >= -927526653) {
                                       throw new IllegalStateException();
                                    }

                                    client.clickedComponent = null;
                                    client.clickedComponentParent = null;
                                 }

                                 if(!client.menuOpen) {
                                    if(check >= -927526653) {
                                       throw new IllegalStateException();
                                    }

                                    client.menuActions[0] = Strings.cancelAction;
                                    client.menuTargets[0] = "";
                                    client.menuOpcodes[0] = 1006;
                                    client.menuOptionCount = -1404209899;
                                 }
                              }
                           }
                        }
                     } else if(component.noScrollThrough) {
                        // noScrollThrough cancels only queued wheel events, which are the enabled
                        // events whose items array is their component's lastHookArgs, as the wheel
                        // branch below creates them.
                        if(check >= -927526653) {
                           throw new IllegalStateException();
                        }

                        if(-1584145137 * MouseHandler.lastMouseX >= clipMinX && 899695775 * MouseHandler.lastMouseY >= clipMinY) {
                           if(check >= -927526653) {
                              throw new IllegalStateException();
                           }

                           if(MouseHandler.lastMouseX * -1584145137 < clipMaxX && MouseHandler.lastMouseY * 899695775 < clipMaxY) {
                              for(ClientCommands event = (ClientCommands)client.scriptEvents.first(); event != null; event = (ClientCommands)client.scriptEvents.next()) {
                                 if(check >= -927526653) {
                                    return;
                                 }

                                 if(event.enabled && event.renderState.lastHookArgs == event.items) {
                                    if(check >= -927526653) {
                                       throw new IllegalStateException();
                                    }

                                    event.unlink();
                                 }
                              }
                           }
                        }
                     }

                     // hovered is true when the current pointer lies inside the clip.
                     boolean hovered;
                     if(-1584145137 * MouseHandler.lastMouseX >= clipMinX) {
                        if(check >= -927526653) {
                           throw new IllegalStateException();
                        }

                        if(899695775 * MouseHandler.lastMouseY >= clipMinY) {
                           if(check >= -927526653) {
                              throw new IllegalStateException();
                           }

                           if(MouseHandler.lastMouseX * -1584145137 < clipMaxX) {
                              if(check >= -927526653) {
                                 throw new IllegalStateException();
                              }

                              if(MouseHandler.lastMouseY * 899695775 < clipMaxY) {
                                 if(check >= -927526653) {
                                    throw new IllegalStateException();
                                 }

                                 hovered = true;
                              } else {
                                 hovered = false;
                              }
                           } else {
                              hovered = false;
                           }
                        } else {
                           hovered = false;
                        }
                     } else {
                        hovered = false;
                     }

                     // pressed needs button 1 held, or button 4 when singleMouseButton is off,
                     // with hovered true.
                     boolean pressed = false;
                     l4:
                     {
                        if(202092101 * MouseHandler.currentButton != 1) {
                           if(check >= -927526653) {
                              throw new IllegalStateException();
                           }

                           if(client.singleMouseButton) {
                              break l4;
                           }

                           if(check >= -927526653) {
                              return;
                           }

                           if(MouseHandler.currentButton * 202092101 != 4) {
                              break l4;
                           }

                           if(check >= -927526653) {
                              throw new IllegalStateException();
                           }
                        }

                        if(hovered) {
                           if(check >= -927526653) {
                              throw new IllegalStateException();
                           }

                           pressed = true;
                        }
                     }

                     // clicked uses the click type and the click position (lastX, lastY) rather
                     // than the current pointer, with the same button rule as pressed.
                     boolean clicked = false;
                     l5:
                     {
                        if(1 != MouseHandler.clickType * -1513044085) {
                           if(check >= -927526653) {
                              throw new IllegalStateException();
                           }

                           if(client.singleMouseButton) {
                              break l5;
                           }

                           if(check >= -927526653) {
                              throw new IllegalStateException();
                           }

                           if(4 != MouseHandler.clickType * -1513044085) {
                              break l5;
                           }

                           if(check >= -927526653) {
                              return;
                           }
                        }

                        if(-1527031637 * MouseHandler.lastX >= clipMinX && -683949831 * MouseHandler.lastY >= clipMinY) {
                           if(check >= -927526653) {
                              throw new IllegalStateException();
                           }

                           if(MouseHandler.lastX * -1527031637 < clipMaxX) {
                              if(check >= -927526653) {
                                 throw new IllegalStateException();
                              }

                              if(MouseHandler.lastY * -683949831 < clipMaxY) {
                                 if(check >= -927526653) {
                                    throw new IllegalStateException();
                                 }

                                 clicked = true;
                              }
                           }
                        }
                     }

                     if(clicked) {
                        // Collision.setJob receives the click position relative to the component's
                        // corner.
                        Collision.setJob(component, MouseHandler.lastX * -1527031637 - x, MouseHandler.lastY * -683949831 - y, 2048359268);
                     }

                     // While another component is being dragged, a hovered component whose lookup
                     // value has bit 20 set becomes client.dropTarget. This runs before the
                     // suppression below can clear hovered.
                     if(null != client.clickedComponent) {
                        if(check >= -927526653) {
                           throw new IllegalStateException();
                        }

                        if(component != client.clickedComponent) {
                           if(check >= -927526653) {
                              throw new IllegalStateException();
                           }

                           if(hovered) {
                              boolean dropFlag;
                              if((CryptoUtils.lookupValue(component, -742849917) >> 20 & 1) != 0) {
                                 if(check >= -927526653) {
                                    throw new IllegalStateException();
                                 }

                                 dropFlag = true;
                              } else {
                                 dropFlag = false;
                              }

                              boolean canDrop = dropFlag;
                              if(canDrop) {
                                 if(check >= -927526653) {
                                    throw new IllegalStateException();
                                 }

                                 client.dropTarget = component;
                              }
                           }
                        }
                     }

                     // The drag parent's corner is recorded like the clicked component's, whenever
                     // the pass reaches that parent.
                     if(client.clickedComponentParent == component) {
                        client.clickedParentDrawn = true;
                        client.clickedParentX = x * 87035743;
                        client.clickedParentY = y * -1222999281;
                     }

                     // The event handling from here on applies only to components with handlers.
                     if(component.hasHandlers) {
                        if(hovered) {
                           if(check >= -927526653) {
                              throw new IllegalStateException();
                           }

                           // A wheel event carries the rotation in lastTick and uses lastHookArgs
                           // as its script. It is queued before hover is suppressed, so it is
                           // still queued during a drag or with a menu open.
                           if(0 != client.mouseWheelRotation * 1373209283) {
                              if(check >= -927526653) {
                                 throw new IllegalStateException();
                              }

                              if(component.lastHookArgs != null) {
                                 if(check >= -927526653) {
                                    return;
                                 }

                                 ClientCommands event = new ClientCommands();
                                 event.enabled = true;
                                 event.renderState = component;
                                 event.lastTick = -166817141 * client.mouseWheelRotation;
                                 event.items = component.lastHookArgs;
                                 client.scriptEvents.addLast(event);
                              }
                           }
                        }

                        // During a drag, while ClickState.clickedWidget is set, or with a menu
                        // open, clicked, pressed and hovered are forced false. The state handling
                        // below then treats the pointer as gone, so a held press ends and a hover
                        // ends.
                        if(client.clickedComponent == null) {
                           if(check >= -927526653) {
                              return;
                           }

                           if(ClickState.clickedWidget == null) {
                              if(check >= -927526653) {
                                 throw new IllegalStateException();
                              }

                              if(client.menuOpen) {
                                 if(check >= -927526653) {
                                    throw new IllegalStateException();
                                 }

                                 clicked = false;
                                 pressed = false;
                                 hovered = false;
                              }
                           } else {
                              clicked = false;
                              pressed = false;
                              hovered = false;
                           }
                        } else {
                           clicked = false;
                           pressed = false;
                           hovered = false;
                        }

                        // beingClicked tracks a press that began on this component. A click sets it and
                        // queues cullData. Holding queues cullDataTwo every frame. Releasing
                        // clears it and queues cullDataThree on the deferred list rather than the
                        // main one.
                        if(!component.beingClicked) {
                           if(check >= -927526653) {
                              throw new IllegalStateException();
                           }

                           if(clicked) {
                              if(check >= -927526653) {
                                 throw new IllegalStateException();
                              }

                              // beingClicked is set even when cullData is null, so the hold and
                              // release handling below still tracks the press.
                              component.beingClicked = true;
                              if(null != component.cullData) {
                                 ClientCommands event = new ClientCommands();
                                 event.enabled = true;
                                 event.renderState = component;
                                 // depth and lastTick carry the click position relative to the
                                 // component's corner. The later handlers use the current pointer
                                 // instead.
                                 event.depth = (-1527031637 * MouseHandler.lastX - x) * 373924855;
                                 event.lastTick = 367273113 * (-683949831 * MouseHandler.lastY - y);
                                 event.items = component.cullData;
                                 client.scriptEvents.addLast(event);
                              }
                           }
                        }

                        // A press that starts this frame also queues its hold event in the same
                        // frame, since this test runs right after beingClicked is set.
                        if(component.beingClicked) {
                           if(check >= -927526653) {
                              throw new IllegalStateException();
                           }

                           if(pressed) {
                              if(check >= -927526653) {
                                 throw new IllegalStateException();
                              }

                              if(null != component.cullDataTwo) {
                                 if(check >= -927526653) {
                                    throw new IllegalStateException();
                                 }

                                 ClientCommands event = new ClientCommands();
                                 event.enabled = true;
                                 event.renderState = component;
                                 // Hold, release, press and hover events carry the current pointer
                                 // relative to the component in depth and lastTick.
                                 event.depth = 373924855 * (-1584145137 * MouseHandler.lastMouseX - x);
                                 event.lastTick = (MouseHandler.lastMouseY * 899695775 - y) * 367273113;
                                 event.items = component.cullDataTwo;
                                 client.scriptEvents.addLast(event);
                              }
                           }
                        }

                        if(component.beingClicked) {
                           if(check >= -927526653) {
                              throw new IllegalStateException();
                           }

                           // A release is also detected when pressed was forced false above, so a
                           // drag or an open menu ends the press.
                           if(!pressed) {
                              component.beingClicked = false;
                              if(null != component.cullDataThree) {
                                 if(check >= -927526653) {
                                    throw new IllegalStateException();
                                 }

                                 ClientCommands event = new ClientCommands();
                                 event.enabled = true;
                                 event.renderState = component;
                                 event.depth = (-1584145137 * MouseHandler.lastMouseX - x) * 373924855;
                                 event.lastTick = 367273113 * (MouseHandler.lastMouseY * 899695775 - y);
                                 event.items = component.cullDataThree;
                                 client.deferredScriptEvents.addLast(event);
                              }
                           }
                        }

                        // tileExtra is queued on every pressed frame, whether or not the press
                        // began on this component.
                        if(pressed) {
                           if(check >= -927526653) {
                              throw new IllegalStateException();
                           }

                           if(null != component.tileExtra) {
                              ClientCommands event = new ClientCommands();
                              event.enabled = true;
                              event.renderState = component;
                              event.depth = 373924855 * (MouseHandler.lastMouseX * -1584145137 - x);
                              event.lastTick = (MouseHandler.lastMouseY * 899695775 - y) * 367273113;
                              event.items = component.tileExtra;
                              client.scriptEvents.addLast(event);
                           }
                        }

                        // mouseInside tracks hover. Entering queues npcFlags, staying queues
                        // faceData every frame, and leaving clears the flag and queues tileParams
                        // on the deferred list.
                        if(!component.mouseInside) {
                           if(check >= -927526653) {
                              return;
                           }

                           // mouseInside is set even when npcFlags is null, so leaving is still
                           // tracked.
                           if(hovered) {
                              component.mouseInside = true;
                              if(component.npcFlags != null) {
                                 if(check >= -927526653) {
                                    throw new IllegalStateException();
                                 }

                                 ClientCommands event = new ClientCommands();
                                 event.enabled = true;
                                 event.renderState = component;
                                 event.depth = 373924855 * (MouseHandler.lastMouseX * -1584145137 - x);
                                 event.lastTick = 367273113 * (MouseHandler.lastMouseY * 899695775 - y);
                                 event.items = component.npcFlags;
                                 client.scriptEvents.addLast(event);
                              }
                           }
                        }

                        if(component.mouseInside) {
                           if(check >= -927526653) {
                              throw new IllegalStateException();
                           }

                           // An entering frame also queues faceData, since this test runs right
                           // after mouseInside is set.
                           if(hovered) {
                              if(check >= -927526653) {
                                 throw new IllegalStateException();
                              }

                              if(component.faceData != null) {
                                 ClientCommands event = new ClientCommands();
                                 event.enabled = true;
                                 event.renderState = component;
                                 event.depth = 373924855 * (-1584145137 * MouseHandler.lastMouseX - x);
                                 event.lastTick = 367273113 * (MouseHandler.lastMouseY * 899695775 - y);
                                 event.items = component.faceData;
                                 client.scriptEvents.addLast(event);
                              }
                           }
                        }

                        if(component.mouseInside) {
                           if(check >= -927526653) {
                              throw new IllegalStateException();
                           }

                           if(!hovered) {
                              if(check >= -927526653) {
                                 throw new IllegalStateException();
                              }

                              // Leaving clears mouseInside even when tileParams is null, so the
                              // next entry queues npcFlags again.
                              component.mouseInside = false;
                              if(component.tileParams != null) {
                                 if(check >= -927526653) {
                                    throw new IllegalStateException();
                                 }

                                 ClientCommands event = new ClientCommands();
                                 event.enabled = true;
                                 event.renderState = component;
                                 event.depth = 373924855 * (-1584145137 * MouseHandler.lastMouseX - x);
                                 event.lastTick = 367273113 * (MouseHandler.lastMouseY * 899695775 - y);
                                 event.items = component.tileParams;
                                 client.deferredScriptEvents.addLast(event);
                              }
                           }
                        }

                        // extraTable is queued on client.frameScriptEvents on each pass that
                        // reaches here, with no pointer data.
                        if(null != component.extraTable) {
                           if(check >= -927526653) {
                              throw new IllegalStateException();
                           }

                           ClientCommands event = new ClientCommands();
                           event.renderState = component;
                           event.items = component.extraTable;
                           client.frameScriptEvents.addLast(event);
                        }

                        // The next three blocks share one pattern. The component keeps the change
                        // counter it last saw, and client keeps the ids of recent changes in a
                        // 32-entry ring indexed by counter & 31. When at most 32 changes are new
                        // and the component lists watched ids, only those changes are scanned and
                        // one event is queued if any id matches. When more are new or no ids are
                        // listed, the event is queued without scanning. The stored counter is then
                        // brought up to date.
                        if(null != component.wallParams) {
                           if(check >= -927526653) {
                              throw new IllegalStateException();
                           }

                           if(-177091975 * client.varpChangeCount > component.hashThree * 1533661351) {
                              if(check >= -927526653) {
                                 throw new IllegalStateException();
                              }

                              l6:
                              {
                                 if(component.faceFlags != null) {
                                    // Example: a stored counter of 10 and a varpChangeCount of 14
                                    // scan ring slots 10 to 13. A gap of 40 skips the scan and
                                    // queues the event.
                                    if(client.varpChangeCount * -177091975 - 1533661351 * component.hashThree <= 32) {
                                       int change = component.hashThree * 1533661351;

                                       while(true) {
                                          // Reaching the current counter with no match leaves the
                                          // block without queueing an event.
                                          if(change >= -177091975 * client.varpChangeCount) {
                                             break l6;
                                          }

                                          if(check >= -927526653) {
                                             throw new IllegalStateException();
                                          }

                                          int changedId = client.changedVarps[change & 31];

                                          for(int i = 0; i < component.faceFlags.length; ++i) {
                                             if(check >= -927526653) {
                                                return;
                                             }

                                             if(changedId == component.faceFlags[i]) {
                                                ClientCommands event = new ClientCommands();
                                                event.renderState = component;
                                                event.items = component.wallParams;
                                                client.scriptEvents.addLast(event);
                                                break l6;
                                             }
                                          }

                                          ++change;
                                       }
                                    }

                                    if(check >= -927526653) {
                                       throw new IllegalStateException();
                                    }
                                 }

                                 ClientCommands event = new ClientCommands();
                                 event.renderState = component;
                                 event.items = component.wallParams;
                                 client.scriptEvents.addLast(event);
                              }

                              // The counter is updated whether or not an event was queued, so the
                              // same changes are not scanned again. With no new changes, this
                              // block does nothing.
                              component.hashThree = client.varpChangeCount * -356331553;
                           }
                        }

                        // Inventory changes follow the same pattern with changedInventories,
                        // faceIds, mergeParams and tileCount.
                        if(null != component.mergeParams && client.inventoryChangeCount * -1598416173 > -591835491 * component.tileCount) {
                           if(check >= -927526653) {
                              throw new IllegalStateException();
                           }

                           l9:
                           {
                              if(component.faceIds != null) {
                                 if(check >= -927526653) {
                                    throw new IllegalStateException();
                                 }

                                 if(-1598416173 * client.inventoryChangeCount - -591835491 * component.tileCount <= 32) {
                                    int change = -591835491 * component.tileCount;

                                    while(true) {
                                       if(change >= -1598416173 * client.inventoryChangeCount) {
                                          break l9;
                                       }

                                       if(check >= -927526653) {
                                          throw new IllegalStateException();
                                       }

                                       int changedId = client.changedInventories[change & 31];

                                       for(int i = 0; i < component.faceIds.length; ++i) {
                                          if(component.faceIds[i] == changedId) {
                                             if(check >= -927526653) {
                                                throw new IllegalStateException();
                                             }

                                             ClientCommands event = new ClientCommands();
                                             event.renderState = component;
                                             event.items = component.mergeParams;
                                             client.scriptEvents.addLast(event);
                                             break l9;
                                          }
                                       }

                                       ++change;
                                    }
                                 }

                                 if(check >= -927526653) {
                                    return;
                                 }
                              }

                              ClientCommands event = new ClientCommands();
                              event.renderState = component;
                              event.items = component.mergeParams;
                              client.scriptEvents.addLast(event);
                           }

                           // tileCount is brought up to the current inventory counter whether or
                           // not an event was queued.
                           component.tileCount = -772694993 * client.inventoryChangeCount;
                        }

                        // Stat changes follow the same pattern with changedStats, extraIds, ops
                        // and tileExtraTwo.
                        if(null != component.ops) {
                           if(check >= -927526653) {
                              throw new IllegalStateException();
                           }

                           if(256092681 * client.statChangeCount > -1443587401 * component.tileExtraTwo) {
                              if(check >= -927526653) {
                                 throw new IllegalStateException();
                              }

                              l12:
                              {
                                 if(component.extraIds != null) {
                                    if(client.statChangeCount * 256092681 - -1443587401 * component.tileExtraTwo <= 32) {
                                       int change = -1443587401 * component.tileExtraTwo;

                                       while(true) {
                                          if(change >= client.statChangeCount * 256092681) {
                                             break l12;
                                          }

                                          int changedId = client.changedStats[change & 31];

                                          for(int i = 0; i < component.extraIds.length; ++i) {
                                             if(check >= -927526653) {
                                                throw new IllegalStateException();
                                             }

                                             if(component.extraIds[i] == changedId) {
                                                if(check >= -927526653) {
                                                   throw new IllegalStateException();
                                                }

                                                ClientCommands event = new ClientCommands();
                                                event.renderState = component;
                                                event.items = component.ops;
                                                client.scriptEvents.addLast(event);
                                                break l12;
                                             }
                                          }

                                          ++change;
                                       }
                                    }

                                    if(check >= -927526653) {
                                       return;
                                    }
                                 }

                                 ClientCommands event = new ClientCommands();
                                 event.renderState = component;
                                 event.items = component.ops;
                                 client.scriptEvents.addLast(event);
                              }

                              component.tileExtraTwo = client.statChangeCount * 1289756991;
                           }
                        }

                        // The next six checks compare global update cycles with hashTwo, the cycle
                        // at which this component last ran, and each queues its script when its
                        // update happened since then. All six read the old hashTwo, which is
                        // replaced only afterwards.
                        if(client.chatUpdateCycle * 1725601919 > component.hashTwo * 1223945909) {
                           if(check >= -927526653) {
                              return;
                           }

                           if(component.tileMeta != null) {
                              ClientCommands event = new ClientCommands();
                              event.renderState = component;
                              event.items = component.tileMeta;
                              client.scriptEvents.addLast(event);
                           }
                        }

                        if(-419856255 * client.friendsUpdateCycle > component.hashTwo * 1223945909) {
                           if(check >= -927526653) {
                              throw new IllegalStateException();
                           }

                           if(component.extraObjects != null) {
                              if(check >= -927526653) {
                                 throw new IllegalStateException();
                              }

                              ClientCommands event = new ClientCommands();
                              event.renderState = component;
                              event.items = component.extraObjects;
                              client.scriptEvents.addLast(event);
                           }
                        }

                        if(-211810691 * client.clanUpdateCycle > 1223945909 * component.hashTwo) {
                           if(check >= -927526653) {
                              return;
                           }

                           if(component.tileTable != null) {
                              if(check >= -927526653) {
                                 throw new IllegalStateException();
                              }

                              ClientCommands event = new ClientCommands();
                              event.renderState = component;
                              event.items = component.tileTable;
                              client.scriptEvents.addLast(event);
                           }
                        }

                        if(888664923 * client.stockUpdateCycle > component.hashTwo * 1223945909) {
                           if(check >= -927526653) {
                              throw new IllegalStateException();
                           }

                           if(component.updateHandlers != null) {
                              if(check >= -927526653) {
                                 throw new IllegalStateException();
                              }

                              ClientCommands event = new ClientCommands();
                              event.renderState = component;
                              event.items = component.updateHandlers;
                              client.scriptEvents.addLast(event);
                           }
                        }

                        if(1234527193 * client.miscUpdateCycle > component.hashTwo * 1223945909 && component.tileWeightsTwo != null) {
                           if(check >= -927526653) {
                              throw new IllegalStateException();
                           }

                           ClientCommands event = new ClientCommands();
                           event.renderState = component;
                           event.items = component.tileWeightsTwo;
                           client.scriptEvents.addLast(event);
                        }

                        if(client.playerUpdateCycle * 1898765171 > component.hashTwo * 1223945909) {
                           if(check >= -927526653) {
                              throw new IllegalStateException();
                           }

                           if(component.extraDataTwo != null) {
                              if(check >= -927526653) {
                                 throw new IllegalStateException();
                              }

                              ClientCommands event = new ClientCommands();
                              event.renderState = component;
                              event.items = component.extraDataTwo;
                              client.scriptEvents.addLast(event);
                           }
                        }

                        // hashTwo takes client.cycle after all six checks.
                        component.hashTwo = 713946959 * client.cycle;
                        if(null != component.tileData) {
                           // One event is queued per key pressed this frame, each with that key's
                           // code and character. With no keys pressed, none is queued.
                           for(int key = 0; key < client.keyPressCount * 1660715565; ++key) {
                              if(check >= -927526653) {
                                 throw new IllegalStateException();
                              }

                              ClientCommands event = new ClientCommands();
                              event.renderState = component;
                              event.frameCount = client.pressedKeyCodes[key] * 577484495;
                              event.counter = client.pressedKeyChars[key] * 1817956337;
                              event.items = component.tileData;
                              client.scriptEvents.addLast(event);
                           }
                        }
                     }
                  }

                  // Old-format components get hover, type 8 and scrollbar handling here, but only
                  // when nothing is dragged, ClickState.clickedWidget is unset and no menu is
                  // open.
                  if(!component.newFormat) {
                     if(check >= -927526653) {
                        throw new IllegalStateException();
                     }

                     if(client.clickedComponent == null) {
                        if(check >= -927526653) {
                           throw new IllegalStateException();
                        }

                        if(null == ClickState.clickedWidget) {
                           if(check >= -927526653) {
                              throw new IllegalStateException();
                           }

                           if(client.menuOpen) {
                              if(check >= -927526653) {
                                 throw new IllegalStateException();
                              }
                           } else {
                              l15:
                              {
                                 // A hoverTargetIndex of 0 or more names the sibling in this array that
                                 // takes the hover. With no sibling, the component sets itself as
                                 // hovered only when hoverColor is non-zero.
                                 if(component.hoverTargetIndex * 1736894109 < 0) {
                                    if(check >= -927526653) {
                                       throw new IllegalStateException();
                                    }

                                    if(-1380297193 * component.hoverColor == 0) {
                                       break l15;
                                    }

                                    if(check >= -927526653) {
                                       throw new IllegalStateException();
                                    }
                                 }

                                 // The hover goes to the component at index hoverTargetIndex of
                                 // this same array when that index is 0 or more, so the index must
                                 // be in range for this array.
                                 if(MouseHandler.lastMouseX * -1584145137 >= clipMinX && MouseHandler.lastMouseY * 899695775 >= clipMinY) {
                                    if(check >= -927526653) {
                                       throw new IllegalStateException();
                                    }

                                    if(-1584145137 * MouseHandler.lastMouseX < clipMaxX && MouseHandler.lastMouseY * 899695775 < clipMaxY) {
                                       if(1736894109 * component.hoverTargetIndex >= 0) {
                                          if(check >= -927526653) {
                                             throw new IllegalStateException();
                                          }

                                          LocDefinitionLoader.hoveredComponent = components[1736894109 * component.hoverTargetIndex];
                                       } else {
                                          LocDefinitionLoader.hoveredComponent = component;
                                       }
                                    }
                                 }
                              }

                              // A type 8 component under the pointer is stored in
                              // FriendNameRemover.interfaceRoot.
                              if(component.layoutType * 560562297 == 8 && MouseHandler.lastMouseX * -1584145137 >= clipMinX && 899695775 * MouseHandler.lastMouseY >= clipMinY) {
                                 if(check >= -927526653) {
                                    throw new IllegalStateException();
                                 }

                                 if(MouseHandler.lastMouseX * -1584145137 < clipMaxX) {
                                    if(check >= -927526653) {
                                       throw new IllegalStateException();
                                    }

                                    if(899695775 * MouseHandler.lastMouseY < clipMaxY) {
                                       FriendNameRemover.interfaceRoot = component;
                                    }
                                 }
                              }

                              // Scrollbar: arrows at both ends and a draggable thumb
                              if(component.scrollHeight * -1641412577 > component.layoutHeight * 1458286821) {
                                 if(check >= -927526653) {
                                    throw new IllegalStateException();
                                 }

                                 // The bar is a 16-pixel column just right of the component, from
                                 // x + layoutWidth to x + layoutWidth + 16. It has 16-pixel arrow
                                 // cells at the top and bottom and the thumb track between them.
                                 int barX = component.layoutWidth * -1570148805 + x;
                                 int viewHeight = 1458286821 * component.layoutHeight;
                                 int scrollHeight = -1641412577 * component.scrollHeight;
                                 int pointerX = MouseHandler.lastMouseX * -1584145137;
                                 int pointerY = 899695775 * MouseHandler.lastMouseY;
                                 // If the thumb was being dragged when the last scrollbar was
                                 // handled, scrollbarTolerance widens the horizontal drag area so
                                 // the drag continues when the pointer drifts sideways. Otherwise
                                 // it is 0.
                                 if(client.scrollbarDragging) {
                                    if(check >= -927526653) {
                                       return;
                                    }

                                    client.scrollbarTolerance = 1447886624;
                                 } else {
                                    client.scrollbarTolerance = 0;
                                 }

                                 // scrollbarDragging is cleared here and set again only when this
                                 // pass drags the thumb.
                                 client.scrollbarDragging = false;
                                 l16:
                                 {
                                    // A press counts with button 1 held, or button 4 when
                                    // singleMouseButton is off. With neither, the arrow and thumb
                                    // tests are skipped and only the wheel test below runs.
                                    if(1 != MouseHandler.currentButton * 202092101) {
                                       if(check >= -927526653) {
                                          throw new IllegalStateException();
                                       }

                                       if(client.singleMouseButton || MouseHandler.currentButton * 202092101 != 4) {
                                          break l16;
                                       }
                                    }

                                    if(pointerX >= barX) {
                                       if(check >= -927526653) {
                                          throw new IllegalStateException();
                                       }

                                       if(pointerX < barX + 16) {
                                          if(check >= -927526653) {
                                             throw new IllegalStateException();
                                          }

                                          if(pointerY >= y) {
                                             if(check >= -927526653) {
                                                throw new IllegalStateException();
                                             }

                                             if(pointerY < y + 16) {
                                                if(check >= -927526653) {
                                                   throw new IllegalStateException();
                                                }

                                                // The top arrow lowers scrollY by a fixed step on
                                                // each pass while the button is held, and the bottom
                                                // arrow raises it by the same stored step.
                                                component.scrollY -= 199192836;
                                                WidgetInvalidator.invalidate(component, (byte)81);
                                                break l16;
                                             }
                                          }
                                       }
                                    }

                                    if(pointerX >= barX) {
                                       if(check >= -927526653) {
                                          throw new IllegalStateException();
                                       }

                                       // The bottom arrow cell covers the last 16 pixels of the
                                       // view height, from y + viewHeight - 16 up to y +
                                       // viewHeight.
                                       if(pointerX < barX + 16 && pointerY >= y + viewHeight - 16) {
                                          if(check >= -927526653) {
                                             return;
                                          }

                                          if(pointerY < viewHeight + y) {
                                             if(check >= -927526653) {
                                                throw new IllegalStateException();
                                             }

                                             component.scrollY += 199192836;
                                             WidgetInvalidator.invalidate(component, (byte)16);
                                             break l16;
                                          }
                                       }
                                    }

                                    // The thumb area spans the track between the arrow cells and
                                    // is widened on both sides by the tolerance while a drag
                                    // continues. A press anywhere there moves the thumb under the
                                    // pointer.
                                    if(pointerX >= barX - client.scrollbarTolerance * -1174558135) {
                                       if(check >= -927526653) {
                                          throw new IllegalStateException();
                                       }

                                       if(pointerX < 16 + barX + client.scrollbarTolerance * -1174558135) {
                                          if(check >= -927526653) {
                                             return;
                                          }

                                          if(pointerY >= y + 16) {
                                             if(check >= -927526653) {
                                                throw new IllegalStateException();
                                             }

                                             if(pointerY < viewHeight + y - 16) {
                                                if(check >= -927526653) {
                                                   throw new IllegalStateException();
                                                }

                                                // Thumb height is the track height, viewHeight - 32,
                                                // scaled by viewHeight / scrollHeight, with a
                                                // minimum of 8 pixels. Example: viewHeight 100 and
                                                // scrollHeight 400 give 100 * 68 / 400 = 17.
                                                int thumbHeight = viewHeight * (viewHeight - 32) / scrollHeight;
                                                if(thumbHeight < 8) {
                                                   if(check >= -927526653) {
                                                      throw new IllegalStateException();
                                                   }

                                                   thumbHeight = 8;
                                                }

                                                // The pointer's place on the track, less half the
                                                // thumb, maps onto 0 to scrollHeight - viewHeight.
                                                // Example: with the numbers above and the pointer 50
                                                // pixels below y, scrollY = 300 * (50 - 16 - 8) /
                                                // (100 - 32 - 17) = 7800 / 51 = 152 in integer
                                                // division.
                                                component.scrollY = 49798209 * ((scrollHeight - viewHeight) * (pointerY - y - 16 - thumbHeight / 2) / (viewHeight - 32 - thumbHeight));
                                                WidgetInvalidator.invalidate(component, (byte)21);
                                                // The set flag makes the next scrollbar pass widen
                                                // the thumb area.
                                                client.scrollbarDragging = true;
                                             }
                                          }
                                       }
                                    }
                                 }

                                 // The wheel scrolls when the pointer is over the component or its
                                 // bar: from x to barX + 16 across, and from y to y + viewHeight
                                 // down, with the bottom edge included.
                                 if(1373209283 * client.mouseWheelRotation != 0 && pointerX >= barX - component.layoutWidth * -1570148805 && pointerY >= y && pointerX < 16 + barX) {
                                    if(check >= -927526653) {
                                       throw new IllegalStateException();
                                    }

                                    if(pointerY <= y + viewHeight) {
                                       if(check >= -927526653) {
                                          throw new IllegalStateException();
                                       }

                                       component.scrollY += client.mouseWheelRotation * -1249308153;
                                       WidgetInvalidator.invalidate(component, (byte)26);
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
      }
   }

   /**
    * Sets the defaults that stay when an opcode is absent. The name is the literal text "null",
    * actions slot 2 is Strings.defaultGroundAction and menuActions slot 4 is
    * Strings.defaultInventoryAction. Model ids, tints and lighting start from fixed stored values.
    * Both action arrays are created per instance, so decodeOpcode writes into this definition's
    * own arrays, and the variant, texture and recolour arrays start null.
    */
   ObjectDefinition2() {
      this.modelVersion = 239214352;
      this.name = "null";
      this.heightOffset = 0;
      this.length = 0;
      this.widthScale = 0;
      this.width = 0;
      this.height = 0;
      this.stateFlag = 0;
      this.ambient = -726858151;
      this.interactive = false;
      this.actions = new String[]{null, null, Strings.defaultGroundAction, null, null};
      this.menuActions = new String[]{null, null, null, null, Strings.defaultInventoryAction};
      this.primaryModel = 1254473639;
      this.secondaryModel = -1967972059;
      this.recolorOffset = 0;
      this.altPrimaryModel = 1948271175;
      this.altSecondaryModel = -2102718121;
      this.altRecolorOffset = 0;
      this.tertiaryModel = 256759275;
      this.modelIdA = -1370191581;
      this.baseModelA = -40036433;
      this.baseModelB = 51090595;
      this.altBaseModelA = 2103990519;
      this.modelIdB = -2129405841;
      this.contrast = -1045552455;
      this.animRate = 478785567;
      this.tintA = -1246302080;
      this.tintB = 342661248;
      this.tintC = 1059494016;
      this.lightOffsetX = 0;
      this.lightOffsetY = 0;
      this.ambientBoost = 0;
      this.unclipped = false;
      this.lightIntensity = -127027689;
      this.glowRadius = 1436979229;
   }

   static {
      modelCache = new LruCache(64);
      modelCacheLarge = new LruCache(50);
      modelCacheSmall = new LruCache(200);
   }

   /**
    * The inventory icon of an item: its model drawn into a 36x32 sprite with the given outline
    * (0 none, 1 black, 2 white), shadow colour and stack-count mode; null until it can be drawn.
    */
   static Sprite2 getItemSprite(int itemId, int quantity, int outline, int shadow, int stackMode, boolean noted, int guard) {
      // Each argument that changes the picture gets its own bit position in the key: quantity at
      // bit 38, stackMode at 36, outline at 34, shadow at 10 and itemId in the low bits, combined
      // by addition. Example: itemId 100, quantity 1, outline 1, shadow 0 and stackMode 0 give
      // 2^38 + 2^34 + 100 = 292057776228.
      long key = ((long)quantity << 38) + ((long)stackMode << 36) + ((long)outline << 34) + ((long)shadow << 10) + itemId;
      Sprite2 sprite = (Sprite2)modelCacheSmall.get(key);
      if(sprite != null) {
         return sprite;
      }
      // A quantity above 1 can switch to a variant definition, whose model and draw values are
      // then used.
      ObjectDefinition2 def = AnimLoader.getDefinition(itemId, 0);
      if(quantity > 1) {
         def = def.getVariant(quantity, (byte)-125);
      }
      // Count 1 means getCachedModel does not follow variants again, and the model comes from
      // modelCacheLarge when it is already there.
      Model2 model = def.getCachedModel(1, -1815233853);
      // With no model yet, null is returned before the rasterizer is touched and nothing is
      // cached, so a later call tries again.
      if(model == null) {
         return null;
      }
      sprite = new Sprite2(36, 32);
      // The model is drawn like an interface model (EntityRenderer2) into the sprite's pixels,
      // with the 2D zoom, angles and offsets of opcodes 4-8 and 95.
      int[] savedPixels = Rasterizer.pixels;
      int savedWidth = Rasterizer.width;
      int savedHeight = Rasterizer.height;
      int[] savedClip = new int[4];
      Rasterizer.getClip(savedClip);
      sprite.setRaster();
      SineTable.setClip();
      SineTable.setCenter(16, 16);
      // zoom and pitch come from modelVersion and heightOffset. The pitch is masked with 2047
      // before indexing the tables, so a pitch of 2100 uses the same entry as 52.
      int zoom = def.modelVersion * -1924957363;
      int pitch = def.heightOffset * 287491139;
      model.calculateBounds();
      // The sine and cosine terms are multiplied by zoom and shifted right by 16. y also adds half
      // the model height, which calculateBounds above must compute first, and both y and z add the
      // height field.
      int y = (SineTable.sinTable[pitch & 2047] * zoom >> 16) + model.height / 2 + def.height * 860513433;
      int z = (SineTable.cosTable[pitch & 2047] * zoom >> 16) + def.height * 860513433;
      // Model2.draw gets 0, the length and widthScale values, the pitch, the width value and the
      // computed y and z.
      model.draw(0, def.length * -473665961, def.widthScale * 1354173879, pitch, def.width * 830995735, y, z);
      // Outline 1 draws in colour 1, outline 2 draws in 0xffffff, and other values add no outline.
      if(outline == 1) {
         sprite.outline(1);
      } else if(outline == 2) {
         sprite.outline(0xffffff);
      }
      if(shadow != 0) {
         sprite.shadow(shadow);
      }
      // A stack count shows for stackable items, or any count above one in mode 2.
      if(LocDefinitionLoader.provider != null && (stackMode == 1 || stackMode == 2 && (def.stateFlag * 884693979 == 1 || quantity != 1)) && quantity != -1) {
         // The count text is drawn through LocDefinitionLoader.provider at 0, 9 in 0xffff00.
         // Example: stackMode 1 with quantity 1 still draws "1", stackMode 2 with quantity 1 draws
         // it only when stateFlag reads 1, and stackMode 0 never draws it.
         LocDefinitionLoader.provider.drawString(Integer.toString(quantity), 0, 9, 0xffff00, 1);
      }
      Rasterizer.bind(savedPixels, savedWidth, savedHeight);
      Rasterizer.restoreClip(savedClip);
      SineTable.setClip();
      // Only a finished sprite is cached, under the key built at the start.
      modelCacheSmall.put(sprite, key);
      return sprite;
   }
}
