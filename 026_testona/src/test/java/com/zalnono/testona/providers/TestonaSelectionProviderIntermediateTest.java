package com.zalnono.testona.providers;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.draw2d.Figure;
import org.eclipse.draw2d.IFigure;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.editparts.AbstractGraphicalEditPart;
import org.eclipse.gef.ui.parts.ScrollingGraphicalViewer;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.junit.jupiter.api.Test;

/**
 * The Properties view, which hears the post selections of the editor's site, shows the
 * Appearance and Auto Layout of the node clicked in the diagram.
 */
class TestonaSelectionProviderIntermediateTest {

	@Test
	void aNodeSelectedInTheDiagramReachesThePropertiesView() {
		TestonaSelectionProviderIntermediate site = new TestonaSelectionProviderIntermediate();
		ScrollingGraphicalViewer diagram = new ScrollingGraphicalViewer();
		site.setSelectionProviderDelegate(diagram);
		List<Object> shown = new ArrayList<>();
		site.addPostSelectionChangedListener(e -> shown.add(((IStructuredSelection) e.getSelection()).getFirstElement()));

		EditPart node = new AbstractGraphicalEditPart() {
			@Override
			protected IFigure createFigure() {
				return new Figure();
			}

			@Override
			protected void createEditPolicies() {
			}
		};
		diagram.select(node);
		assertEquals(List.of(node), shown);
	}
}
