/*
 * Registers default values for the bind-all flag and the matrix header-size, zoom and header-model
 * preference keys. restoreDefaults puts the same keys back to those defaults.
 */
package com.zalnono.testona.requirements.visualization.preferences;

import com.zalnono.testona.requirements.visualization.Activator;

import org.eclipse.core.runtime.preferences.AbstractPreferenceInitializer;
import org.eclipse.jface.preference.IPreferenceStore;

public class RequirementsMatrixPreferenceInitializer extends AbstractPreferenceInitializer {

    @Override
    public void initializeDefaultPreferences() {
        final IPreferenceStore store = Activator.getDefault().getPreferenceStore();
        // Binding all editors defaults to false, so a new workspace follows only the active
        // editor.
        store.setDefault(RequirementsMatrixPreferences.ID_BIND_ALL_EDITORS, RequirementsMatrixPreferences.DEFAULT_BIND_ALL_EDITORS);
        store.setDefault("matrix_y_header_size", 80);
        store.setDefault("matrix_x_header_size", 80);
        store.setDefault("matrix_x_zoom", 12);
        store.setDefault("matrix_y_zoom", 12);
        // The header-model defaults are packed ints from Converter.indexArrayToInt rather than
        // arrays, since the store holds plain values.
        store.setDefault("matrix_x_header_models", RequirementsMatrixPreferences.DEFAULT_X_HEADER_MODELS);
        store.setDefault("matrix_y_header_models", RequirementsMatrixPreferences.DEFAULT_Y_HEADER_MODELS);
    }

    /**
     * Lists the same keys as initializeDefaultPreferences; a key that is missing here keeps its
     * user value when defaults are restored.
     */
    public static void restoreDefaults() {
        final IPreferenceStore store = Activator.getDefault().getPreferenceStore();
        store.setToDefault(RequirementsMatrixPreferences.ID_BIND_ALL_EDITORS);
        store.setToDefault("matrix_y_header_size");
        store.setToDefault("matrix_x_header_size");
        store.setToDefault("matrix_x_zoom");
        store.setToDefault("matrix_y_zoom");
        store.setToDefault("matrix_x_header_models");
        store.setToDefault("matrix_y_header_models");
    }
}
