/**
 * Definition node with three rotation values decoded from an opcode stream. It also holds a
 * 64-entry LruCache, a setter for MouseHandler.dragState, and updateFrameState, which picks a
 * tile-cache tag by the type held in a Collision and unpacks three values from it.
 */
public class ParamDefinition extends BaseNode3 {

    public static LruCache cache;
    static int sequence;
    public int rotationX;
    public int rotationY;
    static PacketBuffer readBuffer;
    public int rotationZ;
    protected static boolean registered;

    static {
        cache = new LruCache(64);
        sequence = 0;
    }

    /**
     * Reads opcodes until a zero byte ends the stream, passing each other opcode to readOpcode.
     */
    public void readOpcodes(PacketBuffer buffer, byte guard) {
        while(true) {
            int opcode = buffer.readUnsignedByte(354683601);
            if(opcode == 0) {
                if(guard != 0) {
                    break;
                }

                return;
            }

            this.readOpcode(buffer, opcode, 172045026);
        }

    }

    /**
     * Only opcode 1 carries data: one unsigned short and two unsigned bytes, stored scaled. Any
     * other opcode consumes no bytes here.
     */
    void readOpcode(PacketBuffer buffer, int opcode, int guard) {
        if(1 == opcode) {
            if(guard == 641596288) {
                throw new IllegalStateException();
            }

            this.rotationX = buffer.readUnsignedShort(-19732886) * -1457030963;
            this.rotationY = buffer.readUnsignedByte(51928347) * -1793365085;
            this.rotationZ = buffer.readUnsignedByte(443538145) * 362168245;
        }

    }

    public static void setSelectionKey(int v, byte guard) {
        MouseHandler.dragState = v * -571734895;
    }

    /**
     * The unscaled pendingTicks picks the tag: 0 wall, 1 wall decoration, 2 game object, 3 floor
     * decoration, each looked up at the unscaled widgetId, regionX and lastX. Any other value
     * leaves the tag 0, and the outputs become -1, 0, 0.
     */
    static final void updateFrameState(Collision component, int guard) {
        int clipData = 0;
        int startFrame = -1;
        int duration = 0;
        int loop = 0;
        if(-623615143 * component.pendingTicks == 0) {
            // Any guard other than -1136614669 throws IllegalStateException for types 0, 2 and 3
            // and for a non-zero tag.
            if(guard != -1136614669) {
                throw new IllegalStateException();
            }

            clipData = SceneHelper2.tileCache.getWallTag(-2020869743 * component.widgetId, component.regionX * -1833070625, -932479135 * component.lastX);
        }

        if(1 == -623615143 * component.pendingTicks) {
            clipData = SceneHelper2.tileCache.getWallDecorationTag(component.widgetId * -2020869743, component.regionX * -1833070625, -932479135 * component.lastX);
        }

        if(-623615143 * component.pendingTicks == 2) {
            if(guard != -1136614669) {
                throw new IllegalStateException();
            }

            clipData = SceneHelper2.tileCache.getGameObjectTag(-2020869743 * component.widgetId, component.regionX * -1833070625, component.lastX * -932479135);
        }

        if(3 == component.pendingTicks * -623615143) {
            if(guard != -1136614669) {
                throw new IllegalStateException();
            }

            clipData = SceneHelper2.tileCache.getFloorDecorationTag(component.widgetId * -2020869743, component.regionX * -1833070625, -932479135 * component.lastX);
        }

        // startFrame is the tag's 15 bits from bit 14 up, duration is the config's low 5 bits, and
        // loop is config bits 6 and 7. Example: tag 32768 gives startFrame 2, and config 197 gives
        // duration 5 and loop 3.
        if(0 != clipData) {
            if(guard != -1136614669) {
                throw new IllegalStateException();
            }

            int totalTicks = SceneHelper2.tileCache.getObjectConfig(component.widgetId * -2020869743, -1833070625 * component.regionX, component.lastX * -932479135, clipData);
            startFrame = clipData >> 14 & 32767;
            duration = totalTicks & 31;
            loop = totalTicks >> 6 & 3;
        }

        // The three results are written back scaled into lastY, hoverTime and regionId.
        component.lastY = 1230553329 * startFrame;
        component.hoverTime = duration * -1243418019;
        component.regionId = loop * -81407895;
    }
}
