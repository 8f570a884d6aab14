/*
 * Model for the sheet-layout step: it reads the sheet selected on the first page and keeps, for
 * each orientation, one type list for rows and one for columns, with rows and columns lacking any
 * non-empty cell marked as excluded. initializeForPreviousPageSettings must run before the lists
 * or attributes are used; it resets the orientation to ROW and rebuilds all four lists from the
 * current sheet. getAttributes hands out the pair for the current orientation, and
 * fillConfigurationFromPage stores the orientation and both lists into the configuration map.
 */
package com.zalnono.testona.imports.excel.impl;

import com.zalnono.shared.database.ITableAdapter;
import com.zalnono.shared.database.ITableEntryAdapter;
import com.zalnono.shared.database.exception.ConnectionException;
import com.zalnono.testona.imports.excel.activation.ActivatablePage;
import com.zalnono.testona.imports.excel.enums.RowColumnType;
import com.zalnono.testona.imports.excel.enums.RowOrColumn;
import com.zalnono.testona.imports.excel.firstPage.FirstPage;
import com.zalnono.testona.imports.excel.impl.configproperties.ColumnAttributesProp;
import com.zalnono.testona.imports.excel.impl.configproperties.InterpretationModeProp;
import com.zalnono.testona.imports.excel.impl.configproperties.RowAttributesProp;
import com.zalnono.testona.imports.excel.presentationRow.PresentationHeaderRow;
import com.zalnono.testona.imports.excel.presentationRow.PresentationRow;
import com.zalnono.testona.imports.excel.rowColumn.ColumnTypeList;
import com.zalnono.testona.imports.excel.rowColumn.RowTypeList;
import com.zalnono.testona.imports.excel.ui.pages.second.requiredInterfaces.ISecondPageModel;
import com.zalnono.testona.imports.excel.ui.pages.second.requiredInterfaces.ISecondPageRow;
import com.zalnono.testona.imports.excel.utils.Dimensions;
import com.zalnono.testona.imports.excel.utils.ExcelDatabaseUtils;
import com.zalnono.testona.imports.excel.utils.StaticUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.BitSet;
import java.util.List;
import java.util.Map;

public class SecondPage extends ActivatablePage implements ISecondPageModel {

  private FirstPage firstPage;

  public SecondPage(FirstPage firstPage) {
    init(firstPage);
  }

  private void init(FirstPage firstPage) {
    this.firstPage = firstPage;
    testCasesRepresentationMode = RowOrColumn.ROW;
  }

  /**
   * entries must be loaded first because every emptiness check reads it. If reading fails, the
   * counts not yet taken stay 0 and the exclusion sets stay null, yet all four lists are still
   * built. The column-wise pair swaps roles: columns get a RowTypeList and rows a ColumnTypeList.
   */
  private void initializeRowColumnTypeLists() {
    int numberOfRows = 0;
    int numberOfColumns = 0;
    BitSet excludedRows = null;
    BitSet excludedColumns = null;
    try {
      entries = getSelectedSheet().getAllEntries();
      numberOfRows = getNumberOfRows();
      numberOfColumns = getNumberOfColumns();
      excludedRows = excludedRows();
      excludedColumns = excludedColumns();
    } catch (ConnectionException exception) {
      exception.printStackTrace();
    }
    rowTypesRowWiseMode = new RowTypeList(numberOfRows, excludedRows);
    columnTypesRowWiseMode = new ColumnTypeList(numberOfColumns, excludedColumns);
    columnTypesColumnWiseMode = new RowTypeList(numberOfColumns, excludedColumns);
    rowTypesColumnWiseMode = new ColumnTypeList(numberOfRows, excludedRows);
  }

  /**
   * Reads the cell through the current orientation, so emptiness is judged in that mode;
   * initializeForPreviousPageSettings sets ROW just before the lists are built.
   */
  private boolean ithCellOfRowIsEmpty(int rowIndex, int columnIndex) {
    return StaticUtils.isEmptyCellValue(ExcelDatabaseUtils.getAttribute(rowIndex, columnIndex, entries, testCasesRepresentationMode));
  }

  /**
   * Stops at the first non-empty cell; with zero columns the loop never runs and every row counts
   * as empty.
   */
  private boolean isEmptyRow(int rowIndex) throws ConnectionException {
    boolean empty = true;
    for (int i = 0; i < getNumberOfColumns(); i++) {
      if (!ithCellOfRowIsEmpty(rowIndex, i)) {
        empty = false;
        break;
      }
    }
    return empty;
  }

  private int getNumberOfColumns() {
    return ExcelDatabaseUtils.getNumberOfColumns(getSelectedSheet());
  }

  private int getNumberOfRows() {
    return ExcelDatabaseUtils.getNumberOfRows(getSelectedSheet());
  }

  /**
   * Same scan as isEmptyRow but down one column, recomputing the row count on each pass.
   */
  private boolean isEmptyColumn(int columnIndex) {
    boolean empty = true;
    for (int rowIndex = 0; rowIndex < getNumberOfRows(); rowIndex++) {
      if (!ithCellOfRowIsEmpty(rowIndex, columnIndex)) {
        empty = false;
        break;
      }
    }
    return empty;
  }

  /**
   * Sets the bit of each row whose cells are all empty; e.g. a 3-row sheet with rows 0 and 2 blank
   * gives bits {0, 2}.
   */
  private BitSet excludedRows() throws ConnectionException {
    BitSet set = new BitSet();
    for (int rowIndex = 0; rowIndex < getNumberOfRows(); rowIndex++) {
      if (isEmptyRow(rowIndex)) {
        set.set(rowIndex);
      }
    }
    return set;
  }

  private BitSet excludedColumns() throws ConnectionException {
    BitSet set = new BitSet();
    for (int columnIndex = 0; columnIndex < getNumberOfColumns(); columnIndex++) {
      if (isEmptyColumn(columnIndex)) {
        set.set(columnIndex);
      }
    }
    return set;
  }

  public ITableAdapter getSelectedSheet() {
    return firstPage.getSelectedSheet();
  }

  /**
   * In ROW mode the RowTypeList over rows is returned; in COLUMN mode the ColumnTypeList built
   * over rows.
   */
  private List<RowColumnType> getRowAux() {
    if (getTestCasesRepresentationMode() == RowOrColumn.ROW) {
      return rowTypesRowWiseMode;
    } else {
      return rowTypesColumnWiseMode;
    }
  }

  private List<RowColumnType> getColumnAux() {
    if (getTestCasesRepresentationMode() == RowOrColumn.ROW) {
      return columnTypesRowWiseMode;
    } else {
      return columnTypesColumnWiseMode;
    }
  }

  /**
   * The ROW entry always receives the list describing sheet rows and the COLUMN entry the list for
   * sheet columns, whichever mode is active.
   */
  public void fillConfigurationFromPage(Map<String, Serializable> configuration) {
    if (getTestCasesRepresentationMode() == RowOrColumn.ROW) {
      InterpretationModeProp.set(configuration, RowOrColumn.ROW);
    } else {
      InterpretationModeProp.set(configuration, RowOrColumn.COLUMN);
    }
    RowAttributesProp.getInstance().set(configuration, getAttributes(RowOrColumn.ROW));
    ColumnAttributesProp.getInstance().set(configuration, getAttributes(RowOrColumn.COLUMN));
  }

  @Override
  public void initializeForPreviousPageSettings() {
    setTestCasesRepresentationMode(RowOrColumn.ROW);
    initializeRowColumnTypeLists();
  }

  /**
   * Index 0 is the header; each sheet row takes the list size before it is added, so a 3-row sheet
   * yields indexes 0 to 3 and four entries.
   */
  @Override
  public List<ISecondPageRow> getPresentationRows() {
    ArrayList<ISecondPageRow> rows = new ArrayList<>();

    rows.add(new PresentationHeaderRow(this, 0));
    for (int i = 0; i < getNumberOfRows(); i++) {
      rows.add(new PresentationRow(this, rows.size()));
    }
    return rows;
  }

  @Override
  public List<RowColumnType> getAttributes(RowOrColumn type) {
    switch (type) {
    case ROW:
      return getRowAux();
    default:
      return getColumnAux();
    }
  }

  @Override
  public void setTestCasesRepresentationMode(RowOrColumn type) {
    testCasesRepresentationMode = type;
  }

  @Override
  public RowOrColumn getTestCasesRepresentationMode() {
    return testCasesRepresentationMode;
  }

  /**
   * Counts are read from the selected sheet on each call, not from the lists built at
   * initialization.
   */
  @Override
  public Dimensions getDimensions() {
    return new Dimensions(getNumberOfRows(), getNumberOfColumns());
  }

  /**
   * Cells of the selected sheet, refreshed only by initializeRowColumnTypeLists.
   */
  private List<? extends ITableEntryAdapter> entries;

  private RowTypeList rowTypesRowWiseMode;
  private ColumnTypeList columnTypesRowWiseMode;
  /**
   * Sized by the column count, since in COLUMN mode columns take the role rows have in ROW mode.
   */
  private RowTypeList columnTypesColumnWiseMode;
  private ColumnTypeList rowTypesColumnWiseMode;

  private RowOrColumn testCasesRepresentationMode;

  public String getSelectedFilePath() {
    return firstPage.getPath();
  }

}
