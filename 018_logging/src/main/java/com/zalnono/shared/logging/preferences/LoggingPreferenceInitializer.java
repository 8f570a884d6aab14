/*
 * Sets the defaults of the logging preference store that the preference page edits and the log
 * configurer reads, with Error as the level, 3 backups and 1000 KB per file.
 */
package com.zalnono.shared.logging.preferences;

import com.zalnono.shared.logging.Activator;

import java.io.File;

import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.preferences.AbstractPreferenceInitializer;
import org.eclipse.jface.preference.IPreferenceStore;

/**
 * Class used to initialize default preference values.
 *
 *
 */
public class LoggingPreferenceInitializer extends AbstractPreferenceInitializer {

    /*
     * (non-Javadoc)
     *
     * @see
     * org.eclipse.core.runtime.preferences.AbstractPreferenceInitializer#initializeDefaultPreferences()
     */
    @Override
    public void initializeDefaultPreferences() {

        final IPreferenceStore store = Activator.getDefault().getPreferenceStore();

        store.setDefault(LoggingPreferenceConstants.LOG_LEVEL, LoggingPreferenceConstants.LOG_LEVEL_ERROR);

        store.setDefault(LoggingPreferenceConstants.NUMBER_OF_BACKUPS, 3);
        // Stored in kilobytes; the configurer appends "KB", so the default file rolls over at 1000
        // KB.
        store.setDefault(LoggingPreferenceConstants.SIZE_OF_LOG_FILE, 1000);

        final String productName =Platform.getProduct().getName();
        // The configurer falls back to this default whenever the stored directory does not exist.
        store.setDefault(LoggingPreferenceConstants.LOG_PATH, System.getProperty("user.home") + File.separator + productName);
    }

}
