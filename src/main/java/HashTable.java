public class HashTable {}
