public class GroupRenderer {}
