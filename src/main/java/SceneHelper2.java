/*
 * Static helpers for per-tick actor state and for audio output setup. updateActor is the main
 * path: for one actor each tick it picks a pre-move velocity update, forced-move interpolation or
 * normal movement, pulls out-of-range actors back to their path, turns them toward a target or
 * pending facing, and steps three animation sequences, reporting each frame change and position to
 * IsaacRandom.addLocation. It reads the shared client.cycle and the client.npcs and client.players
 * tables. createRasterizer builds a SoundMixer for channel 0 or 1, falls back through weaker
 * outputs on failure, and registers it in the shared SoundMixer.mixerThread. isSpecialKey tests a
 * key code against a fixed set, and clearTree disables a node tree recursively.
 */
import java.awt.Component;

public class SceneHelper2 {
    int sceneIndex;

    static ClippedSprite shared;

    String text;

    int count;

    boolean active;

    boolean dirty;

    static Rasterizer2 tileCache;

    String name;

    SceneHelper2() {
    }

    /**
     * The steps run in a fixed order: position (forced move or movement), range resets, facing,
     * then the movement, graphic and primary sequences. The early return near the end skips only
     * the primary step and the animationDelay countdown.
     */
    static final void updateActor(ComponentBase actor, int tick, int guard) {
        // Before the forced move's start cycle (forceMoveStartCycle) only velocity is updated. From
        // the start to the end cycle (forceMoveEndCycle) the position is interpolated. After that,
        // normal movement runs.
        if (actor.forceMoveStartCycle * 192202217 > 172510427 * client.cycle) {
            if (guard != -1473541517) {
                throw new IllegalStateException();
            }
            RenderUtil.updateVelocity(actor, -808090605);
        } else if (1027268395 * actor.forceMoveEndCycle >= 172510427 * client.cycle) {
            if (guard != -1473541517) {
                throw new IllegalStateException();
            }
            l1:
            {
                // At the end cycle itself interpolation always runs. Before it, interpolation is
                // skipped while the primary animation is running, animationDelay is 0 and the current frame
                // has not used up its duration.
                if (client.cycle * 172510427 != actor.forceMoveEndCycle * 1027268395) {
                    if (guard != -1473541517) {
                        return;
                    }
                    if (-1 != -328192667 * actor.animationId) {
                        if (guard != -1473541517) {
                            throw new IllegalStateException();
                        }
                        if (0 == -1518466613 * actor.animationDelay && 972305185 * actor.animationFrameTicks + 1 <= AnimationLoader
                                .get(actor.animationId * -328192667, 227562209).indexes[1167084543 * actor.animFrame]) {
                            break l1;
                        }
                    }
                }
                // Interpolate the position between the start and end points of the forced movement
                int span = 1027268395 * actor.forceMoveEndCycle - actor.forceMoveStartCycle * 192202217;
                // gap counts the cycles since the forced move began. This branch is only reached
                // when the start cycle is not in the future and the end cycle is not yet past, so
                // gap runs from 0 at the start cycle up to span at the end cycle.
                int gap = client.cycle * 172510427 - actor.forceMoveStartCycle * 192202217;
                // size is added to all four coordinates, so both ends share the same offset.
                int startX = -550787968 * actor.forceMoveStartX + -1114491200 * actor.size;
                int startY = actor.forceMoveStartY * -1882208384 + actor.size * -1114491200;
                int endX = actor.size * -1114491200 + 1233760640 * actor.forceMoveEndX;
                int endY = actor.forceMoveEndY * 1159158656 + -1114491200 * actor.size;
                // Linear blend weighted by elapsed cycles: with span 10, gap 4, startX 1000 and
                // endX 2000 the result is (2000*4 + 1000*6)/10 = 1400, 40% of the way. At gap
                // equal to span it lands exactly on the end point, and integer division truncates
                // in between.
                actor.fineX = -1091285267 * ((endX * gap + (span - gap) * startX) / span);
                actor.fineY = (endY * gap + startY * (span - gap)) / span * 104867921;
            }
            // The target facing is copied into the current facing (orientation), so the turn
            // computed later is 0 and the actor does not rotate this tick.
            actor.moveDelay = 0;
            actor.targetOrientation = actor.forceMoveOrientation * -1821365691;
            actor.orientation = 1826709887 * actor.targetOrientation;
        } else {
            Bzip2Decoder.moveEntity(actor, -939109441);
        }
        l2:
        {
            // A position outside 128..13183 on either axis cancels forced movement and both
            // animations. It then snaps the position back from the first entries of pathX
            // and pathY.
            if (850935525 * actor.fineX >= 128) {
                if (guard != -1473541517) {
                    throw new IllegalStateException();
                }
                if (actor.fineY * -763748175 >= 128) {
                    if (guard != -1473541517) {
                        throw new IllegalStateException();
                    }
                    // Only an actor inside all four limits reaches break l2; any failed comparison
                    // falls through to the reset below.
                    if (850935525 * actor.fineX < 13184) {
                        if (actor.fineY * -763748175 < 13184) {
                            break l2;
                        }
                        if (guard != -1473541517) {
                            return;
                        }
                    }
                }
            }
            // Both sequence ids and both forced-move cycles are cleared here. While client.cycle
            // is above 0, the next tick then takes the normal movement branch instead of
            // interpolating.
            actor.animationId = 232440723;
            actor.graphicId = -904215631;
            actor.forceMoveStartCycle = 0;
            actor.forceMoveEndCycle = 0;
            actor.fineX = 2049406592 * actor.pathX[0] + actor.size * -1140117568;
            actor.fineY = actor.size * 64049856 + actor.pathY[0] * 538192000;
            actor.resetCounters(1389553078);
        }
        l3:
        {
            // The local player (Collision.localPlayer) is kept to the tighter range 1536..11775 and
            // reset the same way.
            if (Collision.localPlayer == actor) {
                if (850935525 * actor.fineX >= 1536) {
                    if (guard != -1473541517) {
                        throw new IllegalStateException();
                    }
                    if (actor.fineY * -763748175 >= 1536) {
                        if (guard != -1473541517) {
                            return;
                        }
                        if (850935525 * actor.fineX < 11776) {
                            if (guard != -1473541517) {
                                throw new IllegalStateException();
                            }
                            if (actor.fineY * -763748175 < 11776) {
                                break l3;
                            }
                            if (guard != -1473541517) {
                                throw new IllegalStateException();
                            }
                        }
                    }
                }
                // This block can also run right after the general reset above, so an actor snapped
                // to a path point that is still outside 1536..11775 is reset a second time with
                // the same values.
                actor.animationId = 232440723;
                actor.graphicId = -904215631;
                actor.forceMoveStartCycle = 0;
                actor.forceMoveEndCycle = 0;
                actor.fineX = 2049406592 * actor.pathX[0] + -1140117568 * actor.size;
                actor.fineY = 538192000 * actor.pathY[0] + actor.size * 64049856;
                actor.resetCounters(1403799222);
            }
        }
        // With a turnSpeed of 0 the facing is never changed here.
        if (actor.turnSpeed * 273643895 != 0) {
            // -1 means there is no interaction target, so only pendingOrientation below can change
            // the target facing.
            if (actor.interactingIndex * -1873213265 != -1) {
                if (guard != -1473541517) {
                    throw new IllegalStateException();
                }
                ComponentBase other = null;
                // Indices below 32768 address client.npcs directly; from 32768 up they address
                // client.players after subtracting 32768, so 32770 selects players[2].
                if (actor.interactingIndex * -1873213265 < 32768) {
                    if (guard != -1473541517) {
                        throw new IllegalStateException();
                    }
                    other = client.npcs[actor.interactingIndex * -1873213265];
                } else if (-1873213265 * actor.interactingIndex >= 32768) {
                    if (guard != -1473541517) {
                        throw new IllegalStateException();
                    }
                    other = client.players[-1873213265 * actor.interactingIndex - 32768];
                }
                // An empty npc or player slot leaves targetOrientation unchanged.
                if (other != null) {
                    int dx = 850935525 * actor.fineX - other.fineX * 850935525;
                    int dy = -763748175 * actor.fineY - -763748175 * other.fineY;
                    // If dx and dy are both 0 the two actors share a position, and the target
                    // facing is left as it was.
                    if (dx == 0) {
                        if (guard != -1473541517) {
                            throw new IllegalStateException();
                        }
                        if (dy != 0) {
                            if (guard != -1473541517) {
                                throw new IllegalStateException();
                            }
                            actor.targetOrientation = ((int) (Math.atan2(dx, dy) * 325.949) & 0x7ff) * 1738755707;
                        }
                    } else {
                        // atan2 returns radians in -pi..pi, and 325.949 is about 2048 / 2pi, so a
                        // full circle maps to 2048 units while & 0x7ff folds negatives into range.
                        // For example dx 1, dy 0 gives 512, and dx -1, dy 0 gives -512, which
                        // becomes 1536. Because dx is the first argument, the angle is measured
                        // from the +y axis.
                        actor.targetOrientation = ((int) (Math.atan2(dx, dy) * 325.949) & 0x7ff) * 1738755707;
                    }
                } else if (actor.releaseTargetWhenFaced) {
                    if (guard != -1473541517) {
                        return;
                    }
                    actor.interactingIndex = -1886342735;
                    actor.releaseTargetWhenFaced = false;
                }
            }
            // A pending facing in pendingOrientation is applied and then cleared. If pathLength is nonzero,
            // this only happens while moveDelay is above 0.
            if (actor.pendingOrientation * 2143429781 != -1) {
                if (guard != -1473541517) {
                    throw new IllegalStateException();
                }
                if (0 != actor.pathLength * 961309197) {
                    if (guard != -1473541517) {
                        throw new IllegalStateException();
                    }
                    if (-1006059459 * actor.moveDelay > 0) {
                        if (guard != -1473541517) {
                            throw new IllegalStateException();
                        }
                        actor.targetOrientation = actor.pendingOrientation * -951322217;
                        actor.pendingOrientation = -1446086333;
                    }
                } else {
                    actor.targetOrientation = actor.pendingOrientation * -951322217;
                    actor.pendingOrientation = -1446086333;
                }
            }
            // turn is the target facing minus the current facing, folded into 0..2047. Values up
            // to 1024 step the facing upward and larger ones downward, so the shorter way round is
            // taken. Example: target 100 and orientation 2000 give -1900 & 0x7ff = 148, an upward
            // turn of 148 instead of a downward turn of 1900.
            int turn = actor.targetOrientation * 1971740851 - -281038131 * actor.orientation & 0x7ff;
            // A zero turn means the target facing is reached, so a target flagged with
            // releaseTargetWhenFaced is released here.
            if (0 == turn) {
                if (guard != -1473541517) {
                    throw new IllegalStateException();
                }
                if (actor.releaseTargetWhenFaced) {
                    if (guard != -1473541517) {
                        throw new IllegalStateException();
                    }
                    actor.interactingIndex = -1886342735;
                    actor.releaseTargetWhenFaced = false;
                }
            }
            if (0 != turn) {
                if (guard != -1473541517) {
                    return;
                }
                // turnTicks counts consecutive turning ticks and is cleared below once the
                // facing is reached.
                actor.turnTicks += 871083685;
                l4:
                {
                    // A turn above 1024 is shorter going down; for example, turn 1900 is covered
                    // by 148 units downward.
                    if (turn > 1024) {
                        if (guard != -1473541517) {
                            throw new IllegalStateException();
                        }
                        actor.orientation -= actor.turnSpeed * -1445690029;
                        // step stays 1 when a full turnSpeed step was taken and becomes 0 when the
                        // facing snapped onto the target instead.
                        int step = 1;
                        // If the remaining turn is smaller than one step (turn < turnSpeed or turn >
                        // 2048 - turnSpeed), the facing snaps to the target and step becomes 0.
                        if (turn >= 273643895 * actor.turnSpeed) {
                            if (guard != -1473541517) {
                                throw new IllegalStateException();
                            }
                            // Example with turnSpeed 32: turn 2030 is above 2016, so only 18 units
                            // remain going down and the facing snaps.
                            if (turn > 2048 - actor.turnSpeed * 273643895) {
                                if (guard != -1473541517) {
                                    throw new IllegalStateException();
                                }
                                actor.orientation = actor.targetOrientation * 1826709887;
                                step = 0;
                            }
                        } else {
                            actor.orientation = actor.targetOrientation * 1826709887;
                            step = 0;
                        }
                        // While movementAnimationId equals idleAnimationId, the sequence is switched to
                        // turnLeftAnimationId, or to walkAnimationId when that is -1. The switch is skipped only if the turn
                        // completed within the first 25 turning ticks.
                        if (1584425833 * actor.movementAnimationId == -1305179821 * actor.idleAnimationId) {
                            if (guard != -1473541517) {
                                return;
                            }
                            if (actor.turnTicks * -1813214931 <= 25) {
                                if (guard != -1473541517) {
                                    throw new IllegalStateException();
                                }
                                if (step == 0) {
                                    break l4;
                                }
                                if (guard != -1473541517) {
                                    return;
                                }
                            }
                            if (-705285551 * actor.turnLeftAnimationId != -1) {
                                if (guard != -1473541517) {
                                    throw new IllegalStateException();
                                }
                                actor.movementAnimationId = actor.turnLeftAnimationId * -194135383;
                            } else {
                                actor.movementAnimationId = actor.walkAnimationId * -656386329;
                            }
                        }
                    } else {
                        // For a turn of 1..1024 the facing rises by turnSpeed; the snap tests
                        // below mirror the downward branch.
                        actor.orientation += -1445690029 * actor.turnSpeed;
                        int step = 1;
                        // Example with turnSpeed 32: turn 20 is less than one step, so the facing
                        // snaps to the target.
                        if (turn >= 273643895 * actor.turnSpeed) {
                            if (guard != -1473541517) {
                                throw new IllegalStateException();
                            }
                            if (turn > 2048 - actor.turnSpeed * 273643895) {
                                actor.orientation = 1826709887 * actor.targetOrientation;
                                step = 0;
                            }
                        } else {
                            actor.orientation = 1826709887 * actor.targetOrientation;
                            step = 0;
                        }
                        // Same switch for the increasing direction, using turnRightAnimationId and
                        // falling back to walkAnimationId.
                        if (1584425833 * actor.movementAnimationId == actor.idleAnimationId * -1305179821) {
                            if (guard != -1473541517) {
                                throw new IllegalStateException();
                            }
                            if (actor.turnTicks * -1813214931 <= 25) {
                                if (guard != -1473541517) {
                                    return;
                                }
                                if (step == 0) {
                                    break l4;
                                }
                                if (guard != -1473541517) {
                                    return;
                                }
                            }
                            if (-1 != actor.turnRightAnimationId * 2116196439) {
                                if (guard != -1473541517) {
                                    throw new IllegalStateException();
                                }
                                actor.movementAnimationId = 590949823 * actor.turnRightAnimationId;
                            } else {
                                actor.movementAnimationId = -656386329 * actor.walkAnimationId;
                            }
                        }
                    }
                }
                // The step above can leave the facing outside 0..2047, and the mask wraps it. For
                // example, 2040 + 32 = 2072 becomes 24, and 10 - 32 = -22 becomes 2026.
                actor.orientation = (-281038131 * actor.orientation & 0x7ff) * 685476357;
            } else {
                // Because turnTicks restarts here, the 25-tick limit above is measured separately
                // for each turn.
                actor.turnTicks = 0;
            }
        }
        // isActive is only set again by the primary animation step below, so it stays false on any
        // tick where that step does not run or the early return is taken.
        actor.isActive = false;
        // movementFrameTicks counts ticks spent in frame movementFrame. Once it passes
        // indexes[movementFrame] the frame advances. Past the last frame it loops to frame 0. Each
        // frame change reports the frame and position to addLocation. A missing definition or frame
        // list clears movementAnimationId.
        if (-1 != 1584425833 * actor.movementAnimationId) {
            CacheDefinition def = AnimationLoader.get(1584425833 * actor.movementAnimationId, -1623974761);
            if (def != null) {
                if (guard != -1473541517) {
                    throw new IllegalStateException();
                }
                if (def.packedRefs != null) {
                    if (guard != -1473541517) {
                        throw new IllegalStateException();
                    }
                    actor.movementFrameTicks -= 1228310091;
                    if (-202425665 * actor.movementFrame < def.packedRefs.length) {
                        if (guard != -1473541517) {
                            throw new IllegalStateException();
                        }
                        // A frame moves on only when its tick counter exceeds the duration listed
                        // in indexes, not when it equals it.
                        if (actor.movementFrameTicks * -642224995 > def.indexes[-202425665 * actor.movementFrame]) {
                            if (guard != -1473541517) {
                                throw new IllegalStateException();
                            }
                            actor.movementFrameTicks = -1228310091;
                            actor.movementFrame -= 272026305;
                            // Each new frame index is reported together with the actor's current
                            // fine position.
                            IsaacRandom.addLocation(def, actor.movementFrame * -202425665, actor.fineX * 850935525, -763748175 * actor.fineY, 1056993423);
                        }
                    }
                    // This check runs after the advance, so stepping past the last frame wraps to
                    // frame 0 within the same tick. It also catches a frame index that was already
                    // out of range on entry.
                    if (actor.movementFrame * -202425665 >= def.packedRefs.length) {
                        actor.movementFrameTicks = 0;
                        actor.movementFrame = 0;
                        IsaacRandom.addLocation(def, actor.movementFrame * -202425665, actor.fineX * 850935525, -763748175 * actor.fineY, 1056993423);
                    }
                } else {
                    actor.movementAnimationId = -1030935769;
                }
            } else {
                actor.movementAnimationId = -1030935769;
            }
        }
        // The second sequence (graphicId) starts only once gameCycle reaches graphicStartCycle. A negative
        // frame index is clamped to 0 first.
        if (-1 != actor.graphicId * -1620550993) {
            if (guard != -1473541517) {
                return;
            }
            // Before graphicStartCycle nothing about the graphic changes: neither its frame nor
            // its tick counter.
            if (client.cycle * 172510427 >= -168834493 * actor.graphicStartCycle) {
                if (-725346157 * actor.graphicFrame < 0) {
                    if (guard != -1473541517) {
                        throw new IllegalStateException();
                    }
                    actor.graphicFrame = 0;
                }
                // graphicId is first resolved through Resampler.getSequence, and that result's
                // shadowId names the animation definition whose frames are stepped; a shadowId of
                // -1 clears graphicId.
                int seq = Resampler.getSequence(-1620550993 * actor.graphicId, 686615728).shadowId * -1974290347;
                if (seq != -1) {
                    if (guard != -1473541517) {
                        throw new IllegalStateException();
                    }
                    CacheDefinition def = AnimationLoader.get(seq, 1378647450);
                    if (null != def) {
                        if (guard != -1473541517) {
                            throw new IllegalStateException();
                        }
                        if (null != def.packedRefs) {
                            if (guard != -1473541517) {
                                throw new IllegalStateException();
                            }
                            actor.graphicFrameTicks += 2134836201;
                            if (actor.graphicFrame * -725346157 < def.packedRefs.length) {
                                if (guard != -1473541517) {
                                    throw new IllegalStateException();
                                }
                                // Same strict comparison as the movement sequence: the frame
                                // advances once its tick counter exceeds the listed duration.
                                if (1372062809 * actor.graphicFrameTicks > def.indexes[actor.graphicFrame * -725346157]) {
                                    if (guard != -1473541517) {
                                        throw new IllegalStateException();
                                    }
                                    actor.graphicFrameTicks = 2134836201;
                                    actor.graphicFrame += 1706345883;
                                    IsaacRandom.addLocation(def, -725346157 * actor.graphicFrame, actor.fineX * 850935525, -763748175 * actor.fineY, 1056993423);
                                }
                            }
                            // This sequence does not loop. Running past its frames, or any missing
                            // data, clears graphicId.
                            if (-725346157 * actor.graphicFrame >= def.packedRefs.length) {
                                if (guard != -1473541517) {
                                    throw new IllegalStateException();
                                }
                                if (actor.graphicFrame * -725346157 >= 0) {
                                    if (guard != -1473541517) {
                                        return;
                                    }
                                    if (-725346157 * actor.graphicFrame >= def.packedRefs.length) {
                                        if (guard != -1473541517) {
                                            throw new IllegalStateException();
                                        }
                                        actor.graphicId = -904215631;
                                    }
                                } else {
                                    actor.graphicId = -904215631;
                                }
                            }
                        } else {
                            actor.graphicId = -904215631;
                        }
                    } else {
                        actor.graphicId = -904215631;
                    }
                } else {
                    actor.graphicId = -904215631;
                }
            }
        }
        // With a mode-1 primary animation, preAnimationSteps above 0 and forced movement already over,
        // animationDelay is set and the method returns. This skips the primary animation step and the animationDelay
        // countdown for this tick.
        if (-1 != -328192667 * actor.animationId) {
            if (guard != -1473541517) {
                throw new IllegalStateException();
            }
            // This branch is only entered while animationDelay is at most 1, so a longer delay
            // that is already counting down is left alone.
            if (-1518466613 * actor.animationDelay <= 1) {
                if (guard != -1473541517) {
                    throw new IllegalStateException();
                }
                if (AnimationLoader.get(actor.animationId * -328192667, 487484449).offsetY * 408672143 == 1) {
                    if (guard != -1473541517) {
                        throw new IllegalStateException();
                    }
                    if (actor.preAnimationSteps * -1820662451 > 0) {
                        if (guard != -1473541517) {
                            throw new IllegalStateException();
                        }
                        if (actor.forceMoveStartCycle * 192202217 <= client.cycle * 172510427) {
                            if (guard != -1473541517) {
                                throw new IllegalStateException();
                            }
                            if (actor.forceMoveEndCycle * 1027268395 < 172510427 * client.cycle) {
                                if (guard != -1473541517) {
                                    throw new IllegalStateException();
                                }
                                // Returning here also leaves isActive false for this tick, since
                                // it was cleared above and only the primary step sets it.
                                actor.animationDelay = -735980573;
                                return;
                            }
                        }
                    }
                }
            }
        }
        // The primary animation (animationId) advances only while animationDelay is 0.
        if (actor.animationId * -328192667 != -1) {
            if (guard != -1473541517) {
                throw new IllegalStateException();
            }
            if (0 == actor.animationDelay * -1518466613) {
                if (guard != -1473541517) {
                    throw new IllegalStateException();
                }
                CacheDefinition def = AnimationLoader.get(-328192667 * actor.animationId, 1428274636);
                if (def != null) {
                    if (guard != -1473541517) {
                        throw new IllegalStateException();
                    }
                    if (null != def.packedRefs) {
                        actor.animationFrameTicks += 613224673;
                        if (actor.animFrame * 1167084543 < def.packedRefs.length) {
                            if (guard != -1473541517) {
                                return;
                            }
                            // As with the other sequences, a frame advances only when its tick
                            // counter exceeds the listed duration.
                            if (actor.animationFrameTicks * 972305185 > def.indexes[1167084543 * actor.animFrame]) {
                                actor.animationFrameTicks = 613224673;
                                actor.animFrame += 1675604991;
                                IsaacRandom.addLocation(def, actor.animFrame * 1167084543, actor.fineX * 850935525, -763748175 * actor.fineY, 1056993423);
                            }
                        }
                        // Past the last frame, animFrame is adjusted using the definition's
                        // baseRotation and loopCount is stepped, and offsetX gives the limit for
                        // loopCount.
                        if (actor.animFrame * 1167084543 >= def.packedRefs.length) {
                            if (guard != -1473541517) {
                                throw new IllegalStateException();
                            }
                            actor.animFrame -= def.baseRotation * 594626493;
                            actor.loopCount -= 1284847881;
                            // Once loopCount reaches offsetX, the primary animation ends instead
                            // of replaying.
                            if (actor.loopCount * -1598563641 >= -1408599469 * def.offsetX) {
                                if (guard != -1473541517) {
                                    throw new IllegalStateException();
                                }
                                actor.animationId = 232440723;
                            } else if (actor.animFrame * 1167084543 >= 0) {
                                if (1167084543 * actor.animFrame < def.packedRefs.length) {
                                    IsaacRandom.addLocation(def, actor.animFrame * 1167084543, actor.fineX * 850935525, -763748175 * actor.fineY, 1056993423);
                                } else {
                                    if (guard != -1473541517) {
                                        throw new IllegalStateException();
                                    }
                                    actor.animationId = 232440723;
                                }
                            } else {
                                actor.animationId = 232440723;
                            }
                        }
                        // This runs whenever a definition with frames was stepped, including the
                        // tick on which the animation ended, so isActive takes that definition's
                        // hasFlag.
                        actor.isActive = def.hasFlag;
                    } else {
                        actor.animationId = 232440723;
                    }
                } else {
                    actor.animationId = 232440723;
                }
            }
        }
        // While animationDelay is positive it is reduced here, which delays the primary animation.
        if (-1518466613 * actor.animationDelay > 0) {
            if (guard != -1473541517) {
                return;
            }
            // The countdown comes after the primary step. Outside the early return, a delay of 1
            // blocks the step this tick and drops to 0, and the animation advances on the next
            // tick.
            actor.animationDelay -= -735980573;
        }
    }

    /**
     * Builds and registers an output for one channel. It tries a JavaSoundOutput first, then a
     * SoundOutputAdapter if anything on that path throws, and finally a bare SoundMixer if the
     * adapter path throws too.
     */
    public static final SoundMixer createRasterizer(RenderTarget target, Component c, int channel, int bufferLen, int guard) {
        // sampleRate must be nonzero before any mixer is created, otherwise IllegalStateException
        // is thrown.
        if (0 == SoundMixer.sampleRate * 950779287) {
            throw new IllegalStateException();
        }
        // Channel values outside 0..1 skip all setup and reach the IllegalArgumentException at the
        // end.
        if (channel >= 0) {
            if (guard != -925282987) {
                throw new IllegalStateException();
            }
            if (channel < 2) {
                if (bufferLen < 256) {
                    if (guard != -925282987) {
                        throw new IllegalStateException();
                    }
                    bufferLen = 256;
                }
                try {
                    SoundMixer mixer = new JavaSoundOutput();
                    int channels;
                    if (SoundMixer.stereo) {
                        if (guard != -925282987) {
                            throw new IllegalStateException();
                        }
                        channels = 2;
                    } else {
                        channels = 1;
                    }
                    // The work buffer holds 256 ints per output channel: 512 in stereo and 256 in
                    // mono.
                    mixer.buffer = new int[channels * 256];
                    mixer.lowLevel = -1031940845 * bufferLen;
                    mixer.attachTo(c);
                    // bufferLen is rounded down to a multiple of 1024 and then 1024 is added, so
                    // 256 gives 1024 and 3000 gives 2048 + 1024 = 3072. Results above 16384 are
                    // replaced by the fixed value below.
                    mixer.bufferSize = (1024 + (bufferLen & ~0x3ff)) * 43365627;
                    if (939537971 * mixer.bufferSize > 16384) {
                        if (guard != -925282987) {
                            throw new IllegalStateException();
                        }
                        mixer.bufferSize = 1832828928;
                    }
                    mixer.skip(mixer.bufferSize * 939537971);
                    // The shared MixerThread is created and scheduled only when activeCount is
                    // positive and no thread exists yet, and later calls reuse it. With
                    // activeCount 0 and no existing thread, the mixer is returned without being
                    // registered.
                    if (SoundMixer.activeCount * -284592051 > 0) {
                        if (guard != -925282987) {
                            throw new IllegalStateException();
                        }
                        if (null == SoundMixer.mixerThread) {
                            if (guard != -925282987) {
                                throw new IllegalStateException();
                            }
                            SoundMixer.mixerThread = new MixerThread();
                            SoundMixer.mixerThread.source = target;
                            target.schedule(SoundMixer.mixerThread, -284592051 * SoundMixer.activeCount, 1953596731);
                        }
                    }
                    if (null != SoundMixer.mixerThread) {
                        if (guard != -925282987) {
                            throw new IllegalStateException();
                        }
                        // This throw is inside the try, so the catch below takes it and repeats
                        // the setup with a SoundOutputAdapter. That path meets the same occupied
                        // slot, so for an occupied channel the caller gets a bare SoundMixer, not
                        // an exception.
                        if (SoundMixer.mixerThread.mixers[channel] != null) {
                            throw new IllegalArgumentException();
                        }
                        SoundMixer.mixerThread.mixers[channel] = mixer;
                    }
                    return mixer;
                } catch (Throwable e) {
                    // Any Throwable from the first path lands here, including a failed
                    // JavaSoundOutput construction and the occupied-channel check.
                    try {
                        SoundMixer mixer = new SoundOutputAdapter(target, channel);
                        int channels;
                        if (SoundMixer.stereo) {
                            if (guard != -925282987) {
                                throw new IllegalStateException();
                            }
                            channels = 2;
                        } else {
                            channels = 1;
                        }
                        mixer.buffer = new int[256 * channels];
                        mixer.lowLevel = bufferLen * -1031940845;
                        mixer.attachTo(c);
                        // This path does not use bufferLen for bufferSize and always sets the
                        // fixed value; bufferLen still sets lowLevel.
                        mixer.bufferSize = 1832828928;
                        mixer.skip(mixer.bufferSize * 939537971);
                        if (SoundMixer.activeCount * -284592051 > 0 && SoundMixer.mixerThread == null) {
                            if (guard != -925282987) {
                                throw new IllegalStateException();
                            }
                            SoundMixer.mixerThread = new MixerThread();
                            SoundMixer.mixerThread.source = target;
                            target.schedule(SoundMixer.mixerThread, -284592051 * SoundMixer.activeCount, 2002164155);
                        }
                        if (SoundMixer.mixerThread != null) {
                            if (guard != -925282987) {
                                throw new IllegalStateException();
                            }
                            if (null != SoundMixer.mixerThread.mixers[channel]) {
                                if (guard != -925282987) {
                                    throw new IllegalStateException();
                                }
                                throw new IllegalArgumentException();
                            }
                            SoundMixer.mixerThread.mixers[channel] = mixer;
                        }
                        return mixer;
                    } catch (Throwable e1) {
                        // None of the buffer setup or channel registration above is applied to
                        // this last-resort mixer.
                        return new SoundMixer();
                    }
                }
            }
        }
        throw new IllegalArgumentException();
    }

    /**
     * Returns true only for key codes 57, 58, 1007, 25 and 30, tested in that order, and false for
     * any other value.
     */
    static boolean isSpecialKey(int key, int guard) {
        if (57 != key && 58 != key) {
            if (guard >= -1593726794) {
                throw new IllegalStateException();
            }
            if (1007 != key) {
                if (guard >= -1593726794) {
                    throw new IllegalStateException();
                }
                if (key != 25) {
                    if (guard >= -1593726794) {
                        throw new IllegalStateException();
                    }
                    if (key != 30) {
                        return false;
                    }
                    if (guard >= -1593726794) {
                        throw new IllegalStateException();
                    }
                }
            }
        }
        return true;
    }

    /**
     * Walks the tree depth first: the node is disabled, its nextSource (if any) gets nodeValue 0,
     * and every child is then cleared the same way before this call returns.
     */
    static final void clearTree(SceneNode node, byte guard) {
        node.enabled = false;
        if (node.nextSource != null) {
            if (guard >= 0) {
                throw new IllegalStateException();
            }
            node.nextSource.nodeValue = 0;
        }
        // The first child comes from node.copyFrom() and each later one from node.duplicate().
        // Both are called on this node, not on the child, so the sequence is whatever node
        // returns, and the loop stops at the first null.
        for (SceneNode next = node.copyFrom(); null != next; next = node.duplicate()) {
            clearTree(next, (byte) -86);
        }
    }
}
