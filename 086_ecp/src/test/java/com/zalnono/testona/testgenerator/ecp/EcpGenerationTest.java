/*
 * Drives the ECP tab as a user would. Each test marks classes valid or invalid, opens the tab,
 * picks radio buttons, a rule or a name, and runs the generation. It then reads the test groups
 * and cases that were added. Expected cases list their classes alphabetically, joined by hyphens.
 * With grouping on, the first subgroup holds the valid cases and the second the invalid ones.
 */
package com.zalnono.testona.testgenerator.ecp;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zalnono.testona.TestCase;
import com.zalnono.testona.TestElement;
import com.zalnono.testona.TestGroup;
import com.zalnono.testona.TestonaClassification;
import com.zalnono.testona.TreeItem;
import com.zalnono.testona.defaultclasses.AddDefaultTagCommand;
import com.zalnono.testona.requirements.utils.TagUtils;
import com.zalnono.testona.testgenerator.ecp.generator.ECPGenerator;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Text;
import org.junit.jupiter.api.Test;

/**
 * Equivalence class generation from the Generate dialog's ECP tab, by default class per
 * classification or by valid and invalid classes, under the tree's dependency rules.
 */
class EcpGenerationTest extends EcpFixture {

	/** Generates with the basis, the test group name and the grouping chosen on the open tab. */
	private void generate(String basis, String name, boolean grouped) {
		// Only the button with the given label stays selected, so a choice from an earlier
		// generation cannot stay on beside it.
		select("Select Generation Basis", basis);
		// The text field is found without a label; its text names the test group and prefixes case
		// names such as "ECP Testcase 3".
		find(ecpTab, Text.class, null).setText(name);
		find(ecpTab, Button.class, "Group test cases").setSelection(grouped);
		// Runs the tab's generation with the choices just set on its widgets.
		ecp.doGenerate();
	}

	/**
	 * The cast selects the TestGroup overload; without it the call would resolve to this same
	 * method and recurse without end.
	 */
	private static List<String> cases(TestElement group) {
		return cases((TestGroup) group);
	}

	@Test
	void theEcpTabGivesValidTestCasesOfValidClassesAndOneTestCasePerInvalidClass() throws Exception {
		// With slow and green invalid, the valid classes left are fast, red, blue, rain and sun,
		// and two cases cover them while keeping red with fast.
		validity(slow, "invalid");
		validity(green, "invalid");
		openTab();
		generate("Use Equivalence Classes", "ECP", true);

		TestGroup ecpGroup = last();
		assertEquals(List.of("valid", "invalid"), names(ecpGroup));
		// every valid class, red only with fast; then slow and green, each with valid classes
		assertEquals(List.of("fast-rain-red", "blue-fast-sun"), cases(ecpGroup.getTestItems().get(0)));
		// Each invalid class gets one case among valid classes only: slow takes blue, since red
		// would need fast, and green takes fast and rain.
		assertEquals(List.of("blue-rain-slow", "fast-green-rain"), cases(ecpGroup.getTestItems().get(1)));
		// Case numbers run on across the subgroups, so the invalid cases are 3 and 4 after the two
		// valid ones.
		assertEquals(List.of("ECP Testcase 3", "ECP Testcase 4"), names((TestGroup) ecpGroup.getTestItems().get(1)));

		// the tab opens again on the choices of the last generation
		openTab();
		assertTrue(find(ecpTab, Button.class, "Use Equivalence Classes").getSelection());
		assertEquals("ECP", find(ecpTab, Text.class, null).getText());
		assertTrue(find(ecpTab, Button.class, "Group test cases").getSelection());
	}

	@Test
	void theDefaultClassOfEachClassificationIsReplacedByEachOtherClassInTurn() throws Exception {
		openTab();
		generate("Default Class per Classification", "Defaults", false);
		// Before any class carries a default tag, this is the only message recorded.
		assertEquals(List.of("Generation Error: No default classes !"), messages);

		// The first child of Weather is rain, as the expected fast-rain-red shows; fast and red
		// complete the default case.
		for (TreeItem defaultClass : List.of(fast, red, weather.getChildren().get(0))) {
			// Each tag is added through the command stack, as an editor command would add it.
			domain.getCommandStack().execute(new AddDefaultTagCommand(domain, defaultClass));
		}
		openTab();
		generate("Default Class per Classification", "Defaults", false);
		// slow with red breaks "red => fast"; the numbers close up behind it
		assertEquals(List.of("fast-rain-red", "blue-fast-rain", "fast-green-rain", "fast-red-sun"), cases(last()));
		assertEquals(List.of("Defaults Testcase 1", "Defaults Testcase 2", "Defaults Testcase 3", "Defaults Testcase 4"),
				names(last()));
	}

	/** Refines blue by a classification Shade (light, dark) and marks blue invalid. */
	private void invalidShadesOfBlue() {
		// Shade becomes a child of blue, so blue is no longer a leaf and its invalid cases are
		// made on light and dark.
		TestonaClassification shade = item(FACTORY.createTestonaClassification(), blue);
		shade.setName("Shade");
		item(FACTORY.createTestonaClass(), shade).setName("light");
		item(FACTORY.createTestonaClass(), shade).setName("dark");
		// Ids and tags are updated once the new items are in the tree and before blue's validity
		// is edited.
		model.updateChildIdsAndTags();
		validity(blue, "invalid");
	}

	@Test
	void theLeavesOfARefinedInvalidClassGetTheirInvalidTestCases() throws Exception {
		invalidShadesOfBlue();
		openTab();
		select("Combine invalid classes when necessary", "No");
		generate("Use Equivalence Classes", "ECP", true);
		// In the invalid subgroup, each leaf takes blue's place in turn, each with the valid fast
		// and rain.
		assertEquals(List.of("fast-light-rain", "dark-fast-rain"), cases(last().getTestItems().get(1)));
	}

	/** The older generator, as the server's ECP service runs it. */
	@Test
	void theOlderGeneratorGivesTheLeavesOfARefinedInvalidClassTheirInvalidTestCases() throws Exception {
		invalidShadesOfBlue();
		// The generator is built straight on the model with no tab, and its own result group is
		// read rather than the last group in the tree.
		TestGroup ecpGroup = new ECPGenerator(model, "ECP", EcpTag.TAG_TYPE, false, true).generate(new NullProgressMonitor(), false);
		assertEquals(List.of("fast-light-rain", "dark-fast-rain"), cases(ecpGroup.getTestItems().get(1)));
	}

	@Test
	void aRuleThatLeavesNoTestCaseEndsInItsMessage() throws Exception {
		// No case can satisfy this rule, since Weather has only rain and sun.
		logicalRule("no weather", "NOT rain AND NOT sun;");
		// The count is taken before generating, so the check below shows that no group was added.
		int before = group.getTestItems().size();
		openTab();
		generate("Use Equivalence Classes", "Tests", false);
		assertEquals(List.of("Generation Error: Can't find any test cases."), messages);
		assertEquals(before, group.getTestItems().size());
	}

	@Test
	void aGenerationRuleCoversEachAllowedCombinationOfValidClasses() throws Exception {
		// With green invalid, only red and blue pair with the other classes.
		validity(green, "invalid");
		openTab();
		Combo rules = find(ecpTab, Combo.class, null);
		rules.select(rules.indexOf("Default Pairwise Combination"));
		generate("Use Equivalence Classes", "Pairs", false);

		List<String> generated = cases(last());
		// All but the last case are the pairwise ones; the last is green's single invalid case.
		List<String> valid = generated.subList(0, generated.size() - 1);
		// Eleven pairs: speed with colour gives four minus slow-red, which "red => fast" forbids,
		// plus four of speed with weather and four of colour with weather.
		for (String[] pair : new String[][] { { "fast", "red" }, { "fast", "blue" }, { "slow", "blue" },
				{ "fast", "rain" }, { "fast", "sun" }, { "slow", "rain" }, { "slow", "sun" }, { "rain", "red" },
				{ "red", "sun" }, { "blue", "rain" }, { "blue", "sun" } }) {
			assertTrue(valid.stream().anyMatch(c -> List.of(c.split("-")).containsAll(List.of(pair))), String.join("-", pair));
		}
		// The rule holds in every case, the invalid one included.
		assertFalse(generated.stream().anyMatch(c -> c.contains("red") && c.contains("slow")));
		assertFalse(valid.stream().anyMatch(c -> c.contains("green")));
		assertEquals("fast-green-rain", generated.get(generated.size() - 1));
	}

	@Test
	void aRuleTypedIntoTheComboThatNamesNoRuleGeneratesAsTheDefaultEntry() throws Exception {
		openTab();
		find(ecpTab, Combo.class, null).setText("Default");
		generate("Use Equivalence Classes", "Typed", false);
		// Three cases, as many as Color has classes, hold each class at least once, and red is
		// paired with fast.
		assertEquals(List.of("fast-rain-red", "blue-slow-sun", "fast-green-rain"), cases(last()));
	}

	@Test
	void invalidClassesAreCombinedOnlyWhereAsked() throws Exception {
		// The rule makes slow need green, which is then marked invalid along with slow and rain.
		logicalRule("slow needs green", "slow => green;");
		validity(slow, "invalid");
		validity(green, "invalid");
		// The first child of Weather is rain.
		validity(weather.getChildren().get(0), "invalid");
		openTab();
		select("Combine invalid classes when necessary", "No");
		generate("Use Equivalence Classes", "Tests", true);
		// slow has no test case beside valid classes only
		assertEquals(List.of("fast-green-sun", "fast-rain-red"), cases(last().getTestItems().get(1)));

		openTab();
		select("Combine invalid classes when necessary", "Yes");
		generate("Use Equivalence Classes", "Tests", true);
		// slow takes green, the invalid class it needs, and sun rather than rain
		assertEquals(List.of("fast-green-sun", "fast-rain-red", "green-slow-sun"), cases(last().getTestItems().get(1)));
	}

	@Test
	void theTabReopensOnItsOwnChoiceOfCombiningInvalidClasses() throws Exception {
		openTab();
		select("Transmit requirements from tree items into test cases", "Yes");
		select("Combine invalid classes when necessary", "No");
		generate("Use Equivalence Classes", "Tests", false);
		openTab();
		// Both radio groups have a "No" button, so the search starts from the combine group rather
		// than the whole tab.
		assertTrue(find(group(ecpTab, "Combine invalid classes when necessary"), Button.class, "No").getSelection());
	}

	/** Behind the licence check of the requirements plug-in: its code runs, its activator is not loaded. */
	@Test
	void requirementsOfTheMarkedClassesAreTransmittedIntoTheTestCases() throws Exception {
		// Requirement "1@7" is attached to fast only, through the command stack.
		edit(() -> TagUtils.getRequirementTag(fast, true).addReq("1@7"));
		openTab();
		// With transmitting on, a case gets the requirements of the classes it marks.
		select("Transmit requirements from tree items into test cases", "Yes");
		generate("Use Equivalence Classes", "Tests", false);
		for (TestElement item : last().getTestItems()) {
			// A case marks fast when one of its marks refers to that very class object.
			boolean marksFast = ((TestCase) item).getMarks().stream().anyMatch(m -> m.getClassRef() == fast);
			// Cases that mark fast carry exactly the one requirement; all others carry none.
			assertEquals(marksFast ? List.of("1@7") : List.of(), new ArrayList<String>(TagUtils.getRequirementIds(item)));
		}
	}
}
