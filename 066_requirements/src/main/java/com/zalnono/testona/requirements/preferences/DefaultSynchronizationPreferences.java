/*
 * Registers default values for the synchronization preferences: a download directory under the
 * user's home and downloading into the current TESTONA file's folder.
 */
package com.zalnono.testona.requirements.preferences;

import com.zalnono.testona.requirements.Activator;

import org.eclipse.core.runtime.preferences.AbstractPreferenceInitializer;
import org.eclipse.jface.preference.IPreferenceStore;

public class DefaultSynchronizationPreferences extends AbstractPreferenceInitializer {

	@Override
	public void initializeDefaultPreferences() {
		IPreferenceStore store = Activator.getDefault().getPreferenceStore();
		store.setDefault(SynchronizationPreferencePage.FILE_DIRECTORY, System.getProperty("user.home") + "\\TESTONA");
        // With this defaulting to true, the page's directory editor starts disabled, because the
        // page disables it whenever this box is checked.
        store.setDefault(SynchronizationPreferencePage.TESTONA_FILE_DIRECTORY, true);
	}

}
