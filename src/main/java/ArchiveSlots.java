public class ArchiveSlots {}
