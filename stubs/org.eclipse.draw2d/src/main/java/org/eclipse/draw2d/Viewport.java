/*
 * Stand-in for Draw2d's Viewport, written for this project: shows part of one contents figure.
 * The visible part is given by a horizontal and a vertical RangeModel; their values are the view
 * location, and the contents are painted and hit-tested shifted by it.
 */
package org.eclipse.draw2d;

import java.beans.PropertyChangeListener;

import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Insets;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.draw2d.geometry.Translatable;

public class Viewport extends Figure {

	private IFigure view;

	private final RangeModel horizontal = new DefaultRangeModel();

	private final RangeModel vertical = new DefaultRangeModel();

	public Viewport() {
		PropertyChangeListener listener = e -> {
			if (RangeModel.PROPERTY_VALUE.equals(e.getPropertyName())) {
				fireFigureMoved();
				repaint();
			}
		};
		horizontal.addPropertyChangeListener(listener);
		vertical.addPropertyChangeListener(listener);
	}

	public IFigure getContents() {
		return view;
	}

	public void setContents(IFigure figure) {
		if (view == figure) {
			return;
		}
		if (view != null) {
			remove(view);
		}
		view = figure;
		if (figure != null) {
			add(figure);
		}
	}

	public RangeModel getHorizontalRangeModel() {
		return horizontal;
	}

	public RangeModel getVerticalRangeModel() {
		return vertical;
	}

	public Point getViewLocation() {
		return new Point(horizontal.getValue(), vertical.getValue());
	}

	public void setViewLocation(int x, int y) {
		setHorizontalLocation(x);
		setVerticalLocation(y);
	}

	public void setHorizontalLocation(int x) {
		horizontal.setValue(x);
	}

	public void setVerticalLocation(int y) {
		vertical.setValue(y);
	}

	@Override
	protected boolean useLocalCoordinates() {
		return true;
	}

	/**
	 * The visible part of the contents, in the contents' coordinates.
	 */
	@Override
	public Rectangle getClientArea(Rectangle rect) {
		super.getClientArea(rect);
		rect.setLocation(horizontal.getValue(), vertical.getValue());
		return rect;
	}

	@Override
	public void translateToParent(Translatable t) {
		Insets i = getInsets();
		t.performTranslate(getBounds().x + i.left - horizontal.getValue(), getBounds().y + i.top - vertical.getValue());
	}

	@Override
	public void translateFromParent(Translatable t) {
		Insets i = getInsets();
		t.performTranslate(-getBounds().x - i.left + horizontal.getValue(), -getBounds().y - i.top + vertical.getValue());
	}

	@Override
	protected void layout() {
		readjustScrollBars();
		super.layout();
	}

	/**
	 * Gives the contents at least the visible size and sets the ranges to the contents' size.
	 */
	protected void readjustScrollBars() {
		if (view == null) {
			return;
		}
		Rectangle client = getBounds().getCopy().shrink(getInsets());
		Dimension pref = view.getPreferredSize(client.width, client.height);
		int w = Math.max(client.width, pref.width);
		int h = Math.max(client.height, pref.height);
		view.setBounds(new Rectangle(0, 0, w, h));
		horizontal.setAll(0, client.width, w);
		vertical.setAll(0, client.height, h);
	}
}
