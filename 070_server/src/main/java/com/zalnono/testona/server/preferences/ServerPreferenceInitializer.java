/*
 * Registers default values in the plug-in's preference store: autostart off and port 22822. These
 * apply while the user has stored no value of their own.
 */
package com.zalnono.testona.server.preferences;

import com.zalnono.testona.server.Activator;

import org.eclipse.core.runtime.preferences.AbstractPreferenceInitializer;
import org.eclipse.jface.preference.IPreferenceStore;

public class ServerPreferenceInitializer extends AbstractPreferenceInitializer {

	public void initializeDefaultPreferences() {
		IPreferenceStore store = Activator.getDefault().getPreferenceStore();
		store.setDefault(ServerPreferencesConstants.ServerAutoStart, false);
		store.setDefault(ServerPreferencesConstants.ServerPortPrefName, 22822);
	}
}
