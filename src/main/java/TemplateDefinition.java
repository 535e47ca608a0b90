public class TemplateDefinition {}
