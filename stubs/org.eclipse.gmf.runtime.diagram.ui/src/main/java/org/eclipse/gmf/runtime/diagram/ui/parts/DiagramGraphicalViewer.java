/*
 * Stand-in for GMF's DiagramGraphicalViewer (bundle org.eclipse.gmf.runtime.diagram.ui), written for this project: a
 * scrolling graphical viewer of a diagram.
 */
package org.eclipse.gmf.runtime.diagram.ui.parts;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.gef.ui.parts.ScrollingGraphicalViewer;
import org.eclipse.gmf.runtime.diagram.ui.editparts.IGraphicalEditPart;

public class DiagramGraphicalViewer extends ScrollingGraphicalViewer implements IDiagramGraphicalViewer {

	public DiagramGraphicalViewer() {
		super();
	}

	public List findEditPartsForElement(String elementIdStr, Class editPartClass) {
		List<Object> result = new ArrayList<>();
		for (Object part : new ArrayList<Object>(getEditPartRegistry().values())) {
			if (part instanceof IGraphicalEditPart && (editPartClass == null || editPartClass.isInstance(part))) {
				EObject element = ((IGraphicalEditPart) part).resolveSemanticElement();
				if (element != null && element.eResource() != null
						&& elementIdStr.equals(element.eResource().getURIFragment(element)) && !result.contains(part)) {
					result.add(part);
				}
			}
		}
		return result;
	}

}
