public class OptionUtils {}
