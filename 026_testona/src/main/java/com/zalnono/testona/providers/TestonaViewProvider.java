package com.zalnono.testona.providers;

import com.zalnono.testona.edit.parts.TestonaClassEditPart;
import com.zalnono.testona.edit.parts.TestonaClassNameEditPart;
import com.zalnono.testona.edit.parts.TestonaClassificationEditPart;
import com.zalnono.testona.edit.parts.TestonaClassificationNameEditPart;
import com.zalnono.testona.edit.parts.TestonaCompositionEditPart;
import com.zalnono.testona.edit.parts.TestonaCompositionNameEditPart;
import com.zalnono.testona.edit.parts.TestonaTreeEditPart;
import com.zalnono.testona.edit.parts.TreeItemParentEditPart;
import com.zalnono.testona.part.TestonaVisualIDRegistry;
import com.zalnono.testona.view.factories.TestonaClassNameViewFactory;
import com.zalnono.testona.view.factories.TestonaClassViewFactory;
import com.zalnono.testona.view.factories.TestonaClassificationNameViewFactory;
import com.zalnono.testona.view.factories.TestonaClassificationViewFactory;
import com.zalnono.testona.view.factories.TestonaCompositionNameViewFactory;
import com.zalnono.testona.view.factories.TestonaCompositionViewFactory;
import com.zalnono.testona.view.factories.TreeItemParentViewFactory;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.gmf.runtime.diagram.core.providers.AbstractViewProvider;
import org.eclipse.gmf.runtime.diagram.ui.view.factories.DiagramViewFactory;
import org.eclipse.gmf.runtime.emf.type.core.IElementType;
import org.eclipse.gmf.runtime.emf.type.core.IHintedType;
import org.eclipse.gmf.runtime.notation.View;

/**
 * Makes the views of Testona diagrams: the diagram of a tree, a node with its name label for each
 * class, classification and composition, and the parent links.
 * 
 * @generated
 */
public class TestonaViewProvider extends AbstractViewProvider {

	/**
	 * @generated
	 */
	@Override
	protected Class getDiagramViewClass(IAdaptable semanticAdapter, String diagramKind) {
		EObject semanticElement = getSemanticElement(semanticAdapter);
		if (TestonaTreeEditPart.MODEL_ID.equals(diagramKind)
				&& TestonaVisualIDRegistry.getDiagramVisualID(semanticElement) != -1) {
			return DiagramViewFactory.class;
		}
		return null;
	}

	/**
	 * A node is made for a semantic hint (a visual id) or, without one, for the visual id of its
	 * element. An element type must be one of this diagram's, with the hint of the view.
	 * 
	 * @generated
	 */
	@Override
	protected Class getNodeViewClass(IAdaptable semanticAdapter, View containerView, String semanticHint) {
		if (containerView == null) {
			return null;
		}
		IElementType elementType = getSemanticElementType(semanticAdapter);
		EObject domainElement = getSemanticElement(semanticAdapter);
		int visualID;
		if (semanticHint == null) {
			if (elementType != null || domainElement == null) {
				return null;
			}
			visualID = TestonaVisualIDRegistry.getNodeVisualID(containerView, domainElement);
		} else {
			visualID = TestonaVisualIDRegistry.getVisualID(semanticHint);
			if (elementType != null) {
				if (!(elementType instanceof IHintedType)
						|| !semanticHint.equals(((IHintedType) elementType).getSemanticHint())) {
					return null;
				}
			} else if (!TestonaTreeEditPart.MODEL_ID.equals(TestonaVisualIDRegistry.getModelID(containerView))) {
				return null;
			}
			if (visualID < 5000 && domainElement != null
					&& visualID != TestonaVisualIDRegistry.getNodeVisualID(containerView, domainElement)) {
				return null;
			}
		}
		if (!TestonaVisualIDRegistry.canCreateNode(containerView, visualID)) {
			return null;
		}
		switch (visualID) {
		case TestonaClassEditPart.VISUAL_ID:
			return TestonaClassViewFactory.class;
		case TestonaCompositionEditPart.VISUAL_ID:
			return TestonaCompositionViewFactory.class;
		case TestonaClassificationEditPart.VISUAL_ID:
			return TestonaClassificationViewFactory.class;
		case TestonaClassNameEditPart.VISUAL_ID:
			return TestonaClassNameViewFactory.class;
		case TestonaCompositionNameEditPart.VISUAL_ID:
			return TestonaCompositionNameViewFactory.class;
		case TestonaClassificationNameEditPart.VISUAL_ID:
			return TestonaClassificationNameViewFactory.class;
		}
		return null;
	}

	/**
	 * @generated
	 */
	@Override
	protected Class getEdgeViewClass(IAdaptable semanticAdapter, View containerView, String semanticHint) {
		IElementType elementType = getSemanticElementType(semanticAdapter);
		if (elementType != null && elementType != TestonaElementTypes.TreeItemParent_4002) {
			return null;
		}
		if (containerView == null
				|| !TestonaTreeEditPart.MODEL_ID.equals(TestonaVisualIDRegistry.getModelID(containerView))) {
			return null;
		}
		if (TestonaVisualIDRegistry.getVisualID(semanticHint) == TreeItemParentEditPart.VISUAL_ID) {
			return TreeItemParentViewFactory.class;
		}
		return null;
	}
}
