public class LocDefinitionLoader {}
