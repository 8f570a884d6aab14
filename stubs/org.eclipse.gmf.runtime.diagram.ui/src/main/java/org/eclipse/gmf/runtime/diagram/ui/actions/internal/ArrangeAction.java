/*
 * Stand-in for GMF's internal ArrangeAction (bundle org.eclipse.gmf.runtime.diagram.ui), written for this project:
 * arranges all shapes of the active diagram, or the selected ones, through the layout service.
 */
package org.eclipse.gmf.runtime.diagram.ui.actions.internal;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.eclipse.gef.Request;
import org.eclipse.gef.commands.Command;
import org.eclipse.gmf.runtime.common.core.util.ObjectAdapter;
import org.eclipse.gmf.runtime.diagram.ui.actions.DiagramAction;
import org.eclipse.gmf.runtime.diagram.ui.commands.ArrangeCommand;
import org.eclipse.gmf.runtime.diagram.ui.commands.ICommandProxy;
import org.eclipse.gmf.runtime.diagram.ui.editparts.DiagramEditPart;
import org.eclipse.gmf.runtime.diagram.ui.editparts.IGraphicalEditPart;
import org.eclipse.gmf.runtime.diagram.ui.requests.RequestConstants;
import org.eclipse.ui.IWorkbenchPage;

public class ArrangeAction extends DiagramAction {

	private final boolean selectionOnly;

	protected ArrangeAction(IWorkbenchPage workbenchPage, boolean selectionOnly) {
		super(workbenchPage);
		this.selectionOnly = selectionOnly;
		setId(selectionOnly ? "arrangeSelectionAction" : "arrangeAllAction"); //$NON-NLS-1$ //$NON-NLS-2$
		setText(selectionOnly ? "Arrange Selection" : "Arrange All"); //$NON-NLS-1$ //$NON-NLS-2$
	}

	public static ArrangeAction createToolbarArrangeAllAction(IWorkbenchPage workbenchPage) {
		return new ArrangeAction(workbenchPage, false);
	}

	public static ArrangeAction createToolbarArrangeSelectionAction(IWorkbenchPage workbenchPage) {
		return new ArrangeAction(workbenchPage, true);
	}

	@Override
	protected Request createTargetRequest() {
		return new Request(RequestConstants.REQ_ARRANGE_DEFERRED);
	}

	@Override
	protected boolean isSelectionListener() {
		return true;
	}

	/**
	 * GMF's action gets its command from the edit parts through an arrange request. This stub
	 * never sends its target request. It builds one ArrangeCommand itself over the chosen parts,
	 * with the fixed layout hint "DEFAULT".
	 */
	@Override
	protected Command getCommand() {
		DiagramEditPart diagram = getDiagramEditPart();
		if (diagram == null) {
			return null;
		}
		List<Object> parts = new ArrayList<>();
		if (selectionOnly) {
			for (Object o : getSelectedObjects()) {
				if (o instanceof IGraphicalEditPart && o != diagram) {
					parts.add(o);
				}
			}
		} else {
			parts.addAll(diagram.getChildren());
		}
		if (parts.isEmpty()) {
			return null;
		}
		return new ICommandProxy(new ArrangeCommand(diagram.getEditingDomain(), getText(), Collections.EMPTY_LIST,
				parts, new ObjectAdapter(Collections.singletonList("DEFAULT")), false)); //$NON-NLS-1$
	}
}
