/*
 * Holds the settings a coverage export needs: the grouped coverage model, a document name, the
 * output file, the width of the row-label column and whether a statistics sheet is added.
 * checkCompleteness requires the model, name and file to be set, and checkOutFile prepares the
 * file's parent directory before anything is written.
 */
package com.zalnono.testona.export.requirements.coverage.exporter;

import com.zalnono.testona.utilities.matrix.model.GroupedCoverageModel;

import java.io.File;

public class CoverageExportConfiguration implements IExportConfiguration {
	/**
	 * When yHeaderSize equals this value, the exporter autosizes the label column instead of
	 * giving it a fixed width.
	 */
	public static final int AUTO = 0;
	
	private GroupedCoverageModel model;
	private String docName;
	private File outFile;
	/**
	 * Width of the row-label column, passed to POI's setColumnWidth. The default of 0 equals AUTO.
	 */
	private int yHeaderSize;
	private boolean statistics;
	
	public GroupedCoverageModel getModel() {
		return model;
	}

	public void setModel(GroupedCoverageModel model) {
		this.model = model;
	}
	
	public String getDocName() {
		return docName;
	}
	
	public void setDocName(String docName) {
		this.docName = docName;
	}

	public File getOutFile() {
		return outFile;
	}
	
	public void setOutFile(File outFile) {
		this.outFile = outFile;
	}
	
	/**
	 * Fails when no file is set, and creates missing parent directories, failing if mkdirs cannot.
	 * A bare file name has no parent and passes unchanged.
	 */
	public void checkOutFile() throws ExportException {
		if (outFile == null)
			throw new ExportException("Output file is not specified");
			
		File dir = outFile.getParentFile();
		if (dir != null && !dir.isDirectory()) {
			if (!dir.mkdirs())
				throw new ExportException("Failed creating diretories");
		}
	}
	
	@Override
	public void checkCompleteness() throws ExportException {
		if ((outFile == null) || (docName == null) || (model == null))
			throw new ExportException("Missing parameters in coverage exporter configuration");
	}
	
	public int getYHeaderSize() {
		return yHeaderSize;
	}
	
	public void setYHeaderSize(int yHeaderSize) {
		this.yHeaderSize = yHeaderSize;
	}

	public void setStatistics(boolean b) {
		statistics = b;
	}
	
	public boolean getStatistics() {
		return statistics;
	}

}
