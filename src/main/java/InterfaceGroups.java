public class InterfaceGroups {}
