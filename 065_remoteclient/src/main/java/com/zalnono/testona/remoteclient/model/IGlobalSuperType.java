/*
 * Declares the remote base contract shared by the model elements: a name, an integer id, a
 * description, custom tags and an optional attributes tag. It extends Remote, and every method
 * declares RemoteException, so each call may cross the RMI connection and can fail on a network
 * error.
 */
package com.zalnono.testona.remoteclient.model;

import com.zalnono.testona.remoteclient.model.tags.IAttributes;
import com.zalnono.testona.remoteclient.model.tags.ICustomTag;
import com.zalnono.testona.remoteclient.model.tags.IDescription;
import com.zalnono.testona.remoteclient.model.tags.ITag;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.List;
import java.util.Map;

public interface IGlobalSuperType extends Remote {

	public abstract String getName() throws RemoteException;

	public abstract void setName(String name) throws RemoteException;

	public abstract List<ICustomTag> getCustomTags() throws RemoteException;

	/**
	 * Both add methods return the new tag typed only as ITag, while removal expects an ICustomTag
	 * such as those listed by getCustomTags.
	 */
	public abstract ITag addCustomTextualTag(String name, String value) throws RemoteException;

	public abstract ITag addCustomAttributesTag(String name, Map<String, String> attributes) throws RemoteException;

	public abstract boolean removeCustomTag(ICustomTag customTag) throws RemoteException;

	public abstract IAttributes getAttributes() throws RemoteException;

	/**
	 * Attributes are handled as a get, create and remove trio rather than a single setter.
	 */
	public abstract IAttributes createAttributes() throws RemoteException;

	public abstract boolean removeAttributes() throws RemoteException;

	public abstract IDescription getDescription() throws RemoteException;

	public abstract int getId() throws RemoteException;

}
