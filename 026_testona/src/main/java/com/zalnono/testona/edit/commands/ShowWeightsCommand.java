package com.zalnono.testona.edit.commands;

import com.zalnono.testona.GlobalSuperType;
import com.zalnono.testona.Tag;
import com.zalnono.testona.TestonaClass;
import com.zalnono.testona.TestonaObject;
import com.zalnono.testona.TreeItem;
import com.zalnono.testona.edit.parts.IRotatableFigureEditPart;
import com.zalnono.testona.edit.parts.RotatableRectangleFigure;
import com.zalnono.testona.edit.parts.RotatableWrappingLable;
import com.zalnono.testona.edit.parts.TestonaTreeItemEditPart;
import com.zalnono.testona.handler.ArrangeAllHandler;
import com.zalnono.testona.impl.TestonaClassImpl;
import com.zalnono.testona.part.editor.ITestonaEditor;
import com.zalnono.testona.util.ModelHelper;
import com.zalnono.testona.utils.DiagramHelper;
import com.zalnono.testona.utils.EditorHelper;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.regex.Pattern;

import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.text.FlowPage;
import org.eclipse.emf.transaction.TransactionalEditingDomain;
import org.eclipse.gef.commands.Command;
import org.eclipse.gmf.runtime.diagram.ui.editparts.DiagramEditPart;
import org.eclipse.gmf.runtime.draw2d.ui.text.TextFlowEx;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;

/**
 * Shows the given weights of the selected node in the diagram.
 */
public class ShowWeightsCommand extends Command {

	public static final String COST_ADD_ACTION_ID = "com.zalnono.testona.diagram.showCostWeights"; // $NON-NLS-1$
	public static final String COST_ADD_AND_GOTO_ACTION_ID = "com.zalnono.testona.diagram.addCostAndGotoCommand"; // $NON-NLS-1$
	public static final String OCCURRENCE_ADD_ACTION_ID = "com.zalnono.testona.diagram.showOccurrenceWeights"; // $NON-NLS-1$
	public static final String OCCURRENCE_ADD_AND_GOTO_ACTION_ID = "com.zalnono.testona.diagram.addOccurrenceAndGotoCommand"; // $NON-NLS-1$
	public static final String ERROR_ADD_ACTION_ID = "com.zalnono.testona.diagram.showErrorWeights"; // $NON-NLS-1$
	public static final String ERROR_ADD_AND_GOTO_ACTION_ID = "com.zalnono.testona.diagram.addErrorAndGotoCommand"; // $NON-NLS-1$

	public static final String COST_REMOVE_ACTION_ID = "com.zalnono.testona.diagram.removeCostWeights"; // $NON-NLS-1$
	public static final String OCCURRENCE_REMOVE_ACTION_ID = "com.zalnono.testona.diagram.removeOccurrenceWeights"; // $NON-NLS-1$
	public static final String ERROR_REMOVE_ACTION_ID = "com.zalnono.testona.diagram.removeErrorWeights"; // $NON-NLS-1$

	private static final List<String> validCommand = Arrays
			.asList(new String[] { COST_ADD_ACTION_ID, COST_ADD_AND_GOTO_ACTION_ID, OCCURRENCE_ADD_ACTION_ID,
					OCCURRENCE_ADD_AND_GOTO_ACTION_ID, ERROR_ADD_ACTION_ID, ERROR_ADD_AND_GOTO_ACTION_ID,
					COST_REMOVE_ACTION_ID, OCCURRENCE_REMOVE_ACTION_ID, ERROR_REMOVE_ACTION_ID });

	private ArrangeAllHandler arrange = new ArrangeAllHandler();

	DiagramEditPart part;

	TransactionalEditingDomain domain;

	Tag newTag;

	private String commandId;

	/**
	 * Constructor which saves the action id
	 * 
	 * @param commandId
	 *            the action's id
	 */
	public ShowWeightsCommand(String commandId) {

		this.commandId = commandId;
	}

	/**
	 * This method is called, if an action was executed.
	 */
	@Override
	public void execute() {
		ITestonaEditor editor = EditorHelper.getActiveTestonaEditor();

		if (editor == null) {
			return;
		}

		// An unknown id leaves the diagram and the selection untouched.
		if (!validCommand.contains(commandId)) {
			return;
		}

		TestonaObject to = editor.getTestonaObject();

		LinkedList<Class> clazz = new LinkedList<Class>();
		clazz.add(TestonaClass.class);
		clazz.add(TestonaClassImpl.class);

		List<TreeItem> leaves = null;
		// Removal visits every class so that lines shown earlier can be cleared anywhere, while
		// adding only visits leaves of the two listed types.
		if (commandId.equals(COST_REMOVE_ACTION_ID) || commandId.equals(OCCURRENCE_REMOVE_ACTION_ID)
				|| commandId.equals(ERROR_REMOVE_ACTION_ID)) {
			leaves = ModelHelper.getAllClasses(to);
		} else {
			leaves = ModelHelper.getAllLeaves(to, clazz);
		}

		// With no matching items, the selection is kept and no arrange runs.
		if (leaves.isEmpty()) {
			return;
		}

		// The loop below works on the viewer's selection, not on the leaves list, so the leaves
		// must be selected first to turn them into edit parts.
		editor.getTestonaDiagram().selectTreeItems(leaves);

		ISelection selection = editor.getTestonaDiagram().getDiagramGraphicalViewer().getSelection();

		if (!(selection instanceof IStructuredSelection)) {
			return;
		}

		TestonaTreeItemEditPart selectedEditPart;

		IStructuredSelection editParts = (IStructuredSelection) selection;

		for (Object selectedElement : editParts.toList()) {
			// Any selected element that is not a tree item edit part ends the whole command, so
			// later items stay unchanged and the arrange step is skipped.
			if (!(selectedElement instanceof TestonaTreeItemEditPart)) {
				return;
			}

			selectedEditPart = (TestonaTreeItemEditPart) selectedElement;

			// set new text, resize and refresh
			if (commandId.equals(COST_ADD_ACTION_ID) || commandId.equals(COST_ADD_AND_GOTO_ACTION_ID)) {
				addChild(newType.cCost, selectedEditPart);

			} else if (commandId.equals(OCCURRENCE_ADD_ACTION_ID) || commandId.equals(OCCURRENCE_ADD_AND_GOTO_ACTION_ID)) {
				addChild(newType.cOccurrence, selectedEditPart);

			} else if (commandId.equals(ERROR_ADD_ACTION_ID) || commandId.equals(ERROR_ADD_AND_GOTO_ACTION_ID)) {
				addChild(newType.cError, selectedEditPart);

			} else if (commandId.equals(COST_REMOVE_ACTION_ID)) {
				removeChild(newType.cCost, selectedEditPart);

			} else if (commandId.equals(OCCURRENCE_REMOVE_ACTION_ID)) {
				removeChild(newType.cOccurrence, selectedEditPart);

			} else if (commandId.equals(ERROR_REMOVE_ACTION_ID)) {
				removeChild(newType.cError, selectedEditPart);
			}
		}

		// A failed arrange is ignored and does not undo the label changes already made.
		try {
			arrange.execute(new ExecutionEvent());
		} catch (ExecutionException e) {
			// Do nothing
		}

		return;
	}

	/**
	 * Adds the given text to the selected EditPart
	 * 
	 * @param type
	 *            the type of the added new line
	 * @param selectedEditPart
	 *            the EditPart to change
	 * @return <code>true</code> if the tree item was changed, else
	 *             <code>false</code>
	 */
	protected boolean addChild(newType type, TestonaTreeItemEditPart selectedEditPart) {
		// The removal step rebuilds the line with this same platform separator, so both must stay
		// in step for the text to match.
		String newLine = System.getProperty("line.separator");

		// get text element from the tree item
		RotatableWrappingLable fl = (RotatableWrappingLable) selectedEditPart.getContentPane().getChildren().toArray()[0];
		// The label must be the content pane's first child, holding a FlowPage whose first child
		// is a TextFlowEx, or the casts throw ClassCastException.
		FlowPage fp = (FlowPage) fl.getChildren().get(0);
		TextFlowEx text = (TextFlowEx) fp.getChildren().get(0);

		// get type from tree item
		GlobalSuperType treeItem = DiagramHelper.getModelElementByEditPart(selectedEditPart,
				GlobalSuperType.class);
		Tag tag = treeItem.getTagByType("PriorityGen");

		switch (type) {
		case cCost:
			// An existing "Cost: " weight line counts as already shown, so no second line is
			// added.
			if (text.getText().contains(newLine + "Cost: ")) {
				break;
			}

			float costValue = 0.0f;
			// The tag value goes through Float, so a stored 2 is shown as "Cost: 2.0". A value
			// that is not numeric throws NumberFormatException.
			costValue = Float.parseFloat(tag.eGet(tag.eClass().getEStructuralFeature("Cost")).toString());

			text.setText(text.getText() + newLine + "Cost: " + costValue);
			break;

		case cOccurrence:
			if (text.getText().contains(newLine + "Occ: ")) {
				break;
			}

			float occurrenceValue = 0.0f;
			occurrenceValue = Float.parseFloat(tag.eGet(tag.eClass().getEStructuralFeature("OccurrenceProbability"))
					.toString());

			text.setText(text.getText() + newLine + "Occ: " + occurrenceValue);
			break;

		case cError:
			if (text.getText().contains(newLine + "Error: ")) {
				break;
			}

			float errorValue = 0.0f;
			errorValue = Float.parseFloat(tag.eGet(tag.eClass().getEStructuralFeature("ErrorProbability")).toString());

			text.setText(text.getText() + newLine + "Error: " + errorValue);
			break;

		default: // something went wrong
			resetSize(selectedEditPart);

			return false;
		}

		resetSize(selectedEditPart);

		return true;
	}

	/**
	 * Resets the size of an treeItem to the figures preferred size
	 * 
	 * @param selectedEditPart
	 *            the EditPart with the figure which size is changed
	 */
	private void resetSize(TestonaTreeItemEditPart selectedEditPart) {

		Dimension preferredSize = selectedEditPart.getContentPane().getPreferredSize();

		IFigure figure = selectedEditPart.getFigure();

		if (selectedEditPart instanceof IRotatableFigureEditPart) {

			RotatableRectangleFigure rf = ((IRotatableFigureEditPart) selectedEditPart).getPrimaryShape();

			if (rf.isHorizontal()) {
				figure.setMinimumSize(preferredSize);
			} else {
				// A vertical figure is rotated, so the preferred size is swapped: a 120x40 text
				// gives a 40x120 minimum.
				figure.setMinimumSize(preferredSize.getCopy().transpose());
			}

		} else {
			figure.setMinimumSize(preferredSize);
		}
	}

	/**
	 * Removes the given text to the selected EditPart
	 * 
	 * @param type
	 *            the type of the to removed line
	 * @param selectedEditPart
	 *            the EditPart to change
	 * @return <code>true</code> if the tree item was changed, else
	 *             <code>false</code>
	 */
	protected boolean removeChild(newType type, TestonaTreeItemEditPart selectedEditPart) {
		// get text element from the tree item
		RotatableWrappingLable fl = (RotatableWrappingLable) selectedEditPart.getContentPane().getChildren().toArray()[0];
		FlowPage fp = (FlowPage) fl.getChildren().get(0);
		TextFlowEx text = (TextFlowEx) fp.getChildren().get(0);

		// get type from tree item
		GlobalSuperType treeItem = DiagramHelper.getModelElementByEditPart(selectedEditPart,
				GlobalSuperType.class);
		Tag tag = treeItem.getTagByType("PriorityGen");

		String newLine = System.getProperty("line.separator");

		switch (type) {
		case cCost:
			float costValue = 0.0f;
			costValue = Float.parseFloat(tag.eGet(tag.eClass().getEStructuralFeature("Cost")).toString());
			// The line to remove is matched by its prefix, whatever value it currently shows.
			String textToDelete = Pattern.quote(newLine + "Cost: ") + "[^\\r\\n]*";

			if (text.getText().contains(newLine + "Cost: ")) {
				text.setText(text.getText().replaceAll(textToDelete, ""));
			}

			// The edit part is refreshed only once no "Cost: " line is left in the label.
			if (text.getText().contains(newLine + "Cost: ")) {
				break;
			}

			selectedEditPart.refresh();
			break;

		case cOccurrence:
			float occurrenceValue = 0.0f;
			occurrenceValue = Float.parseFloat(tag.eGet(tag.eClass().getEStructuralFeature("OccurrenceProbability"))
					.toString());
			textToDelete = Pattern.quote(newLine + "Occ: ") + "[^\\r\\n]*";

			if (text.getText().contains(newLine + "Occ: ")) {
				text.setText(text.getText().replaceAll(textToDelete, ""));
			}

			if (text.getText().contains(newLine + "Occ: ")) {
				break;
			}

			selectedEditPart.refresh();
			break;

		case cError:
			float errorValue = 0.0f;
			errorValue = Float.parseFloat(tag.eGet(tag.eClass().getEStructuralFeature("ErrorProbability")).toString());
			textToDelete = Pattern.quote(newLine + "Error: ") + "[^\\r\\n]*";

			if (text.getText().contains(newLine + "Error: ")) {
				text.setText(text.getText().replaceAll(textToDelete, ""));
			}

			if (text.getText().contains(newLine + "Error: ")) {
				break;
			}

			selectedEditPart.refresh();
			break;

		default: // something went wrong
			resetSize(selectedEditPart);

			return false;
		}

		resetSize(selectedEditPart);

		return true;
	}

	/**
	 * Sets the arrange all action
	 * 
	 * @param arrange
	 *            the arrangeAll action
	 */
	public void setArrange(ArrangeAllHandler arrange) {
		this.arrange = arrange;
	}

	/**
	 * Returns the arrange all action
	 * 
	 * @return the set arrangeAll action
	 */
	public ArrangeAllHandler getArrange() {
		return arrange;
	}

	enum newType {
		cCost, cOccurrence, cError;

		/**
		 * These names differ from the label prefixes, so "Occurrence" here is shown as "Occ:" in
		 * the diagram.
		 */
		public String getUserFriendlyName() {
			switch (this) {
			case cCost:
				return "Cost";
			case cOccurrence:
				return "Occurrence";
			case cError:
				return "Error";
			default:
				return null;
			}
		}
	}
}
