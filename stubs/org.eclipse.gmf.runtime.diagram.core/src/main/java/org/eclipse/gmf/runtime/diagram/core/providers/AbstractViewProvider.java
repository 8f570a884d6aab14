/*
 * Stand-in for GMF's AbstractViewProvider (bundle org.eclipse.gmf.runtime.diagram.core), written for this project:
 * a view provider that names a view factory class for each diagram kind, node and edge it makes; the view is then
 * made by a new instance of that factory.
 */
package org.eclipse.gmf.runtime.diagram.core.providers;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.gmf.runtime.common.core.service.AbstractProvider;
import org.eclipse.gmf.runtime.common.core.service.IOperation;
import org.eclipse.gmf.runtime.diagram.core.preferences.PreferencesHint;
import org.eclipse.gmf.runtime.diagram.core.services.view.CreateDiagramViewOperation;
import org.eclipse.gmf.runtime.diagram.core.services.view.CreateEdgeViewOperation;
import org.eclipse.gmf.runtime.diagram.core.services.view.CreateNodeViewOperation;
import org.eclipse.gmf.runtime.diagram.core.services.view.IViewProvider;
import org.eclipse.gmf.runtime.diagram.core.view.factories.ViewFactory;
import org.eclipse.gmf.runtime.emf.type.core.IElementType;
import org.eclipse.gmf.runtime.notation.Diagram;
import org.eclipse.gmf.runtime.notation.Edge;
import org.eclipse.gmf.runtime.notation.Node;
import org.eclipse.gmf.runtime.notation.View;

public abstract class AbstractViewProvider extends AbstractProvider implements IViewProvider {

	public boolean provides(IOperation operation) {
		if (operation instanceof CreateDiagramViewOperation) {
			CreateDiagramViewOperation op = (CreateDiagramViewOperation) operation;
			return getDiagramViewClass(op.getSemanticAdapter(), op.getDiagramKind()) != null;
		}
		if (operation instanceof CreateNodeViewOperation) {
			CreateNodeViewOperation op = (CreateNodeViewOperation) operation;
			return getNodeViewClass(op.getSemanticAdapter(), op.getContainerView(), op.getSemanticHint()) != null;
		}
		if (operation instanceof CreateEdgeViewOperation) {
			CreateEdgeViewOperation op = (CreateEdgeViewOperation) operation;
			return getEdgeViewClass(op.getSemanticAdapter(), op.getContainerView(), op.getSemanticHint()) != null;
		}
		return false;
	}

	/**
	 * @return the ViewFactory class that makes diagrams of the kind, or <code>null</code>
	 */
	protected Class getDiagramViewClass(IAdaptable semanticAdapter, String diagramKind) {
		return null;
	}

	/**
	 * @return the ViewFactory class that makes the node, or <code>null</code>
	 */
	protected Class getNodeViewClass(IAdaptable semanticAdapter, View containerView, String semanticHint) {
		return null;
	}

	/**
	 * @return the ViewFactory class that makes the edge, or <code>null</code>
	 */
	protected Class getEdgeViewClass(IAdaptable semanticAdapter, View containerView, String semanticHint) {
		return null;
	}

	public Diagram createDiagram(IAdaptable semanticAdapter, String diagramKind, PreferencesHint preferencesHint) {
		return (Diagram) create(getDiagramViewClass(semanticAdapter, diagramKind), semanticAdapter, null,
				diagramKind, -1, true, preferencesHint);
	}

	public Node createNode(IAdaptable semanticAdapter, View containerView, String semanticHint, int index,
			boolean persisted, PreferencesHint preferencesHint) {
		return (Node) create(getNodeViewClass(semanticAdapter, containerView, semanticHint), semanticAdapter,
				containerView, semanticHint, index, persisted, preferencesHint);
	}

	public Edge createEdge(IAdaptable semanticAdapter, View containerView, String semanticHint, int index,
			boolean persisted, PreferencesHint preferencesHint) {
		return (Edge) create(getEdgeViewClass(semanticAdapter, containerView, semanticHint), semanticAdapter,
				containerView, semanticHint, index, persisted, preferencesHint);
	}

	private static View create(Class factoryClass, IAdaptable semanticAdapter, View containerView,
			String semanticHint, int index, boolean persisted, PreferencesHint preferencesHint) {
		if (factoryClass == null) {
			return null;
		}
		ViewFactory factory;
		try {
			factory = (ViewFactory) factoryClass.getDeclaredConstructor().newInstance();
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException("View factory " + factoryClass.getName() + " cannot be made", e); //$NON-NLS-1$ //$NON-NLS-2$
		}
		return factory.createView(semanticAdapter, containerView, semanticHint, index, persisted, preferencesHint);
	}

	/**
	 * @return the semantic element the adapter stands for, or <code>null</code>
	 */
	protected EObject getSemanticElement(IAdaptable semanticAdapter) {
		if (semanticAdapter == null) {
			return null;
		}
		EObject element = semanticAdapter.getAdapter(EObject.class);
		if (element != null && element.eIsProxy()) {
			return null;
		}
		return element;
	}

	/**
	 * @return the element type the adapter stands for, or <code>null</code>
	 */
	protected IElementType getSemanticElementType(IAdaptable semanticAdapter) {
		return semanticAdapter == null ? null : semanticAdapter.getAdapter(IElementType.class);
	}

	/**
	 * @return the metaclass of the element or element type the adapter stands for, or <code>null</code>
	 */
	protected EClass getSemanticEClass(IAdaptable semanticAdapter) {
		if (semanticAdapter == null) {
			return null;
		}
		EObject element = semanticAdapter.getAdapter(EObject.class);
		if (element != null) {
			return element.eClass();
		}
		IElementType type = getSemanticElementType(semanticAdapter);
		return type == null ? null : type.getEClass();
	}
}
