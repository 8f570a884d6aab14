package com.zalnono.testona.testgenerator.ecp.ui;

import com.zalnono.testona.testgenerator.ecp.Activator;

import java.util.Random;

import org.eclipse.gmf.runtime.draw2d.ui.figures.FigureUtilities;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.swt.graphics.RGB;

/**
 * Preferences for the default validity colors of the ECP diagram.
 * For valid and invalid parts: the default color itself, its alpha value (100 by default)
 * and whether a random color is used instead.
 * @see ValidityColoringPreferencePage ValidityColoringPreferencePage
 */

@SuppressWarnings("javadoc")
public class ValidityColoringPreferences {

	/** Singleton Instance */
	public static final ValidityColoringPreferences INSTANCE = new ValidityColoringPreferences();

	/** Preference String identifier for the alpha value to be transmitted through the PreferenceStore */
	public static final String VALID_ID_ALPHA = "validalpha";

	/**
	 * Preference String identifier for the color value (in RGB form converted into an integer) to be 
	 * transmitted through the PreferenceStore
	 */
	public static final String VALID_ID_COLOR = "validcolor";

	/** Preference String identifier for the random value (boolean) to be transmitted through the PreferenceStore */
	public static final String VALID_ID_RANDOM = "validrandom";

	/** Preference String identifier for the alpha value to be transmitted through the PreferenceStore */
	public static final String INVALID_ID_ALPHA = "invalidalpha";

	/** Preference String identifier for the color value (in RGB form converted into an integer) */
	public static final String INVALID_ID_COLOR = "invalidcolor";

	/** Preference String identifier for the random value (boolean) */
	public static final String INVALID_ID_RANDOM = "invalidrandom";


	
	/** Default alpha value for valid parts */
	public static final int VALID_DEFAULT_ALPHA = 100;

	/** Default color of valid parts (GREEN) */
	public static final int VALID_DEFAULT_COLOR = 0x80ff80;

	/** If true, a random color is generated, rather than the VALID_DEFAULT_COLOR */
	public static final boolean VALID_DEFAULT_RANDOM = false;

	/** Default alpha value for invalid parts */
	public static final int INVALID_DEFAULT_ALPHA = 100;

	/** Default color of invalid parts (RED) */
	public static final int INVALID_DEFAULT_COLOR = 0x0000ff;

	/** If true, a random color is generated, rather than the INVALID_DEFAULT_COLOR */
	public static final boolean INVALID_DEFAULT_RANDOM = false;


	/**
	 * Resets all preferences to their default ones
	 */
	public void restoreDefaults() {
		// setToDefault drops the user's value. Later getInt and getBoolean calls then return what
		// ValidityColoringPreferencesInitializer registered.
		IPreferenceStore prefStore = Activator.getDefault().getPreferenceStore();
		prefStore.setToDefault(VALID_ID_COLOR);
		prefStore.setToDefault(VALID_ID_ALPHA);
		prefStore.setToDefault(VALID_ID_RANDOM);
		prefStore.setToDefault(INVALID_ID_COLOR);
		prefStore.setToDefault(INVALID_ID_ALPHA);
		prefStore.setToDefault(INVALID_ID_RANDOM);
	}

	
	/**
	 * Retrieves the default color of valiid elements of the ECP diagram from the PreferenceStore
	 * @return The color of valid elements of the ECP (green default)
	 */
	public RGB getDefaultColor() {
		IPreferenceStore prefStore = Activator.getDefault().getPreferenceStore();
		// Only the valid-part keys are read here.
		boolean random = prefStore.getBoolean(ValidityColoringPreferences.VALID_ID_RANDOM);
		if(random) {
			// A new color is drawn on every call, so two calls with Random on usually give
			// different colors.
			Random rand = new Random();
			// nextFloat returns values in [0, 1). That puts hue in [0, 360), saturation in [0, 1)
			// and brightness in [0.5, 1), which keeps the color from getting dark. For example,
			// draws of 0.25, 0.4 and 0.6 give hue 90, saturation 0.4 and brightness 0.8.
			float hue = rand.nextFloat() * 360.0f;
			float saturation = rand.nextFloat();
			float brightness = 0.5f + (rand.nextFloat() * 0.5f);
			return new RGB(hue, saturation, brightness);
		} else {
			// This uses the same int decoding as the preference page.
			return FigureUtilities.integerToRGB(Integer.valueOf(prefStore.getInt(VALID_ID_COLOR)));
		}
	}

	
	/**
	 * Retrieves the default alpha of valiid elements of the ECP Diagram from the PreferenceStore
	 * @return The alpha of valid elements of the ECP Diagram
	 */
	public int getDefaultAlpha() {
		// The stored value is returned as is. The page only saves values from its 0 to 255
		// spinner.
		return Activator.getDefault().getPreferenceStore().getInt(VALID_ID_ALPHA);
	}

}
