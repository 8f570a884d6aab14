/*
 * Declares a tag that also reports a string naming its custom tag type.
 */
package com.zalnono.testona.remoteclient.model.tags;

import java.rmi.RemoteException;

public interface ICustomTag extends ITag {

	public abstract String getCustomTagType() throws RemoteException;

}
