/*
 * Checks that priority weights entered through a class's PriorityGen property source are parsed,
 * stored on its tag, combined into a test case's weight columns and kept in the saved file. The
 * single test runs the fixture's weigh, edit and reopen helpers in that order: set the weights,
 * mark the first test case, then read its columns before and after reloading.
 */
package com.zalnono.testona.testgenerator.priority2;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.zalnono.testona.FileTestModel;
import com.zalnono.testona.TestCase;
import com.zalnono.testona.TestGroup;
import com.zalnono.testona.TestonaClass;
import com.zalnono.testona.TestonaObject;
import com.zalnono.testona.part.editor.testcasetree.columns.TestWeightLabelProvider;
import com.zalnono.testona.testgenerator.priority2.tag.testonaprioritygentag.TestonaPriorityGenTag;
import com.zalnono.testona.util.ModelHelper;

import java.nio.file.Path;
import java.util.List;
import java.util.stream.Stream;

import org.eclipse.ui.views.properties.IPropertyDescriptor;
import org.eclipse.ui.views.properties.IPropertySource;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The priority weights of classes, set in the Properties view, are kept in the file; a test
 * case shows the weights of its marked classes in the test case tree's weight columns.
 */
class PriorityWeightsTest extends PriorityFixture {

	@TempDir
	Path dir;

	/**
	 * Gets the text the test case tree's weight column of that name shows for a test case.
	 */
	private static String column(String name, TestCase testCase) {
		return new TestWeightLabelProvider(name).getText(testCase);
	}

	@Test
	void weightsSetInThePropertiesViewReachTheTestCasesAndTheFile() throws Exception {
		IPropertySource source = green.getTagByType("PriorityGen").getAdapter(IPropertySource.class);
		IPropertyDescriptor[] rows = source.getPropertyDescriptors();
		assertEquals(List.of("Occurrence Probability", "Error Probability", "Cost"),
				Stream.of(rows).map(IPropertyDescriptor::getDisplayName).toList());
		assertEquals("PriorityGen", rows[0].getCategory());
		// A property id is the category joined to the display name; an unset weight reads back as
		// "0.0".
		assertEquals("0.0", source.getPropertyValue("PriorityGenOccurrence Probability"));

		// The comma in "0,3" is taken as a decimal point, as the read-back of 0.3 below shows.
		weigh(fast, "Occurrence Probability", "0,3");
		weigh(fast, "Error Probability", "0.1");
		weigh(fast, "Cost", "10");
		weigh(red, "Occurrence Probability", "0.2");
		weigh(red, "Error Probability", "0.3");
		weigh(red, "Cost", "5");
		// A value that does not parse is dropped, so red's cost stays 5.
		weigh(red, "Cost", "much");
		assertEquals("0.3", fast.getTagByType("PriorityGen").getAdapter(IPropertySource.class)
				.getPropertyValue("PriorityGenOccurrence Probability"));
		assertEquals(5, ((TestonaPriorityGenTag) red.getTagByType("PriorityGen")).getCost());

		edit(() -> {
			FileTestModel.mark(first, speed, fast);
			FileTestModel.mark(first, color, red);
		});
		// fast and red: both occur, one of them fails, both costs
		String occurrence = String.valueOf(0.3f * 0.2f);
		// At least one of them fails: 1 - 0.9 * 0.7 = 0.37. Both expected values are worked out in
		// float so that their text matches the column's.
		String error = String.valueOf(1 - (1 - 0.1f) * (1 - 0.3f));
		assertEquals(occurrence, column("Occurence Probability", first));
		assertEquals(error, column("Error Probability", first));
		assertEquals("15.0", column("Cost", first));
		// second is never marked, so its cost sums to zero.
		assertEquals("0.0", column("Cost", second));

		TestonaObject reopened = reopen(model, dir.resolve("cars.testona"));
		List<TestonaClass> classes = ModelHelper.searchLeafClasses(reopened.getTree());
		// Reading from the reloaded tree shows that the weights were written to the file.
		TestonaPriorityGenTag weights = (TestonaPriorityGenTag) classes.get(2).getTagByType("PriorityGen");
		assertEquals("red", classes.get(2).getName());
		assertEquals(List.of(0.2f, 0.3f, 5f), List.of(weights.getOccurrenceProbability(), weights.getErrorProbability(),
				weights.getCost()));
		TestCase reopenedFirst = (TestCase) ((TestGroup) reopened.getTestElement()).getTestItems().get(0);
		assertEquals(occurrence, column("Occurence Probability", reopenedFirst));
		assertEquals(error, column("Error Probability", reopenedFirst));
	}
}
