/*
 * Holds the keys and default values of the plug-in's three colouring preferences and reads them
 * from the Activator's preference store. When the random flag is set, getDefaultColor builds a new
 * colour on each call instead of returning the stored one.
 */
package com.zalnono.testona.diagram.coloring.preferences;

import java.util.Random;

import org.eclipse.gmf.runtime.draw2d.ui.figures.FigureUtilities;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.swt.graphics.RGB;

public class ColoringPreferences {

	/*
	 * Constants
	 */

	public static final ColoringPreferences INSTANCE = new ColoringPreferences();
	public static final String ID_ALPHA = "alpha";
	public static final String ID_COLOR = "color";
	public static final String ID_RANDOM = "random";
	public static final int DEFAULT_ALPHA = 180;
	public static final int DEFAULT_COLOR = 0xCC8059;
	public static final boolean DEFAULT_RANDOM = false;
	
	/*
	 * Methods
	 */

	public void restoreDefaults() {
		// setToDefault drops the stored values, so later reads return the defaults that
		// ColoringPreferencesInitializer registers.
		IPreferenceStore prefStore = com.zalnono.testona.diagram.coloring.Activator.getDefault().getPreferenceStore(); 
		prefStore.setToDefault(ID_COLOR);
		prefStore.setToDefault(ID_ALPHA);
		prefStore.setToDefault(ID_RANDOM);
	}

	// Default Colours
	
	public RGB getDefaultColor() {
		IPreferenceStore prefStore = com.zalnono.testona.diagram.coloring.Activator.getDefault().getPreferenceStore(); 
		boolean random = prefStore.getBoolean(ID_RANDOM);
		if(random) {
			Random rand = new Random();
			// Hue spans 0 to 360 degrees and saturation 0 to 1, while brightness stays between 0.5
			// and 1, so no random colour is darker than half brightness.
			float hue = rand.nextFloat() * 360;
			float saturation = rand.nextFloat();
			float brightness = 0.5f + rand.nextFloat() * 0.5f;
			return new RGB(hue, saturation, brightness);
		}
		return FigureUtilities.integerToRGB(prefStore.getInt(ID_COLOR));
	}

	public int getDefaultAlpha() {
		return com.zalnono.testona.diagram.coloring.Activator.getDefault().getPreferenceStore().getInt(ID_ALPHA);
	}

}
