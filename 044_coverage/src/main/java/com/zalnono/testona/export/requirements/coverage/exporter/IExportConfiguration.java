/*
 * Contract for export settings that verify their required values before an export starts.
 */
package com.zalnono.testona.export.requirements.coverage.exporter;

public interface IExportConfiguration {
	public void checkCompleteness() throws ExportException;
}
