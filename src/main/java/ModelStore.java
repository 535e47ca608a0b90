public class ModelStore {}
