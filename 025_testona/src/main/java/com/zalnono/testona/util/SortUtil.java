package com.zalnono.testona.util;

import java.util.Arrays;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;

/**
 * Util class to perform sorting actions in SWT components
 */
public class SortUtil {

    /**
     * Copy of one row's texts, taken before sorting because the TableItems are rewritten in place
     * afterwards.
     */
    private static class TableRow {
        private final String[] content;

        public TableRow(final int columnCount, final TableItem item) {
            this.content = new String[columnCount];
            for (int i = 0; i < columnCount; i++) {
                this.content[i] = item.getText(i);
            }
        }
    }

    /**
     * Sorts the rows of a table by the content of its sort column, in the table's sort direction.
     * 
     * @param table
     */
    public static void sortTable(final Table table) {
        final TableItem[] tableItems = table.getItems();
        final int column = Arrays.asList(table.getColumns()).indexOf(table.getSortColumn());
        final int direction = table.getSortDirection();
        final int columnCount = table.getColumnCount();
        final TableRow[] tableRows = new TableRow[tableItems.length];
        for (int row = 0; row < tableRows.length; row++) {
            tableRows[row] = new TableRow(columnCount, tableItems[row]);
        }

        // Descending only when the table direction is SWT.DOWN; SWT.UP and SWT.NONE both sort
        // ascending.
        Arrays.sort(tableRows, new StringComparator<TableRow>(direction == SWT.DOWN) {

            @Override
            public String getValue(final TableRow row) {
                return row.content[column];
            }
        });

        // Only the texts move; images, data and other per-item state stay at the old row
        // positions.
        for (int row = 0; row < tableRows.length; row++) {
            tableItems[row].setText(tableRows[row].content);
        }
    }
}
//end of class
