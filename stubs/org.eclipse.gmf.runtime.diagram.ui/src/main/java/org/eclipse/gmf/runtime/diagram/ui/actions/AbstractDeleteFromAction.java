/*
 * Stand-in for GMF's AbstractDeleteFromAction (bundle org.eclipse.gmf.runtime.diagram.ui), written for this project:
 * deletes the selected elements from the model (a wrapped destroy request to each selected edit part).
 */
package org.eclipse.gmf.runtime.diagram.ui.actions;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.transaction.TransactionalEditingDomain;
import org.eclipse.emf.transaction.util.TransactionUtil;
import org.eclipse.gef.Request;
import org.eclipse.gmf.runtime.diagram.ui.parts.DiagramEditor;
import org.eclipse.gmf.runtime.diagram.ui.parts.IDiagramWorkbenchPart;
import org.eclipse.gmf.runtime.diagram.ui.requests.EditCommandRequestWrapper;
import org.eclipse.gmf.runtime.emf.type.core.requests.DestroyElementRequest;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchPart;

public abstract class AbstractDeleteFromAction extends DiagramAction {

	public AbstractDeleteFromAction(IWorkbenchPage workbenchPage) {
		super(workbenchPage);
	}

	public AbstractDeleteFromAction(IWorkbenchPart workbenchPart) {
		super(workbenchPart);
	}

	@Override
	protected Request createTargetRequest() {
		return new EditCommandRequestWrapper(new DestroyElementRequest(getEditingDomain(), null, false));
	}

	@Override
	protected boolean isSelectionListener() {
		return true;
	}

	/**
	 * @return the editing domain of the active diagram part
	 */
	protected TransactionalEditingDomain getEditingDomain() {
		IDiagramWorkbenchPart part = getDiagramWorkbenchPart();
		if (part instanceof DiagramEditor) {
			return ((DiagramEditor) part).getEditingDomain();
		}
		EObject diagram = part == null ? null : part.getDiagram();
		return diagram == null ? null : TransactionUtil.getEditingDomain(diagram);
	}
}
