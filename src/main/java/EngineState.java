public class EngineState {}
