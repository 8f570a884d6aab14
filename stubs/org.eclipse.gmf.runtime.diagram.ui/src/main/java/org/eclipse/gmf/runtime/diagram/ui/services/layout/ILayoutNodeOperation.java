/*
 * Stand-in for GMF's ILayoutNodeOperation (bundle org.eclipse.gmf.runtime.diagram.ui), written for this project:
 * the request to a layout provider: the nodes and the layout hint.
 */
package org.eclipse.gmf.runtime.diagram.ui.services.layout;

import java.util.List;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.gmf.runtime.common.core.service.IOperation;

public interface ILayoutNodeOperation extends IOperation {

	List getLayoutNodes();

	IAdaptable getLayoutHint();

	boolean shouldOffsetFromBoundingBox();
}
