/*
 * Tests the code generation specification import wizard. Setup writes codes into tags of the
 * fixture's items, exports them with CodeGenSpecExporter to car.xml, then empties each written
 * tag. Each test calls open, which sets the shared dialog, pageOne and mapping fields, before it
 * reads the mapping rows or presses Finish. Each test then compares the tags' codes with the
 * written map.
 */
package com.zalnono.testona.imports.codegen.wizard;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zalnono.testona.GlobalSuperType;
import com.zalnono.testona.TreeItem;
import com.zalnono.testona.export.codegen.CodeGenFixture;
import com.zalnono.testona.export.codegen.commands.CodeGenSpecExporter;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.ui.PlatformUI;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * File > Import > Code Generation Specification, as the workbench starts the wizard, on the
 * file with four test cases whose code generation is enabled, behind the licence check: the
 * specification its own export wrote is read back into the code tags; then the import options,
 * the mapping of the file's classes to the specification's, and files that are missing or no
 * specification.
 */
class CodeGenSpecImportTest extends CodeGenFixture {

	/** The codes written into the specification: item, tag type, code. */
	private final Map<GlobalSuperType, Map<String, String>> written = new LinkedHashMap<>();

	private Path spec;

	private WizardDialog dialog;

	private CodeGenImportWizardPage pageOne;

	private CodeGenImportWizardPageTwo mapping;

	@BeforeEach
	void specificationOfTheFile() throws Exception {
		enableCodeGeneration();
		write(tree, "GlobalPre", "#include <stdio.h>\nint main() {");
		write(tree, "GlobalPost", "return 0; }\n");
		write(tree, "EachPre", "/* %TEST% */ {\n");
		write(tree, "EachPost", "}\n");
		write(speed, "Code", "speed(%CLASS%);\n");
		write(fast, "Code", "FAST");
		write(slow, "Code", "SLOW");
		// These codes hold line breaks, quotes, ampersands and a less-than sign, so equality after
		// the import shows they survive the round trip through the XML file.
		write(red, "Code", "0xff0000\n/* \"red\" & more */");
		write(blue, "Code", "a < b & \"c\"");
		export(new CodeGenSpecExporter(), dir, "car.xml", null);
		spec = dir.resolve("car.xml");
		// Only tags recorded in written are emptied, so after setup every written tag is "" and
		// the import has empty tags to fill.
		for (GlobalSuperType item : written.keySet()) {
			written.get(item).keySet().forEach(tagType -> setCode(item, tagType, ""));
		}
	}

	private void write(GlobalSuperType item, String tagType, String code) {
		setCode(item, tagType, code);
		// A later write of the same item and tag type replaces the earlier one, and the
		// LinkedHashMap keeps the order of first writes.
		written.computeIfAbsent(item, key -> new LinkedHashMap<>()).put(tagType, code);
	}

	/** Opens the wizard as File > Import does and types the file's name on its first page. */
	private void open(String fileName) {
		final CodeGenSpecWizard wizard = new CodeGenSpecWizard();
		wizard.init(PlatformUI.getWorkbench(), StructuredSelection.EMPTY);
		dialog = new WizardDialog(shell, wizard);
		// Without this, open would block until the dialog closed, and the test could not drive its
		// widgets.
		dialog.setBlockOnOpen(false);
		dialog.open();
		pageOne = (CodeGenImportWizardPage) wizard.getPages()[0];
		mapping = (CodeGenImportWizardPageTwo) wizard.getPages()[1];
		// The first Text below page one is the file name field; the refusal test relies on setting
		// it being enough for the page to check the file.
		find(pageOne.getControl(), Text.class).get(0).setText(fileName);
	}

	private void option(String option) {
		final Combo combo = find(pageOne.getControl(), Combo.class).get(0);
		// SWT's select fires no Selection event, so notifyListeners is what makes the page react
		// to the new option.
		combo.select(combo.indexOf(option));
		combo.notifyListeners(SWT.Selection, new Event());
	}

	private Button finish() {
		// The Finish button is found by its label; get throws if no button has it.
		return find(dialog.getShell(), Button.class).stream().filter(button -> button.getText().equals(IDialogConstants.FINISH_LABEL))
				.findFirst().get();
	}

	/** The controls of the type below the control, in the order they were made. */
	private static <T extends Control> List<T> find(Control control, Class<T> type) {
		final List<T> found = new ArrayList<>();
		// The walk is depth first and adds the control before its children, so a Text that is the
		// third child of the page's second Composite comes after every match inside the first
		// Composite.
		if (type.isInstance(control)) {
			found.add(type.cast(control));
		}
		if (control instanceof Composite) {
			for (Control child : ((Composite) control).getChildren()) {
				found.addAll(find(child, type));
			}
		}
		return found;
	}

	/** The row of the mapping tree that shows the item. */
	private MappingEntry row(TreeItem item) {
		// The list grows while it is walked, which visits the tree breadth first; identity is
		// compared, and null is returned when no row shows the item.
		final List<org.eclipse.swt.widgets.TreeItem> rows = new ArrayList<>(List.of(find(mapping.getControl(), Tree.class).get(0).getItems()));
		for (int i = 0; i < rows.size(); i++) {
			final MappingEntry entry = (MappingEntry) rows.get(i).getData();
			if (entry.getTestonaTreeItem() == item) {
				return entry;
			}
			rows.addAll(List.of(rows.get(i).getItems()));
		}
		return null;
	}

	private static String mapped(MappingEntry entry) {
		// The tests read a row mapped to nothing as an empty class name.
		return entry.getXMLClass().getClassName();
	}

	@Test
	void theExportedSpecificationFillsTheEmptiedCodeTagsAgainEachChangeOneUndoStep() throws Exception {
		open(spec.toString());
		// The global tags are offered in the order setup wrote them.
		assertEquals(List.of("GlobalPre", "GlobalPost", "EachPre", "EachPost"), pageOne.getAvailableTags());
		assertEquals("fast", mapped(row(fast)));
		assertEquals("", mapped(row(tree.getRootNode())));

		finish().notifyListeners(SWT.Selection, new Event());

		// A null shell shows that Finish closed the dialog.
		assertNull(dialog.getShell());
		written.forEach((item, codes) -> codes.forEach((tagType, code) -> assertEquals(code, code(item, tagType), tagType)));
		assertEquals("", code(color, "Code"));
		// Each tag change is its own undo step: one undo empties only blue, while slow keeps SLOW.
		domain.getCommandStack().undo();
		assertEquals("", code(blue, "Code"));
		assertEquals("SLOW", code(slow, "Code"));
	}

	@Test
	void onlyMissingCodeIsImportedUnlessAllOrTheSelectedTagsAreChosen() throws Exception {
		// Under the default option, tags that already hold code keep it. fast's row is left
		// unmapped, while slow still maps by name.
		setCode(tree, "GlobalPre", "mine");
		setCode(fast, "Code", "mine");

		open(spec.toString());
		assertEquals("", mapped(row(fast)));
		assertEquals("slow", mapped(row(slow)));
		finish().notifyListeners(SWT.Selection, new Event());
		assertEquals("mine", code(tree, "GlobalPre"));
		assertEquals("return 0; }\n", code(tree, "GlobalPost"));
		assertEquals("mine", code(fast, "Code"));
		assertEquals("SLOW", code(slow, "Code"));

		setCode(tree, "EachPost", "mine");
		setCode(slow, "Code", "mine");
		open(spec.toString());
		option("only selected Tags");
		assertEquals("", mapped(row(slow)));
		// The tag table only matters, and is only enabled, under the selected tags option.
		final Table tags = find(pageOne.getControl(), Table.class).get(0);
		assertTrue(tags.isEnabled());
		for (TableItem tag : tags.getItems()) {
			tag.setChecked(tag.getText().equals("EachPost"));
		}
		finish().notifyListeners(SWT.Selection, new Event());
		// The checked EachPost is overwritten although it held code. GlobalPre, which is
		// unchecked, and slow, whose row is unmapped, keep "mine".
		assertEquals("}\n", code(tree, "EachPost"));
		assertEquals("mine", code(tree, "GlobalPre"));
		assertEquals("mine", code(slow, "Code"));

		open(spec.toString());
		option("all existing relevant Tags");
		finish().notifyListeners(SWT.Selection, new Event());
		// This option overwrites code the file already held, both global tags and class tags.
		assertEquals("#include <stdio.h>\nint main() {", code(tree, "GlobalPre"));
		assertEquals("FAST", code(fast, "Code"));
		assertEquals("SLOW", code(slow, "Code"));
	}

	@Test
	void aClassOfAnotherNameIsMappedByHandOnlyToClassesAndClassifications() throws Exception {
		// After the rename, no class in the specification has the item's name, so its row starts
		// unmapped.
		edit(() -> slow.setName("crawling"));

		open(spec.toString());
		final MappingEntry crawling = row(slow);
		assertEquals("", mapped(crawling));
		final ClassWithCode slowCode = pageOne.getXmlClassList().stream().filter(cls -> cls.getClassName().equals("slow")).findFirst().get();
		// Class rows can be mapped by hand, and the root node's row cannot.
		assertTrue(mapping.mappingEditingSupport.canEdit(crawling));
		assertFalse(mapping.mappingEditingSupport.canEdit(row(tree.getRootNode())));
		mapping.mappingEditingSupport.setValue(crawling, slowCode);
		finish().notifyListeners(SWT.Selection, new Event());

		assertEquals("SLOW", code(slow, "Code"));
		// fast is still filled through its automatic mapping by name.
		assertEquals("FAST", code(fast, "Code"));
	}

	@Test
	void aMissingFileOrOneThatIsNoSpecificationIsRefusedOnTheFirstPage() throws Exception {
		open(dir.resolve("missing.xml").toString());
		assertEquals("No supported import File selected!", pageOne.getErrorMessage());
		assertFalse(finish().isEnabled());

		// This file is readable XML, yet it is refused because it is no specification.
		find(pageOne.getControl(), Text.class).get(0).setText(Files.writeString(dir.resolve("other.xml"), "<TESTONA>\n<Other/>\n").toString());
		assertEquals("No supported import File selected!", pageOne.getErrorMessage());
		assertFalse(finish().isEnabled());

		find(pageOne.getControl(), Text.class).get(0).setText(spec.toString());
		// A valid path clears the error and enables Finish again.
		assertNull(pageOne.getErrorMessage());
		assertTrue(finish().isEnabled());
	}
}
