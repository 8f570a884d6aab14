/*
 * Stand-in for GMF's DiagramColorRegistry (bundle org.eclipse.gmf.runtime.diagram.ui), written for this project: the
 * shared colour of a colour value of the notation model.
 */
package org.eclipse.gmf.runtime.diagram.ui.l10n;

import org.eclipse.gmf.runtime.draw2d.ui.figures.FigureUtilities;
import org.eclipse.gmf.runtime.draw2d.ui.graphics.ColorRegistry;
import org.eclipse.swt.graphics.Color;

public class DiagramColorRegistry {

	private static final DiagramColorRegistry INSTANCE = new DiagramColorRegistry();

	protected DiagramColorRegistry() {
		super();
	}

	public static DiagramColorRegistry getInstance() {
		return INSTANCE;
	}

	public Color getColor(Integer color) {
		return color == null ? null : ColorRegistry.getInstance().getColor(FigureUtilities.integerToRGB(color));
	}
}
