package com.zalnono.shared.connector.doors.preferences;

import com.zalnono.shared.connector.doors.Activator;

import org.eclipse.core.runtime.preferences.AbstractPreferenceInitializer;

/**
 * Default values of the DOORS preferences.
 */
public class DoorsPreferenceInitializer extends AbstractPreferenceInitializer {

	/** Time in ms the connector waits for the DOORS client to report its port (IPCServer). */
	public static final String CLIENT_TIMEOUT = "client_timeout";

	/** A DOORS client may take a while to log in. */
	public static final int DEFAULT_CLIENT_TIMEOUT = 60000;

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.core.runtime.preferences.AbstractPreferenceInitializer#initializeDefaultPreferences()
	 */
	@Override
	public void initializeDefaultPreferences() {
		Activator.getDefault().getPreferenceStore().setDefault(CLIENT_TIMEOUT, DEFAULT_CLIENT_TIMEOUT);
	}
}
