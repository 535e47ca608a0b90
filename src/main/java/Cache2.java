public class Cache2 {}
