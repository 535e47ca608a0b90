public class MapSprites {}
