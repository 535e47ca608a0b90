public class CollisionRoot {}
