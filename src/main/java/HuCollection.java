/*
 * Decodes a list of IndexEntry records from a PacketBuffer and sorts it with one of the shared
 * comparators built in the static block. The constructor reads a short key, a flag byte and a
 * count, then decodes count entries, passing each the key and whether the flag was 1.
 */
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class HuCollection {
	public static Comparator naturalOrder;
	public final List entries;
	public static Comparator unsorted;
	public static Comparator byName;
	public static Comparator byLevel;

	static {
		naturalOrder = new LongComparator();
		new IdComparator();
		unsorted = new IndexEntryComparator();
		byName = new NameComparator();
		byLevel = new LevelComparator();
	}

	public void sortEntries(Comparator comparator, boolean ascending, byte weight) {
		if (ascending) {
			Collections.sort(entries, comparator);
		} else {
			// Descending order wraps the comparator in reverseOrder instead of reversing the
			// sorted list.
			Collections.sort(entries, Collections.reverseOrder(comparator));
		}
	}

	public HuCollection(PacketBuffer packet, boolean flag) {
		int headerKey = packet.readUnsignedShort(1764565830);
		int extended;
		if (packet.readUnsignedByte(1046130302) == 1) {
			extended = 1;
		} else {
			extended = 0;
		}
		int count = packet.readUnsignedShort(-724633572);
		entries = (new ArrayList(count));
		for (int index = 0; index < count; index++) {
			entries.add(new IndexEntry(packet, (byte) extended, headerKey));
		}
	}
}
