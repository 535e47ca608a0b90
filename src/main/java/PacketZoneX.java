/**
 * Zone x of the zone packets: the tile x of the 8x8 zone they address, read * -1346906093.
 */
public class PacketZoneX {

	/**
	 * Static, so one value is shared by every zone packet read after it is set.
	 */
	static int sequence;
}
