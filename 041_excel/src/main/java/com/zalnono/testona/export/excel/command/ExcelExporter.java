/*
 * Entry point for the Excel export. export validates the raw configuration map and wraps it in an
 * ExcelExportConfiguration kept in a field. It then settles the output file name, picks a writer
 * by export type, and has that writer produce an XLS or XLSX file. createFileNames reads the
 * configuration field, so it relies on export having set it first. Each writer gets this exporter
 * and calls its isFilteredOut. getConfigurationProperties builds the list of settings this
 * exporter accepts.
 */
package com.zalnono.testona.export.excel.command;

import com.zalnono.shared.logging.Logger;
import com.zalnono.testona.export.commands.AbstractExporter;
import com.zalnono.testona.export.commands.IConfigurationProperty;
import com.zalnono.testona.export.configproperties.ExportProperties;
import com.zalnono.testona.export.configproperties.FileAlreadyExistsHandlingProp;
import com.zalnono.testona.export.configproperties.NamingConventionProp;
import com.zalnono.testona.export.configproperties.OutputFilenameProp;
import com.zalnono.testona.export.configproperties.RuleTagsToExportProp;
import com.zalnono.testona.export.configproperties.TagsToExportProp;
import com.zalnono.testona.export.configproperties.TestItemsProp;
import com.zalnono.testona.export.excel.configproperties.ExcelExportTypeProp;
import com.zalnono.testona.export.excel.configproperties.ExcelFormatProp;
import com.zalnono.testona.part.editor.ITestonaEditor;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class ExcelExporter extends AbstractExporter {
	
	ITestonaEditor editor;
	ExcelExportConfiguration configuration;

	@Override
	public boolean export(ITestonaEditor editor,
			Map<String, String> configuration) throws Exception {
		// Validation runs on the raw map before any field is set.
		validateConfiguration(configuration);

		this.editor = editor;

		this.configuration = new ExcelExportConfiguration(editor, configuration);
		String excelFileName = this.configuration.baseOutputFilename;
		
		// An extension is added only when extending is enabled and the name has no dot at all. For
		// example, "report" with XLSX becomes "report.xlsx" in both the base and the full name,
		// while "my.report" is left unchanged.
		if (this.configuration.isExtendFilename && !excelFileName.contains(".")) {
			String extension = this.configuration.getExcelFormat().toString().toLowerCase();
			if (!excelFileName.toLowerCase().endsWith("." + extension)) {
				this.configuration.baseOutputFilename += "." + extension;
				this.configuration.fullFilename += "." + extension;
			}
		}

		List<String> filesToOverwrite = filesToOverwrite(this.configuration.fileAlreadyExistsHandling, 
				this.configuration.outputFolder, 
				this.configuration.baseOutputFilename, 
				null);
		
		// A null or empty result means no file is to be written, so export reports false;
		// otherwise only the first path is used.
		if (filesToOverwrite == null || filesToOverwrite.isEmpty()) {
			return false;
		}
		
		String fullFilename = filesToOverwrite.get(0);
		
		AbstractExcelExportWriter excelWriter = null;
		try {
			// Each export type maps to one writer. An unmatched type throws
			// ExceptionInInitializerError, which is caught below and logged, and export returns
			// false before the output folder is touched.
			switch (this.configuration.getExcelExportType()) {
			case ALM:
				excelWriter = new ExcelExportWriterQualityCenter(editor,this.configuration,this);
				break;
			case DOORSNEXT:
				excelWriter = new ExcelExportWriterDoorsNext(editor, this.configuration, this);
				break;
			case TOSCA:
				excelWriter = new ExcelExportWriterTosca(editor, this.configuration, this);
				break;
			case DEFAULT:
				excelWriter = new ExcelExportWriterMatrix(editor, this.configuration,this);
				break;
			default:
				throw new ExceptionInInitializerError("No export type found");
			}
		} catch (ExceptionInInitializerError e) {
			Logger.error(e.getMessage());
			return false;
		}
		
		// The folder is prepared before the writer creates the file inside it.
		prepareOutputFolder(this.configuration.outputFolder);
		// The configured format alone decides whether XLS or XLSX is written, whatever extension
		// the file name has.
		if(this.configuration.getExcelFormat() == ExcelFormat.XLS && excelWriter != null){
			excelWriter.createXlsFile(fullFilename);
		}
		if(this.configuration.getExcelFormat() == ExcelFormat.XLSX && excelWriter != null){
			excelWriter.createXlsxFile(fullFilename);
		}
		
		// Opening happens only after the file has been written.
		if (this.configuration.isOpenRightAway) {
			performOpening(fullFilename);
		}
		
		return true;
	}
	
	@Override
	public List<IConfigurationProperty> getConfigurationProperties() {
		// A new list is built on every call.
		List<IConfigurationProperty> properties = new ArrayList<IConfigurationProperty>();
		
		properties.add(new OutputFilenameProp());
		properties.add(new FileAlreadyExistsHandlingProp());
		properties.add(ExportProperties.ExportDiagram);
		properties.add(ExportProperties.ExportTestCases);
		properties.add(ExportProperties.HideEmptyTags);
		properties.add(ExportProperties.ExportOnlyValidTestCases);
		properties.add(ExportProperties.ExtendFilename);
		properties.add(ExportProperties.OpenRightAway);
		properties.add(new TagsToExportProp());
		properties.add(new RuleTagsToExportProp());
		properties.add(new TestItemsProp());
		properties.add(new ExcelFormatProp());
		properties.add(new ExcelExportTypeProp());
		properties.add(new NamingConventionProp());
		
		return properties;
	}
	
	@Override
	protected List<String> createFileNames(String outputFolderName, String outputFileName, List<Integer> subtreeIDs) {
		List<String> result = new ArrayList<String>();
		// The format's lowercase extension is added when the name has no dot, so "out" with XLS
		// gives "out.xls". The folder and name are joined directly, so any separator must already
		// end outputFolderName.
		if (!outputFileName.contains(".")) {
			ExcelFormat format = this.configuration.getExcelFormat();
			outputFileName += "." + format.toString().toLowerCase(); // $NON-NLS-1$
		}
		result.add(outputFolderName + outputFileName);
		return result;
	}
}
