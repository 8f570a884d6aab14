package com.zalnono.testona.export.requirements.coverage.preferences.html;

/**
 * Class used to contain id's for the used preference settings in the preference
 * store for the HTML export.
 * 
 */
public final class HtmlPreferences {

	// HTML settings
	/** The id for the HTML linked tip indicator */
	public final static String ID_REQCOV_HTML_TIPLINKED = "reqcov_html_tiplinked";
	/** The id for the HTML unlinked tip indicator */
	public final static String ID_REQCOV_HTML_TIPUNLINKED = "reqcov_html_tipunlinked";
	/** The id for the CSS string */
	public final static String ID_REQCOV_HTML_CSS = "reqcov_html_css";
	/** The id for the HTML folder */
	public final static String ID_REQCOV_HTML_FOLDER = "reqcov_html_folder";
	/** The id for the X axis grouping */
	public final static String ID_REQCOV_HTML_XGROUP = "reqcov_html_xgroup";
	/** The id for the Y axis grouping */
	public final static String ID_REQCOV_HTML_YGROUP = "reqcov_html_ygroup";
	/** The id for the auto open indicator */
	public final static String ID_REQCOV_HTML_AUTOOPEN = "reqcov_html_autoopen";
	/** The id for the view settings indicator */
	public final static String ID_REQCOV_HTML_VIEWSETTINGS = "reqcov_html_viewsettings";
	/** The id for the bind all sheets indicator */
	public final static String ID_REQCOV_HTML_BINDALL = "reqcov_html_bindall";
	/** The id for the statistics indicator */
	public final static String ID_REQCOV_HTML_STATISTICS = "reqcov_html_statistics";

	/** Private constructor to hide the implicit public one. */
	private HtmlPreferences() {
	}

	/** The default CSS */
	public static final String DEFAULT_REQCOV_HTML_CSS = generateCSS("B30004", "E0E4CC", "F1F1F1",
			"888");
	/** The default for the HTML folder is the user home */
	public static final String DEFAULT_REQCOV_HTML_FOLDER = System.getProperty("user.home");
	/** The default for the HTML linked tip indicator */
	public static final boolean DEFAULT_REQCOV_HTML_TIPLINKED = true;
	/** The default for the HTML unlinked tip indicator */
	public static final boolean DEFAULT_REQCOV_HTML_TIPUNLINKED = false;
	/** The default for the X axis grouping */
	public static final int DEFAULT_REQCOV_HTML_XGROUP = 81;
	/** The default for the Y axis grouping */
	public static final int DEFAULT_REQCOV_HTML_YGROUP = 1;
	/** The default for the auto open indicator */
	public static final boolean DEFAULT_REQCOV_HTML_AUTOOPEN = false;
	/** The default for the view settings indicator */
	public static final boolean DEFAULT_REQCOV_HTML_VIEWSETTINGS = true;
	/** The default for the bind all sheets indicator */
	public static final boolean DEFAULT_REQCOV_HTML_BINDALL = false;
	/** The default for the statistics indicator */
	public static final boolean DEFAULT_REQCOV_HTML_STATISTICS = false;

	/**
	 * Generates the CSS as a big {@link String} while using the passed in
	 * parameters as variables
	 * 
	 * @param coverColor
	 *            the cover color
	 * @param gridColor
	 *            the grid color
	 * @param matrixBgColor
	 *            the matrix background color
	 * @param hoverColor
	 *            the hover color
	 * @return the generated {@link String} containing CSS
	 */
	public static String generateCSS(String coverColor, String gridColor, String matrixBgColor,
			String hoverColor) {
		// Each colour is written right after a literal "#", so callers pass bare hex digits. For
		// example, "B30004" yields "#B30004", and the short form "888" is also valid CSS.
		// Arguments go into the CSS unchanged.
		StringBuilder b = new StringBuilder();
		b.append("body{font-family:Arial;}\n");
		b.append("table{text-align:left;border-collapse:collapse;background-color:#").append(
				matrixBgColor).append(";}\n");
		// Header cells get a fixed white background, and delimiter column groups get a 16px white
		// right border. Only td cells draw grid lines in gridColor.
		b
				.append(
						"th{font-size:10px;padding:3px;border-width:0px;background-color:#FFF;}\nth.group{font-size:12px;}\n")
				.append("colgroup.delimiter{border-right:16px solid #FFF;}\n").append(
						"td{padding: 3px 6px;border:1px solid #").append(gridColor).append(";}\n");
		// Only body rows get the hover colour, so header rows stay white.
		b.append("tbody tr:hover{background-color:#").append(hoverColor).append(";}\n");
		// A cell background paints over its row background, so covered cells keep coverColor while
		// the row is hovered. This last rule ends without a newline.
		b.append("td.covered{background-color:#").append(coverColor).append(";}");
		return b.toString();
	}
}
