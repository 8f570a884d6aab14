/*
 * Describes, per constant, one key that can appear in an export or import options string, together
 * with the help description and default-value text shown for it. The three fields match the KEY,
 * DESCRIPTION and DEFAULT blocks that HelpOptionUtils.getOptionHelp(HelpOption) formats. Keys are
 * not unique across constants: "filename", "format", "importstyle" and "hideallimages" each appear
 * in several constants, one per exporter or importer. Each constant prints as its key through
 * toString, not as its enum name.
 */
package com.zalnono.testona.commandline.OptionSets;

public enum HelpOption {
	/**
	 * Column names with spaces must be quoted inside the comma-separated list, as in
	 * columns=testresult,"testsequence property".
	 */
	COLUMNS("columns", "A comma-separated list of column names of the testcase tree image. Names containing spaces must be quoted. Possible build-in columns are \"TestResult\", \"Active\" and \"TestSequence Property\". Additionally all \"Icon\" columns are possible.", "By default, no columns are exported."),
	CONNECT_WITH_ROOT("connectwithroot", "Value \"true\" to connect all top-level compositions and classifications to the root node. Value \"false\" to import them as dangling tree items.", "The default is \"true\"."), 
	CREATE_SIMULINK("createsimulink", "Value \"true\" to create a Matlab Simulink model. Value \"false\" to skip the creation of the model.", "The default is \"false\"."), 
	/**
	 * Uses the same "filename" key as the other *_FILENAME constants; the prefix only separates
	 * the help text per exporter or importer.
	 */
	CTA_FILENAME("filename", "The name of the TESTONA file to be created. If the TESTONA file already exists, the CTA will be imported into that file.", "The name of the CTA file with the TESTONA file extension."), 
	CTA_IMPORTSTYLE("importstyle", "Value \"true\" to import fonts and colors from the CTA file. Value \"false\" to ignore styles.", 
			"The default is \"false\"."), 
	EXCEL_FILENAME("filename", "The name of the Excel file to be created. File names with spaces should be quoted.", "The name of the TESTONA file with the Excel file extension."), 
	/**
	 * Shares the "format" key with IMAGE_FORMAT and PDF_RTF_FORMAT, each with its own allowed
	 * values.
	 */
	EXCEL_FORMAT("format", "The Excel format, i.e. either the value \"xls\" or \"xlsx\".", "The default is \"xlsx\"."), 
	GLOBALTAGS("globaltags", "A comma-separated list of global tag names which will be exported. The valid global tags are \"DependencyManagerClassic\", \"NumericDependencyRules\", \"TestcaseGeneratorClassic\" and \"TestCaseSpecification\".", "An empty list."),
	GROUP_TESTCASES("group_testcases", "Value \"true\" to group the generated test cases in subfolders. Value \"false\" to not group the test cases.", "The default is \"false\"."),
	HTML_HIDE_ALL_IMAGES("hideallimages", "Value \"true\" to skip images of the TESTONA diagram and the test matrix during the html export. Value \"false\" to export images.", "The default is \"false\"."), 
	HIDE_EMPTY_TAGS("hideemptytags", "Value \"true\" to skip tags which have no content. Value \"false\" to include empty tags.", "The default is \"false\"."),
	HTML_FILENAME("filename", "The name of the HTML file to be created. File names with spaces should be quoted.", "The name of the TESTONA file with the Excel file extension."), 
	IMAGE_FILENAME("filename", "The name of the image file to be created. File names with spaces should be quoted.", "The name of the TESTONA file with the file extension of the image format. E.g. \"Interior Light Control.testona.jpg\"."), 
	IMAGE_FORMAT("format", "The image format, which must be either \"bmp\", \"jpg\", \"png\" or \"svg\".", "The default is jpg."), 
	QUALITYCENTER("qualitycenter", "Value \"true\" to format the output for HP ALM. Value \"false\" for normal formatting.", "The default is \"false\"."), 
	MATLAB_FILENAME("filename", "The name of the folder where the Matlab files should be created. Folder names with spaces should be quoted.", "The folder name of the TESTONA file."),
	/**
	 * Unlike most keys, this one and MESSINA_TESTCASE have no default, so they must be supplied.
	 */
	MESSINA_FOLDER("messinafolder", "The path of the folder for the Messina project.", "This argument is not optional. Therefore, there is no default value."), 
	MESSINA_TESTCASE("messinatestcase", "The full file name of the Messina testcase Java file.", "This argument is not optional. Therefore, there is no default value."), 
	MINDMAP_FILENAME("filename", "The name of the TESTONA file to be created. If the TESTONA file already exists, the mindmap will be imported into that file.", "The name of the mindmap file with the TESTONA file extension."), 
	MINDMAP_IMPORTSTYLE("importstyle", "Value \"true\" to import fonts and colors from the mindmap file. Value \"false\" to ignore styles.", "The default is \"false\"."), 
	/**
	 * Only the six listed values are valid; "short" is the default.
	 */
	NAMINGCONVENTION("namingconvention", "Define how tree items in the TESTONA diagram are referenced. The valid values are \"short\", \"unique\", \"reverseunique\", \"path\", \"reversepath\" and \"id\".", "The default is \"short\"."), 
	ONLY_VALID_TESTCASES("onlyvalidtestcases", "Value \"true\" to skip invalid test cases. Value \"false\" to include invalid test cases. A testcase is considered invalid if it violates a dependency rule and the dependency rule checker is active.", "The default is \"false\"."), 
	/**
	 * -1 stands for the diagram's root node; other values are IDs of folded tree items, exporting
	 * their subtrees.
	 */
	PAGES("pages", "A comma-seperated list of integer IDs. Valid values are -1 for the root node of the diagram and the ID values of folded tree items for their respective subtrees.", "A list containing only \"-1\" to export the root editor."), 
	PDF_RTF_FILENAME("filename", "The name of the PDF or RTF file to be created. File names with spaces should be quoted.", "The name of the TESTONA file with the PDF or RTF file extension."), 
	PDF_RTF_FORMAT("format", "The export format, which must be either \"pdf\" or \"rtf\".", "The default is \"pdf\"."), 
	PDF_RTF_HIDE_ALL_IMAGES("hideallimages", "Value \"true\" skip images of the TESTONA diagram and the test matrix during the pdf/rtf export. Value \"false\" export images.", "The default is \"false\"."),
	RULECHECKER("rulechecker", "Value \"true\" to use the dependency rule checker when generating test cases. Value \"false\" to ignore the dependency rules.", "The default is \"false\"."),
	/**
	 * Takes an integer, with 10 sampling points by default.
	 */
	SAMPLINGPOINTS("samplingpoints", "An integer value to specify the number of sampling points for the Matlab Simulink model.", "The default is \"10\"."), 
	TAGS("tags", "A comma-seperated list of tag names which will be exported. Names containing spaces must be quoted.", "An empty list."), 
	TESTCASES("testcases", "Value \"true\" to export test cases. Value \"false\" to skip all test cases during the export.", "The default is \"true\"."), 
	/**
	 * Ranges and single IDs can be mixed; a leading '!' inverts the selection, so "!2-4,7" exports
	 * every root item except 2, 3, 4 and 7.
	 */
	TESTITEMS("testitems", "Specify the root test items to be exported while omitting all others. \"2-4,7\" will export items 2,3,4,7. \"!2-4,7\" will export all items except 2,3,4,7.", 
			"The default value is the empty string, which will export all root test items."), 
	TEXT_FILENAME("filename", "The name of the text file to be created. File names with spaces should be quoted.", "The name of the TESTONA file with the txt file extension."), 
	TRANSMIT_REQUIREMENTS("transmit_requirements", "Value \"true\" to transmit requirements. Value \"false\" to not transmit the requirements.", "The default is \"false\"."),
	TREEITEMS("treeitems", "Value \"true\" to export tree items. Value \"false\" to skip all tree items during the export.", "The default is \"true\".");

	private static final String FILENAME = "filename";
	private static final String FORMAT = "format";
	private static final String TRUE = "The default is \"true\"."; //$NON-NLS-1$
	private static final String FALSE = "The default is \"false\"."; //$NON-NLS-1$
	/**
	 * Key as typed in the options string; it is returned by both getName and toString.
	 */
	private final String name;
	private final String description;
	/**
	 * Help text for the default, not a value that gets parsed.
	 */
	private final String defaultValue;
	
	/**
	 * Stores the three help strings unchanged; no checks are made, but
	 * HelpOptionUtils.getOptionHelp rejects null values when formatting.
	 */
	private HelpOption(String name, String description, String defaultValue) {
		this.name = name;
		this.description = description;
		this.defaultValue = defaultValue;
	}
	
	/**
	 * Key used in the KEY block of the help output.
	 */
	public String getName() {
		return name;
	}

	/**
	 * Text used in the DESCRIPTION block of the help output.
	 */
	public String getDescription() {
		return description;
	}
	

	/**
	 * Text used in the DEFAULT block of the help output.
	 */
	public String getDefaultValue() {
		return defaultValue;
	}
	
	@Override
	public String toString() {
		// Returns the key rather than the constant name, so FILENAME-style constants print as
		// "filename".
		return name;
	}
	
}
