public class ObjectSpawner {}
