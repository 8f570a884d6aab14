/*
 * Checks the Excel coverage export twice over: through the registered export wizard, and by
 * running the exporter on a hand-built configuration. The wizard test fills in the dialog with the
 * fixture's helpers and presses Finish. It then reads the workbook back with POI and compares the
 * cell texts, the marker fill, the Statistics sheet and the stored version preference. It also
 * checks the error dialog shown when the output folder cannot be made. The other tests wrap a
 * model in a GroupedCoverageModel, run the exporter picked by ExcelExporter.getExporter, and check
 * axis order, palette colour, sheet splitting at the xls column limit and refusal of incomplete
 * settings.
 */
package com.zalnono.testona.export.requirements.coverage.exporter.excel;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zalnono.testona.export.requirements.coverage.Activator;
import com.zalnono.testona.export.requirements.coverage.CoverageExportFixture;
import com.zalnono.testona.export.requirements.coverage.preferences.excel.ExcelPreferences;
import com.zalnono.testona.requirements.visualization.data.shared.SharedAllCoverageModel;
import com.zalnono.testona.utilities.matrix.ListSet;
import com.zalnono.testona.utilities.matrix.model.CoverageModel;
import com.zalnono.testona.utilities.matrix.model.GroupedCoverageModel;
import com.zalnono.testona.utilities.matrix.model.ICoverageModel;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;
import org.apache.poi.xssf.usermodel.XSSFColor;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Event;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.condition.EnabledIfEnvironmentVariable;

/**
 * File > Export > Requirements Coverage Excel writes the coverage matrix of the open files as
 * a workbook in the chosen Excel version, with the statistics on a sheet of their own, and shows
 * why when the output folder cannot be made; then the rules of both Excel versions.
 */
@EnabledIfEnvironmentVariable(named = "DISPLAY", matches = ".+")
class ExcelExportTest extends CoverageExportFixture {

	/** The matrix plug-in's marker colour, dark red. */
	private static final byte[] MARKER = { (byte) 0xB3, 0, 4 };

	/** The cells of the sheet as text, row by row; a linked cell reads TRUE. */
	private static List<List<String>> cells(Sheet sheet) {
		final List<List<String>> rows = new ArrayList<>();
		for (Row row : sheet) {
			final List<String> cells = new ArrayList<>();
			// getLastCellNum is one past the last defined cell, so a row ends at its last cell:
			// trailing blanks are absent, which is why R3's expected row is only its title, while
			// gaps inside a row read "".
			for (int x = 0; x < row.getLastCellNum(); x++) {
				final Cell cell = row.getCell(x);
				cells.add(cell == null ? "" : cell.toString());
			}
			rows.add(cells);
		}
		return rows;
	}

	/**
	 * The first two choices make the wizard export the fixture's open editor with the wizard's own
	 * settings instead of the coverage view's; version is the combo index, where 0 is xls and 1 is
	 * xlsx.
	 */
	private WizardDialog wizard(String folder, int version) throws Exception {
		final WizardDialog dialog = openExportWizard("Requirements Coverage Excel");
		choose(dialog.getShell(), "Use custom settings");
		choose(dialog.getShell(), "Bind all editors");
		choose(dialog.getShell(), "Export Statistics");
		field(dialog.getShell(), "Folder").setText(folder);
		// The predicate accepts any combo, so the first Combo in the dialog is taken as the
		// version list.
		final Combo versions = find(dialog.getShell(), Combo.class, combo -> true);
		versions.select(version);
		// Combo.select sets the choice without sending a Selection event, so the listeners are
		// notified by hand for the wizard to take the version.
		versions.notifyListeners(SWT.Selection, new Event());
		return dialog;
	}

	@Test
	void exportsTheCoverageMatrixOfTheOpenFilesAsAWorkbookOrSaysWhyNot() throws Exception {
		// With xlsx chosen, the file name becomes the editor title plus the version's extension,
		// "car.testona.xlsx".
		final WizardDialog dialog = wizard(dir.toString(), 1);
		assertEquals(TITLE + ".xlsx", field(dialog.getShell(), "File").getText());
		choose(dialog.getShell(), "&Finish");
		// Window.close clears the shell, so a null shell shows the wizard finished and closed
		// after exporting.
		assertNull(dialog.getShell());

		try (Workbook workbook = WorkbookFactory.create(dir.resolve(TITLE + ".xlsx").toFile())) {
			final Sheet matrix = workbook.getSheet(TITLE);
			// the test items across, the requirements down; first is linked to R1, second to R2 through its mark
			assertEquals(List.of(List.of("", "first", "second"), List.of("Title of R1", "TRUE"), List.of("Title of R2", "", "TRUE"),
					List.of("Title of R3"), List.of("Title of R4")), cells(matrix));
			// In xlsx the fill is a full XSSFColor, so its RGB bytes are compared directly; row 1,
			// cell 1 is the link of "first" to R1.
			final XSSFColor marker = (XSSFColor) matrix.getRow(1).getCell(1).getCellStyle().getFillForegroundColorColor();
			assertArrayEquals(MARKER, marker.getRGB());
			// Statistic values are numeric cells, so toString gives "4.0"; 3 covered of 4 gives
			// 0.75, and 2 covered by test items gives 0.5.
			assertEquals(List.of(List.of("Statistics", "Absolute", "%"), List.of("Number of Requirements", "4.0"),
					List.of("Covered Requirements", "3.0", "0.75"), List.of("by Tree Items", "3.0", "0.75"),
					List.of("by Test Items", "2.0", "0.5")), cells(workbook.getSheet("Statistics")));
		}
		// The chosen version's id is kept in the plug-in's preference store, 1 for xlsx.
		assertEquals(1, Activator.getDefault().getPreferenceStore().getInt(ExcelPreferences.ID_REQCOV_EXCEL_VERSION));

		// a folder below a file cannot be made: the wizard says so and stays open
		final Path notAFolder = Files.createFile(dir.resolve("notes.txt"));
		// The folder lies below a regular file, so creating it must fail; version 0 writes xls.
		final WizardDialog failing = wizard(notAFolder.resolve("coverage").toString(), 0);
		// closeDialog polls for the error dialog while Finish runs, collects its label texts and
		// closes it, so the click can return.
		final List<String> message = closeDialog("Export Failed", () -> choose(failing.getShell(), "&Finish"));
		assertTrue(message.contains("Failed creating diretories"), message.toString());
		assertFalse(failing.getShell().isDisposed());
		failing.close();
	}

	/**
	 * Grouping lists set indexes: the first entry goes across the columns and the second down the
	 * rows. In the shared model here, 0 gives the requirements and 2 the test items, as the
	 * assertions show.
	 */
	private static ExcelCoverageExportConfiguration configuration(File out, ExcelVersion version, ICoverageModel model,
			int[][] grouping) {
		final GroupedCoverageModel grouped = new GroupedCoverageModel();
		grouped.setModel(model);
		grouped.setGrouping(grouping);
		final ExcelCoverageExportConfiguration config = new ExcelCoverageExportConfiguration();
		config.setDocName("Matrix");
		config.setOutFile(out);
		config.setModel(grouped);
		config.setVersion(version);
		config.setMarkerColor(MARKER);
		return config;
	}

	@Test
	void anXlsWorkbookMarksTheLinksInThePaletteAndHoldsTheRequirementsInColumnsAsChosen() throws Exception {
		final File out = dir.resolve("matrix.xls").toFile();
		final ExcelCoverageExportConfiguration config = configuration(out, ExcelVersion.XLS,
				SharedAllCoverageModel.getInstance().subscribe(false), new int[][] { { 0 }, { 2 } });
		// POI column widths are in 1/256 of a character, so this is 30 characters; it becomes the
		// width of column 0, the row header column.
		config.setYHeaderSize(30 * 256);
		try {
			// The finally releases the subscription taken above even when the export throws.
			ExcelExporter.getExporter(config).run(new NullProgressMonitor());
		} finally {
			SharedAllCoverageModel.getInstance().unsubscribe();
		}

		try (HSSFWorkbook workbook = (HSSFWorkbook) WorkbookFactory.create(out)) {
			// No statistics were asked for, so the matrix is the only sheet.
			assertEquals(1, workbook.getNumberOfSheets());
			final Sheet matrix = workbook.getSheet("Matrix");
			assertEquals(List.of(List.of("", "Title of R1", "Title of R2", "Title of R3", "Title of R4"), List.of("first", "TRUE"),
					List.of("second", "", "TRUE")), cells(matrix));
			assertEquals(30 * 256, matrix.getColumnWidth(0));
			// An xls cell stores a palette index, not a colour; the custom palette at that index
			// holds the marker as unsigned shorts, so byte 0xB3 reads back as 0xB3 rather than
			// negative.
			final short fill = matrix.getRow(1).getCell(1).getCellStyle().getFillForegroundColor();
			assertArrayEquals(new short[] { 0xB3, 0, 4 }, workbook.getCustomPalette().getColor(fill).getTriplet());
		}
	}

	@Test
	void columnsBeyondWhatAnXlsSheetHoldsGoOnFurtherSheetsWhileAnXlsxSheetKeepsThem() throws Exception {
		// 300 items across and one requirement down, with only items 253 and 254 linked, put links
		// on both sides of the point where the xls sheet splits.
		final Object[] items = new Object[300];
		for (int i = 0; i < items.length; i++) {
			items[i] = "item" + i;
		}
		final ListSet across = new ListSet("I", items);
		final ListSet down = new ListSet("R", "r0");
		across.swapLinked(253, "r0");
		across.swapLinked(254, "r0");
		final CoverageModel model = new CoverageModel(false);
		model.addSet(across);
		model.addSet(down);
		final File xls = dir.resolve("wide.xls").toFile();
		final File xlsx = dir.resolve("wide.xlsx").toFile();
		ExcelExporter.getExporter(configuration(xls, ExcelVersion.XLS, model, new int[][] { { 0 }, { 1 } })).run(new NullProgressMonitor());
		ExcelExporter.getExporter(configuration(xlsx, ExcelVersion.XLSX, model, new int[][] { { 0 }, { 1 } })).run(new NullProgressMonitor());

		try (Workbook workbook = WorkbookFactory.create(xls)) {
			assertEquals(2, workbook.getNumberOfSheets());
			final Sheet first = workbook.getSheet("Matrix(1)");
			final Sheet second = workbook.getSheet("Matrix(2)");
			// The first xls sheet holds 255 cells per row: the row header plus items 0 to 253, so
			// item 253 sits in column 254; headers read as set name plus index, "I253".
			assertEquals(255, first.getRow(0).getLastCellNum());
			assertEquals("I253", first.getRow(0).getCell(254).toString());
			assertEquals("TRUE", first.getRow(1).getCell(254).toString());
			assertEquals(List.of("", "I254", "I255"), cells(second).get(0).subList(0, 3));
			// The second sheet repeats the header column and holds the remaining 46 items, 254 to
			// 299, giving 47 cells; item 254's link is in its column 1.
			assertEquals(47, second.getRow(0).getLastCellNum());
			assertEquals(List.of("R0", "TRUE"), cells(second).get(1));
		}
		try (Workbook workbook = WorkbookFactory.create(xlsx)) {
			assertEquals(1, workbook.getNumberOfSheets());
			// xlsx keeps all 300 items plus the header column, 301 cells, on one sheet, with item
			// 254 in column 255.
			assertEquals(301, workbook.getSheet("Matrix").getRow(0).getLastCellNum());
			assertEquals("TRUE", workbook.getSheet("Matrix").getRow(1).getCell(255).toString());
		}
	}

	@Test
	void anIncompleteSettingIsRefusedWithItsReasonAndNoFile() {
		final File out = dir.resolve("none.xlsx").toFile();
		final ExcelCoverageExportConfiguration noVersion = configuration(out, null, new CoverageModel(false), new int[][] { { 0 }, { 1 } });
		final ExcelCoverageExportConfiguration noDocument = configuration(out, ExcelVersion.XLSX, new CoverageModel(false),
				new int[][] { { 0 }, { 1 } });
		noDocument.setDocName(null);

		// A missing version fails in the XSSF exporter's own check, while a missing document name
		// fails the general check, each wrapped in InvocationTargetException with its message.
		final InvocationTargetException version = assertThrows(InvocationTargetException.class,
				() -> new ExcelXSSFExporter(noVersion).run(new NullProgressMonitor()));
		assertEquals("Missing parameters in excel coverage exporter configuration", version.getMessage());
		final InvocationTargetException document = assertThrows(InvocationTargetException.class,
				() -> ExcelExporter.getExporter(noDocument).run(new NullProgressMonitor()));
		assertEquals("Missing parameters in coverage exporter configuration", document.getMessage());
		// Both refusals happen before any file is made.
		assertFalse(out.exists());
	}
}
