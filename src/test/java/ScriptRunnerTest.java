/*
 * Writes client scripts with ScriptContent.Script, encodes each into a group of archive 12, and
 * runs it through SceneScripts.runScript. The event's items carry the script's group id first,
 * then its arguments. The tests check varp values in BitTables.bufferB, the changed-varp record,
 * the component text, and that an instruction limit halts a loop.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

import server.DataSet;
import server.ScriptContent.Script;

/** The client-script runner: scripts from archive 12 run for a component's event. */
class ScriptRunnerTest {

	@Test
	void branchesOnAnArgumentSetsAVarpAndTheComponentText() {
		DataSet data = new DataSet();
		// Int local 1 and the text depend on int argument 0; the text joins string argument 0.
		Script script = new Script().op(16, 0).push(5).jump(10, "big")
				.push("small").op(19, 1).push(1).op(17, 1).jump(6, "end")
				.label("big").push("big").op(19, 1).push(2).op(17, 1)
				.label("end").op(16, 1).op(2, 40)
				.op(18, 0).op(18, 1).op(20, 2).push(-1).op(110).op(21);
		// Group 7 is the id the event's first item names.
		data.archive(12).group(7).file(0, null, script.encode(2, 2, 1, 1));
		data.archive(2).group(16).file(0, null, new byte[] {0});
		ChatRoute.interfaceArchive = WorldTest.archive(data, 12);
		ChatRoute.archive = WorldTest.archive(data, 2);
		LocDefinition2 component = new LocDefinition2();

		ClientCommands event = new ClientCommands();
		event.renderState = component;
		// Worked example: script 7 with int argument 8 and string "a ". 8 takes the "big" branch,
		// so varp 40 becomes 2 and the text becomes "a big".
		event.items = new Object[] {7, 8, "a "};
		SceneScripts.runScript(event, 200000, 0);
		assertEquals(2, BitTables.bufferB[40]);
		assertEquals("a big", component.text);
		assertEquals(40, client.changedVarps[0]);
		assertEquals(1, client.varpChangeCount * -177091975);

		// Argument 3 takes the "small" branch: varp 40 is 1.
		event.items = new Object[] {7, 3, "a "};
		SceneScripts.runScript(event, 200000, 0);
		assertEquals(1, BitTables.bufferB[40]);
		assertEquals("a small", component.text);
	}

	@Test
	void stopsAtTheInstructionLimit() {
		DataSet data = new DataSet();
		// Loops for ever before it would set varp 41.
		Script loop = new Script().label("top").push(0).push(0).jump(8, "top").push(1).op(2, 41).op(21);
		data.archive(12).group(3).file(0, null, loop.encode(0, 0, 0, 0));
		ChatRoute.interfaceArchive = WorldTest.archive(data, 12);
		ClientCommands event = new ClientCommands();
		event.items = new Object[] {3};
		// With a limit of 100 the runner stops inside the loop, so varp 41 keeps 0.
		SceneScripts.runScript(event, 100, 0);
		assertEquals(0, BitTables.bufferB[41]);
	}
}
