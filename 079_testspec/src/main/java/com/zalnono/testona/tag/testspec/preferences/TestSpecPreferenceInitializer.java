/*
 * Registers the test-spec plug-in's preference defaults in its preference store, so reading a key
 * the user never set returns these values rather than the store's built-in fallback.
 */
package com.zalnono.testona.tag.testspec.preferences;

import com.zalnono.testona.tag.testspec.Activator;

import org.eclipse.core.runtime.preferences.AbstractPreferenceInitializer;
import org.eclipse.jface.preference.IPreferenceStore;

public class TestSpecPreferenceInitializer extends AbstractPreferenceInitializer {

	/**
	 * setDefault writes only the default layer, so any value a user has already stored still wins;
	 * the call order does not matter because each key is independent.
	 */
	public void initializeDefaultPreferences() {
		IPreferenceStore store = Activator.getDefault().getPreferenceStore();
		store.setDefault(TestSpecPreferences.ID_COMPOSITION_COLOR, TestSpecPreferences.DEFAULT_COMPOSITION_COLOR);
		store.setDefault(TestSpecPreferences.ID_CLASSIFICATION_COLOR, TestSpecPreferences.DEFAULT_CLASSIFICATION_COLOR);
		// Dark mode has its own classification colour key, with a default separate from the normal
		// classification colour.
		store.setDefault(TestSpecPreferences.ID_DARKMODE_CLASSIFICATION_COLOR, TestSpecPreferences.DARKMODE_CLASSIFICATION_COLOR);
		store.setDefault(TestSpecPreferences.ID_CLASS_COLOR, TestSpecPreferences.DEFAULT_CLASS_COLOR);		
		store.setDefault(TestSpecPreferences.ID_DELIM_COLOR, TestSpecPreferences.DEFAULT_DELIM_COLOR);		
		store.setDefault(TestSpecPreferences.ID_SHOW_COMPOSITIONS, TestSpecPreferences.DEFAULT_SHOW_COMPOSITIONS);
		store.setDefault(TestSpecPreferences.ID_SHOW_ROOTNODE, TestSpecPreferences.DEFAULT_SHOW_ROOTNODE);
	}

}
