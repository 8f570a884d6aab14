package com.zalnono.testona.imports.configproperties;

import com.zalnono.testona.part.editor.ITestonaEditor;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * One property of the configuration map, carrying the respective set() and
 * get()-methods. This way, multiple importers or exporters can use the same
 * property definitions and set or read them in the same way.
 * Deriving from this interface defines the properties and how a default value
 * for it can be created.
 * 
 * @param <T> The data type of the property, i.e. {@link String} if the property represents a filename for import.
 */
public interface IConfigurationProperty<T> {

  /**
   * Gets the property key string that will be used to identify the parameter in the configuration map.
   */
  String getMainKey();

  /**
   * In the string base class, get also returns this when the map holds no value.
   */
  T getDefaultValue();

  /**
   * Returns alternative keys under which this property may be stored.
   */
  List<String> getAltKeys();

  /**
   * The abstract base throws IllegalArgumentException for a null map or for data that is not a
   * String.
   */
  void set(Map<String, Serializable> configuration, T data) throws IllegalArgumentException;

  /**
   * Stores the text under the main key without checking its type or the map.
   */
  void setRawData(Map<String, Serializable> configuration, String data);

  /**
   * Reads the value under the main key; how a missing value is handled depends on the
   * implementation.
   */
  T get(Map<String, Serializable> configuration);

  /**
   * Creates a default value for this property in the given configuration.
   */
  void createDefault(Map<String, Serializable> configuration, ITestonaEditor editor);

  /**
   * Validates the existence of the given configuration key. Throws an
   * {@link IllegalArgumentException} if a missing or incompatible value is found.
   * 
   * @param configuration the configuration to be validated.
   */
  void validate(Map<String, Serializable> configuration) throws IllegalArgumentException;

}
