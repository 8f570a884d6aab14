/*
 * Stand-in for GMF's ConstrainedToolbarLayout (bundle org.eclipse.gmf.runtime.draw2d.ui), written for this
 * project: a toolbar layout (vertical unless asked otherwise).
 */
package org.eclipse.gmf.runtime.draw2d.ui.figures;

import org.eclipse.draw2d.ToolbarLayout;

public class ConstrainedToolbarLayout extends ToolbarLayout {

	public ConstrainedToolbarLayout() {
		super();
	}

	public ConstrainedToolbarLayout(boolean isHorizontal) {
		super(isHorizontal);
	}
}
