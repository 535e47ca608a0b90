public class ChatLog {}
