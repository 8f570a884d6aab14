/*
 * Stand-in for GMF's DefaultSizeNodeFigure (bundle org.eclipse.gmf.runtime.gef.ui), written for this project: a
 * node figure that is at least its default size.
 */
package org.eclipse.gmf.runtime.gef.ui.figures;

import org.eclipse.draw2d.geometry.Dimension;

public class DefaultSizeNodeFigure extends NodeFigure {

	private Dimension defaultSize;

	public DefaultSizeNodeFigure(Dimension defaultSize) {
		this.defaultSize = defaultSize.getCopy();
	}

	public DefaultSizeNodeFigure(int width, int height) {
		this(new Dimension(width, height));
	}

	public Dimension getDefaultSize() {
		return defaultSize;
	}

	public void setDefaultSize(Dimension d) {
		defaultSize = d.getCopy();
		revalidate();
	}

	public void setDefaultSize(int width, int height) {
		setDefaultSize(new Dimension(width, height));
	}

	@Override
	public Dimension getPreferredSize(int wHint, int hHint) {
		if (prefSize != null) {
			return prefSize;
		}
		if (getLayoutManager() == null) {
			return defaultSize.getCopy();
		}
		Dimension d = super.getPreferredSize(wHint, hHint).getCopy();
		d.width = Math.max(d.width, defaultSize.width);
		d.height = Math.max(d.height, defaultSize.height);
		return d;
	}
}
