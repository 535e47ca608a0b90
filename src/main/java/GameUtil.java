public class GameUtil {}
