/*
 * Base remote wrapper for a model Tag, building on RemoteModelElement and exposing the tag type;
 * every tag wrapper in this package extends it directly or indirectly.
 */
package com.zalnono.testona.server.remoteimpls.model.tags;

import com.zalnono.testona.Tag;
import com.zalnono.testona.remoteclient.model.tags.ITag;
import com.zalnono.testona.server.remoteimpls.model.RemoteModelElement;
import com.zalnono.testona.server.util.Dispatcher;

import java.rmi.RemoteException;

public class TagImpl extends RemoteModelElement implements ITag {

	private static final long serialVersionUID = 5564881983624046207L;

	public TagImpl(Tag tag) throws RemoteException {
		super(tag);
	}

	/**
	 * Reads the tag type inside a Dispatcher, casting the stored element back to Tag.
	 */
	public String getTagType() throws RemoteException {
		Dispatcher d = new Dispatcher() {
			protected Object doRun() throws Exception {
				return ((Tag)getModelElement ()).getTagType();
			}
		};
		return (String)d.run();
	}
}
