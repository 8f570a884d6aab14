/*
 * Removes an IndieModule from a TestonaObject through TagUtils.removeModule as a recorded EMF
 * command labelled "Remove Module". It can be built directly from an open editor, which supplies
 * both the editing domain and the object.
 */
package com.zalnono.testona.requirements.commands;

import com.zalnono.testona.TestonaObject;
import com.zalnono.testona.part.editor.ITestonaEditor;
import com.zalnono.testona.requirements.tags.IndieModule;
import com.zalnono.testona.requirements.utils.TagUtils;

import org.eclipse.emf.transaction.RecordingCommand;
import org.eclipse.emf.transaction.TransactionalEditingDomain;

public class RemoveModuleCommand extends RecordingCommand {
	private final TestonaObject testonaObj;
	private final IndieModule indieModule; 
	
	public RemoveModuleCommand(ITestonaEditor testonaEditor, IndieModule indieModule) {
		// The editor must be non-null; its editing domain and TestonaObject are read once here, so
		// later changes in the editor do not reach this command.
		this(testonaEditor.getEditingDomain(), testonaEditor.getTestonaObject(), indieModule);
	}
	
	public RemoveModuleCommand(TransactionalEditingDomain domain, TestonaObject testonaObj, IndieModule indieModule) {
		super(domain, "Remove Module");
		this.testonaObj = testonaObj;
		this.indieModule = indieModule;
	}

	@Override
	protected void doExecute() {
		TagUtils.removeModule(testonaObj, indieModule);
	}
}
