public class HashCacheHolder {}
