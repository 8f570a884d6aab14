/*
 * Stand-in for GEF's ui.parts.GraphicalEditor, written for this project: an editor made of one
 * scrolling graphical viewer in an edit domain. It creates, configures, hooks (selection provider,
 * selection synchronizer) and initializes the viewer, keeps an action registry, and reports a dirty
 * change whenever the command stack changes.
 */
package org.eclipse.gef.ui.parts;

import java.util.EventObject;

import org.eclipse.gef.DefaultEditDomain;
import org.eclipse.gef.GraphicalViewer;
import org.eclipse.gef.commands.CommandStack;
import org.eclipse.gef.commands.CommandStackListener;
import org.eclipse.gef.ui.actions.ActionRegistry;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorSite;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.part.EditorPart;

public abstract class GraphicalEditor extends EditorPart implements CommandStackListener {

	private DefaultEditDomain editDomain;

	private GraphicalViewer graphicalViewer;

	private ActionRegistry actionRegistry;

	private SelectionSynchronizer synchronizer;

	protected DefaultEditDomain getEditDomain() {
		return editDomain;
	}

	protected void setEditDomain(DefaultEditDomain domain) {
		editDomain = domain;
		getCommandStack().addCommandStackListener(this);
	}

	protected CommandStack getCommandStack() {
		return editDomain.getCommandStack();
	}

	public void commandStackChanged(EventObject event) {
		firePropertyChange(PROP_DIRTY);
	}

	protected GraphicalViewer getGraphicalViewer() {
		return graphicalViewer;
	}

	protected void setGraphicalViewer(GraphicalViewer viewer) {
		editDomain.addViewer(viewer);
		graphicalViewer = viewer;
	}

	protected ActionRegistry getActionRegistry() {
		if (actionRegistry == null) {
			actionRegistry = new ActionRegistry();
		}
		return actionRegistry;
	}

	protected SelectionSynchronizer getSelectionSynchronizer() {
		if (synchronizer == null) {
			synchronizer = new SelectionSynchronizer();
		}
		return synchronizer;
	}

	@Override
	public void init(IEditorSite site, IEditorInput input) throws PartInitException {
		// Only the site and input are set; GEF's GraphicalEditor.init also adds the command stack
		// listener, registers as a selection listener and initializes the action registry, while
		// here the listener is added in setEditDomain instead.
		setSite(site);
		setInput(input);
	}

	@Override
	public void createPartControl(Composite parent) {
		createGraphicalViewer(parent);
	}

	protected void createGraphicalViewer(Composite parent) {
		GraphicalViewer viewer = new ScrollingGraphicalViewer();
		viewer.createControl(parent);
		setGraphicalViewer(viewer);
		configureGraphicalViewer();
		hookGraphicalViewer();
		initializeGraphicalViewer();
	}

	/**
	 * Empty here; GEF's version sets the control's background to the list background color.
	 */
	protected void configureGraphicalViewer() {
	}

	protected void hookGraphicalViewer() {
		getSelectionSynchronizer().addViewer(getGraphicalViewer());
		getSite().setSelectionProvider(getGraphicalViewer());
	}

	protected abstract void initializeGraphicalViewer();

	@Override
	public void setFocus() {
		getGraphicalViewer().getControl().setFocus();
	}

	@Override
	public boolean isSaveAsAllowed() {
		return false;
	}

	@Override
	public Object getAdapter(Class type) {
		if (type == GraphicalViewer.class) {
			return getGraphicalViewer();
		}
		if (type == CommandStack.class) {
			return getCommandStack();
		}
		if (type == ActionRegistry.class) {
			return getActionRegistry();
		}
		return super.getAdapter(type);
	}

	@Override
	public void dispose() {
		if (editDomain != null) {
			getCommandStack().removeCommandStackListener(this);
		}
		getActionRegistry().dispose();
		super.dispose();
	}
}
