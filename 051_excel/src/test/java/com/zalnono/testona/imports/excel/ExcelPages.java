package com.zalnono.testona.imports.excel;

import com.zalnono.shared.database.connectors.excel.ExcelDatabase;
import com.zalnono.shared.database.manager.ConnectionManager;
import com.zalnono.testona.TestonaTestEnvironment;
import com.zalnono.testona.imports.excel.activation.ActivationManager;
import com.zalnono.testona.imports.excel.firstPage.FirstPage;
import com.zalnono.testona.imports.excel.impl.SecondPage;
import com.zalnono.testona.imports.excel.impl.ThirdPage;

import java.io.OutputStream;
import java.io.Serializable;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;

import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

/**
 * The three page models of the Excel import wizard, made and wired as ExcelImportWizard.addPages
 * does, over a workbook written by POI and read through the "excel" connector, which the registry
 * holds as the program's does.
 */
public class ExcelPages {

	private static boolean started;

	public final FirstPage first = new FirstPage();

	public final SecondPage second = new SecondPage(first);

	public final ThirdPage third = new ThirdPage(second);

	private ExcelPages() {
		ActivationManager activationManager = new ActivationManager();
		first.setActivationManager(activationManager);
		second.setActivationManager(activationManager);
		third.setActivationManager(activationManager);
	}

	/**
	 * Writes one sheet, a row per array and a cell per value ("" leaves the cell out), to a new
	 * workbook.
	 */
	public static Path write(Path file, String sheetName, String[]... rows) throws Exception {
		try (Workbook workbook = new XSSFWorkbook(); OutputStream out = Files.newOutputStream(file)) {
			Sheet sheet = workbook.createSheet(sheetName);
			for (int r = 0; r < rows.length; r++) {
				Row row = sheet.createRow(r);
				for (int c = 0; c < rows[r].length; c++) {
					if (!rows[r][c].isEmpty()) {
						row.createCell(c).setCellValue(rows[r][c]);
					}
				}
			}
			workbook.createSheet("Other");
			workbook.write(out);
		}
		return file;
	}

	/**
	 * The pages as the user leaves the second one: the file typed and the sheet picked on the first
	 * page, the second page shown with its default row and column types.
	 */
	public static ExcelPages open(Path file, String sheetName) throws Exception {
		ExcelPages pages = create();
		pages.first.setDatabasePath(file.toString());
		pages.first.selectSheetByName(sheetName);
		pages.second.initializeForPreviousPageSettings();
		return pages;
	}

	/** The pages as the wizard opens, with the connectors registered. */
	public static ExcelPages create() throws Exception {
		connectors();
		return new ExcelPages();
	}

	/** The configuration as ExcelImportWizard.fillConfiguration fills it. */
	public Map<String, Serializable> fill(Map<String, Serializable> configuration) {
		third.fillConfigurationFromPage(configuration);
		second.fillConfigurationFromPage(configuration);
		first.fillConfigurationFromPage(configuration);
		return configuration;
	}

	private static synchronized void connectors() throws Exception {
		if (!started) {
			started = true;
			TestonaTestEnvironment.contribute(ConnectionManager.class, "com.zalnono.shared.database");
			TestonaTestEnvironment.contribute(ExcelDatabase.class, "com.zalnono.shared.database.connectors.excel");
		}
	}
}
