/**
 * Adds chat and game messages to the message list (ChatLog).
 */
public class MessageLog {

	/**
	 * Adds a message of the given type; channel is the clan-chat name or null. The chat box is
	 * redrawn from the next cycle.
	 */
	static void addMessage(int type, String sender, String text, String channel, byte guard) {
		// The message is stored first. For example, at cycle 500 the stored update cycle reads
		// back as 501, so the redraw happens next cycle.
		ChatLog.add(type, sender, text, channel);
		// chatUpdateCycle is read multiplied by 1725601919 and cycle by 172510427. The next cycle's
		// input pass sees it even when the message comes after this cycle's (from a script).
		client.chatUpdateCycle = (client.cycle * 172510427 + 1) * 573384575;
	}
}
