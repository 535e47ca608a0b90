public class LinkedQueue {}
