public class MenuPlacement {}
