/*
 * Registers MATCHING_WITH_ID as the default matching strategy in the plug-in preference store, so
 * the preference page's radio group starts on that choice until another is saved.
 */
package com.zalnono.testona.compare.workbenchMenus;

import com.zalnono.testona.compare.Activator;

import org.eclipse.core.runtime.preferences.AbstractPreferenceInitializer;
import org.eclipse.jface.preference.IPreferenceStore;

public class DefaultPreferences extends AbstractPreferenceInitializer {

    public void initializeDefaultPreferences() {
        IPreferenceStore store = Activator.getDefault().getPreferenceStore();
        store.setDefault(
        		PreferencePage.MATCHING_STRATEGY, 
        		PreferencePage.MATCHING_WITH_ID);
    }
}
