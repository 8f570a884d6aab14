/*
 * Registers default values for the shared matrix display preferences in the plug-in preference
 * store. It can also reset those same entries to their defaults. Both methods cover the same
 * fourteen keys, so a key added to one belongs in the other as well. Header sizes, zoom factors
 * and header groupings are handled by neither method.
 */
package com.zalnono.testona.utilities.matrix.preferences;

import com.zalnono.testona.utilities.matrix.Activator;

import org.eclipse.core.runtime.preferences.AbstractPreferenceInitializer;
import org.eclipse.jface.preference.IPreferenceStore;

/**
 * Class used to initialize default preference values.
 */
public class MatrixPreferenceInitializer extends AbstractPreferenceInitializer {

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.core.runtime.preferences.AbstractPreferenceInitializer#initializeDefaultPreferences()
	 */
	public void initializeDefaultPreferences() {
		// The Eclipse preference runtime calls this when defaults are first needed. The values set
		// here are fallbacks only: a value the user has saved is kept, and reads return the
		// default only when nothing is stored.
		IPreferenceStore store = Activator.getDefault().getPreferenceStore();

		store.setDefault(MatrixPreferences.ID_BACKGROUND_COLOR, MatrixPreferences.DEFAULT_BACKGROUND_COLOR);
		store.setDefault(MatrixPreferences.ID_GRID_COLOR, MatrixPreferences.DEFAULT_GRID_COLOR);
        store.setDefault(MatrixPreferences.ID_GRID_THRESHOLD, MatrixPreferences.DEFAULT_GRID_THRESHOLD);
		// DEFAULT_HIGHLIGHT_ALPHA is a byte, so it widens and the int overload of setDefault is
		// used.
		store.setDefault(MatrixPreferences.ID_HIGHLIGHT_ALPHA, MatrixPreferences.DEFAULT_HIGHLIGHT_ALPHA);
        store.setDefault(MatrixPreferences.ID_HIGHLIGHT_COLOR, MatrixPreferences.DEFAULT_HIGHLIGHT_COLOR);
		store.setDefault(MatrixPreferences.ID_MARKER_COLOR, MatrixPreferences.DEFAULT_MARKER_COLOR);
        store.setDefault(MatrixPreferences.ID_INDIRECT_MARKER_COLOR, MatrixPreferences.DEFAULT_INDIRECT_MARKER_COLOR);
        store.setDefault(MatrixPreferences.ID_MATRIXBACKGROUND_COLOR, MatrixPreferences.DEFAULT_MATRIXBACKGROUND_COLOR);
		store.setDefault(MatrixPreferences.ID_MIN_FONT_SIZE, MatrixPreferences.DEFAULT_MIN_FONT_SIZE);
        store.setDefault(MatrixPreferences.ID_HIGHLIGHT_ACTIVATED, MatrixPreferences.DEFAULT_HIGHLIGHT_ACTIVATED);
		store.setDefault(MatrixPreferences.ID_FONT_COLOR, MatrixPreferences.DEFAULT_FONT_COLOR);

        // These are the defaults for the three switches that SharedMatrixLayoutSettings reads with
        // getBoolean.
        store.setDefault(MatrixPreferences.ID_COVERED_TOOLTIP_ENABLED, MatrixPreferences.DEFAULT_COVER_TOOLTIP_ENABLED);
        store.setDefault(MatrixPreferences.ID_UNCOVERED_TOOLTIP_ENABLED, MatrixPreferences.DEFAULT_UNCOVER_TOOLTIP_ENABLED);
        store.setDefault(MatrixPreferences.ID_INTERACTIVE_MODE_ENABLED, MatrixPreferences.DEFAULT_INTERACTIVE_MODE_ENABLED);
	}
    /**
     * Function used to restore default preferences.
     */
    public static void restoreDefaults() {
        // Static, so SharedMatrixLayoutSettings.loadDefaultPrefs can call it without an instance.
        // It only changes the store, so a caller must reload afterwards to see the defaults in
        // memory.
        IPreferenceStore store = Activator.getDefault().getPreferenceStore();

        // setToDefault discards the stored value, so later reads fall back to the defaults
        // registered by initializeDefaultPreferences.
        store.setToDefault(MatrixPreferences.ID_BACKGROUND_COLOR);
        store.setToDefault(MatrixPreferences.ID_GRID_COLOR);
        store.setToDefault(MatrixPreferences.ID_GRID_THRESHOLD);
        store.setToDefault(MatrixPreferences.ID_HIGHLIGHT_ALPHA);
        store.setToDefault(MatrixPreferences.ID_HIGHLIGHT_COLOR);
        store.setToDefault(MatrixPreferences.ID_MARKER_COLOR);
        store.setToDefault(MatrixPreferences.ID_INDIRECT_MARKER_COLOR);
        store.setToDefault(MatrixPreferences.ID_MATRIXBACKGROUND_COLOR);
        store.setToDefault(MatrixPreferences.ID_MIN_FONT_SIZE);
        store.setToDefault(MatrixPreferences.ID_HIGHLIGHT_ACTIVATED);
        store.setToDefault(MatrixPreferences.ID_FONT_COLOR);
        store.setToDefault(MatrixPreferences.ID_COVERED_TOOLTIP_ENABLED);
        store.setToDefault(MatrixPreferences.ID_UNCOVERED_TOOLTIP_ENABLED);
        store.setToDefault(MatrixPreferences.ID_INTERACTIVE_MODE_ENABLED);

    }

}
