public class GroupLoader {}
