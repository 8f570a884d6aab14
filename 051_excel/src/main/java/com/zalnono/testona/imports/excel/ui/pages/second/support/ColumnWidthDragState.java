/*
 * Immutable record of a column resize as it starts: the pointer x coordinate, the table column
 * being resized and that column's width at that moment. All three are fixed at construction and
 * only read back.
 */
package com.zalnono.testona.imports.excel.ui.pages.second.support;

import org.eclipse.jface.viewers.TableViewerColumn;

public class ColumnWidthDragState
{
    private final int initialWidth;
    private final int x;
    private final TableViewerColumn column;

    public ColumnWidthDragState(int _x, TableViewerColumn _column, int _initialWidth)
    {
        x = _x;
        column = _column;
        initialWidth = _initialWidth;
    }

    public int getInitialWidth()
    {
        return initialWidth;
    }

    public int getX()
    {
        return x;
    }

    public TableViewerColumn getColumn()
    {
        return column;
    }
}
