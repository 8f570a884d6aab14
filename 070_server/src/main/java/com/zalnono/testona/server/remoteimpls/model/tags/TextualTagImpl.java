/*
 * Exposes a TextualTag model element to remote clients as a single string value. The text content
 * is read through a Dispatcher and replaced through a CommandDispatcher labelled "Edit Tag".
 */
package com.zalnono.testona.server.remoteimpls.model.tags;

import com.zalnono.testona.remoteclient.model.tags.ITextualTag;
import com.zalnono.testona.server.util.CommandDispatcher;
import com.zalnono.testona.server.util.Dispatcher;
import com.zalnono.testona.textualtag.TextualTag;

import java.rmi.RemoteException;

public class TextualTagImpl extends TagImpl implements ITextualTag {

	private static final long serialVersionUID = 8265504927639221358L;

	public TextualTagImpl(TextualTag tag) throws RemoteException {
		super(tag);
	}

	/**
	 * Returns the model's text content as it stands, cast back from the dispatcher's Object
	 * result.
	 */
	public String getValue() throws RemoteException {
		Dispatcher dispatcher = new Dispatcher() {
			@Override
			protected Object doRun() throws Exception {
				TextualTag modelTag = TextualTagImpl.this.getModelElement();
				return modelTag.getTextContent();
			}
		};
		return (String) dispatcher.run();
	}

	/**
	 * Replaces the whole text content with value. The parameter is final so the anonymous command
	 * can capture it.
	 */
	public void setValue(final String value) throws RemoteException {
		CommandDispatcher dispatcher = new CommandDispatcher("Edit Tag", this.getModelElement()) {
			@Override
			protected Object doExecute() throws Exception {
				TextualTag modelTag = TextualTagImpl.this.getModelElement();
				modelTag.setTextContent(value);
				return null;
			}
		};
		dispatcher.execute();
	}

	/**
	 * Narrows the inherited accessor to TextualTag, matching the type the constructor passes to
	 * the superclass. This lets the dispatchers above call the text methods without a cast of
	 * their own.
	 */
	@Override
	public TextualTag getModelElement() {
		return (TextualTag) super.getModelElement();
	}

}
