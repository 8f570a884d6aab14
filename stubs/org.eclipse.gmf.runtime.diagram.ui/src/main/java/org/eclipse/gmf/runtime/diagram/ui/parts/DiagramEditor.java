/*
 * Stand-in for GMF's DiagramEditor (bundle org.eclipse.gmf.runtime.diagram.ui), written for this project: an editor
 * that shows a diagram in a scrolling diagram viewer. Its edit domain has a diagram command stack on the operation
 * history (in the editing domain's undo context); the viewer's root is a DiagramRootEditPart with the editor's
 * preference hint, its edit parts come from the edit part service, and its contents are the diagram. F2 edits the
 * selected part in place (a direct edit request).
 */
package org.eclipse.gmf.runtime.diagram.ui.parts;

import java.util.List;

import org.eclipse.core.commands.operations.IOperationHistory;
import org.eclipse.core.commands.operations.IUndoContext;
import org.eclipse.core.commands.operations.ObjectUndoContext;
import org.eclipse.core.commands.operations.OperationHistoryFactory;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.emf.edit.domain.IEditingDomainProvider;
import org.eclipse.emf.transaction.TransactionalEditingDomain;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.GraphicalViewer;
import org.eclipse.gef.KeyHandler;
import org.eclipse.gef.KeyStroke;
import org.eclipse.gef.RootEditPart;
import org.eclipse.gef.commands.CommandStack;
import org.eclipse.gef.editparts.ZoomManager;
import org.eclipse.gef.requests.DirectEditRequest;
import org.eclipse.gef.ui.parts.GraphicalEditor;
import org.eclipse.gmf.runtime.diagram.core.preferences.PreferencesHint;
import org.eclipse.gmf.runtime.diagram.ui.editparts.DiagramEditPart;
import org.eclipse.gmf.runtime.diagram.ui.editparts.DiagramRootEditPart;
import org.eclipse.gmf.runtime.diagram.ui.services.editpart.EditPartService;
import org.eclipse.gmf.runtime.notation.Diagram;
import org.eclipse.emf.workspace.IWorkspaceCommandStack;
import org.eclipse.jface.action.Action;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorSite;
import org.eclipse.ui.IWorkbenchPartSite;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.contexts.IContextService;
import org.eclipse.ui.views.properties.tabbed.ITabbedPropertySheetPageContributor;

public abstract class DiagramEditor extends GraphicalEditor implements IDiagramWorkbenchPart,
		ITabbedPropertySheetPageContributor {

	private IOperationHistory operationHistory;

	private IUndoContext undoContext;

	private KeyHandler keyHandler;

	private Diagram diagram;

	public DiagramEditor() {
		super();
	}

	@Override
	public void init(IEditorSite site, IEditorInput input) throws PartInitException {
		super.init(site, input);
		setEditDomain(createDiagramEditDomain());
	}

	/**
	 * @return a diagram edit domain whose command stack works on the editor's history and undo context
	 */
	protected DiagramEditDomain createDiagramEditDomain() {
		DiagramEditDomain domain = new DiagramEditDomain(this);
		DiagramCommandStack stack = new DiagramCommandStack(domain);
		stack.setOperationHistory(getOperationHistory());
		stack.setUndoContext(getUndoContext());
		domain.setCommandStack(stack);
		return domain;
	}

	protected IOperationHistory createOperationHistory() {
		return OperationHistoryFactory.getOperationHistory();
	}

	public IOperationHistory getOperationHistory() {
		if (operationHistory == null) {
			operationHistory = createOperationHistory();
		}
		return operationHistory;
	}

	/**
	 * @return the undo context of the editing domain's command stack, else one of this editor
	 */
	public IUndoContext getUndoContext() {
		if (undoContext == null) {
			TransactionalEditingDomain domain = getEditingDomain();
			if (domain != null && domain.getCommandStack() instanceof IWorkspaceCommandStack) {
				undoContext = ((IWorkspaceCommandStack) domain.getCommandStack()).getDefaultUndoContext();
			} else {
				undoContext = new ObjectUndoContext(this);
			}
		}
		return undoContext;
	}

	protected void setUndoContext(IUndoContext context) {
		undoContext = context;
	}

	public TransactionalEditingDomain getEditingDomain() {
		return null;
	}

	/**
	 * @return the diagram shown
	 */
	public Diagram getDiagram() {
		return diagram;
	}

	protected void setDiagram(Diagram diagram) {
		this.diagram = diagram;
	}

	protected PreferencesHint getPreferencesHint() {
		return PreferencesHint.USE_DEFAULTS;
	}

	/**
	 * @return the id of the context activated while the editor is open, or <code>null</code>
	 */
	protected String getContextID() {
		return null;
	}

	public String getContributorId() {
		return getSite() == null ? null : getSite().getId();
	}

	@Override
	public IWorkbenchPartSite getSite() {
		return super.getSite();
	}

	@Override
	public void createPartControl(Composite parent) {
		super.createPartControl(parent);
		String contextId = getContextID();
		if (contextId != null && getSite() != null) {
			IContextService service = getSite().getService(IContextService.class);
			if (service != null) {
				service.activateContext(contextId);
			}
		}
	}

	@Override
	protected void createGraphicalViewer(Composite parent) {
		GraphicalViewer viewer = createScrollingGraphicalViewer();
		viewer.createControl(parent);
		setGraphicalViewer(viewer);
		configureGraphicalViewer();
		hookGraphicalViewer();
		initializeGraphicalViewer();
	}

	protected GraphicalViewer createScrollingGraphicalViewer() {
		return new DiagramGraphicalViewer();
	}

	/**
	 * @return the root edit part the edit part service gives for the diagram, with the editor's preference hint
	 */
	protected RootEditPart createRootEditPart() {
		RootEditPart root = EditPartService.getInstance().createRootEditPart(getDiagram());
		if (root instanceof DiagramRootEditPart) {
			((DiagramRootEditPart) root).setPreferencesHint(getPreferencesHint());
		}
		return root;
	}

	@Override
	protected void configureGraphicalViewer() {
		super.configureGraphicalViewer();
		GraphicalViewer viewer = getGraphicalViewer();
		viewer.setRootEditPart(createRootEditPart());
		viewer.setEditPartFactory(EditPartService.getInstance());
		viewer.setKeyHandler(getKeyHandler());
	}

	@Override
	protected void hookGraphicalViewer() {
		super.hookGraphicalViewer();
	}

	/**
	 * Shows the diagram.
	 */
	@Override
	protected void initializeGraphicalViewer() {
		if (getDiagram() != null) {
			getGraphicalViewer().setContents(getDiagram());
		}
	}

	/**
	 * @return the editor's key bindings: F2 edits the one selected part in place
	 */
	protected KeyHandler getKeyHandler() {
		if (keyHandler == null) {
			keyHandler = new KeyHandler();
			keyHandler.put(KeyStroke.getPressed(SWT.F2, 0), new Action() {
				@Override
				public void run() {
					List selection = getGraphicalViewer() == null ? null
							: getGraphicalViewer().getSelectedEditParts();
					if (selection != null && selection.size() == 1) {
						((EditPart) selection.get(0)).performRequest(new DirectEditRequest());
					}
				}
			});
		}
		return keyHandler;
	}

	@Override
	public GraphicalViewer getGraphicalViewer() {
		return super.getGraphicalViewer();
	}

	public IDiagramGraphicalViewer getDiagramGraphicalViewer() {
		return (IDiagramGraphicalViewer) getGraphicalViewer();
	}

	public DiagramEditPart getDiagramEditPart() {
		return getGraphicalViewer() == null ? null : (DiagramEditPart) getGraphicalViewer().getContents();
	}

	public IDiagramEditDomain getDiagramEditDomain() {
		return (IDiagramEditDomain) getEditDomain();
	}

	protected ZoomManager getZoomManager() {
		RootEditPart root = getGraphicalViewer() == null ? null : getGraphicalViewer().getRootEditPart();
		return root instanceof DiagramRootEditPart ? ((DiagramRootEditPart) root).getZoomManager() : null;
	}

	@Override
	public boolean isDirty() {
		return getEditDomain() != null && getCommandStack().isDirty();
	}

	@Override
	public void doSave(IProgressMonitor monitor) {
		// a diagram editor without a document has nothing to save
	}

	@Override
	public void doSaveAs() {
		// a diagram editor without a document has nothing to save
	}

	@Override
	public Object getAdapter(Class type) {
		if (type == IDiagramGraphicalViewer.class || type == GraphicalViewer.class) {
			return getGraphicalViewer();
		}
		if (type == ZoomManager.class) {
			return getZoomManager();
		}
		if (type == CommandStack.class && getEditDomain() != null) {
			return getCommandStack();
		}
		if (type == IUndoContext.class) {
			return getUndoContext();
		}
		if (type == IOperationHistory.class) {
			return getOperationHistory();
		}
		if (type == TransactionalEditingDomain.class) {
			return getEditingDomain();
		}
		if (type == IEditingDomainProvider.class) {
			return (IEditingDomainProvider) this::getEditingDomain;
		}
		if (type == DiagramEditPart.class) {
			return getDiagramEditPart();
		}
		if (type == Diagram.class) {
			return getDiagram();
		}
		if (type.isInstance(this)) {
			return this;
		}
		return super.getAdapter(type);
	}

	@Override
	public void dispose() {
		if (getEditDomain() != null) {
			getCommandStack().dispose();
		}
		super.dispose();
	}
}
