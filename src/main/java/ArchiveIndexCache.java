public class ArchiveIndexCache {}
