/*
 * Collects the fixed texts and interval codes of the boundary value analysis dialogs in one
 * interface, so a dialog or cell editor that implements it can use them as plain names. Because it
 * extends BoundaryAnalysisConstants, an implementer such as the interval table cell editor gets
 * the data model constants through the same declaration. Every field of an interface is implicitly
 * public, static and final, so the modifiers written here add nothing. The two interval codes and
 * the closure strings must stay in the same order, because the interval table stores the closure
 * as a combo box index.
 */
package com.zalnono.testona.boundaryanalysis.gui;

import com.zalnono.testona.boundaryanalysis.dataModel.BoundaryAnalysisConstants;

/**
 * Interface holding all constants and string that are used for the GUI-classes
 * used during the boundary value analysis
 */
public interface GuiConstantsAndStrings extends BoundaryAnalysisConstants {

	/* Standard error and warning messages regarding user input */
	final public static String ERR_MSG_START_WITHOUT_CTE 	= "Can not start the boundary value analysis without getting an instance of the actual CTE (ITestonaEditor) with a valid CTE-tree.";
	/**
	 * Both messages refer to starting the analysis, as opposed to the ENTER_VALID group below,
	 * which asks the user to correct input or cancel the dialog.
	 */
	final public static String ERR_MSG_SELECT_VALUES			= "Can not start the boundary value analysis when no values to generate are selected.";
	final public static String ERR_MSG_ENTER_VALID_STEP_WIDTH = "Please enter a valid step width or close this dialog with cancel!"; 
	final public static String ERR_MSG_ENTER_VALID_INTERVALS	= "Please enter just valid intervals or close this dialog with cancel!";
	final public static String ERR_MSG_ENTER_VALID_PARAM_NAME = "Please enter a valid parameter name or close this dialog with cancel!";
	final public static String ERR_MSG_ENTER_VALID_PARAM_CTE  = "Please enter just valid parameters with unique associated CTE-elements.";

	/**
	 * These codes are also indexes into INTERVAL_CLOSURE_STRINGS: 0 picks "Exclude" for an open
	 * border and 1 picks "Include" for a closed one. The interval cell editor returns 0 for an
	 * open border and treats any other index as closed, so reordering the codes or the strings
	 * would flip every border shown in the table.
	 */
	final public static int OPENED_INTERVAL 	= 0;
	final public static int CLOSED_INTERVAL		= 1;
	/**
	 * Used as the items of both the lower and the upper closure combo box, and getCellEditor sets
	 * them again before each edit of those columns.
	 */
	public static String[] INTERVAL_CLOSURE_STRINGS = {"Exclude", "Include"};
	
	
	/* Strings for the standard parameter dialog */
	final public static String MAIN_DLG_TITLE 							= "Boundary Value Analysis Wizard";
	final public static String MAIN_DLG_TITLE_AREA_TITLE				= "Edit parameters or start the boundary value analysis";
	final public static String MAIN_DLG_TITLE_AREA_MESSAGE			= "Use the table viewer to create new parameters or complement existing ones";
	final public static String MAIN_DLG_PARAM_NAME_COLUMN			= "Parameter name";
	final public static String MAIN_DLG_DATA_TYPE_COLUMN				= "Data type";
	final public static String MAIN_DLG_INTERVALS_COLUMN				= "Intervals";
	final public static String MAIN_DLG_ADD_BTN							= "Add";
	final public static String MAIN_DLG_EDIT_BTN						= "Edit";
	final public static String MAIN_DLG_DELETE_BTN						= "Delete";
	final public static String MAIN_DLG_ADVANCED_OPTIONS_BTN			= "Advanced Options";
	final public static String MAIN_DLG_EXPORT_BTN				= "Save parameters";
	final public static String MAIN_DLG_IMPORT_BTN					= "Load parameters";
	final public static String MAIN_DLG_SETUP							= "Setup";
	/**
	 * Group heading for the smallest value, zero and largest value check boxes, whose meaning is
	 * given by TOOL_TIP_MIN_VALUE, TOOL_TIP_ZERO_VALUE and TOOL_TIP_MAX_VALUE.
	 */
	final public static String MAIN_DLG_ADD_VALUES_STRING				= "Additional values";
	final public static String MAIN_DLG_MIN_VALUE_CHECKBOX_STRING		= "Smallest possible value";
	/**
	 * The zero check box is labelled with the digit itself instead of a word.
	 */
	final public static String MAIN_DLG_ZERO_VALUE_CHECKBOX_STRING		= "0";
	final public static String MAIN_DLG_MAX_VALUE_CHECKBOX_STRING 		= "Largest possible value";
	final public static String MAIN_DLG_ALLOW_GENERIC_VALUES_CHECKBOX_STRING = "Allow generic values";
	/**
	 * Group heading for the three boundary choices that follow; the longer tool tips further down
	 * give their exact rules for open and closed borders.
	 */
	final public static String MAIN_DLG_BOUNDARIES_STRING				= "Boundary values to generate";
	final public static String MAIN_DLG_INSIDE_CHECKBOX_STRING			= "One step inside";
	final public static String MAIN_DLG_BORDER_CHECKBOX_STRING			= "Last valid";
	final public static String MAIN_DLG_OUTSIDE_CHECKBOX_STRING			= "One step outside";
	final public static String MAIN_DLG_LOG_FILE_BTN					= "Select";
	final public static String MAIN_DLG_GENERATE_BTN_STRING		= "Generate";
	final public static String MAIN_DLG_OK_BTN_STRING					= "Ok";
	final public static String MAIN_DLG_CANCEL_BTN_STRING				= "Cancel";
	
	/* Strings for the parameter dialog used for creating and editing parameters */
	final public static String PARAMETER_DLG_TITLE						= "Boundary Value Analysis Wizard";
	/**
	 * Two title-area texts, one for editing an existing parameter and one for creating a new one,
	 * under the shared PARAMETER_DLG_TITLE.
	 */
	final public static String PARAMETER_DLG_TITLE_AREA_TITLE_EDIT		= "Edit this existing parameter and its interval data";
	final public static String PARAMETER_DLG_TITLE_AREA_TITLE_ADD 		= "Create a new parameter and its interval data";
	final public static String PARAMETER_DLG_MESSAGE_STRING				= "Use the table viewer to create edit or delete intervals";
	final public static String PARAMETER_DLG_SETUP						= "Setup";
	final public static String PARAMETER_DLG_PARAM_NAME					= "Parameter name";
	final public static String PARAMETER_DLG_DATA_TYPE					= "Data type";
	final public static String PARAMETER_DLG_STEP_WIDTH					= "Step width";
	/**
	 * These six headers follow the column numbers of the interval cell editor: 0 name, 1 lower
	 * closure, 2 lower border, 3 upper border, 4 upper closure and 5 preview. Column 5 gets no
	 * editor, and canEdit returns false for it.
	 */
	final public static String PARAMETER_DLG_INTERVAL_NAME_COLUMN		= "Interval name";
	final public static String PARAMETER_DLG_LEFT_CLOSURE_COLUMN		= "Start point";
	final public static String PARAMETER_DLG_LEFT_BORDER_COLUMN			= "Lower Border";
	final public static String PARAMETER_DLG_RIGHT_BORDER_COLUMN		= "Upper Border";
	final public static String PARAMETER_DLG_RIGHT_CLOSURE_COLUMN		= "End point";
	final public static String PARAMETER_DLG_PREVIEW_COLUMN				= "Preview";
	final public static String PARAMETER_DLG_ADD_BTN					= "Add";
	final public static String PARAMETER_DLG_DELETE_BTN					= "Delete";
	final public static String PARAMETER_DLG_OK_BTN						= "OK";
	final public static String PARAMETER_DLG_CANCEL_BTN					= "Cancel";
	
	/* Strings for the tool tips used in the standard parameter dialog */
	final public static String TOOL_TIP_ADVANCED_SHOW_BTN 	= "Push this button to show/hide advanced settings.";
	final public static String TOOL_TIP_ADD_PARAMETER_BTN	= "Opens a dialog to create a new parameter.";
	final public static String TOOL_TIP_EDIT_PARAMETER_BTN	= "Opens a dialog to edit the parameter that is selected in the table viewer.";
	final public static String TOOL_TIP_DELETE_PARAMETER_BTN = "Deletes the parameter that is selected in the table viewer. A parameter can just be deleted if \n" +
																"it is not loaded from the CTE";
	/**
	 * Worked example with step width 1 and lower border 0. If the border is open, the last valid
	 * value is 1, so one step inside gives 2. If the border is closed, the last valid value is 0,
	 * so one step inside gives 1.
	 */
	final public static String TOOL_TIP_ONE_STEP_INSIDE 	= "Generate for each interval border a boundary value one step to the inside of the interval from \n" +
																"the last valid value close to this border. For an open interval this value will be two steps\n" +
																"inside the interval from the border value because there is the border value excluded from the  \n" +
																"valid values. For a closed interval this value will be one step inside the border value.";
	/**
	 * Using the same border 0 and step width 1, an open border gives 1 as the last valid value and
	 * a closed border gives 0.
	 */
	final public static String TOOL_TIP_BORDER 				= "Generate for each interval border the last valid boundary value close to the border. For an   \n" +
																"open interval this value will be one step inside the interval from the border value because  \n" +
																"there is the border value excluded from the valid values. For a closed interval this value will\n" +
																"be the value of the border itself.";
	/**
	 * Using the same border 0 and step width 1, an open border gives 0 as the outside value and a
	 * closed border gives -1. This is always one step beyond the last valid value.
	 */
	final public static String TOOL_TIP_ONE_STEP_OUTSIDE 	= "Generate for each interval border a boundary value one step to the outside of the interval from\n" +
																"the last valid value close to this border. For an open interval this value will be the border\n" +
																"value itself because there is the border value excluded from the valid values. For a closed interval\n" +
																"this value will be one step outside the border value.";
	/**
	 * Each of these three options adds a single value interval, meaning an interval with equal
	 * closed borders, to every parameter.
	 */
	final public static String TOOL_TIP_MIN_VALUE 			= "Generate an additional single value interval for the lowest possible value of each parameter.";
	final public static String TOOL_TIP_ZERO_VALUE			= "Generate an additional single value interval at zero for each parameter.";
	final public static String TOOL_TIP_MAX_VALUE			= "Generate an additional single value interval for the biggest possible value of each parameter.";
	/**
	 * In the example, the letter x stands for a border that is not a fixed number.
	 */
	final public static String TOOL_TIP_GENERIC_VALUE		= "Allow to use generic values for boudary intervals. For example [0-x], [x-100]";
	final public static String TOOL_TIP_GENERATE			= "Starts the boundary value analysis and transfers the result into the actually opened CTE-Tree.";

	
	/* Strings for the tool tip used in the parameter dialog */
	final public static String TOOL_TIP_OK					= "Locally stores created intervlas for later generation.";
	final public static String TOOL_TIP_PARAMETER_NAME 		= "Enter or edit the name of this parameter. The name can just be edited if the parameter is not loaded from the CTE.";
	/**
	 * The embedded line breaks split the long tool tips into several shorter lines. Some lines end
	 * with padding spaces before the break.
	 */
	final public static String TOOL_TIP_DATA_TYPE 			= "Selects a data type for this parameter. All intervals of the parameter will be of the same data type.\n" +
																"Changing the data is just possible if no intervals are existing.";
	/**
	 * The step width is the unit behind every inside and outside value in the boundary tool tips
	 * above. The text ties its format to the data type and only allows a change while no boundary
	 * values have been added to the parameter's intervals.
	 */
	final public static String TOOL_TIP_STEP_WIDTH			= "Enter the step width to be used for the calculation of boundary values for this parameter. The step\n" +
																"width depends on the data type and can just be changed if there are no boundary values added to any\n" +
																"of this parameters intervals";
	final public static String TOOL_TIP_ADD_INTERVAL_BTN	= "Adds a new row to the table viewer to enter the data of a new interval.";
	final public static String TOOL_TIP_DELETE_INTERVAL_BTN	= "Deletes the interval that is selected in the table viewer. An interval can just be deleted if it is\n" +
																"not loaded from the CTE.";
	final public static String TOOL_TIP_OK_BTN				= "Checks the entered parameter and interval data and closes this dialog if everything is valid.";
	final public static String TOOL_TIP_INTERVAL_NAME_COLUMN = "Enter or edit the name for this interval.";
	final public static String TOOL_TIP_LEFT_OPEN_COLUMN	= "Select whether the lower border is open or closed. For an open border the specified border value\n" +
																"is not included in the valid values of the interval.";
	/**
	 * Example: lower and upper border 5 with both sides set to Include describes the single value
	 * 5. If either side is set to Exclude, no value is left in the interval, which is why the text
	 * requires both sides to be closed.
	 */
	final public static String TOOL_TIP_LEFT_BORDER_COLUMN	= "Enter the value for the lower border of this interval. This value shall be less or equal than the upper\n" + 
																"border and it must match the selected data type. If you want to specify just a single value as interval\n" +
																"you can enter the same value for the lower and upper border. But than the interval has to be closed on\n" +  
																"both sides.";
	/**
	 * Mirrors the lower border text, with the order check seen from the upper side.
	 */
	final public static String TOOL_TIP_RIGHT_BORDER_COLUMN	= "Enter the value for the upper border of this interval. This value shall be more or equal than the lower\n" + 
																"border and it must match the selected data type. If you want to specify just a single value as interval\n" +
																"you can enter the same value for the lower and upper border. But than the interval has to be closed on\n" +  
																"both sides.";
	/**
	 * Uses the same Exclude and Include choices as the start point column, applied to the upper
	 * border.
	 */
	final public static String TOOL_TIP_RIGHT_OPEN_COLUMN	= "Select whether the upper border is open or closed. For an open border the specified border value\n" +
																"is not included in the valid values of the interval.";

}
