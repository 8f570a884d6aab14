package com.zalnono.testona.export.commands;

import com.zalnono.testona.part.editor.ITestonaEditor;

import java.util.List;
import java.util.Map;

/**
 * An interface that should be implemented by
 * all objects that want to export the Testona editor.
 *
 */
public interface IExporter {

	/**
	 * Exports the content of the incoming TestonaEditor
	 * to a certain format, which depends on the used exporter.
	 * The configuration can be checked with validateConfiguration(...).
	 * (The default configuration can be received with
	 * getDefaultConfiguration(...)).
	 * @param configuration - A Map entry value for each
	 * option that should be exported.
	 */
	public boolean export(ITestonaEditor editor, Map<String,String> configuration) throws Exception;

	/**
	 * This method determines the validity of a certain configuration,
	 * and throws an exception, if it is invalid.
	 * @param configuration - A Map for the properties that can be set for this OutputFormat.
	 * @throws IllegalArgumentException If the configuration provided cannot be exported.
	 */
	public void validateConfiguration(Map<String,String> configuration) throws IllegalArgumentException;

	/**
	 * @param editor - The source editor, whose properties
	 * are used for the exporter.
	 * @return A configuration, which can be used for this Exporter with the given
	 * editor.  Use this configuration for export() if the user doesn't
	 * specify anything else.
	 */
	public Map<String,String> getDefaultConfiguration(ITestonaEditor editor);

	/**
	 * The list of available configuration properties.
	 *
	 * @return A List of IConfigProperties specifying the export configuration properties.
	 */
	public List<IConfigurationProperty> getConfigurationProperties();

	/**
	 * Sets a property by its main key or one of its alternative keys.
	 * If a certain key isn't recognized, an IllegalArgumentException is thrown.
	 * @param config - the config, which should be changed.
	 * @param key - the index for the value (case doesnt matter)
	 * @param value - the value which should be stored for the index
	 */
	public void setRawProperty(Map<String, String> config, String key, String value);
}
