package com.zalnono.shared.database.ui.preferences;

import org.eclipse.core.runtime.preferences.AbstractPreferenceInitializer;

/**
 * Default initializer.
 * 
 */
public class RequirementPreferencesInitializer extends
		AbstractPreferenceInitializer {

	/**
	 * No defaults are registered, so unset keys read as empty strings.
	 */
	@Override
	public void initializeDefaultPreferences() {
		// no default preferences to set
	}

}
