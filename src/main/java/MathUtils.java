public class MathUtils {}
