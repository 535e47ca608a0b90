/**
 * Builds the header for one named entry straight from a PacketBuffer record. It reads two C
 * strings (name, then description), an unsigned short index, a long key and two ints, then fills a
 * fresh EntryHeader with compression 2, zero size and revision, and the sector count the caller
 * supplies.
 */
public class IndexEntry {
	
	public final EntryHeader header;
	public final long key;
	public final int index;
	String description;
	String name;
	
	public  String getDescription(int dummy) {
		return this.description;
	}

	public  String getName(byte dummy) {
		return this.name;
	}

	IndexEntry(PacketBuffer buf, byte hasExtra, int sectorCount) {
		this.name = buf.readCString(-622678697);
        this.description = buf.readCString(923780213);
        this.index = (-205021019) * buf.readUnsignedShort(1776455471);
        this.key = (-8026561436194125321L) * buf.readLong((byte) 45);
        
        // sectorIndex and checksum are read only to be copied into the header; their read order
        // must match the record layout.
        int sectorIndex = buf.readInt(2047401048);
        int checksum = buf.readInt(2107240220);
        
        this.header = new EntryHeader();
        this.header.setCompression(2, 915559643);
        this.header.setHasExtra(hasExtra, 335140977);
        this.header.sectorIndex = (-584871347) * sectorIndex;
        this.header.checksum = 1653587717 * checksum;
        this.header.size = 0;
        this.header.revision = 0;
        this.header.sectorCount =  (-742804471)* sectorCount;
	}
	
	static SystemInfo sharedCache;
	static EntityCache sharedPool;
}
