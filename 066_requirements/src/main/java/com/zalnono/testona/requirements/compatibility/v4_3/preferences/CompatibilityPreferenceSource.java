/*
 * Merges the connections kept in the older encrypted preference store into the settings loaded by
 * the parent source, and writes edits to them back there. loadSettings loads through the parent,
 * then loadCompatibilitySettings turns each old value array into a parameter map, adds it under a
 * new id and records the map's identity hash against the old name. saveSettings uses that record
 * to update matching old entries and remove old names whose maps are gone, then saves through the
 * parent.
 */
package com.zalnono.testona.requirements.compatibility.v4_3.preferences;

import com.zalnono.shared.database.manager.ConnectionManager;
import com.zalnono.shared.database.manager.ExtensionException;
import com.zalnono.shared.database.ui.preferences.ConnectionSettings;
import com.zalnono.testona.requirements.preferences.EncryptedPreferenceSource;

import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

public class CompatibilityPreferenceSource extends EncryptedPreferenceSource {
    /**
     * Holds, per settings object, the identity hash of each imported parameter map mapped to its
     * old name; weak keys drop a record once its settings object is unreachable.
     */
    private final WeakHashMap<ConnectionSettings, Map<Integer, String>> oldPrefEntries = new WeakHashMap<>();

    @Override
    public ConnectionSettings loadSettings() {
        final ConnectionSettings connSettings = super.loadSettings();

        loadCompatibilitySettings(connSettings);

        return connSettings;
    }

    @Override
    public void saveSettings(final ConnectionSettings settings) {
        // Matching is by map identity, not by id, so a renamed entry still finds its old name,
        // while one whose map was replaced by a new instance counts as deleted in the second pass.
        final Map<Integer, String> oldPrefMap = oldPrefEntries.get(settings);
        if (oldPrefMap != null && !oldPrefMap.isEmpty()) {
            for (final String id : settings.getIds()) {
                final Map<String, String> params = settings.get(id);
                final String oldPrefId = oldPrefMap.get(System.identityHashCode(params));
                if (oldPrefId == null) {
                    continue;
                }
                final String[] values = getValues(params);
                if (values == null) {
                    continue;
                }

                // Each write opens a fresh manager that reloads the whole old store, so one entry
                // changes and all are rewritten.
                final PreferencesManagment oldPrefMan = new PreferencesManagment();
                oldPrefMan.updateValues(oldPrefId, values);
                oldPrefMan.save();
            }

            outer: for (final Map.Entry<Integer, String> entry : oldPrefMap.entrySet()) {
                int key;
                // Search for not deleted entries
                for (final String id : settings.getIds()) {
                    key = System.identityHashCode(settings.get(id));
                    // If one equals, the entry still exists
                    if (key == entry.getKey()) {
                        continue outer;
                    }
                }

                // The entry was not equal to another entry, so we delete it
                final PreferencesManagment oldPrefMan = new PreferencesManagment();
                oldPrefMan.remove(entry.getValue());
                oldPrefMan.save();
            }

            super.saveSettings(settings);
        } else {
            super.saveSettings(settings);
        }
    }

    /**
     * Each call replaces any earlier record for connSettings with a new map, so hashes noted by an
     * earlier load no longer match on save.
     */
    public void loadCompatibilitySettings(final ConnectionSettings connSettings) {
        // Load old prefs
        final PreferencesManagment oldPrefMan = new PreferencesManagment();

        final Map<Integer, String> oldPrefMap = new HashMap<>();
        oldPrefEntries.put(connSettings, oldPrefMap);

        Map<String, String> params;

        final int flags = 2;

        for (final Map.Entry<String, String[]> entry : oldPrefMan.getPrefs()) {
            params = loadParams(entry.getValue());
            if (params != null) {
                final String newId = connSettings.getUniqueId(entry.getKey() + " (TESTONA 4.3)");

                connSettings.add(newId, params, false);
                connSettings.addFlags(newId, flags);

                // Hashes the map returned by get(newId), not params, since that is the object
                // saveSettings looks up.
                oldPrefMap.put(System.identityHashCode(connSettings.get(newId)), entry.getKey());
            }
        }

    }

    /**
     * values[0] is the old type tag; any other tag makes the entry be skipped.
     */
    private Map<String, String> loadParams(final String[] values) {
        switch (values[0]) {
        case ParameterIds.OLD_ACCESS_ID:
            return loadAccessParams(values);
        case ParameterIds.OLD_DOORS_ID:
            return loadDoorsParams(values);
        default:
            return null;
        }
    }

    /**
     * Old layout: index 2 file, 3 user name, 4 password; index 1 is not read. If the connector's
     * id builder is unavailable the entry is skipped.
     */
    private Map<String, String> loadAccessParams(final String[] values) {
        if (values.length < 5) {
            return null;
        }

        final Map<String, String> params;
        try {
            params = ConnectionManager.INSTANCE.getIdBuilder(ParameterIds.ACCESS_ID)
                    .getParams();
        } catch (final ExtensionException e) {
            return null;
        }
        params.put(ParameterIds.ACCESS_FILEPATH, values[2]);
        params.put(ParameterIds.ACCESS_USERNAME, values[3]);
        params.put(ParameterIds.ACCESS_PASSWORD, values[4]);
        return params;
    }

    /**
     * Old layout: index 2 client, 3 host, 4 port, 5 user name, 6 password.
     */
    private Map<String, String> loadDoorsParams(final String[] values) {
        if (values.length < 7) {
            return null;
        }

        final Map<String, String> params;
        try {
            params = ConnectionManager.INSTANCE.getIdBuilder(ParameterIds.DOORS_ID)
                    .getParams();
        } catch (final ExtensionException e) {
            return null;
        }
        params.put(ParameterIds.DOORS_CLIENT, values[2]);
        params.put(ParameterIds.DOORS_HOST, values[3]);
        params.put(ParameterIds.DOORS_PORT, values[4]);
        params.put(ParameterIds.DOORS_USERNAME, values[5]);
        params.put(ParameterIds.DOORS_PASSWORD, values[6]);
        return params;
    }

    /**
     * Reverse of loadParams; a missing or other "idConnector" gives null, and saveSettings leaves
     * that old entry as it was.
     */
    private String[] getValues(final Map<String, String> params) {
        final String connectorId = params.get("idConnector");
        if (connectorId == null) {
            return null;
        }

        switch (connectorId) {
        case ParameterIds.ACCESS_ID:
            return getValuesFromAccess(params);
        case ParameterIds.DOORS_ID:
            return getValuesFromDoors(params);
        default:
            return null;
        }
    }

    /**
     * The file path goes to index 1 and 2, keeping indices 2 to 4 where loadAccessParams reads
     * them.
     */
    private String[] getValuesFromAccess(final Map<String, String> params) {
        return new String[] { ParameterIds.OLD_ACCESS_ID, params.get(ParameterIds.ACCESS_FILEPATH),
                params.get(ParameterIds.ACCESS_FILEPATH), params.get(ParameterIds.ACCESS_USERNAME),
                params.get(ParameterIds.ACCESS_PASSWORD), "" };
    }

    /**
     * Index 1 joins host and port, e.g. "srv" and "36677" give "srv;36677"; a missing value
     * becomes the text null through string concatenation.
     */
    private String[] getValuesFromDoors(final Map<String, String> params) {
        return new String[] { ParameterIds.OLD_DOORS_ID,
                params.get(ParameterIds.DOORS_HOST) + ';' + params.get(ParameterIds.DOORS_PORT),
                params.get(ParameterIds.DOORS_CLIENT), params.get(ParameterIds.DOORS_HOST),
                params.get(ParameterIds.DOORS_PORT), params.get(ParameterIds.DOORS_USERNAME),
                params.get(ParameterIds.DOORS_PASSWORD) };
    }
}
