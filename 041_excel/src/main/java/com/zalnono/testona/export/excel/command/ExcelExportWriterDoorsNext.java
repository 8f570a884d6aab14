/*
 * Variant of the matrix writer that turns off the test matrix and turns on tab replacement in the
 * caller's configuration. It also left-aligns default cells before the inherited content is
 * written.
 */
package com.zalnono.testona.export.excel.command;

import com.zalnono.testona.part.editor.ITestonaEditor;

import java.io.IOException;

import org.apache.poi.ss.usermodel.HorizontalAlignment;

public class ExcelExportWriterDoorsNext extends ExcelExportWriterMatrix {


  public ExcelExportWriterDoorsNext(ITestonaEditor testonaEditor,
      ExcelExportConfiguration configuration, ExcelExporter excelExporter) {
    super(testonaEditor, configuration, excelExporter);
    // These flags change the configuration object passed in, so other code that shares that object
    // sees the new values.
    configuration.isExportTestMatrix = false;
    configuration.isReplaceTabsWithSpaces = true;
  }

  @Override
  protected void createContent() throws IOException {
    // Styles already exist at this point because createContent runs only after workbook
    // initialisation.
    defaultCellStyle.setAlignment(HorizontalAlignment.LEFT);
    super.createContent();
  }

}
