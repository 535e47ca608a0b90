/**
 * Zone y of the zone packets: the tile y of the 8x8 zone they address, read * 1559950087.
 */
public class PacketZoneY {

	/**
	 * Static, so one value is shared by every zone packet read after it is set.
	 */
	static int tickCount;
}
