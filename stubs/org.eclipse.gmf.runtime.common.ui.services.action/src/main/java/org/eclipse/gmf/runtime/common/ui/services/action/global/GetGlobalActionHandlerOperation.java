/*
 * Stand-in for GMF's GetGlobalActionHandlerOperation (bundle org.eclipse.gmf.runtime.common.ui.services.action),
 * written for this project.
 */
package org.eclipse.gmf.runtime.common.ui.services.action.global;

import org.eclipse.gmf.runtime.common.core.service.IOperation;
import org.eclipse.gmf.runtime.common.core.service.IProvider;

public class GetGlobalActionHandlerOperation implements IOperation {

	private final IGlobalActionHandlerContext context;

	public GetGlobalActionHandlerOperation(IGlobalActionHandlerContext context) {
		this.context = context;
	}

	public IGlobalActionHandlerContext getContext() {
		return context;
	}

	public Object execute(IProvider provider) {
		return ((IGlobalActionHandlerProvider) provider).getGlobalActionHandler(context);
	}
}
