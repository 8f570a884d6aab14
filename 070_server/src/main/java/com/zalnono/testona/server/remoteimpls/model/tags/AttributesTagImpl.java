/*
 * Serves a model AttributesTag's key/value attributes to remote callers. Reads run through a
 * Dispatcher and hand back a detached copy, while edits run in a CommandDispatcher labelled "Edit
 * Tag" that is built with the model element and makes its change in doExecute.
 */
package com.zalnono.testona.server.remoteimpls.model.tags;

import com.zalnono.testona.attributestag.AttributesTag;
import com.zalnono.testona.remoteclient.model.tags.IAttributesTag;
import com.zalnono.testona.server.util.CommandDispatcher;
import com.zalnono.testona.server.util.Dispatcher;

import java.rmi.RemoteException;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.emf.common.util.EMap;

public class AttributesTagImpl extends TagImpl implements
		IAttributesTag {

	private static final long serialVersionUID = -7836668870790326500L;

	public AttributesTagImpl(AttributesTag tag) throws RemoteException {
		super(tag);
	}

	/**
	 * Copies each entry of the model's attribute EMap into a new HashMap, so later model edits do
	 * not change the returned map; an empty EMap gives an empty map.
	 */
	public Map<String, String> getContent() throws RemoteException {
		Dispatcher d = new Dispatcher() {
			protected Object doRun() throws Exception {
				AttributesTag modelTag = getModelElement();
				EMap<String, String> content = modelTag.getAttributes();

				Map<String, String> result = new HashMap<String, String>();
				for(Map.Entry<String, String> entry : content.entrySet()){
					result.put(entry.getKey(), entry.getValue());
				}
				return result;
			}
		};
		return (Map<String, String>) d.run();
	}

	public void put(final String key, final String value)
			throws RemoteException {
		CommandDispatcher d = new CommandDispatcher("Edit Tag", 
				getModelElement()) {
			protected Object doExecute() throws Exception {
				// Creates the attribute for the key first and then sets its value, both inside the
				// same command.
				AttributesTag modelTag = getModelElement();
				modelTag.createAttribute(key);
				modelTag.setAttribute(key, value);
				return null;
			}
		};
		d.execute();
	}

	public void remove(final String key) throws RemoteException {
		CommandDispatcher d = new CommandDispatcher("Edit Tag", 
				getModelElement()) {
			protected Object doExecute() throws Exception {
				AttributesTag modelTag = getModelElement();
				modelTag.getContent().remove(key);
				return null;
			}
		};
		d.execute();
	}

	/**
	 * Narrows the inherited model element to AttributesTag so the dispatch bodies can call its
	 * attribute methods without casting.
	 */
	@Override
	public AttributesTag getModelElement(){
		return (AttributesTag)super.getModelElement();
	}
}
