/*
 * Runs TestonaLogConfigurer.configureLogger without OSGi. An anonymous Activator subclass supplies
 * an in-memory PreferenceStore, which is filled before configuring. Each test writes level, file
 * size in KB, backup count and log directory into that store, starts the plug-in, logs through
 * Logger and inspects the files under a JUnit temporary directory. Later changes to the store are
 * expected to take effect without configuring again. The static operating mode and the standalone
 * system property are reset after each test because they outlive it.
 */
package com.zalnono.shared.logging;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.preference.PreferenceStore;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.zalnono.shared.logging.TestonaLogConfigurer.OperatingMode;
import com.zalnono.shared.logging.preferences.LoggingPreferenceConstants;

/**
 * The logging configuration as the plug-in's start runs it, without OSGi. The activator
 * registers itself as the shared instance when constructed; here its preference store is an
 * in-memory store instead of the instance scope of the bundle.
 */
class TestonaLogConfigurerTest {

    @TempDir
    Path dir;

    /**
     * Shared with the Activator subclass, so changes made after start reach the logger through the
     * same store.
     */
    private final PreferenceStore store = new PreferenceStore();

    private void startPlugin() {
        // Forces the plug-in mode, since this static field may have been changed by an earlier
        // test.
        TestonaLogConfigurer.operatingMode = OperatingMode.TESTONA_CONTEXT;
        // Only constructed, never started: the constructor registers the instance as the shared
        // one, which configureLogger is expected to reach for the store.
        new Activator() {
            @Override
            public IPreferenceStore getPreferenceStore() {
                return store;
            }
        };
        TestonaLogConfigurer.configureLogger();
    }

    private void setPreferences(final String level, final int sizeKB, final int backups, final Path logDir) {
        store.setValue(LoggingPreferenceConstants.LOG_LEVEL, level);
        store.setValue(LoggingPreferenceConstants.SIZE_OF_LOG_FILE, sizeKB);
        store.setValue(LoggingPreferenceConstants.NUMBER_OF_BACKUPS, backups);
        store.setValue(LoggingPreferenceConstants.LOG_PATH, logDir.toString());
    }

    private static String read(final Path file) throws Exception {
        // A missing file reads as empty, so an assertion that a line is absent also holds when
        // nothing was written.
        return Files.exists(file) ? Files.readString(file) : "";
    }

    @AfterEach
    void resetMode() {
        // Both are JVM-wide and would otherwise carry over into the next test.
        System.clearProperty("useStandAloneLogger");
        TestonaLogConfigurer.operatingMode = OperatingMode.TESTONA_CONTEXT;
    }

    @Test
    void writesRollingLogFileWithLevelSizeAndBackupsFromPreferences() throws Exception {
        setPreferences(LoggingPreferenceConstants.LOG_LEVEL_INFO, 10, 2, dir);
        startPlugin();

        Logger.info("info line");
        Logger.debug("debug line");
        final String log = read(dir.resolve("testona.log"));
        // At INFO the info line is written and the debug line dropped; the level is padded before
        // the colon.
        assertTrue(log.contains("INFO  : info line"), log);
        assertFalse(log.contains("debug line"));

        // about 60 KB in 10 KB files: rolled over several times, two backups kept
        final String padding = "x".repeat(200);
        // Each line holds 200 padding characters plus the index and prefix, so 250 lines fill
        // several 10 KB files and only the newest two backups may remain.
        for (int i = 0; i < 250; i++) {
            Logger.warn(i + padding);
        }
        // A rolled file stays under 11 KB, within about 1 KB of the 10 KB limit.
        assertTrue(Files.size(dir.resolve("testona-1.log")) < 11 * 1024);
        assertTrue(Files.exists(dir.resolve("testona-2.log")));
        assertFalse(Files.exists(dir.resolve("testona-3.log")));
    }

    @Test
    void changedPreferencesMoveTheLogAndSetTheLevelAtOnce() throws Exception {
        final Path first = Files.createDirectory(dir.resolve("first"));
        final Path second = Files.createDirectory(dir.resolve("second"));
        setPreferences(LoggingPreferenceConstants.LOG_LEVEL_ERROR, 1000, 3, first);
        startPlugin();
        Logger.warn("warn before");

        // The store is changed after start without configuring again: the log must move to the
        // second directory and WARN must replace ERROR for the next line.
        store.setValue(LoggingPreferenceConstants.LOG_PATH, second.toString());
        store.setValue(LoggingPreferenceConstants.LOG_LEVEL, LoggingPreferenceConstants.LOG_LEVEL_WARN);
        Logger.warn("warn after");

        // Under ERROR the earlier warn was dropped, so the first file holds no warn at all.
        assertFalse(read(first.resolve("testona.log")).contains("warn"));
        assertTrue(read(second.resolve("testona.log")).contains("warn after"));
    }

    @Test
    void changedSizeAndBackupsApplyInTheSameDirectory() throws Exception {
        setPreferences(LoggingPreferenceConstants.LOG_LEVEL_WARN, 1000, 3, dir);
        startPlugin();

        // Same directory, smaller files and one backup: the padded lines roll over often enough
        // that a second backup would appear if the old count of 3 still held.
        store.setValue(LoggingPreferenceConstants.SIZE_OF_LOG_FILE, 10);
        store.setValue(LoggingPreferenceConstants.NUMBER_OF_BACKUPS, 1);
        final String padding = "x".repeat(200);
        for (int i = 0; i < 250; i++) {
            Logger.warn(i + padding);
        }
        assertTrue(Files.exists(dir.resolve("testona-1.log")));
        assertFalse(Files.exists(dir.resolve("testona-2.log")));
    }

    @Test
    void missingDirectoryFallsBackToDefaultAndUnknownLevelTurnsLoggingOff() throws Exception {
        final Path defaultDir = Files.createDirectory(dir.resolve("default"));
        // The default is set on the store so the fallback can find it, while the preference points
        // at a directory that was never created.
        store.setDefault(LoggingPreferenceConstants.LOG_PATH, defaultDir.toString());
        // Verbose is not one of the level constants.
        setPreferences("Verbose", 1000, 3, dir.resolve("gone"));
        startPlugin();
        Logger.fatal("fatal line");

        // The preference itself is rewritten to the default directory.
        assertEquals(defaultDir.toString(), store.getString(LoggingPreferenceConstants.LOG_PATH));
        assertTrue(Files.exists(defaultDir.resolve("testona.log")));
        // The log file is created, yet not even a fatal line is written, which shows the unknown
        // level turned logging off.
        assertEquals("", read(defaultDir.resolve("testona.log")));
    }

    @Test
    void standaloneLogsEverythingWithoutPreferences() {
        // The property makes configureLogger ignore the preferences; trace being on shows that
        // every level is logged.
        System.setProperty("useStandAloneLogger", "true");
        TestonaLogConfigurer.configureLogger();
        assertTrue(Logger.isTrace());
    }
}
