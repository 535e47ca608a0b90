public class Palette2 {}
