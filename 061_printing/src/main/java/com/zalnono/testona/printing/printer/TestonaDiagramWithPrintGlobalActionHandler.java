package com.zalnono.testona.printing.printer;

import org.eclipse.gmf.runtime.common.ui.services.action.global.IGlobalActionContext;
import org.eclipse.gmf.runtime.diagram.ui.printing.render.providers.DiagramWithPrintGlobalActionHandler;

/**
 * Handler for the global printing of the Testona diagram.
 */
public class TestonaDiagramWithPrintGlobalActionHandler extends DiagramWithPrintGlobalActionHandler {

	@Override
	protected void doPrint(IGlobalActionContext cntxt) {
		
		// print with the Testona printer instead of the default printing
		
		TestonaPrinterHelper.print();
	}

}
