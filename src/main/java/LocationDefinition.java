/**
 * Holds one location's definition, filled by readPacket from an opcode stream and then completed
 * by resetDefaults, and turns it into scene models. buildModel looks up model files by shape type,
 * loads and mirrors them through modelCache, and returns a new Model that has been rotated,
 * recolored, retextured, scaled and translated. getRenderable, getLitModel and getLitModelAnimated
 * light that result, keep it in renderCache or litModelCache under a key made from locIndex, type
 * and orientation, and can contour it to terrain heights. isAvailableFor and allModelsLoaded
 * report whether the needed files are in modelArchive, getMorphLocType picks a replacement
 * definition from a variable's value, and a few static helpers for noise, hash bits, a
 * non-decreasing clock and menu selection also live here.
 */
public class LocationDefinition extends BaseNode3 {

	/**
	 * When false, a second model-list opcode (1 or 5) on a definition that already has modelIds
	 * skips its entries, so the first list is kept.
	 */
	static boolean reuseBuffers = false;
	public boolean tinted;
	public boolean collidable;
	boolean mirrored;
	public int mapIconId;
	public int mapSceneId;
	public int mapFunction;
	public String locName;
	public boolean interactable;
	public int resizeX;
	public int resizeY;
	int rotation;
	/**
	 * Parallel to modelIds: entry i is the shape type of model i. It is null when the list came
	 * from opcode 5, and then buildModel accepts only type 10 and merges all the models.
	 */
	int[] modelTypes;
	int[] modelIds;
	public int ambientColor;
	int lightDiffuse;
	public int resizeDepth;
	public int offsetX;
	public int offsetZ;
	int tileX;
	int tileY;
	boolean scaleLocked;
	public String[] actions;
	public int animationId;
	public int animationRate;
	boolean contouredGround;
	public boolean blocksView;
	public int scale;
	int lightSpread;
	int lightFalloff;
	int shadowX;
	int shadowY;
	int shadowZ;
	/**
	 * recolorFrom[i] is replaced by recolorTo[i] on each built model; opcode 40 allocates both
	 * arrays together with the same length, and opcode 41 does the same for the retexture pair.
	 */
	short[] recolorFrom;
	short[] recolorTo;
	short[] retextureFrom;
	short[] retextureTo;
	public int[] extraModelIds;
	public int animationSpeed;
	int morphVarpIndex;
	int morphVarbitIndex;
	/**
	 * Candidate definition ids, indexed by the variable value in getMorphLocType. The array holds
	 * one more entry than the count byte read, and an entry of 65535 is stored as -1, meaning no
	 * replacement.
	 */
	public int[] morphIds;
	static ArchiveIndex locArchive;
	static ArchiveIndex modelArchive;
	static int lastSeenIndex;
  public int locIndex;
  public static LruCache smallCache;
  /**
   * Base models keyed by file id, with 65536 added for mirrored variants, and shared by every
   * definition.
   */
  public static LruCache modelCache;
	/**
	 * renderCache and litModelCache use the location, type and orientation key from the render
	 * methods; litModelCache is shared by getLitModel and getLitModelAnimated.
	 */
	public static LruCache renderCache;
	public static LruCache litModelCache;
	/**
	 * Shared scratch slots that buildModel fills before merging several untyped models into one.
	 */
	static Model[] tempModels;
  
	/**
	 * Sets the values readOpcode may override. The mapSceneId and morph index defaults are the
	 * same constants readOpcode restores when it reads 65535, so that value means unset.
	 */
	LocationDefinition() {
		locName = "null";
		resizeX = 2147231497;
		resizeY = 207597647;
		animationId = 1573640698;
		collidable = true;
		animationRate = 643173311;
		rotation = 773311891;
		scaleLocked = false;
		tinted = false;
		mapSceneId = 1282410161;
		scale = 947060848;
		tileX = 0;
		tileY = 0;
		// Five action slots, written in order by opcodes 30 to 34.
		actions = new String[5];
		mapIconId = -813271281;
		animationSpeed = 853757291;
		mirrored = false;
		blocksView = true;
		lightDiffuse = 445521792;
		lightSpread = 1719298176;
		lightFalloff = 249495424;
		shadowX = 0;
		shadowY = 0;
		shadowZ = 0;
		interactable = false;
		contouredGround = false;
		mapFunction = 1166627249;
		morphVarpIndex = -88912555;
		morphVarbitIndex = -30261825;
		ambientColor = -1180566847;
		resizeDepth = 0;
		offsetX = 0;
		offsetZ = 0;
	}

	/**
	 * Returns a cached result for the key when there is one. On a miss it calls buildModel and
	 * then either lights the model or, for scaleLocked definitions, only gives it ambient,
	 * contrast and normals. It returns null when buildModel finds no model for the type.
	 */
	public final Renderable getRenderable(int type, int orientation, int[][] heights, int posX, int posY, int posZ, int check) {
		// cache key built from the location index, model type and orientation
		long key;
		if(null == this.modelTypes) {
			if(check != -689304316) {
				throw new IllegalStateException();
			}

			key = (long)(orientation + (this.locIndex * -794075063 << 10));
		} else {
			// Orientation fills the low three bits and type the bits above, so orientations 0 to 7
			// of any type below 128 never collide. For example, type 10 at orientation 2 adds 80 +
			// 2 = 82 to the shifted location part; the untyped key above leaves type out because
			// buildModel then builds only type 10.
			key = (long)((this.locIndex * -794075063 << 10) + (type << 3) + orientation);
		}

		Renderable renderable = (Renderable)renderCache.get(key);
		if(renderable == null) {
			if(check != -689304316) {
				throw new IllegalStateException();
			}

			Model model = this.buildModel(type, orientation, (byte) -17);
			if(null == model) {
				if(check != -689304316) {
					throw new IllegalStateException();
				}

				return null;
			}

			if(!this.scaleLocked) {
				if(check != -689304316) {
					throw new IllegalStateException();
				}

				// Lighting uses tileX plus 64 as ambient and tileY plus 768 as contrast, with a
				// fixed light vector of -50, -10, -50; getLitModel and getLitModelAnimated use the
				// same expressions, so all three agree.
				renderable = model.light(this.tileX * 482759139 + 64, this.tileY * 451103843 + 768, -50, -10, -50);
			} else {
				// The scaleLocked path stores the same ambient and contrast on the model but only
				// computes normals, so the cache holds the Model itself rather than a lit result.
				model.ambient = (short)(this.tileX * 482759139 + 64);
				model.contrast = (short)(this.tileY * 451103843 + 768);
				model.computeNormals();
				renderable = model;
			}

			renderCache.put(renderable, key);
		}

		if(this.scaleLocked) {
			if(check != -689304316) {
				throw new IllegalStateException();
			}

			// Cached scaleLocked entries are Model instances, so the contour step below receives
			// shallowCopy's result rather than the cached instance.
			renderable = ((Model)renderable).shallowCopy();
		}

		// Contouring runs only when the decoded rotation is non-negative. Opcode 21 stores 0, and
		// 0 times any multiplier is 0, so it passes this test.
		if(-652499099 * this.rotation >= 0) {
			if(renderable instanceof Model2) {
				if(check != -689304316) {
					throw new IllegalStateException();
				}

				// Model2 is tested before Model; either kind is contoured with the same arguments,
				// and any other renderable is returned unchanged.
				renderable = ((Model2)renderable).contour(heights, posX, posY, posZ, true, this.rotation * -652499099);
			} else if(renderable instanceof Model) {
				if(check != -689304316) {
					throw new IllegalStateException();
				}

				renderable = ((Model)renderable).contour(heights, posX, posY, posZ, true, this.rotation * -652499099);
			}
		}

		return renderable;
	}

	/**
	 * Completes animationRate and mapFunction when they still hold their unset value. It reads
	 * modelIds, modelTypes, actions and animationId, so its result depends on readPacket having
	 * run first. A check of 1 makes it return before changing anything.
	 */
	void resetDefaults(byte check) {
		if(-1 == this.animationRate * -2095309887) {
			if(check == 1) {
				return;
			}

			this.animationRate = 0;
			if(null != this.modelIds) {
				if(check == 1) {
					throw new IllegalStateException();
				}

				if(this.modelTypes != null) {
					if(check == 1) {
						throw new IllegalStateException();
					}

					if(10 == this.modelTypes[0]) {
						if(check == 1) {
							throw new IllegalStateException();
						}

						// -643173311 is the stored value opcode 19 writes for a byte of 1. An
						// unset animationRate therefore gets that value when the models are
						// untyped or the first type is 10, or when any action below is non-null,
						// and gets 0 otherwise. For example, typed models [22] with no actions
						// give 0.
						this.animationRate = -643173311;
					}
				} else {
					this.animationRate = -643173311;
				}
			}

			for(int i = 0; i < 5; ++i) {
				if(check == 1) {
					throw new IllegalStateException();
				}

				if(null != this.actions[i]) {
					if(check == 1) {
						throw new IllegalStateException();
					}

					this.animationRate = -643173311;
				}
			}
		}

		if(-1 == this.mapFunction * -2045400913) {
			if(check == 1) {
				return;
			}

			// An unset mapFunction gets opcode 75's stored form of 1 when animationId is nonzero,
			// and 0 otherwise. Opcode 17 zeroes animationId, so a definition that carried opcode
			// 17 ends with 0.
			this.mapFunction = (0 != this.animationId * -1243443115?1:0) * -1166627249;
		}
	}

	/**
	 * Reads one unsigned opcode byte at a time until a 0 byte and hands each opcode to readOpcode,
	 * which consumes that opcode's payload. The buffer position ends just past the terminating 0.
	 */
	void readPacket(PacketBuffer buffer, int check) {
		while(true) {
			int opcode = buffer.readUnsignedByte(787844325);
			if(opcode == 0) {
				return;
			}

			this.readOpcode(buffer, opcode, -1398299276);
		}
	}

	/**
	 * Applies one opcode's payload to the fields. The number and size of reads for each opcode
	 * must match the stream exactly, because readPacket continues from wherever this method leaves
	 * the position. Opcodes not listed here read nothing.
	 */
	void readOpcode(PacketBuffer buffer, int opcode, int check) {
		int count;
		int i;
		if(1 == opcode) {
			if(check >= 1927709372) {
				return;
			}

			// Opcode 1 carries a count byte and then, for each model, an unsigned short id
			// followed by a type byte. A count of 0 leaves any existing list untouched.
			count = buffer.readUnsignedByte(1522764633);
			if(count > 0) {
				if(check >= 1927709372) {
					throw new IllegalStateException();
				}

				if(null != this.modelIds) {
					if(check >= 1927709372) {
						throw new IllegalStateException();
					}

					if(!reuseBuffers) {
						// The position moves past the unread entries, so the next opcode is read
						// from the right place.
						buffer.pos += 1990002141 * count;
						return;
					}
				}

				this.modelTypes = new int[count];
				this.modelIds = new int[count];

				for(i = 0; i < count; ++i) {
					if(check >= 1927709372) {
						throw new IllegalStateException();
					}

					this.modelIds[i] = buffer.readUnsignedShort(-1807310422);
					this.modelTypes[i] = buffer.readUnsignedByte(214469649);
				}
			}
		} else if(2 == opcode) {
			if(check >= 1927709372) {
				throw new IllegalStateException();
			}

			this.locName = buffer.readCString(1826573810);
		} else if(opcode == 5) {
			if(check >= 1927709372) {
				return;
			}

			count = buffer.readUnsignedByte(14982460);
			if(count > 0) {
				if(check >= 1927709372) {
					return;
				}

				if(null != this.modelIds) {
					if(!reuseBuffers) {
						buffer.pos += count * 1326668094;
						return;
					}

					if(check >= 1927709372) {
						throw new IllegalStateException();
					}
				}

				// Opcode 5 lists ids only, so modelTypes is cleared and buildModel and
				// isAvailableFor treat the models as one merged type 10 shape.
				this.modelTypes = null;
				this.modelIds = new int[count];

				for(i = 0; i < count; ++i) {
					this.modelIds[i] = buffer.readUnsignedShort(1563165558);
				}
			}
		} else if(14 == opcode) {
			if(check >= 1927709372) {
				throw new IllegalStateException();
			}

			this.resizeX = buffer.readUnsignedByte(1208440479) * 2147231497;
		} else if(opcode == 15) {
			if(check >= 1927709372) {
				return;
			}

			this.resizeY = buffer.readUnsignedByte(1903972253) * 207597647;
		} else if(17 == opcode) {
			if(check >= 1927709372) {
				throw new IllegalStateException();
			}

			// Opcode 17 clears both animationId and collidable; opcode 18 clears only collidable.
			this.animationId = 0;
			this.collidable = false;
		} else if(18 == opcode) {
			if(check >= 1927709372) {
				throw new IllegalStateException();
			}

			this.collidable = false;
		} else if(19 == opcode) {
			if(check >= 1927709372) {
				throw new IllegalStateException();
			}

			this.animationRate = buffer.readUnsignedByte(43648525) * -643173311;
		} else if(21 == opcode) {
			if(check >= 1927709372) {
				return;
			}

			this.rotation = 0;
		} else if(22 == opcode) {
			if(check >= 1927709372) {
				throw new IllegalStateException();
			}

			this.scaleLocked = true;
		} else if(23 == opcode) {
			if(check >= 1927709372) {
				throw new IllegalStateException();
			}

			this.tinted = true;
		} else if(24 == opcode) {
			if(check >= 1927709372) {
				throw new IllegalStateException();
			}

			this.mapSceneId = buffer.readUnsignedShort(-276968618) * -1282410161;
			// 65535, the largest unsigned short, marks no map scene and restores the constructor
			// default.
			if(-1504215633 * this.mapSceneId == 65535) {
				if(check >= 1927709372) {
					throw new IllegalStateException();
				}

				this.mapSceneId = 1282410161;
			}
		} else if(27 == opcode) {
			if(check >= 1927709372) {
				throw new IllegalStateException();
			}

			this.animationId = 786820349;
		} else if(opcode == 28) {
			if(check >= 1927709372) {
				throw new IllegalStateException();
			}

			this.scale = buffer.readUnsignedByte(285996007) * -477679609;
		} else if(29 == opcode) {
			if(check >= 1927709372) {
				return;
			}

			// tileX and tileY are read as signed bytes and later feed the ambient and contrast
			// offsets passed to light.
			this.tileX = buffer.readByte(292031881) * 1847032779;
		} else if(39 == opcode) {
			if(check >= 1927709372) {
				throw new IllegalStateException();
			}

			this.tileY = buffer.readByte(292031881) * 869766227;
		} else {
			if(opcode >= 30) {
				if(check >= 1927709372) {
					throw new IllegalStateException();
				}

				if(opcode < 35) {
					if(check >= 1927709372) {
						throw new IllegalStateException();
					}

					// Opcodes 30 to 34 fill actions[0] to actions[4]; for example, opcode 32
					// writes actions[2]. An action that equals Strings.hiddenOption, ignoring
					// case, is stored as null, so resetDefaults treats it as absent.
					this.actions[opcode - 30] = buffer.readCString(1491615099);
					if(this.actions[opcode - 30].equalsIgnoreCase(Strings.hiddenOption)) {
						if(check >= 1927709372) {
							throw new IllegalStateException();
						}

						this.actions[opcode - 30] = null;
					}

					return;
				}
			}

			if(opcode == 40) {
				if(check >= 1927709372) {
					throw new IllegalStateException();
				}

				count = buffer.readUnsignedByte(-554829789);
				// Opcode 40 reads a count byte and then count pairs of unsigned shorts. The cast
				// to short keeps their low 16 bits, so values above 32767 become negative.
				this.recolorFrom = new short[count];
				this.recolorTo = new short[count];

				for(i = 0; i < count; ++i) {
					if(check >= 1927709372) {
						throw new IllegalStateException();
					}

					this.recolorFrom[i] = (short)buffer.readUnsignedShort(-1041482992);
					this.recolorTo[i] = (short)buffer.readUnsignedShort(-1106199240);
				}
			} else if(41 == opcode) {
				if(check >= 1927709372) {
					return;
				}

				count = buffer.readUnsignedByte(1871904462);
				this.retextureFrom = new short[count];
				this.retextureTo = new short[count];

				for(i = 0; i < count; ++i) {
					if(check >= 1927709372) {
						throw new IllegalStateException();
					}

					this.retextureFrom[i] = (short)buffer.readUnsignedShort(1995216832);
					this.retextureTo[i] = (short)buffer.readUnsignedShort(881435797);
				}
			} else if(opcode == 60) {
				if(check >= 1927709372) {
					return;
				}

				this.mapIconId = buffer.readUnsignedShort(374100087) * 813271281;
			} else if(62 == opcode) {
				if(check >= 1927709372) {
					throw new IllegalStateException();
				}

				this.mirrored = true;
			} else if(opcode == 64) {
				if(check >= 1927709372) {
					return;
				}

				this.blocksView = false;
			} else if(65 == opcode) {
				if(check >= 1927709372) {
					throw new IllegalStateException();
				}

				// Opcodes 65 to 67 hold the three per-axis factors that buildModel passes to
				// scale; the scale step is skipped when all three are 128.
				this.lightDiffuse = buffer.readUnsignedShort(1413049630) * -936043457;
			} else if(66 == opcode) {
				if(check >= 1927709372) {
					return;
				}

				this.lightSpread = buffer.readUnsignedShort(134150362) * 1858925777;
			} else if(67 == opcode) {
				if(check >= 1927709372) {
					throw new IllegalStateException();
				}

				this.lightFalloff = buffer.readUnsignedShort(-569763135) * 740146687;
			} else if(opcode == 68) {
				if(check >= 1927709372) {
					throw new IllegalStateException();
				}

				this.animationSpeed = buffer.readUnsignedShort(1066760084) * -853757291;
			} else if(opcode == 69) {
				if(check >= 1927709372) {
					throw new IllegalStateException();
				}

				// Opcode 69 consumes one byte without storing it, so the stream stays aligned.
				buffer.readUnsignedByte(697967620);
			} else if(opcode == 70) {
				if(check >= 1927709372) {
					throw new IllegalStateException();
				}

				// Opcodes 70 to 72 read signed shorts that buildModel applies as a translation;
				// the step is skipped when all three are 0.
				this.shadowX = buffer.readShortBE(-1102483405) * -913961995;
			} else if(opcode == 71) {
				this.shadowY = buffer.readShortBE(-622269212) * -1432553695;
			} else if(opcode == 72) {
				this.shadowZ = buffer.readShortBE(-1639711444) * 1430915855;
			} else if(73 == opcode) {
				this.interactable = true;
			} else if(74 == opcode) {
				if(check >= 1927709372) {
					return;
				}

				this.contouredGround = true;
			} else if(75 == opcode) {
				if(check >= 1927709372) {
					throw new IllegalStateException();
				}

				this.mapFunction = buffer.readUnsignedByte(1828008618) * -1166627249;
			} else if(77 == opcode) {
				if(check >= 1927709372) {
					throw new IllegalStateException();
				}

				this.morphVarpIndex = buffer.readUnsignedShort(-1584729993) * 88912555;
				if(65535 == 923645955 * this.morphVarpIndex) {
					if(check >= 1927709372) {
						throw new IllegalStateException();
					}

					this.morphVarpIndex = -88912555;
				}

				this.morphVarbitIndex = buffer.readUnsignedShort(-272756317) * 30261825;
				if(-1380758079 * this.morphVarbitIndex == 65535) {
					if(check >= 1927709372) {
						return;
					}

					this.morphVarbitIndex = -30261825;
				}

				count = buffer.readUnsignedByte(1883441346);
				// Opcode 77 reads a varp id, a varbit id, and a count byte followed by count + 1
				// ids. For example, a count byte of 2 reads three ids into morphIds[0..2].
				this.morphIds = new int[1 + count];

				for(i = 0; i <= count; ++i) {
					if(check >= 1927709372) {
						throw new IllegalStateException();
					}

					this.morphIds[i] = buffer.readUnsignedShort(-1696189413);
					if(65535 == this.morphIds[i]) {
						if(check >= 1927709372) {
							throw new IllegalStateException();
						}

						this.morphIds[i] = -1;
					}
				}
			} else if(78 == opcode) {
				if(check >= 1927709372) {
					return;
				}

				// Opcode 78 sets ambientColor, which hasMorphModels tests against -1, together
				// with resizeDepth. Opcode 79 also writes resizeDepth, so whichever opcode comes
				// later wins.
				this.ambientColor = buffer.readUnsignedShort(465033899) * 1180566847;
				this.resizeDepth = buffer.readUnsignedByte(-162345474) * 354907471;
			} else if(opcode == 79) {
				if(check >= 1927709372) {
					return;
				}

				// Opcode 79 reads two unsigned shorts and a depth byte, then a count byte and that
				// many model ids for extraModelIds.
				this.offsetX = buffer.readUnsignedShort(2073911087) * -519754003;
				this.offsetZ = buffer.readUnsignedShort(-1804936633) * -1258193335;
				this.resizeDepth = buffer.readUnsignedByte(748624696) * 354907471;
				count = buffer.readUnsignedByte(-10130304);
				this.extraModelIds = new int[count];

				for(i = 0; i < count; ++i) {
					if(check >= 1927709372) {
						return;
					}

					this.extraModelIds[i] = buffer.readUnsignedShort(-1461351243);
				}
			} else if(81 == opcode) {
				if(check >= 1927709372) {
					throw new IllegalStateException();
				}

				// Opcode 81 sets, from a byte, the rotation value that the render paths test and
				// then pass to contour.
				this.rotation = buffer.readUnsignedByte(2019552453) * -399348480;
			}

		}
	}

	/**
	 * Reports whether the model files for one shape type are present. With untyped models only
	 * type 10 needs files, and every id must then be available. With typed models only the first
	 * entry matching type is checked, and a type with no entry counts as ready, as does a
	 * definition with no models at all.
	 */
	public final boolean isAvailableFor(int type, int check) {
		if(null == this.modelTypes) {
			if(check <= -1393740736) {
				throw new IllegalStateException();
			} else if(null == this.modelIds) {
				return true;
			}
			else if(10 != type) {
				if(check <= -1393740736) {
					throw new IllegalStateException();
				}

				return true;
			}
			boolean ready = true;

			for(int i = 0; i < this.modelIds.length; ++i) {
				if(check <= -1393740736) {
					throw new IllegalStateException();
				}

				// Ids are masked to their low 16 bits, as in buildModel's load calls. The &= keeps
				// checking every id instead of stopping at the first missing one.
				ready &= modelArchive.isFileAvailable(this.modelIds[i] & '\uffff', 0, -446315310);
			}

			return ready;
		} else {
			for(int i = 0; i < this.modelTypes.length; ++i) {
				if(check <= -1393740736) {
					throw new IllegalStateException();
				}
				if(type == this.modelTypes[i]) {
					if(check <= -1393740736) {
						throw new IllegalStateException();
					}

					return modelArchive.isFileAvailable(this.modelIds[i] & '\uffff', 0, -1574313209);
				}
			}

			return true;
		}
	}

	/**
	 * Applies the untyped check to every id regardless of type, and returns true when no model
	 * list was read.
	 */
	public final boolean allModelsLoaded(byte check) {
		if(this.modelIds == null) {
			if(check >= 7) {
				throw new IllegalStateException();
			}

			return true;
		}

		boolean ready = true;

		for(int i = 0; i < this.modelIds.length; ++i) {
			if(check >= 7) {
				throw new IllegalStateException();
			}

			ready &= modelArchive.isFileAvailable(this.modelIds[i] & '\uffff', 0, 1467361006);
		}

		return ready;
	}

	/**
	 * Shares litModelCache and its keys with getLitModel, so a model lit by either method is
	 * reused by the other. With no animation and a decoded rotation of -1 it returns the cached
	 * instance itself. Otherwise it works on the animation's output or on copy(true), and contours
	 * that result with false as the fifth argument, where the other render paths pass true.
	 */
	public final Model2 getLitModelAnimated(int type, int orientation, int[][] heights, int posX, int posY, int posZ, CacheDefinition animation, int frame, int check) {
		long key;
		if(this.modelTypes == null) {
			if(check <= 1589224717) {
				throw new IllegalStateException();
			}

			key = (long)((this.locIndex * -794075063 << 10) + orientation);
		} else {
			key = (long)((this.locIndex * -794075063 << 10) + (type << 3) + orientation);
		}

		Model2 litModel = (Model2)litModelCache.get(key);
		if(litModel == null) {
			if(check <= 1589224717) {
				throw new IllegalStateException();
			}

			Model model = this.buildModel(type, orientation, (byte) 32);
			if(null == model) {
				if(check <= 1589224717) {
					throw new IllegalStateException();
				}

				return null;
			}

			litModel = model.light(this.tileX * 482759139 + 64, this.tileY * 451103843 + 768, -50, -10, -50);
			litModelCache.put(litModel, key);
		}

		if(animation == null) {
			if(check <= 1589224717) {
				throw new IllegalStateException();
			}

			if(-652499099 * this.rotation == -1) {
				return litModel;
			}
		}

		Model2 result;
		if(animation != null) {
			// applyRotated receives the cached lit model, the frame and the full orientation.
			result = animation.applyRotated(litModel, frame, orientation, (byte) -103);
		} else {
			result = litModel.copy(true);
		}

		if(-652499099 * this.rotation >= 0) {
			if(check <= 1589224717) {
				throw new IllegalStateException();
			}

			result = result.contour(heights, posX, posY, posZ, false, this.rotation * -652499099);
		}

		return result;
	}

  /**
   * Works like getLitModelAnimated without the animation step: it returns a cached lit model,
   * contoured when the decoded rotation is non-negative. When no contouring happens, the caller
   * gets the cached instance itself, which later calls of both methods also receive.
   */
  public final Model2 getLitModel(int type, int orientation, int[][] heights, int posX, int posY, int posZ, int check) {
    long key;
		if(null == this.modelTypes) {
			key = (long) (orientation + (this.locIndex * -794075063 << 10));
		} else {
			key = (long) ((this.locIndex * -794075063 << 10) + (type << 3) + orientation);
		}
    
    Model2 litModel = (Model2) litModelCache.get(key);
    if (litModel == null) {
      if(check >= -1407903676) {
        throw new IllegalStateException();
      }

      Model model = this.buildModel(type, orientation, (byte) -21);
      if(null == model) {
        if(check >= -1407903676) {
          throw new IllegalStateException();
        }

        return null;
      }

			litModel = model.light(this.tileX * 482759139 + 64, this.tileY * 451103843 + 768, -50, -10, -50);
      litModelCache.put(litModel, key);
    }
    
		if(-652499099 * this.rotation >= 0) {
			if(check >= -1407903676) {
				throw new IllegalStateException();
			}

			litModel = litModel.contour(heights, posX, posY, posZ, true, this.rotation * -652499099);
		}
    
    return litModel;
  }

	/**
	 * Chooses a replacement definition from morphIds using a varp value from BitUtils.getVarValue
	 * or, when no varp is set, a varbit entry from BitTables.bufferB; the varp wins when both are
	 * set. A negative value, a value past the end of morphIds, or an entry of -1 gives null. For
	 * example, with morphIds {-1, 42} a value of 1 loads definition 42, while 0 or 2 returns null.
	 */
	public final LocationDefinition getMorphLocType(int check) {
		int morphIndex = -1;
		if(this.morphVarpIndex * 923645955 != -1) {
			if(check >= 7104675) {
				throw new IllegalStateException();
			}

			morphIndex = BitUtils.getVarValue(this.morphVarpIndex * 923645955, -2127145268);
		} else if(-1 != this.morphVarbitIndex * -1380758079) {
			if(check >= 7104675) {
				throw new IllegalStateException();
			}

			morphIndex = BitTables.bufferB[this.morphVarbitIndex * -1380758079];
		}

		if(morphIndex >= 0) {
			if(check >= 7104675) {
				throw new IllegalStateException();
			}

			if(morphIndex < this.morphIds.length) {
				if(check >= 7104675) {
					throw new IllegalStateException();
				}

				if(-1 != this.morphIds[morphIndex]) {
					return LocDefinitionLoader.load(this.morphIds[morphIndex], (byte) -1);
				}

				if(check >= 7104675) {
					throw new IllegalStateException();
				}
			}
		}

		return null;
	}

	/**
	 * Without morphIds it returns false only when ambientColor is unset (-1) and extraModelIds is
	 * null. With morphIds it loads each candidate that is not -1 through LocDefinitionLoader and
	 * returns true at the first one whose ambientColor is set or whose extraModelIds is non-null;
	 * otherwise it returns false.
	 */
	public boolean hasMorphModels(int check) {
		if(null == this.morphIds) {
			if(check != -1660282158) {
				throw new IllegalStateException();
			} else if(-1 == this.ambientColor * -1127060801) {
				if(check != -1660282158) {
					throw new IllegalStateException();
				}

				if(null == this.extraModelIds) {
					return false;
				}
			}

			return true;
		} else {
			for(int i = 0; i < this.morphIds.length; ++i) {
				if(check != -1660282158) {
					throw new IllegalStateException();
				}

				if(this.morphIds[i] != -1) {
					if(check != -1660282158) {
						throw new IllegalStateException();
					}

					LocationDefinition morph = LocDefinitionLoader.load(this.morphIds[i], (byte) -1);
					if(-1 == morph.ambientColor * -1127060801) {
						if(check != -1660282158) {
							throw new IllegalStateException();
						}

						if(null == morph.extraModelIds) {
							continue;
						}

						if(check != -1660282158) {
							throw new IllegalStateException();
						}
					}

					return true;
				}
			}

			return false;
		}
	}

	/**
	 * Samples MathUtils.noiseAt at the four grid corners around (x, y) and blends them with
	 * Definitions.interpolate: first along x on the lower and upper rows, then between those two
	 * rows along y. scale must be a power of two, because the fraction comes from the mask scale -
	 * 1; for example, x = 300 with scale = 128 gives cell 2 and fraction 44.
	 */
	static final int bilinearInterpolate(int x, int y, int scale, byte check) {
		int cellX = x / scale;
		// Subtraction binds tighter than &, so this computes x & (scale - 1).
		int fracX = x & scale - 1;
		int cellY = y / scale;
		int fracY = y & scale - 1;
		int bottomLeft = MathUtils.noiseAt(cellX, cellY, (byte) -90);
		int bottomRight = MathUtils.noiseAt(cellX + 1, cellY, (byte) -118);
		int topLeft = MathUtils.noiseAt(cellX, cellY + 1, (byte) -128);
		int topRight = MathUtils.noiseAt(cellX + 1, cellY + 1, (byte) -41);
		int bottom = Definitions.interpolate(bottomLeft, bottomRight, fracX, scale, 936508589);
		int top = Definitions.interpolate(topLeft, topRight, fracX, scale, 936508589);
		return Definitions.interpolate(bottom, top, fracY, scale, 936508589);
	}



  /**
   * Builds a new Model for one shape type and orientation from cached or newly loaded base models.
   * It then applies the transforms in a fixed order: the type 4 corner step, quarter turns,
   * recolors, retextures, scaling and translation. It returns null when no model matches the type
   * or a file fails to load.
   */
  final Model buildModel(int type, int orientation, byte check) {
    Model model = null;
    if(this.modelTypes != null) {
      int index = -1;
      int i = 0;

      // The loop stops at the first modelTypes entry equal to type; index stays -1 when no entry
      // matches.
      while(true) {
        if(i < this.modelTypes.length) {
          if(check == 0) {
            throw new IllegalStateException();
          }

          if(this.modelTypes[i] != type) {
            ++i;
            continue;
          }

          if(check == 0) {
            throw new IllegalStateException();
          }

          index = i;
        }

        if(index == -1) {
          return null;
        }

        int modelId = this.modelIds[index];
        if(orientation > 3) {
          if(check == 0) {
            throw new IllegalStateException();
          }
        }

        // Orientations 4 to 7 flip the definition's own mirrored flag, so a mirrored definition
        // drawn at orientation 5 uses the unmirrored file.
        boolean mirror = this.mirrored ^ orientation > 3;
        // mirrored variants are cached under a separate key
        if(mirror) {
          if(check == 0) {
            throw new IllegalStateException();
          }

          // Ids read as unsigned shorts are at most 65535, so adding 65536 keeps mirrored entries
          // apart from every unmirrored id, and the 16-bit mask below recovers the file id. For
          // example, id 1200 mirrored is cached as 66736.
          modelId += 65536;
        }

        model = (Model)modelCache.get((long)modelId);
        if(model == null) {
          if(check == 0) {
            throw new IllegalStateException();
          }

          model = Model.load(modelArchive, modelId & '\uffff', 0);
          if(null == model) {
            if(check == 0) {
              throw new IllegalStateException();
            }

            return null;
          }

          if(mirror) {
            if(check == 0) {
              throw new IllegalStateException();
            }

            // The model is mirrored once before it is cached, so later hits on the mirrored key
            // return it already mirrored.
            model.mirror();
          }

          modelCache.put(model, (long)modelId);
        }
        break;
      }
    } else {
      // Untyped model lists build only shape type 10; every other type yields null.
      if(type != 10) {
        if(check == 0) {
          throw new IllegalStateException();
        }

        return null;
      }

      if(null == this.modelIds) {
        if(check == 0) {
          throw new IllegalStateException();
        }

        return null;
      }

      boolean mirror = this.mirrored;
      if(2 == type && orientation > 3) {
        if(check == 0) {
          throw new IllegalStateException();
        }

        boolean flipped;
        if(!mirror) {
          if(check == 0) {
            throw new IllegalStateException();
          }

          flipped = true;
        } else {
          flipped = false;
        }

        mirror = flipped;
      }

      int count = this.modelIds.length;

      for(int i = 0; i < count; ++i) {
        int modelId = this.modelIds[i];
        if(mirror) {
          modelId += 65536;
        }

        model = (Model)modelCache.get((long)modelId);
        if(model == null) {
          if(check == 0) {
            throw new IllegalStateException();
          }

          model = Model.load(modelArchive, modelId & '\uffff', 0);
          if(model == null) {
            if(check == 0) {
              throw new IllegalStateException();
            }

            return null;
          }

          if(mirror) {
            if(check == 0) {
              throw new IllegalStateException();
            }

            model.mirror();
          }

          modelCache.put(model, (long)modelId);
        }

        // With several ids, each model goes into tempModels, and those first count slots are
        // passed to new Model to form one model; with a single id, that model is used directly.
        if(count > 1) {
          if(check == 0) {
            throw new IllegalStateException();
          }

          tempModels[i] = model;
        }
      }

      if(count > 1) {
        model = new Model(tempModels, count);
      }
    }

    boolean needsScale;
    // Scaling is skipped only when all three factors equal 128; any other value on any axis forces
    // the scale pass near the end.
    if(this.lightDiffuse * 2145964991 == 128 && 128 == -271850447 * this.lightSpread) {
      if(128 == 1121862143 * this.lightFalloff) {
        needsScale = false;
      } else {
        if(check == 0) {
          throw new IllegalStateException();
        }

        needsScale = true;
      }
    } else {
      needsScale = true;
    }

    boolean needsTranslate;
    if(0 == this.shadowX * 1534462045 && 0 == this.shadowY * 638405857) {
      if(0 == 475628527 * this.shadowZ) {
        needsTranslate = false;
      } else {
        if(check == 0) {
          throw new IllegalStateException();
        }

        needsTranslate = true;
      }
    } else {
      needsTranslate = true;
    }

    Model baseModel = model;
    boolean shareVertices;
    // Vertex data is shared with the base model only when nothing below moves vertices:
    // orientation 0, no scale and no translation. Colors and textures are shared only when no
    // recolor or retexture list exists.
    if(0 == orientation) {
      if(check == 0) {
        throw new IllegalStateException();
      }

      if(!needsScale) {
        if(check == 0) {
          throw new IllegalStateException();
        }

        shareVertices = !needsTranslate;
      } else {
        shareVertices = false;
      }
    } else {
      shareVertices = false;
    }

    boolean shareColors;
    if(null == this.recolorFrom) {
      if(check == 0) {
        throw new IllegalStateException();
      }

      shareColors = true;
    } else {
      shareColors = false;
    }

    boolean shareTextures;
    if(null == this.retextureFrom) {
      if(check == 0) {
        throw new IllegalStateException();
      }

      shareTextures = true;
    } else {
      shareTextures = false;
    }

    Model result = new Model(baseModel, shareVertices, shareColors, shareTextures, true);
    // Type 4 at orientations 4 to 7 gets an extra rotateY(256) and a translate of (45, 0, -45)
    // before the quarter turns.
    if(4 == type) {
      if(check == 0) {
        throw new IllegalStateException();
      }

      if(orientation > 3) {
        if(check == 0) {
          throw new IllegalStateException();
        }

        result.rotateY(256);
        result.translate(45, 0, -45);
      }
    }

    // Only the low two bits choose the quarter turn. Orientation 5 therefore adds rotate90 after
    // the type 4 step, and orientations 0 and 4 add no turn.
    orientation &= 3;
    if(orientation == 1) {
      if(check == 0) {
        throw new IllegalStateException();
      }

      result.rotate90();
    } else if(orientation == 2) {
      if(check == 0) {
        throw new IllegalStateException();
      }

      result.rotate180();
    } else if(3 == orientation) {
      if(check == 0) {
        throw new IllegalStateException();
      }

      result.rotate270();
    }

    if(this.recolorFrom != null) {
      if(check == 0) {
        throw new IllegalStateException();
      }

      for(int i = 0; i < this.recolorFrom.length; ++i) {
        result.recolor(this.recolorFrom[i], this.recolorTo[i]);
      }
    }

    if(null != this.retextureFrom) {
      if(check == 0) {
        throw new IllegalStateException();
      }

      for(int i = 0; i < this.retextureFrom.length; ++i) {
        result.retexture(this.retextureFrom[i], this.retextureTo[i]);
      }
    }

    if(needsScale) {
      if(check == 0) {
        throw new IllegalStateException();
      }

			result.scale(this.lightDiffuse * 2145964991, -271850447 * this.lightSpread, 1121862143 * this.lightFalloff);
    }

    // Translation is applied after the rotation and the scaling, so the offsets are neither turned
    // with the orientation nor scaled.
    if(needsTranslate) {
      if(check == 0) {
        throw new IllegalStateException();
      }

			result.translate(this.shadowX * 1534462045, 638405857 * this.shadowY, this.shadowZ * 475628527);
    }

    return result;
  }

  static {
    // The caches hold 64 small entries, 500 base models, and 30 entries each for renders and lit
    // models; tempModels holds four merge slots.
    smallCache = new LruCache(64);
    modelCache = new LruCache(500);
    renderCache = new LruCache(30);
    litModelCache = new LruCache(30);
    tempModels = new Model[4];
  }

	/**
	 * Takes bits 11 to 16 of a packed hash as a 6-bit value; for example, hash 20480 (10 << 11)
	 * gives 10. check is not read.
	 */
	public static int extractType(int hash, int check) {
		return hash >> 11 & 63;
	}

	/**
	 * Returns System.currentTimeMillis() plus a global offset and keeps the last raw reading in
	 * Clock.previousTime. The method is synchronized, so the compare and the update happen
	 * together.
	 */
	public static synchronized long currentTimeAdjusted(byte check) {
	 long currentTime = System.currentTimeMillis();
	 // if the clock went backwards, grow the offset so the returned time never decreases
	 if(currentTime < 4183038558165474207L * Clock.previousTime) {
			if (check >= 1) {
				throw new IllegalStateException();
			}
			ObjectRefresher.timeOffset += -8205259287612752631L * (4183038558165474207L * Clock.previousTime - currentTime);
	 }

	 Clock.previousTime = currentTime * -5215972379188314017L;

		// For example, with a zero offset, a previous reading of 5000 and a new reading of 4900
		// raise the offset by 100, so the result is 5000 again rather than 4900.
		return 5030343767298711865L * ObjectRefresher.timeOffset + currentTime;
	}

	/**
	 * Replaces client.selectedEntity with a new EntityRenderer2 built from menu entry index: its X
	 * and Y arguments, opcode, identifier and action text. priority is not read.
	 */
	static void fillSelectedEntity(int index, int priority) {
		client.selectedEntity = new EntityRenderer2();
		client.selectedEntity.viewCount = 1830990065 * client.menuArgumentsX[index];
		client.selectedEntity.frameCount = client.menuArgumentsY[index] * 1521399627;
		client.selectedEntity.lastIndex = client.menuOpcodes[index] * 1577621417;
		client.selectedEntity.depth = -1072624269 * client.menuIdentifiers[index];
		client.selectedEntity.labelText = client.menuActions[index];
	}
}
