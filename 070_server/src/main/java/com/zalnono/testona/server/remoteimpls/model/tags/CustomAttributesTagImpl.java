/*
 * Remote view of an AttributesTag used as a custom tag, adding a lookup of its custom tag type on
 * top of the inherited attribute access.
 */
package com.zalnono.testona.server.remoteimpls.model.tags;

import com.zalnono.testona.attributestag.AttributesTag;
import com.zalnono.testona.customtagwrapper.CustomTagWrapper;
import com.zalnono.testona.remoteclient.model.tags.IAttributesTag;
import com.zalnono.testona.remoteclient.model.tags.ICustomTag;
import com.zalnono.testona.server.util.Dispatcher;

import java.rmi.RemoteException;

import org.eclipse.emf.ecore.EObject;

public class CustomAttributesTagImpl extends AttributesTagImpl implements
		ICustomTag, IAttributesTag {

	private static final long serialVersionUID = 6613976205584811545L;

	public CustomAttributesTagImpl(AttributesTag tag) throws RemoteException {
		super(tag);
	}

	/**
	 * Prefers the type of an enclosing CustomTagWrapper: a tag whose eContainer is such a wrapper
	 * reports the wrapper's type, and any other tag, including one with no container, reports its
	 * own getTagType().
	 */
	public String getCustomTagType() throws RemoteException {
		Dispatcher d = new Dispatcher() {
			protected Object doRun() throws Exception {
				AttributesTag modelTag = getModelElement();
				EObject eContainer = modelTag.eContainer();
				if(eContainer instanceof CustomTagWrapper){
					return ((CustomTagWrapper)eContainer).getTagType();
				} else {
					return modelTag.getTagType();
				}
			}
		};
		return (String)d.run();
	}

}
