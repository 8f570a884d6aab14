/*
 * Handles six commands that add a Class, Classification or Composition child under the single
 * selected tree item in the diagram. addChild rejects disallowed parent and child pairings.
 * Otherwise it puts the shape creation and the parent link into one compound command and executes
 * it on the diagram command stack, optionally chained with an arrange-all. Afterwards execute
 * either selects the newest child, for the AndGoto variants, or reselects the original item.
 * setEnabled caches an enabled state, which isEnabled returns, based on whether the target item is
 * collapsed or is the root of the focused subtree.
 */
package com.zalnono.testona.handler;

import com.zalnono.testona.TreeItem;
import com.zalnono.testona.edit.parts.TestonaClassEditPart;
import com.zalnono.testona.edit.parts.TestonaClassificationEditPart;
import com.zalnono.testona.edit.parts.TestonaCompositionEditPart;
import com.zalnono.testona.edit.parts.TestonaTreeItemEditPart;
import com.zalnono.testona.part.TestonaDiagramEditorPlugin;
import com.zalnono.testona.part.editor.ITestonaEditor;
import com.zalnono.testona.providers.TestonaElementTypes;
import com.zalnono.testona.utils.DiagramHelper;
import com.zalnono.testona.utils.EditorHelper;

import java.util.Collections;
import java.util.List;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.expressions.IEvaluationContext;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.commands.CompoundCommand;
import org.eclipse.gmf.runtime.common.core.command.ICommand;
import org.eclipse.gmf.runtime.diagram.ui.commands.DeferredCreateConnectionViewAndElementCommand;
import org.eclipse.gmf.runtime.diagram.ui.commands.ICommandProxy;
import org.eclipse.gmf.runtime.diagram.ui.requests.CreateConnectionViewAndElementRequest;
import org.eclipse.gmf.runtime.diagram.ui.requests.CreateViewAndElementRequest;
import org.eclipse.gmf.runtime.diagram.ui.requests.CreateViewRequestFactory;
import org.eclipse.gmf.runtime.emf.core.util.EObjectAdapter;
import org.eclipse.gmf.runtime.emf.type.core.IHintedType;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.PlatformUI;

public class AddChildHandler extends AbstractHandler {
	
	/**
	 * Each add id has an AndGoto twin that also moves the selection to the new child; execute
	 * tells them apart by the substring AndGoto.
	 */
	private static final String CLASS_ADD_ACTION_ID 			 	= "com.zalnono.testona.diagram.addClassCommand";
	private static final String CLASSIFICATION_ADD_ACTION_ID 		= "com.zalnono.testona.diagram.addClassificationCommand";
	private static final String COMPOSITION_ADD_ACTION_ID 		 	= "com.zalnono.testona.diagram.addCompositionCommand";
	private static final String CLASS_ADD_AND_GOTO_ACTION_ID 	 	= "com.zalnono.testona.diagram.addClassAndGotoCommand";
	private static final String CLASSIFICATION_ADD_AND_GOTO_ACTION_ID = "com.zalnono.testona.diagram.addClassificationAndGotoCommand";
	private static final String COMPOSITION_ADD_AND_GOTO_ACTION_ID   = "com.zalnono.testona.diagram.addCompositionAndGotoCommand";
	
	/**
	 * Cached result of setEnabled, returned by isEnabled.
	 */
	private boolean enabled;
	
	@Override
	public Object execute(ExecutionEvent event) throws ExecutionException {
		ISelection selection = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().getSelection();
		// Only a structured selection holding exactly one TestonaTreeItemEditPart is acted on;
		// anything else returns null without any change.
		if(!selection.isEmpty() && selection instanceof IStructuredSelection) {
			IStructuredSelection editParts = (IStructuredSelection) selection;
			if(editParts.size() != 1) {
				return null;
			}
			Object selectedElement = editParts.getFirstElement();
			if(!(selectedElement instanceof TestonaTreeItemEditPart)) {
				return null;
			}
			TestonaTreeItemEditPart selectedEditPart = (TestonaTreeItemEditPart) selectedElement;
			
			// Both ids of a pair create the same element type. An id that matches none of the
			// pairs adds nothing but still updates the selection below.
			String commandId = event.getCommand().getId();
			if(commandId.equals(CLASS_ADD_ACTION_ID) || commandId.equals(CLASS_ADD_AND_GOTO_ACTION_ID)) {
				addChild(newType.cClass, selectedEditPart);
			} else if(commandId.equals(CLASSIFICATION_ADD_ACTION_ID) || commandId.equals(CLASSIFICATION_ADD_AND_GOTO_ACTION_ID)) {
				addChild(newType.cClassification, selectedEditPart);
			} else if(commandId.equals(COMPOSITION_ADD_ACTION_ID) || commandId.equals(COMPOSITION_ADD_AND_GOTO_ACTION_ID)) {
				addChild(newType.cComposition, selectedEditPart);
			}
			
			ITestonaEditor editor = DiagramHelper.getContainingEditor(selectedEditPart);
			
			// The newest child is taken to be the last entry in the parent's children list; it is
			// looked up in the active editor's diagram and then selected.
			if(commandId.contains("AndGoto")) {
				TreeItem treeItem = DiagramHelper.getModelElementByEditPart(selectedEditPart, TreeItem.class);
								
				if(treeItem.getChildren().size() > 0) {
					// select the added child
					TestonaTreeItemEditPart newItem = (TestonaTreeItemEditPart) DiagramHelper.getEditPartByModelElement(EditorHelper.getActiveTestonaEditor().getTestonaDiagram(),
																					treeItem.getChildren().get(treeItem.getChildren().size()-1));
					editor.getTestonaDiagram().selectEditParts(Collections.singletonList(newItem));
				}
			} else {
				// only select the same element 
				editor.getTestonaDiagram().selectEditParts(Collections.singletonList(selectedEditPart));
			}
			return null;
		}
		else
			return null;
	}

	/**
	 * Returns false without touching the model when the pairing is disallowed, otherwise builds
	 * and executes the command and returns true; e.g. a Classification under a Classification edit
	 * part is refused by the second check.
	 */
	private boolean addChild(newType newElem, TestonaTreeItemEditPart selectedEditPart) {
		// do not add a class as child of a class or a composition
		if((selectedEditPart instanceof TestonaClassEditPart || selectedEditPart instanceof TestonaCompositionEditPart) &&
					newElem == newType.cClass) {
			return false;
		}

		// do not allow classifications or compositions under a classification
		if((selectedEditPart instanceof TestonaClassificationEditPart) &&
				(	newElem == newType.cClassification || newElem == newType.cComposition)) {
			return false;
		}
		
		CreateViewAndElementRequest createRequest;
		switch (newElem) {
		case cClass:
			createRequest = (CreateViewAndElementRequest) CreateViewRequestFactory.getCreateShapeRequest(TestonaElementTypes.TestonaClass_2004, 
												selectedEditPart.getDiagramPreferencesHint());
			break;

		case cClassification:
			createRequest = (CreateViewAndElementRequest) CreateViewRequestFactory.getCreateShapeRequest(TestonaElementTypes.TestonaClassification_2006, 
												selectedEditPart.getDiagramPreferencesHint());
			break;
		
		case cComposition:
			createRequest = (CreateViewAndElementRequest) CreateViewRequestFactory.getCreateShapeRequest(TestonaElementTypes.TestonaComposition_2005, 
												selectedEditPart.getDiagramPreferencesHint());
			break;
	
		default:
			return false;
		}
		
		// The parent TreeItem travels in the request's extended data under the key parent, where
		// the creation code can read it.
		createRequest.getExtendedData().put("parent", DiagramHelper.getModelElementByEditPart(selectedEditPart, TreeItem.class));
		
		// The create command is asked of the selected part's parent edit part, the container that
		// receives the new shape view, not of the selected item itself.
		EditPart parentPart = selectedEditPart.getParent();
		Command createCommand = parentPart.getCommand(createRequest); 
		
		// Shape creation and link creation share one CompoundCommand so they execute, and undo, as
		// a single step.
		CompoundCommand cc = new CompoundCommand();
		cc.add(createCommand);
		
		// The request's new-object list gives an adapter for the view before anything runs; the
		// deferred link command resolves it when it executes, after the shape exists.
		IAdaptable viewAdapter = (IAdaptable)((List)createRequest.getNewObject()).get(0);
		
		CreateViewRequestFactory.getCreateConnectionRequest(TestonaElementTypes.TreeItemParent_4002, 
														 selectedEditPart.getDiagramPreferencesHint());
		// The TreeItemParent link goes from the new child's view to the selected item's model
		// element.
		ICommand createLink = new DeferredCreateConnectionViewAndElementCommand(
				new CreateConnectionViewAndElementRequest(TestonaElementTypes.TreeItemParent_4002,  
					((IHintedType) TestonaElementTypes.TreeItemParent_4002).getSemanticHint(),
					selectedEditPart.getDiagramPreferencesHint()), 
				viewAdapter, new EObjectAdapter((EObject)selectedEditPart.getModel()), selectedEditPart.getViewer());
		
		cc.add(new ICommandProxy(createLink));
		
		Command command = null;
		// With the AutoArrange preference on, an arrange-all of the containing editor is chained
		// with the compound command.
		if(TestonaDiagramEditorPlugin.getInstance().getPreferenceStore().getBoolean("AutoArrange")) {
			command = DiagramHelper.chainArrangeAllCommand(DiagramHelper.getContainingEditor(selectedEditPart), cc);
		} else {
			command = cc;
		}
		
		selectedEditPart.getDiagramEditDomain().getDiagramCommandStack().execute(command);
		
		return true;
	}
	
	/**
	 * getUserFriendlyName maps each constant to a display label; no current constant reaches the
	 * default branch.
	 */
	enum newType {
		cClass, cClassification, cComposition;
		public String getUserFriendlyName() {
			switch (this) {
				case cClass: return "Class";
				case cClassification: return "Classification";
				case cComposition: return "Composition";
				default: return null;
			}
		}
	}
	
	/**
	 * Starts from the superclass state, then refines it when the context's default variable is a
	 * tree item edit part, or a non-empty list whose first element is one.
	 */
	@Override
	public void setEnabled(Object evaluationContext) {
		super.setEnabled(evaluationContext);
		enabled = super.isEnabled();

		// state handling
		Object obj = ((IEvaluationContext) evaluationContext).getDefaultVariable();
		if (obj instanceof List && !((List<?>)obj).isEmpty()) {
			obj = ((List<?>)obj).get(0);
		}
		if (obj instanceof TestonaTreeItemEditPart) {
			TestonaTreeItemEditPart ep = (TestonaTreeItemEditPart) obj;
			TreeItem ti = DiagramHelper.getModelElementByEditPart(ep, TreeItem.class);
			
			ITestonaEditor cteDiagramEditor = EditorHelper.getActiveTestonaEditor();
			
			// With no active editor the superclass state stands; otherwise the item whose id
			// equals the subtree node id is enabled, and any other item only while it is not
			// collapsed.
			if(cteDiagramEditor != null) {
				int subID = cteDiagramEditor.getTestonaDiagram().getSubtreeNodeID();
				if(subID == ti.getId()) {
					// always enable on the root of the focused subtree
					enabled = true;
				}
				else {
					enabled = !ti.isCollapsed();
				}
			}
		}
	}
	
	public boolean isEnabled() {
		return enabled;
	}
}
