/*
 * Uses the logical rule manager from end to end: rules are parsed and stored the way the rule
 * editor stores them, checked against test cases, saved and reloaded, switched off, and edited
 * through the editor's Apply button. Every test relies on the marks set before each test,
 * including a third test case with no colour. The manager is registered once for the class and
 * fetched through logical().
 */
package com.zalnono.testona.dependency.manager;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zalnono.testona.FileTestModel;
import com.zalnono.testona.MarkTestFixture;
import com.zalnono.testona.TestCase;
import com.zalnono.testona.TestGroup;
import com.zalnono.testona.TestItemAtomic;
import com.zalnono.testona.TestonaClass;
import com.zalnono.testona.TestonaObject;
import com.zalnono.testona.TestonaTestEnvironment;
import com.zalnono.testona.ValidityType;
import com.zalnono.testona.dependency.classic.common.api.ClassicDependencyManager;
import com.zalnono.testona.dependency.classic.common.api.ClassicDependencyRule;
import com.zalnono.testona.dependency.classic.common.api.DependencyManagerClassicTag;
import com.zalnono.testona.dependency.classic.common.model.DependencyExpressionLexer;
import com.zalnono.testona.dependency.classic.common.model.DependencyExpressionParser;
import com.zalnono.testona.dependency.classic.common.model.DependencyExpressionParserRule;
import com.zalnono.testona.dependency.classic.common.ui.DependencyEditor;
import com.zalnono.testona.dependency.interfaces.IDependencyManager;
import com.zalnono.testona.dependency.interfaces.IDependencyRule;
import com.zalnono.testona.dependency.ruleviolations.RuleViolations;
import com.zalnono.testona.dependency.util.DependencyHelper;
import com.zalnono.testona.dependency.util.RuleEditor;
import com.zalnono.testona.part.editor.ITestonaEditor;
import com.zalnono.testona.util.RepresentationStyle;

import java.io.StringReader;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.nio.file.Path;
import java.util.List;

import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The logical rules, the manager the program registers as "Logical": two rules written
 * as the rule editor stores them, the rule checker marking the test case that breaks one invalid,
 * and the rules read back from the saved file. Then the checker's verdict on each operator, in
 * three-valued logic where a test case leaves a classification open. The tree: Speed (fast,
 * slow), Color (red, blue); test cases first (fast, red), second (slow, red), third (fast).
 */
class LogicalRulesTest extends MarkTestFixture {

	/**
	 * The folder where the model is saved and reloaded from.
	 */
	@TempDir
	Path dir;

	/**
	 * Created again for each test and marked only with fast. Color is left open, so the rule
	 * checks give it the undecided case.
	 */
	private TestCase third;

	private DependencyManagerClassicTag rules;

	@BeforeAll
	static void registerLogicalRules() throws Exception {
		// The environment is started and the manager registered once, before any test. Every later
		// call goes through getPrimaryManager.
		TestonaTestEnvironment.start();
		DependencyManagerManager.getInstance().registerGenerator("Logical", new ClassicDependencyManager());
	}

	@BeforeEach
	void marksAndNames() {
		speed.setName("Speed");
		fast.setName("fast");
		slow.setName("slow");
		color.setName("Color");
		red.setName("red");
		color.getChildren().get(1).setName("blue");
		third = FACTORY.createTestCase();
		// All marks and the added test case are made inside one edit.
		edit(() -> {
			FileTestModel.mark(first, speed, fast);
			FileTestModel.mark(first, color, red);
			FileTestModel.mark(second, speed, slow);
			FileTestModel.mark(second, color, red);
			group.addTestItem(third);
			FileTestModel.mark(third, speed, fast);
		});
		// The rules tag is looked up only after updateChildIdsAndTags has run over the new test
		// case.
		model.updateChildIdsAndTags();
		rules = (DependencyManagerClassicTag) model.getTagByType(DependencyManagerClassicTag.TAG_TYPE);
	}

	private static IDependencyManager logical() {
		return DependencyManagerManager.getInstance().getPrimaryManager();
	}

	/** Parses the text and stores the rule under the name, as the rule editor's OK does. */
	private void write(String name, String text) throws Exception {
		DependencyExpressionParser parser = new DependencyExpressionParser(
				new DependencyExpressionLexer(new StringReader(text)), model, DependencyHelper.getNodeMap(model));
		DependencyExpressionParserRule rule = (DependencyExpressionParserRule) parser.ruleList().get(0);
		String term = DependencyHelper.fixRecognizedTerm(rule.fTerm, text);
		edit(() -> {
			try {
				rules.createNewRule(name, term, rule.fRule);
			} catch (Exception e) {
				// createNewRule's checked exception is wrapped, because the lambda passed to edit
				// cannot throw it.
				throw new IllegalStateException(e);
			}
		});
	}

	@Test
	void testCaseBreakingOneOfTwoRulesTurnsInvalidAndTheRulesComeBackFromTheFile() throws Exception {
		ITestonaEditor editor = (ITestonaEditor) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] { ITestonaEditor.class }, (proxy, method, args) -> method.getName().equals("getEditingDomain")
						? domain : method.getName().equals("getTestonaObject") ? model : null);
		// The checker is added before the rules are written, so the commits made by write trigger
		// a check.
		domain.addResourceSetListener(new RuleChecker(editor));
		write("LogicalRule1", "red => fast;");
		write("LogicalRule2", "fast | slow;");

		assertEquals("red => fast;", logical().getRule(model, "LogicalRule1").getReadableRule(model, RepresentationStyle.SHORT));
		assertEquals(2, DependencyManagerManager.getInstance().getActiveRules(model).size());
		assertEquals(ValidityType.VALID, first.getValidity());
		// second (slow, red) satisfies red but not fast, so it breaks only LogicalRule1. first
		// (fast, red) satisfies both rules.
		assertEquals(ValidityType.INVALID, second.getValidity());
		List<IDependencyRule> violated = ((RuleViolations) second.getTagByType("RuleViolations")).getViolatedRules();
		assertEquals(List.of("LogicalRule1"), violated.stream().map(IDependencyRule::getName).toList());
		assertEquals(ValidityType.INVALID, group.getValidity());

		// LogicalRule2 is switched off before saving, to show that the active flag survives the
		// round trip.
		logical().setActive("LogicalRule2", model, domain, false);
		Path file = dir.resolve("rules.testona");
		model.eResource().setURI(URI.createFileURI(file.toString()));
		model.eResource().save(null);
		// The file is read into a new resource set, so the checks run on reloaded objects and not
		// on the ones in memory.
		Resource loaded = TestonaTestEnvironment.newResourceSet().createResource(URI.createFileURI(file.toString()));
		loaded.load(null);
		TestonaObject reopened = (TestonaObject) loaded.getContents().get(0);
		assertEquals("red => fast;", logical().getRule(reopened, "LogicalRule1").getReadableRule(reopened,
				RepresentationStyle.SHORT));
		assertTrue(logical().getRule(reopened, "LogicalRule1").isActive());
		assertFalse(logical().getRule(reopened, "LogicalRule2").isActive());
		assertTrue(logical().isRuleValid("LogicalRule2", reopened));
		List<?> testCases = ((TestGroup) reopened.getTestElement()).getTestItems();
		// The reloaded items are taken in order: index 0 is first and index 1 is second.
		assertTrue(logical().check("LogicalRule1", (TestItemAtomic) testCases.get(0)));
		assertFalse(logical().check("LogicalRule1", (TestItemAtomic) testCases.get(1)));
	}

	@Test
	void eachOperatorJudgesTestCasesAndAnOpenClassificationLeavesItUndecided() throws Exception {
		// term, then whether first (fast, red), second (slow, red) and third (fast, no colour) pass
		Object[][] verdicts = { { "red & fast", true, false, true }, { "red ~& fast", false, true, true },
				{ "blue | slow", false, true, true }, { "red nor slow", false, false, true },
				{ "fast xor red", false, true, true }, { "red => fast", true, false, true },
				{ "red <=> slow", false, true, true }, { "not red", false, false, true },
				{ "fast & blue", false, false, true }, { "!red | fast", true, false, true } };
		for (Object[] verdict : verdicts) {
			String name = (String) verdict[0];
			// Each term is stored under its own text as the name, so the rules pile up in the
			// model through the loop.
			write(name, name + ";");
			TestCase[] testCases = { first, second, third };
			for (int i = 0; i < testCases.length; i++) {
				assertEquals(verdict[i + 1], logical().check(name, testCases[i]), name + " on " + i);
			}
		}
		TestonaClass blue = (TestonaClass) color.getChildren().get(1);
		assertTrue(logical().isRuleValid("fast & blue", model));
		edit(() -> EcoreUtil.delete(blue, true));
		// Once blue is deleted, the rule that names blue is no longer valid.
		assertFalse(logical().isRuleValid("fast & blue", model));
	}

	@Test
	void aTermEndingInAnIdShowsAndIncludesThatItem() {
		// The term is built directly from ids, with no ';'. The readable form maps the ids back to
		// names, and the included items come out in term order.
		ClassicDependencyRule rule = new ClassicDependencyRule("old", red.getId() + " => " + fast.getId(), logical(), true);
		assertEquals("red => fast", rule.getReadableRule(model, RepresentationStyle.SHORT));
		assertEquals(List.of(red, fast), List.copyOf(rule.getIncludedTreeItems(model)));
	}

	@Test
	void aRuleWrittenInTheEditorAndSwitchedOffNoLongerLimitsTheMaximum() throws Exception {
		write("LogicalRule1", "not red;");
		write("LogicalRule2", "not blue;");
		// With both rules active, no colour is allowed, so the maximum is 0. With "not blue"
		// switched off, blue remains for each of the 2 speeds, which gives 2.
		assertEquals(0, logical().maximumByExplicitRules(model));
		logical().setActive("LogicalRule2", model, domain, false);
		assertEquals(2, logical().maximumByExplicitRules(model));
	}

	@Test
	void applyRenamesASwitchedOffRuleAsItIsAndKeepsAnEditedTerm() throws Exception {
		// the resource transfer of the rule editor's drop target
		TestonaTestEnvironment.loadResourceTransfer();
		write("Old", "red => fast;");
		logical().setActive("Old", model, domain, false);
		Shell shell = new Shell(Display.getDefault());
		shell.setLayout(new GridLayout());
		// The initialiser builds the rule editor and the buttons straight into the shell, without
		// opening the dialog.
		DependencyEditor dialog = new DependencyEditor(rules.getRule("Old"), model, domain, shell) {
			{
				editor = new RuleEditor(model, shell);
				createButtonsForButtonBar(shell);
			}
		};
		dialog.setRuleName("Old");
		dialog.getRuleEditor().setRule(rules.getRule("Old").getTerm());
		Text name = new Text(shell, SWT.NONE);
		// The name field is private and is normally created with the dialog area, so the test sets
		// it by reflection.
		Field nameField = DependencyEditor.class.getDeclaredField("ruleNameTextfield");
		nameField.setAccessible(true);
		nameField.set(dialog, name);
		// Apply is found among the shell's children by its label.
		Button apply = (Button) List.of(shell.getChildren()).stream()
				.filter(control -> control instanceof Button && ((Button) control).getText().equals("Apply")).findFirst().get();
		name.setText("Renamed");
		// The name changed but the term did not, so the renamed rule stays switched off.
		apply.notifyListeners(SWT.Selection, null);
		assertFalse(logical().getRule(model, "Renamed").isActive());

		// "not " is inserted at the start of the term. After Apply, both the editor and the stored
		// rule show the normalised "NOT".
		dialog.getRuleEditor().getContent().insert("not ");
		name.setText("New");
		apply.notifyListeners(SWT.Selection, null);
		assertEquals("NOT red => fast;", dialog.getRuleEditor().getContent().getText());
		assertEquals("NOT red => fast;", logical().getRule(model, "New").getReadableRule(model, RepresentationStyle.SHORT));
		shell.dispose();
	}
}
