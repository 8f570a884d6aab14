/*
 * Stand-in for GMF's rendering DiagramWithPrintGlobalActionHandler (bundle
 * org.eclipse.gmf.runtime.diagram.ui.printing.render), written for this project: the print global action handler of
 * rendered diagrams (as the printing one).
 */
package org.eclipse.gmf.runtime.diagram.ui.printing.render.providers;

import org.eclipse.gmf.runtime.common.ui.services.action.global.IGlobalActionContext;

public class DiagramWithPrintGlobalActionHandler
		extends org.eclipse.gmf.runtime.diagram.ui.printing.providers.DiagramWithPrintGlobalActionHandler {

	public DiagramWithPrintGlobalActionHandler() {
		super();
	}

	@Override
	protected void doPrint(IGlobalActionContext cntxt) {
		super.doPrint(cntxt);
	}
}
