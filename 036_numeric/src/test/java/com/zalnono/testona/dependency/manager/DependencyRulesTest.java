/*
 * Each test rebuilds the shared model from NumericTestEnvironment and adds one numeric rule,
 * "limit", which reads Speed <= Limit. It then drives the rule type through
 * DependencyManagerManager, the rule checker or the off handler. Model edits go through change(),
 * so they run as recorded commands on a transactional editing domain. Listeners added to that
 * domain react to each such command, and undo can revert it. A proxy stands in for the editor that
 * the checker and handler are built with.
 */
package com.zalnono.testona.dependency.manager;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zalnono.testona.Mark;
import com.zalnono.testona.TestCase;
import com.zalnono.testona.TestGroup;
import com.zalnono.testona.TestItem;
import com.zalnono.testona.TestSequence;
import com.zalnono.testona.TestStep;
import com.zalnono.testona.TestonaClass;
import com.zalnono.testona.TestonaFactory;
import com.zalnono.testona.TestonaObject;
import com.zalnono.testona.ValidityType;
import com.zalnono.testona.dependency.handlers.UnValidateHandler;
import com.zalnono.testona.dependency.interfaces.IDependencyManager;
import com.zalnono.testona.dependency.interfaces.IDependencyRule;
import com.zalnono.testona.dependency.numeric.NumericTestEnvironment;
import com.zalnono.testona.dependency.numeric.impl.NumericDependencyRuleImpl;
import com.zalnono.testona.dependency.numeric.model.NumericDependencyManager;
import com.zalnono.testona.dependency.numeric.model.NumericDependencyTag;
import com.zalnono.testona.dependency.numeric.tags.NumericDependencyRulesTag;
import com.zalnono.testona.dependency.ruleviolations.RuleViolations;
import com.zalnono.testona.dependency.ruleviolations.impl.AffectedRules;
import com.zalnono.testona.part.editor.ITestonaEditor;
import com.zalnono.testona.util.RepresentationStyle;

import java.lang.reflect.Proxy;
import java.nio.file.Path;
import java.util.List;

import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.emf.transaction.RecordingCommand;
import org.eclipse.emf.transaction.TransactionalEditingDomain;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The numeric rules, the rule type the program registers: the rules of a
 * file as the rules dialog lists, switches and deletes them; the rule checker, listening on the
 * editor's domain, marking test items valid or invalid with their violated rules, and its off
 * handler making them unknown; the rules a class takes part in. Then the checker's rules: an active
 * rule that loses its tree item is deactivated, and sequences and groups take their items' state.
 */
class DependencyRulesTest {

	@TempDir
	Path dir;

	private TestonaObject model;

	private TransactionalEditingDomain domain;

	private NumericDependencyRulesTag rules;

	private TestCase fast;

	private TestCase slow;

	private ITestonaEditor editor;

	/**
	 * Runs once for the class, so the environment start and the registration under
	 * NumericDependencyManager.NAME are shared by every test; numeric() finds the manager by that
	 * same name.
	 */
	@BeforeAll
	static void registerNumericRules() throws Exception {
		NumericTestEnvironment.start();
		DependencyManagerManager.getInstance().registerGenerator(NumericDependencyManager.NAME, new NumericDependencyManager());
	}

	@BeforeEach
	void newModel() throws Exception {
		NumericTestEnvironment.newModel(dir.resolve("model.testona"));
		model = NumericTestEnvironment.model;
		rules = (NumericDependencyRulesTag) model.getTagByType(NumericDependencyTag.TAG_TYPE);
		// Rule expressions name tree items as "c" plus their id (see id). Here they name the Speed
		// and Limit classifications, so "fast" (80 against 50) is expected to break the rule and
		// "slow" (30 against 50) is not.
		rules.addRule(new NumericDependencyRuleImpl("limit", id(NumericTestEnvironment.speed) + " <= " + id(NumericTestEnvironment.limit)));
		TestGroup group = (TestGroup) model.getTestElement();
		// The indexes follow the order in which newModel adds the cases, "fast" before "slow".
		fast = (TestCase) group.getTestItems().get(0);
		slow = (TestCase) group.getTestItems().get(1);
		// The domain wraps the model's own resource set, so its commands and resource set
		// listeners see edits to this model.
		domain = TransactionalEditingDomain.Factory.INSTANCE.createEditingDomain(model.eResource().getResourceSet());
		// The proxy answers only getEditingDomain and getTestonaObject and returns null for every
		// other method.
		editor = (ITestonaEditor) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { ITestonaEditor.class },
				(proxy, method, args) -> method.getName().equals("getEditingDomain") ? domain
						: method.getName().equals("getTestonaObject") ? model : null);
	}

	private static IDependencyManager numeric() {
		return DependencyManagerManager.getInstance().getGenerator(NumericDependencyManager.NAME);
	}

	private static String id(com.zalnono.testona.TreeItem item) {
		return "c" + item.getId();
	}

	private void change(Runnable change) {
		// Wrapping the edit in a RecordingCommand runs it as one transaction on the command stack.
		// Listeners hear it when it commits, and undo can revert it.
		domain.getCommandStack().execute(new RecordingCommand(domain) {
			@Override
			protected void doExecute() {
				change.run();
			}
		});
	}

	private static List<?> violations(TestItem item) {
		// Reads the rules recorded in the item's "RuleViolations" tag.
		return ((RuleViolations) item.getTagByType("RuleViolations")).getViolatedRules();
	}

	@Test
	void rulesAreListedSwitchedAndDeletedAsTheRulesDialogDoes() throws Exception {
		DependencyManagerManager managers = DependencyManagerManager.getInstance();
		IDependencyRule rule = managers.getRules(model).iterator().next();
		assertEquals("Speed <= Limit", rule.getReadableRule(model, RepresentationStyle.SHORT));
		assertEquals("Numeric", rule.getType().getName());
		assertTrue(rule.isActive());

		// setActive picks the rule by its name and works through the domain, so the rule list is
		// read again to see the new state.
		rule.getType().setActive("limit", model, domain, false);
		assertFalse(managers.getRules(model).iterator().next().isActive());
		assertTrue(managers.getActiveRules(model).isEmpty());
		rule.getType().setActive("limit", model, domain, true);
		assertEquals(1, managers.getActiveRules(model).size());

		// The delete runs as a command so that the undo below can bring the rule back under its
		// old name.
		change(() -> rule.getType().deleteRule("limit", null, model, domain));
		assertTrue(managers.getRules(model).isEmpty());
		domain.getCommandStack().undo();
		assertEquals("limit", managers.getRules(model).iterator().next().getName());
	}

	@Test
	void checkerMarksTestCasesByTheActiveRulesAndItsOffHandlerMakesThemUnknown() throws Exception {
		RuleChecker checker = new RuleChecker(editor);
		domain.addResourceSetListener(checker);
		// The rename only gives the checker a transaction to react to; "fast" breaks the rule
		// through its marks, not its name.
		change(() -> fast.setName("very fast"));
		IDependencyRule rule = numeric().getRule(model, "limit");
		assertEquals(ValidityType.INVALID, fast.getValidity());
		assertEquals(List.of(rule), violations(fast));
		assertEquals(ValidityType.VALID, slow.getValidity());
		assertTrue(violations(slow).isEmpty());
		// The group is invalid because one of its test cases is.
		assertEquals(ValidityType.INVALID, model.getTestElement().getValidity());

		// Switching the rule off makes "fast" valid with no violations, with no further model
		// change.
		rule.getType().setActive("limit", model, domain, false);
		assertEquals(ValidityType.VALID, fast.getValidity());
		assertTrue(violations(fast).isEmpty());

		// With the checker replaced by the off handler, the next change makes every item unknown,
		// including the untouched "fast" and the group.
		domain.removeResourceSetListener(checker);
		domain.addResourceSetListener(new UnValidateHandler(editor));
		change(() -> slow.setName("slower"));
		assertEquals(ValidityType.UNKNOWN, fast.getValidity());
		assertEquals(ValidityType.UNKNOWN, slow.getValidity());
		assertEquals(ValidityType.UNKNOWN, model.getTestElement().getValidity());
	}

	@Test
	void aClassIsAffectedByTheRulesThatNameIt() {
		// Child 1 of Speed is class 80, because newModel adds class 30 first.
		TestonaClass eighty = (TestonaClass) NumericTestEnvironment.speed.getChildren().get(1);
		rules.addRule(new NumericDependencyRuleImpl("fast needs a high limit", id(eighty) + " => " + id(NumericTestEnvironment.limit) + " > 60"));
		AffectedRules affected = new AffectedRules();
		// Once the tag is attached, it is expected to list only the rules whose expression names
		// this class. "limit" names the classifications, not the class, so it is not listed.
		eighty.addTag(affected);
		assertEquals(List.of(numeric().getRule(model, "fast needs a high limit")),
				affected.getAffectedRules());
	}

	@Test
	void checkerDeactivatesARuleWhoseTreeItemIsGone() {
		domain.addResourceSetListener(new RuleChecker(editor));
		// Deleting Limit leaves the rule "limit" naming a missing item. The checker switches that
		// rule off, so "fast", which broke it, is valid again.
		change(() -> EcoreUtil.delete(NumericTestEnvironment.limit, true));
		assertFalse(numeric().getRule(model, "limit").isActive());
		assertEquals(ValidityType.VALID, fast.getValidity());
	}

	@Test
	void sequencesAndGroupsTakeTheStateOfTheirItems() {
		TestSequence sequence = TestonaFactory.eINSTANCE.createTestSequence();
		TestStep tooFast = TestonaFactory.eINSTANCE.createTestStep();
		TestStep slowEnough = TestonaFactory.eINSTANCE.createTestStep();
		// The marks are copied, so the steps get the same class pairs as the cases (80 with 50,
		// and 30 with 50) while the cases keep their own marks.
		for (Mark mark : fast.getMarks()) {
			tooFast.addMark(EcoreUtil.copy(mark));
		}
		for (Mark mark : slow.getMarks()) {
			slowEnough.addMark(EcoreUtil.copy(mark));
		}
		domain.addResourceSetListener(new RuleChecker(editor));
		change(() -> {
			((TestGroup) model.getTestElement()).removeTestItem(fast);
			sequence.addTestSequenceElement(slowEnough);
			((TestGroup) model.getTestElement()).addTestItem(sequence);
		});
		assertEquals(ValidityType.VALID, sequence.getValidity());
		assertEquals(ValidityType.VALID, model.getTestElement().getValidity());

		// A single invalid step is enough to make the sequence invalid, and through the sequence
		// the group as well.
		change(() -> sequence.addTestSequenceElementAt(tooFast, 0));
		assertEquals(ValidityType.INVALID, tooFast.getValidity());
		assertEquals(ValidityType.INVALID, sequence.getValidity());
		assertEquals(ValidityType.INVALID, model.getTestElement().getValidity());
	}
}
