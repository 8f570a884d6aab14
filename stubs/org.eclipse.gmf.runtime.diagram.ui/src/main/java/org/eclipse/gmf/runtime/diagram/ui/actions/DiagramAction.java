/*
 * Stand-in for GMF's DiagramAction (bundle org.eclipse.gmf.runtime.diagram.ui), written for this project: an action
 * on the selected edit parts of the active diagram part: it asks each of them that understands its target request
 * for a command and runs them together on the diagram's command stack; it is enabled while that command can run.
 */
package org.eclipse.gmf.runtime.diagram.ui.actions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.Request;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.commands.CompoundCommand;
import org.eclipse.gmf.runtime.common.ui.action.AbstractActionHandler;
import org.eclipse.gmf.runtime.diagram.ui.editparts.DiagramEditPart;
import org.eclipse.gmf.runtime.diagram.ui.parts.DiagramCommandStack;
import org.eclipse.gmf.runtime.diagram.ui.parts.IDiagramGraphicalViewer;
import org.eclipse.gmf.runtime.diagram.ui.parts.IDiagramWorkbenchPart;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchPart;

public abstract class DiagramAction extends AbstractActionHandler {

	private Request targetRequest;

	public DiagramAction(IWorkbenchPage workbenchPage) {
		super(workbenchPage);
	}

	public DiagramAction(IWorkbenchPart workbenchPart) {
		super(workbenchPart);
	}

	protected abstract Request createTargetRequest();

	protected Request getTargetRequest() {
		if (targetRequest == null) {
			targetRequest = createTargetRequest();
		}
		return targetRequest;
	}

	protected void clearTargetRequest() {
		targetRequest = null;
	}

	protected IDiagramWorkbenchPart getDiagramWorkbenchPart() {
		IWorkbenchPart part = getWorkbenchPart();
		if (part instanceof IDiagramWorkbenchPart) {
			return (IDiagramWorkbenchPart) part;
		}
		return part == null ? null : part.getAdapter(IDiagramWorkbenchPart.class);
	}

	protected IDiagramGraphicalViewer getDiagramGraphicalViewer() {
		IDiagramWorkbenchPart part = getDiagramWorkbenchPart();
		return part == null ? null : part.getDiagramGraphicalViewer();
	}

	protected DiagramEditPart getDiagramEditPart() {
		IDiagramWorkbenchPart part = getDiagramWorkbenchPart();
		return part == null ? null : part.getDiagramEditPart();
	}

	protected DiagramCommandStack getDiagramCommandStack() {
		IDiagramWorkbenchPart part = getDiagramWorkbenchPart();
		return part == null || part.getDiagramEditDomain() == null ? null
				: part.getDiagramEditDomain().getDiagramCommandStack();
	}

	/**
	 * @return the selected objects
	 */
	protected List getSelectedObjects() {
		return new ArrayList<Object>(getStructuredSelection().toList());
	}

	/**
	 * @return the selected edit parts that understand the target request
	 */
	protected List getOperationSet() {
		Request request = getTargetRequest();
		if (request == null) {
			return Collections.EMPTY_LIST;
		}
		List<Object> result = new ArrayList<>();
		for (Object o : getSelectedObjects()) {
			if (o instanceof EditPart && ((EditPart) o).understandsRequest(request)) {
				result.add(o);
			}
		}
		return result;
	}

	protected String getCommandLabel() {
		return getText();
	}

	/**
	 * @return the commands of the operation set for the request, together; <code>null</code> where there are none
	 */
	protected Command getCommand(Request request) {
		CompoundCommand command = new CompoundCommand(getCommandLabel());
		for (Object o : getOperationSet()) {
			Command c = ((EditPart) o).getCommand(request);
			if (c != null) {
				command.add(c);
			}
		}
		return command.isEmpty() ? null : command;
	}

	protected Command getCommand() {
		return getCommand(getTargetRequest());
	}

	protected boolean calculateEnabled() {
		Command command = getCommand();
		return command != null && command.canExecute();
	}

	@Override
	public void refresh() {
		clearTargetRequest();
		setEnabled(calculateEnabled());
	}

	@Override
	protected void doRun(IProgressMonitor progressMonitor) {
		Command command = getCommand();
		DiagramCommandStack stack = getDiagramCommandStack();
		if (command != null && command.canExecute() && stack != null) {
			stack.execute(command);
		}
	}

	@Override
	protected abstract boolean isSelectionListener();

	@Override
	public void dispose() {
		targetRequest = null;
		super.dispose();
	}
}
