public class Mode {}
