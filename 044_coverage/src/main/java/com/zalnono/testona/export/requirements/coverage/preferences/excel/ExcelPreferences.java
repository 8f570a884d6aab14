package com.zalnono.testona.export.requirements.coverage.preferences.excel;

/**
 * Class used to contain id's for the used preference settings in the preference
 * store for the Excel export.
 * 
 */
public final class ExcelPreferences {

	// Excel settings

	/** The id for the y header size */
	public final static String ID_REQCOV_EXCEL_YHEADERSIZE = "reqcov_excel_yheadersize";
	/** The id for the excel folder */
	public final static String ID_REQCOV_EXCEL_FOLDER = "reqcov_excel_folder";
	/** The id for the Excel version */
	public final static String ID_REQCOV_EXCEL_VERSION = "reqcov_excel_version";
	/** The id for the X axis grouping */
	public final static String ID_REQCOV_EXCEL_XGROUP = "reqcov_excel_xgroup";
	/** The id for the Y axis grouping */
	public final static String ID_REQCOV_EXCEL_YGROUP = "reqcov_excel_ygroup";
	/** The id for the auto open indicator */
	public final static String ID_REQCOV_EXCEL_AUTOOPEN = "reqcov_excel_autoopen";
	/** The id for the view settings indicator */
	public final static String ID_REQCOV_EXCEL_VIEWSETTINGS = "reqcov_excel_viewsettings";
	/** The id for the bind all sheets indicator */
	public final static String ID_REQCOV_EXCEL_BINDALL = "reqcov_excel_bindall";
	/** The id for the statistics indicator */
	public final static String ID_REQCOV_EXCEL_STATISTICS = "reqcov_excel_statistics";

	/** Private constructor to hide the implicit public one. */
	private ExcelPreferences() {
	}

	/** The default for the Excel path is the user home */
	public static final String DEFAULT_REQCOV_EXCEL_FOLDER = System.getProperty("user.home");
	/** The default for the Excel version */
	public static final int DEFAULT_REQCOV_EXCEL_VERSION = 0;
	/** The default for the y header size */
	public static final int DEFAULT_REQCOV_EXCEL_YHEADERSIZE = 0;
	/** The default for the X axis grouping */
	public static final int DEFAULT_REQCOV_EXCEL_XGROUP = 81;
	/** The default for the Y axis grouping */
	public static final int DEFAULT_REQCOV_EXCEL_YGROUP = 1;
	/** The default for the auto open indicator */
	public static final boolean DEFAULT_REQCOV_EXCEL_AUTOOPEN = false;
	/** The default for the view settings indicator */
	public static final boolean DEFAULT_REQCOV_EXCEL_VIEWSETTINGS = true;
	/** The default for the bind all sheets indicator */
	public static final boolean DEFAULT_REQCOV_EXCEL_BINDALL = false;
	/** The default for the statistics indicator */
	public static final boolean DEFAULT_REQCOV_EXCEL_STATISTICS = false;
}
