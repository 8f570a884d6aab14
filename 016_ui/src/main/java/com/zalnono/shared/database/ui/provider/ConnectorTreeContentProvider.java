/*
 * Shows a two-level tree: each connector from the connector manager at the root, and under it the
 * setting ids whose idConnector equals that connector's id. Unlike the flat parent class, it
 * applies no white list or internal-connector check, and each getElements call reloads settings
 * from the preference source.
 */
package com.zalnono.shared.database.ui.provider;

import com.zalnono.shared.database.manager.ConnectionManager;
import com.zalnono.shared.database.manager.ConnectorFactory;
import com.zalnono.shared.database.ui.preferences.ConnectionSettings;

import java.util.ArrayList;
import java.util.Map;

import org.eclipse.jface.viewers.ITreeContentProvider;

public class ConnectorTreeContentProvider extends ConnectorContentProvider implements ITreeContentProvider {

	@Override
	public Object[] getElements(Object inputElement) {
		// Forces a reload, because getChildren reads only the cached settings.
		getSettings(true);
		return ConnectionManager.INSTANCE.getConnectorManager().getConnectors().toArray();
	}

	@Override
	public Object[] getChildren(Object parentElement) {
		ArrayList<String> items = new ArrayList<>();
		if (!(parentElement instanceof ConnectorFactory)) return items.toArray();
		ConnectorFactory connector = (ConnectorFactory)parentElement;
		ConnectionSettings settings = getSettings();
		if (settings == null) return items.toArray();
		for (String id : settings.getIds()) {
			Map<String, String> params = settings.get(id);
			String connectorId = params.get("idConnector");
			if (connectorId == null) continue;
			if (!connector.getId().equals(connectorId)) continue;
			items.add(id);
		}
		return items.toArray();
	}

	@Override
	public Object getParent(Object element) {
		// No parent is tracked, so a setting id cannot be traced back up to its connector node.
		return null;
	}

	@Override
	public boolean hasChildren(Object element) {
		// Builds the whole child list only to test whether it is empty.
		if (getChildren(element).length > 0) return true;
		return false;
	}
}
