public class WorldMapRegion {}
