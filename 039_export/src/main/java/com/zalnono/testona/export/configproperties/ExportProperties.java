/*
 * Holds the shared BooleanProp instances for the export's on/off switches, each with its key and
 * default value.
 */
package com.zalnono.testona.export.configproperties;

import java.util.Collections;

/**
 * Only ExportTestCases, ExportTestMatrix and ExportDiagram default to true. ExportTestCases,
 * ExportDiagram and ExportOnlyValidTestCases also carry one lowercase alternate key each.
 */
public class ExportProperties {
	public static final BooleanProp ExportTestCases = new BooleanProp("ExportTestCases", true, Collections.singletonList("testcases"));
	public static final BooleanProp ExportTestMatrix = new BooleanProp("ExportTestMatrix", true);
	public static final BooleanProp HideEmptyTags = new BooleanProp("HideEmptyTags", false);
	public static final BooleanProp CliMode = new BooleanProp("CliMode", false);
	public static final BooleanProp ExportDiagram = new BooleanProp("ExportDiagram", true, Collections.singletonList("treeitems"));
	public static final BooleanProp ExportOnlyValidTestCases = new BooleanProp("ExportOnlyValidTestCases", false, Collections.singletonList("onlyvalidtestcases"));
	public static final BooleanProp HideAllImages = new BooleanProp("HideAllImages", false);
	public static final BooleanProp ExtendFilename = new BooleanProp("ExtendFilename", false); 
	public static final BooleanProp ReplaceTabsWithSpaces = new BooleanProp("ReplaceTabsWithSpaces", false);
	public static final BooleanProp OpenRightAway = new BooleanProp("OpenRightAway", false);
}
