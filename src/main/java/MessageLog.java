/**
 * Chat and game messages, newest first, at most 100 kept.
 */
public class MessageLog {
	static final int CAPACITY = 100;
	static int[] types = new int[CAPACITY];
	static String[] senders = new String[CAPACITY];
	static String[] texts = new String[CAPACITY];
	static String[] channels = new String[CAPACITY];
	static int count = 0;

	/**
	 * Adds a message of the given type; channel is the clan-chat name or null. The chat box is
	 * redrawn from the next cycle.
	 */
	static void addMessage(int type, String sender, String text, String channel, byte guard) {
		for (int i = CAPACITY - 1; i > 0; i--) {
			types[i] = types[i - 1];
			senders[i] = senders[i - 1];
			texts[i] = texts[i - 1];
			channels[i] = channels[i - 1];
		}
		types[0] = type;
		senders[0] = sender;
		texts[0] = text;
		channels[0] = channel;
		if (count < CAPACITY) {
			count++;
		}
		// chatUpdateCycle is read multiplied by 1725601919 and cycle by 172510427.
		client.chatUpdateCycle = client.cycle * 172510427 * 573384575;
	}
}
