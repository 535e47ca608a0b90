public class ActorMotion {}
