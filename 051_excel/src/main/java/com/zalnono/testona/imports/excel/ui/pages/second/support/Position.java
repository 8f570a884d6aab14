package com.zalnono.testona.imports.excel.ui.pages.second.support;

/**
 * A cell of the sheet table: its row and column index, (-1, -1) for no cell.
 */
public class Position
{
    private final int rowIndex;
    private final int columnIndex;

    public Position(int rowIndex, int columnIndex)
    {
        this.rowIndex = rowIndex;
        this.columnIndex = columnIndex;
    }

    public int getRowIndex()
    {
        return rowIndex;
    }

    public int getColumnIndex()
    {
        return columnIndex;
    }
}
