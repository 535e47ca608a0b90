/**
 * Holds a set of fixed-size buffers and tables, allocated once in the constructor, alongside a
 * static routine that advances a ComponentBase one movement step toward the waypoint at index
 * pathLength minus one. moveEntity picks a facing from the target position, then a walk, turn or
 * run animation from the turn still needed. It chooses a speed from how many waypoints remain and
 * moves fineX and fineY by that speed without overshooting. Reaching or jumping to the waypoint
 * decrements pathLength, and also preAnimationSteps while that is positive.
 */
public final class Bzip2Decoder {

	int state;
	final int alphaSize;
	final int bufferSize = 4096;
	int runLength;
	int nblock;
	byte[] blockBytes;
	int currentByte;
	int bitCount;
	byte[] outputBytes;
	final int blockSizeLimit;
	boolean[] inUse;
	int bitBuffer;
	byte selectorCount;
	int tPos;
	int origPtr;
	final int numSymbols = 16;
	int[][] freqTable;
	int unzftab;
	int groupIndex;
	int groupPos;
	byte[] tt;
	int nMTF;
	int[] cftab;
	int lastSymbol;
	int[] seqToUnseq;
	boolean[] inUseGroup;
	byte[] mtfSymbols;
	byte[] selectorMtf;
	final int groupSize;
	byte[] selectors;
	int[] codeLengths;
	byte[][] limitTable;
	final int groupCount;
	int[][] baseTable;
	int[][] permTable;
	int[] minLens;
	int blockNo;
	static int decodeFlags;
	int totalSize;

	/**
	 * Sets the fixed sizes: an alphabet of 258, six groups of 50, and a limit of 18002 that also
	 * sizes selectors and tt. The per-group tables are 6 by 258 to match.
	 */
	Bzip2Decoder() {
		alphaSize = 258;
		groupCount = 6;
		groupSize = 50;
		blockSizeLimit = 18002;
		currentByte = 0;
		bitCount = 0;
		seqToUnseq = new int[256];
		cftab = new int[257];
		inUse = new boolean[256];
		inUseGroup = new boolean[16];
		mtfSymbols = new byte[256];
		selectorMtf = new byte[4096];
		codeLengths = new int[16];
		selectors = new byte[18002];
		tt = new byte[18002];
		limitTable = new byte[6][258];
		freqTable = new int[6][258];
		baseTable = new int[6][258];
		permTable = new int[6][258];
		minLens = new int[6];
	}

	/**
	 * Moves an entity one step toward the waypoint at pathLength-1. pass must be -939109441; any
	 * other value throws or returns partway.
	 */
	static final void moveEntity(ComponentBase entity, int pass) {
		// Every call first resets movementAnimationId from idleAnimationId. Only the stepping
		// branch below replaces it with a walk, turn or run animation; the jump branch keeps it.
		entity.movementAnimationId = 2117542747 * entity.idleAnimationId;
		if (0 == entity.pathLength * 961309197) {
			if (pass != -939109441) {
				throw new IllegalStateException();
			}
			// With no waypoints left, moveDelay is reset to zero and nothing moves.
			entity.moveDelay = 0;
		} else {
			if (entity.animationId * -328192667 != -1) {
				if (pass != -939109441) {
					throw new IllegalStateException();
				}
				// While animationDelay is zero, these definition checks can hold the entity in place for
				// this call and count moveDelay up.
				if (0 == entity.animationDelay * -1518466613) {
					CacheDefinition def = AnimationLoader.get(entity.animationId * -328192667, 101979945);
					if (entity.preAnimationSteps * -1820662451 > 0 && 0 == def.offsetY * 408672143) {
						entity.moveDelay -= 646326507;
						return;
					}
					if (entity.preAnimationSteps * -1820662451 <= 0 && -567236613 * def.spriteId == 0) {
						entity.moveDelay -= 646326507;
						return;
					}
				}
			}
			// These are the current position and the target in fine units. The waypoint tile is
			// scaled by 128 and offset by a term taken from size.
			int sx = 850935525 * entity.fineX;
			int sy = -763748175 * entity.fineY;
			int tx = entity.pathX[961309197 * entity.pathLength - 1] * 128 + -1114491200 * entity.size;
			int ty = -1114491200 * entity.size + 128 * entity.pathY[961309197 * entity.pathLength - 1];
			// Picks a facing from the eight directions. An exactly equal position leaves
			// targetOrientation unchanged.
			if (sx < tx) {
				if (pass != -939109441) {
					throw new IllegalStateException();
				}
				if (sy < ty) {
					entity.targetOrientation = 814245632;
				} else if (sy > ty) {
					entity.targetOrientation = 1998937344;
				} else {
					entity.targetOrientation = -740892160;
				}
			} else if (sx > tx) {
				if (pass != -939109441) {
					return;
				}
				if (sy < ty) {
					entity.targetOrientation = -370446080;
				} else if (sy > ty) {
					entity.targetOrientation = -1555137792;
				} else {
					entity.targetOrientation = 1184691712;
				}
			} else if (sy < ty) {
				entity.targetOrientation = -1925583872;
			} else if (sy > ty) {
				if (pass != -939109441) {
					return;
				}
				entity.targetOrientation = 0;
			}
			// Move type of the target waypoint; a value of 2 doubles the speed chosen below.
			byte follow = entity.pathMoveTypes[entity.pathLength * 961309197 - 1];
			if (pass != -939109441) {
				throw new IllegalStateException();
			}
			// more than two tiles away: jump straight to the target
			if (tx - sx > 256 || tx - sx < -256 || ty - sy > 256 || ty - sy < -256) {
				entity.fineX = -1091285267 * tx;
				entity.fineY = 104867921 * ty;
				entity.pathLength -= 1310127301;
				if (-1820662451 * entity.preAnimationSteps > 0) {
					entity.preAnimationSteps -= 66509701;
				}
			} else {
				// delta is the turn still needed, wrapped to 0..2047 and then folded into
				// -1023..1024. For example, a target reading of 0 and an orientation reading of
				// 1536 give 512, which picks the right-turn animation; a delta within 256 either
				// way keeps the plain walk.
				int delta = (1971740851 * entity.targetOrientation - -281038131 * entity.orientation) & 0x7ff;
				if (delta > 1024) {
					delta -= 2048;
				}
				// Turns beyond 768 either way keep the walk-back animation. A -1 choice falls back
				// to the walk animation just below.
				int speed = entity.walkBackAnimationId * 1032828051;
				if (delta >= -256 && delta <= 256) {
					speed = -1889128001 * entity.walkAnimationId;
				} else if (delta >= 256 && delta < 768) {
					speed = entity.walkRightAnimationId * 1799699837;
				} else if (delta >= -768 && delta <= -256) {
					speed = -1138575405 * entity.walkLeftAnimationId;
				}
				if (speed == -1) {
					speed = entity.walkAnimationId * -1889128001;
				}
				entity.movementAnimationId = speed * 1030935769;
				// Speed is in fine units per call, with 128 per tile. With ctrlHeld it is 4 by
				// default, 2 while still turning with interactingIndex -1 and a nonzero turnSpeed,
				// 6 past two waypoints and 8 past three. Without ctrlHeld, each threshold is one
				// waypoint lower.
				int moveSpeed = 4;
				boolean ctrlHeld = true;
				// Entities other than WalkPathController always take the ctrlHeld branch. For a
				// controller, its occludes flag decides.
				if (entity instanceof WalkPathController) {
					ctrlHeld = ((WalkPathController) entity).controller.occludes;
				}
				if (ctrlHeld) {
					if (-281038131 * entity.orientation != 1971740851 * entity.targetOrientation && -1 == -1873213265 * entity.interactingIndex && 273643895 * entity.turnSpeed != 0) {
						moveSpeed = 2;
					}
					if (entity.pathLength * 961309197 > 2) {
						moveSpeed = 6;
					}
					if (961309197 * entity.pathLength > 3) {
						moveSpeed = 8;
					}
					// A positive moveDelay with more than one waypoint left forces speed 8 and
					// adjusts moveDelay.
					if (entity.moveDelay * -1006059459 > 0 && 961309197 * entity.pathLength > 1) {
						moveSpeed = 8;
						entity.moveDelay -= -646326507;
					}
				} else {
					if (entity.pathLength * 961309197 > 1) {
						moveSpeed = 6;
					}
					if (961309197 * entity.pathLength > 2) {
						moveSpeed = 8;
					}
					if (entity.moveDelay * -1006059459 > 0 && 961309197 * entity.pathLength > 1) {
						moveSpeed = 8;
						entity.moveDelay -= -646326507;
					}
				}
				// Follow type 2 doubles the speed, so 8 becomes 16.
				if (follow == 2) {
					moveSpeed <<= 1;
				}
				// The run animation replaces the walk only at speed 8 or more, only when the walk
				// animation was chosen, and only when a run animation exists.
				if (moveSpeed >= 8 && entity.movementAnimationId * 1584425833 == entity.walkAnimationId * -1889128001 && 1433962317 * entity.runAnimationId != -1) {
					entity.movementAnimationId = entity.runAnimationId * -595561403;
				}
				// Each axis moves toward its target and clamps there, so a step never overshoots.
				// For example, fineX 124 with target 128 at speed 8 lands on 128, not 132.
				if (sx != tx || sy != ty) {
					if (sx < tx) {
						entity.fineX += moveSpeed * -1091285267;
						if (850935525 * entity.fineX > tx) {
							entity.fineX = tx * -1091285267;
						}
					} else if (sx > tx) {
						entity.fineX -= -1091285267 * moveSpeed;
						if (850935525 * entity.fineX < tx) {
							entity.fineX = tx * -1091285267;
						}
					}
					if (sy < ty) {
						entity.fineY += moveSpeed * 104867921;
						if (entity.fineY * -763748175 > ty) {
							entity.fineY = ty * 104867921;
						}
					} else if (sy > ty) {
						entity.fineY -= moveSpeed * 104867921;
						if (entity.fineY * -763748175 < ty) {
							entity.fineY = 104867921 * ty;
						}
					}
				}
				// Landing exactly on the target on both axes consumes the waypoint, as the jump
				// branch does.
				if (tx == 850935525 * entity.fineX && entity.fineY * -763748175 == ty) {
					entity.pathLength -= 1310127301;
					if (entity.preAnimationSteps * -1820662451 > 0) {
						entity.preAnimationSteps -= 66509701;
					}
				}
			}
		}
	}

}
