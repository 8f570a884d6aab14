package com.zalnono.shared.logging.preferences;

/**
 * Preference constants for the debug logger.
 *
 *
 */
public class LoggingPreferenceConstants {

    /** No log level. */
    public static final String LOG_LEVEL_OFF = "Off";

    /** Fatal log level. */
    public static final String LOG_LEVEL_FATAL = "Fatal";

    /** Error log level. */
    public static final String LOG_LEVEL_ERROR = "Error";

    /** Warning log level. */
    public static final String LOG_LEVEL_WARN  = "Warn";

    /** Info log level. */
    public static final String LOG_LEVEL_INFO  = "Info";

    /** Debug log level. */
    public static final String LOG_LEVEL_DEBUG = "Debug";

    /** Trace log level. */
    public static final String LOG_LEVEL_TRACE = "Trace";

    /** All log levels. */
    public static final String LOG_LEVEL_ALL   = "All";

    /** Log level label. */
    public static final String LOG_LEVEL_NAME = LoggingPreferenceConstants.LOG_LEVEL;

    /** No log level. */
    public static final String LOG_LEVEL_OFF_NAME = LOG_LEVEL_OFF;

    /** Fatal log level. */
    public static final String LOG_LEVEL_FATAL_NAME = LOG_LEVEL_FATAL;

    /** Error log level. */
    public static final String LOG_LEVEL_ERROR_NAME = LOG_LEVEL_ERROR;

    /** Warning log level. */
    public static final String LOG_LEVEL_WARN_NAME = LOG_LEVEL_WARN;

    /** Info log level. */
    public static final String LOG_LEVEL_INFO_NAME = LOG_LEVEL_INFO;

    /** Debug log level. */
    public static final String LOG_LEVEL_DEBUG_NAME = LOG_LEVEL_DEBUG;

    /** Trace log level. */
    public static final String LOG_LEVEL_TRACE_NAME = LOG_LEVEL_TRACE;

    /** All log levels. */
    public static final String LOG_LEVEL_ALL_NAME = LOG_LEVEL_ALL;

    /** No log level tooltip. */
    public static final String LOG_LEVEL_OFF_TOOLTIP = "Turns off all logging";

    /** Fatal log level tooltip. */
    public static final String LOG_LEVEL_FATAL_TOOLTIP = "very severe error events that will presumably lead the application to abort";

    /** Error log level tooltip. */
    public static final String LOG_LEVEL_ERROR_TOOLTIP = "error events that might still allow the application to continue running";

    /** Warning log level tooltip. */
    public static final String LOG_LEVEL_WARN_TOOLTIP  = "potentially harmful situations";

    /** Info log level tooltip. */
    public static final String LOG_LEVEL_INFO_TOOLTIP  = "informational messages that highlight the progress of the application at coarse-grained level";

    /** Debug log level tooltip. */
    public static final String LOG_LEVEL_DEBUG_TOOLTIP = "fine-grained informational events that are most useful to debug an application";

    /** Trace log level tooltip. */
    public static final String LOG_LEVEL_TRACE_TOOLTIP = "finer-grained informational events than the DEBUG";

    /** All log levels tooltip. */
    public static final String LOG_LEVEL_ALL_TOOLTIP   = "Turns on all logging";

    /** Log level. */
    public static final String LOG_LEVEL = "Log Level";

    /** Number of backups. */
    public static final String NUMBER_OF_BACKUPS = "Number of Backups";

    /** Size of the file. */
    public static final String SIZE_OF_LOG_FILE = "Maximum Size of the Log File [KB]";

    /** Path, where the testona.log file will be written. Default is the product's folder in the user's home. */
    public static final String LOG_PATH = "Log Directory";

    /** Number of backups. */
    public static final String NUMBER_OF_BACKUPS_NAME = "Number of Backups";

    /** Size of the file. */
    public static final String SIZE_OF_LOG_FILE_NAME = "Maximum Size of the Log File [KB]";

    /** Path, where the testona.log file will be written. Default is the product's folder in the user's home. */
    public static final String LOG_PATH_NAME = "Log Directory";

}
