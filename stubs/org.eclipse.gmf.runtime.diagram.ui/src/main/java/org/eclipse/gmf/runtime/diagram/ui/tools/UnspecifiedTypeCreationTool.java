/*
 * Stand-in for GMF's UnspecifiedTypeCreationTool (bundle org.eclipse.gmf.runtime.diagram.ui), written for this
 * project: creates an element of one of a list of types, with its view, where the mouse is pressed: the part under
 * the mouse answers a create request for the types; on release its command is executed and the new views are
 * selected.
 */
package org.eclipse.gmf.runtime.diagram.ui.tools;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.EditPartViewer;
import org.eclipse.gef.Request;
import org.eclipse.gef.RequestConstants;
import org.eclipse.gef.RootEditPart;
import org.eclipse.gef.tools.TargetingTool;
import org.eclipse.gmf.runtime.diagram.core.preferences.PreferencesHint;
import org.eclipse.gmf.runtime.diagram.ui.editparts.IDiagramPreferenceSupport;
import org.eclipse.gmf.runtime.diagram.ui.requests.CreateUnspecifiedTypeRequest;
import org.eclipse.gmf.runtime.notation.View;
import org.eclipse.jface.viewers.StructuredSelection;

public class UnspecifiedTypeCreationTool extends TargetingTool {

	private final List elementTypes;

	public UnspecifiedTypeCreationTool(List elementTypes) {
		super();
		this.elementTypes = elementTypes;
	}

	public List getElementTypes() {
		return elementTypes;
	}

	@Override
	protected String getCommandName() {
		return RequestConstants.REQ_CREATE;
	}

	protected PreferencesHint getPreferencesHint() {
		EditPartViewer viewer = getCurrentViewer();
		RootEditPart root = viewer == null ? null : viewer.getRootEditPart();
		return root instanceof IDiagramPreferenceSupport ? ((IDiagramPreferenceSupport) root).getPreferencesHint()
				: PreferencesHint.USE_DEFAULTS;
	}

	@Override
	protected Request createTargetRequest() {
		return new CreateUnspecifiedTypeRequest(elementTypes, getPreferencesHint());
	}

	@Override
	protected boolean handleButtonDown(int button) {
		if (button != 1) {
			setState(STATE_INVALID);
			handleFinished();
			return true;
		}
		if (stateTransition(STATE_INITIAL, STATE_DRAG)) {
			updateTargetRequest();
			updateTargetUnderMouse();
			setCurrentCommand(getCommand());
		}
		return true;
	}

	@Override
	protected boolean handleButtonUp(int button) {
		if (stateTransition(STATE_DRAG | STATE_DRAG_IN_PROGRESS, STATE_TERMINAL)) {
			eraseTargetFeedback();
			performCreation();
			handleFinished();
		}
		return true;
	}

	/**
	 * Executes the command and selects the edit parts of the new views.
	 */
	protected void performCreation() {
		CreateUnspecifiedTypeRequest request = (CreateUnspecifiedTypeRequest) getTargetRequest();
		EditPartViewer viewer = getCurrentViewer();
		executeCurrentCommand();
		Object newObjects = request.getNewObject();
		if (viewer == null || !(newObjects instanceof List)) {
			return;
		}
		viewer.flush();
		List<EditPart> selection = new ArrayList<>();
		for (Object o : (List) newObjects) {
			View view = o instanceof IAdaptable ? ((IAdaptable) o).getAdapter(View.class) : null;
			Object part = view == null ? null : viewer.getEditPartRegistry().get(view);
			if (part instanceof EditPart) {
				selection.add((EditPart) part);
			}
		}
		if (!selection.isEmpty()) {
			viewer.setSelection(new StructuredSelection(selection));
		}
	}
}
