/*
 * Stand-in for GMF's AbstractLayoutEditPartProvider (bundle org.eclipse.gmf.runtime.diagram.ui), written for this
 * project: a layout provider that lays out edit parts and answers a GEF command that moves them.
 */
package org.eclipse.gmf.runtime.diagram.ui.services.layout;

import java.util.List;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.gef.GraphicalEditPart;
import org.eclipse.gef.commands.Command;
import org.eclipse.gmf.runtime.common.core.service.AbstractProvider;

public abstract class AbstractLayoutEditPartProvider extends AbstractProvider {

	/**
	 * @return the command that lays out all children of the container
	 */
	public abstract Command layoutEditParts(GraphicalEditPart containerEditPart, IAdaptable layoutHint);

	/**
	 * @return the command that lays out the given edit parts (children of one container)
	 */
	public abstract Command layoutEditParts(List selectedObjects, IAdaptable layoutHint);
}
