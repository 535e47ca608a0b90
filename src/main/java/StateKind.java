public class StateKind {}
