/*
 * Tracks the spreadsheet path the user enters, the workbook adapter opened for it, the chosen
 * sheet and an error message for the page. Setting a path runs reinitialize and then
 * doUpdateFilePath, which either reports a missing file or opens the workbook; a blank path clears
 * the error but opens nothing. The sheet list and selection by name come from the opened
 * workbook's children. After a sheet is chosen, fillConfigurationFromPage writes the path and the
 * sheet name into the configuration map.
 */
package com.zalnono.testona.imports.excel.firstPage;

import com.zalnono.shared.database.IDatabaseAdapter;
import com.zalnono.shared.database.IDatabaseItemAdapter;
import com.zalnono.shared.database.ITableAdapter;
import com.zalnono.shared.database.exception.ConnectionException;
import com.zalnono.testona.imports.configproperties.InputFileNameProp;
import com.zalnono.testona.imports.excel.activation.ActivatablePage;
import com.zalnono.testona.imports.excel.impl.configproperties.SheetNameProp;
import com.zalnono.testona.imports.excel.ui.pages.first.requiredInterfaces.IFirstPageModel;
import com.zalnono.testona.imports.excel.utils.ExcelDatabaseUtils;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Model for FirstPage
 * 
 */
public class FirstPage extends ActivatablePage implements IFirstPageModel {

  public FirstPage() {
    init();
  }

  private void init() {
    updateFilePath();
  }

  /**
   * A blank path leaves errorMessage null, so completeness then hinges only on a sheet having been
   * selected.
   */
  @Override
  public boolean isPageComplete() {
    if (selectedSheet == null) {
      return false;
    }
    // else
    if (errorMessage == null) {
      return true;
    } else {
      // there is some error with these values.
      return false;
    }
  }

  @Override
  public String getErrorMessage() {
    return errorMessage;
  }

  @Override
  public ITableAdapter getSelectedSheet() {
    return selectedSheet;
  }

  public IDatabaseAdapter getExcelFile() {
    return database;
  }

  /**
   * Keeps the opened workbook only while its path still equals the current path, so entering the
   * same path again does not reopen it. The error starts as a generic message, so any failure
   * before doUpdateFilePath finishes leaves the page incomplete.
   */
  private void reinitialize() {
    if ((database == null) || !database.getPath().equals(path)) {
      database = null;
    }
    selectedSheet = null;
    errorMessage = "An unexpected error occured.";
  }

  /**
   * If opening throws, the second reinitialize restores the generic error and clears the
   * selection; database is assigned only on success, so it keeps what reinitialize left.
   */
  private void updateFilePath() {
    reinitialize();
    try {
      doUpdateFilePath();
    } catch (Exception exception) {
      // This is an unexpected exception.
      exception.printStackTrace();
      reinitialize();
    }
  }

  private void doUpdateFilePath() {
    if (pathBlank()) {
      errorMessage = null;
      return;
    }
    // else (when the path is not blank)

    if (!fileAtPathExists(path)) {
      errorMessage = "The file does not exist.";
    } else {
      // Opens a new adapter only when reinitialize dropped the old one, e.g. after the path
      // changed.
      if (database == null) {
        database = ExcelDatabaseUtils.createDatabaseAdapter(path);
      }
      errorMessage = null;
    }
  }

  private boolean pathBlank() {
    if ((path == null) || path.isEmpty()) {
      return true;
    } else {
      return false;
    }
  }

  /**
   * Requires a selected sheet, since getName is called on it; isPageComplete returning true
   * guarantees one.
   */
  public void fillConfigurationFromPage(Map<String, Serializable> configuration) {
    InputFileNameProp.set(configuration, path);
    SheetNameProp.set(configuration, getSelectedSheet().getName());
  }

  @Override
  public void selectSheet(ITableAdapter selectedSheet) {
    this.selectedSheet = selectedSheet;
  }

  /**
   * Needs an opened workbook. When no sheet has that name or the workbook cannot be read, the
   * previous selection stays.
   */
  @Override
  public void selectSheetByName(String selectedSheetName) {
    try {
      for (IDatabaseItemAdapter tableAdapter : database.getChildren()) {
        ITableAdapter currentSheet = (ITableAdapter) tableAdapter;
        if (currentSheet.getName().equals(selectedSheetName)) {
          selectedSheet = currentSheet;
          return;
        }
      }
    } catch (ConnectionException exception) {
      exception.printStackTrace();
    }
  }

  /**
   * On a connection failure returns the names gathered so far, possibly none.
   */
  @Override
  public List<String> getSheetNames() {
    List<String> names = new ArrayList<>();
    try {
      for (IDatabaseItemAdapter sheet : database.getChildren()) {
        names.add(((ITableAdapter) sheet).getName());
      }
      return names;
    } catch (ConnectionException exception) {
      exception.printStackTrace();
    }
    return names;
  }

  @Override
  public IDatabaseAdapter getDatabase() {
    return database;
  }

  @Override
  public void setDatabasePath(String path) {
    this.path = path;
    updateFilePath();
  }

  /**
   * True only for an existing regular file, so a directory path yields the missing-file error.
   */
  public boolean fileAtPathExists(String path) {
    File file = new File(path);
    if (file.exists() && file.isFile()) {
      return true;
    } else {
      return false;
    }
  }

  public String getSelectedSheetName() {
    return selectedSheet.getName();
  }

  private String path;

  public String getPath() {
    return path;
  }

  // this is the parsed excel file corresponding to path, if existing.
  private IDatabaseAdapter database;

  // The sheet the user has selected, or null if none is selected.
  private ITableAdapter selectedSheet;

  // the error message which will be display on this page,
  // or null if there is no error message to display.
  private String errorMessage;

  ITableAdapter selectedTable;

}
