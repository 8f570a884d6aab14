package com.zalnono.shared.database.ui.preferences;

import com.zalnono.shared.database.ui.Activator;

import org.eclipse.core.runtime.preferences.AbstractPreferenceInitializer;
import org.eclipse.jface.preference.IPreferenceStore;

/**
 * Registers the default for "REQUIREMENT_MAPPING", a comma-separated list of names. A value the
 * user has stored still takes precedence over this default.
 */
public class DefaultDatabasePreferences extends AbstractPreferenceInitializer {
	
	public void initializeDefaultPreferences() {
		
		IPreferenceStore store = Activator.getDefault().getPreferenceStore();
		store.setDefault("REQUIREMENT_MAPPING", "Requirement, Summary, Description");
	}
	
}
