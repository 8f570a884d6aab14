package com.zalnono.testona.view.factories;

import com.zalnono.testona.part.TestonaVisualIDRegistry;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.gmf.runtime.diagram.ui.view.factories.ConnectionViewFactory;
import org.eclipse.gmf.runtime.notation.NotationFactory;
import org.eclipse.gmf.runtime.notation.View;

/**
 * Makes the link from a tree item to its parent. The link stands for the item's parent reference,
 * so its edge has no element.
 * 
 * @generated
 */
public class TreeItemParentViewFactory extends ConnectionViewFactory {

	/**
	 * @generated
	 */
	@Override
	protected List createStyles(View view) {
		List styles = new ArrayList();
		styles.add(NotationFactory.eINSTANCE.createRoutingStyle());
		styles.add(NotationFactory.eINSTANCE.createFontStyle());
		return styles;
	}

	/**
	 * @generated
	 */
	@Override
	protected void decorateView(View containerView, View view, IAdaptable semanticAdapter, String semanticHint,
			int index, boolean persisted) {
		if (semanticHint == null) {
			semanticHint = TestonaVisualIDRegistry.getType(4002);
		}
		super.decorateView(containerView, view, semanticAdapter, semanticHint, index, persisted);
		view.setElement(null);
	}
}
