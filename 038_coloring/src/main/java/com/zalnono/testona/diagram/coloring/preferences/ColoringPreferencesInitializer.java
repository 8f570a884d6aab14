/*
 * Registers the default colour, alpha and random flag from ColoringPreferences in the Activator's
 * store. The preference page's Restore Defaults and ColoringPreferences.restoreDefaults fall back
 * to these values.
 */
package com.zalnono.testona.diagram.coloring.preferences;

import org.eclipse.core.runtime.preferences.AbstractPreferenceInitializer;
import org.eclipse.jface.preference.IPreferenceStore;

public class ColoringPreferencesInitializer extends
		AbstractPreferenceInitializer {

	/*
	 * Methods
	 */
	
	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * org.eclipse.core.runtime.preferences.AbstractPreferenceInitializer#
	 * initializeDefaultPreferences()
	 */
	@Override
	public void initializeDefaultPreferences() {
		IPreferenceStore prefStore = com.zalnono.testona.diagram.coloring.Activator.getDefault().getPreferenceStore(); 
		// Default values are kept in memory and are not saved with the store, so they are set
		// again each time this runs.
		prefStore.setDefault(ColoringPreferences.ID_COLOR, ColoringPreferences.DEFAULT_COLOR);
		prefStore.setDefault(ColoringPreferences.ID_ALPHA, ColoringPreferences.DEFAULT_ALPHA);
		prefStore.setDefault(ColoringPreferences.ID_RANDOM, ColoringPreferences.DEFAULT_RANDOM);
	}

}
