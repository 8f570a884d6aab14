/*
 * Registers default values for the six validity-coloring keys (color, alpha and random flag, for
 * valid and for invalid parts) in the plugin's preference store. The preference page reads these
 * through getDefaultInt and getDefaultBoolean when its defaults are loaded, and restoreDefaults
 * falls back to them through setToDefault.
 */
package com.zalnono.testona.testgenerator.ecp.ui;

import com.zalnono.testona.testgenerator.ecp.Activator;

import org.eclipse.core.runtime.preferences.AbstractPreferenceInitializer;
import org.eclipse.jface.preference.IPreferenceStore;

/**
 * An initializer for the Validity Coloring preferences
 * Creates semi-transparent green for valid parts and semi-transparent red for invalid ones.
 * @see ValidityColoringPreferences ValidityColoringPreferences
 *
 */
public class ValidityColoringPreferencesInitializer extends AbstractPreferenceInitializer {

	/** 
	 * {@inheritDoc}
	 */
	@Override
	public void initializeDefaultPreferences() {
		IPreferenceStore prefStore = Activator.getDefault().getPreferenceStore();
		// The color is stored as a packed integer, which readers turn back into an RGB with
		// FigureUtilities.integerToRGB.
		prefStore.setDefault(ValidityColoringPreferences.VALID_ID_COLOR, ValidityColoringPreferences.VALID_DEFAULT_COLOR);
		prefStore.setDefault(ValidityColoringPreferences.VALID_ID_ALPHA, ValidityColoringPreferences.VALID_DEFAULT_ALPHA);
		// With this flag false, getDefaultColor returns the stored color instead of a random one.
		prefStore.setDefault(ValidityColoringPreferences.VALID_ID_RANDOM, ValidityColoringPreferences.VALID_DEFAULT_RANDOM);
		prefStore.setDefault(ValidityColoringPreferences.INVALID_ID_COLOR, ValidityColoringPreferences.INVALID_DEFAULT_COLOR);
		prefStore.setDefault(ValidityColoringPreferences.INVALID_ID_ALPHA, ValidityColoringPreferences.INVALID_DEFAULT_ALPHA);
		prefStore.setDefault(ValidityColoringPreferences.INVALID_ID_RANDOM, ValidityColoringPreferences.INVALID_DEFAULT_RANDOM);
	}
	
}
