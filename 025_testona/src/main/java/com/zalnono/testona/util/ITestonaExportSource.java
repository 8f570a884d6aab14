package com.zalnono.testona.util;

/**
 * Interface to adapt an element to an ExportSource.
 */
public interface ITestonaExportSource {
	/**
	 * Converts the source element to an html table row string.
	 *
	 * @return html table row tr.
	 */
	public String getStringRepresentation();
}
//end of interface
