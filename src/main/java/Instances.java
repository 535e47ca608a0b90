public class Instances {}
