/*
 * Drives the generation dialog's Externalize button with the PICT command path and the temp
 * directory both set as system properties, then checks the model file PICT was given and the test
 * group that comes back. Each test must set both properties before it opens the dialog, since a
 * dialog opened without the command hides the button. The after-each hook resets both properties,
 * so no test inherits another's PICT path or temp folder.
 */
package com.zalnono.testona.testgenerator.bdd;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zalnono.testona.TestCase;
import com.zalnono.testona.TestElement;
import com.zalnono.testona.TestonaClass;
import com.zalnono.testona.TreeItem;
import com.zalnono.testona.testgenerator.external.PICT;

import java.io.File;
import java.nio.file.Files;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.eclipse.swt.widgets.Button;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * "Externalize" runs the chosen rule through PICT, here the stand-in that stubs/pict holds,
 * named by the PICT command setting: the model file lists each classification with its classes by
 * id, and PICT's tab-separated result comes back as the marked test cases of a group named after
 * the rule.
 */
class ExternalizeTest extends ConventionalFixture {

	private final String tmpdir = System.getProperty("java.io.tmpdir");

	@AfterEach
	void settingsBack() {
		// Cleared rather than restored, so the next test starts with no PICT command and the first
		// test's hidden-button check holds.
		System.clearProperty(PICT.COMMAND_PROPERTY);
		System.setProperty("java.io.tmpdir", tmpdir);
	}

	/**
	 * Expected model-file line for one classification: its id, a colon, then its children's ids
	 * joined by commas, e.g. id 5 with classes 6, 7, 8 gives "5:6,7,8".
	 */
	private static String ids(TreeItem classification) {
		return classification.getId() + ":" + classification.getChildren().stream().map(c -> String.valueOf(c.getId()))
				.collect(Collectors.joining(","));
	}

	@Test
	void externalizeGeneratesThePairsOfTheTreeThroughPict(@TempDir File temp) throws Exception {
		openDialog();
		assertFalse(find(tab, Button.class, "Externalize").getVisible());

		System.setProperty(PICT.COMMAND_PROPERTY, new File("../stubs/pict/pict").getCanonicalPath());
		// PICT_PROBLEM.TXT is written under this directory, so pointing it at the JUnit folder
		// lets the assertion below read it.
		System.setProperty("java.io.tmpdir", temp.getPath());
		openDialog();
		assertTrue(find(tab, Button.class, "Externalize").getVisible());
		answerName("pict");
		press("New");
		type("pairwise(Speed, Color, Weather)");
		press("Externalize");

		assertEquals(List.of(ids(speed), ids(color), ids(weather)),
				Files.readAllLines(new File(temp, "PICT_PROBLEM.TXT").toPath()));
		assertEquals("pict", last().getName());
		// One set of marked classes per test case; a set size equal to the item count means no two
		// cases mark the same classes.
		Set<Set<TestonaClass>> cases = new HashSet<Set<TestonaClass>>();
		for (TestElement item : last().getTestItems()) {
			cases.add(((TestCase) item).getMarks().stream().map(m -> (TestonaClass) m.getClassRef()).collect(Collectors.toSet()));
		}
		assertEquals(last().getTestItems().size(), cases.size());
		assertEquals("pict Testcase 1", last().getTestItems().get(0).getName());
		List<TreeItem> classifications = List.of(speed, color, weather);
		for (TreeItem one : classifications) {
			// The sublist after the current index gives each unordered pair of the three
			// classifications once: Speed–Color, Speed–Weather, Color–Weather.
			for (TreeItem other : classifications.subList(classifications.indexOf(one) + 1, 3)) {
				for (TreeItem a : one.getChildren()) {
					for (TreeItem b : other.getChildren()) {
						// Pairwise coverage: every class of one classification appears with every
						// class of another in at least one case.
						assertTrue(cases.stream().anyMatch(c -> c.contains(a) && c.contains(b)), a.getName() + " " + b.getName());
					}
				}
			}
		}
		assertTrue(cases.size() < 12, cases.size() + " test cases");
		assertEquals(List.of(), messages);
	}

	@Test
	void externalizeOfAPredefinedRuleNamesItsGroupAndLaterGenerationStillAdds(@TempDir File temp) throws Exception {
		System.setProperty(PICT.COMMAND_PROPERTY, new File("../stubs/pict/pict").getCanonicalPath());
		System.setProperty("java.io.tmpdir", temp.getPath());
		openDialog();
		choose("Default Pairwise Combination");
		press("Externalize");
		assertEquals("Default Pairwise Combination", last().getName());
		assertEquals("Default Pairwise Combination Testcase 1", last().getTestItems().get(0).getName());

		// Counted after Externalize has added its group, so Generate must add exactly one more.
		int groups = group.getTestItems().size();
		press("Generate");
		assertEquals(groups + 1, group.getTestItems().size());
	}

	@Test
	void aPictThatCannotBeStartedAddsNoGroupFromAnEarlierResult(@TempDir File temp) throws Exception {
		System.setProperty(PICT.COMMAND_PROPERTY, new File("../stubs/pict/pict").getCanonicalPath());
		System.setProperty("java.io.tmpdir", temp.getPath());
		openDialog();
		choose("Default Pairwise Combination");
		press("Externalize");
		int groups = group.getTestItems().size();

		// A path under the temp folder that does not exist, while the first run's files stay in
		// the same folder; the group count must not grow from them.
		System.setProperty(PICT.COMMAND_PROPERTY, new File(temp, "missing/pict").getPath());
		press("Externalize");
		assertEquals(groups, group.getTestItems().size());
	}
}
