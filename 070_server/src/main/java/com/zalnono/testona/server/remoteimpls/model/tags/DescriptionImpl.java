/*
 * Remote IDescription wrapper for a TextualTag; all behaviour comes from TextualTagImpl, and the
 * class only ties it to the IDescription interface.
 */
package com.zalnono.testona.server.remoteimpls.model.tags;

import com.zalnono.testona.remoteclient.model.tags.IDescription;
import com.zalnono.testona.textualtag.TextualTag;

import java.rmi.RemoteException;

public class DescriptionImpl extends TextualTagImpl implements
		IDescription {

	private static final long serialVersionUID = 2800278096732662384L;

	public DescriptionImpl(TextualTag tag) throws RemoteException {
		super(tag);
	}

}
