/*
 * Sets the default "REQUIREMENT_MAPPING" preference to a comma-separated list of three names in
 * the plugin's preference store.
 */
package com.zalnono.shared.database.ui.preferences;

import com.zalnono.shared.database.ui.Activator;

import org.eclipse.core.runtime.preferences.AbstractPreferenceInitializer;

public class DefaultDatabasePreferences extends AbstractPreferenceInitializer {
	
	public void initializeDefaultPreferences() {
		
		Activator.getDefault().getPreferenceStore().setDefault("REQUIREMENT_MAPPING", "Requirement, Summary, Description");
	}
	
}
