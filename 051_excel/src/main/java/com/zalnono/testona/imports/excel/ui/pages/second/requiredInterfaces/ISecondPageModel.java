/*
 * Model behind the second page: sheet dimensions, the rows to preview, and whether test cases run
 * along rows or columns. It also gives the attribute kinds for a row-or-column choice.
 */
package com.zalnono.testona.imports.excel.ui.pages.second.requiredInterfaces;

import com.zalnono.testona.imports.excel.enums.RowColumnType;
import com.zalnono.testona.imports.excel.enums.RowOrColumn;
import com.zalnono.testona.imports.excel.utils.Dimensions;

import java.util.List;

public interface ISecondPageModel {
    void initializeForPreviousPageSettings();

    List<RowColumnType> getAttributes(RowOrColumn rowSelected);

    Dimensions getDimensions();

    List<ISecondPageRow> getPresentationRows();

    RowOrColumn getTestCasesRepresentationMode();

    void setTestCasesRepresentationMode(RowOrColumn mode);

    void activatePage();
}
