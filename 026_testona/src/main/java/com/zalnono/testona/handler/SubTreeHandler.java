/*
 * Extends the diagram selection to whole subtrees. The editor comes from the active Testona editor
 * or, failing that, from the one containing the selected tree item edit part. Only under the
 * SelectSubTree command ID, compared without case, is each selected tree item replaced in the
 * selection by itself plus the items below it. Those items are found by following connections
 * backwards from parent to child.
 */
package com.zalnono.testona.handler;

import com.zalnono.testona.TreeItem;
import com.zalnono.testona.edit.parts.TestonaTreeItemEditPart;
import com.zalnono.testona.part.editor.ITestonaEditor;
import com.zalnono.testona.utils.DiagramHelper;
import com.zalnono.testona.utils.EditorHelper;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.runtime.Assert;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.SelectionManager;
import org.eclipse.gef.editparts.AbstractGraphicalEditPart;
import org.eclipse.gmf.runtime.diagram.ui.editparts.ConnectionEditPart;
import org.eclipse.gmf.runtime.diagram.ui.parts.IDiagramGraphicalViewer;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.ui.handlers.HandlerUtil;

public class SubTreeHandler extends AbstractHandler {

	public Object execute(ExecutionEvent event) throws ExecutionException {
		ITestonaEditor editor = EditorHelper.getActiveTestonaEditor();
		ISelection sel = HandlerUtil.getCurrentSelection(event);
		// The current selection must be structured, or the cast fails.
		Object selectedElement = ( (IStructuredSelection) sel ).getFirstElement();
		TestonaTreeItemEditPart selectedEditPart = null;		
		if (selectedElement instanceof TestonaTreeItemEditPart) {
			selectedEditPart = (TestonaTreeItemEditPart) selectedElement;
			if (editor == null) {
				editor = DiagramHelper.getContainingEditor(selectedEditPart);
			}
		} else if (selectedElement instanceof TreeItem) {
			// A selected model tree item needs an active editor, since none can be derived from
			// it.
			Assert.isNotNull(editor);
		}
		
		if (event.getCommand().getId().equalsIgnoreCase("com.zalnono.testona.diagram.SelectSubTree")) {
			IDiagramGraphicalViewer diagramViewer = editor.getTestonaDiagram().getDiagramGraphicalViewer();
		    IStructuredSelection selection = (IStructuredSelection) diagramViewer.getSelection();
			SelectionManager manager = diagramViewer.getSelectionManager();
			List<AbstractGraphicalEditPart> editPartsToSelect = new ArrayList<AbstractGraphicalEditPart>();
			List<?> selectedEditParts = selection.toList();
			for (Object obj:selectedEditParts) {
				if (obj instanceof TestonaTreeItemEditPart) {
					getSubtreeParts(editPartsToSelect, (TestonaTreeItemEditPart) obj);
				}
			}
			manager.setSelection(new StructuredSelection(editPartsToSelect));
		}
		return null;
	}	
	
	/**
	 * Depth-first: adds the part, then, unless its model item is collapsed, recurses into the
	 * source of each incoming connection, since a child links to its parent. A collapsed item is
	 * selected but its descendants are not, and a part reached from two selected items is added
	 * twice.
	 */
	private static void getSubtreeParts(List<AbstractGraphicalEditPart> result, TestonaTreeItemEditPart editPart) {
		result.add(editPart);
		TreeItem item = DiagramHelper.getModelElementByEditPart(editPart, TreeItem.class);
		if (!item.isCollapsed()) {
			List<?> connections = editPart.getTargetConnections();
			for (Object object: connections) {
				// Each target connection must be a GMF ConnectionEditPart for this cast to hold.
				ConnectionEditPart conEditPart = (ConnectionEditPart) object;
				EditPart conSource = conEditPart.getSource();
				if (conSource instanceof TestonaTreeItemEditPart) {
					getSubtreeParts(result, (TestonaTreeItemEditPart) conSource);
				}
			}
		}
	}

}
