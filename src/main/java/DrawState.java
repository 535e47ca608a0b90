public class DrawState {}
