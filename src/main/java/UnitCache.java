public class UnitCache {}
