/*
 * Stand-in for GEF's AbstractEditPart, written for this project: keeps the model, the parent, the
 * child edit parts (kept in step with getModelChildren() by refresh, new ones made by the viewer's
 * factory), the edit policies by role, the selection and focus state, and registers itself in its
 * viewer by model.
 */
package org.eclipse.gef.editparts;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.core.runtime.PlatformObject;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.EditPartListener;
import org.eclipse.gef.EditPartViewer;
import org.eclipse.gef.EditPolicy;
import org.eclipse.gef.Request;
import org.eclipse.gef.RootEditPart;
import org.eclipse.gef.commands.Command;

/**
 * Keeps GEF's order of steps for activation, notify, registration, requests and child refresh, but
 * holds edit policies in a map by role and checks no arguments up front where GEF asserts them.
 */
public abstract class AbstractEditPart extends PlatformObject implements EditPart {

	protected static final int FLAG_ACTIVE = 1;

	protected static final int FLAG_FOCUS = 2;

	/** The highest flag used here; subclasses take the bits above it. */
	protected static final int MAX_FLAG = FLAG_FOCUS;

	private int flags;

	private Object model;

	private EditPart parent;

	private int selected;

	private final List children = new ArrayList();

	private final Map<Object, EditPolicy> policies = new LinkedHashMap<>();

	private final List<EditPartListener> listeners = new ArrayList<>();

	protected boolean getFlag(int flag) {
		return (flags & flag) != 0;
	}

	protected void setFlag(int flag, boolean value) {
		if (value) {
			flags |= flag;
		} else {
			flags &= ~flag;
		}
	}

	public Object getModel() {
		return model;
	}

	public void setModel(Object model) {
		this.model = model;
	}

	public EditPart getParent() {
		return parent;
	}

	public void setParent(EditPart parent) {
		this.parent = parent;
	}

	public RootEditPart getRoot() {
		return parent == null ? null : parent.getRoot();
	}

	public EditPartViewer getViewer() {
		RootEditPart root = getRoot();
		return root == null ? null : root.getViewer();
	}

	public List getChildren() {
		return children;
	}

	public void addEditPartListener(EditPartListener listener) {
		listeners.add(listener);
	}

	public void removeEditPartListener(EditPartListener listener) {
		listeners.remove(listener);
	}

	public void activate() {
		setFlag(FLAG_ACTIVE, true);
		for (EditPolicy policy : new ArrayList<>(policies.values())) {
			policy.activate();
		}
		for (Object child : new ArrayList(children)) {
			((EditPart) child).activate();
		}
		for (EditPartListener l : new ArrayList<>(listeners)) {
			l.partActivated(this);
		}
	}

	public void deactivate() {
		for (Object child : new ArrayList(children)) {
			((EditPart) child).deactivate();
		}
		for (EditPolicy policy : new ArrayList<>(policies.values())) {
			policy.deactivate();
		}
		setFlag(FLAG_ACTIVE, false);
		for (EditPartListener l : new ArrayList<>(listeners)) {
			l.partDeactivated(this);
		}
	}

	public boolean isActive() {
		return getFlag(FLAG_ACTIVE);
	}

	/**
	 * Called once the part has a parent in a viewer: registers it, installs its edit policies, and
	 * builds its children and visuals.
	 */
	public void addNotify() {
		register();
		createEditPolicies();
		for (Object child : new ArrayList(children)) {
			((EditPart) child).addNotify();
		}
		refresh();
	}

	public void removeNotify() {
		if (getSelected() != SELECTED_NONE) {
			getViewer().deselect(this);
		}
		if (hasFocus()) {
			getViewer().setFocus(null);
		}
		for (Object child : new ArrayList(children)) {
			((EditPart) child).removeNotify();
		}
		unregister();
	}

	protected void register() {
		getViewer().getEditPartRegistry().put(getModel(), this);
		registerVisuals();
	}

	protected void registerVisuals() {
	}

	protected void unregister() {
		unregisterVisuals();
		Map registry = getViewer().getEditPartRegistry();
		if (registry.get(getModel()) == this) {
			registry.remove(getModel());
		}
	}

	protected void unregisterVisuals() {
	}

	protected abstract void createEditPolicies();

	/**
	 * A null role is taken as a map key here, unlike GEF, which asserts that the role is non-null.
	 */
	public void installEditPolicy(Object role, EditPolicy editPolicy) {
		EditPolicy old = editPolicy == null ? policies.remove(role) : policies.put(role, editPolicy);
		if (old != null && isActive()) {
			old.deactivate();
		}
		if (editPolicy != null) {
			editPolicy.setHost(this);
			if (isActive()) {
				editPolicy.activate();
			}
		}
	}

	public void removeEditPolicy(Object role) {
		installEditPolicy(role, null);
	}

	public EditPolicy getEditPolicy(Object role) {
		return policies.get(role);
	}

	/**
	 * The commands of all edit policies for the request, chained in the order the policies were
	 * installed; null when none has one.
	 */
	public Command getCommand(Request request) {
		Command command = null;
		for (EditPolicy policy : new ArrayList<>(policies.values())) {
			Command c = policy.getCommand(request);
			if (c != null) {
				command = command == null ? c : command.chain(c);
			}
		}
		return command;
	}

	public EditPart getTargetEditPart(Request request) {
		for (EditPolicy policy : new ArrayList<>(policies.values())) {
			EditPart target = policy.getTargetEditPart(request);
			if (target != null) {
				return target;
			}
		}
		return null;
	}

	public boolean understandsRequest(Request request) {
		for (EditPolicy policy : policies.values()) {
			if (policy.understandsRequest(request)) {
				return true;
			}
		}
		return false;
	}

	public void performRequest(Request request) {
	}

	public void showSourceFeedback(Request request) {
		if (isActive()) {
			for (EditPolicy policy : new ArrayList<>(policies.values())) {
				policy.showSourceFeedback(request);
			}
		}
	}

	public void eraseSourceFeedback(Request request) {
		if (isActive()) {
			for (EditPolicy policy : new ArrayList<>(policies.values())) {
				policy.eraseSourceFeedback(request);
			}
		}
	}

	public void showTargetFeedback(Request request) {
		if (isActive()) {
			for (EditPolicy policy : new ArrayList<>(policies.values())) {
				policy.showTargetFeedback(request);
			}
		}
	}

	public void eraseTargetFeedback(Request request) {
		if (isActive()) {
			for (EditPolicy policy : new ArrayList<>(policies.values())) {
				policy.eraseTargetFeedback(request);
			}
		}
	}

	public int getSelected() {
		return selected;
	}

	public void setSelected(int value) {
		if (selected == value) {
			return;
		}
		selected = value;
		fireSelectionChanged();
	}

	protected void fireSelectionChanged() {
		for (EditPartListener l : new ArrayList<>(listeners)) {
			l.selectedStateChanged(this);
		}
	}

	public boolean isSelectable() {
		return true;
	}

	public boolean hasFocus() {
		return getFlag(FLAG_FOCUS);
	}

	public void setFocus(boolean value) {
		if (hasFocus() == value) {
			return;
		}
		setFlag(FLAG_FOCUS, value);
		fireSelectionChanged();
	}

	public void refresh() {
		refreshVisuals();
		refreshChildren();
	}

	protected void refreshVisuals() {
	}

	protected List getModelChildren() {
		return Collections.EMPTY_LIST;
	}

	/**
	 * Brings the children in line with getModelChildren(): kept parts are moved to their model's
	 * index, parts for new models are made and added, parts of models that are gone are removed.
	 */
	protected void refreshChildren() {
		Map<Object, EditPart> byModel = new HashMap<>();
		for (Object child : children) {
			byModel.put(((EditPart) child).getModel(), (EditPart) child);
		}
		List modelChildren = getModelChildren();
		int i;
		for (i = 0; i < modelChildren.size(); i++) {
			Object model = modelChildren.get(i);
			if (i < children.size() && ((EditPart) children.get(i)).getModel() == model) {
				continue;
			}
			EditPart part = byModel.get(model);
			if (part != null) {
				reorderChild(part, i);
			} else {
				addChild(createChild(model), i);
			}
		}
		for (Object child : new ArrayList(children.subList(i, children.size()))) {
			removeChild((EditPart) child);
		}
	}

	protected EditPart createChild(Object model) {
		return getViewer().getEditPartFactory().createEditPart(this, model);
	}

	/**
	 * A null child is not rejected first: it is inserted, then fails on setParent, whereas GEF
	 * asserts that the child is non-null before changing the list.
	 */
	protected void addChild(EditPart child, int index) {
		if (index == -1) {
			index = children.size();
		}
		children.add(index, child);
		child.setParent(this);
		addChildVisual(child, index);
		child.addNotify();
		if (isActive()) {
			child.activate();
		}
		for (EditPartListener l : new ArrayList<>(listeners)) {
			l.childAdded(child, index);
		}
	}

	protected void removeChild(EditPart child) {
		int index = children.indexOf(child);
		if (index < 0) {
			return;
		}
		for (EditPartListener l : new ArrayList<>(listeners)) {
			l.removingChild(child, index);
		}
		if (isActive()) {
			child.deactivate();
		}
		child.removeNotify();
		removeChildVisual(child);
		child.setParent(null);
		children.remove(child);
	}

	protected void reorderChild(EditPart child, int index) {
		removeChildVisual(child);
		children.remove(child);
		children.add(index, child);
		addChildVisual(child, index);
	}

	protected abstract void addChildVisual(EditPart child, int index);

	protected abstract void removeChildVisual(EditPart child);

	/**
	 * Adapters from the platform's adapter manager.
	 */
	@Override
	public Object getAdapter(Class key) {
		// Goes straight to the platform adapter manager with no case for AccessibleEditPart, which
		// GEF answers from getAccessibleEditPart().
		return super.getAdapter(key);
	}

	@Override
	public String toString() {
		return getClass().getSimpleName() + "( " + getModel() + " )"; //$NON-NLS-1$ //$NON-NLS-2$
	}
}
