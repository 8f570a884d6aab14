package com.zalnono.testona.imports.excel.firstPage;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zalnono.testona.imports.excel.ExcelPages;

import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The first page as the path is typed: a missing file (or a folder) is reported and keeps the page
 * incomplete, a workbook lists its sheets, and picking one completes the page.
 */
class FirstPageTest {

	@TempDir
	Path dir;

	@Test
	void missingFileIsReportedAndOnlyAPickedSheetCompletesThePage() throws Exception {
		Path file = ExcelPages.write(dir.resolve("plan.xlsx"), "Plan", new String[] { "Name", "Size" });
		FirstPage page = ExcelPages.create().first;

		page.setDatabasePath(dir.resolve("gone.xlsx").toString());
		assertEquals("The file does not exist.", page.getErrorMessage());
		assertFalse(page.isPageComplete());
		page.setDatabasePath(dir.toString());
		assertEquals("The file does not exist.", page.getErrorMessage());
		// a blank path is no error, but no sheet either
		page.setDatabasePath("");
		assertNull(page.getErrorMessage());
		assertFalse(page.isPageComplete());

		page.setDatabasePath(file.toString());
		assertNull(page.getErrorMessage());
		assertEquals(List.of("Plan", "Other"), page.getSheetNames());
		assertFalse(page.isPageComplete());
		page.selectSheetByName("Other");
		assertTrue(page.isPageComplete());
		assertEquals("Other", page.getSelectedSheetName());
	}
}
