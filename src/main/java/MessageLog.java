public class MessageLog {}
