/*
 * Fills in defaults for the diagram preference pages in the plugin's store by calling each page's
 * static initializers in turn. The store comes from getPreferenceStore, so all defaults land in
 * the same store the pages edit.
 */
package com.zalnono.testona.preferences;

import com.zalnono.testona.part.TestonaDiagramEditorPlugin;

import org.eclipse.core.runtime.preferences.AbstractPreferenceInitializer;
import org.eclipse.jface.preference.IPreferenceStore;

/**
 * Initializer for the diagram preference defaults.
 */
public class DiagramPreferenceInitializer extends
		AbstractPreferenceInitializer {

	public DiagramPreferenceInitializer() {
	}

	/**
	 * Each call only sets defaults, so values the user has saved are left as they are.
	 */
	public void initializeDefaultPreferences() {
		IPreferenceStore store = getPreferenceStore();
		DiagramGeneralPreferencePage.initDefaults(store);
		DiagramAppearancePreferencePage.initDefaults(store);
		DiagramAppearancePreferencePage.initDefaultTestItemColors(store);
		DiagramConnectionsPreferencePage.initDefaults(store);
		DiagramPrintingPreferencePage.initDefaults(store);
		DiagramRulersAndGridPreferencePage.initDefaults(store);
	}

	/**
	 * @return The PreferenceStore is used to look for all preferences.
	 */
	protected IPreferenceStore getPreferenceStore() {
		return TestonaDiagramEditorPlugin.getInstance().getPreferenceStore();
	}
}
