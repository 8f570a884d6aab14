/*
 * Keeps the file-already-exists choice in the configuration map as the text of a
 * FileAlreadyExistsHandling constant and turns it back into the enum on read. validate should pass
 * before get, and getDefault seeds the map with the Ask constant.
 */
package com.zalnono.testona.imports.configproperties;

import com.zalnono.testona.imports.FileAlreadyExistsHandling;

import java.io.Serializable;
import java.util.Map;

public final class FileAlreadyExistsHandlingProp {

  private FileAlreadyExistsHandlingProp() {}

  private static final String FILEALREADYEXISTSHANDLING_KEY = "FileAlreadyExistsHandling";
  private static final String DEFAULT_FILEALREADYEXISTSHANDLING = FileAlreadyExistsHandling.Ask.toString();

  /**
   * Checks presence, then String type, then membership through FileAlreadyExistsHandling.contains,
   * each failure as IllegalArgumentException.
   */
  public static void validate(Map<String, Serializable> configuration) {
    Serializable ser = configuration.get(FILEALREADYEXISTSHANDLING_KEY);
    if (ser == null) {
      throw new IllegalArgumentException("The " + FILEALREADYEXISTSHANDLING_KEY + " property must not be null.");
    } else if (!(ser instanceof String)) {
      throw new IllegalArgumentException("The " + FILEALREADYEXISTSHANDLING_KEY + " property must be a String.");
    } else if (!FileAlreadyExistsHandling.contains((String) ser)) {
      throw new IllegalArgumentException("The " + FILEALREADYEXISTSHANDLING_KEY
          + " property must not be either 'Overwrite', 'AskToOverwrite', 'Skip' or 'ImportIntoFile'.");
    }
  }

  public static void getDefault(Map<String, Serializable> configuration) {
    configuration.put(FILEALREADYEXISTSHANDLING_KEY, DEFAULT_FILEALREADYEXISTSHANDLING);
  }

  /**
   * valueOf needs the exact constant name: an absent entry makes it throw NullPointerException,
   * and unknown text makes it throw IllegalArgumentException.
   */
  public static FileAlreadyExistsHandling get(Map<String, Serializable> configuration) {
    String filealreadyexistshandlingString = (String) configuration.get(FILEALREADYEXISTSHANDLING_KEY);
    return FileAlreadyExistsHandling.valueOf(filealreadyexistshandlingString);
  }

  /**
   * Stores toString of the constant, which get can read back only while that text equals the
   * constant name.
   */
  public static void set(Map<String, Serializable> configuration, FileAlreadyExistsHandling filealreadyexistshandling) {
    configuration.put(FILEALREADYEXISTSHANDLING_KEY, filealreadyexistshandling.toString());
  }

}
