/*
 * Stand-in for GMF's GlobalActionHandlerService (bundle org.eclipse.gmf.runtime.common.ui.services.action),
 * written for this project: the global action handlers for a part and selection, from the providers (extension
 * point org.eclipse.gmf.runtime.common.ui.services.action.globalActionHandlerProviders, or addProvider).
 */
package org.eclipse.gmf.runtime.common.ui.services.action.global;

import java.util.List;

import org.eclipse.gmf.runtime.common.core.service.Service;

public class GlobalActionHandlerService extends Service {

	private static final GlobalActionHandlerService INSTANCE = new GlobalActionHandlerService();

	protected GlobalActionHandlerService() {
		super("org.eclipse.gmf.runtime.common.ui.services.action.globalActionHandlerProviders"); //$NON-NLS-1$
	}

	public static GlobalActionHandlerService getInstance() {
		return INSTANCE;
	}

	/**
	 * @return the handlers of all providers for the context, highest priority first
	 */
	public List getGlobalActionHandlers(IGlobalActionHandlerContext context) {
		return execute(new GetGlobalActionHandlerOperation(context));
	}

	public IGlobalActionHandler getGlobalActionHandler(IGlobalActionHandlerContext context) {
		return (IGlobalActionHandler) executeUnique(new GetGlobalActionHandlerOperation(context));
	}
}
