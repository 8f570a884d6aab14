/*
 * Tests the rule checker against one stubbed rule, registered once for the class through a stub
 * manager whose single active rule holds for every test item not named "bad". The first test runs
 * a RuleCheckerCommand on the fixture's model and expects a bad step to make its sequence and the
 * enclosing group invalid as well. The second test creates and activates checkers for two editor
 * stubs on the same model, then edits items and checks the marks that result.
 */
package com.zalnono.testona.dependency.manager;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;

import com.zalnono.testona.MarkTestFixture;
import com.zalnono.testona.TestItem;
import com.zalnono.testona.TestSequence;
import com.zalnono.testona.TestStep;
import com.zalnono.testona.TestonaTestEnvironment;
import com.zalnono.testona.ValidityType;
import com.zalnono.testona.dependency.interfaces.IDependencyManager;
import com.zalnono.testona.dependency.interfaces.IDependencyRule;
import com.zalnono.testona.part.editor.ITestonaEditor;
import com.zalnono.testona.util.ModelHelper;

import java.time.Duration;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The rule checker with one rule that every test item but those named "bad" keeps: a sequence's
 * state taken from its items, and the checkers of two editors opened on one model.
 */
class RuleCheckerTest extends MarkTestFixture {

	@BeforeAll
	static void oneRule() throws Exception {
		TestonaTestEnvironment.start();
		TestonaTestEnvironment.runWorkbench(() -> null);
		// The one-slot array lets the rule stub's lambda return a manager that is only created on
		// the next statement.
		IDependencyManager[] manager = new IDependencyManager[1];
		// The rule answers getType with the manager and every other call with the string "rule".
		IDependencyRule rule = TestonaTestEnvironment.stub((name, args) -> name.equals("getType") ? manager[0] : "rule",
				IDependencyRule.class);
		manager[0] = TestonaTestEnvironment.stub((name, args) -> switch (name) {
		case "getActiveRules" -> List.of(rule);
		case "isRuleValid" -> true;
		// The second argument is cast to the checked test item; only the exact name "bad" fails,
		// so a null name passes.
		case "check" -> !"bad".equals(((TestItem) args[1]).getName());
		default -> null;
		}, IDependencyManager.class);
		DependencyManagerManager.getInstance().registerGenerator("Test", manager[0]);
	}

	/**
	 * Each call builds a new editor stub on the fixture's domain and model; every other method
	 * answers null.
	 */
	private ITestonaEditor editor() {
		return TestonaTestEnvironment.stub((name, args) -> switch (name) {
		case "getEditingDomain" -> domain;
		case "getTestonaObject" -> model;
		default -> null;
		}, ITestonaEditor.class);
	}

	@Test
	void aSequenceWithABrokenStepIsInvalidWhatFollowsIt() {
		TestSequence original = FACTORY.createTestSequence();
		original.addTestSequenceElement(FACTORY.createTestStep());
		TestSequence sequence = FACTORY.createTestSequence();
		TestStep bad = FACTORY.createTestStep();
		bad.setName("bad");
		sequence.addTestSequenceElement(bad);
		sequence.addTestSequenceElement(ModelHelper.createReferenceSequence(original));
		edit(() -> {
			group.addTestItem(original);
			group.addTestItem(sequence);
		});
		domain.getCommandStack().execute(new RuleCheckerCommand(model, domain, "Rule Checking"));
		assertEquals(ValidityType.INVALID, bad.getValidity());
		assertEquals(ValidityType.INVALID, sequence.getValidity());
		assertEquals(ValidityType.INVALID, group.getValidity());
	}

	@Test
	void aSecondEditorOnTheModelLeavesOneCheckerThatCanBeSwitchedOn() {
		DependencyManagerManager.RuleCheckerInitializer initializer = new DependencyManagerManager.RuleCheckerInitializer();
		initializer.createRuleChecker(editor());
		// a checker left on the domain beside an off handler would undo its marks without end
		assertTimeoutPreemptively(Duration.ofSeconds(10), () -> {
			DependencyManagerManager.getInstance().activateRuleChecker(editor());
			initializer.createRuleChecker(editor());
			edit(() -> second.setName("second"));
			DependencyManagerManager.getInstance().activateRuleChecker(editor());
			edit(() -> first.setName("bad"));
		});
		// Only first was renamed "bad" while the checker was on, so second stays VALID.
		assertEquals(ValidityType.INVALID, first.getValidity());
		assertEquals(ValidityType.VALID, second.getValidity());
	}
}
