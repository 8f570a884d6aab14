package com.zalnono.testona.tag.teststatetag;

import static com.zalnono.testona.tag.teststatetag.TeststateModel.click;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.zalnono.testona.GlobalSuperType;
import com.zalnono.testona.TestItem;
import com.zalnono.testona.TestSequence;
import com.zalnono.testona.TestStep;
import com.zalnono.testona.TestonaFactory;
import com.zalnono.testona.util.ModelHelper;

import java.nio.file.Path;
import java.util.List;
import java.util.stream.Stream;

import org.eclipse.emf.transaction.TransactionalEditingDomain;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The rules of deactivating test items: groups and sequences pass a change on to their cases and steps (not to
 * references), and a click on a container activates all of it when anything in it is inactive,
 * otherwise deactivates all of it.
 */
class TeststateRulesTest {

	@TempDir
	Path dir;

	private static List<Boolean> states(GlobalSuperType... items) {
		return Stream.of(items).map(TeststateModel::inactive).toList();
	}

	@Test
	void groupPassesTheChangeToItsCasesAndTheStepsOfItsSequences() throws Exception {
		TeststateModel m = new TeststateModel(dir.resolve("model.testona"));
		TransactionalEditingDomain domain = ModelHelper.getEditingDomain(m.group);
		List<TestItem> selection = List.of(m.group);

		ModelHelper.executeEMFCommand(domain, new AddTestStateTagCommand(domain, selection));
		assertEquals(List.of(true, true, true, true, true, true, true), states(m.testCase, m.slow, m.a, m.b, m.enter, m.start, m.brake));
		assertEquals(List.of(false, false, false, false, false), states(m.group, m.suite, m.login, m.journey, m.reference));

		ModelHelper.executeEMFCommand(domain, new RemoveTestStateTagCommand(domain, selection));
		assertEquals(List.of(false, false, false, false, false, false, false), states(m.testCase, m.slow, m.a, m.b, m.enter, m.start, m.brake));
	}

	/**
	 * With one item inactive, a click on the container activates all; a second click deactivates
	 * all.
	 */
	private static void assertClicksToggleAll(TestStateColumn column, TestItem container, TestItem first, TestItem second) {
		click(column, first);
		click(column, container);
		assertEquals(List.of(false, false), states(first, second));
		click(column, container);
		assertEquals(List.of(true, true), states(first, second));
	}

	@Test
	void clickOnAGroupOrSequenceActivatesAllWhenAnyIsInactive_elseDeactivatesAll() throws Exception {
		TeststateModel m = new TeststateModel(dir.resolve("model.testona"));
		TestStateColumn column = new TestStateColumn();
		assertClicksToggleAll(column, m.suite, m.a, m.b);
		assertClicksToggleAll(column, m.journey, m.brake, m.start);
		// the containers stay untagged, and so does the sequence's reference
		assertEquals(List.of(false, false, false), states(m.suite, m.journey, m.reference));
	}

	@Test
	void clickOnASequenceActivatesTheStepsOfItsNestedSequence() throws Exception {
		TeststateModel m = new TeststateModel(dir.resolve("model.testona"));
		TestSequence nested = TestonaFactory.eINSTANCE.createTestSequence();
		m.journey.addTestSequenceElement(nested);
		TestStep hold = TestonaFactory.eINSTANCE.createTestStep();
		nested.addTestSequenceElement(hold);
		TestStateColumn column = new TestStateColumn();
		click(column, hold);
		click(column, m.journey);
		assertEquals(List.of(false), states(hold));
	}
}
