public class SelectionState {}
