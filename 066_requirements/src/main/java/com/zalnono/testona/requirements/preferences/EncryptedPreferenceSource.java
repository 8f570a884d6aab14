package com.zalnono.testona.requirements.preferences;

import com.zalnono.shared.database.ui.preferences.ConnectionSettings;
import com.zalnono.shared.database.ui.preferences.PreferenceSource;
import com.zalnono.shared.logging.Logger;
import com.zalnono.testona.requirements.ui.view.TestonaDatabaseComposite;

import java.io.IOException;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.eclipse.equinox.security.storage.ISecurePreferences;
import org.eclipse.equinox.security.storage.SecurePreferencesFactory;
import org.eclipse.equinox.security.storage.StorageException;
import org.eclipse.ui.PlatformUI;

/**
 * Usernames and passwords go to Eclipse secure storage under keys "<id> password" and "<id>
 * username", and the parent stores the rest of each connection setting.
 */
public class EncryptedPreferenceSource extends PreferenceSource {
	private static final String PASSWORD_IDENTIFIER = "password";
	public static final String USERNAME_IDENTIFIER = "username";

public static final String SECURE_PREF_LOCATION = "secure_storage";
	public static final String SEC_PREF_NODE = "TESTONA Requirements Credentials";
	//ensures null cannot be shown if db credentials have not been read
	private static boolean decrypted = false;

	public static boolean isDecrypted() {
		return decrypted;
	}
	
	@Override
	public void saveSettings(ConnectionSettings settings) {
		// Null settings wipe all stored credentials and save an empty ConnectionSettings.
		if (settings == null) {
			saveCredentials(new HashMap<String, String>());
			super.saveSettings(new ConnectionSettings());
			return;
		}

		ConnectionSettings settingsToSave = settings.deepCopy();
		Collection<String> ids = settingsToSave.getIds();
		Map<String, String> credentials = new HashMap<String, String>();
		for (String id : ids) {
			Map<String, String> setting = settingsToSave.get(id);
			if (setting == null)
				continue;
			String password = setting.get(PASSWORD_IDENTIFIER);
			if (password != null)
				credentials.put(id + " " + PASSWORD_IDENTIFIER, password);
			String username = setting.get(USERNAME_IDENTIFIER);
			if (username != null)
				credentials.put(id + " " + USERNAME_IDENTIFIER, username);
			// Credentials are stripped from settingsToSave before the parent saves it, so they
			// only reach secure storage.
			setting.remove(USERNAME_IDENTIFIER);
			setting.remove(PASSWORD_IDENTIFIER);
		}
		saveCredentials(credentials);
		super.saveSettings(settingsToSave);
	}
	
	/**
	 * Returns the credentials that could be read; a missing store gives an empty map and an error
	 * partway through gives a partial one. decrypted is set even after a failure.
	 */
	protected static Map<String, String> loadCredentials() {
		HashMap<String, String> credentials = new HashMap<String, String>();
		try {
			ISecurePreferences root = SecurePreferencesFactory.getDefault();
			if (root == null) {
				return credentials;
			}
			if (root.node(SEC_PREF_NODE) == null) {
				return credentials;
			}
				ISecurePreferences secPrefs = root.node(SEC_PREF_NODE);
				for (String key : secPrefs.keys()) {
					credentials.put(key, secPrefs.get(key, ""));
				}
		} catch (StorageException | IllegalArgumentException e) {
			/* If the SecureStore is unavailable an IllegalArgumentException will be thrown.
			 * to prevent wrong data, we don't load anything here
			 */
			Logger.error("error loading credentials from secure storage");
		}
		/* Show passwords in db-view "null password" is shown only if decrypted is false
		 * this can happen sometimes if a requrements synchronization is done right after
		 * eclipse startup. (timing issue). */
		TestonaDatabaseComposite.updateViewer();
		decrypted = true;
		return credentials;
	}

	protected void saveCredentials(Map<String, String> credentials) {
		try {
			ISecurePreferences root = SecurePreferencesFactory.getDefault();
			if (root == null) {
				return;
			}
			if (root.node(SEC_PREF_NODE) == null) {
				return;
			}
				ISecurePreferences secPrefs = root.node(SEC_PREF_NODE);
				// Once credentials have been read, clearing first makes the node hold exactly this
				// map, so ids dropped from the settings lose their stored credentials.
				if (decrypted)
					secPrefs.clear();
				Set<String> keys = credentials.keySet();
				for (String key : keys) {
					secPrefs.put(key, credentials.get(key), true); // true to encrypt
				}
				// Writes the node to disk.
				secPrefs.flush();
		} catch (IOException | StorageException e) {
			Logger.error("error writing credentials to secure storage");
		}

	}
	
	@Override
	public ConnectionSettings loadSettings() {
		ConnectionSettings settings = super.loadSettings();
		// Runs on the UI thread and blocks until it finishes, so settings are filled in place
		// before they are returned.
		PlatformUI.getWorkbench().getDisplay().syncExec(()-> {
		Map<String, String> credentials = new HashMap<String, String>();
			/* check if workbench is already loaded, otherwise the secure storage is not available, and
			 * the function would request a password from the user.
			 */
			if (PlatformUI.getWorkbench().getDisplay().getActiveShell() != null) {
				credentials = loadCredentials();
			}
			for (String id : settings.getIds()) {
				Map<String, String> setting = settings.get(id);
				if (setting == null)
					continue;
				// Only stored values overwrite, so a setting without stored credentials keeps what
				// the parent loaded.
				if (credentials.get(id + " " + PASSWORD_IDENTIFIER) != null) {

					setting.put(PASSWORD_IDENTIFIER, credentials.get(id + " " + PASSWORD_IDENTIFIER));
				}
				if (credentials.get(id + " " + USERNAME_IDENTIFIER) != null) {
					setting.put(USERNAME_IDENTIFIER, credentials.get(id + " " + USERNAME_IDENTIFIER));
				}
			}
		});
		return settings;
	}

	@Override
	public String getPreferencePageId() {		
		return "com.zalnono.testona.requirements.TestonaRequirementsPreferencePage";
	}

}
