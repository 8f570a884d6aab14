/*
 * Gives the search selection preference its default in the plugin preference store, used until a
 * user stores another value.
 */
package com.zalnono.testona.search.preferences;

import com.zalnono.testona.search.Activator;

import org.eclipse.core.runtime.preferences.AbstractPreferenceInitializer;
import org.eclipse.jface.preference.IPreferenceStore;

/**
 * Initalize the preferences for the search
 * 
 * 
 */
public class SearchPreferenceInitializer extends
		AbstractPreferenceInitializer {

	public void initializeDefaultPreferences() {
		IPreferenceStore store = Activator.getDefault().getPreferenceStore();
		// Without a stored value, search selects the first result.
		store.setDefault(SearchPreferenceConstants.SEARCH_SELECTION,
				SearchPreferenceConstants.VALUE_FIRST);
	}

}
