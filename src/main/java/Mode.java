/**
 * Fifteen modes, in the fixed order TileRegion.getSortedModes returns them.
 */
public class Mode {
	/**
	 * Each constant's index is its place in this list, from 0 for first to 14 for fifteenth.
	 */
	static final Mode first = new Mode(0);
	static final Mode second = new Mode(1);
	static final Mode third = new Mode(2);
	static final Mode fourth = new Mode(3);
	static final Mode fifth = new Mode(4);
	static final Mode sixth = new Mode(5);
	static final Mode seventh = new Mode(6);
	static final Mode eighth = new Mode(7);
	static final Mode ninth = new Mode(8);
	static final Mode tenth = new Mode(9);
	static final Mode eleventh = new Mode(10);
	static final Mode twelfth = new Mode(11);
	static final Mode thirteenth = new Mode(12);
	static final Mode fourteenth = new Mode(13);
	static final Mode fifteenth = new Mode(14);

	/**
	 * Set once by the constructor and final; it is the only state a Mode holds.
	 */
	final int index;

	Mode(int index) {
		this.index = index;
	}
}
