public class DefinitionArchive {}
