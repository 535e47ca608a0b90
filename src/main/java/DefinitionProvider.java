public class DefinitionProvider {}
