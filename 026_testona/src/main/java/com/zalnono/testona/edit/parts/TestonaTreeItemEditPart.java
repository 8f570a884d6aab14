package com.zalnono.testona.edit.parts;

import com.zalnono.testona.GlobalSuperType;
import com.zalnono.testona.TreeItem;
import com.zalnono.testona.managers.ThemeManager;
import com.zalnono.testona.part.editor.ITestonaEditor;
import com.zalnono.testona.providers.TestonaElementTypes;
import com.zalnono.testona.util.ModelHelper;
import com.zalnono.testona.utils.DiagramHelper;
import com.zalnono.testona.utils.EditorHelper;
import com.zalnono.testona.utils.ToolTipGenerator;

import java.util.List;

import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.draw2d.ColorConstants;
import org.eclipse.draw2d.GridLayout;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.Label;
import org.eclipse.draw2d.Panel;
import org.eclipse.draw2d.StackLayout;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.EditPolicy;
import org.eclipse.gef.Request;
import org.eclipse.gef.RequestConstants;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.commands.CompoundCommand;
import org.eclipse.gef.editpolicies.AbstractEditPolicy;
import org.eclipse.gef.editpolicies.FlowLayoutEditPolicy;
import org.eclipse.gef.editpolicies.LayoutEditPolicy;
import org.eclipse.gef.handles.MoveHandle;
import org.eclipse.gef.requests.CreateRequest;
import org.eclipse.gef.requests.ReconnectRequest;
import org.eclipse.gmf.runtime.common.core.command.CommandResult;
import org.eclipse.gmf.runtime.common.core.command.ICommand;
import org.eclipse.gmf.runtime.diagram.core.util.ViewUtil;
import org.eclipse.gmf.runtime.diagram.ui.commands.DeferredCreateConnectionViewAndElementCommand;
import org.eclipse.gmf.runtime.diagram.ui.commands.ICommandProxy;
import org.eclipse.gmf.runtime.diagram.ui.editparts.ShapeNodeEditPart;
import org.eclipse.gmf.runtime.diagram.ui.requests.CreateConnectionViewAndElementRequest;
import org.eclipse.gmf.runtime.diagram.ui.requests.CreateUnspecifiedTypeRequest;
import org.eclipse.gmf.runtime.diagram.ui.requests.CreateViewRequestFactory;
import org.eclipse.gmf.runtime.emf.commands.core.command.AbstractTransactionalCommand;
import org.eclipse.gmf.runtime.emf.core.util.EObjectAdapter;
import org.eclipse.gmf.runtime.emf.type.core.IHintedType;
import org.eclipse.gmf.runtime.gef.ui.figures.DefaultSizeNodeFigure;
import org.eclipse.gmf.runtime.gef.ui.figures.NodeFigure;
import org.eclipse.gmf.runtime.notation.Edge;
import org.eclipse.gmf.runtime.notation.Node;
import org.eclipse.gmf.runtime.notation.View;

/**
 * @generated
 */
public abstract class TestonaTreeItemEditPart extends ShapeNodeEditPart {

	private boolean isAnchor = false;

	/**
	 * @generated NOT
	 */
	public TestonaTreeItemEditPart(View view) {
		super(view);

		setFlag(8, false);
	}

	/**
	 * @generated
	 */
	@Override
	protected void createDefaultEditPolicies() {
		super.createDefaultEditPolicies();
		// Extends Edit Policy for deleting edge, if there are double parent edges
		final EditPolicy deleteDoubleParentEdge = new AbstractEditPolicy() {
			@Override
			public Command getCommand(Request request) {
				if (!(request instanceof ReconnectRequest req)) {
					return null;
				}
				if (!req.getType().equals(RequestConstants.REQ_RECONNECT_SOURCE)) {
					return null;
				}
				if (req.getConnectionEditPart().getSource().equals(req.getTarget())) {
					return null;
				}
				TestonaTreeItemEditPart targetEditPart = (TestonaTreeItemEditPart) req.getTarget();
				if (targetEditPart.getSourceConnections().size() != 1) {
					return null;
				}
				var connectionEditPart = (TreeItemParentEditPart) targetEditPart.getSourceConnections().get(0);
				var edge = (Edge) connectionEditPart.getModel();
				var editor = DiagramHelper.getContainingEditor(targetEditPart);
				var operation = new AbstractTransactionalCommand(editor.getEditingDomain(), "", null) {

					@Override
					protected CommandResult doExecuteWithResult(IProgressMonitor monitor, IAdaptable info) throws ExecutionException {
						ViewUtil.destroy(edge);
						return CommandResult.newOKCommandResult();
					}
				};
				var proxy = new ICommandProxy(operation);

				return proxy;
			}
		};

		// add Policy deleteEdge
		installEditPolicy(EditPolicy.CONNECTION_ENDPOINTS_ROLE, deleteDoubleParentEdge);
	}

	/**
	 * @generated
	 */
	@Override
	public void performRequest(Request request) {
		if (RequestConstants.REQ_OPEN.equals(request.getType())) {
			var item = DiagramHelper.getModelElementByEditPart(this, TreeItem.class);
			if (item.isCollapsed()) {
				var editor = DiagramHelper.getContainingEditor(this);
				if (editor != null) {
					boolean isSubtree = editor.getTestonaDiagram().getSubtreeNodeID() == item.getId();
					if (isSubtree) {
						doShowAnchor(editor, item);
					} else {
						String fileName = EditorHelper.getFullFileName(editor);
						EditorHelper.openEditor(fileName, item.getId());
					}
				}
			}
		}
		super.performRequest(request);
	}

	/**
	 * @param editor
	 * @param item
	 * @generated NOT
	 */
	private void doShowAnchor(ITestonaEditor editor, TreeItem item) {
		String fileName = EditorHelper.getFullFileName(editor);

		var rootNode = ModelHelper.getTestonaObject(item).getTree().getRootNode();

		List<TreeItem> pathToRoot = ModelHelper.getTreePath(item);
		pathToRoot.remove(item);

		for (TreeItem pathItem : pathToRoot) {
			if (pathItem.isCollapsed() || pathItem == rootNode) {
				EditorHelper.openEditor(fileName, pathItem.getId());
				break;
			}
		}
		if (pathToRoot.isEmpty()) {
			EditorHelper.openEditor(fileName);
		}
	}

	/**
	 * @param createRequest
	 * @return true iff it is legal for the tree item to accept a create request
	 * @generated NOT
	 */
	protected abstract boolean isValidRequest(CreateRequest createRequest);

	/**
	 * @generated
	 */
	protected LayoutEditPolicy createLayoutEditPolicy() {
		// Enables toolcreation on TestonaTreeItem
		FlowLayoutEditPolicy lep = new FlowLayoutEditPolicy() {

			@Override
			protected Command getCreateCommand(CreateRequest request) {
				// only allow the request to pass if the request's object is of type CreateUnspecifiedTypeRequest
				if (request instanceof CreateUnspecifiedTypeRequest && isValidRequest(request)) {
					return getToolCreateCommand(request);
				}
				return null;
			}

			@Override
			protected Command createMoveChildCommand(EditPart child, EditPart after) {
				// if a new element should be created in a tree item, don't move or reorder anything
				return null;
			}

			@Override
			protected Command createAddCommand(EditPart child, EditPart after) {
				// if a new element should be created in a tree item, don't add
				// anything (to avoid adding move/reorder commands to the CompoundCommand)
				return null;
			}
		};
		return lep;
	}

	/**
	 * Generates a command for every new node of this tree
	 *
	 * @return the Command that will execute on this request
	 * @generated NOT
	 */
	protected Command getToolCreateCommand(CreateRequest request) {

		// Get parent tree item
		request.getExtendedData().put("parent", DiagramHelper.getModelElementByEditPart(this, TreeItem.class));
		// Get parent
		EditPart parentPart = getParent();
		// Get the command to create the node
		Command createCommand = parentPart.getCommand(request);

		var cc = new CompoundCommand();
		cc.add(createCommand);

		// Get the element which has been created in the call above
		var viewAdapter = (IAdaptable) ((List<? extends Object>) request.getNewObject()).get(0);

		CreateViewRequestFactory.getCreateConnectionRequest(
				TestonaElementTypes.TreeItemParent_4002, getDiagramPreferencesHint());

		// link the new node to this tree item
		ICommand createLink = new DeferredCreateConnectionViewAndElementCommand(
				new CreateConnectionViewAndElementRequest(TestonaElementTypes.TreeItemParent_4002,
						((IHintedType) TestonaElementTypes.TreeItemParent_4002).getSemanticHint(),
						getDiagramPreferencesHint()),
				viewAdapter, new EObjectAdapter((EObject) getModel()), getViewer());
		cc.add(new ICommandProxy(createLink));
		return cc;
	}

	@Override
	public void refresh() {
		super.refresh();
		var item = DiagramHelper.getModelElementByEditPart(this, TreeItem.class);
		var editor = DiagramHelper.getContainingEditor(this);
		if (item != null && editor != null) {
			boolean visible = DiagramHelper.isVisible(editor, item);
			getFigure().setVisible(visible);
			if (!visible) {
				if (getSelected() == SELECTED_PRIMARY || getSelected() == SELECTED) {
					this.setSelected(SELECTED_NONE);
				}
			}
		}
		// due to the previous changes we have to refresh the connections as well
		for (Object obj : getSourceConnections()) {
			if (obj instanceof TreeItemParentEditPart) {
				((TreeItemParentEditPart) obj).refresh();
			}
		}
		for (Object obj : getTargetConnections()) {
			if (obj instanceof TreeItemParentEditPart) {
				((TreeItemParentEditPart) obj).refresh();
			}
		}
	}

	/**
	 * @return the isAnchor
	 */
	public boolean isAnchor() {
		return isAnchor;
	}

	/**
	 * @param isAnchor the isAnchor to set
	 */
	public void setAnchor(boolean isAnchor) {
		this.isAnchor = isAnchor;
	}

	@Override
	public void setSelected(int value) {
		if (isSelectable() || (value == EditPart.SELECTED_NONE)) {
			super.setSelected(value);
			if (getRoot() == null) {
				return;
			}

			IFigure primary = getLayer("Handle Layer");
			if (primary != null) {
				for (Object handle : primary.getChildren()) {
					if (handle instanceof MoveHandle move) {
						move.setForegroundColor(ColorConstants.white);
						return;
					}
				}
			}
		}
	}

	/**
	 * Override refreshVisuals to customize the appearance
	 */
	@Override
	protected void refreshVisuals() {
		super.refreshVisuals();

		if (ThemeManager.isDarkModeEnabled()) {
			ThemeManager.getINSTANCE().repaintBackground();
		}
		refreshTransparency();
	}

	@Override
	public String toString() {
		return DiagramHelper.getModelElementByEditPart(this, TreeItem.class).getName();
	}

	/**
	 * Create tooltip information based on the tree items model element content
	 * @return IFigure Tooltip
	 * @generated NOT
	 */
	protected IFigure getToolTip() {
		String toolTipString = null;
		GlobalSuperType actualElement = null;
		IFigure panel = null;
		// try to resolve model element for the edit part
		Node model = (Node) getModel();
		actualElement = (GlobalSuperType) model.getElement();

		toolTipString = ToolTipGenerator.getAToolTipString(actualElement);

		if (toolTipString != null && !toolTipString.isEmpty()) {
			panel = new Panel();
			panel.setLayoutManager(new GridLayout());

			panel.add(new Label(toolTipString));
		}

		return panel;
	}

	/**
	 * common node
	 *
	 * @return the figure of the node.
	 * @generated NOT
	 */
	@Override
	protected NodeFigure createNodeFigure() {
		NodeFigure figure = createNodePlate();
		figure.setLayoutManager(new StackLayout());
		IFigure shape = createNodeShape();
		figure.add(shape);
		var contentPane = setupContentPane(shape);
		setContentPane(contentPane);
		return figure;
	}

	/**
	 * Sets the content pane of this edit part.
	 *
	 * @param contentPane
	 *          the figure used as content pane
	 *
	 * @generated NOT
	 */
	protected abstract void setContentPane(IFigure contentPane);


	/**
	 * @generated
	 */
	protected abstract IFigure createNodeShape();

	/**
	 * @generated
	 */
	protected abstract IFigure setupContentPane(IFigure nodeShape);

	/**
	 * Default implementation returns a node figure with a default size of 15 x 15.
	 *
	 * @return instance of plate
	 *
	 * @generated NOT
	 */
	protected NodeFigure createNodePlate() {
		return new DefaultSizeNodeFigure(15, 15);
	}

}
