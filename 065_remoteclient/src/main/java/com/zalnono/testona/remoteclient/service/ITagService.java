package com.zalnono.testona.remoteclient.service;

import com.zalnono.testona.remoteclient.ITestonaEditor;
import com.zalnono.testona.remoteclient.model.IGlobalSuperType;
import com.zalnono.testona.remoteclient.model.tags.Permission;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.Map;

/**
 * Service that manages tag types.
 */
public interface ITagService extends Remote {

	/**
	 * Creates a new custom textual tag type in a TestON project.
	 * 
	 * @param session - editor suit where the tag type should be registered
	 * @param tagName - internal name used to create tags of that name, must be unique
	 * @return True, if the tag type was successfully created.
	 * @throws RemoteException
	 */	
	public boolean createCustomTextualTagType(ITestonaEditor session, String tagName) throws RemoteException;
	
	/**
	 * Creates a new custom attributes tag type in a TestON project.
	 * 
	 * @param session - editor suit where the tag type should be registered
	 * @param tagName - internal name used to create tags of that name, must be unique
	 * @return True, if the tag type was successfully created.
	 * @throws RemoteException
	 */	
	public boolean createCustomAttributesTagType(ITestonaEditor session, String tagName) throws RemoteException;
	
	/**
	 * Get the complete set of current permissions set in the provided editor session for the given user.
	 * 
	 * @param session - editor suite where the permissions have been set for tags
	 * @param user - user for whom the permissions are queried
	 * @return - the mapping from model type to permission
	 * @throws RemoteException
	 */
	public Map<Class<? extends IGlobalSuperType>, Permission> getPermissions(ITestonaEditor session, String user)
			throws RemoteException;
	
	/**
	 * Sets a permission for a modeltype in the provided editor session for the given user.
	 * 
	 * @param session - editor suite where the permission has been set for tags
	 * @param user - user for whom the permissions are set
	 * @param modelType - modeltype for which the permission is set
	 * @param permission - permission per that type
	 * @throws RemoteException
	 */
	public void setPermission(ITestonaEditor session, String user,
			Class<? extends IGlobalSuperType> modelType, Permission permission)
					throws RemoteException;
}
