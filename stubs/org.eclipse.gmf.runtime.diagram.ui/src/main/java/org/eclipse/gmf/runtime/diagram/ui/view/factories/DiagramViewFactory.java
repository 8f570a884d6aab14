/*
 * Stand-in for GMF's DiagramViewFactory (bundle org.eclipse.gmf.runtime.diagram.ui), written for this project: makes
 * diagrams of the kind asked for, in the measurement unit of getMeasurementUnit, with a diagram style.
 */
package org.eclipse.gmf.runtime.diagram.ui.view.factories;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.gmf.runtime.notation.Diagram;
import org.eclipse.gmf.runtime.notation.MeasurementUnit;
import org.eclipse.gmf.runtime.notation.NotationFactory;
import org.eclipse.gmf.runtime.notation.View;

public class DiagramViewFactory extends AbstractViewFactory {

	public DiagramViewFactory() {
		super();
	}

	@Override
	protected View createViewObject() {
		return NotationFactory.eINSTANCE.createDiagram();
	}

	@Override
	protected void decorateView(View containerView, View view, IAdaptable semanticAdapter, String semanticHint,
			int index, boolean persisted) {
		((Diagram) view).setMeasurementUnit(getMeasurementUnit());
		super.decorateView(containerView, view, semanticAdapter, semanticHint, index, persisted);
	}

	protected MeasurementUnit getMeasurementUnit() {
		return MeasurementUnit.PIXEL_LITERAL;
	}

	@Override
	protected List createStyles(View view) {
		List styles = new ArrayList();
		styles.add(NotationFactory.eINSTANCE.createDiagramStyle());
		return styles;
	}
}
