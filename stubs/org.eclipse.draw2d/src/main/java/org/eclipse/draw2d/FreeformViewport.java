/*
 * Stand-in for Draw2d's FreeformViewport, written for this project: a viewport whose freeform
 * contents are given their whole extent, and whose scroll ranges run over that extent united with
 * the visible area at the origin.
 */
package org.eclipse.draw2d;

import org.eclipse.draw2d.geometry.Rectangle;

public class FreeformViewport extends Viewport {

	@Override
	protected void readjustScrollBars() {
		if (!(getContents() instanceof FreeformFigure)) {
			super.readjustScrollBars();
			return;
		}
		FreeformFigure contents = (FreeformFigure) getContents();
		// The children are laid out first, so the extent is that of their current places.
		contents.validate();
		Rectangle client = getBounds().getCopy().shrink(getInsets());
		Rectangle extent = contents.getFreeformExtent().getCopy();
		extent.union(0, 0, client.width, client.height);
		contents.setFreeformBounds(extent);
		getHorizontalRangeModel().setAll(extent.x, client.width, extent.right());
		getVerticalRangeModel().setAll(extent.y, client.height, extent.bottom());
	}
}
