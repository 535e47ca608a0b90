public class InstanceInfo {}
