/*
 * Supplies the clipboard copy, cut and paste commands for the diagram editor and for the content
 * outline that adapts to it. getCommand first checks for an activated cell editor in the test case
 * tree and, if there is one, wraps that editor's own copy, paste and cut in a command. Otherwise
 * it filters the structured selection down to model objects and graphical edit parts and builds a
 * copy, cut or paste command from them. canHandle lets a single selected non-reference test item
 * in the focused test case tree through for any action; otherwise it routes to canCopy, canCut or
 * canPaste, and canCut builds on canCopy.
 */
package com.zalnono.testona.handler;

import com.zalnono.testona.GlobalSuperType;
import com.zalnono.testona.TestGroup;
import com.zalnono.testona.TestItem;
import com.zalnono.testona.TestSequenceElement;
import com.zalnono.testona.TestonaComposition;
import com.zalnono.testona.TestonaObject;
import com.zalnono.testona.TestonaTree;
import com.zalnono.testona.edit.parts.TestonaCompositionEditPart;
import com.zalnono.testona.edit.parts.TestonaTreeItemEditPart;
import com.zalnono.testona.edit.parts.TreeItemParentEditPart;
import com.zalnono.testona.part.editor.ITestonaEditor;
import com.zalnono.testona.part.editor.ITestonaTestCaseTree;
import com.zalnono.testona.utils.DiagramHelper;
import com.zalnono.testona.utils.EditorHelper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.emf.edit.domain.IEditingDomainProvider;
import org.eclipse.emf.transaction.TransactionalEditingDomain;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.GraphicalEditPart;
import org.eclipse.gmf.runtime.common.core.command.CommandResult;
import org.eclipse.gmf.runtime.common.core.command.ICommand;
import org.eclipse.gmf.runtime.common.ui.action.global.GlobalActionId;
import org.eclipse.gmf.runtime.common.ui.services.action.global.AbstractGlobalActionHandler;
import org.eclipse.gmf.runtime.common.ui.services.action.global.IGlobalActionContext;
import org.eclipse.gmf.runtime.diagram.ui.internal.commands.ClipboardCommand;
import org.eclipse.gmf.runtime.diagram.ui.parts.IDiagramWorkbenchPart;
import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.TreeSelection;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.views.contentoutline.ContentOutline;

/**
 * Clipboard actions handler
 */
public class TestonaGlobalActionHandler extends AbstractGlobalActionHandler {

	/**
	 * Return an ICommand to perform the given action in the given context.
	 * 
	 * @param cntxt
	 *            Action context.
	 * @return ICommand Command to execute.
	 */	
	public ICommand getCommand(IGlobalActionContext cntxt) {

		IWorkbenchPart part = cntxt.getActivePart();

		// check if we have the correct part
		if (!(part instanceof IDiagramWorkbenchPart)
				&& !(part instanceof ContentOutline)) {
			return null;
		}

		IDiagramWorkbenchPart diagramPart = null;

		if (part instanceof ContentOutline) {
			// For the outline, the diagram part is obtained by adapting the outline, so the later
			// getDiagram and getDiagramEditPart calls act on the editor behind the outline.
			diagramPart = part
					.getAdapter(IDiagramWorkbenchPart.class);
		} 
		else {
			diagramPart = (IDiagramWorkbenchPart) part;
		}
		
		// An activated cell editor takes priority: while a tree cell is being edited, clipboard
		// actions act on the cell's text instead of on model elements.
		final CellEditor finalActiveCellEditor = getActiveTestCaseTreeCellEditor();
		
		if(finalActiveCellEditor != null) {
				
			// The command is bound to the active editor's editing domain rather than the part's,
			// and the action id is checked only when the command executes.
			ClipboardCommand command = new ClipboardCommand(EditorHelper.getActiveTestonaEditor().getEditingDomain(),
					cntxt.getLabel(), diagramPart.getDiagram()) {		  
			
				@Override
				protected CommandResult doExecuteWithResult(IProgressMonitor monitor,
						IAdaptable info) throws ExecutionException {			
					
					if (cntxt.getActionId().equals(GlobalActionId.COPY)) {	
						if (finalActiveCellEditor.isCopyEnabled())
							finalActiveCellEditor.performCopy();
					}
					
					if (cntxt.getActionId().equals(GlobalActionId.PASTE)) {	
						if (finalActiveCellEditor.isPasteEnabled())
							finalActiveCellEditor.performPaste();
					}			
					
					if (cntxt.getActionId().equals(GlobalActionId.CUT)) {	
						if (finalActiveCellEditor.isCutEnabled())
							finalActiveCellEditor.performCut();
					}	
					
					// Returns OK even when the matching action was disabled on the cell editor and
					// nothing was performed.
					return CommandResult.newOKCommandResult(null);
				}
				
			};
			
			return command;
		}
		
		ISelection sel = cntxt.getSelection();
		// Only GlobalSuperType objects and GraphicalEditPart instances are kept, so source can be
		// empty even though the selection is not.
		List<Object> source = new ArrayList<Object>();
		
		if (sel instanceof IStructuredSelection) {

			IStructuredSelection selection = (IStructuredSelection) sel;
			Iterator<Object> it = selection.toList().iterator();

			while (it.hasNext()) {
				Object obj = it.next();

				if(obj instanceof GlobalSuperType || obj instanceof GraphicalEditPart) 
					source.add(obj);
			}
			
		}
		
		// Copy and cut need a non-empty selection; with an empty one they fall through and end at
		// the final null return. The cut command also receives the whole context.
		if (!sel.isEmpty()) {
		
			if (cntxt.getActionId().equals(GlobalActionId.COPY)) {	
				
				return new TestonaCopyCommand(getEditDomain(part), cntxt.getLabel(), diagramPart.getDiagram(), source, diagramPart.getDiagramEditPart());						
				
			}else if (cntxt.getActionId().equals(GlobalActionId.CUT)) {		
				
				return new TestonaCutCommand(getEditDomain(part), cntxt, cntxt.getLabel(), diagramPart.getDiagram(), source, diagramPart.getDiagramEditPart());		
				
			}
		} 
		
		// Paste target: with an empty tree selection while the test case tree has focus, it is the
		// editor's top-level test element; with a non-empty selection, it is the first filtered
		// element; otherwise there is none and null is returned.
		Object pasteTarget = null;
		
		if (sel.isEmpty()) {	
			
			// The top-level test element is cast to TestGroup, so pasting with nothing selected in
			// the focused tree targets that group.
			if(sel instanceof TreeSelection && EditorHelper.getActiveTestonaEditor().getTestCaseTree().hasFocus())
				pasteTarget = (TestGroup) EditorHelper.getActiveTestonaEditor().getTestonaObject().getTestElement();
			
		}else if(!source.isEmpty()) {
			
			pasteTarget = source.get(0);
			
		}
		
		if(pasteTarget != null && cntxt.getActionId().equals(GlobalActionId.PASTE)) {
			
			// The diagram part is cast to ITestonaEditor, so paste works only when the diagram
			// part is the editor itself.
			return new TestonaPasteCommand((ITestonaEditor)diagramPart, cntxt.getLabel(), pasteTarget);
			
		}
			
		return null;
	}
	
	/**
	 * Return true if this handler can handle the given action in the given context.
	 * 
	 * @param cntxt
	 *            The action context.
	 * @return true if this handler can handle the given action in the given context.
	 */
	public boolean canHandle(IGlobalActionContext cntxt) { 
		
		// Shortcut: exactly one selected test item in the focused test case tree enables every
		// action, unless it is a reference TestSequenceElement; the per-action checks below are
		// then skipped.
		if(	EditorHelper.getActiveTestonaEditor() != null 
				&& EditorHelper.getActiveTestonaEditor().getTestCaseTree().hasFocus()
					&& EditorHelper.getActiveTestonaEditor().getTestCaseTree().getSelectedTestItems().size() == 1){
			
			TestItem item = EditorHelper.getActiveTestonaEditor().getTestCaseTree().getSelectedTestItems().get(0);
			
			if(!(item instanceof TestSequenceElement)
					||
				!((TestSequenceElement)item).isReferenceElement() 
					)
			return true;	
		}
		
		if (cntxt.getActionId().equals(GlobalActionId.COPY))
			return canCopy(cntxt);
		
		if (cntxt.getActionId().equals(GlobalActionId.CUT))
			return canCut(cntxt);
		
		if (cntxt.getActionId().equals(GlobalActionId.PASTE))
			return canPaste(cntxt);
			
		return false;
	}
	
	/**
	 * Cut requires canCopy to pass. It then refuses selections containing the TestonaTree, a root
	 * or reference composition edit part, or a tree item edit part that is a subtree root. A
	 * non-structured selection that passes canCopy is cuttable.
	 */
	private boolean canCut(IGlobalActionContext cntxt) {
		
		if(canCopy(cntxt)) {
			
			if (cntxt.getSelection() instanceof IStructuredSelection) {
		
				// Check whether the selection contains the diagram itself
				List<?> elements = ((IStructuredSelection) cntxt.getSelection()).toList();
				
				for (Object o : elements) {
		
					// diagram selected
					if ( o instanceof TestonaTree )						
						return false;							
					
					// root test composition can't be cutted and reference elements only copied
					if (o instanceof TestonaCompositionEditPart) {

						TestonaComposition comp = DiagramHelper.getModelElementByEditPart(o, TestonaComposition.class);

						if (comp.isRoot()) 
							return false;

						if (comp instanceof TestSequenceElement 
								&& ((TestSequenceElement) comp).isReferenceElement()) 
							return false;
					}
					
					// subtree root can't be cutted
					if (o instanceof TestonaTreeItemEditPart) {
						boolean isSubtreeRoot = EditorHelper.isEditPartSubTreeRoot((EditPart) o);
						if(isSubtreeRoot)
							return false;
					}
				}
				
			}
			
			return true;
		}
		
		return false;
	}
	
	/**
	 * Paste is refused only when a selected model element is a reference TestSequenceElement; edit
	 * parts, empty selections and non-structured selections all pass.
	 */
	private boolean canPaste(IGlobalActionContext cntxt) {
		
		if (cntxt.getSelection() instanceof IStructuredSelection) {
			
			List<?> elements = ((IStructuredSelection) cntxt.getSelection()).toList();
			
			// paste not allowed on reference elements
			for (Object o : elements) {
				
				if(o instanceof GlobalSuperType) {
				
					// selection on reference element not allowed
					if (o instanceof TestSequenceElement 
							&& ((TestSequenceElement) o).isReferenceElement()) 
						return false;
					
				}
			}
			
		}
		
		return true;
	}
	
	
	/**
	 * Two flags are computed. isgstList holds when every element is a GlobalSuperType that is
	 * neither the top-level test element of its TestonaObject nor a reference element.
	 * isCteTreeEditPartList holds when every element is a tree item edit part, a parent edit part
	 * or the TestonaTree.
	 */
	private boolean canCopy(IGlobalActionContext cntxt) {
		
		boolean canCopy = true;
		
		if (cntxt.getSelection() instanceof IStructuredSelection) {
		
			List<?> elements = ((IStructuredSelection) cntxt.getSelection()).toList();
			
			boolean isgstList = true;
			
			for (Object o : elements) {
	
				if(o instanceof GlobalSuperType ) {
				
					// can't copy elements other than from testcasetree in whole
					// like GlobalSuperType or TestonaObject
					EObject rootContainer = EcoreUtil.getRootContainer((EObject) o);
					if((rootContainer instanceof TestonaObject 
							&& ((TestonaObject)rootContainer).getTestElement().equals(o)))
							isgstList = false;
					
					// selection on reference element not allowed		
					if (o instanceof TestSequenceElement && ((TestSequenceElement) o).isReferenceElement()) 
						isgstList = false;
							
				}
				else {
					isgstList = false;
				}
			}
			
			boolean isCteTreeEditPartList = true;

			for (Object o : elements) {
	
				// can't copy elements from diagram but from testcasetree in whole
				if(!( o instanceof TestonaTreeItemEditPart || o instanceof TreeItemParentEditPart || o instanceof TestonaTree )) 
					isCteTreeEditPartList = false;								
					
			}
			
			// Exclusive or: exactly one flag must hold. An empty selection sets both to true, and
			// a mix of model objects and edit parts sets both to false; either way copying is
			// refused.
			canCopy = isCteTreeEditPartList ^ isgstList;
			
		}
	
		return canCopy;
	}

	
	/**
	 * Returns null when the part does not adapt to IEditingDomainProvider. Otherwise the
	 * provider's domain is cast to a transactional one.
	 */
	private TransactionalEditingDomain getEditDomain(IWorkbenchPart part) {
		IEditingDomainProvider provider = part
		.getAdapter(IEditingDomainProvider.class);
		if (provider == null) {
			return null;
		}
		return (TransactionalEditingDomain) provider.getEditingDomain();
	}	
	
	/**
	 * Returns the first non-null activated cell editor of the test case tree, or null when no
	 * Testona editor is active or no cell is being edited.
	 */
	private CellEditor getActiveTestCaseTreeCellEditor() {
		
		ITestonaEditor testonaEditor = EditorHelper.getActiveTestonaEditor();
		
		if (testonaEditor != null) {

			final ITestonaTestCaseTree testCaseTree = testonaEditor.getTestCaseTree();
			
			CellEditor[] editors = testCaseTree.getCellEditors();
			
			for (CellEditor cellEditor : editors) {
				
				if(cellEditor != null && cellEditor.isActivated())					
					return cellEditor;
				
			}
				
		}
		
		return null;
	}
}
