/*
 * Lists stored connection-setting ids for a structured viewer. inputChanged clears both fields and
 * keeps a PreferenceSource or a ConnectionSettings, depending on the new input; getSettings loads
 * from the source on first need and caches the result, which getParams, the filter and the label
 * providers then read. getElements keeps an id only if its idConnector is set, allowed by the
 * white list, not internal and known to the connector manager.
 */
package com.zalnono.shared.database.ui.provider;

import com.zalnono.shared.database.manager.ConnectionManager;
import com.zalnono.shared.database.manager.ConnectorManager;
import com.zalnono.shared.database.ui.preferences.ConnectionSettings;
import com.zalnono.shared.database.ui.preferences.PreferenceSource;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.Viewer;

public class ConnectorContentProvider implements IStructuredContentProvider {

	private PreferenceSource prefSource;
	/** settings given directly as input, or
	 * loaded from the PreferenceSource */
	private ConnectionSettings settings;
	/**
	 * An empty white list admits every connector id.
	 */
	List<String> connectorNamesWhiteList;

	public ConnectorContentProvider() {
		this(new LinkedList<String>());
	}	

	public ConnectorContentProvider(List<String> connectorNamesWhiteList) {
		this.connectorNamesWhiteList = connectorNamesWhiteList;
	}

	@Override
	public Object[] getElements(Object inputElement) {
		ConnectionSettings settings = getSettings(false);
		if (settings == null) return new Object[0];
		ArrayList<String> items = new ArrayList<>();
		ConnectorManager connManager = ConnectionManager.INSTANCE.getConnectorManager();
		for (String id : settings.getIds()) {
			Map<String, String> params = settings.get(id);
			String connectorId = params.get("idConnector");
			if (connectorId == null) continue;
			if (!connectorNamesWhiteList.isEmpty() && !connectorNamesWhiteList.contains(connectorId)) continue;
			if (connManager.isInternal(connectorId)) continue;
			if (!connManager.hasConnector(connectorId)) continue;
			items.add(id);
		}
		return items.toArray();
	}

	@Override
	public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
		settings = null;
		prefSource = null;
		if (newInput instanceof PreferenceSource) prefSource = (PreferenceSource)newInput;
		else if (newInput instanceof ConnectionSettings) settings = (ConnectionSettings)newInput;
	}

	@Override
    public void dispose() {
	    // nothing to do
    }

	protected ConnectionSettings getSettings() {
		return getSettings(false);
	}

	protected ConnectionSettings getSettings(boolean reload) {
		// Without a source, the settings given as input are returned unchanged; with a source, a
		// null cache forces a load even when reload is false.
		if (prefSource == null) reload = false;
		// Reload, if settings is null and prefSource is defined
		else if (settings == null) reload = true;

		if (reload) {
			settings = prefSource.loadSettings(); 
		}
		return settings;
	}

	public Map<String, String> getParams(String settingId) {
		// Reads the field directly, so with a PreferenceSource input this returns null until
		// getSettings has loaded the settings once.
		if ((settings == null) || (settingId == null))
			return null;
		return settings.get(settingId);
	}

}
