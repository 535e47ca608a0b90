public class FriendSettings {}
