/*
 * Adds the Excel format version and a marker colour to the coverage settings. Completeness also
 * requires a version, because ExcelExporter.getExporter picks the workbook type from it.
 */
package com.zalnono.testona.export.requirements.coverage.exporter.excel;

import com.zalnono.testona.export.requirements.coverage.exporter.CoverageExportConfiguration;
import com.zalnono.testona.export.requirements.coverage.exporter.ExportException;

public class ExcelCoverageExportConfiguration extends CoverageExportConfiguration  {
	
	private ExcelVersion version;
	/**
	 * RGB bytes, of which both exporters read indices 0 to 2. It is not checked for completeness,
	 * so it must hold three bytes before an export runs.
	 */
	private byte[] markerColor;
	
	public ExcelVersion getVersion() {
		return version;
	}
	
	public void setVersion(ExcelVersion version) {
		this.version = version;
	}
	
	@Override
	public void checkCompleteness() throws ExportException {
		super.checkCompleteness();
		if (version == null)
			throw new ExportException("Missing parameters in excel coverage exporter configuration");
	}

	public byte[] getMarkerColor() {
		return markerColor;
	}

	public void setMarkerColor(byte[] markerColor) {
		this.markerColor = markerColor;
	}
}
