/*
 * Resolves one PreferenceSource when the shared INSTANCE is created. It asks the extension
 * registry for contributions to the prefsource extension point and instantiates the first that
 * succeeds. If none does, it falls back to a plain PreferenceSource, so getPreferenceSource never
 * returns null.
 */
package com.zalnono.shared.database.ui.preferences;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.Platform;

public class PreferenceSourceProvider {

	public static final PreferenceSourceProvider INSTANCE = new PreferenceSourceProvider();
	private static final String CONFIGURATION_ID = "com.zalnono.shared.database.ui.prefsource";
	private static final String PREFSOURCE_CLASS = "class";

	private PreferenceSource preferenceSource;

	private PreferenceSourceProvider(){
		init();
	}

	private void init() {
		IConfigurationElement[] config = Platform.getExtensionRegistry().getConfigurationElementsFor(CONFIGURATION_ID);
		for (IConfigurationElement configElement : config) {
			try {
				preferenceSource = (PreferenceSource) configElement
						.createExecutableExtension(PREFSOURCE_CLASS);
				// Later contributions are ignored once one has been created.
				break; //We take the first one
			} catch (CoreException e) {
				// A contribution that throws CoreException is logged, and the loop tries the next
				// element.
				e.printStackTrace();
			}
		}
		if(preferenceSource == null){
			preferenceSource = new PreferenceSource();
		}
	}

	public PreferenceSource getPreferenceSource() {
		return preferenceSource;
	}

}
