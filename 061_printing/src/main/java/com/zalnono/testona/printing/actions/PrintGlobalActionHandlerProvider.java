/*
 * Supplies GMF's global action service with a print handler. Each request gets a new
 * TestonaPrintGlobalActionHandler, whatever the context, so handlers never share state.
 */
package com.zalnono.testona.printing.actions;

import org.eclipse.gmf.runtime.common.ui.services.action.global.AbstractGlobalActionHandlerProvider;
import org.eclipse.gmf.runtime.common.ui.services.action.global.IGlobalActionHandler;
import org.eclipse.gmf.runtime.common.ui.services.action.global.IGlobalActionHandlerContext;

/**
 * Provides the global action handler for printing.
 */
public class PrintGlobalActionHandlerProvider extends
		AbstractGlobalActionHandlerProvider {

	public IGlobalActionHandler getGlobalActionHandler(
			IGlobalActionHandlerContext context) {
		return new TestonaPrintGlobalActionHandler();
	}

}
