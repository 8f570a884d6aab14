package com.zalnono.testona.edit.parts;

import com.zalnono.testona.TreeItem;
import com.zalnono.testona.edit.commands.ChangeFoldStateCommand;
import com.zalnono.testona.util.ModelHelper;
import com.zalnono.testona.utils.DiagramHelper;
import com.zalnono.testona.utils.EditorHelper;

import java.util.LinkedList;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.transaction.TransactionalEditingDomain;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.GraphicalEditPart;
import org.eclipse.gef.Request;
import org.eclipse.gef.RequestConstants;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.commands.CommandStack;
import org.eclipse.gef.tools.CellEditorLocator;
import org.eclipse.gef.tools.DirectEditManager;
import org.eclipse.gmf.runtime.diagram.ui.editparts.CompartmentEditPart;
import org.eclipse.gmf.runtime.diagram.ui.label.ILabelDelegate;
import org.eclipse.gmf.runtime.diagram.ui.tools.TextDirectEditManager;
import org.eclipse.gmf.runtime.notation.Node;

/**
 * @generated
 */
public abstract class TestonaTreeItemNameEditPart extends CompartmentEditPart {

	private class TestonaTreeItemLabelDelegate extends ILabelDelegate.Stub {
		@Override
		public boolean isTextWrapOn() {
			return true;
		}
	}

	private TestonaTreeItemLabelDelegate labelDelegate = new TestonaTreeItemLabelDelegate();

	/**
	 * @generated
	 */
	public TestonaTreeItemNameEditPart(EObject model) {
		super(model);
	}

	@Override
	public void setSelected(int value) {
		if (value == EditPart.SELECTED_PRIMARY) {
			// jump to the selection
			var itemsToSelect = new LinkedList<TestonaTreeItemEditPart>();
			var moodPart = (TestonaTreeItemEditPart) getParent();
			itemsToSelect.add(moodPart);
			var editor = DiagramHelper.getContainingEditor(getParent());
			editor.getTestonaDiagram().selectEditParts(itemsToSelect);
		}
	}

	@Override
	public int getSelected() {
		if (getParent() != null && getParent() instanceof TestonaTreeItemEditPart) {
			return ((TestonaTreeItemEditPart) getParent()).getSelected();
		}
		return super.getSelected();
	}

	/**
	 * @generated
	 */
	@Override
	public void performRequest(Request request) {
		if (RequestConstants.REQ_OPEN.equals(request.getType()) && getParent() != null) {
			var treeItemEditPart = (TestonaTreeItemEditPart) getParent();
			if (treeItemEditPart.getModel() != null) {
				var node = (Node) treeItemEditPart.getModel();
				var item = (TreeItem) node.getElement();
				if (item.isCollapsed() || !item.getChildren().isEmpty()) {
					// toggle Fold State
					var targetState = item.isCollapsed() ? ChangeFoldStateCommand.TargetState.Unfolded
							: ChangeFoldStateCommand.TargetState.Folded;

					TransactionalEditingDomain domain = getEditingDomain();

					var foldCommand = new ChangeFoldStateCommand(treeItemEditPart, targetState, domain, EditorHelper.getActiveTestonaEditor());

					ModelHelper.executeEMFCommand(domain, foldCommand);
				}
			}
		}
		super.performRequest(request);
	}

	/**
	 * Returns the direct edit manager of this edit part.
	 *
	 * @return Instance of a class either derived from {@link TextDirectEditManager} or just {@link DirectEditManager}
	 *
	 * @generated NOT
	 */
	protected abstract DirectEditManager getManager();

	/**
	 * Passes the TestonaTreeItemLabelDelegate for the life of the edit part.
	 *
	 * @return labelDelegate for this edit part.
	 *
	 * @generated NOT
	 */
	@Override
	public Object getAdapter(Class key) {
		if (key == ILabelDelegate.class) {
			return labelDelegate;
		}
		return super.getAdapter(key);
	}

	/**
	 * Stop direct editing on the node name label.
	 *
	 * @generated NOT
	 */
	public void stopEditing() {
		DirectEditManager manager = getManager();
		if (manager instanceof TetsonaTextDirectEditManager) {
			TetsonaTextDirectEditManager editManager = (TetsonaTextDirectEditManager) manager;
			if (editManager != null) {
				editManager.stopEditing();
			}
		}
	}

	/**
	 * Customized implementation of the GMF {@link TextDirectEditManager} to meet project specific tailoring like
	 * <ul>
	 * <li>refresh the parent tree item after a commit ({@link #commit()})</li>
	 * <li>deselect anchestor node, if it is invisible and was selected before</li>
	 * </ul>
	 *
	 * @generated NOT
	 */
	protected static class TetsonaTextDirectEditManager extends TextDirectEditManager {

		TestonaTreeItemEditPart parent;

		public TetsonaTextDirectEditManager(GraphicalEditPart source, Class editorType, CellEditorLocator locator) {
			super(source, editorType, locator);
			this.parent = (TestonaTreeItemEditPart) source.getParent();
		}

		@Override
		public void bringDown() {
			unhookListeners();

			super.bringDown();
			if (parent != null) {
				// deselect a tree item if it is invisible and was selected
				if (!parent.getFigure().isVisible()) {
					var isSelected = parent.getSelected() != SELECTED_NONE;
					if (isSelected) {
						parent.getViewer().deselect(parent);
					}
				}
			}
		}

		/**
		 * @generated
		 */
		public void stopEditing() {
			if (getCellEditor() != null && getCellEditor().isActivated()) {
				CommandStack stack = getEditPart().getViewer().getEditDomain().getCommandStack();
				// ask underlying editpart for the correct command
				Command cmd = getEditPart().getCommand(getDirectEditRequest());
				// ... and execute it
				stack.execute(cmd);

				// bring the editor down after the commit
				this.bringDown();
			}
		}

		@Override
		protected void commit() {
			super.commit();

			// Try to refresh the parent item to make sure every repaint is done
			EditPart ep = getEditPart();
			if (ep != null) {
				EditPart parent = ep.getParent();
				if (parent != null && parent instanceof TestonaTreeItemEditPart) {
					parent.refresh();
				}
			}
		}
	} // end class TetsonaTextDirectEditManager

	/**
	 * @generated NOT
	 */
	@Override
	public void refresh() {
		super.refresh();
	}

	/**
	 * Added for refreshing forced.
	 *
	 * @generated NOT
	 */
	public void refreshForced() {
		refreshLabel();
	}

	/**
	 * Added for support forced refresh.
	 *
	 * @generated NOT
	 */
	abstract void refreshLabel();

}
