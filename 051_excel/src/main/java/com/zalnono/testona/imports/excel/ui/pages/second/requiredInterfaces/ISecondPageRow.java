/*
 * One previewed sheet row: its index, plus a representation type and text for each cell index;
 * reading text may throw ConnectionException.
 */
package com.zalnono.testona.imports.excel.ui.pages.second.requiredInterfaces;

import com.zalnono.shared.database.exception.ConnectionException;
import com.zalnono.testona.imports.excel.enums.CellRepresentationType;

public interface ISecondPageRow {
    CellRepresentationType getType(int cell);

    int getRowIndex();

    String getContent(int cell) throws ConnectionException;
}
