/*
 * Registers default localization values in the plugin store: the language and country of
 * DEFAULT_LOCALE and the SECONDARY collator strength. setDefault only fills the default layer, so
 * values a user has already saved stay in effect. LocalizationPreferenceUtils.initializeDefaults,
 * by contrast, overwrites the current values.
 */
package com.zalnono.testona.ui.preferences;

import org.eclipse.core.runtime.preferences.AbstractPreferenceInitializer;
import org.eclipse.jface.preference.IPreferenceStore;

/**
 * Initialize localization preferences.
 */
public class LocalizationPreferenceInitializer extends
		AbstractPreferenceInitializer {

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * org.eclipse.core.runtime.preferences.AbstractPreferenceInitializer#
	 * initializeDefaultPreferences()
	 */
	public void initializeDefaultPreferences() {
		IPreferenceStore store = LocalizationPreferenceUtils.getStore();

		store.setDefault(LocalizationPreferenceUtils.LANG_KEY,
				LocalizationPreferenceUtils.DEFAULT_LOCALE.getLanguage());
		store.setDefault(LocalizationPreferenceUtils.COUNTRY_KEY,
				LocalizationPreferenceUtils.DEFAULT_LOCALE.getCountry());
		store.setDefault(LocalizationPreferenceUtils.SORT_STRENGTH,
				LocalizationPreferenceUtils.DEFAULT_STRENGTH);

	}
}
