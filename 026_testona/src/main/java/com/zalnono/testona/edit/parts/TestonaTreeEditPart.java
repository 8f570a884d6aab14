package com.zalnono.testona.edit.parts;

import com.zalnono.testona.edit.policies.TestonaTreeCanonicalEditPolicy;
import com.zalnono.testona.edit.policies.TestonaTreeItemSemanticEditPolicy;
import com.zalnono.testona.edit.policies.TestonaTreeLayoutEditPolicy;
import com.zalnono.testona.tools.RubberbandSelectionTool;

import java.util.Collections;
import java.util.List;

import org.eclipse.draw2d.geometry.Point;
import org.eclipse.gef.DragTracker;
import org.eclipse.gef.EditPartListener;
import org.eclipse.gef.EditPolicy;
import org.eclipse.gef.GraphicalEditPart;
import org.eclipse.gef.Request;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.editpolicies.NonResizableEditPolicy;
import org.eclipse.gef.handles.MoveHandle;
import org.eclipse.gef.requests.SelectionRequest;
import org.eclipse.gef.tools.DeselectAllTracker;
import org.eclipse.gmf.runtime.diagram.ui.editparts.DiagramEditPart;
import org.eclipse.gmf.runtime.diagram.ui.editpolicies.CreationEditPolicy;
import org.eclipse.gmf.runtime.diagram.ui.editpolicies.EditPolicyRoles;
import org.eclipse.gmf.runtime.diagram.ui.requests.CreateViewRequest;
import org.eclipse.gmf.runtime.notation.View;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;

/**
 * @generated
 */
public class TestonaTreeEditPart extends DiagramEditPart {

	private EditPartListener validityListener;

	/**
	 * @generated
	 */
	public final static String MODEL_ID = "Testona"; //$NON-NLS-1$

	/**
	 * @generated
	 */
	public static final int VISUAL_ID = 1000;

	public TestonaTreeEditPart(View view) {
		super(view);
	}

	@Override
	public DragTracker getDragTracker(Request req) {
		if (req instanceof SelectionRequest && ((SelectionRequest) req).getLastButtonPressed() == 3) {
			return new DeselectAllTracker(this);
		}
		return new RubberbandSelectionTool();
	}

	/**
	 * @generated
	 */
	protected void createDefaultEditPolicies() {
		super.createDefaultEditPolicies();
		installEditPolicy(EditPolicy.LAYOUT_ROLE, new TestonaTreeLayoutEditPolicy());
		installEditPolicy(EditPolicyRoles.SEMANTIC_ROLE, new TestonaTreeItemSemanticEditPolicy());
		installEditPolicy(EditPolicyRoles.CANONICAL_ROLE, new TestonaTreeCanonicalEditPolicy());
		installEditPolicy(EditPolicyRoles.CREATION_ROLE, new CreationEditPolicy() {
			@Override
			protected Command getCreateCommand(CreateViewRequest request) {

				// place the first element of an empty diagram near the horizontal centre
				if (getHost().getChildren().isEmpty()) {
					IWorkbenchWindow wb = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
					int w = wb.getShell().getBounds().width;
					request.setLocation(new Point((int) (w / 3.5), 0));
				}

				return super.getCreateCommand(request);
			}
		});
	}

	public EditPartListener getValidityListener() {
		return validityListener;
	}

	public void setValidityListener(EditPartListener validityListener) {
		this.validityListener = validityListener;
	}

	/**
	 * @generated
	 */
	static class NodeLabelDragPolicy extends NonResizableEditPolicy {

		/**
		 * @generated
		 */
		protected List createSelectionHandles() {
			MoveHandle h = new MoveHandle((GraphicalEditPart) getHost());
			h.setBorder(null);
			return Collections.singletonList(h);
		}

		/**
		 * @generated
		 */
		public Command getCommand(Request request) {
			return null;
		}

		/**
		 * @generated
		 */
		public boolean understandsRequest(Request request) {
			return false;
		}
	}

}
