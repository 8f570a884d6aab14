/*
 * Remote view of a TextualTag used as a custom tag, adding the custom tag type lookup to the
 * inherited textual-tag access.
 */
package com.zalnono.testona.server.remoteimpls.model.tags;

import com.zalnono.testona.customtagwrapper.CustomTagWrapper;
import com.zalnono.testona.remoteclient.model.tags.ICustomTag;
import com.zalnono.testona.remoteclient.model.tags.ITextualTag;
import com.zalnono.testona.server.util.Dispatcher;
import com.zalnono.testona.textualtag.TextualTag;

import java.rmi.RemoteException;

import org.eclipse.emf.ecore.EObject;

public class CustomTextualTagImpl extends TextualTagImpl implements
		ICustomTag, ITextualTag {

	private static final long serialVersionUID = 8957632892345555155L;

	public CustomTextualTagImpl(TextualTag tag) throws RemoteException {
		super(tag);
	}

	/**
	 * When the tag sits inside a CustomTagWrapper the wrapper's type is returned; otherwise,
	 * including when eContainer is null, the tag's own type is returned.
	 */
	public String getCustomTagType() throws RemoteException {
		Dispatcher d = new Dispatcher() {
			protected Object doRun() throws Exception {
				TextualTag modelTag = getModelElement();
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
