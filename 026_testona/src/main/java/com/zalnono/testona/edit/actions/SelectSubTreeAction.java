/*
 * Diagram action that extends the selection from each selected tree-item part to the whole subtree
 * below it. A child is found as the source of a connection whose target is the parent, and the
 * walk does not go below collapsed items. The action is enabled while the selection holds at least
 * one tree-item part. Enablement is re-evaluated on selection and operation-history changes.
 */
package com.zalnono.testona.edit.actions;

import com.zalnono.testona.TreeItem;
import com.zalnono.testona.edit.parts.TestonaTreeItemEditPart;
import com.zalnono.testona.part.TestonaDiagramEditorPlugin;
import com.zalnono.testona.utils.DiagramHelper;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.Path;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.Request;
import org.eclipse.gef.SelectionManager;
import org.eclipse.gef.editparts.AbstractGraphicalEditPart;
import org.eclipse.gmf.runtime.diagram.ui.actions.DiagramAction;
import org.eclipse.gmf.runtime.diagram.ui.editparts.ConnectionEditPart;
import org.eclipse.gmf.runtime.diagram.ui.parts.IDiagramGraphicalViewer;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.ui.IWorkbenchPage;

public class SelectSubTreeAction extends DiagramAction {

	public SelectSubTreeAction(IWorkbenchPage workbenchPage, String text) {
		super(workbenchPage);

		setText(text);
		setToolTipText(text);
		// The icon is looked up inside the plugin bundle; FileLocator.find returns null when the
		// file is not found.
		URL url = FileLocator.find(TestonaDiagramEditorPlugin.getInstance().getBundle(), new Path("icons//selectsubtree.gif"), null);
		ImageDescriptor imageDesc = ImageDescriptor.createFromURL(url);
		setImageDescriptor(imageDesc);
	}

	@Override
	protected void doRun(IProgressMonitor progressMonitor) {
		IDiagramGraphicalViewer diagramViewer = getDiagramGraphicalViewer();
		IStructuredSelection selection = (IStructuredSelection) diagramViewer.getSelection();
		SelectionManager manager = diagramViewer.getSelectionManager();

		List<AbstractGraphicalEditPart> editPartsToSelect = new ArrayList<AbstractGraphicalEditPart>();

		// Selected parts that are not tree items, such as connections, are left out of the new
		// selection.
		List<?> selectedEditParts = selection.toList();
		for(Object obj : selectedEditParts) {
			if(obj instanceof TestonaTreeItemEditPart) {
				getSubtreeParts(editPartsToSelect, (TestonaTreeItemEditPart)obj);
			}
		}			

		// Replaces the viewer selection with the collected parts; a part reachable from two
		// selected roots is added once for each root.
		manager.setSelection(new StructuredSelection(editPartsToSelect));
	}

	/**
	 * Depth-first and preorder: the part is added before its children, so root R with child A,
	 * which has child B, yields R, A, B.
	 */
	private static void getSubtreeParts(List<AbstractGraphicalEditPart> result, TestonaTreeItemEditPart editPart) {
		result.add(editPart);

		TreeItem item = DiagramHelper.getModelElementByEditPart(editPart, TreeItem.class);
		// A collapsed item is added itself, but none of its descendants are.
		if(!item.isCollapsed()) {
			List<?> connections = editPart.getTargetConnections();
			for(Object object : connections) {
				// Every target connection is cast to ConnectionEditPart; only sources that are
				// tree-item parts are followed.
				ConnectionEditPart conEditPart = (ConnectionEditPart)object;

				EditPart conSource = conEditPart.getSource();
				if(conSource instanceof TestonaTreeItemEditPart) {
					getSubtreeParts(result, (TestonaTreeItemEditPart)conSource);
				}
			}
		}
	}

	@Override
	protected boolean calculateEnabled() {
		List<?> selectedObjects = getSelectedObjects();

		for(Object obj : selectedObjects) {
			if(obj instanceof TestonaTreeItemEditPart) {
				return true;
			}
		}
		return false;
	}

	@Override
	protected boolean isSelectionListener() {
		return true;
	}

	@Override
	protected boolean isOperationHistoryListener() {
		return true;
	}

	@Override
	protected Request createTargetRequest() {
		return null;
	}
}
