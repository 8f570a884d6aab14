/*
 * Lets the user re-parent a tree item in the diagram by dragging. When the first selected item
 * already has a source connection, a tracker takes over the first such connection so its end
 * follows the pointer. With several items selected, a MultipleConnectionsTracker is built from the
 * whole selection instead. Without a source connection, a creation tool for the parent link is
 * activated and a left mouse press is simulated at the item's screen position to start the link
 * there. Enablement is computed in setEnabled and cached in a field that isEnabled returns.
 */
package com.zalnono.testona.handler;

import com.zalnono.testona.TestonaComposition;
import com.zalnono.testona.edit.parts.TestonaCompositionEditPart;
import com.zalnono.testona.edit.parts.TestonaTreeItemEditPart;
import com.zalnono.testona.edit.parts.TreeItemParentEditPart;
import com.zalnono.testona.part.editor.ITestonaEditor;
import com.zalnono.testona.providers.TestonaElementTypes;
import com.zalnono.testona.utils.DiagramHelper;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Deque;
import java.util.List;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.expressions.IEvaluationContext;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.gef.ConnectionEditPart;
import org.eclipse.gef.EditDomain;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.EditPartViewer;
import org.eclipse.gef.RootEditPart;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.editparts.AbstractGraphicalEditPart;
import org.eclipse.gef.tools.ConnectionEndpointTracker;
import org.eclipse.gmf.runtime.diagram.ui.tools.ConnectionCreationTool;
import org.eclipse.gmf.runtime.notation.Node;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.widgets.Event;
import org.eclipse.ui.handlers.HandlerUtil;

public class SetParentHandler extends AbstractHandler {
	private boolean enabled; 
	public Object execute(ExecutionEvent event) throws ExecutionException {
		final ISelection sel = HandlerUtil.getCurrentSelection(event);
		if (sel != null && sel instanceof IStructuredSelection) {
			Object obj = ((IStructuredSelection)sel).getFirstElement();
			if (obj instanceof TestonaTreeItemEditPart) {
				final TestonaTreeItemEditPart ep = (TestonaTreeItemEditPart) obj;
	    		List<?> list = ep.getSourceConnections();
				EditDomain domain =(EditDomain) ep.getDiagramEditDomain();

				// A source connection means the item already has a parent link; the first one is
				// the one moved.
				if (!list.isEmpty()) {
					TreeItemParentEditPart connectionEditPart = (TreeItemParentEditPart) list.get(0);
					ConnectionEndpointTracker tracker;
					// The selection list is assigned unchecked to a list of
					// TestonaTreeItemEditPart.
					if (((IStructuredSelection)sel).toList().size()>1) {
						List<TestonaTreeItemEditPart> selectedTreeItems = ((IStructuredSelection)sel).toList();
						tracker = new MultipleConnectionsTracker(connectionEditPart, ep, selectedTreeItems);
					}
					else
						tracker = new SetParentHandler.ConnectionTracker(connectionEditPart);
					tracker.setCommandName("Reconnection target");
					tracker.setViewer(ep.getViewer());
					tracker.setEditDomain(domain);
					// The tool is unloaded when it finishes, so the editor goes back to its
					// default tool after one reconnection.
					tracker.setUnloadWhenFinished(true);
					domain.setActiveTool(tracker);
				} else {
					ConnectionCreationTool tool = new ConnectionCreationTool(TestonaElementTypes.TreeItemParent_4002) {
						@Override
						protected boolean handleButtonUp(int button) {
							// Releasing the button ends the tool only when it is already terminal
							// or invalid, so the simulated press starts a connection that a later
							// click completes.
							if (isInState(STATE_TERMINAL | STATE_INVALID)) {
								handleFinished();
							}
							return true;
						}
						@Override
						protected Collection<IFigure> getExclusionSet() {
							List<IFigure> exclusions = new ArrayList<IFigure>();
							Deque<EditPart> todo = new ArrayDeque<EditPart>();
							RootEditPart root = ep.getRoot();
							todo.push(root);
							while (!todo.isEmpty()) {
								EditPart cur = todo.pop();
								if (cur instanceof AbstractGraphicalEditPart) {
									AbstractGraphicalEditPart curAsEditPart = (AbstractGraphicalEditPart) cur;
									List<?> sourceConnections = curAsEditPart.getSourceConnections();
									for (Object connection : sourceConnections) {
										if (connection instanceof AbstractGraphicalEditPart) {
											AbstractGraphicalEditPart connEditPart = (AbstractGraphicalEditPart) connection;
											exclusions.add(connEditPart.getFigure());
										}
									}
								}
								for (Object child : cur.getChildren()) {
									todo.push((EditPart) child);
								}
							}
							return exclusions;
						}
						@Override
						protected boolean handleCreateConnection() {
							eraseSourceFeedback();
							Command endCommand = getCommand();
							// No connection is made when there is no command or its label equals
							// Create Relationship.
							if (endCommand == null || endCommand.getLabel().equals("Create Relationship")) {
								return false;
							}
							setCurrentCommand(endCommand);
							executeCurrentCommand();
							return true;
						}
					};
					domain.setActiveTool(tool);
					// Mouse handling event
					ITestonaEditor editor = DiagramHelper.getContainingEditor(ep);
					// Button 1 with no modifier keys at the item's screen position, sent straight
					// to the viewer control so the creation tool sees a press starting at this
					// item.
					Point p = DiagramHelper.editPartToScreen(editor, ep);
					org.eclipse.swt.widgets.Event e = new org.eclipse.swt.widgets.Event();
					e.button = 1;
					e.stateMask = 0;

					e.x = p.x;
					e.y = p.y;
					ep.getViewer().getControl().notifyListeners(SWT.MouseDown, e);
				}
			}
		}
		return null;
	}
	@Override
	public void setEnabled(Object evaluationContext) {			
		super.setEnabled(evaluationContext);
		enabled = super.isEnabled();
		Object obj = ((IEvaluationContext)evaluationContext).getDefaultVariable();
		if (obj instanceof List && !( (List) obj).isEmpty())
			obj = ((List<?>)obj).iterator().next();
			
		if (obj instanceof TestonaCompositionEditPart) {
			Node n = (Node) ((TestonaCompositionEditPart) obj).getModel();
			if (((TestonaComposition) n.getElement()).isRoot())
				enabled = false;		
		}
    		
    }
	@Override
	public boolean isEnabled() {
		return enabled;
	}
	private static class ConnectionTracker extends ConnectionEndpointTracker {
		public ConnectionTracker(ConnectionEditPart cep) {
			super(cep);
		}

		/**
		 * Ends only from a drag in progress; the stateTransition guard makes later calls do
		 * nothing.
		 */
		protected boolean handleButtonUp(int button) {
			if (stateTransition(STATE_DRAG_IN_PROGRESS, STATE_TERMINAL))
				cancelAction();
			return true;
		}

		/**
		 * Move events are handled as drags, so the connection end follows the pointer with no
		 * button held; outside a drag the tracker is ended through handleButtonUp.
		 */
		public void mouseMove(MouseEvent me, EditPartViewer viewer) {
			if (getState() == STATE_INITIAL)
				stateTransition(1, STATE_DRAG_IN_PROGRESS);

			if (getState() != STATE_DRAG_IN_PROGRESS)
				handleButtonUp(0x80000);

			super.mouseDrag(me, viewer);
		}

		/**
		 * A press ends the gesture the same way a release does.
		 */
		protected boolean handleButtonDown(int button) {
			return handleButtonUp(button);
		}

		/**
		 * Erases both feedbacks, executes the command the tracker currently holds and finishes the
		 * tool.
		 */
		private void cancelAction() {
			eraseSourceFeedback();
			eraseTargetFeedback();
			executeCurrentCommand();
			handleFinished();
		}

		/**
		 * Losing focus also executes the current command and finishes.
		 */
		protected boolean handleFocusLost() {
			cancelAction();
			return true;
		}
	}
}
