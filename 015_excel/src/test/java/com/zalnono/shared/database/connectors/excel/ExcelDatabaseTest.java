/*
 * Tests ExcelDatabase end to end: each test writes a workbook with POI into a fresh temp
 * directory, builds the database the way database() does, and checks the sheet list, per-row
 * attributes and values, cell conversion in .xls, the MISSING_PARAMS retry handshake, reload after
 * the file changes, column naming, and ExcelIdBuilder's URIs. values() reads every attribute value
 * of a row as a string, index column first.
 */
package com.zalnono.shared.database.connectors.excel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zalnono.shared.database.AttributeAdapter;
import com.zalnono.shared.database.AttributeAdapter.AttributeAdapterType;
import com.zalnono.shared.database.AttributeValueAdapter;
import com.zalnono.shared.database.IColumnAdapter;
import com.zalnono.shared.database.ITableAdapter;
import com.zalnono.shared.database.ITableEntryAdapter;
import com.zalnono.shared.database.events.IDbEvent;
import com.zalnono.shared.database.events.IDbEventListener;
import com.zalnono.shared.database.exception.ConnectionClosedException;
import com.zalnono.shared.database.manager.ConnectorManager;
import com.zalnono.shared.database.msg.DbMsgService;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The Excel source: a workbook written by POI, opened through the connector's adapter with
 * the parameters its URI gives, and read as sheets, rows and cells.
 */
class ExcelDatabaseTest {

	/**
	 * JUnit gives each test its own directory, so files of one test never reach another.
	 */
	@TempDir
	Path dir;

	/** As the connector factory makes it: init, then the parameters parsed from "excel://path". */
	private static ExcelDatabase database(File file) throws Exception {
		ExcelDatabase db = new ExcelDatabase();
		db.init(DbMsgService.INSTANCE);
		db.setParams(new ExcelIdBuilder().getParams("excel://" + file.getPath()));
		return db;
	}

	private static File write(Workbook workbook, File file) throws IOException {
		try (FileOutputStream out = new FileOutputStream(file)) {
			workbook.write(out);
		}
		// The workbook is closed once written; the database reads only the file on disk.
		workbook.close();
		return file;
	}

	/**
	 * Writes a "Requirements" sheet with a header row and two data rows, then an "Empty" sheet,
	 * then any extra sheets; the database lists sheets in this creation order.
	 */
	private static File requirements(File file, String... extraSheets) throws IOException {
		Workbook wb = new XSSFWorkbook();
		Sheet sheet = wb.createSheet("Requirements");
		Row header = sheet.createRow(0);
		header.createCell(0).setCellValue("ID");
		header.createCell(1).setCellValue("Title");
		Row first = sheet.createRow(1);
		first.createCell(0).setCellValue(1);
		first.createCell(1).setCellValue("Login");
		Row second = sheet.createRow(2);
		second.createCell(0).setCellValue(2);
		second.createCell(1).setCellValue("Logout");
		// Only this row reaches column C, so the sheet gets an attribute C and the other rows show
		// "" there.
		second.createCell(2).setCellValue("x");
		wb.createSheet("Empty");
		for (String name : extraSheets) {
			wb.createSheet(name);
		}
		return write(wb, file);
	}

	private static List<String> values(ITableEntryAdapter entry) throws Exception {
		List<String> values = new ArrayList<>();
		// Asks for the values of all the entry's attributes in their order, so the row index comes
		// first.
		for (AttributeValueAdapter value : entry.getAttributeValues(entry.getAttributes())) {
			values.add(value.getString());
		}
		return values;
	}

	@Test
	void readsSheetsRowsAndCellsOfAWorkbook() throws Exception {
		ExcelDatabase db = database(requirements(dir.resolve("reqs.xlsx").toFile()));
		assertEquals("excel", db.getParams().get(ConnectorManager.ID));

		// Connect succeeds since the file exists; the test then closes and checks isConnected is
		// false.
		assertTrue(db.connect());
		List<ExcelSheet> sheets = db.getChildren();
		assertEquals(List.of("Requirements", "Empty"), sheets.stream().map(ExcelSheet::getName).collect(Collectors.toList()));
		ExcelSheet sheet = sheets.get(0);
		// Lookup by path returns the very object from getChildren, so sheets are kept, not rebuilt
		// per call.
		assertSame(sheet, db.getDatabaseItemByPath("Requirements", ITableAdapter.class));

		// Column 0 is the row number, then one column per letter up to the widest row.
		assertEquals(List.of("index", "A", "B", "C"),
				sheet.getTableEntryAttributes().stream().map(AttributeAdapter::getId).collect(Collectors.toList()));
		// The header row is an ordinary row; the view shows the cell columns only.
		List<ITableEntryAdapter> rows = sheet.getEntries();
		// Three rows, because the header row counts as an entry.
		assertEquals(3, sheet.getObjectsCount());
		assertEquals(List.of("0", "ID", "Title", ""), values(rows.get(0)));
		assertEquals(List.of("1", "1", "Login", ""), values(rows.get(1)));
		assertEquals(List.of("2", "2", "Logout", "x"), values(rows.get(2)));
		// The default view leaves out the index column.
		assertEquals(List.of("A", "B", "C"),
				sheet.getDefaultView().getColumns().stream().map(IColumnAdapter::getName).collect(Collectors.toList()));

		ExcelSheet empty = sheets.get(1);
		assertEquals(0, empty.getEntries().size());
		// A sheet with no rows still has one attribute, the index column.
		assertEquals(1, empty.getAttributesCount());
		assertTrue(db.close());
		assertFalse(db.isConnected());
	}

	@Test
	void convertsCellValuesByTypeInXls() throws Exception {
		Workbook wb = new HSSFWorkbook();
		Sheet sheet = wb.createSheet("Types");
		CellStyle dateStyle = wb.createCellStyle();
		dateStyle.setDataFormat(wb.getCreationHelper().createDataFormat().getFormat("dd.mm.yyyy"));
		// Row 0 stays unwritten; row 1 holds one cell of each kind, with a gap in column E.
		Row row = sheet.createRow(1);
		// Comes back as "3" with type LONG, while 2.5 below stays DOUBLE.
		row.createCell(0).setCellValue(3.0000004);
		row.createCell(1).setCellValue(2.5);
		row.createCell(2).setCellValue("text");
		row.createCell(3).setCellValue(true);
		// Read back as "2024-01-15", not in the cell's dd.mm.yyyy format.
		row.createCell(5).setCellValue(java.time.LocalDate.of(2024, 1, 15));
		row.getCell(5).setCellStyle(dateStyle);
		ExcelDatabase db = database(write(wb, dir.resolve("types.xls").toFile()));

		ExcelSheet types = db.getChildren().get(0);
		List<ITableEntryAdapter> rows = types.getEntries();
		// The unwritten row 0 is still listed, so there are two entries.
		assertEquals(2, rows.size());
		// Index "0", then six empty values for columns A to F, since the widest row reaches F.
		assertEquals(List.of("0", "", "", "", "", "", ""), values(rows.get(0)));

		ITableEntryAdapter entry = rows.get(1);
		List<AttributeValueAdapter> cells = entry.getAttributeValues(entry.getAttributes());
		assertEquals(List.of("1", "3", "2.5", "text", "TRUE", "", "2024-01-15"),
				cells.stream().map(AttributeValueAdapter::getString).collect(Collectors.toList()));
		// The boolean and the gap in E both have type UNKNOWN, although the boolean reads as
		// "TRUE"; the index column is NUMBER and the date's type is left unchecked.
		assertEquals(List.of(AttributeAdapterType.NUMBER, AttributeAdapterType.LONG, AttributeAdapterType.DOUBLE,
				AttributeAdapterType.STRING, AttributeAdapterType.UNKNOWN, AttributeAdapterType.UNKNOWN),
				cells.subList(0, 6).stream().map(AttributeValueAdapter::getType).collect(Collectors.toList()));
	}

	@Test
	void missingFileAsksForAnotherPathAndRetries() throws Exception {
		File good = requirements(dir.resolve("good.xlsx").toFile());
		// Points at a file that does not exist, so the first connect attempt fails with
		// MISSING_PARAMS.
		ExcelDatabase db = database(dir.resolve("gone.xlsx").toFile());
		List<String> messages = new ArrayList<>();
		db.getEventCtrl().addListener(new IDbEventListener() {
			@Override
			public int getFilter() {
				return IDbEvent.MISSING_PARAMS;
			}

			@Override
			public void onEvent(IDbEvent event) {
				messages.add(event.getMsg());
				// The login dialog's answer: a new path, then retry.
				if (messages.size() == 1) {
					// Rewriting the file parameter then setting STATE_RETRY makes connect try
					// again with the good path, so connect returns true after one message.
					db.getParams().put(ExcelIdBuilder.ID_FILE, good.getPath());
					event.addState(IDbEvent.STATE_RETRY);
				}
			}
		});
		assertTrue(db.connect());
		assertEquals(List.of("Missing file"), messages);
		assertEquals("Requirements", db.getChildren().get(0).getName());

		// Without a retry answer the check fails, also when the path is missing altogether.
		db.getParams().remove(ExcelIdBuilder.ID_FILE);
		// Reload tries to connect with no path, fires "Missing path to file", gets no retry and
		// fails; checkConnection then fires the same message again and throws.
		db.forceReloadIfLoaded();
		assertFalse(db.isConnected());
		assertThrows(ConnectionClosedException.class, db::checkConnection);
		assertEquals(List.of("Missing file", "Missing path to file", "Missing path to file"), messages);
	}

	@Test
	void reloadReadsTheChangedFile() throws Exception {
		File file = requirements(dir.resolve("reqs.xlsx").toFile());
		ExcelDatabase db = database(file);
		// getChildren is called with no connect beforehand and still yields both sheets.
		assertEquals(2, db.getChildren().size());

		db.close();
		requirements(file, "Added");
		// The sheet list outlives a disconnect; only a reload rebuilds it.
		assertEquals(2, db.getChildren().size());
		db.forceReloadIfLoaded();
		// After reload the sheet list is rebuilt from the rewritten file, with "Added" third.
		assertEquals("Added", db.getChildren().get(2).getName());
	}

	@Test
	void columnsAreNamedLikeSpreadsheetLetters() {
		// Traced: 26 is Z, 27 is AA, 52 is AZ, 53 is BA, 702 is ZZ and 703 is AAA; 0 is the index
		// column.
		assertEquals(List.of("index", "A", "Z", "AA", "AB", "AZ", "BA", "ZZ", "AAA"),
				java.util.stream.IntStream.of(0, 1, 26, 27, 28, 52, 53, 702, 703)
						.mapToObj(ExcelAttribute::toName).collect(Collectors.toList()));
	}

	@Test
	void idBuilderUrisCarryFileSheetAndRow() throws Exception {
		ExcelIdBuilder builder = new ExcelIdBuilder();
		// The backslash path is kept as written in the connection part, without encoding.
		Map<String, String> params = builder.getParams("excel://C:\\data\\plan.xlsx");
		assertEquals("C:\\data\\plan.xlsx", params.get("file"));
		assertEquals("excel://C:\\data\\plan.xlsx", builder.getId(params));

		params.put("table", "R&D 1+1");
		params.put("object", "7");
		String uri = builder.getId(params);
		// The table value is encoded ("&" as %26, space as "+", "+" as %2B), and the object is
		// written under the key "id" yet read back as "object", as the next round trip shows.
		assertEquals("excel://C:\\data\\plan.xlsx?table=R%26D+1%2B1&id=7", uri);
		assertEquals(params, builder.getParams(uri));
		// The description is the workbook's file path.
		assertEquals("C:\\data\\plan.xlsx", builder.getDescription(params));

		// Same workbook, other sheet: the same source; another workbook is not.
		Map<String, String> other = builder.getParams("excel://C:\\data\\plan.xlsx?table=Other");
		assertTrue(builder.equals(params, other, ExcelIdBuilder.EQUAL_SRC));
		assertFalse(builder.equals(params, builder.getParams("excel://D:\\plan.xlsx"), ExcelIdBuilder.EQUAL_SRC));
	}
}
