public class GameStateManager {}
