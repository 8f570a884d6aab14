/*
 * Opens the reference manager dialog for the elements selected in the active editor's test case
 * tree. The dialog text depends on which of four add-reference commands fired, and the command id
 * is used for nothing else.
 */
package com.zalnono.testona.handler;

import com.zalnono.testona.TestSequenceElement;
import com.zalnono.testona.part.editor.testcasetree.reference.ReferenceManagerDialog;
import com.zalnono.testona.utils.EditorHelper;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;

public class AddReferenceHandler extends AbstractHandler {

	private static final String COM_ZALNONO_CTE_DIAGRAM_ADD_REFERENCE_AT_BOTTOM = "com.zalnono.testona.diagram.AddReferenceAtBottom";
	private static final String COM_ZALNONO_CTE_DIAGRAM_ADD_REFERENCE_AT_TOP = "com.zalnono.testona.diagram.AddReferenceAtTop";
	private static final String COM_ZALNONO_CTE_DIAGRAM_ADD_REFERENCE_BEFORE = "com.zalnono.testona.diagram.AddReferenceBefore";
	private static final String COM_ZALNONO_CTE_DIAGRAM_ADD_REFERENCE_AFTER = "com.zalnono.testona.diagram.AddReferenceAfter";
	
	@Override
	public Object execute(ExecutionEvent event) throws ExecutionException {
		String id = event.getCommand().getId();
		
		String text = "";
		
		// An id that matches none of the four keeps the initial text.
		if(id.equals(COM_ZALNONO_CTE_DIAGRAM_ADD_REFERENCE_AFTER)) {
			text = "Add Reference After";
		} else if(id.equals(COM_ZALNONO_CTE_DIAGRAM_ADD_REFERENCE_AT_BOTTOM)) {
			text = "Add Reference At Bottom";
		} else if(id.equals(COM_ZALNONO_CTE_DIAGRAM_ADD_REFERENCE_AT_TOP)) {
			text = "Add Reference At Top";
		} else if(id.equals(COM_ZALNONO_CTE_DIAGRAM_ADD_REFERENCE_BEFORE)) {
			text = "Add Reference Before";
		}
		
		List<TestSequenceElement> items = new ArrayList<>();
		TreeViewer treeViewer = EditorHelper.getActiveTestonaEditor().getTestCaseTree().getTreeViewer();
		
		ISelection selection = treeViewer.getSelection();
		
		if(selection instanceof IStructuredSelection) {
			// Every selected element is cast to TestSequenceElement, so any other element type in
			// the selection makes the cast throw ClassCastException.
			for(Object object : ((IStructuredSelection)selection).toList()) {
				items.add((TestSequenceElement) object);
			}
			
			ReferenceManagerDialog dialog = new ReferenceManagerDialog(treeViewer.getTree().getShell(), items, text);
			
			dialog.open();
			
		} else {
			return null;
		}
		
		// Returns null whatever the dialog does, as does the non-structured branch above.
		return null;
	}
}
