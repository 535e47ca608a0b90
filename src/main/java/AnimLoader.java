/**
 * A player in the scene. Movement, animation and hitsplat state live in ComponentBase under its
 * own names (fineX/fineY position, pathX/pathY path, pathLength step count). The statics hold
 * the item definition lookup, the hitmark and scrollbar sprites and the terrain groups of the
 * loaded regions.
 */
public final class AnimLoader extends ComponentBase {

	static Sprite2[] hitMarks;

	// [0] up arrow, [1] down arrow.
	static EntityCache[] scrollbar;

	static int[] terrainGroupIds;

	int index;

	int plane;

	String name;

	PlayerAppearance appearance;

	int combatLevel;

	// The head icons (headicons_pk and headicons_prayer sprite index), -1 for none.
	int skullIcon = -1;

	int prayerIcon = -1;

	// Team (cape) number, read * 874877929; 0 for none.
	int team;

	boolean muted;

	boolean filtered;

	String[] actions = new String[3];

	boolean overheadAutoChat;

	int overheadColor;

	int overheadEffect;

	boolean hasPosition;

	int tileX;

	int tileY;

	boolean pending;

	// The ground height under the player (stored * -1413325677); the model's height is Renderable.height.
	int height;

	boolean hidden;

	boolean lowPriority;

	boolean renderFlag;

	Model2 attachedModel;

	int modelStartCycle;

	int modelEndCycle;

	// Fine position and height of the attached model.
	int modelX;

	int modelY;

	int modelHeight;

	int boundsMinX;

	int boundsMinY;

	int boundsMaxX;

	int boundsMaxY;

	/**
	 * Reads the appearance block: gender, two head icons, twelve body slots (a 0 byte is an empty
	 * slot, otherwise the byte and the next one form the part: 256+ kit, 512+ item, 65535 then an
	 * NPC id to look like), five colours, seven animation ids, the name and the combat level.
	 */
	final void setSource(PacketBuffer buf, int guard) {
		// Rewinds to byte 0, so the buffer must hold only this block; reading starts there
		// whatever was read before.
		buf.pos = 0;
		// Only a byte of exactly 1 sets female; any other value, 2 included, gives false.
		boolean female = buf.readUnsignedByte(543851169) == 1;
		// These are signed reads, so a 0xFF byte arrives as -1, the no-icon value of both fields.
		this.skullIcon = buf.readByte(292031881);
		this.prayerIcon = buf.readByte(292031881);
		int npcId = -1;
		int[] parts = new int[12];
		for (int slot = 0; slot < 12; ++slot) {
			int high = buf.readUnsignedByte(543851169);
			// A zero byte fills the slot with 0 and uses one byte; any other byte is the high half
			// of a two-byte part, e.g. 0x02 then 0x10 gives 512 + 16 = 528, an item part.
			if (high == 0) {
				parts[slot] = 0;
			} else {
				int part = (high << 8) + buf.readUnsignedByte(543851169);
				// The 65535 marker counts only in slot 0; there the NPC id follows and the loop
				// stops, leaving the other eleven slots at 0.
				if (slot == 0 && part == 65535) {
					npcId = buf.readUnsignedShort(1224901778);
					break;
				}
				parts[slot] = part;
			}
		}
		int[] colours = new int[5];
		for (int i = 0; i < 5; ++i) {
			colours[i] = buf.readUnsignedByte(543851169);
		}
		int[] animations = new int[7];
		for (int i = 0; i < 7; ++i) {
			animations[i] = buf.readUnsignedShort(1224901778);
			// 0xFFFF in any of the seven ids becomes -1, the value getModel treats as no
			// animation.
			if (animations[i] == 65535) {
				animations[i] = -1;
			}
		}
		this.idleAnimationId = animations[0] * 741909211;
		this.turnLeftAnimationId = animations[1] * -975153487;
		this.turnRightAnimationId = animations[1] * 2021905255;
		this.walkAnimationId = animations[2] * 43171391;
		this.walkBackAnimationId = animations[3] * 270109083;
		this.walkLeftAnimationId = animations[4] * -239880101;
		this.walkRightAnimationId = animations[5] * -1615404075;
		this.runAnimationId = animations[6] * 975178117;
		this.name = buf.readCString(-1242542292);
		this.combatLevel = buf.readUnsignedByte(543851169) * 32942365;
		// The appearance object is made once and re-initialised by every later block, so it stays
		// the same object across updates.
		if (this.appearance == null) {
			this.appearance = new PlayerAppearance();
		}
		this.appearance.initialise(parts, colours, female, npcId, guard);
	}

	/** Tiles covered: 1, or the size of the NPC the player looks like. */
	final int getSize(int guard) {
		// A rawLookKey of -1 means no NPC look; otherwise the size comes from that definition's
		// modelId field. Before any appearance block the size is 1.
		if (this.appearance != null && this.appearance.rawLookKey * 757016153 != -1) {
			return ClientUtil.loadDefinition(this.appearance.rawLookKey * 757016153, 1985546442).modelId * -817853397;
		}
		return 1;
	}

	@Override
	boolean canScroll(int guard) {
		// True only once an appearance block has been read.
		return this.appearance != null;
	}

	/** Places the player on tile (x, y) with an empty path. */
	final void teleport(int x, int y, int guard) {
		// Clearing the count, delay and preAnimationSteps drops every queued step, so no walk
		// continues from the old tile.
		this.pathLength = 0;
		this.moveDelay = 0;
		this.preAnimationSteps = 0;
		this.pathX[0] = x;
		this.pathY[0] = y;
		int size = this.getSize(guard);
		// Fine units are 128 per tile, and size << 6 adds half the footprint: tile 10 with size 1
		// gives 1280 + 64 = 1344, the tile's centre; size 2 gives 1408, the centre of a 2x2 area.
		this.fineX = ((x << 7) + (size << 6)) * -1091285267;
		this.fineY = ((y << 7) + (size << 6)) * 104867921;
	}

	/**
	 * Queues steps toward tile (x, y), one tile at a time, each marked with the move mode. A
	 * target more than 8 tiles away is a teleport.
	 */
	final void move(int x, int y, int mode, int guard) {
		int cx = this.pathX[0];
		int cy = this.pathY[0];
		// Distance is measured on each axis separately, from the newest queued tile rather than
		// the drawn position; 9 or more tiles in either axis teleports.
		if (Math.abs(x - cx) > 8 || Math.abs(y - cy) > 8) {
			this.teleport(x, y, guard);
			return;
		}
		while (cx != x || cy != y) {
			// Each axis moves at most one tile per step, so the diagonal part comes first: from
			// (0,0) to (3,1) the steps are (1,1), (2,1), (3,1).
			cx += Integer.signum(x - cx);
			cy += Integer.signum(y - cy);
			// The count stops at 9, but each new step still shifts the path, so the oldest entry
			// is overwritten instead of the queue growing.
			if (this.pathLength * 961309197 < 9) {
				this.pathLength += 1310127301;
			}
			for (int i = this.pathLength * 961309197; i > 0; --i) {
				this.pathX[i] = this.pathX[i - 1];
				this.pathY[i] = this.pathY[i - 1];
				this.pathMoveTypes[i] = this.pathMoveTypes[i - 1];
			}
			this.pathX[0] = cx;
			this.pathY[0] = cy;
			this.pathMoveTypes[0] = (byte) mode;
		}
	}

	/**
	 * The posed body: the appearance with the current animation and movement frames, its spot
	 * animation, and the attached object model while the cycle lies between modelStartCycle and
	 * modelEndCycle. The model's height is kept for the overhead text.
	 */
	protected final Model2 getModel(int guard) {
		if (this.appearance == null) {
			return null;
		}
		// The same animation rules as an NPC (WalkPathController.getModel).
		CacheDefinition animation = this.animationId * -328192667 != -1 && this.animationDelay * -1518466613 == 0
				? AnimationLoader.get(this.animationId * -328192667, -366810817) : null;
		CacheDefinition movement = null;
		// The movement animation is dropped only when it is the idle one and an action animation
		// plays, so idle never overlays an action.
		if (this.movementAnimationId * 1584425833 != -1
				&& (this.movementAnimationId * 1584425833 != this.idleAnimationId * -1305179821 || animation == null)) {
			movement = AnimationLoader.get(this.movementAnimationId * 1584425833, 968936198);
		}
		Model2 model = this.appearance.getModel(animation, this.animFrame * 1167084543, movement, this.movementFrame * -202425665, (byte) -21);
		if (model == null) {
			return null;
		}
		// Bounds and height come from the body alone, before the spot animation and attached model
		// are merged, so neither of them changes the height used for overhead text.
		model.calculateBounds();
		((Renderable) this).height = model.height;
		if (this.graphicId * -1620550993 != -1 && this.graphicFrame * -725346157 != -1) {
			Model2 graphic = Resampler.getSequence(this.graphicId * -1620550993, 1993017441).getModel(this.graphicFrame * -725346157, 1530221451);
			if (graphic != null) {
				// The spot animation model is shifted on the y axis by minus graphicHeight before
				// the merge.
				graphic.translate(0, -(this.graphicHeight * -959913109), 0);
				model = new Model2(new Model2[] {model, graphic}, 2);
			}
		}
		int cycle = client.cycle * 172510427;
		// The window includes modelStartCycle and excludes modelEndCycle; outside it attachedModel
		// stays set but is not drawn.
		if (this.attachedModel != null && cycle >= this.modelStartCycle * -1225761587 && cycle < this.modelEndCycle * 1584076977) {
			// Working on a copy keeps translate and rotateY from changing attachedModel, which is
			// reused on every frame.
			Model2 attached = this.attachedModel.copy(true);
			// The offset is the object's position minus the player's: modelX 1600 with fineX 1344
			// puts it 256 units, two tiles, along x.
			attached.translate(this.modelX * 422756755 - this.fineX * 850935525, this.modelHeight * 150422099 - this.height * 535896475,
					this.modelY * -1883815415 - this.fineY * -763748175);
			// The scene turns the whole model by the player's orientation; the object keeps its own.
			attached.rotateY(-(this.orientation * -281038131));
			model = new Model2(new Model2[] {model, attached}, 2);
		}
		return model;
	}

	/**
	 * The item definition for id: cached (64), else decoded from group 10, then linked to its
	 * note template (opcodes 97/98) or its overlay template (opcodes 139/140).
	 */
	public static ObjectDefinition2 getDefinition(int id, int guard) {
		ObjectDefinition2 def = (ObjectDefinition2) ObjectDefinition2.modelCache.get((long) id);
		if (def != null) {
			return def;
		}
		byte[] data = ObjectDefinition2.cache.getFile(10, id, (byte) -1);
		def = new ObjectDefinition2();
		def.id = id * -906327261;
		// With no file data the definition keeps its defaults but is still reset, linked and
		// cached.
		if (data != null) {
			def.decode(new PacketBuffer(data), (short) 1401);
		}
		def.reset(0);
		if (def.animRate * -1908001759 != -1) {
			// Templates come from recursive calls, which cache them too; copyFrom takes the
			// definition named by animRate and the one named by contrast.
			def.copyFrom(getDefinition(def.animRate * -1908001759, guard), getDefinition(def.contrast * 1006550135, guard), 0);
		}
		if (def.glowRadius * 1265585611 != -1) {
			def.copyOverlay(getDefinition(def.glowRadius * 1265585611, guard), getDefinition(def.lightIntensity * 1707286105, guard), 1297626228);
		}
		// Caching happens only after linking, so a cached entry is the linked one.
		ObjectDefinition2.modelCache.put(def, (long) id);
		return def;
	}
}
