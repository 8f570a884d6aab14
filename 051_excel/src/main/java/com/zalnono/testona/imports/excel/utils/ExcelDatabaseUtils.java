package com.zalnono.testona.imports.excel.utils;

import com.zalnono.shared.database.AttributeAdapter;
import com.zalnono.shared.database.IDatabaseAdapter;
import com.zalnono.shared.database.ITableAdapter;
import com.zalnono.shared.database.ITableEntryAdapter;
import com.zalnono.shared.database.exception.ConnectionException;
import com.zalnono.shared.database.manager.ConnectionManager;
import com.zalnono.shared.database.manager.ExtensionException;
import com.zalnono.testona.imports.excel.enums.RowOrColumn;

import java.util.List;

public class ExcelDatabaseUtils {
    /**
     * static method to statically create a databaseAdapter by excel file path
     */
    public static IDatabaseAdapter createDatabaseAdapter(final String path) {
        String uri = "excel://" + path;
        try {
            return ConnectionManager.INSTANCE.getDatabase(uri);
        } catch (ExtensionException e) {
            // Returns null when the extension lookup fails; callers must handle null.
            e.printStackTrace();
        }
        return null;
    }

    /**
     * returns the attribute string under a column and a row on a certain sheet (given via the ITableEntryAdapter List)
     *
     * @param rowOrColumnChoice      if not ROW, row and column are swapped
     */
    public static String getAttribute(final int row, final int column,
                                      final List<? extends ITableEntryAdapter> entryAdapters,
                                      final RowOrColumn rowOrColumnChoice) {

        try {
            // With a non-ROW choice, row 2 and column 0 read entry 0, attribute 3.
            int actualRow = row, actualColumn = column;

            if (!rowOrColumnChoice.equals(RowOrColumn.ROW)) {
                actualRow = column;
                actualColumn = row;
            }

            //skip first column
            actualColumn++;
            // A bad index is not caught here; only ConnectionException falls back to "".
            ITableEntryAdapter rowEntry = entryAdapters.get(actualRow);
            AttributeAdapter attrAdapt =
                    rowEntry.getAttributes().get(actualColumn);

            return rowEntry.getAttributeValue(attrAdapt).getString();
        } catch (ConnectionException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Get the number of columns out of a certain table
     */
    public static int getNumberOfColumns(final ITableAdapter table) {
        try {
            //subtract one to skip first column
            return (table.getAttributesCount() - 1);
        } catch (ConnectionException e) {
            e.printStackTrace();
        }
        // Returns 0 when the attribute count cannot be read.
        return 0;
    }

    /**
     * Get the number of rows out of a certain table
     */
    public static int getNumberOfRows(final ITableAdapter table) {
        try {
            return table.getObjectsCount();
        } catch (ConnectionException e) {
            e.printStackTrace();
        }
        return 0;
    }
}
