/** Animation update of a player (mask 0x01), as EntitySync does it for NPCs. */
public class FlagUtil {

	static void setFlag(AnimLoader entity, int animation, int delay, byte guard) {
		int current = entity.animationId * -328192667;
		// When the same animation arrives again, the definition's brightness field decides: 1
		// restarts it from frame 0 with the new delay, and 2 only resets loopCount.
		if (current == animation && animation != -1) {
			int kind = AnimationLoader.get(animation, 2000407464).brightness * -2116046671;
			if (kind == 1) {
				entity.animFrame = 0;
				entity.animationFrameTicks = 0;
				entity.animationDelay = delay * -735980573;
				entity.loopCount = 0;
			}
			if (kind == 2) {
				entity.loopCount = 0;
			}
			return;
		}
		// A lower-priority animation does not replace the current one.
		if (animation != -1 && current != -1 && AnimationLoader.get(animation, -587060286).scaleX * -59297425
				< AnimationLoader.get(current, -1537255004).scaleX * -59297425) {
			return;
		}
		// -1 always reaches this point, since the priority check needs both ids set, so it
		// replaces any current animation.
		entity.animationId = -232440723 * animation;
		entity.animFrame = 0;
		entity.animationFrameTicks = 0;
		entity.animationDelay = -735980573 * delay;
		entity.loopCount = 0;
		entity.preAnimationSteps = 854210497 * entity.pathLength;
	}
}
