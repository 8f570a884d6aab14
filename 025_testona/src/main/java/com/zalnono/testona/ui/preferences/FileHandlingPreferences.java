/*
 * Holds the validation-enabled flag as the provider's only key and adds a property-change channel
 * for it. setValidationEnabled reads the old value, stores the new one, then fires
 * "validationEnabled". PropertyChangeSupport sends nothing when the old and new values are equal.
 */
package com.zalnono.testona.ui.preferences;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

public class FileHandlingPreferences extends PreferenceProvider {

	/**
	 * The Boolean class routes this key through the provider's boolean path, and the default is
	 * true.
	 */
	public final static PreferenceKey<Boolean> TESTONA_VALIDATION_ENABLED = new PreferenceKey<>("validation.testona.enabled", true, Boolean.class);

	public final static FileHandlingPreferences INSTANCE = new FileHandlingPreferences();

	private final PropertyChangeSupport pcs = new PropertyChangeSupport(this);

	public final static String PROP_VALIDATION_ENABLED = "validationEnabled";
	
	public FileHandlingPreferences() {
		super(TESTONA_VALIDATION_ENABLED);
	}

	public void setValidationEnabled(boolean value) {
		boolean oldVal = get(TESTONA_VALIDATION_ENABLED);
		set(TESTONA_VALIDATION_ENABLED, value);
		pcs.firePropertyChange(PROP_VALIDATION_ENABLED, oldVal, value);
	}
	
	public void addPropertyChangeListener(PropertyChangeListener listener) {
		pcs.addPropertyChangeListener(listener);
	}

	public void removePropertyChangeListener(PropertyChangeListener listener) {
		pcs.removePropertyChangeListener(listener);
	}
}
