/*
 * Stand-in for GEF's ui.parts.ScrollingGraphicalViewer, written for this project: a graphical
 * viewer on a FigureCanvas, which scrolls to reveal an edit part.
 */
package org.eclipse.gef.ui.parts;

import org.eclipse.draw2d.FigureCanvas;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.Viewport;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.GraphicalEditPart;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

public class ScrollingGraphicalViewer extends GraphicalViewerImpl {

	private IFigure rootFigure;

	@Override
	public Control createControl(Composite parent) {
		FigureCanvas canvas = new FigureCanvas(parent, getLightweightSystem());
		setControl(canvas);
		if (rootFigure != null) {
			setRootFigure(rootFigure);
		}
		return canvas;
	}

	protected FigureCanvas getFigureCanvas() {
		return (FigureCanvas) getControl();
	}

	@Override
	protected void setRootFigure(IFigure figure) {
		rootFigure = figure;
		if (getFigureCanvas() == null) {
			return;
		}
		if (figure instanceof Viewport) {
			getFigureCanvas().setViewport((Viewport) figure);
		} else {
			getFigureCanvas().setContents(figure);
		}
	}

	/**
	 * Scrolls the least needed to show the part's figure.
	 */
	@Override
	public void reveal(EditPart part) {
		if (!(part instanceof GraphicalEditPart) || getFigureCanvas() == null) {
			return;
		}
		Viewport port = getFigureCanvas().getViewport();
		IFigure target = ((GraphicalEditPart) part).getFigure();
		Rectangle r = target.getBounds().getCopy();
		target.translateToAbsolute(r);
		port.translateToRelative(r);
		port.translateFromParent(r);
		Rectangle visible = port.getClientArea();
		int x = visible.x;
		int y = visible.y;
		if (r.right() > visible.right()) {
			x += r.right() - visible.right();
		}
		if (r.bottom() > visible.bottom()) {
			y += r.bottom() - visible.bottom();
		}
		x = Math.min(x, r.x);
		y = Math.min(y, r.y);
		// Jumps at once with no margin; GEF's reveal widens the region by five pixels on each side
		// and scrolls there smoothly.
		port.setViewLocation(x, y);
	}
}
