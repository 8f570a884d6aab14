/*
 * Suppresses repeated log messages: each level method logs through the shared Logger wrapper only
 * when the exact message text has not been seen before. Seen texts are kept in one static set
 * guarded by the class lock. The set is emptied once it grows past the limit, or on demand, after
 * which earlier messages can be logged again.
 */
package com.zalnono.shared.logging;

import java.util.HashSet;
import java.util.Set;

import org.apache.logging.log4j.Level;

public class LogOnce {

	/**
	 * The set is cleared only when its size exceeds this value, so it can hold 10001 entries
	 * before the next add resets it.
	 */
	private static int limit = 10000;
	private static Set<String> seenMessages = new HashSet<String>();
	/**
	 * Passed as the caller class name so log4j reports the location of the code that called
	 * LogOnce rather than this class.
	 */
	private static String FQCN = LogOnce.class.getName();

	public static void debug(String message) {
		// The message is marked seen before the level check, so text dropped at a disabled level
		// will not appear later when that level is enabled.
		if (add(message))
			Logger.getLogger().logIfEnabled(FQCN, Level.DEBUG, null, message);
	}

	public static void debug(String message, Throwable t) {
		if (add(message))
			Logger.getLogger().logIfEnabled(FQCN, Level.DEBUG, null, message, t);
	}

	public static void error(String message) {
		if (add(message))
			Logger.getLogger().logIfEnabled(FQCN, Level.ERROR, null, message);
	}

	/**
	 * Only the text is compared, so the same message with a different throwable is still dropped.
	 */
	public static void error(String message, Throwable t) {
		if (add(message))
			Logger.getLogger().logIfEnabled(FQCN, Level.ERROR, null, message, t);
	}

	public static void fatal(String message) {
		if (add(message))
			Logger.getLogger().logIfEnabled(FQCN, Level.FATAL, null, message);
	}

	public static void fatal(String message, Throwable t) {
		if (add(message))
			Logger.getLogger().logIfEnabled(FQCN, Level.FATAL, null, message, t);
	}

	public static void info(String message) {
		if (add(message))
			Logger.getLogger().logIfEnabled(FQCN, Level.INFO, null, message);
	}

	public static void info(String message, Throwable t) {
		if (add(message))
			Logger.getLogger().logIfEnabled(FQCN, Level.INFO, null, message, t);
	}

	public static void trace(String message) {
		if (add(message))
			Logger.getLogger().logIfEnabled(FQCN, Level.TRACE, null, message);
	}

	public static void trace(String message, Throwable t) {
		if (add(message))
			Logger.getLogger().logIfEnabled(FQCN, Level.TRACE, null, message, t);
	}

	public static void warn(String message) {
		if (add(message))
			Logger.getLogger().logIfEnabled(FQCN, Level.WARN, null, message);
	}

	public static void warn(String message, Throwable t) {
		if (add(message))
			Logger.getLogger().logIfEnabled(FQCN, Level.WARN, null, message, t);
	}

	public synchronized static void clearFilter() {
		seenMessages.clear();
	}

	private synchronized static boolean add(String s) {
		if (seenMessages.size() > limit) {
			Logger.error("LogOnce buffer is full, clearing");
			clearFilter();
		}
		return seenMessages.add(s);
	}

}
