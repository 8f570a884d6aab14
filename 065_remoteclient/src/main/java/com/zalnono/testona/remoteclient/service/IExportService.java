package com.zalnono.testona.remoteclient.service;

import com.zalnono.testona.remoteclient.ITestonaEditor;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.List;
import java.util.Map;

/**
 * This is the entry-level service, meaning that the functionality is available from the base package.
 * It deals with possible export formats to create certificate documents, i.e. PDF and HTML.
 */
public interface IExportService extends Remote {
 
	/**
	 * Returns a list of Unique IDs of the available exports.
	 * Each ID here represents an export type/certificate format.
	 */
	public List<String> getExportFormats() throws RemoteException;

	/**
	 * Returns the default configuration of the edit session and export format passed as arguments.
	 *
	 * @param session - Edit session
	 * @param uniqueID - Unique ID of the certificate format
	 */
	public Map<String, String> getDefaultConfiguration(final ITestonaEditor session, String uniqueID)
			throws RemoteException;

	/**
	 * Creates the HTML or PDF certificate depending on the values passed in the configuration map and saves it into the selected folder.
	 *
	 * @param session - Edit session
	 * @param uniqueID - Unique ID of the certificate format
	 * @param configuration - Map of configuration values
	 */
	public void export(final ITestonaEditor session, String uniqueID, Map<String, String> configuration)
			throws RemoteException;
}
