package com.zalnono.shared.logging;

import java.io.File;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.core.Appender;
import org.apache.logging.log4j.core.Filter;
import org.apache.logging.log4j.core.Layout;
import org.apache.logging.log4j.core.LoggerContext;
import org.apache.logging.log4j.core.appender.ConsoleAppender;
import org.apache.logging.log4j.core.appender.ConsoleAppender.Target;
import org.apache.logging.log4j.core.appender.RollingFileAppender;
import org.apache.logging.log4j.core.appender.rolling.DefaultRolloverStrategy;
import org.apache.logging.log4j.core.appender.rolling.RollingFileManager;
import org.apache.logging.log4j.core.appender.rolling.RolloverStrategy;
import org.apache.logging.log4j.core.appender.rolling.SizeBasedTriggeringPolicy;
import org.apache.logging.log4j.core.config.Configuration;
import org.apache.logging.log4j.core.config.LoggerConfig;
import org.apache.logging.log4j.core.filter.LevelRangeFilter;
import org.apache.logging.log4j.core.filter.ThresholdFilter;
import org.apache.logging.log4j.core.layout.PatternLayout;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.util.IPropertyChangeListener;
import org.eclipse.jface.util.PropertyChangeEvent;
import org.osgi.framework.Version;

import com.zalnono.shared.logging.preferences.LoggingPreferenceConstants;

/**
 * Configure Testona's logging. In the Testona context the log level and the
 * rolling testona.log file (directory, size and number of backups) follow the
 * settings in the Preferences and are updated when they change. Standalone,
 * everything is logged to the console only. Warnings and above go to stderr,
 * everything below to stdout.
 */
public final class TestonaLogConfigurer {

    /**
     * Set logging mode.
     */
    public enum OperatingMode {
        /** Testona is running inside Eclipse. */
        TESTONA_CONTEXT,
        /** Testona is running standalone. */
        STANDALONE
    }


    /**
     * Static-only utility. The constructor throws, so even reflective instantiation fails.
     */
    private TestonaLogConfigurer() {
        throw new IllegalStateException("The TestonaLogConfigurer cannot be constructed!");
    }

    /** Defines how Testona is running. Default is the Testona context. */
    public static OperatingMode operatingMode = OperatingMode.TESTONA_CONTEXT;

    /**
     * The leading separator lets this be appended straight to the directory preference, e.g.
     * "/home/u/Testona" + "/testona.log".
     */
    private static final String TESTONA_LOG = File.separator + "testona.log";
    /**
     * %i is the rollover index, so backups are named testona-1.log, testona-2.log and so on.
     */
    private static final String TESTONA_LOG_FILEPATTERN = "testona-%i.log";
    /**
     * These names are how updateLogger finds the appenders it attached on an earlier call, so each
     * must stay unique in the configuration.
     */
    private static final String APPENDER_ROLL = "ROLL";
    private static final String APPENDER_CTE_STD = "CTE_STD";
    private static final String APPENDER_CTE_ERR = "CTE_ERR";
    /** Size and backup count the current rolling file appender was created with. */
    private static String rollSettings;

    /**
     * Keys are the values the level radio group stores. Any other value, including an empty one,
     * finds no entry here, and updateLogger then sets the level to OFF.
     */
    private static final Map<String, Level> PREF_LEVEL_MAP = new HashMap<>();

    static {
        PREF_LEVEL_MAP.put(LoggingPreferenceConstants.LOG_LEVEL_OFF, Level.OFF);
        PREF_LEVEL_MAP.put(LoggingPreferenceConstants.LOG_LEVEL_FATAL, Level.FATAL);
        PREF_LEVEL_MAP.put(LoggingPreferenceConstants.LOG_LEVEL_ERROR, Level.ERROR);
        PREF_LEVEL_MAP.put(LoggingPreferenceConstants.LOG_LEVEL_WARN, Level.WARN);
        PREF_LEVEL_MAP.put(LoggingPreferenceConstants.LOG_LEVEL_INFO, Level.INFO);
        PREF_LEVEL_MAP.put(LoggingPreferenceConstants.LOG_LEVEL_DEBUG, Level.DEBUG);
        PREF_LEVEL_MAP.put(LoggingPreferenceConstants.LOG_LEVEL_TRACE, Level.TRACE);
        PREF_LEVEL_MAP.put(LoggingPreferenceConstants.LOG_LEVEL_ALL, Level.ALL);
    }

    /** Update the logger if someone changes the preferences. */
    private static final IPropertyChangeListener PROPERTY_CHANGE_LISTENER = new IPropertyChangeListener() {
        @Override
        public void propertyChange(final PropertyChangeEvent event) {
            // This fires for every property change in the store, not just logging keys, and
            // re-runs the whole update.
            updateLogger();
        }
    };

    /*
     * Update log level, and log appender.
     */
    @SuppressWarnings("deprecation")
    private static void updateLogger() {
        // The cast assumes log4j-core is the active implementation.
        final LoggerContext context = (LoggerContext) LogManager.getContext(false);
        final Configuration config = context.getConfiguration();
        final LoggerConfig loggerConfig = config.getLoggerConfig(Logger.getLogger().getName());

        // Non-additive, so events are not passed on to parent logger appenders as well and printed
        // twice.
        loggerConfig.setAdditive(false);

        // Example line: two-digit-year date and time, level padded to five characters, last two
        // segments of the logger name, then the message.
        final PatternLayout patternLayout = PatternLayout.newBuilder()
                .withPattern("%d{yy/MM/dd HH:mm:ss} %-5p %c{2}: %m%n").withConfiguration(config).build();

        // Preferences are read only in the Testona context. Standalone, the level is ALL and
        // output goes only to the console appenders.
        if (operatingMode == OperatingMode.TESTONA_CONTEXT) {
            final IPreferenceStore preferenceStore = Activator.getDefault().getPreferenceStore();

            // Stored in KB. "KB" is appended below, so 1000 becomes "1000KB".
            final long sizeOfLogFile = preferenceStore.getLong(LoggingPreferenceConstants.SIZE_OF_LOG_FILE);
            // Passed as a string because the rollover strategy builder's withMax takes a string.
            final String numOfBackups = Integer.toString(preferenceStore.getInt(LoggingPreferenceConstants.NUMBER_OF_BACKUPS));
            final File logDir = new File(preferenceStore.getString(LoggingPreferenceConstants.LOG_PATH));

            /*
             * Check if the path exists. If it does not set the path to the
             * default directory.
             */
            if (!logDir.exists()) {
                // The path is read again below, so the reset takes effect within this same call.
                preferenceStore.setToDefault(LoggingPreferenceConstants.LOG_PATH);
            }

            final String logPath = preferenceStore.getString(LoggingPreferenceConstants.LOG_PATH) + TESTONA_LOG;
            String prefLevel = preferenceStore.getString(LoggingPreferenceConstants.LOG_LEVEL);

            final Level level = PREF_LEVEL_MAP.get(prefLevel);
            if (level != null) {
                loggerConfig.setLevel(level);
            } else {
                loggerConfig.setLevel(Level.OFF);
            }

            // The cast assumes anything registered under this name is a RollingFileAppender. It is
            // attached to the logger config only, so it is looked up there.
            RollingFileAppender rollingFileAppender = (RollingFileAppender) loggerConfig.getAppenders().get(APPENDER_ROLL);
            if (rollingFileAppender == null) {
                // No file appender exists, so we create a new one
                rollingFileAppender = createRollingFileAppender(logPath, patternLayout, config, sizeOfLogFile + "KB", numOfBackups);
                loggerConfig.addAppender(rollingFileAppender, null, null);
            } else {
                // The file location, size and backup count are compared. A change in any of them
                // replaces the appender.
                String file = rollingFileAppender.getFileName();
                // File.equals compares path names as written, not resolved locations.
                if (file != null && (!new File(file).equals(new File(logPath))
                        || !(sizeOfLogFile + "KB/" + numOfBackups).equals(rollSettings))) {
                    // Dir or rollover settings changed, so we remove the old file appender and
                    // create a new one
                    loggerConfig.removeAppender(APPENDER_ROLL);
                    rollingFileAppender.stop();
                    rollingFileAppender = createRollingFileAppender(logPath, patternLayout, config, sizeOfLogFile + "KB", numOfBackups);
                    loggerConfig.addAppender(rollingFileAppender, null, null);
                }
            }
        } else {
            loggerConfig.setLevel(Level.ALL);
        }

        // An existing console appender with this name is detached and reused, and the freshly
        // built one is discarded.
        Appender oldErrAppender = loggerConfig.getAppenders().get(APPENDER_CTE_ERR);
        ConsoleAppender errAppender = ConsoleAppender.newBuilder()
                .setName(APPENDER_CTE_ERR).setLayout(patternLayout)
                .setTarget(Target.SYSTEM_ERR).build();
        if (oldErrAppender instanceof ConsoleAppender){
            loggerConfig.removeAppender(APPENDER_CTE_ERR);
            errAppender = (ConsoleAppender)oldErrAppender;
        }
        // WARN and more severe events go to stderr. The stdout appender below gets a separate
        // level-range filter.
        ThresholdFilter thresholdFilter = ThresholdFilter.createFilter(Level.WARN, Filter.Result.ACCEPT, Filter.Result.DENY);
        errAppender.addFilter(thresholdFilter);
        loggerConfig.addAppender(errAppender, null, null);
        errAppender.start();

        Appender oldStdAppender = loggerConfig.getAppenders().get(APPENDER_CTE_STD);
        ConsoleAppender stdAppender = ConsoleAppender.newBuilder()
                .setName(APPENDER_CTE_STD).setLayout(patternLayout)
                .setTarget(Target.SYSTEM_OUT).build();
        if (oldStdAppender instanceof ConsoleAppender){
            loggerConfig.removeAppender(APPENDER_CTE_STD);
            stdAppender = (ConsoleAppender)oldStdAppender;
        }
        LevelRangeFilter levelRangeFilter = LevelRangeFilter.createFilter(Level.TRACE, Level.INFO, Filter.Result.ACCEPT, Filter.Result.DENY);
        stdAppender.addFilter(levelRangeFilter);
        loggerConfig.addAppender(stdAppender, null, null);
        stdAppender.start();

        // Level and appender changes reach the loggers only after this call.
        context.updateLoggers(config);
    }

    /*
     * Create a new RollingFileAppender.
     */
    private static RollingFileAppender createRollingFileAppender(final String logPath,
                                                                 final Layout<? extends Serializable> patternLayout,
                                                                 final Configuration config,
                                                                 final String maxFileSize, final String numOfBackups) {

        final boolean appendToFile = true;

        final boolean bufferData = false;

        // withMax caps the numbered backups, e.g. "3" keeps testona-1.log to testona-3.log.
        final RolloverStrategy rolloverStrategy = DefaultRolloverStrategy.newBuilder()
                .withMax(numOfBackups).build();

        final boolean immediateFlush = false;
        final boolean createOnDemand = false;
        // Backups sit beside testona.log: "/home/u/Testona/testona.log" gives
        // "/home/u/Testona/testona-%i.log". TESTONA_LOG starts with a separator, so lastIndexOf
        // always finds one.
        final String filePattern = logPath.substring(0, logPath.lastIndexOf(File.separator)+1) + TESTONA_LOG_FILEPATTERN;
        final SizeBasedTriggeringPolicy sizeBasedTriggeringPolicy = SizeBasedTriggeringPolicy.createPolicy(maxFileSize);

        // 1024 is the buffer size in bytes. File permissions, owner and group stay unset (null):
        // empty strings are rejected on POSIX file systems.
        final RollingFileManager fileManager = RollingFileManager.getFileManager(logPath, filePattern,
                                                                                appendToFile, bufferData,
                                                                                sizeBasedTriggeringPolicy,
                                                                                rolloverStrategy, null,
                                                                                patternLayout,
                                                                                1024,
                                                                                immediateFlush, createOnDemand,
                                                                                null, null, null, config);
        sizeBasedTriggeringPolicy.initialize(fileManager);

        final RollingFileAppender rollingFileAppender = RollingFileAppender.newBuilder().withFileName(logPath)
                .withAppend(appendToFile).setName(APPENDER_ROLL).setLayout(patternLayout)
                .withFilePattern(filePattern).withPolicy(sizeBasedTriggeringPolicy)
                .withStrategy(rolloverStrategy).build();
        fileManager.close();
        rollSettings = maxFileSize + "/" + numOfBackups;
        // Started before it is attached, so the logger never holds a stopped file appender.
        rollingFileAppender.start();
        return rollingFileAppender;
    }

    /**
     * Configure the Testona Logger.
     */
    public synchronized static void configureLogger() {

        // Only the exact, case-sensitive value "true" switches modes. This method never switches
        // back from STANDALONE.
        final String useStandAloneLogger = System.getProperty("useStandAloneLogger");
        if (useStandAloneLogger != null && useStandAloneLogger.equals("true")) {
            operatingMode = OperatingMode.STANDALONE;
        }

        if (operatingMode == OperatingMode.TESTONA_CONTEXT) {
            Logger.replaceDefaultLoggerWithNamed("TESTONA");
        }

        final org.apache.logging.log4j.Logger logger = Logger.getLogger();

        // With no logger, nothing is configured and no listener is registered.
        if (logger == null) {
            return;
        }

        // Clears every appender the configuration knows from this logger, including ones added
        // through addAppenderToLogger, before updateLogger attaches its own.
        removeAllAppendersFromLogger();

        updateLogger();

        if (operatingMode == OperatingMode.TESTONA_CONTEXT) {
            /* See if someone changed the preferences. Register only once. */
            final IPreferenceStore preferenceStore = Activator.getDefault().getPreferenceStore();
            // Removing before adding leaves exactly one registration, however often this method
            // runs.
            preferenceStore.removePropertyChangeListener(PROPERTY_CHANGE_LISTENER);
            preferenceStore.addPropertyChangeListener(PROPERTY_CHANGE_LISTENER);
        }

        // Logged after setup, so these lines reach the new appenders.
        logger.info("----------------Start logging----------------");
        logger.info("Version: {}", getProductVersion());

    }

    /**
     * Remove all appenders from the {@link Logger}.
     */
    @SuppressWarnings("deprecation")
    public static void removeAllAppendersFromLogger() {
        final LoggerContext context = (LoggerContext) LogManager.getContext(false);
        final Configuration config = context.getConfiguration();
        final LoggerConfig loggerConfig = config.getLoggerConfig(Logger.getLogger().getName());
        // Iterates over all appender names in the configuration, not only those attached to this
        // logger.
        final Iterator<String> appendIter = config.getAppenders().keySet().iterator();
        while (appendIter.hasNext()) {
            final String curAppenderName = appendIter.next();
            loggerConfig.removeAppender(curAppenderName);
        }
        context.updateLoggers(config);
    }

    /**
     * Add an {@link Appender} to the {@link Logger}.
     *
     * @param appender
     *            Appender to add.
     * @param appenderLevel
     *            Level of the Appender.
     * @param appenderFilter
     *            Filter of the Appender.
     *
     */
    @SuppressWarnings("deprecation")
    public static void addAppenderToLogger(final Appender appender, final Level appenderLevel, final Filter appenderFilter) {
        final LoggerContext context = (LoggerContext) LogManager.getContext(false);
        final Configuration config = context.getConfiguration();
        final LoggerConfig loggerConfig = config.getLoggerConfig(Logger.getLogger().getName());
        // Started first, so the appender is never attached in a stopped state.
        if (!appender.isStarted()) {
            appender.start();
        }
        loggerConfig.addAppender(appender, appenderLevel, appenderFilter);
        context.updateLoggers(config);
    }

    /**
     * Get an {@link Appender} from the {@link Logger}.
     *
     * @param appenderName
     *            Name of the appender.
     * @return Appender or null if no appender was found.
     */
    @SuppressWarnings("deprecation")
    public static Appender getAppenderFromLogger(final String appenderName) {
        final LoggerContext context = (LoggerContext) LogManager.getContext(false);
        final Configuration config = context.getConfiguration();
        final LoggerConfig loggerConfig = config.getLoggerConfig(Logger.getLogger().getName());
        // Only appenders attached directly to this logger config are found, not those of parent
        // loggers.
        return loggerConfig.getAppenders().get(appenderName);
    }

    /**
     * Get information about the product Testona.
     *
     * @return the product version.
     */
    private static String getProductVersion() {
        // Without a defined product this returns "Standalone" even in the Testona context. Only
        // major.minor.micro is printed, without the qualifier.
        if (operatingMode == OperatingMode.TESTONA_CONTEXT && Platform.getProduct() != null) {
            final StringBuilder about = new StringBuilder();
            about.append(Platform.getProduct().getName());
            about.append(' ');
            final Version testonaVersion = Platform.getProduct().getDefiningBundle().getVersion();
            about.append(testonaVersion.getMajor());
            about.append('.');
            about.append(testonaVersion.getMinor());
            about.append('.');
            about.append(testonaVersion.getMicro());
            return about.toString();
        }

        return "Standalone";
    }
}
