/*
 * Stand-in for GMF's DiagramColorsAndFontsPropertySection (bundle org.eclipse.gmf.runtime.diagram.ui.properties),
 * written for this project: the appearance section of a diagram.
 */
package org.eclipse.gmf.runtime.diagram.ui.properties.sections.appearance;

public class DiagramColorsAndFontsPropertySection extends ShapeColorsAndFontsPropertySection {

	public DiagramColorsAndFontsPropertySection() {
		super();
	}
}
