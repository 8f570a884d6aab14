/*
 * Seeds the plug-in preference store with defaults for the two transition keys that the transition
 * preference page edits.
 */
package com.zalnono.testona.preferences;

import com.zalnono.testona.Activator;

import org.eclipse.core.runtime.preferences.AbstractPreferenceInitializer;
import org.eclipse.jface.preference.IPreferenceStore;

public class TransitionPreferenceInitializer extends AbstractPreferenceInitializer {

    public void initializeDefaultPreferences() {
    	IPreferenceStore preferenceStore = Activator.getDefault().getPreferenceStore();
		// The default is stored as the enum constant's name, the same string that the page's radio
		// button for that choice writes.
		preferenceStore.setDefault(TransitionPreferencePage.transitionPreferenceKey,TransitionPreferencePage.TransitionPreferenceValues.OneToN.toString());
		preferenceStore.setDefault(TransitionPreferencePage.advancedTransitionPreferenceKey, true);
    }

}
