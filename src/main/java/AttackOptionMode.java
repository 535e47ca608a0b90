/**
 * How the Attack option of an NPC is offered: not at all, always below the other options, or
 * below them only when the NPC's level is above the local player's. Any other mode leaves it
 * where it is.
 */
public class AttackOptionMode {
	static final AttackOptionMode hidden = new AttackOptionMode();
	static final AttackOptionMode alwaysLowPriority = new AttackOptionMode();
	static final AttackOptionMode levelBasedPriority = new AttackOptionMode();

	AttackOptionMode() {
	}
}
