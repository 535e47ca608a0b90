public class EntityOverlay {}
