/*
 * Produces the .xlsx variant of the coverage export. Each export starts a new XSSFWorkbook, allows
 * up to 9998 matrix columns per sheet and builds the same three styles as the .xls variant.
 */
package com.zalnono.testona.export.requirements.coverage.exporter.excel;

import com.zalnono.testona.export.requirements.coverage.exporter.ExportException;

import org.apache.poi.ss.usermodel.FillPatternType;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFCellStyle;
import org.apache.poi.xssf.usermodel.XSSFColor;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

public class ExcelXSSFExporter extends ExcelExporter {
	/**
	 * Together with the label column, a sheet uses at most 9999 columns.
	 */
	private final static int MAX_XLSX_COLUMN_COUNT = 9998;
	
	private XSSFWorkbook wb;
	
	public ExcelXSSFExporter(ExcelCoverageExportConfiguration config) {
		super(config);
	}

	@Override
	void export() throws ExportException {
		wb = new XSSFWorkbook();
		
		super.export();
	}

	@Override
	Workbook getWorkbook() {
		return wb;
	}

	@Override
	int maxColumns() {
		return MAX_XLSX_COLUMN_COUNT;
	}

	@Override
	void createStyles() {
		XSSFCellStyle style = wb.createCellStyle();
		style.setWrapText(true);
		yHeaderStyle = style;
		
		style = wb.createCellStyle();
		style.setRotation(X_HEADER_ROTATION);
		xHeaderStyle = style;
		
		style = wb.createCellStyle();
		byte rgb[] = config.getMarkerColor();
		// XSSF takes the RGB bytes directly, so no palette slot is changed.
		style.setFillForegroundColor(new XSSFColor(rgb));
		style.setFillPattern(FillPatternType.SOLID_FOREGROUND);
		markerStyle = style;
	}
}
