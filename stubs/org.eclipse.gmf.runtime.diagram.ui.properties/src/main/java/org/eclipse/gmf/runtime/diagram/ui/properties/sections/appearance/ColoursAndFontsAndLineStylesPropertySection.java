/*
 * Stand-in for GMF's ColoursAndFontsAndLineStylesPropertySection (bundle
 * org.eclipse.gmf.runtime.diagram.ui.properties), written for this project: the appearance section of shapes and
 * connections (this stand-in offers no line style choice).
 */
package org.eclipse.gmf.runtime.diagram.ui.properties.sections.appearance;

import org.eclipse.swt.widgets.Composite;

public class ColoursAndFontsAndLineStylesPropertySection extends ShapeColorsAndFontsPropertySection {

	public ColoursAndFontsAndLineStylesPropertySection() {
		super();
	}

	@Override
	protected void initializeControls(Composite parent) {
		super.initializeControls(parent);
	}

	@Override
	public void refresh() {
		super.refresh();
	}
}
