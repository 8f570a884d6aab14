/*
 * Remote wrapper for an AttributesTag exposed through IAttributes; it adds no behaviour and
 * inherits attribute reading and editing from AttributesTagImpl.
 */
package com.zalnono.testona.server.remoteimpls.model.tags;

import com.zalnono.testona.attributestag.AttributesTag;
import com.zalnono.testona.remoteclient.model.tags.IAttributes;

import java.rmi.RemoteException;

public class AttributesImpl extends AttributesTagImpl implements
		IAttributes {

	private static final long serialVersionUID = 4031297783211349272L;

	public AttributesImpl(AttributesTag tag) throws RemoteException {
		super(tag);
	}

}
