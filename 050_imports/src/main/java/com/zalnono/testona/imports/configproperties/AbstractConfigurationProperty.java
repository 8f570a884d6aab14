package com.zalnono.testona.imports.configproperties;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * A property in the configuration (the returned Map once the import wizard is
 * completed).
 * 
 * Descendants of this class represent a specific property, such as the input
 * file name.
 * 
 * @param <T>
 *          The data type of the property, e.g. {@link String} for the input file.
 */
public abstract class AbstractConfigurationProperty<T> implements IConfigurationProperty<T> {

  /**
   * Only String data is stored; any other type, and null, is rejected, with "null" standing in for
   * the class name in the message.
   */
  @Override
  public void set(Map<String, Serializable> configuration, T data)
      throws IllegalArgumentException {
    // Checked here because setRawData does not check for a null map.
    if (configuration == null)
      throw new IllegalArgumentException("Cannot set properties for a configuration map that is null!");
    if (data instanceof String)
      setRawData(configuration, (String) data);
    else {
      String dataClass = data == null ? "null" : data.getClass().getCanonicalName();
      throw new IllegalArgumentException(
        "Setting the data of the configuration map with the data type "
            + dataClass + " has not been implemented.");
    }
  }

  @Override
  public void setRawData(Map<String, Serializable> configuration,
      String data) {
    // Overwrites any earlier value under the main key; alternative keys are left as they are.
    configuration.put(getMainKey(), data);
  }

  @Override
  public void validate(Map<String, Serializable> configuration) {
    final String key = getMainKey();
    // An absent key and a key mapped to null get separate messages, so both checks are needed.
    if (configuration == null || !configuration.containsKey(key))
      throw new IllegalArgumentException("The " + key
          + " property has not been set.");
    Serializable s = configuration.get(key);
    if (s == null)
      throw new IllegalArgumentException("The " + key
          + " property must not be null.");
  }

  @Override
  public List<String> getAltKeys() {
    // Returns a new, empty list on each call; subclasses that accept other keys override this.
    return new ArrayList<String>();
  }

}
