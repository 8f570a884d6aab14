/*
 * Stand-in for Draw2d's FigureCanvas, written for this project: an SWT canvas showing a figure
 * through a Viewport, whose range models drive the canvas' scroll bars and are driven by them.
 */
package org.eclipse.draw2d;

import java.beans.PropertyChangeListener;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.ScrollBar;

public class FigureCanvas extends Canvas {

	private final LightweightSystem lws;

	private Viewport viewport;

	private final PropertyChangeListener rangeListener = e -> updateScrollBars();

	public FigureCanvas(Composite parent) {
		this(parent, SWT.DOUBLE_BUFFERED, new LightweightSystem());
	}

	public FigureCanvas(Composite parent, LightweightSystem lws) {
		this(parent, SWT.DOUBLE_BUFFERED, lws);
	}

	public FigureCanvas(Composite parent, int style, LightweightSystem lws) {
		super(parent, style | SWT.H_SCROLL | SWT.V_SCROLL);
		this.lws = lws;
		lws.setControl(this);
		getHorizontalBar().addListener(SWT.Selection, e -> scrolled(getHorizontalBar(), viewport.getHorizontalRangeModel()));
		getVerticalBar().addListener(SWT.Selection, e -> scrolled(getVerticalBar(), viewport.getVerticalRangeModel()));
		setViewport(new Viewport());
	}

	private void scrolled(ScrollBar bar, RangeModel model) {
		model.setValue(model.getMinimum() + bar.getSelection());
	}

	public LightweightSystem getLightweightSystem() {
		return lws;
	}

	public Viewport getViewport() {
		return viewport;
	}

	public void setViewport(Viewport vp) {
		if (viewport != null) {
			viewport.getHorizontalRangeModel().removePropertyChangeListener(rangeListener);
			viewport.getVerticalRangeModel().removePropertyChangeListener(rangeListener);
		}
		viewport = vp;
		vp.getHorizontalRangeModel().addPropertyChangeListener(rangeListener);
		vp.getVerticalRangeModel().addPropertyChangeListener(rangeListener);
		lws.setContents(vp);
		updateScrollBars();
	}

	public IFigure getContents() {
		return viewport.getContents();
	}

	public void setContents(IFigure figure) {
		viewport.setContents(figure);
	}

	public void scrollTo(int x, int y) {
		viewport.setViewLocation(x, y);
	}

	private void updateScrollBars() {
		if (isDisposed()) {
			return;
		}
		update(getHorizontalBar(), viewport.getHorizontalRangeModel());
		update(getVerticalBar(), viewport.getVerticalRangeModel());
	}

	/** The scroll bar counts from zero; the range model from its minimum. */
	private static void update(ScrollBar bar, RangeModel model) {
		int range = model.getMaximum() - model.getMinimum();
		int extent = Math.max(1, Math.min(model.getExtent(), range));
		bar.setValues(model.getValue() - model.getMinimum(), 0, Math.max(1, range), extent, Math.max(1, extent / 20),
				Math.max(1, extent - 10));
		// Unneeded scroll bars are only disabled here and stay on screen, unlike Draw2d, whose
		// default automatic scroll bar visibility hides them.
		bar.setEnabled(model.getExtent() < range);
	}
}
