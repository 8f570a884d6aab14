/*
 * Database connection preference page for requirements; ID is the same string
 * EncryptedPreferenceSource returns from getPreferencePageId.
 */
package com.zalnono.testona.requirements.preferences;

import com.zalnono.shared.database.ui.preferences.ConnectionsPreferencePage;

public class TestonaRequirementsPreferencePage extends ConnectionsPreferencePage {
	public static final String ID = "com.zalnono.testona.requirements.TestonaRequirementsPreferencePage";

	public TestonaRequirementsPreferencePage() {
		super(0);
	}
}
