/*
 * Keeps an actor's queue of path tiles and builds its display model. recordStep and setPosition
 * push a tile onto the front of pathX, pathY and pathMoveTypes, shifting the queued entries back.
 * setPosition instead clears the queue and jumps when teleport is set or when the tile lies more
 * than 8 away on either axis. getModel chooses the primary and movement sequences, asks controller
 * for the body model, records its height in defaultHeight, and merges in a graphic model when one
 * is playing. canScroll reports whether a controller is set, and setApplet stores the applet and
 * title in AppHolder's static fields.
 */
import java.applet.Applet;

public final class WalkPathController extends ComponentBase {
    LocDefinition controller;
    // Height of the model last built, stored * 193685399.
    int defaultHeight;

    /**
     * Directions give these offsets from the front tile: 0 (-1,+1), 1 (0,+1), 2 (+1,+1), 3 (-1,0),
     * 4 (+1,0), 5 (-1,-1), 6 (0,-1), 7 (+1,-1). For example, from (10,10), direction 2 queues
     * (11,11). Any other direction queues the front tile again, unchanged.
     */
    final void recordStep(int direction, byte stepType, int guardConst) {
        int x = this.pathX[0];
        int y = this.pathY[0];
        if (0 == direction) {
           --x;
           ++y;
        }

        if (1 == direction) {
           if(guardConst == -489045523) {
              throw new IllegalStateException();
           }

           ++y;
        }

        if (direction == 2) {
           ++x;
           ++y;
        }

        if (direction == 3) {
           if(guardConst == -489045523) {
              return;
           }

           --x;
        }

        if (4 == direction) {
           if(guardConst == -489045523) {
              return;
           }

           ++x;
        }

        if (5 == direction) {
           --x;
           --y;
        }

        if (6 == direction) {
           if(guardConst == -489045523) {
              throw new IllegalStateException();
           }

           --y;
        }

        if (direction == 7) {
           if(guardConst == -489045523) {
              throw new IllegalStateException();
           }

           ++x;
           --y;
        }

        // If the current sequence's spriteId reads 1, animationId is replaced with a fixed stored
        // value before the step is queued.
        if (-1 != -328192667 * this.animationId) {
           if(guardConst == -489045523) {
              throw new IllegalStateException();
           }

           if (AnimationLoader.get(this.animationId * -328192667, -470740).spriteId * -567236613 == 1) {
              if(guardConst == -489045523) {
                 throw new IllegalStateException();
              }

              this.animationId = 232440723;
           }
        }

        // pathLength is raised only while it reads below 9, which caps the queue. Once it is
        // capped, the shift copies entry 8 over entry 9, so the oldest queued tile is lost.
        if (961309197 * this.pathLength < 9) {
           if(guardConst == -489045523) {
              throw new IllegalStateException();
           }

           this.pathLength += 1310127301;
        }

        // Shift the queued steps back by one to make room at the front
        for (int i = this.pathLength * 961309197; i > 0; --i) {
           if(guardConst == -489045523) {
              throw new IllegalStateException();
           }

           this.pathX[i] = this.pathX[i - 1];
           this.pathY[i] = this.pathY[i - 1];
           this.pathMoveTypes[i] = this.pathMoveTypes[i - 1];
        }

        this.pathX[0] = x;
        this.pathY[0] = y;
        this.pathMoveTypes[0] = stepType;
    }

    /**
     * A move that is not a teleport and lies within 8 tiles of the front tile on both axes is
     * queued like a step, with move type 1. For example, from (10,10), a move to (18,3) has dx 8
     * and dy -7 and is queued, while a move to (19,10) has dx 9 and resets the path.
     */
    final void setPosition(int x, int y, boolean teleport, int guardConst) {
        if (-328192667 * this.animationId != -1 && AnimationLoader.get(-328192667 * this.animationId, 88972774).spriteId * -567236613 == 1) {
           if(guardConst == -1661644379) {
              throw new IllegalStateException();
           }

           this.animationId = 232440723;
        }

        if (!teleport) {
           if(guardConst == -1661644379) {
              throw new IllegalStateException();
           }

           int dx = x - this.pathX[0];
           int dy = y - this.pathY[0];
           if (dx >= -8) {
              if(guardConst == -1661644379) {
                 throw new IllegalStateException();
              }

              if (dx <= 8 && dy >= -8 && dy <= 8) {
                 if(guardConst == -1661644379) {
                    throw new IllegalStateException();
                 }

                 if (this.pathLength * 961309197 < 9) {
                    if(guardConst == -1661644379) {
                       throw new IllegalStateException();
                    }

                    this.pathLength += 1310127301;
                 }

                 for (int i = this.pathLength * 961309197; i > 0; --i) {
                    if(guardConst == -1661644379) {
                       throw new IllegalStateException();
                    }

                    this.pathX[i] = this.pathX[i - 1];
                    this.pathY[i] = this.pathY[i - 1];
                    this.pathMoveTypes[i] = this.pathMoveTypes[i - 1];
                 }

                 this.pathX[0] = x;
                 this.pathY[0] = y;
                 this.pathMoveTypes[0] = 1;
                 return;
              }
           }
        }

        // Too far away or teleported: reset the path and jump to the tile
        this.pathLength = 0;
        // Clearing these along with pathLength leaves the new tile as the only path entry, with no
        // pending step timing.
        this.preAnimationSteps = 0;
        this.moveDelay = 0;
        this.pathX[0] = x;
        this.pathY[0] = y;
        // Both derived fields are recomputed from the new tile and size, so they match the
        // jump rather than the old path.
        this.fineX = this.pathX[0] * 2049406592 + this.size * -1140117568;
        this.fineY = this.pathY[0] * 538192000 + 64049856 * this.size;
    }

    /**
     * Returns null when there is no controller or when the controller builds no model. The primary
     * sequence is used only while animationDelay reads 0. The movement sequence is dropped when it
     * equals the idle animation and a primary sequence is active, so the two are not combined in
     * that case.
     */
    @Override
    protected final Model2 getModel(int guardConst) {
        if(null == this.controller) {
           if(guardConst != -1173590764) {
              throw new IllegalStateException();
           }

           return null;
        } else {
           CacheDefinition animationDef;
           if (this.animationId * -328192667 != -1) {
              if(guardConst != -1173590764) {
                 throw new IllegalStateException();
              }

              if (this.animationDelay * -1518466613 == 0) {
                 animationDef = AnimationLoader.get(-328192667 * this.animationId, -366810817);
              } else {
                 animationDef = null;
              }
           } else {
              animationDef = null;
           }

           CacheDefinition movementDef;
           if (-1 != 1584425833 * this.movementAnimationId) {
              if(guardConst != -1173590764) {
                 throw new IllegalStateException();
              }

              if (1584425833 * this.movementAnimationId == this.idleAnimationId * -1305179821) {
                 if(guardConst != -1173590764) {
                    throw new IllegalStateException();
                 }

                 if (animationDef != null) {
                    movementDef = null;
                 } else {
                    movementDef = AnimationLoader.get(1584425833 * this.movementAnimationId, 968936198);
                 }
              } else {
                 movementDef = AnimationLoader.get(1584425833 * this.movementAnimationId, 968936198);
              }
           } else {
              movementDef = null;
           }

           CacheDefinition movementSequence = movementDef;
           Model2 model = this.controller.getRenderable(animationDef, 1167084543 * this.animFrame, movementSequence, -202425665 * this.movementFrame, -1408949954);
           if(model == null) {
              return null;
           } else {
              model.calculateBounds();
              // calculateBounds fills model.height, which is stored scaled here. Each call
              // overwrites it, so it always reflects the model from the latest call.
              this.defaultHeight = 193685399 * model.height;
              if (-1 != -1620550993 * this.graphicId) {
                 if(guardConst != -1173590764) {
                    throw new IllegalStateException();
                 }

                 if (-725346157 * this.graphicFrame != -1) {
                    Model2 graphicModel = Resampler.getSequence(-1620550993 * this.graphicId, 1993017441).getModel(-725346157 * this.graphicFrame, 1530221451);
                    if(null != graphicModel) {
                       if(guardConst != -1173590764) {
                          throw new IllegalStateException();
                       }

                       // The graphic model is moved by the negative of graphicHeight on y. It is
                       // then combined with the body into one two-part Model2, which replaces the
                       // body model that is returned.
                       graphicModel.translate(0, -(-959913109 * this.graphicHeight), 0);
                       Model2[] models = new Model2[]{model, graphicModel};
                       model = new Model2(models, 2);
                    }
                 }
              }

              // A controller modelId that reads 1 marks the returned model as single-tile.
              if(1 == this.controller.modelId * -817853397) {
                 model.singleTile = true;
              }

              return model;
           }
        }
    }

    @Override
    final boolean canScroll(int guardConst) {
        if(this.controller == null) {
           if(guardConst != 1936123172) {
              throw new IllegalStateException();
           }

           return false;
        } else {
           return true;
        }
    }

    /**
     * Overwrites the static AppHolder fields, so the last caller's applet and title are the ones
     * kept.
     */
    public static void setApplet(Applet applet, String title, int guardConst) {
        AppHolder.applet = applet;
        AppHolder.title = title;
    }

    WalkPathController() {
    }
}
