public class SpotAnimation {}
