public class StatusEntry {}
