/*
 * Marks a collapsed tree item with a fold icon on its east edge, unless the item is an anchor,
 * whose icon would take the same spot. Through TestonaDecorator, refresh runs on activation and
 * whenever a tree item feature changes. Each refresh removes the old icon, updates the folder
 * space reserved on the rotatable figure, and adds a new icon when one is needed.
 */
package com.zalnono.testona.edit.decoration;

import com.zalnono.testona.TreeItem;
import com.zalnono.testona.edit.parts.RotatableRectangleFigure;
import com.zalnono.testona.edit.parts.TestonaTreeItemEditPart;
import com.zalnono.testona.part.TestonaDiagramEditorPlugin;
import com.zalnono.testona.utils.DecoratorHelper;

import java.net.URL;

import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.draw2d.ImageFigure;
import org.eclipse.gef.EditPart;
import org.eclipse.gmf.runtime.diagram.ui.services.decorator.IDecoration;
import org.eclipse.gmf.runtime.diagram.ui.services.decorator.IDecoratorTarget;
import org.eclipse.gmf.runtime.draw2d.ui.mapmode.MapModeUtil;
import org.eclipse.gmf.runtime.notation.Node;
import org.eclipse.gmf.runtime.notation.View;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.graphics.Image;

/**
 * Folding decorator will provide additional visual feedback for items with collapsed children.
 */
public class TestonaFoldingDecorator extends TestonaDecorator {
    static {
        // The icon is loaded once per class and shared by every instance. The field below has no
        // initializer, so the value set here survives static initialization.
        IPath path = new Path("icons//fold_overlay.png");
        URL url = FileLocator.find(TestonaDiagramEditorPlugin.getInstance().getBundle(), path, null);
        ImageDescriptor imgDesc = ImageDescriptor.createFromURL(url);
        foldIcon = imgDesc.createImage();
    }

    private static Image foldIcon;

    public TestonaFoldingDecorator(IDecoratorTarget decoratorTarget) {
        super(decoratorTarget);
    }

    public void refresh() {
        super.removeDecoration();
        // These casts expect a TestonaTreeItemEditPart and a Node; any other part or view type
        // would throw a ClassCastException.
        TestonaTreeItemEditPart editPart = (TestonaTreeItemEditPart) getDecoratorTarget().getAdapter(EditPart.class);
        Node node = (Node) getDecoratorTarget().getAdapter(View.class);
        TreeItem t = (TreeItem) node.getElement();
        // Both flags are read from the model on every refresh, so the icon follows the current
        // collapsed and anchor state.
        boolean collapsed = t.isCollapsed();
        boolean anchor = DecoratorHelper.isAnchor(t);

        RotatableRectangleFigure rotFig = DecoratorHelper.getRotatableFigure(editPart);
        if (rotFig != null) {
            // Width is reserved only when the icon is drawn. For example, a collapsed item that is
            // an anchor reserves 0 here, because the anchor decorator reserves its own space.
            rotFig.setFolderSpace(collapsed && !anchor ? foldIcon.getBounds().width : 0);
        }

        if (collapsed && !anchor) {
            ImageFigure figure = new ImageFigure(foldIcon);
            figure.setSize(foldIcon.getBounds().width, foldIcon.getBounds().height);
            // Uses the same east placement and -4 pixel margin as the anchor icon, so the two
            // icons would overlap, which is why this icon is not drawn for anchors.
            EastContentRowLocator locator = new EastContentRowLocator(editPart.getFigure(), rotFig, MapModeUtil.getMapMode(editPart.getFigure()).DPtoLP(-4));
            IDecoration decoration = getDecoratorTarget().addDecoration(figure, locator, true);
            setDecoration(decoration);
        }

    }
}
