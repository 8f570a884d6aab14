package com.zalnono.testona.dependency.numeric.interpreter.validator;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zalnono.testona.Mark;
import com.zalnono.testona.TestCase;
import com.zalnono.testona.TestGroup;
import com.zalnono.testona.TestonaClass;
import com.zalnono.testona.TestonaClassification;
import com.zalnono.testona.TestonaComposition;
import com.zalnono.testona.TestonaFactory;
import com.zalnono.testona.TestonaObject;
import com.zalnono.testona.TestonaTree;
import com.zalnono.testona.TreeItem;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Numeric rules, interpreter side: a rule in the stored form ('c' + item id) is validated against a tree
 * and evaluated on the marks of each test case; a malformed rule reports its errors.
 */
class NumericRuleValidatorTest {

	private static final TestonaFactory FACTORY = TestonaFactory.eINSTANCE;

	private TestonaObject model;
	private TestGroup group;
	private TestonaClassification speed;
	private TestonaClass slow;
	private TestonaClass fast;
	private TestonaClass dry;
	private TestonaClass wet;

	@BeforeEach
	void buildTree() {
		model = FACTORY.createTestonaObject();
		TestonaTree tree = FACTORY.createTestonaTree();
		model.setTree(tree);
		TestonaComposition root = item(FACTORY.createTestonaComposition(), "Car", 1, null);
		tree.setRootNode(root);
		speed = item(FACTORY.createTestonaClassification(), "Speed", 2, root);
		// the label is the class's value (LabelValueProvider) and may be an expression
		slow = item(FACTORY.createTestonaClass(), "30", 3, speed);
		fast = item(FACTORY.createTestonaClass(), "60 * 2", 4, speed);
		TestonaClassification road = item(FACTORY.createTestonaClassification(), "Road", 5, root);
		dry = item(FACTORY.createTestonaClass(), "dry", 6, road);
		wet = item(FACTORY.createTestonaClass(), "wet", 7, road);
		group = FACTORY.createTestGroup();
		model.setTestElement(group);
	}

	private <T extends TreeItem> T item(T item, String name, int id, TreeItem parent) {
		item.setName(name);
		item.setId(id);
		model.getTree().addItem(item);
		if (parent != null) {
			item.setParent(parent);
		}
		return item;
	}

	private TestCase testCase(TestonaClass... classes) {
		TestCase testCase = FACTORY.createTestCase();
		for (TestonaClass testonaClass : classes) {
			Mark mark = FACTORY.createMark();
			mark.setClassRef(testonaClass);
			mark.setClassificationRef((TestonaClassification) testonaClass.getParent());
			testCase.addMark(mark);
		}
		group.addTestItem(testCase);
		return testCase;
	}

	@Test
	void ruleIsValidatedAndEvaluatedOnTheTestCases() {
		// "a speed of 100 or more needs a dry road"; upper case as typed, the validator lowers it
		List<ValidationError> errors = new ArrayList<>();
		NumericRuleValidator validator = new NumericRuleValidator(model, "C2 >= 100 => c6", 0.0, errors);

		assertNull(validator.validateRule());
		assertTrue(errors.isEmpty());
		assertTrue(validator.checkRule(testCase(fast, dry), LabelValueProvider.INSTANCE));
		assertFalse(validator.checkRule(testCase(fast, wet), LabelValueProvider.INSTANCE));
		assertTrue(validator.checkRule(testCase(slow, wet), LabelValueProvider.INSTANCE));
		// no road marked: "c6" is unknown, and an unknown rule does not count as broken
		assertTrue(validator.checkRule(testCase(fast), LabelValueProvider.INSTANCE));
	}

	@Test
	void malformedRulesReportTheirErrors() {
		List<ValidationError> errors = new ArrayList<>();
		// a missing operand: the parser's error, at the end of the rule
		new NumericRuleValidator(model, "c2 >= ", 0.0, errors).validateRule();
		assertEquals(1, errors.size());
		assertNotNull(errors.get(0).getDescription());
		assertEquals(5, errors.get(0).getIndex());

		// an id of no tree item stays a plain ID, which no rule takes
		new NumericRuleValidator(model, "c99 > 1", 0.0, errors).validateRule();
		assertFalse(errors.isEmpty());
		assertEquals(1, errors.get(0).getLine());

		// a character no token starts with: the lexer's error, at its column
		new NumericRuleValidator(model, "c2 # 3 > 1", 0.0, errors).validateRule();
		assertEquals(3, errors.get(0).getColumn());
		assertTrue(errors.get(0).getDescription().contains("'#'"), errors.get(0).getDescription());

		// without an error list the first error is the validator's answer
		assertNotNull(new NumericRuleValidator(model, "(c6 and", 0.0, null).validateRule());
		assertFalse(new NumericRuleValidator(model, "(c6 and", 0.0, null).checkRule(testCase(dry), LabelValueProvider.INSTANCE));
	}
}
