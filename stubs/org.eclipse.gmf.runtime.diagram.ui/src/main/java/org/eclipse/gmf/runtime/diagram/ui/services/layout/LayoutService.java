/*
 * Stand-in for GMF's LayoutService (bundle org.eclipse.gmf.runtime.diagram.ui), written for this project: finds the
 * layout provider (extension point org.eclipse.gmf.runtime.diagram.ui.layoutProviders, or addProvider) for nodes
 * and a hint, and asks it for the layout command of edit parts.
 */
package org.eclipse.gmf.runtime.diagram.ui.services.layout;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.gef.GraphicalEditPart;
import org.eclipse.gef.commands.Command;
import org.eclipse.gmf.runtime.common.core.service.Service;
import org.eclipse.gmf.runtime.notation.Node;

public class LayoutService extends Service {

	private static final LayoutService INSTANCE = new LayoutService();

	protected LayoutService() {
		super("org.eclipse.gmf.runtime.diagram.ui.layoutProviders"); //$NON-NLS-1$
	}

	public static LayoutService getInstance() {
		return INSTANCE;
	}

	/**
	 * @return the layout command of the first provider that provides for the parts' nodes and the hint; all
	 *         children of the container are laid out together where the parts are all of them. <code>null</code>
	 *         where no provider provides.
	 */
	public Command layoutEditParts(List editParts, IAdaptable layoutHint) {
		List<ILayoutNode> nodes = new ArrayList<>();
		for (Object o : editParts) {
			GraphicalEditPart part = (GraphicalEditPart) o;
			if (part.getModel() instanceof Node) {
				nodes.add(new LayoutNode((Node) part.getModel(), part.getFigure().getBounds().width,
						part.getFigure().getBounds().height));
			}
		}
		Object provider = executeUnique(new LayoutNodesOperation(nodes, false, layoutHint));
		if (!(provider instanceof AbstractLayoutEditPartProvider) || editParts.isEmpty()) {
			return null;
		}
		AbstractLayoutEditPartProvider layout = (AbstractLayoutEditPartProvider) provider;
		GraphicalEditPart first = (GraphicalEditPart) editParts.get(0);
		if (first.getParent() instanceof GraphicalEditPart && first.getParent().getChildren().size() == editParts.size()
				&& first.getParent().getChildren().containsAll(editParts)) {
			return layout.layoutEditParts((GraphicalEditPart) first.getParent(), layoutHint);
		}
		return layout.layoutEditParts(editParts, layoutHint);
	}
}
