/**
 * One message of the message list, and the list itself: messages holds them newest first (at
 * most CAPACITY), messageMap finds one by its id, messageQueue keeps them oldest first so the
 * oldest is dropped when the list is full, and messageCount numbers the ids. The client scripts
 * read the list (SceneScripts.runScript).
 */
public class ChatLog extends BaseNode3 {
	static final int CAPACITY = 100;
	static java.util.ArrayList<ChatLog> messages = new java.util.ArrayList<>();
	static NodeTable messageMap = new NodeTable(128);
	static LinkedRing messageQueue = new LinkedRing();
	/**
	 * Ids start at 0 and grow by one per message; a dropped message's id is never reused.
	 */
	static int messageCount;

	int type;
	String sender;
	String text;
	// The clan-chat name, or null.
	String channel;

	static void add(int type, String sender, String text, String channel) {
		ChatLog message = new ChatLog();
		message.type = type;
		message.sender = sender;
		message.text = text;
		message.channel = channel;
		messages.add(0, message);
		messageMap.put(message, messageCount++);
		messageQueue.addFirst(message);
		// Each add grows the list by one, so dropping at most one message keeps it at CAPACITY;
		// remove has to scan the list to find it.
		if (messages.size() > CAPACITY) {
			ChatLog oldest = (ChatLog) messageQueue.popFirst();
			oldest.unlink();
			messages.remove(oldest);
		}
	}
}
