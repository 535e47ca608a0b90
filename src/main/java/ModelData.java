public class ModelData {}
