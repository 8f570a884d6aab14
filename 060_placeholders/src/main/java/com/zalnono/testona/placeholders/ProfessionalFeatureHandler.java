/*
 * Handles a command by opening ProfessionalFeatureDialog on the shell that is active for the
 * triggering event. It then returns null, since the command has no result to report.
 */
package com.zalnono.testona.placeholders;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.commands.IHandler;
import org.eclipse.ui.handlers.HandlerUtil;

public class ProfessionalFeatureHandler extends AbstractHandler implements
IHandler {

	@Override
	public Object execute(ExecutionEvent event) throws ExecutionException {
		new ProfessionalFeatureDialog(HandlerUtil.getActiveShell(event)).open();
		return null;
	}

}
