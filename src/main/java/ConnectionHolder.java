public class ConnectionHolder {}
