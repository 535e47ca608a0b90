public class ActionFilter {}
