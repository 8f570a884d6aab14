/*
 * Checks the numeric rules that a model's tag holds. One test adds a rule to the tag of a built
 * model, saves the model, reloads it into a new resource set, then validates the rule and
 * evaluates it per test case. Other tests use a bare NumericDependencyTag to check that rules are
 * keyed by name, keep their activation through serialize and unserialize, and can be removed. The
 * last two tests resolve a rule's ids to tree items and read the rules through the tag's export
 * adapter.
 */
package com.zalnono.testona.dependency.numeric.model;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zalnono.testona.TestGroup;
import com.zalnono.testona.TestItemAtomic;
import com.zalnono.testona.TestonaObject;
import com.zalnono.testona.dependency.numeric.NumericTestEnvironment;
import com.zalnono.testona.dependency.numeric.impl.NumericDependencyRuleImpl;
import com.zalnono.testona.dependency.numeric.interpreter.validator.LabelValueProvider;
import com.zalnono.testona.dependency.numeric.interpreter.validator.NumericRuleValidator;
import com.zalnono.testona.dependency.numeric.interpreter.validator.ValidationError;
import com.zalnono.testona.dependency.numeric.tags.NumericDependencyRulesTag;
import com.zalnono.testona.dependency.numeric.tags.NumericRule;
import com.zalnono.testona.dependency.numeric.utils.Expression;
import com.zalnono.testona.util.ExportUtils;
import com.zalnono.testona.util.ITestonaExportSource;
import com.zalnono.testona.util.ITestonaExtendedExportSource;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.resource.Resource;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Numeric rules on the model side: a numeric rule kept by the registered "NumericDependencyRules" tag of a
 * model, saved and read back with the model, validated and evaluated on the values of the classes
 * each test case marks; then how the tag keeps, stores and exports its rules.
 */
class NumericRulesTest {

	@TempDir
	Path dir;

	/**
	 * Starts the environment once for the whole class, before any test builds a model.
	 */
	@BeforeAll
	static void startPlugins() throws Exception {
		NumericTestEnvironment.start();
	}

	/**
	 * Looks the tag up by NumericDependencyTag.TAG_TYPE and casts it to the interface that the
	 * tests use.
	 */
	private static NumericDependencyRulesTag rulesTag(TestonaObject model) {
		return (NumericDependencyRulesTag) model.getTagByType(NumericDependencyTag.TAG_TYPE);
	}

	@Test
	void ruleOnClassValuesIsValidatedAndEvaluatedPerTestCaseAfterSaving() throws Exception {
		Path file = dir.resolve("model.testona");
		// The test uses NumericTestEnvironment.model, speed and limit right after this call, as
		// the objects of the new model.
		Resource resource = NumericTestEnvironment.newModel(file);
		// the tag is required on the model, so the model got it when its elements got their tags
		NumericDependencyRulesTag tag = rulesTag(NumericTestEnvironment.model);
		assertInstanceOf(NumericDependencyTag.class, tag);
		String expr = "c" + NumericTestEnvironment.speed.getId() + " > c" + NumericTestEnvironment.limit.getId();
		tag.addRule(new NumericDependencyRuleImpl("too fast", expr));
		// Saving writes the added rule along with the model; null means default save options.
		resource.save(null);

		// A fresh resource set reads the file again, so the rule below comes from the saved file
		// rather than from memory.
		Resource loaded = NumericTestEnvironment.newResourceSet().createResource(URI.createFileURI(file.toString()));
		loaded.load(null);
		TestonaObject model = (TestonaObject) loaded.getContents().get(0);
		NumericRule rule = rulesTag(model).getRulesMap().get("too fast");
		assertEquals(expr, rule.getExpr());
		// The loaded rule points back to the tag of the loaded model.
		assertSame(rulesTag(model), rule.getTag());

		List<ValidationError> errors = new ArrayList<>();
		// Precision 0.0 makes '=' need equal values. errors collects validation problems, and
		// validateRule returns null when the rule is valid.
		NumericRuleValidator validator = new NumericRuleValidator(model, rule.getExpr(), 0.0, errors);
		assertNull(validator.validateRule());
		assertTrue(errors.isEmpty());
		TestGroup group = (TestGroup) model.getTestElement();
		// checkRule evaluates the rule on the values of what each test case marks: it holds for
		// the first test case and fails for the second.
		assertTrue(validator.checkRule((TestItemAtomic) group.getTestItems().get(0), LabelValueProvider.INSTANCE));
		assertFalse(validator.checkRule((TestItemAtomic) group.getTestItems().get(1), LabelValueProvider.INSTANCE));
	}

	@Test
	void rulesAreReplacedByNameAndKeepTheirActivationWhenStored() {
		NumericDependencyTag tag = new NumericDependencyTag();
		NumericDependencyRuleImpl off = new NumericDependencyRuleImpl("off", "c1 = 2");
		off.setActivated(false);
		tag.addRule(off);
		tag.addRule(new NumericDependencyRuleImpl("on", "c1 < 2"));
		// A second rule named "on" replaces the first, while the map keeps the order of first
		// insertion, so "off" still comes first.
		tag.addRule(new NumericDependencyRuleImpl("on", "c1 > 2"));
		tag.setValueSource("Value");
		assertEquals(List.of("off", "on"), List.copyOf(tag.getRulesMap().keySet()));
		// Deactivated rules are left out of getActiveRules, so only the replacing "on" rule
		// remains.
		assertEquals(List.of("c1 > 2"), tag.getActiveRules().stream().map(NumericRule::getExpr).toList());

		// serialize and unserialize copy the tag. The copy keeps each rule's expression and
		// activation, and the value source.
		NumericDependencyTag copy = (NumericDependencyTag) new NumericDependencyTag().unserialize(tag.serialize());
		assertFalse(copy.getRulesMap().get("off").isActivated());
		assertEquals("c1 = 2", copy.getRulesMap().get("off").getExpr());
		assertEquals(List.of("on"), copy.getActiveRules().stream().map(NumericRule::getName).toList());
		assertEquals("Value", copy.getValueSource());

		// removeRule returns the removed rule with its tag cleared, and removing a name that is no
		// longer there returns null.
		NumericRule removed = copy.removeRule("on");
		assertNull(removed.getTag());
		assertTrue(copy.getActiveRules().isEmpty());
		assertNull(copy.removeRule("on"));
	}

	@Test
	void idsOfARuleResolveToTreeItemsOnly() throws Exception {
		NumericTestEnvironment.newModel(dir.resolve("ids.testona"));
		TestonaObject model = NumericTestEnvironment.model;
		int testCaseId = ((TestGroup) model.getTestElement()).getTestItems().get(0).getId();
		// Only ids of tree items resolve: the test case's id and the unknown 9999 are dropped,
		// which leaves limit.
		assertEquals(List.of(NumericTestEnvironment.limit),
				Expression.getTreeItems(model, List.of(testCaseId, NumericTestEnvironment.limit.getId(), 9999)));
	}

	@Test
	void exportersGetTheRulesWithTheirTreeItems() throws Exception {
		NumericTestEnvironment.newModel(dir.resolve("export.testona"));
		NumericDependencyRulesTag tag = rulesTag(NumericTestEnvironment.model);
		tag.addRule(new NumericDependencyRuleImpl("limit", "c" + NumericTestEnvironment.limit.getId() + " < 60"));
		// The tag adapts to an export source, and its first structure holds the single rule added
		// above.
		ITestonaExtendedExportSource source = (ITestonaExtendedExportSource) tag.getAdapter(ITestonaExportSource.class);
		ExportUtils.NumRuleStructure structure = (ExportUtils.NumRuleStructure) source.getTagStructure().get(0);
		assertEquals("limit", structure.getName());
		// The second part of the rule's term resolves to the limit object itself.
		assertSame(NumericTestEnvironment.limit, structure.getTerm().get(1).getTreeElement());
		// The text form starts with the rule name, its activation and the stored term in id form.
		assertTrue(source.getStringRepresentation().startsWith("RuleName = limit; Active = true; RuleTerm = c"));
	}
}
