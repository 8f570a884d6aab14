/*
 * Opens the new-diagram wizard through DiagramEditorActionBarAdvisor, in the workbench window
 * taken from the triggering event.
 */
package com.zalnono.testona.handler;

import com.zalnono.testona.application.DiagramEditorActionBarAdvisor;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.ui.handlers.HandlerUtil;

public class NewDiagramHandler extends AbstractHandler {

	/*
	 * (non-Javadoc)
	 * @see org.eclipse.core.commands.IHandler#execute(org.eclipse.core.commands.ExecutionEvent)
	 */
	public Object execute(final ExecutionEvent event) throws ExecutionException {

		DiagramEditorActionBarAdvisor.openNewDiagramWizard(HandlerUtil.getActiveWorkbenchWindow(event));

		return null;
	}
}
