/*
 * Checks the Active column from two sides. First, the tree's column extension point must yield
 * exactly this one column, with a check-box editor and one image for each item state. Second,
 * toggling a test case through the column must tag it, survive a save and reload, and be
 * reversible. Each test builds a TeststateModel in a temporary file. An item counts as inactive
 * exactly when it carries a tag of the teststate type.
 */
package com.zalnono.testona.tag.teststatetag;

import static com.zalnono.testona.tag.teststatetag.TeststateModel.click;
import static com.zalnono.testona.tag.teststatetag.TeststateModel.inactive;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zalnono.testona.TestCase;
import com.zalnono.testona.TestGroup;
import com.zalnono.testona.TestonaObject;
import com.zalnono.testona.TestonaTestEnvironment;
import com.zalnono.testona.part.editor.IColumn;
import com.zalnono.testona.utilities.ExtensionPointUtil;

import java.nio.file.Path;
import java.util.List;

import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.transaction.TransactionalEditingDomain;
import org.eclipse.jface.viewers.ILabelProvider;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The "Active" column that this plug-in adds to the test case tree, and test items
 * deactivated and reactivated by a click on its check box, kept in the file.
 */
class TestStateColumnTest {

	@TempDir
	Path dir;

	@Test
	void activeColumnIsOfferedToTheTreeAndShowsEachItemsState() throws Exception {
		TeststateModel m = new TeststateModel(dir.resolve("model.testona"));
		// as the test case tree registers the columns of its extension point
		List<IColumn> columns = ExtensionPointUtil.createExecutableExtensions(IColumn.class,
				"com.zalnono.testona.diagram.TestCaseTreeColumn", "class");
		// Only one contribution is expected under that extension point, so any other column
		// registered there fails the count.
		assertEquals(1, columns.size());
		IColumn column = assertInstanceOf(TestStateColumn.class, columns.get(0));
		assertEquals("Active", column.getName());
		assertEquals(IColumn.EditorType.CheckBox, column.getEditorType());

		// Deactivating case A gives "Suite" a mix of active and inactive children, which the
		// INTERMEDIATE image is checked against below.
		click(column, m.a);
		ILabelProvider cells = column.getLabelProvider();
		// assertSame holds because Activator.getImage caches each image by path in the plug-in's
		// registry, so the column and the test receive the same Image instance.
		assertSame(Activator.getImage(Icons.CHECKED), cells.getImage(m.testCase));
		assertSame(Activator.getImage(Icons.UNCHECKED), cells.getImage(m.a));
		assertSame(Activator.getImage(Icons.INTERMEDIATE), cells.getImage(m.suite));
		// The sequence's reference to Login was never tagged, and it expects the checked image in
		// its disabled form.
		assertSame(Activator.getImage(Icons.CHECKED_DISABLED), cells.getImage(m.reference));
	}

	@Test
	void testCaseDeactivatedInTheColumnStaysInactiveInTheFileAndIsReactivated() throws Exception {
		TeststateModel m = new TeststateModel(dir.resolve("model.testona"));
		TestStateColumn column = new TestStateColumn();
		click(column, m.slow);
		assertTrue(inactive(m.slow));
		assertFalse(inactive(m.testCase));
		// Saving writes the tag into the file; null means the default save options.
		m.resource.save(null);

		// A new resource set and editing domain load the file from disk, so the checks below see
		// only what was persisted, not the objects in memory.
		Resource reopened = TransactionalEditingDomain.Factory.INSTANCE.createEditingDomain(TestonaTestEnvironment.newResourceSet())
				.getResourceSet().getResource(m.resource.getURI(), true);
		TestGroup group = (TestGroup) ((TestonaObject) reopened.getContents().get(0)).getTestElement();
		// Index 1 is "slow": the model adds it to the group right after the sample's own test case
		// at index 0.
		TestCase slow = (TestCase) group.getTestItems().get(1);
		assertInstanceOf(TeststateTag.class, slow.getTagByType(TeststateTag.TAG_TYPE));
		assertFalse(inactive(group.getTestItems().get(0)));

		// The reloaded case reads as inactive, so the click flips its cell value back and removes
		// the tag.
		click(column, slow);
		assertFalse(inactive(slow));
	}
}
