/*
 * Supplies what a grid needs to lay out and draw itself by row and column: counts including fixed
 * headers, sizes, cell content with its renderer and id, and per-column defaults.
 */
package com.zalnono.testona.utilities.ui.grid;

public interface ITestonaGridModel {

  int getFixedRowsCount();

  int getFixedColumnsCount();

  int getRowsCount();

  int getColumnsCount();

  int getRowHeight(int row);

  int getColumnWidth(int col);

  Object[] getCellContent(int row, int col);

  ITestonaGridCellRenderer getCellRenderer(int row, int col);

  void setModelListener(ITestonaGridModelListener modelListener);

  String getId(int row, int col);

  boolean columnIsResizeable(int col);

  ITestonaGridCellRenderer getDefaultCellRenderer(int col);

  Object[] getDefaultCellContent(int col);
    
}
