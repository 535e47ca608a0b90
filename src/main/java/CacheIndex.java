public class CacheIndex {}
