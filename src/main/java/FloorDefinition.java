public class FloorDefinition {}
