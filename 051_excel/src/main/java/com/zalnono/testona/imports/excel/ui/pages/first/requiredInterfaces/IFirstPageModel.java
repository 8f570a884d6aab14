/*
 * Contract behind the first wizard page: it holds the spreadsheet path and loaded database and the
 * selected sheet. It also holds the error text and completion flag that the page shows after each
 * change.
 */
package com.zalnono.testona.imports.excel.ui.pages.first.requiredInterfaces;

import com.zalnono.shared.database.IDatabaseAdapter;
import com.zalnono.shared.database.ITableAdapter;

import java.util.List;

public interface IFirstPageModel {
    void activatePage();

    String getErrorMessage();

    boolean isPageComplete();

    ITableAdapter getSelectedSheet();

    void selectSheet(ITableAdapter selectedSheet);

    IDatabaseAdapter getDatabase();

    void setDatabasePath(String databasePath);

    void selectSheetByName(String sheetName);

    List<String> getSheetNames();
}
