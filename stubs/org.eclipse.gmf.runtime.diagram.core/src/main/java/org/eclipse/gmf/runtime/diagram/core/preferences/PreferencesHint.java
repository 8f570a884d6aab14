/*
 * Stand-in for GMF's PreferencesHint (bundle org.eclipse.gmf.runtime.diagram.core), written for this project: the
 * key under which a diagram plug-in registers the preference store that its diagrams' defaults come from.
 */
package org.eclipse.gmf.runtime.diagram.core.preferences;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.eclipse.jface.preference.IPreferenceStore;

public class PreferencesHint {

	/** The hint of no plug-in: the defaults of the diagram runtime itself. */
	public static final PreferencesHint USE_DEFAULTS = new PreferencesHint(""); //$NON-NLS-1$

	private static final Map<String, IPreferenceStore> STORES = new ConcurrentHashMap<>();

	private final String id;

	public PreferencesHint(String id) {
		this.id = id == null ? "" : id; //$NON-NLS-1$
	}

	public String getId() {
		return id;
	}

	/**
	 * Registers the store for the hint's id, replacing an earlier one.
	 */
	public static void registerPreferenceStore(PreferencesHint hint, IPreferenceStore store) {
		if (store == null) {
			STORES.remove(hint.getId());
		} else {
			STORES.put(hint.getId(), store);
		}
	}

	/**
	 * @return the store registered for this hint's id, else the one registered for {@link #USE_DEFAULTS}, else
	 *         <code>null</code>
	 */
	public IPreferenceStore getPreferenceStore() {
		IPreferenceStore store = STORES.get(id);
		return store != null ? store : STORES.get(USE_DEFAULTS.getId());
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof PreferencesHint && ((PreferencesHint) o).id.equals(id);
	}

	@Override
	public int hashCode() {
		return id.hashCode();
	}

	@Override
	public String toString() {
		return id;
	}
}
