/*
 * Stand-in for GMF's IDiagramGraphicalViewer (bundle org.eclipse.gmf.runtime.diagram.ui), written for this project:
 * the graphical viewer of a diagram.
 */
package org.eclipse.gmf.runtime.diagram.ui.parts;

import java.util.List;

import org.eclipse.gef.GraphicalViewer;

public interface IDiagramGraphicalViewer extends GraphicalViewer {

	/**
	 * @return the edit parts of the given class whose semantic element has the id (its URI fragment)
	 */
	List findEditPartsForElement(String elementIdStr, Class editPartClass);
}
