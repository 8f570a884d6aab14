/*
 * Stand-in for GMF's IGlobalActionHandlerProvider (bundle org.eclipse.gmf.runtime.common.ui.services.action),
 * written for this project: a provider of the global action handler service.
 */
package org.eclipse.gmf.runtime.common.ui.services.action.global;

import org.eclipse.gmf.runtime.common.core.service.IProvider;

public interface IGlobalActionHandlerProvider extends IProvider {

	IGlobalActionHandler getGlobalActionHandler(IGlobalActionHandlerContext context);
}
