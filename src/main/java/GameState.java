public class GameState {}
