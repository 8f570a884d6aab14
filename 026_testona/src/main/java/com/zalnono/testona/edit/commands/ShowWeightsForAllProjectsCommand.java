/*
 * Across every open Testona editor, this command selects the leaf tree items whose model class is
 * TestonaClass or TestonaClassImpl, then adds or strips a Cost, Occ or Error line in each selected
 * item's label text. The value comes from the item's PriorityGen tag. The id given to the
 * constructor picks the weight and whether it is added or removed. execute walks the editors,
 * selects their leaves, hands each selected edit part to addChild or removeChild and records the
 * shown state on the diagram. A static flag shared by all instances lets the editor activation
 * pass run only on the first execution of any instance.
 */
package com.zalnono.testona.edit.commands;

import com.zalnono.testona.GlobalSuperType;
import com.zalnono.testona.Tag;
import com.zalnono.testona.TestonaClass;
import com.zalnono.testona.TestonaObject;
import com.zalnono.testona.TreeItem;
import com.zalnono.testona.edit.parts.RotatableWrappingLable;
import com.zalnono.testona.edit.parts.TestonaTreeItemEditPart;
import com.zalnono.testona.impl.TestonaClassImpl;
import com.zalnono.testona.part.editor.ITestonaEditor;
import com.zalnono.testona.util.ModelHelper;
import com.zalnono.testona.utils.DiagramHelper;
import com.zalnono.testona.utils.EditorHelper;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.regex.Pattern;

import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.text.FlowPage;
import org.eclipse.emf.transaction.TransactionalEditingDomain;
import org.eclipse.gef.commands.Command;
import org.eclipse.gmf.runtime.diagram.ui.editparts.DiagramEditPart;
import org.eclipse.gmf.runtime.draw2d.ui.text.TextFlowEx;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.ui.IEditorPart;

public class ShowWeightsForAllProjectsCommand extends Command {
	
	/**
	 * Each weight has a plain id and an and-goto id, and execute treats both alike. The and-goto
	 * ids are typed Object but hold strings, so String.equals still matches them by content.
	 */
	private static String COST_ADD_TO_ALL_ACTION_ID = "com.zalnono.testona.diagram.showCostWeightsToAll";
	private static final Object COST_ADD_TO_ALL_AND_GOTO_ACTION_ID = "com.zalnono.testona.diagram.addCostToAllAndGotoCommand";

	private static String OCCURRENCE_ADD_TO_ALL_ACTION_ID = "com.zalnono.testona.diagram.showOccurrenceWeightsToAll";
	private static final Object OCCURRENCE_ADD_TO_ALL_AND_GOTO_ACTION_ID = "com.zalnono.testona.diagram.addOccurrenceToAllAndGotoCommand";

	private static String ERROR_ADD_TO_ALL_ACTION_ID = "com.zalnono.testona.diagram.showErrorWeightsToAll";
	private static final Object ERROR_ADD_TO_ALL_AND_GOTO_ACTION_ID = "com.zalnono.testona.diagram.addErrorToAllAndGotoCommand";

	private static String COST_REMOVE_ALL_ACTION_ID = "com.zalnono.testona.diagram.removeAllCostWeights";
	private static String OCCURRENCE_REMOVE_ALL_ACTION_ID = "com.zalnono.testona.diagram.removeAllOccurrenceWeights";
	private static String ERROR_REMOVE_ALL_ACTION_ID = "com.zalnono.testona.diagram.removeAllErrorWeights";
	
	/**
	 * Selects which weight line addChild and removeChild touch. getUserFriendlyName covers all
	 * three constants, so its null return is never reached.
	 */
	enum newType {
        aCost, aOccurrence, aError;
		
		public String getUserFriendlyName(){
			if (this == aCost){return "CostAll";}
			else if(this == aOccurrence){return "OccurrenceAll";}
			else if (this == aError){return "ErrorAll";}
			return null;
		}
    }
	
	public ShowWeightsForAllProjectsCommand(String commandId) {
		super();
		// The id is stored per instance and decides the branch in execute.
		this.commandId = commandId;
	}
	
	DiagramEditPart part;
	TransactionalEditingDomain domain;
	Tag newTag;
	private String commandId;
	/**
	 * Static, so it is shared by every instance: once any execution sets it, every later command
	 * skips the activation pass.
	 */
	private static boolean isActive = false;
	
	@Override
	public void execute() {

		final List<ITestonaEditor> editorList = EditorHelper.getAllOpenTestonaEditors();
		// activate every open editor once, then give focus back to the previously active one
		if (! isActive()){
			IEditorPart firstActiveEditor;
			for (ITestonaEditor editor: editorList) {
				// Re-read each round. The previous round ended by re-activating it, so focus
				// returns to the editor that was active when the loop began.
				firstActiveEditor=EditorHelper.getActiveEditor();
				editor.getSite().getPage().activate(editor);
				firstActiveEditor.getSite().getPage().activate(firstActiveEditor);
			}
			setActive(true);
		}
		for (ITestonaEditor editor: editorList) {
			TestonaObject to = editor.getTestonaObject();
			// The leaf search receives both the interface and its implementation class as the
			// types to collect.
			LinkedList<Class> clazz = new LinkedList<Class>();
			clazz.add(TestonaClass.class);
			clazz.add(TestonaClassImpl.class);
			
			List<TreeItem> leaves = ModelHelper.getAllLeaves(to,clazz);
			editor.getTestonaDiagram().selectTreeItems(leaves);
			
			// The parts to change come from the diagram's selection after selectTreeItems, not
			// from the leaves list itself.
			StructuredSelection selection = new StructuredSelection(editor.getTestonaDiagram().getSelectedEditParts());

			if(!selection.isEmpty() && (selection instanceof IStructuredSelection))
			{
				IStructuredSelection editParts = selection;
				for (Iterator<Object> iterator = editParts.toList().iterator(); iterator.hasNext(); ) {
					final Object selectedElement = iterator.next();
					// One selected part that is not a tree item ends the whole execute, so the
					// rest of the selection and every later editor are left unchanged.
					if (!(selectedElement instanceof TestonaTreeItemEditPart))
					{
						return;
					}
					TestonaTreeItemEditPart selectedEditPart = (TestonaTreeItemEditPart)selectedElement;
						// Add and add-and-goto ids fall into the same branch. setWeightShown runs
						// once per selected part with the same arguments. An id matching no branch
						// leaves the part untouched.
						if(commandId.equals(COST_ADD_TO_ALL_ACTION_ID) || commandId.equals(COST_ADD_TO_ALL_AND_GOTO_ACTION_ID) )
						{
							addChild(newType.aCost, selectedEditPart);
							editor.getTestonaDiagram().setWeightShown("Cost", true);
						}
						else if(commandId.equals(OCCURRENCE_ADD_TO_ALL_ACTION_ID) || commandId.equals(OCCURRENCE_ADD_TO_ALL_AND_GOTO_ACTION_ID))
						{
							addChild(newType.aOccurrence, selectedEditPart);
							editor.getTestonaDiagram().setWeightShown("Occurrence", true);
						}
						else if(commandId.equals(ERROR_ADD_TO_ALL_ACTION_ID) || commandId.equals(ERROR_ADD_TO_ALL_AND_GOTO_ACTION_ID))
						{
							addChild(newType.aError, selectedEditPart);
							editor.getTestonaDiagram().setWeightShown("Error", true);
						}
						else if (commandId.equals(COST_REMOVE_ALL_ACTION_ID))
						{
							removeChild(newType.aCost,selectedEditPart);
							editor.getTestonaDiagram().setWeightShown("Cost", false);
						}
						else if(commandId.equals(OCCURRENCE_REMOVE_ALL_ACTION_ID))
						{
							removeChild(newType.aOccurrence,selectedEditPart);
							editor.getTestonaDiagram().setWeightShown("Occurrence", false);
						}
						else if(commandId.equals(ERROR_REMOVE_ALL_ACTION_ID))
						{
							removeChild(newType.aError,selectedEditPart);
							editor.getTestonaDiagram().setWeightShown("Error", false);
						}
				}
			}
		}
	}

	/**
	 * Appends one weight line to a tree item's label text. The text is reached by taking the first
	 * child three levels down: the content pane's label, then its FlowPage, then the TextFlowEx.
	 * Any other figure layout makes a cast fail. The value is the tag feature parsed to float, so
	 * a stored 3 shows as 3.0. Always returns true.
	 */
	private boolean addChild(newType newElem, TestonaTreeItemEditPart selectedEditPart){
		
		String newLine = System.getProperty("line.separator");
		RotatableWrappingLable fl = (RotatableWrappingLable) selectedEditPart.getContentPane().getChildren().toArray()[0];
		FlowPage fp = (FlowPage) fl.getChildren().get(0);
		TextFlowEx text = (TextFlowEx) fp.getChildren().get(0);
				
		GlobalSuperType treeItem = DiagramHelper.getModelElementByEditPart(selectedEditPart, GlobalSuperType.class);
		Tag tag = treeItem.getTagByType("PriorityGen");
		
		switch(newElem) {		
		case aCost: // Cost clicked
			//if Cost is not already displayed
			if (text.getText().contains(newLine + "Cost: ")) { break; } // already displayed
			
			float costValue = 0;
			
			// Reached only when the line is really added; the break above skips it for a weight
			// already shown.
			selectedEditPart.getFigure().setMinimumSize(new Dimension(75, 55));
			
			costValue = Float.parseFloat(tag.eGet(tag.eClass().getEStructuralFeature("Cost")).toString());
			text.setText(text.getText() + newLine + "Cost: " + costValue);
			break;
		case aOccurrence: // Occurrence clicked
			//if Occurrence is not already displayed
			if (text.getText().contains(newLine + "Occ: ")) { break; } // already displayed
			
			float occurrenceValue = 0;
			
			selectedEditPart.getFigure().setMinimumSize(new Dimension(75, 55));
			
			occurrenceValue = Float.parseFloat(tag.eGet(tag.eClass().getEStructuralFeature("OccurrenceProbability")).toString());
			text.setText(text.getText() + newLine + "Occ: " + occurrenceValue);
			break;
		case aError: // Error clicked
			//if Error is not already displayed
			if (text.getText().contains(newLine + "Error: ")) { break; } // already displayed
			
			float errorValue = 0;
			selectedEditPart.getFigure().setMinimumSize(new Dimension(75, 55));
			
			errorValue = Float.parseFloat(tag.eGet(tag.eClass().getEStructuralFeature("ErrorProbability")).toString());
			text.setText(text.getText() + newLine + "Error: " + errorValue);
			break;
		}
		return true;
	}
	
	/**
	 * Removes one weight line from the same label text addChild writes to. The tag value is still
	 * parsed in each case, so a value that is not a float throws NumberFormatException before any
	 * text changes. Always returns true.
	 */
	private boolean removeChild(newType newElem, TestonaTreeItemEditPart selectedEditPart) {
		RotatableWrappingLable fl = (RotatableWrappingLable) selectedEditPart.getContentPane().getChildren().toArray()[0];
		FlowPage fp = (FlowPage) fl.getChildren().get(0);
		TextFlowEx text = (TextFlowEx) fp.getChildren().get(0);
				
		GlobalSuperType treeItem = DiagramHelper.getModelElementByEditPart(selectedEditPart, GlobalSuperType.class);
		Tag tag = treeItem.getTagByType("PriorityGen");
		
		String newLine = System.getProperty("line.separator");
		switch(newElem)
		{
	case aCost: // Cost clicked
		// if Cost is displayed -> delete Cost value from diagram
		float costValue = 0;
		costValue = Float.parseFloat(tag.eGet(tag.eClass().getEStructuralFeature("Cost")).toString());
		selectedEditPart.getFigure().setMinimumSize(new Dimension(75, 55));

		// The line to remove is matched by its prefix, whatever value it currently shows.
		String textToDelete = Pattern.quote(newLine + "Cost: ") + "[^\\r\\n]*";

		// The pattern takes the separator and everything up to the next \r or \n. For example,
		// Login, sep, Cost: 2.5, sep, Occ: 0.1 becomes Login, sep, Occ: 0.1, so other weight lines
		// stay intact.
		if(text.getText().contains(newLine + "Cost: "))
		{
			text.setText(text.getText().replaceAll(textToDelete, ""));
		}
		// refresh() is called only once no Cost, Occ or Error line is left. While any remains, the
		// text is kept exactly as edited.
		if (!(text.getText().contains(newLine + "Cost: ") || text.getText().contains(newLine + "Occ: ") || text.getText().contains(newLine + "Error: ")))
		{
			selectedEditPart.refresh();
		}
		break;
	case aOccurrence: // Occurrence clicked
		// if Occurrence is displayed -> delete Occurrence value from diagram

		float occurrenceValue = 0;
		
		selectedEditPart.getFigure().setMinimumSize(new Dimension(75, 55));
		
		occurrenceValue = Float.parseFloat(tag.eGet(tag.eClass().getEStructuralFeature("OccurrenceProbability")).toString());
		// Same removal as for Cost, using the shorter Occ prefix that addChild writes for
		// occurrence.
		textToDelete = Pattern.quote(newLine + "Occ: ") + "[^\\r\\n]*";
		
		//delete Occurrence value from diagram 
		if(text.getText().contains(newLine + "Occ: "))
		{
			text.setText(text.getText().replaceAll(textToDelete, ""));
		}
		if (!(text.getText().contains(newLine + "Cost: ") || text.getText().contains(newLine + "Occ: ") || text.getText().contains(newLine + "Error: ")))
		{
			selectedEditPart.refresh();
		}
		break;
		
		
	case aError: // Error clicked
		// if Error is displayed -> delete Error value from diagram
		float errorValue = 0;
		selectedEditPart.getFigure().setMinimumSize(new Dimension(75, 55));
		
		errorValue = Float.parseFloat(tag.eGet(tag.eClass().getEStructuralFeature("ErrorProbability")).toString());
		// Same removal as for Cost, using the Error prefix.
		textToDelete = Pattern.quote(newLine + "Error: ") + "[^\\r\\n]*";
		
		if(text.getText().contains(newLine + "Error: "))
		{
			text.setText(text.getText().replaceAll(textToDelete, ""));
		}
		if (!(text.getText().contains(newLine + "Cost: ") || text.getText().contains(newLine + "Occ: ") || text.getText().contains(newLine + "Error: ")))
		{
			selectedEditPart.refresh();
		}
		
		break;
		}
		return true;
	}
	

	/**
	 * Reads the static flag, so every instance returns the same value.
	 */
	public boolean isActive() {
		return isActive;
	}

	/**
	 * Writes the class-wide flag, which changes the result of isActive for all instances at once.
	 */
	public void setActive(boolean isActive) {
		ShowWeightsForAllProjectsCommand.isActive = isActive;
	}
}
