/*
 * Receives the first and last rows and columns of a grid selection.
 */
package com.zalnono.testona.utilities.ui.grid;

public interface TestonaGridSelectionListener {

  void onSelect(int firstRow, int firstCol, int lastRow, int lastCol);
}
