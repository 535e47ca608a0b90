public class LocalState {}
