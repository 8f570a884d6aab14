package com.zalnono.testona.imports.excel.ui.pages.second;

import static com.zalnono.testona.imports.excel.enums.RowColumnType.EXCLUDED;
import static com.zalnono.testona.imports.excel.enums.RowColumnType.HEADING;
import static com.zalnono.testona.imports.excel.enums.RowColumnType.PARAMETER;
import static com.zalnono.testona.imports.excel.enums.RowColumnType.TEST_CASE;
import static com.zalnono.testona.imports.excel.enums.RowColumnType.TEST_CASE_NAME;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.zalnono.testona.imports.excel.ExcelPages;
import com.zalnono.testona.imports.excel.enums.RowOrColumn;
import com.zalnono.testona.imports.excel.selection.RowColumnSelectionManager;

import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The sheet page as the user types rows and columns: the table shows a type row above and a type
 * column left of the sheet, a click finds its cell and selects that row or column of the sheet
 * (shift extends, ctrl adds), and the context menu sets the type of what is selected.
 */
class SecondWizardPageTest {

	@TempDir
	Path dir;

	private Shell shell;

	private ExcelPages pages;

	private Table table;

	private Menu shown;

	@BeforeEach
	void showPage() throws Exception {
		pages = ExcelPages.open(ExcelPages.write(dir.resolve("plan.xlsx"), "Plan",
				new String[] { "Name", "Size", "Color", "Weight" },
				new String[] { "one", "small", "red", "light" },
				new String[] { "two", "big", "blue", "heavy" },
				new String[] { "three", "big", "red", "light" }), "Plan");
		shell = new Shell(Display.getDefault());
		shell.setSize(800, 600);
		SecondWizardPage page = new SecondWizardPage(pages.second, RowColumnSelectionManager::new, pages.first);
		page.createControl(shell);
		pages.first.activatePage();
		page.setVisible(true);
		shell.layout(true, true);
		shell.open();
		// the page's container holds the layout group and the sheet group with the table
		table = (Table) ((Composite) ((Composite) page.getControl()).getChildren()[1]).getChildren()[0];
	}

	@AfterEach
	void close() {
		shell.dispose();
	}

	@Test
	void clickedCellsSelectRowsOrColumnsWhoseTypesTheMenuSets() throws Exception {
		// the type row and column around the 4 x 4 sheet
		assertEquals(5, table.getItemCount());
		assertEquals(5, table.getColumnCount());
		assertEquals(List.of("", "TEST_CASE_NAME", "PARAMETER", "PARAMETER", "PARAMETER"), texts(0));
		assertEquals(List.of("HEADING", "Name", "Size", "Color", "Weight"), texts(1));

		// a click in the type row picks a column, ctrl adds one; a right click keeps the selection
		click(0, 2, 1, SWT.NONE);
		click(0, 4, 1, SWT.CTRL);
		click(0, 4, 3, SWT.NONE);
		assertEquals(List.of("column EXCLUDED", "column PARAMETER", "column TEST_CASE_NAME"), menu());
		assertEquals(List.of(true, true, false), enabled());
		choose("column EXCLUDED");
		assertEquals(List.of(TEST_CASE_NAME, EXCLUDED, PARAMETER, EXCLUDED), pages.second.getAttributes(RowOrColumn.COLUMN));
		assertEquals("EXCLUDED", texts(0).get(2));

		// a click in the sheet picks its row; shift extends from there; the column selection is gone
		click(2, 3, 1, SWT.NONE);
		click(4, 1, 1, SWT.SHIFT);
		click(3, 0, 3, SWT.NONE);
		assertEquals(List.of("row EXCLUDED", "row HEADING", "row TEST_CASE"), menu());
		assertEquals(List.of(true, false, true), enabled());
		choose("row EXCLUDED");
		assertEquals(List.of(HEADING, EXCLUDED, EXCLUDED, EXCLUDED), pages.second.getAttributes(RowOrColumn.ROW));

		// a single row can become the heading, which moves the heading there
		click(3, 2, 1, SWT.NONE);
		click(3, 2, 3, SWT.NONE);
		menu();
		choose("row HEADING");
		assertEquals(List.of(TEST_CASE, EXCLUDED, HEADING, EXCLUDED), pages.second.getAttributes(RowOrColumn.ROW));
	}

	@Test
	void layoutChosenWithTheKeyboardTurnsTheSheet() {
		Control[] radios = ((Composite) table.getParent().getParent().getChildren()[0]).getChildren();
		// the keys move the group's selection as SWT does: the button losing it is told first
		((Button) radios[0]).setSelection(false);
		((Button) radios[1]).setSelection(true);
		radios[0].notifyListeners(SWT.Selection, new Event());
		radios[1].notifyListeners(SWT.Selection, new Event());
		assertEquals(RowOrColumn.COLUMN, pages.second.getTestCasesRepresentationMode());
		assertEquals(List.of("", "HEADING", "TEST_CASE", "TEST_CASE", "TEST_CASE"), texts(0));
	}

	/** Clicks the middle of the table's cell with the mouse button and modifier keys. */
	private void click(int row, int column, int button, int stateMask) {
		Rectangle bounds = table.getItem(row).getBounds(column);
		Event event = new Event();
		event.x = bounds.x + bounds.width / 2;
		event.y = bounds.y + bounds.height / 2;
		event.button = button;
		event.stateMask = stateMask;
		table.notifyListeners(SWT.MouseDown, event);
		table.notifyListeners(SWT.MouseUp, event);
	}

	/** Shows the context menu and returns its entries. */
	private List<String> menu() {
		shown = table.getMenu();
		shown.notifyListeners(SWT.Show, new Event());
		return Arrays.stream(shown.getItems()).filter(item -> (item.getStyle() & SWT.SEPARATOR) == 0).map(MenuItem::getText)
				.collect(Collectors.toList());
	}

	private List<Boolean> enabled() {
		return Arrays.stream(shown.getItems()).map(MenuItem::getEnabled).collect(Collectors.toList());
	}

	private void choose(String text) {
		Arrays.stream(shown.getItems()).filter(item -> item.getText().equals(text)).findFirst().orElseThrow()
				.notifyListeners(SWT.Selection, new Event());
		shown.notifyListeners(SWT.Hide, new Event());
	}

	private List<String> texts(int row) {
		return Arrays.stream(new int[] { 0, 1, 2, 3, 4 }).mapToObj(table.getItem(row)::getText).collect(Collectors.toList());
	}
}
