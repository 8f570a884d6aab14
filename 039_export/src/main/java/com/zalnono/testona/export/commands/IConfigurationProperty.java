package com.zalnono.testona.export.commands;

import com.zalnono.testona.part.editor.ITestonaEditor;

import java.util.List;
import java.util.Map;

/**
 * This interface contains the declaration of all methods an
 * export configuration property should have.
 *
 * @param <T> - the type of the value of this property.  The return
 * type of get(Map) is of this type.
 */
public interface IConfigurationProperty<T> {

	/**
	 * @return the most common name for getting this value out of a map<String,String> (See {@link IExporter#getConfigurationProperties()}).  The property should
	 * also be stored here.
	 */
	public String getMainKey();

	/**
	 * Returns a list of alternative String keys that can be used to get this property from a Map<String,String>.
	 * @return A list of alternate keys that may be used to get this property from a Map<String, String>.
	 */
	public List<String> getAltKeys();
	
	/**
	 * @param configuration - An IConfigProperty compiliant Map<String, String>.
	 * @param data - the data to be set
	 * @throws IllegalArgumentException - If the data is of invalid type.
	 */
	public void set(Map<String, String> configuration, T data);

	/**
	 * Sets the raw data for this property, which is the data that the user
	 * typed in the cli option.
	 * @param configuration - An IConfigProperty compiliant Map<String, String>.
	 * @param data - the data to be set
	 */
	public void setRawData(Map<String, String> configuration, String data);

	/**
	 * Gets the property stored in configuration by this configuration property's name (see the interface documentation).
	 *
	 * @param configuration
	 * @return the information stored in configuration for this configuration property.
	 */
	public T get(Map<String, String> configuration);

	/**
	 * Sets this property of configuration to its default value found
	 * in context.
	 *
	 * @param configuration
	 * @param context
	 */
	public void createDefault(Map<String, String> configuration, ITestonaEditor context);

	/**
	 * This method determines the validity of a certain configuration,
	 * and throws an exception, if it is invalid.
	 * @param configuration - A Map of properties that can be set for this OutputFormat.
	 * @throws IllegalArgumentException if the configuration provided cannot be exported.
	 */
	public void validate(final Map<String, String> configuration) throws IllegalArgumentException;
}
