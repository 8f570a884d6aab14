/*
 * Declares a tag holding string key-value pairs that is read as a whole through getContent and
 * changed one key at a time.
 */
package com.zalnono.testona.remoteclient.model.tags;

import java.rmi.RemoteException;
import java.util.Map;

public interface IAttributesTag extends ITag {

	public abstract Map<String, String> getContent() throws RemoteException;

	public abstract void put(String key, String value) throws RemoteException;

	public abstract void remove(String key) throws RemoteException;

}
