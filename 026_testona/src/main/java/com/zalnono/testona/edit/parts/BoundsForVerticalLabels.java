/*
 * Resizes a tree item's diagram node so its stored bounds match the preferred size of its first
 * child figure. It swaps width and height when that figure is vertical, and it reserves fold-icon
 * space while the item is collapsed. For a class it enforces a minimum size while any of three
 * weights is shown. The new size is written through a RefreshCommand, and only when it differs
 * from the current bounds.
 */
package com.zalnono.testona.edit.parts;

import com.zalnono.testona.TestonaClass;
import com.zalnono.testona.TreeItem;
import com.zalnono.testona.part.TestonaDiagramEditorPlugin;
import com.zalnono.testona.part.editor.ITestonaDiagram;
import com.zalnono.testona.util.ModelHelper;
import com.zalnono.testona.utils.EditorHelper;

import java.net.URL;

import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.transaction.TransactionalEditingDomain;
import org.eclipse.gmf.runtime.notation.Bounds;
import org.eclipse.gmf.runtime.notation.Node;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.graphics.Image;

/** Resizes the bounds of a tree item's node to the preferred size of its (possibly vertical) figure.
 *
 */
public class BoundsForVerticalLabels {
	
	public static void refresh(TestonaTreeItemEditPart editPart) {
		Object modelObject = editPart.getModel();
		if (modelObject instanceof Node) {
			// The first child must be the RotatableRectangleFigure, so a figure without children
			// can't be measured yet.
			if (editPart.getFigure() == null || editPart.getFigure().getChildren().isEmpty()) {
				return;
			}

			Node node = (Node) modelObject;
			if (node.getLayoutConstraint() instanceof Bounds
					&& editPart.getFigure().getChildren().get(0) instanceof RotatableRectangleFigure) {
				Bounds nodeBounds = (Bounds) node.getLayoutConstraint();
				RotatableRectangleFigure rotFig = (RotatableRectangleFigure)editPart.getFigure().getChildren().get(0);
				
				EObject element = node.getElement();
				if (!(element instanceof TreeItem)) {
					return;
				}

				TreeItem treeItem = (TreeItem) element;
				boolean collapsed = treeItem.isCollapsed();
				
				// Collapsed items reserve the width of the fold overlay icon, which is read from
				// the image file itself. Expanded items reserve nothing.
				int folderSpace = collapsed ? getAnchorFolderIconWidth(false) : 0;
				rotFig.setFolderSpace(folderSpace);
				
				// For a vertical figure the preferred size is copied and then transposed. For
				// example, 120 wide by 20 high becomes 20 wide by 120 high. Copying keeps the
				// figure's own preferred size untouched.
				Dimension dim = !rotFig.isHorizontal() ? editPart.getFigure().getPreferredSize().getCopy().transpose()
						: editPart.getFigure().getPreferredSize().getCopy();
				// Nothing is executed when the bounds already match, so repeated refreshes don't
				// create commands.
				if (nodeBounds.getHeight() != dim.height || nodeBounds.getWidth() != dim.width) {
					TransactionalEditingDomain domain = ModelHelper.getEditingDomain(treeItem);

					if (EditorHelper.getActiveTestonaEditor() != null
							&& EditorHelper.getActiveTestonaEditor().getTestonaDiagram() != null
							&& treeItem instanceof TestonaClass) {

						ITestonaDiagram diagram = EditorHelper.getActiveTestonaEditor().getTestonaDiagram();
						// If any of the three weights is shown, a class gets a fixed height of 60
						// and a width of at least 90. For example, 70x20 becomes 90x60, while
						// 130x20 becomes 130x60.
						if (diagram.isWeightShown("Cost") || diagram.isWeightShown("Error")
								|| diagram.isWeightShown("Occurrence")) {
							dim.setHeight(60);
							if (dim.width < 90) {
								dim.width = 90;
							}
						}
					}
					// Bounds are model objects, so the change is applied as a command through the
					// item's editing domain.
					ModelHelper.executeEMFCommand(domain, new RefreshCommand(domain, nodeBounds, dim));
				}
			}
		}
	}

	/**
	 * A true argument selects the unfold icon and false the fold icon. The image is created only
	 * to read its width and is disposed at once, since SWT images hold OS resources.
	 */
	private static int getAnchorFolderIconWidth(Boolean anchor) {
		String iconPath = anchor ? "unfold_overlay.png" : "fold_overlay.png";
		IPath path = new Path("icons//" + iconPath);
		URL url = FileLocator.find(TestonaDiagramEditorPlugin.getInstance().getBundle(), path, null);
		ImageDescriptor imgDesc = ImageDescriptor.createFromURL(url);
		Image anchorIcon = imgDesc.createImage();
		int width = anchorIcon.getBounds().width;
		anchorIcon.dispose();

		return width;
	}

}
