/*
 * Export configuration that adds an Excel format and an export type to the base settings. Both are
 * read from the string map, or default to XLS and DEFAULT when the no-argument constructor is
 * used.
 */
package com.zalnono.testona.export.excel.command;

import com.zalnono.testona.export.commands.ExportConfiguration;
import com.zalnono.testona.export.excel.configproperties.ExcelExportTypeProp;
import com.zalnono.testona.export.excel.configproperties.ExcelFormatProp;
import com.zalnono.testona.part.editor.ITestonaEditor;

import java.util.Map;

public class ExcelExportConfiguration extends ExportConfiguration {

  private ExcelFormat excelFormat;
  private ExcelExportType excelExportType;

  public ExcelExportConfiguration(ITestonaEditor editor, Map<String, String> configuration) {
    super(editor, configuration);
    // The two property readers parse this map after the base constructor has taken what it needs
    // from it.
    setExcelFormat(new ExcelFormatProp().get(configuration));
    setExcelExportType(new ExcelExportTypeProp().get(configuration));
  }

  /**
   * Leaves every base-class setting at the values given by ExportConfiguration's no-argument
   * constructor and fixes only the two Excel fields.
   */
  public ExcelExportConfiguration() {
		setExcelFormat(ExcelFormat.XLS);
		setExcelExportType(ExcelExportType.DEFAULT);
	}

	/**
   * @return the excelFormat
   */
  public ExcelFormat getExcelFormat() {
    return excelFormat;
  }

  /**
   * @param excelFormat the excelFormat to set
   */
  public void setExcelFormat(ExcelFormat excelFormat) {
    this.excelFormat = excelFormat;
  }


  /**
   * @return the excelExportType
   */
  public ExcelExportType getExcelExportType() {
    return excelExportType;
  }

  /**
   * @param excelExportType the excelExportType to set
   */
  public void setExcelExportType(ExcelExportType excelExportType) {
    this.excelExportType = excelExportType;
  }

 }
