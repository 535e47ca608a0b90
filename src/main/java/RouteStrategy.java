public class RouteStrategy {}
