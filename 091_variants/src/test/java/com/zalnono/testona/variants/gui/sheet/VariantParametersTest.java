/*
 * Tests the Parameter section of the property sheet against a parameter tag on the class fast.
 * Before each test the variants are added and fast is tagged inside edit. The section helper
 * builds the section in a shell of its own and returns its table, and type drives that table's
 * cell editor with synthetic mouse and traverse events. The first test checks the rows, the stored
 * value, the node label under each active variant and a save-and-reload round trip. The second
 * checks the tab filter and that two runs of the handler record the view once.
 */
package com.zalnono.testona.variants.gui.sheet;

import static com.zalnono.testona.TestonaTestEnvironment.allocate;
import static com.zalnono.testona.TestonaTestEnvironment.stub;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zalnono.testona.TestonaObject;
import com.zalnono.testona.TestonaTestEnvironment;
import com.zalnono.testona.util.ModelHelper;
import com.zalnono.testona.variants.VariantsFixture;
import com.zalnono.testona.variants.gui.sheet.filter.ParamterTagFilter;
import com.zalnono.testona.variants.handler.ManageParameterViewHandler;
import com.zalnono.testona.variants.variant.tag.ParameterTag;
import com.zalnono.testona.variants.variant.tag.TagFactory;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.views.properties.tabbed.ITabDescriptor;
import org.eclipse.ui.views.properties.tabbed.TabbedPropertySheetPage;
import org.eclipse.ui.views.properties.tabbed.TabbedPropertySheetWidgetFactory;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.condition.EnabledIfEnvironmentVariable;
import org.junit.jupiter.api.io.TempDir;

/**
 * A parameter of a node has a value per variant: the Parameter tab of the property sheet
 * lists the variants with their values and edits them, the node's name shows the value of the
 * active variant, and the file keeps them; Manage Parameters opens the parameter view once.
 */
@EnabledIfEnvironmentVariable(named = "DISPLAY", matches = ".+")
class VariantParametersTest extends VariantsFixture {

	/**
	 * JUnit makes a fresh directory for each test, so the model.testona written by the first test
	 * never meets another run's file.
	 */
	@TempDir
	Path dir;

	/**
	 * The table edits this same object, so values typed into a cell can be read back from it
	 * without reloading.
	 */
	private ParameterTag parameter;

	@BeforeEach
	void parameter() {
		// The variants Small and Large that the table later lists as its two rows come from here.
		addSmallAndLarge();
		parameter = TagFactory.eINSTANCE.createParameterTag();
		edit(() -> {
			parameter.setName("speed");
			// The unit is appended directly after the value in the node label, giving "fast:=
			// 50km/h" for the value 50.
			parameter.setUnit("km/h");
			fast.addTag(parameter);
		});
	}

	/** The property sheet page as far as a section uses it: the selected tab and the widget factory. */
	static class Sheet extends TabbedPropertySheetPage {
		Sheet() {
			super(null);
		}

		@Override
		public ITabDescriptor getSelectedTab() {
			// The stub answers "Parameter" to getLabel and null to every other method, so the
			// section sees the Parameter tab as the selected one.
			return stub((name, args) -> name.equals("getLabel") ? "Parameter" : null, ITabDescriptor.class);
		}

		@Override
		public TabbedPropertySheetWidgetFactory getWidgetFactory() {
			return new TabbedPropertySheetWidgetFactory();
		}
	}

	/** The Parameter tab's section of the property sheet, showing the selected edit part. */
	private Table section(Object selected) throws Exception {
		// the page reads the tabs of the diagram editor from the platform when it is made
		final TabbedPropertySheetPage sheet = allocate(Sheet.class);
		final TestonaParametersTagPropertySection section = new TestonaParametersTagPropertySection();
		// the property sheet's own window, beside the editor's
		final Shell sheetShell = new Shell(shell);
		final Composite parent = new Composite(sheetShell, SWT.NONE);
		// Controls must exist before setInput hands over the editor and selection; refresh then
		// fills the table from the selected part's tag.
		section.createControls(parent, sheet);
		section.setInput((IEditorPart) editor, new StructuredSelection(selected));
		section.refresh();
		// The shell is laid out only after it opens, so the table cells get real sizes; type later
		// aims its click with getBounds(1), which would be empty before this.
		sheetShell.setLayout(new FillLayout());
		sheetShell.setSize(500, 300);
		sheetShell.open();
		sheetShell.layout(true, true);
		settle();
		// The table is searched for among the controls under parent instead of being asked of the
		// section.
		return find(parent, Table.class);
	}

	/**
	 * Joins column 0 and column 1 of each row, so an unset value gives "Small=" and a set one
	 * gives "Small=50".
	 */
	private static List<String> rows(Table table) {
		final List<String> rows = new ArrayList<>();
		for (TableItem item : table.getItems()) {
			rows.add(item.getText(0) + "=" + item.getText(1));
		}
		return rows;
	}

	/** Clicks the value of the variant's row, types the value and presses Return. */
	private static void type(Table table, String variant, String value) {
		settle();
		// Rows are matched on the variant text in column 0; only a row with that text gets a
		// click.
		for (TableItem item : table.getItems()) {
			if (item.getText(0).equals(variant)) {
				final Rectangle cell = item.getBounds(1);
				final Event click = new Event();
				// Aims at the centre of the value cell, for example a cell at x 100 and width 80
				// gives x 140.
				click.x = cell.x + cell.width / 2;
				click.y = cell.y + cell.height / 2;
				table.notifyListeners(SWT.MouseDown, click);
			}
		}
		// The mouse-down is what opens a text editor over the cell, so the Text is looked for
		// under the table only after it.
		final Text editor = find(table, Text.class);
		editor.setText(value);
		final Event enter = new Event();
		enter.detail = SWT.TRAVERSE_RETURN;
		// A Return traverse commits the text to the model, like pressing Return; setText alone
		// leaves the edit open.
		editor.notifyListeners(SWT.Traverse, enter);
	}

	@Test
	void theParameterTabEditsTheValuePerVariantAndTheNameShowsTheActiveOne() throws Exception {
		// Small is active before typing, so its value shows in the label as soon as it is
		// committed.
		manager().activateVariant("Small");
		final Table table = section(part(fast));
		// Rows come in the order Small then Large, both empty because the tag has no entries yet.
		assertEquals(List.of("Small=", "Large="), rows(table));

		type(table, "Small", "50");
		assertEquals(List.of("Small=50", "Large="), rows(table));
		assertEquals("50", parameter.getParameterValue("Small"));
		assertEquals("fast:= 50km/h", fast.getName());
		type(table, "Large", "120");
		// A value for Large leaves the label unchanged while Small is still the active variant.
		assertEquals("fast:= 50km/h", fast.getName());
		manager().activateVariant("Large");
		assertEquals("fast:= 120km/h", fast.getName());
		manager().activateVariant("Generic");
		// Under Generic the label drops the value and unit and shows the bare name.
		assertEquals("fast", fast.getName());

		final Resource resource = model.eResource();
		// The resource needs a file URI in the temporary directory before save can write it.
		resource.setURI(URI.createFileURI(dir.resolve("model.testona").toString()));
		resource.save(null);
		// A new resource set makes the load read the file rather than hand back the in-memory
		// resource.
		final Resource loaded = TestonaTestEnvironment.newResourceSet().createResource(resource.getURI());
		loaded.load(null);
		// The loaded model holds new objects, so fast is found by its id and its Parameter tag is
		// taken from there.
		final ParameterTag read = (ParameterTag) ModelHelper.getElementById((TestonaObject) loaded.getContents().get(0),
				fast.getId()).getTagByType("Parameter");
		assertEquals("speed", read.getName());
		assertEquals("km/h", read.getUnit());
		assertEquals(List.of("50", "120"), List.of(read.getParameterValue("Small"), read.getParameterValue("Large")));
	}

	@Test
	void theParameterTabIsForNodesWithAParameterAndTheViewOpensOnce() throws Exception {
		final ParamterTagFilter filter = new ParamterTagFilter();
		// fast's edit part carries the tag and is accepted; slow's part and the test case first,
		// passed as a model object, are rejected.
		assertTrue(filter.select(part(fast)));
		assertFalse(filter.select(part(slow)));
		assertFalse(filter.select(first));

		final ManageParameterViewHandler handler = new ManageParameterViewHandler();
		handler.execute(new ExecutionEvent());
		// Two runs leave a single recorded view id, so the second run opens nothing new.
		handler.execute(new ExecutionEvent());
		assertEquals(List.of("com.zalnono.testona.variants.gui.ParameterView"), views);
	}
}
