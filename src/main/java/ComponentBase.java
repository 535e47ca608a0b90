/**
 * Abstract renderable that holds the state of a moving, animated scene entity: animation ids, a
 * ten-step path, four timed hit slots, health, orientation and forced-movement data. The
 * constructor gives most fields fixed constants. It sizes the hit arrays to four, matching the
 * loop in enqueueEntry, and the path arrays to ten. Static helpers for counting set bits and for
 * choosing an action name from a LocDefinition2 sit beside the instance methods.
 */
public abstract class ComponentBase extends Renderable {

   int forceMoveEndX;
   int animationDelay;
   int walkAnimationId;
   boolean releaseTargetWhenFaced;
   int size;
   int idleAnimationId;
   int turnLeftAnimationId;
   int turnRightAnimationId;
   int movementFrame;
   int forceMoveEndY;
   int orientation;
   int fineY;
   int runAnimationId;
   String label;
   boolean isSelected;
   boolean isLocked;
   int overheadTextCycles;
   /**
    * hitDamages, hitTypes and hitEndCycles are parallel arrays. enqueueEntry writes the same slot
    * index into all three.
    */
   int[] hitDamages;
   int slotCount;
   int healthBarEndCycle;
   int[] hitTypes;
   int[] hitEndCycles;
   static Sprite2 minimapImage;
   int hitpoints;
   int loopCount;
   int maxHitpoints;
   int interactingIndex;
   int walkBackAnimationId;
   int pendingOrientation;
   int movementAnimationId;
   int moveDelay;
   int forceMoveOrientation;
   int animationId;
   int animFrame;
   int animationFrameTicks;
   int pathLength;
   int textOffset;
   int graphicId;
   int graphicFrame;
   int graphicFrameTicks;
   int graphicStartCycle;
   int graphicHeight;
   int forceMoveStartX;
   int cullMode;
   int forceMoveStartY;
   boolean isActive;
   int preAnimationSteps;
   int forceMoveEndCycle;
   int forceMoveStartCycle;
   int[] pathY;
   int colour;
   int targetOrientation;
   int turnTicks;
   int turnSpeed;
   int walkRightAnimationId;
   /**
    * pathX, pathY and pathMoveTypes each get ten entries from the constructor.
    */
   int[] pathX;
   int fineX;
   byte[] pathMoveTypes;
   int lastUpdateCycle;
   int walkLeftAnimationId;
   int movementFrameTicks;


    /**
     * Zeroes pathLength and preAnimationSteps but leaves pathX, pathY and pathMoveTypes holding
     * their old values.
     */
    final void resetCounters(int guard) {
        this.pathLength = 0;
        this.preAnimationSteps = 0;
    }

    boolean canScroll(int guard) {
        return false;
    }

    /**
     * Counts set bits in i by summing neighbouring fields in parallel: pairs with mask 0x55555555,
     * nibbles with 0x33333333, bytes with 0x0F0F0F0F, then folding the byte sums together. The
     * result is 0 to 32, so the final 255 mask keeps it whole. Example: 11 (1011) becomes 6 after
     * the pair step, 3 after the nibble step, and 3 is returned.
     */
    public static int bitCount(int i, int x) {
        i -= i >>> 1 & 1431655765;
        i = (i >>> 2 & 858993459) + (i & 858993459);
        i = (i >>> 4) + i & 252645135;
        i += i >>> 8;
        i += i >>> 16;
        return i & 255;
    }

    // Fills the first slot whose timer has expired; the slot stays busy for 70 ticks.
    final void enqueueEntry(int id, int x, int time, byte guard) {
        // If all four slots are still busy at time, nothing is stored. Example: with end cycles
        // 120, 90, 0, 0 at time 100, slot 1 is taken and ends at 170.
        for(int i = 0; i < 4; ++i) {
            // A guard of zero or below returns before any slot is written.
            if(guard <= 0) {
                return;
            }

            if(this.hitEndCycles[i] <= time) {
                if(guard <= 0) {
                    return;
                }

                this.hitDamages[i] = id;
                this.hitTypes[i] = x;
                this.hitEndCycles[i] = 70 + time;
                return;
            }
        }

    }

    /**
     * Returns the non-blank action name at operationIndex, or null. The action counts as enabled
     * when bit operationIndex + 1 of lookupValue is set; index 0, for example, tests the bit worth
     * 2. A disabled action still reaches the name check when tint is non-null. A guard at or below
     * 1176225525 throws IllegalStateException on most paths.
     */
    static String getSecondaryText(LocDefinition2 definition, int operationIndex, int guard) {
        boolean enabled;
        if((CryptoUtils.lookupValue(definition, -680583734) >> operationIndex + 1 & 1) != 0) {
            if(guard <= 1176225525) {
                throw new IllegalStateException();
            }

            enabled = true;
        } else {
            enabled = false;
        }

        if(!enabled) {
            if(guard <= 1176225525) {
                throw new IllegalStateException();
            }

            if(definition.tint == null) {
                if(guard <= 1176225525) {
                    throw new IllegalStateException();
                }

                return null;
            }
        }

        if(null != definition.actionNames && definition.actionNames.length > operationIndex) {
            if(guard <= 1176225525) {
                throw new IllegalStateException();
            }

            if(null != definition.actionNames[operationIndex]) {
                if(guard <= 1176225525) {
                    throw new IllegalStateException();
                }

                // A whitespace-only name counts as absent. A non-blank name is returned untrimmed.
                if(definition.actionNames[operationIndex].trim().length() != 0) {
                    return definition.actionNames[operationIndex];
                }

                if(guard <= 1176225525) {
                    throw new IllegalStateException();
                }
            }
        }

        return null;
    }

    ComponentBase() {
        this.isActive = false;
        this.size = -1610321069;
        this.idleAnimationId = -741909211;
        this.turnLeftAnimationId = 975153487;
        this.turnRightAnimationId = -2021905255;
        this.walkAnimationId = -43171391;
        this.walkBackAnimationId = -270109083;
        this.walkLeftAnimationId = 239880101;
        this.walkRightAnimationId = 1615404075;
        this.runAnimationId = -975178117;
        this.label = null;
        this.isLocked = false;
        this.overheadTextCycles = 844381724;
        this.cullMode = 0;
        this.slotCount = 0;
        // Four slots each, matching the loop bound in enqueueEntry.
        this.hitDamages = new int[4];
        this.hitTypes = new int[4];
        this.hitEndCycles = new int[4];
        this.healthBarEndCycle = -1617075800;
        this.interactingIndex = -1886342735;
        this.releaseTargetWhenFaced = false;
        this.pendingOrientation = -1446086333;
        this.movementAnimationId = -1030935769;
        this.movementFrame = 0;
        this.movementFrameTicks = 0;
        this.animationId = 232440723;
        this.animFrame = 0;
        this.animationFrameTicks = 0;
        this.animationDelay = 0;
        this.loopCount = 0;
        this.graphicId = -904215631;
        this.graphicFrame = 0;
        this.graphicFrameTicks = 0;
        this.lastUpdateCycle = 0;
        this.colour = 995229768;
        this.turnTicks = 0;
        this.turnSpeed = 1093011680;
        this.pathLength = 0;
        this.pathX = new int[10];
        this.pathY = new int[10];
        this.pathMoveTypes = new byte[10];
        this.moveDelay = 0;
        this.preAnimationSteps = 0;
    }
}
