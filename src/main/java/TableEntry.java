public class TableEntry {}
