package com.zalnono.testona.dependency.manager;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.zalnono.testona.MarkTestFixture;
import com.zalnono.testona.TestItem;
import com.zalnono.testona.TestSequence;
import com.zalnono.testona.TestStep;
import com.zalnono.testona.TestonaTestEnvironment;
import com.zalnono.testona.ValidityType;
import com.zalnono.testona.dependency.interfaces.IDependencyManager;
import com.zalnono.testona.dependency.interfaces.IDependencyRule;
import com.zalnono.testona.util.ModelHelper;

import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The rule checker with one rule that every test item but those named "bad" keeps: a sequence's
 * state taken from its items.
 */
class RuleCheckerTest extends MarkTestFixture {

	@BeforeAll
	static void oneRule() throws Exception {
		TestonaTestEnvironment.start();
		IDependencyManager[] manager = new IDependencyManager[1];
		IDependencyRule rule = TestonaTestEnvironment.stub((name, args) -> name.equals("getType") ? manager[0] : "rule",
				IDependencyRule.class);
		manager[0] = TestonaTestEnvironment.stub((name, args) -> switch (name) {
		case "getActiveRules" -> List.of(rule);
		case "isRuleValid" -> true;
		case "check" -> !"bad".equals(((TestItem) args[1]).getName());
		default -> null;
		}, IDependencyManager.class);
		DependencyManagerManager.getInstance().registerGenerator("Test", manager[0]);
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
}
