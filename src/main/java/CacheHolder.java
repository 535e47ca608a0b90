public class CacheHolder {}
