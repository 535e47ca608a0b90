public class DayCalendar {}
