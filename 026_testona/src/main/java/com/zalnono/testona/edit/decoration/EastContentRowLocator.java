/*
 * Places a decoration icon at the right edge of a tree item's figure, centred vertically in the
 * content row between the rotatable figure's top and bottom decorator spaces. The rotatable figure
 * is used as the reference when one is given; otherwise the host figure is used, with no reserved
 * space.
 */
package com.zalnono.testona.edit.decoration;

import com.zalnono.testona.edit.parts.RotatableRectangleFigure;

import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.ImageFigure;
import org.eclipse.draw2d.Locator;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.swt.graphics.Image;

public class EastContentRowLocator implements Locator {

    private final IFigure hostFigure;
    private final RotatableRectangleFigure rotFig;
    private final int margin;

    public EastContentRowLocator(IFigure hostFigure, RotatableRectangleFigure rotFig, int margin) {
        this.hostFigure = hostFigure;
        this.rotFig = rotFig;
        this.margin = margin;
    }

    @Override
    public void relocate(IFigure target) {
        IFigure refFigure = (rotFig != null) ? rotFig : hostFigure;

        // The bounds are copied, made absolute and then made relative to the target's parent, so
        // the icon is positioned in the coordinates of its own layer.
        Rectangle bounds = refFigure.getBounds().getCopy();
        refFigure.translateToAbsolute(bounds);
        target.getParent().translateToRelative(bounds);

        Dimension size = getIconDimensions(target);

        int top = (rotFig != null) ? rotFig.getTopDecoratorSpace() : 0;
        int bottom = (rotFig != null) ? rotFig.getBottomDecoratorSpace() : 0;

        // Clamped at 0 so that reserved space larger than the figure does not give a negative row
        // height.
        int contentHeight = Math.max(0, bounds.height - top - bottom);

        // Example: bounds x=100, y=50, 80 wide and 40 high, top and bottom space 5, a 10x10 icon
        // and margin -4 give x = 100+80-10-4 = 166 and y = 50+5+(30-10)/2 = 65.
        int x = bounds.x + bounds.width - size.width + margin;
        int y = bounds.y + top + (contentHeight - size.height) / 2;

        target.setBounds(new Rectangle(x, y, size.width, size.height));
    }

    private Dimension getIconDimensions(IFigure target) {
        Dimension size = target.getPreferredSize();
        // Falls back to the image's own size when the preferred size is empty, and to 10 by 10
        // when no usable size is found.
        if ((size.width <= 0 || size.height <= 0) && target instanceof ImageFigure) {
            Image img = ((ImageFigure) target).getImage();
            if (img != null) size = new Dimension(img.getBounds().width, img.getBounds().height);
        }

        if (size.width <= 0) size.width = 10;
        if (size.height <= 0) size.height = 10;

        return size;
    }
}
