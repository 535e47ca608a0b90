public class IdentityStore {}
