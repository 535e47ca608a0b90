public class WaveState {}
