/*
 * Holds the Boolean ImportStyle flag in the configuration map, and validate, getDefault, get and
 * set all work on that one private key.
 */
package com.zalnono.testona.imports.configproperties;

import java.io.Serializable;
import java.util.Map;

public final class ImportStyleProp {

  private ImportStyleProp() {}

  private static final String IMPORTSTYLE_KEY = "ImportStyle";
  private static final boolean DEFAULT_IMPORTSTYLE = true;

  public static void validate(Map<String, Serializable> configuration) {
    Serializable ser = configuration.get(IMPORTSTYLE_KEY);
    if (ser == null) {
      throw new IllegalArgumentException("The ImportStyle property must not be null.");
    } else if (!(ser instanceof Boolean)) {
      throw new IllegalArgumentException("The ImportStyle property must be a Boolean.");
    }
  }

  /**
   * Seeds the map with true rather than returning a value, replacing whatever was there.
   */
  public static void getDefault(Map<String, Serializable> configuration) {
    configuration.put(IMPORTSTYLE_KEY, DEFAULT_IMPORTSTYLE);
  }

  /**
   * Unboxing throws if the entry is absent, so validate should pass before this.
   */
  public static boolean get(Map<String, Serializable> configuration) {
    return (Boolean) configuration.get(IMPORTSTYLE_KEY);
  }

  public static void set(Map<String, Serializable> configuration, boolean importstyle) {
    configuration.put(IMPORTSTYLE_KEY, importstyle);
  }

}
