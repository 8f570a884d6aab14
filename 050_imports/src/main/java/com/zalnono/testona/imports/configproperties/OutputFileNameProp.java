/*
 * Keeps the target file name in the configuration map under the key TestonaFile, with the same
 * seed, check, read and write helpers as the input name plus static accessors for the key and the
 * default.
 */
package com.zalnono.testona.imports.configproperties;

import java.io.Serializable;
import java.util.Map;

public final class OutputFileNameProp {

  private OutputFileNameProp() {}

  private static final String OUTPUTFILENAME_KEY = "TestonaFile";
  private static final String DEFAULT_OUTPUTFILENAME = "";

  public static void validate(Map<String, Serializable> configuration) {
    Serializable ser = configuration.get(OUTPUTFILENAME_KEY);
    if (ser == null) {
      throw new IllegalArgumentException("The " + OUTPUTFILENAME_KEY
          + " property must not be null.");
    } else if (!(ser instanceof String)) {
      throw new IllegalArgumentException("The " + OUTPUTFILENAME_KEY
          + " property must be a String.");
    } else if (((String) ser).equals("")) {
      throw new IllegalArgumentException("The " + OUTPUTFILENAME_KEY
          + " property must not be empty.");
    }
  }

  /**
   * The empty default written here is rejected by validate until set stores a non-empty name.
   */
  public static void getDefault(Map<String, Serializable> configuration) {
    configuration.put(OUTPUTFILENAME_KEY, DEFAULT_OUTPUTFILENAME);
  }

  public static String get(Map<String, Serializable> configuration) {
    return (String) configuration.get(OUTPUTFILENAME_KEY);
  }

  public static void set(Map<String, Serializable> configuration, String filename)
      {
    // Skipping null keeps an earlier name rather than clearing it.
    if (filename != null)
      configuration.put(OUTPUTFILENAME_KEY, filename);
  }
  
  /**
   * Static, and the class does not implement IConfigurationProperty, although this name matches
   * that interface.
   */
  public static String getMainKey() {
    return OUTPUTFILENAME_KEY;
  }

  public static String getDefaultValue() {
    return DEFAULT_OUTPUTFILENAME;
  }

}
