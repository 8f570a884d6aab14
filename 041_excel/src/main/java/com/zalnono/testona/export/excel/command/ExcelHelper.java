/*
 * Writes a sheet through a cursor. beginSheet creates the sheet and resets the row count, beginRow
 * creates the next row and resets the column to 0, and every written or skipped cell moves the
 * column right. Calls run beginSheet, then per row beginRow, the cells and endRow, and endSheet
 * last, because cell writes go to the current row.
 */
package com.zalnono.testona.export.excel.command;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;

/**
 * Helper-Class to stream the cell-creation-process into the workbook
 */
class ExcelHelper {

	private Workbook wb;
	private Sheet sheet;
	private int rowCounter;
	private int columnCounter;
	private Row row;
	
	public ExcelHelper(Workbook wb) {
		this.wb = wb;
	}

	protected void beginSheet(String name) {
		sheet = wb.createSheet(name);
		// The first column is widened; a later width passed for column 0 overrides it.
		sheet.setColumnWidth(0, 8000);
		rowCounter = 0;
	}
	
	protected void endSheet() {
		//freeze first row and first column
		sheet.createFreezePane(1, 1);
	}
	
	protected void beginRow() {
		row = sheet.createRow(rowCounter);
		rowCounter++;
		columnCounter = 0;
	}
	
	protected void endRow() {
		// Until the next beginRow, row stays null, so cells can only be written between beginRow
		// and endRow.
		row = null;
	}
	
	protected Cell getNextCell() {
		Cell cell = row.createCell(columnCounter);
		columnCounter++;
		return cell;
	}
	
	protected Cell getNextCell(int width) {
		// Sets the width of the column about to be written, so the last width given for a column
		// wins.
		sheet.setColumnWidth(columnCounter, width);
		return getNextCell();
	}
	
	protected void writeCell(CellStyle style, String value) {
		Cell cell = getNextCell();
		cell.setCellStyle(style);
		cell.setCellValue(value);
	}
	
	protected void writeCell(int width, CellStyle style, String value) {
		Cell cell = getNextCell(width);
		cell.setCellStyle(style);
		cell.setCellValue(value);
	}
	
	protected void writeCellWithFixedNewlines(CellStyle style, String value) {
		writeCell(style, fixNewlines(value));
	}
	
	protected void writeCellWithFixedNewlines(int width, CellStyle style, String value) {
		writeCell(width, style, fixNewlines(value));
	}

	protected void advanceCell() {
		columnCounter++;
	}
	
	protected void advanceCells(int num) {
		columnCounter+=num;
	}
	
	protected String fixNewlines(String string) {
		// The alternation tries \r\n first, so "a\r\nb" becomes a single line break, and a lone \r
		// also becomes \n.
		return string.replaceAll("(\\r\\n|\\n|\\r)", "\n");
	}
}
