/**
 * Moves a projectile along a ballistic path toward a target and plays its spot animation. The
 * constructor stores the launch parameters and looks up an animation through the config's
 * shadowId. initTrajectory derives the horizontal velocity and the vertical acceleration so that
 * the projectile reaches the target height at endCycle, and step then advances position,
 * orientation and animation frame. The first step sets started; after that, initTrajectory keeps
 * the current position and vertical speed and only re-aims. Static helpers reset the connection
 * state and load models by name.
 */
public final class Projectile extends Renderable {

	static int counter;
	static EntityPool pool;
	int configId;
	int flags;
	int startHeight;
	int startDelay;
	int originX;
	int originY;
	int endCycle;
	int angle;
	int startDistance;
	int endHeight;
	int targetIndex;
	boolean started = false;
	double posX;
	double posY;
	double height;
	double velocityX;
	double velocityY;
	double velocityZ;
	double totalDistance;
	double acceleration;
	CacheDefinition sequence;
	int frameIndex = 0;
	int elapsed;
	int yaw;
	int pitch;

	Projectile(int configId, int flags, int originX, int originY, int startHeight, int startDelay, int endCycle, int angle, int startDistance, int endHeight, int targetIndex) {
		this.elapsed = 0;
		this.configId = configId * -588180467;
		this.flags = flags * 594226813;
		this.originX = -30305519 * originX;
		this.originY = originY * 1471562319;
		this.startHeight = startHeight * 1469052495;
		this.startDelay = -2066821519 * startDelay;
		this.endCycle = -1850128489 * endCycle;
		this.angle = 1946048829 * angle;
		this.startDistance = -2079905953 * startDistance;
		this.endHeight = -1996263421 * endHeight;
		this.targetIndex = targetIndex * 615545617;
		this.started = false;
		// A shadowId of -1 means no animation, so sequence stays null and step skips advancing
		// frames.
		int spotAnimId = Resampler.getSequence(this.configId * 946559685, 1106830774).shadowId * -1974290347;
		if (-1 != spotAnimId) {
			this.sequence = AnimationLoader.get(spotAnimId, 2142655545);
		} else {
			this.sequence = null;
		}
	}

	@Override
	protected final Model2 getModel(int salt) {
		// Returns null when the config has no model for the frame; otherwise the model is tilted
		// by the pitch that step computed.
		Model2 model = Resampler.getSequence(this.configId * 946559685, -1286117936).getModel(this.frameIndex * 267977503, 1812174074);
		if (null == model) {
			if (salt != -1173590764) {
				throw new IllegalStateException();
			}
			return null;
		}

		model.applyPitch(-1366740235 * this.pitch);
		return model;
	}

	final void initTrajectory(int targetX, int targetY, int targetHeight, int cycle, int salt) {
		if (!this.started) {
			if (salt >= -92147415) {
				throw new IllegalStateException();
			}
			// Before the first step, the start point is moved startDistance along the line toward
			// the target. For example, origin (0,0), target (300,400), distance 500 and
			// startDistance 50 give a start point of (30,40).
			double deltaX = (double) (targetX - -1145979407 * this.originX);
			double deltaY = (double) (targetY - -1661102929 * this.originY);
			double distance = Math.sqrt(deltaX * deltaX + deltaY * deltaY);
			this.posX = (double) (-1145979407 * this.originX) + deltaX * (double) (922285215 * this.startDistance) / distance;
			this.posY = (double) (this.originY * -1661102929) + deltaY * (double) (this.startDistance * 922285215) / distance;
			this.height = (double) (this.startHeight * -554213201);
		}

		// Cycles left, counting the current one: endCycle 50 at cycle 40 gives 11. The horizontal
		// velocity is the remaining gap divided by this.
		double remaining = (double) (1 + 1777182759 * this.endCycle - cycle);
		this.velocityX = ((double) targetX - this.posX) / remaining;
		this.velocityY = ((double) targetY - this.posY) / remaining;
		// Horizontal speed per cycle, reused in step as the run when computing the pitch angle.
		this.totalDistance = Math.sqrt(this.velocityY * this.velocityY + this.velocityX * this.velocityX);
		if (!this.started) {
			// The launch angle sets the initial vertical speed only before the first step, so
			// later calls keep the current climb or fall.
			this.velocityZ = -this.totalDistance * Math.tan((double) (this.angle * 309085717) * 0.02454369);
		}

		// Solves targetHeight = height + velocityZ*t + a*t*t/2 for a, so that under constant
		// acceleration the projectile reaches targetHeight exactly as the remaining cycles run
		// out.
		this.acceleration = 2.0 * ((double) targetHeight - this.height - this.velocityZ * remaining) / (remaining * remaining);
	}

	final void step(int ticks, int salt) {
		this.started = true;
		this.posX += this.velocityX * (double) ticks;
		this.posY += this.velocityY * (double) ticks;
		// Uses velocityZ before the next line updates it; doing the update first would add an
		// extra a*t*t to the height on each step.
		this.height += (double) ticks * (0.5 * this.acceleration * (double) ticks) + this.velocityZ * (double) ticks;
		this.velocityZ += this.acceleration * (double) ticks;
		// Masking with 0x7ff keeps both yaw and pitch within 0 to 2047.
		this.yaw = (((int) (Math.atan2(this.velocityX, this.velocityY) * 325.949) + 1024 & 0x7ff) * -1848639439);
		this.pitch = (((int) (Math.atan2(this.velocityZ, this.totalDistance) * 325.949) & 0x7ff) * -201692835);
		if (null != this.sequence) {
			this.elapsed += ticks * -1770397161;
			// Advance frames while the elapsed time exceeds the current frame's length
			while (96433575 * this.elapsed > this.sequence.indexes[267977503 * this.frameIndex]) {
				this.elapsed -= this.sequence.indexes[267977503 * this.frameIndex] * -1770397161;
				this.frameIndex -= 2128037665;
				if (267977503 * this.frameIndex >= this.sequence.packedRefs.length) {
					// Past the last frame: step back by the loop offset, or restart at the first frame
					this.frameIndex -= -229175715 * this.sequence.baseRotation;
					if (this.frameIndex * 267977503 >= 0) {
						if (salt == 1658823353) {
							throw new IllegalStateException();
						}
						if (this.frameIndex * 267977503 < this.sequence.packedRefs.length) {
							continue;
						}
						if (salt == 1658823353) {
							throw new IllegalStateException();
						}
					}
					// Also reached when the loop offset leaves the index negative or still past
					// the last frame.
					this.frameIndex = 0;
				}
			}
		}

	}

	/**
	 * Returns the connection to a clean state. It rewinds both buffers, resets the opcode history
	 * and counters, closes the menu, clears all 2048 player slots and the local player, and drops
	 * NPC interactions. It then sets game state 30 and marks 100 bounds rectangles for redraw.
	 * Finally it queues packet 158 with a mode byte (2 when resizable, 1 otherwise) and two
	 * shorts.
	 */
	static void resetState(int salt) {
		client.outBuffer.pos = 0;
		client.inBuffer.pos = 0;
		client.packetOpcode = 279723519;
		client.lastOpcode = 1314546731;
		client.secondLastOpcode = 1488337023;
		client.thirdLastOpcode = -2015607589;
		client.packetLength = 0;
		client.idlePacketCycles = 0;
		client.reconnectDelay = 0;
		client.menuOptionCount = 0;
		client.menuOpen = false;
		client.destinationX = 0;
		client.destinationY = 0;

		for (int index = 0; index < 2048; ++index) {
			if (salt != -1198557059) {
				throw new IllegalStateException();
			}
			client.players[index] = null;
		}

		Collision.localPlayer = null;

		for (int index = 0; index < client.npcs.length; ++index) {
			if (salt != -1198557059) {
				throw new IllegalStateException();
			}
			WalkPathController entry = client.npcs[index];
			if (null != entry) {
				if (salt != -1198557059) {
					return;
				}
				entry.interactingIndex = -1886342735;
				entry.releaseTargetWhenFaced = false;
			}
		}

		ObjectDefinition.initRegistry(-160784992);
		ScreenFader.setGameState(30, (byte) -5);

		for (int index = 0; index < 100; ++index) {
			if (salt != -1198557059) {
				return;
			}
			client.boundsPending[index] = true;
		}

		client.outBuffer.psize1(158, (byte) -118);
		BitBuffer packet = client.outBuffer;
		int mode;
		if (client.resizableMode) {
			if (salt != -1198557059) {
				return;
			}
			mode = 2;
		} else {
			mode = 1;
		}

		int modeValue = mode;
		packet.writeByte(modeValue, 1373861169);
		client.outBuffer.writeShort(-704084491 * FriendsList.friendFlag, -598847537);
		client.outBuffer.writeShort(EntityRenderer2.instanceCounter * 1387587653, -1158403013);
	}

	/**
	 * Resolves the group by name, then the file by name inside that group, and passes both ids to
	 * EntityCacheLoader.
	 */
	public static EntityCache[] loadModels(ArchiveIndex archive, String groupName, String fileName, int salt) {
		int groupId = archive.getGroupId(groupName, -85559331);
		int fileId = archive.getFileId(groupId, fileName, (short) 7444);
		return EntityCacheLoader.load(archive, groupId, fileId, -367313720);
	}
}
