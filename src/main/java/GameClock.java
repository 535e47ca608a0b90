public class GameClock {}
