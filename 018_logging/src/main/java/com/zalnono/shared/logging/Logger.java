/*
 * Routes static log calls at six levels through one wrapper around the log4j root logger, passing
 * this class's name so log4j attributes each event to the calling code instead of this class. The
 * wrapper is held in a static field that replaceDefaultLoggerWithNamed can swap, and getLogger
 * exposes it to helpers such as LogOnce. getLogger(name) builds a separate wrapper over the same
 * root logger. Level checks read the root logger's level directly.
 */
package com.zalnono.shared.logging;

import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Marker;
import org.apache.logging.log4j.message.Message;
import org.apache.logging.log4j.spi.ExtendedLogger;
import org.apache.logging.log4j.spi.ExtendedLoggerWrapper;

/**
 * custom Logger Wrapper to have a thin, stable wrapper around the actual logging library being used
 * currently just allows to switch out some settings without having to touch main code
 *
 * TODO use lombok to replace explicit logger functions with forwarders
 *
 *
 */
public final class Logger {
    /**
     * Throwing here, rather than relying on the constructor being private, makes even reflective
     * construction fail; the class is used only through static methods.
     */
    private Logger() {
        throw new IllegalStateException("The Logger cannot be constructed!");
    }


    private static final String FULLY_QUALIFIED_CLASS_NAME = Logger.class.getName();
    public static final String LOGGER_NAME = "TESTONA";

    private static org.apache.logging.log4j.Logger l4jLogger = LogManager.getRootLogger();

    /**
     * The wrapper carries the name given here but delegates enablement checks and output to the
     * root logger, so the root configuration decides what gets written.
     */
    private static ExtendedLoggerWrapper log = new ExtendedLoggerWrapper(
            (ExtendedLogger) l4jLogger, LOGGER_NAME, l4jLogger.getMessageFactory());

    public static void debug(String message) {
        log.logIfEnabled(FULLY_QUALIFIED_CLASS_NAME, Level.DEBUG, null, message);
    }

    public static void debug(String message, Throwable t) {

        log.logIfEnabled(FULLY_QUALIFIED_CLASS_NAME, Level.DEBUG, null, message, t);
    }

    public static void debug(Throwable t) {

        // The Marker and Message casts pick the logIfEnabled overload that takes a Message, which
        // bare nulls would leave ambiguous; the event then carries only the throwable.
        log.logIfEnabled(FULLY_QUALIFIED_CLASS_NAME, Level.DEBUG, (Marker)null, (Message)null, t);
    }

    public static void error(String message) {
        log.logIfEnabled(FULLY_QUALIFIED_CLASS_NAME, Level.ERROR, null, message);
    }

    public static void error(String message, Throwable t) {
        log.logIfEnabled(FULLY_QUALIFIED_CLASS_NAME, Level.ERROR, null, message, t);
    }

    public static void error(Throwable t) {
        log.logIfEnabled(FULLY_QUALIFIED_CLASS_NAME, Level.ERROR, (Marker)null, (Message)null, t);
    }

    public static void fatal(String message) {
        log.logIfEnabled(FULLY_QUALIFIED_CLASS_NAME, Level.FATAL, null, message);
    }

    public static void fatal(String message, Throwable t) {

        log.logIfEnabled(FULLY_QUALIFIED_CLASS_NAME, Level.FATAL, null, message, t);
    }

    public static void fatal(Throwable t) {

        log.logIfEnabled(FULLY_QUALIFIED_CLASS_NAME, Level.FATAL, (Marker)null, (Message)null, t);
    }

    public static void info(String message) {

        log.logIfEnabled(FULLY_QUALIFIED_CLASS_NAME, Level.INFO, null, message);
    }

    public static void info(String message, Throwable t) {

        log.logIfEnabled(FULLY_QUALIFIED_CLASS_NAME, Level.INFO, null, message, t);
    }

    public static void info(Throwable t) {

        log.logIfEnabled(FULLY_QUALIFIED_CLASS_NAME, Level.INFO, (Marker)null, (Message)null, t);
    }

    public static void trace(String message) {

        log.logIfEnabled(FULLY_QUALIFIED_CLASS_NAME, Level.TRACE, null, message);
    }

    public static void trace(String message, Throwable t) {

        log.logIfEnabled(FULLY_QUALIFIED_CLASS_NAME, Level.TRACE, null, message, t);
    }

    public static void trace(Throwable t) {

        log.logIfEnabled(FULLY_QUALIFIED_CLASS_NAME, Level.TRACE, (Marker)null, (Message)null, t);
    }

    public static void warn(String message) {

        log.logIfEnabled(FULLY_QUALIFIED_CLASS_NAME, Level.WARN, null, message);
    }

    public static void warn(String message, Throwable t) {

        log.logIfEnabled(FULLY_QUALIFIED_CLASS_NAME, Level.WARN, null, message, t);
    }

    public static void warn(Throwable t) {

        log.logIfEnabled(FULLY_QUALIFIED_CLASS_NAME, Level.WARN, (Marker)null, (Message)null, t);
    }


    /**
     * Reassigns the shared wrapper, which affects every later static call and getLogger(), while
     * wrappers already handed out keep the old name.
     */
    public static void replaceDefaultLoggerWithNamed(String replacementLoggerName) {
        log = new ExtendedLoggerWrapper(
                (ExtendedLogger) l4jLogger, replacementLoggerName, l4jLogger.getMessageFactory());
    }

    public static ExtendedLoggerWrapper getLogger() {
        return log;
    }

    /**
     * Creates a new wrapper on every call; LoggingConfigurator uses it for the sysout, syserr and
     * platform loggers.
     */
    public static ExtendedLoggerWrapper getLogger(String name) {
        return new ExtendedLoggerWrapper(
                (ExtendedLogger) l4jLogger, name, l4jLogger.getMessageFactory());
    }

    public static boolean isDebug() {
        // isMoreSpecificThan compares log4j's integer levels and is true when DEBUG's value is at
        // most the root level's: with the root at INFO this is false, at DEBUG or TRACE it is
        // true.
        return Level.DEBUG.isMoreSpecificThan(l4jLogger.getLevel());
    }

    public static boolean isTrace() {
        return Level.TRACE.isMoreSpecificThan(l4jLogger.getLevel());
    }


}
