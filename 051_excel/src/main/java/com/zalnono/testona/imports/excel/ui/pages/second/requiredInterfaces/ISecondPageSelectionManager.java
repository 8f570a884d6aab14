/*
 * Tracks the selected rows and columns. Clicks carry modifier-key state, and reset is available.
 * Queries report each row, column or cell, whether a single row or column is selected, and the
 * selected indices.
 */
package com.zalnono.testona.imports.excel.ui.pages.second.requiredInterfaces;

import com.zalnono.testona.imports.excel.selection.requiredInterfaces.IModifierState;

public interface ISecondPageSelectionManager {
    void reset();

    boolean isRowSelected(int row);

    boolean isColumnSelected(int column);

    void clickColumn(int column, IModifierState state);

    void clickRow(int row, IModifierState state);

    Iterable<Integer> getSelectedRows();

    Iterable<Integer> getSelectedColumns();

    boolean isRowSingleSelection();

    boolean isColumnSingleSelection();

    boolean isCellSelected(int rowIndex, int columnIndex);
}
