public class AttackOptionMode {}
