package com.zalnono.testona.imports;

/**
 * Exception thrown when an import failed.
 */
public class ImportFailedException extends Exception {
  /**
   * Only a message is carried; no constructor accepts a cause.
   */
  private static final long serialVersionUID = -1688789534981513273L;

  public ImportFailedException(String string) {
    super(string);
  }
}
