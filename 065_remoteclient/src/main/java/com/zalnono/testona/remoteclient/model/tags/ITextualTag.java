/*
 * Declares a tag whose content is a single string value, read and replaced through a getter and a
 * setter.
 */
package com.zalnono.testona.remoteclient.model.tags;

import java.rmi.RemoteException;

public interface ITextualTag extends ITag {

	public abstract String getValue() throws RemoteException;

	public abstract void setValue(String value) throws RemoteException;

}
