public class SlotTable {}
