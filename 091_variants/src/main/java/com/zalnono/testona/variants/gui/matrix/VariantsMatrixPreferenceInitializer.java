/*
 * Registers defaults in the plug-in's preference store for matrix header sizes, zoom levels and
 * the models shown in each header. It can also reset those six keys to their defaults. By default
 * the x header shows model indexes 1 and 2, which are tree items and test items in
 * VariantCoverageModel. The y header shows index 0, which is variants.
 */
package com.zalnono.testona.variants.gui.matrix;

import com.zalnono.testona.utilities.tools.Converter;
import com.zalnono.testona.variants.Activator;

import org.eclipse.core.runtime.preferences.AbstractPreferenceInitializer;
import org.eclipse.jface.preference.IPreferenceStore;

public class VariantsMatrixPreferenceInitializer extends
    AbstractPreferenceInitializer {

  /**
   * Built from VariantCoverageModel indexes through Converter.indexArrayToInt.
   */
  public static final int DEFAULT_X_HEADER_MODELS = Converter
      .indexArrayToInt(new int[] { 1, 2 });

  public static final int DEFAULT_Y_HEADER_MODELS = Converter
      .indexArrayToInt(new int[] { 0 });

  @Override
  public void initializeDefaultPreferences() {
    final IPreferenceStore store = Activator.getDefault().getPreferenceStore();

    store.setDefault("matrix_y_header_size", 80);
    store.setDefault("matrix_x_header_size", 80);
    store.setDefault("matrix_x_zoom", 12);
    store.setDefault("matrix_y_zoom", 12);
    store.setDefault("matrix_x_header_models", DEFAULT_X_HEADER_MODELS);
    store.setDefault("matrix_y_header_models", DEFAULT_Y_HEADER_MODELS);
  }

  /**
   * Resets exactly the keys that initializeDefaultPreferences gives defaults; a new key must be
   * added in both places to be restorable.
   */
  public static void restoreDefaults() {
    final IPreferenceStore store = Activator.getDefault().getPreferenceStore();

    store.setToDefault("matrix_y_header_size");
    store.setToDefault("matrix_x_header_size");
    store.setToDefault("matrix_x_zoom");
    store.setToDefault("matrix_y_zoom");
    store.setToDefault("matrix_x_header_models");
    store.setToDefault("matrix_y_header_models");
  }
}
