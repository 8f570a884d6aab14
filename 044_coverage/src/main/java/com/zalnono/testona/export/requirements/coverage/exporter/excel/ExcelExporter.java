/*
 * Writes a coverage matrix into an Excel workbook as an Eclipse runnable with progress reporting.
 * run validates the configuration and calls export, which checks the output path, builds every
 * sheet in memory through createDoc and then streams the workbook to the file. Subclasses supply
 * the workbook, the column limit per sheet and the three cell styles. Their export overrides
 * create a fresh workbook before delegating here. The shared style fields must therefore be filled
 * by createStyles before any cell is written.
 */
package com.zalnono.testona.export.requirements.coverage.exporter.excel;

import com.zalnono.shared.logging.Logger;
import com.zalnono.testona.export.requirements.coverage.exporter.ExportException;
import com.zalnono.testona.requirements.statistics.module.RequirementsStatisticsModule;
import com.zalnono.testona.utilities.matrix.model.GroupedCoverageModel;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.DataFormat;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.operation.IRunnableWithProgress;

public abstract class ExcelExporter implements IRunnableWithProgress {
	/**
	 * Rotation in degrees for column-header cells, so that long labels run vertically.
	 */
	final static short X_HEADER_ROTATION = 90;
	private final static String TASK_NAME = "Excel Export";
	
	private IProgressMonitor monitor;
	/**
	 * Package-visible so that subclasses can read the marker colour when they build styles.
	 */
	ExcelCoverageExportConfiguration config;

	CellStyle xHeaderStyle;
	CellStyle yHeaderStyle;
	CellStyle markerStyle;
	
	/**
	 * Version id 0 yields the HSSF exporter and id 1 the XSSF exporter. Any other id returns null,
	 * which callers have to handle.
	 */
	public static ExcelExporter getExporter(ExcelCoverageExportConfiguration config) {
		ExcelVersion version = config.getVersion();		
		if (version.idEquals(0))
			return new ExcelHSSFExporter(config);
		if (version.idEquals(1))
			return new ExcelXSSFExporter(config);
		return null;
	}	

	public ExcelExporter(ExcelCoverageExportConfiguration config) {
		this.config = config;
	}

	/**
	 * An ExportException is wrapped in InvocationTargetException, the only checked failure
	 * IRunnableWithProgress.run allows.
	 */
	public void run(final IProgressMonitor monitor) throws InvocationTargetException, InterruptedException {
		this.monitor = monitor;

		this.monitor.beginTask(TASK_NAME, IProgressMonitor.UNKNOWN);
		try {
			config.checkCompleteness();
			export();
		}
		catch (ExportException e) {
		    throw new InvocationTargetException(e, e.getMessage());
		}
	}
	
	/**
	 * The workbook is fully built before the file is opened, so a failure while filling cells
	 * leaves no partial file open. monitor.done runs whether or not writing succeeds.
	 */
	void export() throws ExportException {
		monitor.setTaskName("Check Output File");
		config.checkOutFile();
		
		monitor.setTaskName("Create Workbook");
		createDoc();
		
		OutputStream out = null;
		try {
			monitor.setTaskName("Save Document");
			out = new FileOutputStream(config.getOutFile());
			getWorkbook().write(out);
		}
		catch (FileNotFoundException e) {
			Logger.error(e);
			throw new ExportException(e.getMessage(), e);
		}
		catch (IOException e) {
			Logger.error(e);
			throw new ExportException(e.getMessage(), e);
		}
		finally {
			if (out != null)
				try {
					out.close();
				}
				catch (IOException e) {
					Logger.error(e);
					throw new ExportException(e.getMessage(), e);
				}
			monitor.done();
		}
	}

	/**
	 * The progress total of columns times rows matches the single worked tick that fillCoverSheet
	 * reports for each matrix cell.
	 */
	private void createDoc() { 
		createStyles();
		int maxColumns = maxColumns();
		GroupedCoverageModel model = config.getModel();
		// Dimension 1 supplies the row labels and dimension 0 the column labels.
		int yHeaderCount = model.size(1);
		int xHeaderCount = model.size(0);
		
		monitor.beginTask("Write Data", xHeaderCount * yHeaderCount);

		// split the columns over several sheets when the format cannot hold them all
		if (xHeaderCount > maxColumns) {
			int sheetNr = 1;
			int xBottom = 0;
			int xTop;
			while (xBottom < xHeaderCount) {
				Sheet sheet = getWorkbook().createSheet(getSheetName() + "(" + (sheetNr++) + ")");
				sheet.setAutobreaks(true);
				xTop = xBottom + maxColumns;
				if (xTop > xHeaderCount)
					xTop = xHeaderCount;
				// Each part sheet repeats all rows, so every sheet carries the full set of row
				// labels.
				fillCoverSheet(sheet, xBottom, 0, xTop, yHeaderCount);
				xBottom = xTop;					
			}
		}
		else {
			Sheet sheet = getWorkbook().createSheet(getSheetName());
			sheet.setAutobreaks(true);
			fillCoverSheet(sheet, 0, 0, xHeaderCount, yHeaderCount);
		}
		
		if (config.getStatistics())
			createStatisticsSheet();
	}	
	
	/**
	 * xRight and yBottom are exclusive. Row 0 holds the column labels from sheet column 1 on,
	 * whatever xLeft is. Each later row has its label in column 0 and a boolean TRUE only where a
	 * link exists, so unlinked cells stay absent.
	 */
	private void fillCoverSheet(Sheet sheet, int xLeft, int yTop, int xRight, int yBottom) {
		GroupedCoverageModel model = config.getModel();
		
		int row = 0;
		int col = 0;
		
		Row r;
		Cell c;

		r = sheet.createRow(row++);
		col = 1;
		for (int x = xLeft; x < xRight; x++) {
			c = r.createCell(col++);
			c.setCellValue(model.getLabel(0, x));
			c.setCellStyle(xHeaderStyle);
		}
		
		for (int y = yTop; y < yBottom; y++) {
			r = sheet.createRow(row++);
			
			col = 0;
			c = r.createCell(col++);
			c.setCellValue(model.getLabel(1, y));
			c.setCellStyle(yHeaderStyle);
		
			for (int x = xLeft; x < xRight; x++) {
				if (model.isLinked(0, x, 1, y)) {
					c = r.createCell(col);
					c.setCellValue(true);
					c.setCellStyle(markerStyle);
				}
				// The tick comes outside the if, so linked and unlinked cells count alike.
				monitor.worked(1);
				col++;
			}
		}
		
		if (config.getYHeaderSize() == ExcelCoverageExportConfiguration.AUTO)
			sheet.autoSizeColumn(0);
		else {
			sheet.setColumnWidth(0, config.getYHeaderSize());
		}
	}

	/**
	 * Writes a header row and four figures: the requirement count, which has no percentage, and
	 * the covered totals overall, by tree items and by test items. The percentages use the 0.00%
	 * format, so a value of 0.5 displays as 50.00%.
	 */
	private void createStatisticsSheet() {
		Sheet sheet = getWorkbook().createSheet("Statistics");
		
		CellStyle prcStyle = getWorkbook().createCellStyle();
		DataFormat df = getWorkbook().createDataFormat();
		prcStyle.setDataFormat(df.getFormat("0.00%"));
		
		// The statistics come from the model that the grouped coverage model wraps, not from the
		// grouping itself.
		RequirementsStatisticsModule rsm= new RequirementsStatisticsModule(config.getModel().getModel());
		
		int row = 0;
		
		Row r = sheet.createRow(row++);
		Cell c = r.createCell(0);
		c.setCellValue("Statistics");
		c.setCellStyle(yHeaderStyle);
		c = r.createCell(1);
		c.setCellValue("Absolute");
		c.setCellStyle(yHeaderStyle);
		c = r.createCell(2);
		c.setCellValue("%");
		c.setCellStyle(yHeaderStyle);
		
		// Number of Requirements
		r = sheet.createRow(row++);
		c = r.createCell(0);
		c.setCellValue("Number of Requirements");
		c.setCellStyle(yHeaderStyle);
		c = r.createCell(1);
		c.setCellValue(rsm.getAbsoluteRequirements());		

		// Covered Items
		r = sheet.createRow(row++);
		c = r.createCell(0);
		c.setCellValue("Covered Requirements");
		c.setCellStyle(yHeaderStyle);
		c = r.createCell(1);
		c.setCellValue(rsm.getAbsoluteCoveredRequirements());
		c = r.createCell(2);
		c.setCellValue(rsm.getRelativeCoveredRequirements());
		c.setCellStyle(prcStyle);

		
		r = sheet.createRow(row++);
		c = r.createCell(0);
		c.setCellValue("by Tree Items");
		c.setCellStyle(yHeaderStyle);
		c = r.createCell(1);
		c.setCellValue(rsm.getAbsoluteCoveredRequirementsTree());
		c = r.createCell(2);
		c.setCellValue(rsm.getRelativeCoveredRequirementsTree());
		c.setCellStyle(prcStyle);
		
		r = sheet.createRow(row++);
		c = r.createCell(0);
		c.setCellValue("by Test Items");
		c.setCellStyle(yHeaderStyle);
		c = r.createCell(1);
		c.setCellValue(rsm.getAbsoluteCoveredRequirementsTest());
		c = r.createCell(2);
		c.setCellValue(rsm.getRelativeCoveredRequirementsTest());
		c.setCellStyle(prcStyle);		
		
		sheet.autoSizeColumn(0);
		sheet.autoSizeColumn(1);
		sheet.autoSizeColumn(2);
	}

	private String getSheetName() {
		return config.getDocName();
	}
	
	/**
	 * The hooks must return the same workbook throughout one export and must set all three style
	 * fields.
	 */
	abstract Workbook getWorkbook();
	abstract int maxColumns();
	abstract void createStyles();
}
