/*
 * Stand-in for GEF's ui.parts.GraphicalViewerImpl, written for this project: a viewer whose root
 * edit part's figure is shown through a LightweightSystem on an SWT canvas; the edit part under a
 * point is the one of the deepest figure there that has one.
 */
package org.eclipse.gef.ui.parts;

import java.util.Collection;

import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.LightweightSystem;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.GraphicalEditPart;
import org.eclipse.gef.GraphicalViewer;
import org.eclipse.gef.RootEditPart;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

public class GraphicalViewerImpl extends AbstractEditPartViewer implements GraphicalViewer {

	private final LightweightSystem lws = new LightweightSystem();

	public Control createControl(Composite parent) {
		Canvas canvas = new Canvas(parent, SWT.DOUBLE_BUFFERED);
		lws.setControl(canvas);
		setControl(canvas);
		return canvas;
	}

	protected LightweightSystem getLightweightSystem() {
		return lws;
	}

	@Override
	public void setRootEditPart(RootEditPart root) {
		super.setRootEditPart(root);
		if (root != null) {
			setRootFigure(((GraphicalEditPart) root).getFigure());
		}
	}

	protected void setRootFigure(IFigure figure) {
		lws.setContents(figure);
	}

	/**
	 * The edit part of the deepest figure at the point (in the control's coordinates) outside the
	 * excluded figures; the contents where no part other than the root is found.
	 */
	public EditPart findObjectAtExcluding(Point location, Collection exclusionSet) {
		IFigure figure = lws.getRootFigure().findFigureAtExcluding(location.x, location.y, exclusionSet);
		for (; figure != null; figure = figure.getParent()) {
			EditPart part = (EditPart) getVisualPartMap().get(figure);
			if (part != null && part != getRootEditPart()) {
				return part;
			}
		}
		return getContents();
	}

	@Override
	public void flush() {
		lws.getUpdateManager().performUpdate();
	}
}
