public class MapBase {}
