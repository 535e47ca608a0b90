public class Connection {}
