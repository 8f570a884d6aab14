/*
 * Stand-in for GMF's ShapeColorsAndFontsPropertySection (bundle org.eclipse.gmf.runtime.diagram.ui.properties),
 * written for this project: the appearance section of shapes.
 */
package org.eclipse.gmf.runtime.diagram.ui.properties.sections.appearance;

import org.eclipse.swt.widgets.Composite;

public class ShapeColorsAndFontsPropertySection extends ColorsAndFontsPropertySection {

	public ShapeColorsAndFontsPropertySection() {
		super();
	}

	@Override
	protected Composite createFontsGroup(Composite parent) {
		return super.createFontsGroup(parent);
	}

	@Override
	public void refresh() {
		super.refresh();
	}
}
