/*
 * Exposes the graphical tree diagram of a Testona editor: its GMF diagram, edit part, edit domain
 * and viewer, the current edit mode, selection as tree items or edit parts, and display switches
 * for weights and validity. A diagram may show only a subtree, identified by the id of its root
 * tree item; the resource-set listener compares changed items against this id to refresh the
 * subtree or close the editor. The edit domain's command stack also supplies the editor's undo
 * context.
 */
package com.zalnono.testona.part.editor;

import com.zalnono.testona.TreeItem;
import com.zalnono.testona.edit.parts.TestonaTreeItemEditPart;
import com.zalnono.testona.part.editor.diagram.EditMode;

import java.util.List;

import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gmf.runtime.diagram.ui.editparts.DiagramEditPart;
import org.eclipse.gmf.runtime.diagram.ui.parts.IDiagramEditDomain;
import org.eclipse.gmf.runtime.diagram.ui.parts.IDiagramGraphicalViewer;
import org.eclipse.gmf.runtime.notation.Diagram;

public interface ITestonaDiagram {
	/**
	 * Weight names accepted by isWeightShown and setWeightShown; they equal the model attribute
	 * names of the weights, which the resource-set listener matches to decide when to redraw a
	 * class.
	 */
	public static final String OCCURRENCE = "OccurrenceProbability";
	public static final String COST = "Cost";
	public static final String ERROR = "ErrorProbability";

	public static final String AVOID_INITIAL_ERROR_ON_OPENING = "AVOID_INITIAL_ERROR_ON_OPENING";

	public EditMode getEditMode();

	/**
	 * Sets the current edit mode of the graphical viewer.
	 * 
	 * @param editMode
	 *            - The edit mode.
	 */
	public void setEditMode(EditMode editMode);

	/**
	 * Updates the figures
	 */
	public void refreshChildren();

	/**
	 * @return the subtreeNode
	 */
	public int getSubtreeNodeID();

	/**
	 * Returns true if the diagram is a Subtree Editor.
	 */
	public boolean isSubtree();

	/**
	 * @param subtreeNodeID
	 *            the subtreeNode to set
	 */
	public void setSubtreeNodeID(int subtreeNodeID);

	public Rectangle getBoundingBox();

	public List<TreeItem> getSelectedTreeItems();

	public List<TestonaTreeItemEditPart> getSelectedEditParts();

	public void selectTreeItems(List<TreeItem> treeItems);

	public void selectEditParts(List<TestonaTreeItemEditPart> editParts);

	public Diagram getDiagram();

	public DiagramEditPart getDiagramEditPart();

	public IDiagramEditDomain getDiagramEditDomain();

	public IDiagramGraphicalViewer getDiagramGraphicalViewer();

	public boolean existEditorWithSameInput();

	public void addDiagramListener(IDiagramListener diagramListener);

	public void removeDiagramListener(IDiagramListener diagramListener);

	public boolean isWeightShown(String weightName);

	public void setWeightShown(String weightName, boolean enabled);

	public boolean isValidityShown();

	public void setValidityShown(boolean isValidityShown);
}
