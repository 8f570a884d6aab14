/*
 * Shows an anchor icon on a tree item's east edge when DecoratorHelper reports the item as an
 * anchor. Each refresh removes the previous decoration, tells the rotatable figure how much width
 * to reserve for the icon, and adds a new icon placed by EastContentRowLocator. The folding
 * decorator uses the same anchor test and shows no fold icon for anchors.
 */
package com.zalnono.testona.edit.decoration;

import com.zalnono.testona.TestonaComposition;
import com.zalnono.testona.TreeItem;
import com.zalnono.testona.edit.parts.RotatableRectangleFigure;
import com.zalnono.testona.part.TestonaDiagramEditorPlugin;
import com.zalnono.testona.utils.DecoratorHelper;

import java.net.URL;

import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.draw2d.ImageFigure;
import org.eclipse.gef.EditPart;
import org.eclipse.gmf.runtime.diagram.ui.editparts.ShapeEditPart;
import org.eclipse.gmf.runtime.diagram.ui.services.decorator.IDecoration;
import org.eclipse.gmf.runtime.diagram.ui.services.decorator.IDecoratorTarget;
import org.eclipse.gmf.runtime.draw2d.ui.mapmode.MapModeUtil;
import org.eclipse.gmf.runtime.notation.View;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.graphics.Image;

public class TestonaAnchorDecorator extends TestonaDecorator {
    static {
        // This block sets anchorIcon once per class load, and all instances share the image. The
        // field declared below has no initializer, so it keeps this value; adding an initializer
        // would overwrite it, because static initializers run in textual order.
        IPath path = new Path("icons//unfold_overlay.png");
        URL url = FileLocator.find(TestonaDiagramEditorPlugin.getInstance().getBundle(), path, null);
        ImageDescriptor imgDesc = ImageDescriptor.createFromURL(url);
        anchorIcon = imgDesc.createImage();
    }

    private static Image anchorIcon;

    public TestonaAnchorDecorator(IDecoratorTarget decoratorTarget) {
        super(decoratorTarget);
    }

    public void refresh() {
        // Removing the old decoration first keeps repeated refreshes from stacking icons on the
        // same item.
        super.removeDecoration();
        EditPart editPart = getDecoratorTarget().getAdapter(EditPart.class);
        View view = getDecoratorTarget().getAdapter(View.class);
        TreeItem t = (TreeItem) view.getElement();
        // Root compositions get no icon and return before the anchor space on the figure is
        // changed.
        if ((t instanceof TestonaComposition tc) && tc.isRoot()) return;

        boolean anchor = DecoratorHelper.isAnchor(t);

        RotatableRectangleFigure rotFig = DecoratorHelper.getRotatableFigure(editPart);
        if (rotFig != null) {
            // The figure is given the icon width to reserve, or 0 when no anchor icon is shown.
            rotFig.setAnchorSpace(anchor ? anchorIcon.getBounds().width : 0);
        }

        if (anchor) {
            ImageFigure figure = new ImageFigure(anchorIcon);
            figure.setSize(anchorIcon.getBounds().width, anchorIcon.getBounds().height);
            // A margin of -4 device pixels, converted to logical units, puts the icon's right edge
            // 4 pixels inside the figure's right edge.
            EastContentRowLocator locator = new EastContentRowLocator(((ShapeEditPart) editPart).getFigure(), rotFig, MapModeUtil.getMapMode(((ShapeEditPart) editPart).getFigure()).DPtoLP(-4));
            IDecoration decoration = getDecoratorTarget().addDecoration(figure, locator, true);
            setDecoration(decoration);
        }
    }
}
