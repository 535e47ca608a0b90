public class InterfaceCache {}
