/**
 * Holds a single static array, shared across the whole client.
 */
public class SlotTable {
	/** The twelve "runes" title sprites that NoiseGenerator.fillNoiseMap cuts out of the flames. */
	static EntityCache[] cacheSlots;
}
