package com.zalnono.shared.database.ui.preferences;

public final class RequirementPreferencesConsts {

	/**
	 * Key under which PreferenceSource stores the serialized ConnectionSettings.
	 */
	public static final String ID_CONNECTION_SETTINGS = "connection_settings";

	/**
	 * Prevents instantiation, making this class completely "static".
	 * 
	 */
	private RequirementPreferencesConsts() {
		// is a privat constructor to make this class "static"
	}

}
