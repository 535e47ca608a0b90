/**
 * Holds the metadata for one stored entry: its sector location and count, checksum, size and
 * revision, plus a flags byte whose low three bits give a compression type and whose bit 3 marks
 * extra data. The PacketBuffer constructor reads the fields in a fixed order and, when asked,
 * checks a trailer of grouped records that may carry one checksum. The no-argument constructor
 * leaves everything for the caller to set.
 */
public class EntryHeader {
    
    public int size;
    public int sectorIndex;
    public int sectorCount;
    public int checksum;
    public int revision;
    byte flags;
	
    public int getCompression(int dummy) {
        return this.flags & 7;
    }
    
    public int hasExtra(int dummy) {
        if ((this.flags & 8) == 8) {
            if (dummy <= -1877517550) {
                throw new IllegalStateException();
            }
            return 1;
        }
        return 0;
    }
    
    void setCompression(int compression, int dummy) {
        // -8 clears the low three bits before the new value is ORed in, so compression 10 is
        // stored as 2.
        this.flags = (byte)(this.flags & -8);
        this.flags = (byte)(this.flags | compression & 7);
    }
    void setHasExtra( int hasExtra, int dummy) {
        // Bit 3 is always cleared first; only an argument of exactly 1 sets it again.
        this.flags = (byte)(this.flags & -9);
        if (hasExtra == 1) {
            this.flags = (byte)(this.flags | 8);
        }
    }
    
    public EntryHeader() {
    }
    
    public EntryHeader(PacketBuffer buffer, boolean hasTrailer) {
        // Field order in the buffer: flags byte, unsigned short sector count, then four ints for
        // sector index, checksum, size and revision.
        this.flags = buffer.readByte(292031881);
        this.sectorCount = buffer.readUnsignedShort(915711259) * -742804471;
        this.sectorIndex = buffer.readInt(2094508917) * -584871347;
        this.checksum = buffer.readInt(2120970395) * 1653587717;
        
        this.size = buffer.readInt(1928626655) * -500245277;
        this.revision = buffer.readInt(1978075745) * -1426432023;
        
        if (hasTrailer) {
            int checksum = 0;
            boolean hasChecksum = false;

            // Trailer groups start with 0 and end with 255; at most one checksum is allowed
            while (true) {
                // Each group must open with byte 0 and the trailer ends at 255. Any other opening
                // byte throws.
                int code = buffer.readUnsignedByte(2128038480);
                if (code == 255) {
                    break;
                }
                if (code != 0) {
                    throw new IllegalStateException("");
                }

                while (true) {
                    code = buffer.readUnsignedByte(30083291);
                    if (code == 255) {
                        break;
                    }
                    // pos is adjusted before rereading as an unsigned short, which must be 0. A
                    // second checksum in the trailer is rejected.
                    buffer.pos -= 663334047;
                    int trailer = buffer.readUnsignedShort(325162884);
                    if (trailer != 0) {
                        throw new IllegalStateException("");
                    }
                    if (hasChecksum) {
                        throw new IllegalStateException("");
                    }

                    checksum = buffer.readInt(1956407014);
                    hasChecksum = true;
                }
            }

            // The checksum is passed boxed, or null when the trailer had none.
            this.handleTrailer(hasChecksum? checksum:null, 2045902938);
        }
    }

    void handleTrailer(Integer sum, int dummy) {
    }
    
}
