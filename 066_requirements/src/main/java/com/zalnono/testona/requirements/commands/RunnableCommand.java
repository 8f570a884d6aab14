/*
 * Executes an arbitrary Runnable as a labelled RecordingCommand on an editor's editing domain, so
 * any model changes it makes are recorded and undoable.
 */
package com.zalnono.testona.requirements.commands;

import com.zalnono.testona.part.editor.ITestonaEditor;

import org.eclipse.emf.transaction.RecordingCommand;

public class RunnableCommand extends RecordingCommand {
	private final Runnable runnable;

	public RunnableCommand(ITestonaEditor testonaEditor, String label, Runnable runnable) {
		super(testonaEditor.getEditingDomain(), label);
		this.runnable = runnable;
	}

	@Override
	protected void doExecute() {
		runnable.run();
	}
}
