/*
 * Describes an output format by its display name and file extension.
 */
package com.zalnono.testona.export.requirements.coverage.exporter;

public interface IFormatVersion {
	public String getName();
	public String getExtension();
}
