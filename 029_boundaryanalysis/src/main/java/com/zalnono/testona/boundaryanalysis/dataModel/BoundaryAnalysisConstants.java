package com.zalnono.testona.boundaryanalysis.dataModel;

/**
 * Resource list for GUI, Log, and Exception strings + other constants.
 */
public interface BoundaryAnalysisConstants {

    /** Constant: Path to the icon resource */
    public static final String ICON_PATH = "/icons/Intervall01.png";

    /** Link to the docu page describing this tool. */
    public static final String HELP_RESOURCE = "/com.zalnono.testona.help.english/tools/tool_bva.htm#Initial_Boundary_Value_Analysis";

    /** Link to the docu page describing how to add parameters. */
    public static final String HELP_RESOURCE_PARAMETER = "/com.zalnono.testona.help.english/tools/tool_bva.htm#Setup";

    /** Constant: Should a parameter not have a name set, it will automatically get this new name */
    public static final String NO_NAME_SET = "[No name set]";

    /** Constant: For displaying the name of a parameter that has not been loaded from a CTE tree. */
    public static final String NOT_LOADED_FROM_CTE = "[Not Loaded From CTE]";

    /** Constant: For displaying on a parameter, that no intervals have been created yet. */
    public static final String NO_INTERVALS_CREATED = "[No intervals created]";

    /** Constant: Marked a set of boundary values as special values. */
    public static final String BOUNDARY_VALUE_MARKER = "Boundary Values";

    /** Constant: The name of the additional minimum value interval. */
    public static final String ADDITIONAL_MIN_VALUE = "Additional Smallest";

    /** Constant: The name of the additional zero value interval. */
    public static final String ADDITIONAL_ZERO_VALUE = "Additional Zero";

    /** Constant: The name of the additional maximum value interval. */
    public static final String ADDITIONAL_MAX_VALUE = "Additional Largest";

    /** Constant: Regular expression for a valid inteval input */
    public static final String INTERVAL_REGEXP_STRING = "([^\\[\\(]+)([\\[\\(])([^,]+),([^\\]\\)]+)([\\]\\)])";

    /** Constant: Regular expression pattern for a valid interval inputs */
    public static final java.util.regex.Pattern INTERVAL_REGEXP_PATTERN = java.util.regex.Pattern
            .compile(INTERVAL_REGEXP_STRING);

    /**
     * Constant: Regular expression for a valid inteval input && To check for the data type accepted
     * as a float.
     */
    public static final String DATA_TYPE_FLOAT_REGEXP_STRING = "(.*)([ ]*)f$";

    /**
     * Constant: Regular expression pattern for a valid interval inputs && To check for the data
     * type accepted as a float.
     */
    public static final java.util.regex.Pattern DATA_TYPE_FLOAT_REGEXP_PATTERN = java.util.regex.Pattern
            .compile(DATA_TYPE_FLOAT_REGEXP_STRING);

    /** Constant: To check for the data type accepted as a double. */
    public static final String DATA_TYPE_DOUBLE_1_REGEXP_STRING = "(.*)([ ]*)d$";

    /** Constant: To check for the data type accepted as a double. */
    public static final java.util.regex.Pattern DATA_TYPE_DOUBLE_1_REGEXP_PATTERN = java.util.regex.Pattern
            .compile(DATA_TYPE_DOUBLE_1_REGEXP_STRING);

    /** Constant: To check for the data type accepted as a double. */
    public static final String DATA_TYPE_DOUBLE_2_REGEXP_STRING = "[0-9]*\\.[0-9]*$";

    /** Constant: To check for the data type accepted as a double. */
    public static final java.util.regex.Pattern DATA_TYPE_DOUBLE_2_REGEXP_PATTERN = java.util.regex.Pattern
            .compile(DATA_TYPE_DOUBLE_2_REGEXP_STRING);

    /** Constant: Whether to generate a special value for the minimum value of a data type. */
    public static final String GENERATE_MIN_VAL = "GENERATE_MIN_VAL";

    /** Constant: Key for the set of parameters that could not be generated. */
    public static final String NOT_GENERATED_PARAMETERS_SET = "NOT_GENERATED_PARAMETERS_SET";

    /** Constant: Whether to generate a special value for the maximum value of a data type. */
    public static final String GENERATE_MAX_VAL = "GENERATE_MAX_VAL";

    /** Constant: Whether to generate a special value for 0 (zero). */
    public static final String GENERATE_ZERO_VAL = "GENERATE_ZERO_VAL";

    /** Constant: Whether to generate a boundary value one step inside the interval. */
    public static final String GENERATE_ONE_STEP_INSIDE = "GENERATE_ONE_STEP_INSIDE";

    /**
     * Constant: Whether to allow generic values as lower or upper border of an interval.
     */
    public static final String ALLOW_GENERIC_VALUES = "ALLOW_GENERIC_VALUES";

    /** Constant: Whether to display information on data load. */
    public static final String WRITE_LOAD_LOG_FILE = "DISPLAY_LOAD_INFORMATION";

    /** Constant: Whether to display information after transferring the boundary values. */
    public static final String WRITE_GENERATION_LOG_FILE = "DISPLAY_TRANSFER_INFORMATION";

    /** Constant: Index for the path to the log file. */
    public static final String LOG_FILE_PATH = "LOG_FILE_PATH";

    // Constants for the exception messages.
    /** Constant: Exception-Message: Can not set a left border to this interval. */
    public static final String ERR_MSG_NO_SET_LEFT_BORDER = "Can not set a new left border for this interval.";

    /** Constant: Exception-Message: Can not set a right border to this interval. */
    public static final String ERR_MSG_NO_SET_RIGHT_BORDER = "Can not set a new right border for this interval.";

    /**
     * Constant: Exception-Message: Can not add a right or left border with a generic value to this
     * interval.
     */
    public static final String ERR_MSG_NO_GENERIC_VALUES_ALLOWED = "Generic values are not allowed. Generic values can be activated"
            + " in Boundary Value Analysis Wizard advanced options.";

    /**
     * Constant: Exception-Message: Special characters are not allowed in a name of an interval.
     */
    public static final String ERR_MSG_SPECIAL_CHARACTERS_NOT_ALLOWED = "Characters \",\" and \",\""
            + " may not be part of the name of an interval.";

    /** Constant: Exception-Message: Can not deep copy this parameter. */
    public static final String ERR_MSG_NO_DEEP_PARAM_COPY = "Can not create a deep copy of this parameter: ";

    /**
     * Constant: Exception-Message: A parameter must have a name.
     */
    public static final String ERR_MSG_PARAM_MUST_HAVE_NAME = "A parameter must have a name.";

    /** Constant: Exception-Message: A parameter shall not have a reserved name. */
    public static final String ERR_MSG_PARAM_NO_RESERVED_NAME = "A parameter shall not have a reserved string as name.";

    /**
     * Constant: Exception-Message: The set of intervals is not valid.
     */
    public static final String ERR_MSG_INTERVAL_SET_NO_VALID = "The set of intervals is not valid.";

    /**
     * Constant: Exception-Message: All intervals must have a name.
     */
    public static final String ERR_MSG_INTERVALS_MUST_HAVE_NAMES = "All intervals must have a name.";

    /**
     * Constant: Exception-Message: In all intervals the lower border must be less or equal than the
     * upper border.
     */
    public static final String ERR_MSG_INTERVALS_BORDERS_NOT_ORDERED = "In all intervals the lower border must be"
            + " less or equal than the upper border.";

    /**
     * Constant: Exception-Message: Both borders have to be included.
     */
    public static final String ERR_MSG_INTERVALS_NO_SINGLE_VALUE = "Both borders have to be included.";

    /**
     * Constant: Exception-Message: Can not add an interval.
     */
    public static final String ERR_MSG_NO_ADD_INTERVAL = "Can not add an interval.";

    /**
     * Constant: Exception-Message: Can not add an interval. The interval is not of the same data
     * type as the parameter.
     */
    public static final String ERR_MSG_NO_ADD_INTERVAL_WRONG_DATA_TYPE = "Can not add an interval. The interval must be"
            + " of the same data type as the parameter.";

    /**
     * Constant: Exception-Message: Can not add an interval. The interval is already contained in
     * this parameter.
     */
    public static final String ERR_MSG_NO_ADD_INTERVAL_ALREADY_CONTAINED = "Can not add an interval. The interval is"
            + " already contained in this parameter.";

    /** Constant: Exception-Message: An interval which is not contained. */
    public static final String ERR_MSG_INTERVAL_NO_EXIST = " Such an interval does not exist.";

    /** Constant: Exception-Message: Replacement of an interval which is not contained. */
    public static final String ERR_MSG_NO_ADD_INTERVAL_NO_EXIST = "Can not replace an interval. Such an interval does"
            + " not exist.";

    /** Constant: Exception-Message: Remove an interval which is not contained. */
    public static final String ERR_MSG_NO_DELETE_INTERVAL_NO_EXIST = "Can not delete an interval. Such an interval does"
            + " not exist.";

    /**
     * Constant: Exception-Message: Can not set the list of intervals to this parameter.
     */
    public static final String ERR_MSG_NO_SET_INTERVALS = "Can not set new intervals to this parameter.";

    /**
     * Constant: Exception-Message: Can not set the list of intervals to this parameter. All
     * intervals must be of the same data type as the parameter.
     */
    public static final String ERR_MSG_NO_SET_INTERVALS_WRONG_PARAM_TYPE = "Can not set new intervals to this parameter."
            + " All intervals must be of the same data type as the parameter.";

    /**
     * Constant: Exception-Message: Can not set the list of intervals to this parameter. All
     * intervals are not of the same data type. All intervals must be of the same data type.
     */
    public static final String ERR_MSG_NO_SET_INTERVALS_WRONG_INTERVAL_TYPES = "Can not set new intervals to this parameter."
            + " All intervals must be of the same data type";

    /** Constant: Exception-Message: Can not set the name of a parameter. */
    public static final String ERR_MSG_NO_SET_PARAM_NAME = "Can not set the name of this parameter to: ";

    /** Constant: Exception-Message: Not all intervals match the new data type of a parameter. */
    public static final String ERR_MSG_NO_SET_PARAM_DATA_TYPE_INTERVAL_MISMATCH = "Can not change the data type"
            + " of this parameter. Not all intervals match the new data type.";

    /**
     * Constant: Exception-Message: Can not set new generation settings to this parameter. There are
     * already boundary values attached which are based on other settings.
     */
    public static final String ERR_MSG_NO_SET_NEW_PARAM_SETTINGS = "Can not set new generation settings to this parameter."
            + " There are already boundary values attached which are based on other settings.";

    /**
     * Constant: Exception-Message: Can not set a new step width to this parameter. There are already
     * boundary values attached which are based on another step width.
     */
    public static final String ERR_MSG_NO_SET_NEW_STEP_WIDTH = "Can not set a new step with to this parameter."
            + " There are already boundary values attached which are based on another step width.";

    /** Constant: Exception-Message: The step width is out of range of the data type. */
    public static final String ERR_MSG_NO_VALID_STEP_WIDTH_DATA_TYPE = "The entered step width value is not between"
            + " the min. step width and the max. value of the selected data type (";

    /** Constant: Exception-Message: The step width is not a number. */
    public static final String ERR_MSG_NO_VALID_STEP_WIDTH_NO_NUMBER = "The entered step width value is not a valid numerical value.";

    /** Constant: Exception-Message: Can not add a parameter of an already used CTE-classification. */
    public static final String ERR_MSG_NO_ADD_PARAM_SAME_CTE = "Can not add this parameter. A parameter"
            + " that belongs to the same CTE-classification is already existing.";

    /** Constant: Exception-Message: Can not set new name a parameter. */
    public static final String ERR_MSG_NO_SET_PARAM_SAME_NAME = "Can not set this name to this parameter."
            + " A parameter with the same name is already existing.";

    /** Constant: Exception-Message: Can not add a parameter. */
    public static final String ERR_MSG_NO_ADD_PARAM_SAME_NAME = "Can not add this parameter. A parameter"
            + " with the same name is already existing.";

    /** Constant: Exception-Message: Can not delete a parameter loaded from the CTE. */
    public static final String ERR_MSG_NO_DELETE_PARAM_FROM_CTE = "Can not delete a parameter which is loaded from the CTE."
            + " It can only be modified there.";

    /** Constant: Exception-Message: Can not delete a parameter. */
    public static final String ERR_MSG_NO_DELETE_PARAM_NO_EXISTS = "Can not delete this parameter. There is no such"
            + " parameter in the set of parameters.";

    /** Constant: Exception-Message: Can not replace a parameter. */
    public static final String ERR_MSG_NO_REPLACE_PARAM_NO_EXISTS = "Can not replace this parameter. There is no such"
            + " parameter in the set of parameters.";

    /** Constant: Exception-Message: Not a valid integral value. */
    public static final String ERR_MSG_NO_VALID_INTEGRAL_VALUE = "The value is not valid for an integral data type.";

    /** Constant: Exception-Message: Not a valid float value. */
    public static final String ERR_MSG_NO_VALID_FLOAT_VALUE = "The value is not valid for the data type float.";

    /** Constant: Exception-Message: Not a valid double value. */
    public static final String ERR_MSG_NO_VALID_DOUBLE_VALUE = "The value is not valid for the data type double.";

    /** Constant: Exception-Message: Value below the range of the data type. */
    public static final String ERR_MSG_TOO_SMALL_FOR_RANGE = "The value is smaller than the valid range of this data type.";

    /** Constant: Exception-Message: Value above the range of the data type. */
    public static final String ERR_MSG_TOO_BIG_FOR_RANGE = "The value is bigger than the valid range of this data type.";

    /** Constant: Exception-Message: Tried to get a min. step width for an unsupported type. */
    public static final String ERR_MSG_TYPE_MIN_STEP_WIDTH_NO_EXISTS = "Tried to get a min step width for a non existing data type.";

    /** Constant: Exception-Message: Tried to get a min. value for an unsupported type. */
    public static final String ERR_MSG_TYPE_MIN_NO_EXISTS = "Tried to get a min value for a non existing data type.";

    /** Constant: Exception-Message: Tried to get a max. value for an unsupported type. */
    public static final String ERR_MSG_TYPE_MAX_NO_EXISTS = "Tried to get a max value for a non existing data type.";

}
