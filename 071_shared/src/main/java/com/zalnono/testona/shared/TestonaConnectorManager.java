package com.zalnono.testona.shared;

import com.zalnono.shared.database.manager.ConnectorManager;

/**
 * this class offers Connectors available for Testona ( managed by extension point 'com.zalnono.testona.shared.databases' )
 *
 */
public final class TestonaConnectorManager extends ConnectorManager {

	@Override
	protected String getConnectorsExtPointId() {
		return "com.zalnono.testona.shared.databases";
	}

	@Override
	protected boolean doRegisterConnector(String connectorId) {
		// Accepts every connector id, with no filtering.
		return true;
	}
	@Override
	public boolean isInternal(String connectorId) {
		// Exact, case-sensitive match on "excel"; a null id throws NullPointerException.
		return connectorId.equals("excel");
	}
	
}
