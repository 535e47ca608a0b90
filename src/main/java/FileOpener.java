public class FileOpener {}
