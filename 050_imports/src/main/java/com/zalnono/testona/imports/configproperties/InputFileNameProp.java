/*
 * Holds the import source file name in the configuration map under the key ImportFile, with static
 * helpers to seed, check, read and write it.
 */
package com.zalnono.testona.imports.configproperties;

import java.io.Serializable;
import java.util.Map;

public final class InputFileNameProp {

  private InputFileNameProp() {}

  private static final String INPUTFILENAME_KEY = "ImportFile";
  private static final String DEFAULT_INPUTFILENAME = "";

  public static void validate(Map<String, Serializable> configuration) {
    Serializable ser = configuration.get(INPUTFILENAME_KEY);
    if (ser == null) {
      throw new IllegalArgumentException("The " + INPUTFILENAME_KEY
          + " property must not be null.");
    } else if (!(ser instanceof String)) {
      throw new IllegalArgumentException("The " + INPUTFILENAME_KEY
          + " property must be a String.");
    } else if (((String) ser).equals("")) {
      throw new IllegalArgumentException("The " + INPUTFILENAME_KEY
          + " property must not be empty.");
    }
  }

  /**
   * The seeded empty default fails validate, so a real name must be set before the map is checked.
   */
  public static void getDefault(Map<String, Serializable> configuration) {
    configuration.put(INPUTFILENAME_KEY, DEFAULT_INPUTFILENAME);
  }

  /**
   * Returns null when no name has been stored.
   */
  public static String get(Map<String, Serializable> configuration) {
    return (String) configuration.get(INPUTFILENAME_KEY);
  }

  public static void set(Map<String, Serializable> configuration, String filename)
      {
    // A null name is ignored and leaves any earlier value in place.
    if (filename != null)
      configuration.put(INPUTFILENAME_KEY, filename);
  }

}
