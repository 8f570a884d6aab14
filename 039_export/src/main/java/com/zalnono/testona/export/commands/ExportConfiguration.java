package com.zalnono.testona.export.commands;

import com.zalnono.testona.TestItem;
import com.zalnono.testona.export.configproperties.ColumnsProp;
import com.zalnono.testona.export.configproperties.ExportProperties;
import com.zalnono.testona.export.configproperties.FileAlreadyExistsHandlingProp;
import com.zalnono.testona.export.configproperties.IllustratedTextFormatProp;
import com.zalnono.testona.export.configproperties.ImageFormatProp;
import com.zalnono.testona.export.configproperties.NamingConventionProp;
import com.zalnono.testona.export.configproperties.OutputFilenameProp;
import com.zalnono.testona.export.configproperties.RuleTagsToExportProp;
import com.zalnono.testona.export.configproperties.SubtreeRootIDsProp;
import com.zalnono.testona.export.configproperties.TagsToExportProp;
import com.zalnono.testona.export.configproperties.TestItemsProp;
import com.zalnono.testona.part.editor.ITestonaEditor;
import com.zalnono.testona.util.RepresentationStyle;
import com.zalnono.testona.utils.EditorHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * To make exporters easier, this class contains many properties you might want to export.
 * All of these properties are read from the configuration in the constructor.
 * 
 *
 */
public class ExportConfiguration {

	/**
	 * All fields are public and are filled once by the constructor; later changes to the
	 * configuration map are not reflected here.
	 */
	public boolean isHideAllImages;
	public boolean isExportTestCases;
	public boolean isExportDiagram;
	public boolean isExportOnlyValidTestCases;
	public boolean isExtendFilename;
	public boolean isExportTestMatrix;
	public boolean isEditorCliMode;
	public boolean isOpenRightAway;
	/** Determines, whether tabs in MultiLineTextFields 
	 * should be replaced
	 * with spaces in the exported document.  
	 **/
	public boolean isReplaceTabsWithSpaces;
	/** Determines, whether empty tags should be hidden. */
	public boolean isHideEmptyTags;
	
	/** Stores, what should be done,
	 * if a file should be created,
	 * but there is already a file
	 * with the same filename there.
	 */
	public FileAlreadyExistsHandling fileAlreadyExistsHandling;
	
	/** For the exporter, which exports
	 * the editor contents to a textual format
	 * (e.g. PDF, HTML, ...), it specifies
	 * which format should be used.
	 */
	public IllustratedTextFormat illustratedTextFormat;
	
	/** Which convention should be used
	 * for naming test cases?
	 */
	public RepresentationStyle namingConvention;
	
	/**
	 * The image format read from the configuration.
	 */
	public ImageFormat imageFormat;

	/** The IDs of the root nodes of the
	 * subtrees which should be exported.
	 */
	public List<Integer> subtreeRootIDs;
	
	/**
	 * TagTypes, the values of which should be used for the headerrow
	 * in the export.
	 */
	public List<String> columns;
	
	/**
	 * Test items resolved against the editor passed to the constructor.
	 */
	public List<TestItem> testItems;
	/**
	 * The same test items setting as the unparsed string from the configuration.
	 */
	public String testItemsRaw;
	
	public String outputFolder;
	public String baseOutputFilename;
	
	/**
	 * The output filename property read whole, as opposed to the separate folder and base
	 * filename.
	 */
	public String fullFilename;
	
	/**
	 * Use this list of TagTypes to extract the content
	 * from the testcases. The list ist used, to preserve the order
	 * of the tags.
	 */
	public List<String> tagsToExport;
	
	/**
	 * Containts all Rule Tags to export, their TypeNames
	 */
	public List<String> ruleTagsToExport;
	
	
	/**
	 * Creates an ExportConfiguration for the active Editor with an empty configuration
	 */
	public ExportConfiguration() {
		// Uses whichever editor is active. With an empty map, every field takes the value its
		// property returns for a missing key.
		this(EditorHelper.getActiveTestonaEditor(), new HashMap<String, String>());
	}
	
	/**
	 * Creates an ExportConfiguration for the given Editor and configuration
	 * @param edit
	 * @param configuration
	 */
	public ExportConfiguration(ITestonaEditor edit, Map<String, String> configuration) {
		// The same output filename property is read three times: as base filename here, as full
		// filename below, and as output folder.
		this.baseOutputFilename = new OutputFilenameProp().getBaseFilename(configuration);
		this.columns = new ColumnsProp().get(configuration);
		this.fileAlreadyExistsHandling = new FileAlreadyExistsHandlingProp().get(configuration);
		this.fullFilename = new OutputFilenameProp().get(configuration);
		this.illustratedTextFormat = new IllustratedTextFormatProp().get(configuration);
		this.imageFormat = new ImageFormatProp().get(configuration);
		this.isEditorCliMode = ExportProperties.CliMode.get(configuration);
		this.isExportDiagram = ExportProperties.ExportDiagram.get(configuration);
		this.isExportOnlyValidTestCases = ExportProperties.ExportOnlyValidTestCases.get(configuration);
		this.isExportTestCases = ExportProperties.ExportTestCases.get(configuration);
		this.isExportTestMatrix = ExportProperties.ExportTestMatrix.get(configuration);
		this.isExtendFilename = ExportProperties.ExtendFilename.get(configuration);
		this.isHideAllImages = ExportProperties.HideAllImages.get(configuration);
		this.isHideEmptyTags = ExportProperties.HideEmptyTags.get(configuration);
		this.isOpenRightAway = ExportProperties.OpenRightAway.get(configuration);
		this.isReplaceTabsWithSpaces = ExportProperties.ReplaceTabsWithSpaces.get(configuration);
		this.namingConvention = new NamingConventionProp().get(configuration);
		this.outputFolder = new OutputFilenameProp().getOutputFolder(configuration);
		this.ruleTagsToExport = new RuleTagsToExportProp().get(configuration);
		this.subtreeRootIDs = new SubtreeRootIDsProp().get(configuration);
		this.tagsToExport = new TagsToExportProp().get(configuration);
		// Only this property needs the editor, to turn the stored string into TestItem objects.
		this.testItems = new TestItemsProp().get(configuration, edit);
		this.testItemsRaw = new TestItemsProp().get(configuration);
	}

	/*
	 * Accessors of the fields, as the exporters of other plug-ins (MESSINA, MATLAB) read them.
	 */

	public boolean isExportOnlyValidTestCases() {
		return isExportOnlyValidTestCases;
	}

	public boolean isExtendFilename() {
		return isExtendFilename;
	}

	public FileAlreadyExistsHandling getFileAlreadyExistsHandling() {
		return fileAlreadyExistsHandling;
	}

	public String getOutputFolder() {
		return outputFolder;
	}

	public String getBaseOutputFilename() {
		return baseOutputFilename;
	}

	public void setBaseOutputFilename(String baseOutputFilename) {
		this.baseOutputFilename = baseOutputFilename;
	}
}
