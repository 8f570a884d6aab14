package com.zalnono.testona.imports.configproperties;

import com.zalnono.testona.part.editor.ITestonaEditor;

import java.io.Serializable;
import java.util.Map;

/**
 * A property in the configuration (the returned Map once the import wizard is
 * completed) which is represented by a string.
 * 
 * Descendants of this class represent a specific property, such as the input
 * file name.
 * 
 * This class offers built-in support for a default value, which must be String
 * data type. 
 */
public abstract class AbstractStringConfigurationProperty extends AbstractConfigurationProperty<String> {

  @Override
  public String get(Map<String, Serializable> configuration) {
    // A null map is treated like a missing entry and yields the default.
    if(configuration == null)
      return getDefaultValue();
    Serializable s = configuration.get(getMainKey());
    // Non-String values are converted with toString, e.g. Boolean.TRUE becomes "true".
    return s == null ? getDefaultValue() : s.toString();
  }

  /**
   * The editor is not used here; going through set means a null default fails with
   * IllegalArgumentException.
   */
  @Override
  public void createDefault(Map<String, Serializable> configuration,
                            ITestonaEditor editor) {
    set(configuration, getDefaultValue());
  }

}
