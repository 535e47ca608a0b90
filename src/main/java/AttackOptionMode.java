/**
 * How the Attack option of an NPC is offered: not at all, always below the other options, or
 * below them only when the NPC's level is above the local player's. The modes are the values of
 * the NPC attack-option setting (client.npcAttackOption, varp type 22 in SceneHelper.applyConfig),
 * in the order it lists them; the fourth, BitUtils.DEFAULT, leaves it where it is.
 */
public class AttackOptionMode {
	/**
	 * The three modes are BitUtils constants with ids 0 to 2, so BitUtils.findById maps a setting
	 * value of 0, 1 or 2 to its mode.
	 */
	static final BitUtils hidden = BitUtils.FIRST;
	static final BitUtils alwaysLowPriority = BitUtils.SECOND;
	static final BitUtils levelBasedPriority = BitUtils.THIRD;
}
