package com.zalnono.testona.export.commands;

import com.zalnono.testona.part.editor.ITestonaEditor;

import java.util.Map;

import org.eclipse.jface.operation.IRunnableWithProgress;

/**
 * Add necessary methods for showing a progress bar while exporting with a
 * dialog
 * 
 * 
 */
public interface IExporterWithProgress extends IExporter, IRunnableWithProgress {
	
	/**
	 * Sets the editor incoming to the exporter.
	 * 
	 * @param editor
	 */
	public void setEditor(ITestonaEditor editor);

	/**
	 * Sets the configuration for the export of the file.
	 * 
	 * @param configuration
	 */
	public void setConfiguration(Map<String, String> configuration);
}
