/*
 * Supplies icons and text for two kinds of element: ConnectorFactory objects and String setting
 * ids. For a setting id it fetches the parameters through the shared ConnectorContentProvider,
 * reads idConnector and resolves the icon and the connector from it. Each missing link yields a
 * null image or a bracketed placeholder text instead of an exception.
 */
package com.zalnono.shared.database.ui.provider;

import com.zalnono.shared.database.IDatabaseAdapter;
import com.zalnono.shared.database.manager.ConnectionManager;
import com.zalnono.shared.database.manager.ConnectorFactory;
import com.zalnono.shared.database.manager.IConnectorFactory;
import com.zalnono.shared.database.ui.icons.IconManager;

import java.util.Map;

import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.graphics.Image;

/**
 * A Label Provider that returns 
 * Labels for both String ids: {@link ConnectorContentProvider}
 * and connectors: {@link ConnectorFactory}  
 */
public class ConnectorLabelProvider extends LabelProvider {

	private final ConnectorContentProvider contentProvider;

	public ConnectorLabelProvider(ConnectorContentProvider contentProvider) {
		this.contentProvider = contentProvider;
	}

	@Override
	public Image getImage(Object element) {
		if (element instanceof ConnectorFactory) {
			return getImage((ConnectorFactory) element);
		} else if (element instanceof String) {
			return getImage((String) element);
		} else {
			return null;
		}
	}

	private Image getImage(ConnectorFactory connector) {
		// Icons are keyed by connector id plus the IDatabaseAdapter type, so a setting id shows
		// the same icon as its connector.
		return IconManager.INSTANCE.getImage(connector.getId(), IDatabaseAdapter.class);
	}

	private Image getImage(String settingId) {
		Map<String, String> params = contentProvider.getParams(settingId);
		if (params == null) return null;
		String connectorId = params.get("idConnector"); 
		if (connectorId == null) return null;
		// Uses the same key as the connector's own icon, so a setting looks like its connector in
		// the viewer.
		return IconManager.INSTANCE.getImage(connectorId, IDatabaseAdapter.class);
	}

	@Override
	public String getText(Object element) {
		if (element instanceof ConnectorFactory) {
			return getText((ConnectorFactory) element);
		} else if (element instanceof String) {
			return getText((String) element);
		} else {
			return "<missing label>";
		}
	}

	private String getText(IConnectorFactory connector) {
		return connector.getName();
	}

	private String getText(String settingId) {
		Map<String, String> params = contentProvider.getParams(settingId);
		if (params == null) return "<missing settings>";
		String connectorId = params.get("idConnector"); 
		if (connectorId == null) return "<missing connector id>";
		// The connector must still be registered; a setting that names a removed connector shows
		// "<missing connector>".
		IConnectorFactory connFact = ConnectionManager.INSTANCE.getConnectorManager().getConnector(connectorId);
		if (connFact == null) return "<missing connector>";
		// The connector's id builder describes the parameters. Setting id "prod" with a
		// description "db@host" gives "prod (db@host)".
		StringBuilder sb = new StringBuilder();
		sb.append(settingId);
		sb.append(" (");
		sb.append(connFact.getIdBuilder().getDescription(params));
		sb.append(')');
		return sb.toString();
    }
}
