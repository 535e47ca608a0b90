public class Offer {}
