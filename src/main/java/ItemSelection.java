public class ItemSelection {}
