package com.zalnono.testona.imports.excel.enums;

public enum RowColumnType {

  /**
   * Constructor flags in order: allowed as row type, allowed as column type, and at most one
   * occurrence. EXCLUDED is allowed on both axes.
   */
  EXCLUDED(true, true, false),

  /**
   * This row does contain neither test cases nor attributes, but only headings
   * of attributes, for example "steps" or "expected result".
   */
  HEADING(true, false, true),

  /**
   * This row does obviously contain test cases.
   */
  TEST_CASE(true, false, false),

  /**
   * This column does contain attributes.
   */
  PARAMETER(false, true, false),

  /**
   * This column does contain test case names.
   */
  TEST_CASE_NAME(false, true, true),

  /**
   * This column does contain tags.
   */
  TAG(false, true, false);

  /**
   * justZeroTimesOrOneTime is true only for HEADING and TEST_CASE_NAME, so at most one heading row
   * and one name column are expected.
   */
  private RowColumnType(boolean allowedForRow, boolean allowedForColumn, boolean justZeroTimesOrOneTime) {
    this.allowedForRow = allowedForRow;
    this.allowedForColumn = allowedForColumn;
    this.justZeroTimesOrOneTime = justZeroTimesOrOneTime;
  }

  public boolean allowedForRow() {
    return allowedForRow;
  }

  public boolean allowedForColumn() {
    return allowedForColumn;
  }

  public boolean justZeroTimesOrOneTime() {
    return justZeroTimesOrOneTime;
  }

  private boolean allowedForRow;
  private boolean allowedForColumn;
  private boolean justZeroTimesOrOneTime;

}
