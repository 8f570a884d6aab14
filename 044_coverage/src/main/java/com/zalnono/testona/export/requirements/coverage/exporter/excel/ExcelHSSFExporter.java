/*
 * Produces the binary .xls variant of the coverage export. Each export starts a new HSSFWorkbook,
 * caps each sheet at 254 matrix columns and builds the styles. The marker colour is written into
 * an indexed palette slot, since cell fills here can only refer to palette entries.
 */
package com.zalnono.testona.export.requirements.coverage.exporter.excel;

import com.zalnono.testona.export.requirements.coverage.exporter.ExportException;

import org.apache.poi.hssf.usermodel.HSSFCellStyle;
import org.apache.poi.hssf.usermodel.HSSFPalette;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.FillPatternType;
import org.apache.poi.ss.usermodel.IndexedColors;
import org.apache.poi.ss.usermodel.Workbook;

public class ExcelHSSFExporter extends ExcelExporter {
	private final static IndexedColors COVERED_INDEX_COLOR = IndexedColors.VIOLET; 
	/**
	 * With the label column added, a sheet uses at most 255 columns.
	 */
	private final static int MAX_XLS_COLUMN_COUNT = 254;
	
	private HSSFWorkbook wb;
	
	public ExcelHSSFExporter(ExcelCoverageExportConfiguration config) {
		super(config);
	}

	/**
	 * A new workbook per call keeps sheets and styles from piling up when the same exporter runs
	 * twice.
	 */
	@Override
	void export() throws ExportException {
		wb = new HSSFWorkbook();
		
		super.export();
	}

	@Override
	Workbook getWorkbook() {
		return wb;
	}

	@Override
	int maxColumns() {
		return MAX_XLS_COLUMN_COUNT;
	}

	@Override
	void createStyles() {
		HSSFPalette palette = wb.getCustomPalette();

		HSSFCellStyle style = wb.createCellStyle();
		style.setWrapText(true);
		yHeaderStyle = style;
		
		style = wb.createCellStyle();
		style.setRotation(X_HEADER_ROTATION);
		xHeaderStyle = style;
		
		// the marker color replaces a palette entry, as HSSF only supports indexed colors
		style = wb.createCellStyle();
		byte rgb[] = config.getMarkerColor();
		// The violet slot is overwritten for the whole workbook, so any other violet cell would
		// show the marker colour too.
		palette.setColorAtIndex(COVERED_INDEX_COLOR.getIndex(), rgb[0], rgb[1], rgb[2]);
		style.setFillForegroundColor(COVERED_INDEX_COLOR.getIndex());
		style.setFillPattern(FillPatternType.SOLID_FOREGROUND);
		markerStyle = style;
	}
	
}
