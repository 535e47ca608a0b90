public class DragDrop {}
