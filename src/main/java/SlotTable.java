public class SlotTable {
	/** The twelve "runes" title sprites that GameUtil.loadSlot cuts out of the flames. */
	static EntityCache[] cacheSlots;
}
