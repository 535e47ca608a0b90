public class LocationDefinitionLoader {}
