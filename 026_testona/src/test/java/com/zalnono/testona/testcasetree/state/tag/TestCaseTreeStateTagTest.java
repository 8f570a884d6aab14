/*
 * Saves a TestModel to a temporary folder and reads it back through a fresh resource set. It then
 * compares the tag's stored visible and hidden column lists with the changes recorded before
 * saving.
 */
package com.zalnono.testona.testcasetree.state.tag;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;

import com.zalnono.testona.TestonaTestEnvironment;
import com.zalnono.testona.TestModel;
import com.zalnono.testona.TestonaObject;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.resource.Resource;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The columns the user shows or hides in the test case tree are kept in the file.
 */
class TestCaseTreeStateTagTest {

	@TempDir
	Path dir;

	/**
	 * Moves the model's resource to the file URI and saves it there, then reloads it from disk
	 * with a new resource set so nothing cached is returned.
	 */
	private TestonaObject saveAndReopen(TestModel m, Path file) throws Exception {
		Resource resource = m.model.eResource();
		resource.setURI(URI.createFileURI(file.toString()));
		resource.save(null);
		Resource reopened = TestonaTestEnvironment.newResourceSet().getResource(URI.createFileURI(file.toString()), true);
		return (TestonaObject) reopened.getContents().get(0);
	}

	@Test
	void shownAndHiddenColumnsSurviveSaveAndReopen() throws Exception {
		TestModel m = new TestModel();
		// The tag is looked up by its type on a new model, before any column is changed.
		TestCaseTreeStateTag tag = (TestCaseTreeStateTag) m.model.getTagByType(TestCaseTreeStateTag.TAG_TYPE);
		for (String column : List.of("Cost", "Test Result", "Error Probability")) {
			tag.addRegisteredColumn(column);
		}
		tag.visibilityChange("Cost", true);
		tag.visibilityChange("Test Result", true);
		// Test Result is shown and then hidden, so it ends up only in the hidden list. Cost, shown
		// once, stays in the visible list.
		tag.visibilityChange("Test Result", false);
		// a column that is not in the tree is not recorded
		tag.visibilityChange("Unknown", true);

		TestonaObject reopened = saveAndReopen(m, dir.resolve("columns.testona"));
		TestCaseTreeStateTag state = assertInstanceOf(TestCaseTreeStateTag.class,
				reopened.getTagByType(TestCaseTreeStateTag.TAG_TYPE));
		assertEquals(List.of("Cost"), state.getFileVisibleColumns());
		assertEquals(List.of("Test Result"), state.getFileHiddenColumns());
	}

	/** Without changes the file holds no state, yet every opened model has the tag to record them. */
	@Test
	void unchangedColumnsStoreNothing() throws Exception {
		TestModel m = new TestModel();
		Path file = dir.resolve("plain.testona");
		TestonaObject reopened = saveAndReopen(m, file);

		// The saved text does not contain the tag type at all. The tag found after reopening is
		// therefore not read from the file.
		assertFalse(Files.readString(file).contains(TestCaseTreeStateTag.TAG_TYPE));
		assertInstanceOf(TestCaseTreeStateTag.class, reopened.getTagByType(TestCaseTreeStateTag.TAG_TYPE));
	}
}
