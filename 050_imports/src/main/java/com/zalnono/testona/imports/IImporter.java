package com.zalnono.testona.imports;

import java.io.Serializable;
import java.util.Map;

/**
 * An {@link IImporter} allows the import of external storage formats into the
 * Testona format.
 */
public interface IImporter {

  /**
   * Executes the actual import.
   * @see IImporter#validateConfiguration(Map)
   * @param configuration A map of configuration values expected by this
   *          importer.
   * @return True, if the import was successful; false if it was aborted.
   * @throws Exception if the import was unsuccessful.
   */
  boolean runImport(Map<String, Serializable> configuration) throws Exception;

  /**
   * Validates the configuration and determines if it can be used for this
   * importer.
   * @param configuration The configuration to be validated. In case of wrong
   *          configurations it is up to the implementor to choose default
   *          values (e.g. use default configuration) for partially wrong
   *          configurations.
   * @throws IllegalArgumentException if the configuration is invalid.
   */
  void validateConfiguration(Map<String, Serializable> configuration) throws IllegalArgumentException;

  /**
   * Provides the default configuration that this importer expects.
   * @return The default configuration map expected by this importer.
   */
  Map<String, Serializable> getDefaultConfiguration();
}
