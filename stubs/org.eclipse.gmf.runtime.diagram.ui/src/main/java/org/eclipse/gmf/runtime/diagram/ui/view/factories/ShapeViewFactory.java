/*
 * Stand-in for GMF's ShapeViewFactory (bundle org.eclipse.gmf.runtime.diagram.ui), written for this project: makes
 * shape nodes with a shape style (font, fill, line, description).
 */
package org.eclipse.gmf.runtime.diagram.ui.view.factories;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.gmf.runtime.notation.NotationFactory;
import org.eclipse.gmf.runtime.notation.View;

public class ShapeViewFactory extends AbstractShapeViewFactory {

	public ShapeViewFactory() {
		super();
	}

	@Override
	protected List createStyles(View view) {
		List styles = new ArrayList();
		styles.add(NotationFactory.eINSTANCE.createShapeStyle());
		return styles;
	}
}
