package com.zalnono.testona.edit.parts;

import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gmf.runtime.draw2d.ui.figures.WrappingLabel;

/**
 * Label whose size and text bounds follow the orientation of its RotatableRectangleFigure.
 */
public abstract class RotatableWrappingLable extends WrappingLabel {
    abstract RotatableRectangleFigure getRotatableRectangleFigure();

    @Override
    public Dimension getPreferredSize(int wHint, int hHint) {
        // Hints are ignored and the label is measured unwrapped. For vertical rotations width and
        // height are swapped on a copy.
        Dimension preferredSize = super.getPreferredSize(-1, -1);

        return getRotatableRectangleFigure().isHorizontal()
                ? preferredSize
                : preferredSize.getCopy().transpose();
    }

    /**
     * Returns the text bounds at the label's location, using the larger text extent as width and the smaller one as
     * height.
     *
     * @return text bounds with the larger extent as width
     */
    @Override
    public Rectangle getTextBounds() {
        // Example: a flow extent of 20 wide by 80 high gives width 80 and height 20 at the label's
        // location.
        Rectangle rect = getBounds();
        Rectangle rectFlowPage = super.getTextBounds();

        return new Rectangle(
                rect.x, // x
                rect.y, // y
                rectFlowPage.height > rectFlowPage.width ? rectFlowPage.height : rectFlowPage.width, // width
                rectFlowPage.height < rectFlowPage.width ? rectFlowPage.height : rectFlowPage.width // height
        );
    }
}
