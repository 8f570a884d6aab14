/*
 * Stand-in for GMF's IDecoratorProvider (bundle org.eclipse.gmf.runtime.diagram.ui), written for this project: a
 * provider of the decorator service; it installs its decorators on the target.
 */
package org.eclipse.gmf.runtime.diagram.ui.services.decorator;

import org.eclipse.gmf.runtime.common.core.service.IProvider;

public interface IDecoratorProvider extends IProvider {

	void createDecorators(IDecoratorTarget decoratorTarget);
}
