/*
 * Serves as the XY layout policy for a tree diagram, where dragging a collapsed item shifts its
 * whole hidden subtree with it and newly created items are placed next to their parent's existing
 * children. Move requests go through createChangeConstraintCommand, which either builds one
 * recorded EMF change of every affected Bounds, returns an empty command, or defers to the default
 * behaviour. Creation requests go through getConstraintFor, which walks up the ancestors with
 * getInsertLocation and getChildLocation until it finds a positioned one. Positions come from live
 * figure bounds when the host is the diagram edit part, and from notation Bounds otherwise.
 */
package com.zalnono.testona.edit.policies;

import com.zalnono.testona.TreeItem;
import com.zalnono.testona.autolayout.AutoLayout;
import com.zalnono.testona.edit.parts.TestonaTreeItemEditPart;
import com.zalnono.testona.part.editor.ITestonaDiagram;
import com.zalnono.testona.part.editor.ITestonaEditor;
import com.zalnono.testona.util.ModelHelper;
import com.zalnono.testona.utils.DiagramHelper;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.transaction.RecordingCommand;
import org.eclipse.emf.workspace.EMFCommandOperation;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.commands.CompoundCommand;
import org.eclipse.gef.requests.CreateRequest;
import org.eclipse.gmf.runtime.diagram.ui.commands.ICommandProxy;
import org.eclipse.gmf.runtime.diagram.ui.editparts.ShapeNodeEditPart;
import org.eclipse.gmf.runtime.diagram.ui.editpolicies.XYLayoutEditPolicy;
import org.eclipse.gmf.runtime.diagram.ui.figures.LayoutHelper;
import org.eclipse.gmf.runtime.emf.commands.core.command.CompositeTransactionalCommand;
import org.eclipse.gmf.runtime.notation.Bounds;
import org.eclipse.gmf.runtime.notation.Node;
import org.eclipse.gmf.runtime.notation.View;

/**
 * LayoutEditPolicy that moves all subnodes of a collapsed tree node </br>
 * if that node is moved using drag and drop.
 */
public class TestonaTreeLayoutEditPolicy extends XYLayoutEditPolicy {

	/**
	 * Created lazily by getLayoutHelper and only read in getConstraintFor.
	 */
	LayoutHelper layoutHelper = null;

	@Override
	protected Command createChangeConstraintCommand(final EditPart child, final Object constraint) {
		final View view = (View) child.getModel();
		final EObject obj = view.getElement();
		if (obj instanceof TreeItem) {
			final TreeItem treeItem = (TreeItem) obj;
			final ITestonaEditor editor = DiagramHelper.getContainingEditor(child);
			final int subtreeId = editor.getTestonaDiagram().getSubtreeNodeID();
			if (treeItem.isCollapsed()) {
				final Rectangle newBounds = (Rectangle) constraint;
				final Bounds oldBounds = (Bounds) (((Node) view).getLayoutConstraint());
				// Example: stored bounds x 100 and a drop at x 130 give offsetX 30.
				final int offsetX = newBounds.x - oldBounds.getX();
				final int offsetY = newBounds.y - oldBounds.getY();
				if (subtreeId == treeItem.getId()) {
					// the descendants that are not selected get moved by the opposite offset
					return createMoveChildTreeCommand((TestonaTreeItemEditPart) child, editor, -offsetX, -offsetY,
							new ArrayList<TreeItem>(editor.getTestonaDiagram().getSelectedTreeItems()));
				} else {
					// Nothing is excluded here, so the dragged item and every descendant shift by
					// the same offset.
					return createMoveChildTreeCommand((TestonaTreeItemEditPart) child, editor, offsetX, offsetY,
							new ArrayList<TreeItem>(0));
				}
			} else if (subtreeId != -1
					&& editor.getTestonaDiagram().getSelectedTreeItems()
							.contains(ModelHelper.getElementById(editor.getTestonaObject(), subtreeId))) {
				// An expanded item outside the subtree while the subtree node is selected gets a
				// command that does nothing, so the default move is suppressed for it.
				return new Command() {
				};
			}
		}

		// Reached for non-TreeItem elements and for expanded items with no selected subtree node.
		return super.createChangeConstraintCommand(child, constraint);
	}

	private Command createMoveChildTreeCommand(final TestonaTreeItemEditPart editPart, final ITestonaEditor editor, final int offsetX,
			final int offsetY, final List<TreeItem> exclude) {
		// The Bounds are changed inside a RecordingCommand so the edit runs in the editing
		// domain's transaction and is recorded for undo. The wrapping chain below turns that into
		// a GEF CompoundCommand the diagram's command stack accepts.
		final RecordingCommand recCmd = new RecordingCommand(editor.getEditingDomain()) {
			@Override
			protected void doExecute() {
				final List<TestonaTreeItemEditPart> descendants = new ArrayList<TestonaTreeItemEditPart>();
				// The dragged item is in the list too, so it is offset or excluded like any
				// descendant.
				descendants.add(editPart);
				addDescendants(DiagramHelper.getModelElementByEditPart(editPart, TreeItem.class), descendants,
						editor.getTestonaDiagram());
				for (final TestonaTreeItemEditPart descendant : descendants) {
					final Node node = (Node) descendant.getModel();
					// Exclusion compares semantic elements, not edit parts.
					if (!exclude.contains(node.getElement())) {
						final Bounds oldDescendantBounds = (Bounds) node.getLayoutConstraint();
						// The notation Bounds object is mutated in place, which is only valid
						// inside the recording transaction.
						oldDescendantBounds.setX(oldDescendantBounds.getX() + offsetX);
						oldDescendantBounds.setY(oldDescendantBounds.getY() + offsetY);
					}
				}
			}
		};
		final EMFCommandOperation cmdOp = new EMFCommandOperation(editor.getEditingDomain(), recCmd);
		final CompositeTransactionalCommand transCmd = new CompositeTransactionalCommand(editor.getEditingDomain(),
				"Set Size or Location");
		transCmd.compose(cmdOp);
		final CompoundCommand cc = new CompoundCommand("Set Size or Location");
		cc.add(new ICommandProxy(transCmd));
		return cc;
	}

	/**
	 * Adds all sub EditParts to the list
	 * 
	 * @param treeItem
	 *            Root TreeItem
	 * @param descendants
	 *            List to add elements to
	 * @param diagram
	 *            testonaDiagram
	 */
	private void addDescendants(final TreeItem treeItem, final List<TestonaTreeItemEditPart> descendants,
			final ITestonaDiagram diagram) {
		for (final TreeItem child : treeItem.getChildren()) {
			// Depth-first preorder; the cast expects every descendant to have a
			// TestonaTreeItemEditPart.
			descendants.add((TestonaTreeItemEditPart) DiagramHelper.getEditPartByModelElement(diagram, child));
			addDescendants(child, descendants, diagram);
		}
	}

	@Override
	protected Object getConstraintFor(final CreateRequest request) {
		final Object constraint = super.getConstraintFor(request);
		// Creation tools attach the intended parent under the extended data key "parent".
		final Object parentObject = request.getExtendedData().get("parent");
		if (parentObject == null) {
			return constraint;
		}
		final Rectangle rect = (Rectangle) constraint;

		// The reference position is a fallback, overwritten below only when the parent is a
		// TreeItem.
		rect.setLocation(getLayoutHelper().getReferencePosition(getHostFigure()));
		if (parentObject instanceof TreeItem) {
			final ITestonaDiagram diagram = DiagramHelper.getContainingEditor(getHost()).getTestonaDiagram();

			final Point point = getInsertLocation((TreeItem) parentObject, diagram, 0);
			rect.x = point.x;
			rect.y = point.y;
		}
		return rect;
	}

	/**
	 * Climbs the ancestors while the current one sits at (0,0). Example: an unplaced parent whose
	 * own parent is at (200,50) with height 20 and distParent 30 is treated as if it were at
	 * (200,100).
	 */
	private Point getInsertLocation(final TreeItem parent, final ITestonaDiagram diagram, int recursionCounter) {
		Point parentLoc = getCurrentLocation(parent, diagram);
		// if the parent has no location yet,
		// derive it from the insert location below its own parent
		if (parentLoc.x == 0 && parentLoc.y == 0 && parent.getParent() != null) {
			// The pre-increment also changes this frame's counter, so after any climb the new item
			// goes straight below its parent and sibling placement is skipped.
			parentLoc = getInsertLocation(parent.getParent(), diagram, ++recursionCounter);
		}
		return getChildLocation(parentLoc, parent, diagram, recursionCounter);
	}

	private Point getChildLocation(final Point parentLocation, final TreeItem parent, final ITestonaDiagram diagram,
			final int recursionCounter) {
		// The AutoLayout tag supplies every distance and the layout type; the cast expects the
		// parent to carry one.
		final AutoLayout autoLayout = (AutoLayout) parent.getTagByType("AutoLayout");
		int childX = parentLocation.x;

		final TestonaTreeItemEditPart parentEditPart = (TestonaTreeItemEditPart) DiagramHelper.getEditPartByModelElement(diagram, parent);
		int parentHeight = parentEditPart.getFigure().getBounds().height;
		if (parentHeight == 0) {
			// in GEF, from the palette, the height or bounds of the EditPart is unknown
			parentHeight = 16;
		}
		// Example: a parent at y 100 with height 20 and distParent 30 puts the child at y 150.
		int childY = parentLocation.y + parentHeight + autoLayout.getDistParent();
		// Above the first level only the point under the parent matters, so no sibling lookup is
		// done.
		if (recursionCounter > 0) {
			return new Point(childX, childY);
		}
		// The parent's current children are the siblings of the item being created.
		final EList<TreeItem> siblings = parent.getChildren();
		if (siblings.size() > 0) {
			final TreeItem lastSibling = siblings.get(siblings.size() - 1);
			Rectangle siblingBounds = null;
			// Figure bounds are only consulted when this policy's host is the diagram itself.
			if (diagram.getDiagramEditPart() == getHost()) {
				final TestonaTreeItemEditPart siblingEditPart = (TestonaTreeItemEditPart) DiagramHelper.getEditPartByModelElement(
						diagram, lastSibling);
				// handle case when from palette EditPart is added to same diagram
				// GEF does not set/allow to read any constraints, so its bounds are (0,0)
				final Rectangle rect = siblingEditPart.getFigure().getBounds();
				if (rect.x != 0 || rect.y != 0) {
					siblingBounds = rect;
				}
			}
			if (siblingBounds == null && siblings.size() > 0) {
				final Node siblingNode = ModelHelper.getNodeByModelElement(lastSibling);
				if (siblingNode != null) {
					final Bounds siblingConstraint = (Bounds) siblingNode.getLayoutConstraint();

					// horizontally, insert directly after last sibling
					siblingBounds = new Rectangle(siblingConstraint.getX(), siblingConstraint.getY(),
							siblingConstraint.getWidth(), siblingConstraint.getHeight());
				}
			}
			// Example: a sibling at x 100 with width 80 and distX 10 gives 190 from the figure
			// and from the notation bounds.
			if (siblingBounds != null) {
				childY = siblingBounds.y;
				// insertAfter: insert directly after last sibling
				childX = siblingBounds.x + autoLayout.getDistX();
				if (siblingBounds.width > 0) {
					childX += siblingBounds.width;
				} else {
					// When no width is known a fixed 75 is used.
					childX += 75;
				}
				// Type 2 steps the new item down by distY and type 3 steps it up; example: sibling
				// y 150 and distY 10 give 160 for type 2 and 140 for type 3.
				if (autoLayout.getType() == 2) {
					childY += autoLayout.getDistY();
				} else if (autoLayout.getType() == 3) {
					childY -= autoLayout.getDistY();
				}
			}
		}

		return new Point(childX, childY);
	}

	private Point getCurrentLocation(final TreeItem item, final ITestonaDiagram diagram) {
		Point result = null;

		// Same split as for siblings: live figure bounds on the diagram host, stored notation
		// Bounds elsewhere.
		if (diagram.getDiagramEditPart() == getHost()) {
			final ShapeNodeEditPart ep = (ShapeNodeEditPart) DiagramHelper.getEditPartByModelElement(diagram, item);
			final Rectangle bounds = ep.getFigure().getBounds();
			result = new Point(bounds.x, bounds.y);
		} else {
			final Node parentNode = ModelHelper.getNodeByModelElement(item);
			final Bounds bounds = (Bounds) parentNode.getLayoutConstraint();
			result = new Point(bounds.getX(), bounds.getY());
		}
		return result;
	}

	private LayoutHelper getLayoutHelper() {
		if (layoutHelper == null) {
			layoutHelper = new LayoutHelper();
		}
		return layoutHelper;
	}
}
