public class RequestState {}
