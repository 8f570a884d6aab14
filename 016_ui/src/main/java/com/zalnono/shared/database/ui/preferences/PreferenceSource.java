package com.zalnono.shared.database.ui.preferences;

import com.zalnono.shared.database.ui.Activator;
import com.zalnono.shared.utilities.SerializerUtils;

import java.io.IOException;

import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.util.IPropertyChangeListener;

/**
 * This class is responsible for reading and managing settings to connect to data base servers.
 * 
 */
public class PreferenceSource {

	private final IPreferenceStore prefStore;

	public PreferenceSource() {
		// Binds to this plug-in's own preference store.
		this(Activator.getDefault().getPreferenceStore());
	}

	public PreferenceSource(final IPreferenceStore prefStore) {
		this.prefStore = prefStore;
	}

	/**
	 * Returns the preferences for the data base connection and the data model. The preferences are
	 * transient and hence not connected for listening to particular changes.
	 * 
	 * @return the preferences for the data base connection and the data model.
	 */
	public ConnectionSettings loadSettings() {
		final String rawData = loadRawSettings();

		// An unset key reads as the empty string, meaning nothing has been saved yet.
		if (rawData.isEmpty()) {
			return new ConnectionSettings(); // if there are not preferences, return a new default preference object
		} else {
			try {
				return SerializerUtils.fromString(rawData, ConnectionSettings.class);
			} catch (ClassNotFoundException | IOException e) {
				e.printStackTrace();
				return new ConnectionSettings();
			}
		}
		
	}

	/**
	 * Method which actually executes a load operation on this {@link #prefStore}.
	 * This method is separated out into a separate method so that sub classes can
	 * change the way the loading process works to load preferences from a different source.
	 * 
	 * @return Returns the serialized settings
	 */
	protected String loadRawSettings() {
		return prefStore.getString(RequirementPreferencesConsts.ID_CONNECTION_SETTINGS);
	}	

	
	/**
	 * Writes the preferences for the database connection and the data model. 
	 * 
	 * It filters out all sensible information that is not to be saved between program restarts.
	 * 
	 * @param settings
	 *            The settings to write to the preferences.
	 */
	public void saveSettings(final ConnectionSettings settings) {
		// Entries are removed from a deep copy, so the caller's settings keep them for the running
		// session.
		final ConnectionSettings copySettings = settings.deepCopy();
		// Loops over the original's ids, so removing from the copy does not disturb the loop.
		for(String id : settings.getIds()) {
			// Entries carrying ENABLE_MISS_ONLY are never persisted and must be supplied again
			// after a restart.
			if(settings.hasFlags(id, FormBuilder.ENABLE_MISS_ONLY)) {
				// Dropped through the live id set: remove(id) would also disconnect the database
				// of the running session.
				copySettings.getIds().remove(id);
			}
		}
		
		String serializedJsonObject;
		try {
			serializedJsonObject = SerializerUtils.toString(copySettings);
		} catch (IOException e) {
			/*
			 * if the String could not be generated, do not try generating it again
			 * and ignore the operation
			 */
			e.printStackTrace();
			// Nothing is written on failure, so the previously stored settings remain.
			return;
		}
		saveRawSettings(serializedJsonObject);
	}

	/**
	 * Executes a raw save operation to save the serialized object to {@link #prefStore}.
	 * This method is separated out so that subclasses can provide a different storage
	 * while saving. In order to load the saved settings again, subclasses also must
	 * implement {@link #loadRawSettings()} which correctly loads settings from the same
	 * storage container saved upon here!
	 * 
	 * @param serializedObject The serialized object to save to the pref store
	 */
	protected void saveRawSettings(String serializedObject) {
		prefStore.setValue(RequirementPreferencesConsts.ID_CONNECTION_SETTINGS, serializedObject);
	}
	
	/**
	 * Add a <code>IPropertyChangeListener</code> to the <code>IPreferenceStore</code> associated
	 * with this PreferenceSource.
	 * @param propChangeListener
	 * 		a <code>IPropertyChangeListener</code> to be registered to the pref. store associated
	 * by this PreferenceSource
	 */
	public void addPropertyChangeListener(IPropertyChangeListener propChangeListener) {
		prefStore.addPropertyChangeListener(propChangeListener);
	}
	
	/**
	 * Removes a <code>IPropertyChangeListener</code> from the IPreferenceStore associated
	 * with this PreferenceSource.
	 * @param propChangeListener
	 * 		a <code>IPropertyChangeListener</code> to be removed from the pref. store associated
	 * by this PreferenceSource
	 */
	public void removePropertyChangeListener(IPropertyChangeListener propChangeListener) {
		prefStore.removePropertyChangeListener(propChangeListener);
	}

	/**
	 * Returns the ID of the preference page that handles the saved settings for
	 * this settings and thus best source for changing the settings if necessary.
	 * @return The id of the preference page that handles setting this settings' data.
	 */
	public String getPreferencePageId() {
		// This base source names no preference page and returns empty.
		return "";
	}
}
