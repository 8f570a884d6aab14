/*
 * Keeps named value arrays in memory and moves them to and from a single encrypted string in the
 * bundle's preference store. The constructor loads at once; callers change the map through
 * updateValues or remove and must call save to write it back. Each entry is serialized as the
 * name, then '@' before each value, then ','; every '@', ',' and backslash inside the text is
 * escaped first.
 */
package com.zalnono.testona.requirements.compatibility.v4_3.preferences;

import com.zalnono.shared.logging.Logger;
import com.zalnono.testona.requirements.Activator;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import org.eclipse.jface.preference.IPreferenceStore;

public class PreferencesManagment {
    private static final char[] ESCAPE = new char[] { '@', ',', '\\' };
    private static final String PREF_NAME = "logins";
    public static final int OFFSET = 2;

    private final IPreferenceStore store;

    private final Map<String, String[]> preferences;

    public PreferencesManagment() {
        this.store = Activator.getDefault().getPreferenceStore();
        // TreeMap keeps names sorted, so serialized order is alphabetical and stable across saves.
        this.preferences = new TreeMap<>();
        load();
    }

    public Set<String> getPrefNames() {
        return this.preferences.keySet();
    }

    /**
     * The returned set is backed by the map, so removing through it changes what save writes.
     */
    public Set<Map.Entry<String, String[]>> getPrefs() {
        return this.preferences.entrySet();
    }

    public String[] getValue(final String name) {
        return this.preferences.get(name);
    }

    public void updateValues(final String name, final String[] values) {
        this.preferences.put(name, values);
    }

    public String[] remove(final String name) {
        return this.preferences.remove(name);
    }

    public void load() {
        this.preferences.clear();

        String prefString = this.store.getString(PREF_NAME);

        try {
            prefString = CryptTool.decrypt(prefString);
        } catch (final GeneralSecurityException e) {
            Logger.error(e);
        } catch (final IOException e) {
            Logger.error(e);
        }
        if (prefString.isEmpty()) {
            return;
        }

        // The outer tokenizer splits on ',' but keeps escapes, so an escaped '@' still reaches the
        // inner one, which splits on '@' and removes them; e.g. "a\,b@x\@y," yields name "a,b"
        // with value "x@y".
        final UnescapeTokenizer prefTokenizer = new UnescapeTokenizer(null, ESCAPE[0], true);

        UnescapeTokenizer prefsTokenizer = new UnescapeTokenizer(prefString, ESCAPE[1], false);
        while ((prefString = prefsTokenizer.getNextSubstring()) != null) {
            prefTokenizer.reset(prefString);
            final String prefName = prefTokenizer.getNextSubstring();
            // An empty entry, as between two adjacent commas, gives no name and is skipped.
            if (prefName == null) {
                continue;
            }

            String entryString;
            final List<String> values = new LinkedList<String>();
            while ((entryString = prefTokenizer.getNextSubstring()) != null) {
                values.add(entryString);
            }

            this.preferences.put(prefName, values.toArray(new String[values.size()]));
        }
    }

    public void save() {
        final String s = serialize();
        // If encryption fails serialize returns null and the store keeps its previous value.
        if (s != null) {
            this.store.setValue(PREF_NAME, s);
        }
    }

    private String serialize() {
        final StringBuilder sb = new StringBuilder();

        for (final Map.Entry<String, String[]> entry : this.preferences.entrySet()) {
            sb.append(Preferences.escape(entry.getKey(), ESCAPE));
            final String[] value = entry.getValue();
            for (int i = 0; i < value.length; i++) {
                sb.append(ESCAPE[0]);
                sb.append(Preferences.escape(value[i], ESCAPE));
            }
            sb.append(ESCAPE[1]);
        }

        try {
            return CryptTool.encrypt(sb.toString());
        } catch (final GeneralSecurityException e) {
            Logger.error(e);
        } catch (final IOException e) {
            Logger.error(e);
        }
        return null;
    }
}
