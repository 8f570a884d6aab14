/*
 * Stand-in for GMF's IWorkbenchPartDescriptor (bundle org.eclipse.gmf.runtime.common.ui), written for this project:
 * describes a workbench part (id, class, page) without holding it.
 */
package org.eclipse.gmf.runtime.common.ui.util;

import org.eclipse.ui.IWorkbenchPage;

public interface IWorkbenchPartDescriptor {

	String getPartId();

	Class getPartClass();

	IWorkbenchPage getPartPage();
}
