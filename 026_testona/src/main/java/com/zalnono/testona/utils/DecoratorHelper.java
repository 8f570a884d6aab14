package com.zalnono.testona.utils;

import com.zalnono.testona.TreeItem;
import com.zalnono.testona.edit.parts.RotatableRectangleFigure;
import com.zalnono.testona.edit.parts.TestonaTreeItemEditPart;
import com.zalnono.testona.part.editor.ITestonaEditor;
import com.zalnono.testona.util.ModelHelper;

import org.eclipse.gef.EditPart;
import org.eclipse.gef.GraphicalEditPart;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IEditorReference;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;

/**
 * Shared lookups of the tree item decorators.
 */
public class DecoratorHelper {

	private DecoratorHelper() {
		// prevent instantiation
	}

	/**
	 * True when an open editor of the item's model shows the item as its anchor, the node a
	 * subtree editor was opened at. Editors that were not restored yet are not restored for this.
	 */
	public static boolean isAnchor(TreeItem item) {
		for (IWorkbenchWindow window : PlatformUI.getWorkbench().getWorkbenchWindows()) {
			for (IWorkbenchPage page : window.getPages()) {
				for (IEditorReference ref : page.getEditorReferences()) {
					IEditorPart part = ref.getEditor(false);
					if (!(part instanceof ITestonaEditor)) {
						continue;
					}
					ITestonaEditor editor = (ITestonaEditor) part;
					// Only the editor holding this very model can hold an edit part of the item.
					if (editor.getTestonaObject() != ModelHelper.getTestonaObject(item) || editor.getTestonaDiagram() == null
							|| editor.getTestonaDiagram().getDiagramGraphicalViewer() == null) {
						continue;
					}
					EditPart editPart = DiagramHelper.getEditPartByModelElement(editor.getTestonaDiagram(), item);
					if (editPart instanceof TestonaTreeItemEditPart && ((TestonaTreeItemEditPart) editPart).isAnchor()) {
						return true;
					}
				}
			}
		}
		return false;
	}

	/**
	 * The rotatable shape is the first child of the edit part's figure; null when there is none.
	 */
	public static RotatableRectangleFigure getRotatableFigure(EditPart editPart) {
		if (!(editPart instanceof GraphicalEditPart) || ((GraphicalEditPart) editPart).getFigure() == null
				|| ((GraphicalEditPart) editPart).getFigure().getChildren().isEmpty()) {
			return null;
		}
		Object child = ((GraphicalEditPart) editPart).getFigure().getChildren().get(0);
		return child instanceof RotatableRectangleFigure ? (RotatableRectangleFigure) child : null;
	}
}
