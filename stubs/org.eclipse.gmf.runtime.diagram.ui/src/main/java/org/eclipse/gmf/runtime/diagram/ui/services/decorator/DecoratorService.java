/*
 * Stand-in for GMF's DecoratorService (bundle org.eclipse.gmf.runtime.diagram.ui), written for this project: lets
 * every decorator provider (extension point org.eclipse.gmf.runtime.diagram.ui.decoratorProviders, or addProvider)
 * install its decorators on a target.
 */
package org.eclipse.gmf.runtime.diagram.ui.services.decorator;

import org.eclipse.gmf.runtime.common.core.service.Service;

public class DecoratorService extends Service {

	private static final DecoratorService INSTANCE = new DecoratorService();

	protected DecoratorService() {
		super("org.eclipse.gmf.runtime.diagram.ui.decoratorProviders"); //$NON-NLS-1$
	}

	public static DecoratorService getInstance() {
		return INSTANCE;
	}

	public void createDecorators(IDecoratorTarget decoratorTarget) {
		execute(new CreateDecoratorsOperation(decoratorTarget));
	}
}
