package com.zalnono.testona.remoteclient.service;

import com.zalnono.testona.remoteclient.ITestonaEditor;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.List;

/**
 * Service that manages editors etc. in Eclipse. It represents highest API level in the hierarchy.
 */
public interface IWorkbenchService extends Remote {

	/**
	 * Returns the editor suite that is currently active in Eclipse, if there any is.
	 * 
	 * @return Suite to access functionalities regarding an open testona project, or a Null pointer
	 * 
	 * @throws RemoteException
	 */	
	public ITestonaEditor getActiveTestonaEditor() throws RemoteException;
	
	/**
	 * Returns a list of all currently opened testona editors.
	 * 
	 * @return Suites to access functionalities regarding open testona projects, or an empty list
	 * 
	 * @throws RemoteException
	 */	
	public List<ITestonaEditor> getAllOpenTestonaEditors() throws RemoteException;

	/**
	 * Creates a new TestON project in a given directory by creating a new TTREP and opens the editor for it.
	 * 
	 * @param projectLocation - absolute path pointing to the file to be used
	 * @param showEditor - show the created project in editor or not
	 * @return Returns the editor suite of the newly imported TestON project or a Null pointer if import failed
	 * @throws RemoteException
	 */	
	public ITestonaEditor createEditor(String projectLocation, boolean showEditor) throws RemoteException;
	
	/**
	 * Opens some TestON project in the given format and returns a provider that can be used to access it.
	 * 
	 * @param projectLocation - absolute path pointing to the file to be used, filename must have proper extension
	 * @return Returns the editor suite of the newly imported TestON project, or a Null pointer if import failed
	 * @throws RemoteException
	 */	
	public ITestonaEditor openEditor(String projectLocation) throws RemoteException;
	
	/**
	 * Opens some TestON project in the given format and returns a provider that can be used to access it.
	 * 
	 * @param projectLocation - absolute path pointing to the file to be used, filename must have proper extension
	 * @param integritySafetyAgreement - number from 0 to 100 that defines how many percent the testona
	 * 								 project integrity safety-agreement should be set to. Must be above threshold.
	 * @return Returns the newly imported TestON project, or a Null pointer if import failed
	 * @throws RemoteException
	 */	
	public ITestonaEditor openEditor(String projectLocation, int integritySafetyAgreement)
			throws RemoteException;
	
	/**
	 * Checks whether an editor for a given project owned by the same user is open.
	 * 
	 * @param path - relative path identifying the project in the Eclipse workspace
	 * @return True if the project is currently opened
	 * 
	 * @throws RemoteException
	 */	
	public boolean isEditorOpen(String path) throws RemoteException;

	/**
	 * Gets an handle for an editor provided by path by the same user.
	 * 
	 * @param path - relative path identifying the project in the Eclipse workspace
	 * @return Suite to access functionalities regarding an open testona project, or a Null pointer
	 * 
	 * @throws RemoteException
	 */	
	public ITestonaEditor getEditorByPath(String path) throws RemoteException;

	/**
	 * Fills the handles that {@link #getEditorByPath(String)} finds with the editors open now.
	 * 
	 * @throws RemoteException
	 */
	public void init() throws RemoteException;

	/**
	 * Stops following editors that open and close, and forgets the handles.
	 * 
	 * @throws RemoteException
	 */
	public void dispose() throws RemoteException;
}
