/*
 * Stand-in for GMF's ViewService (bundle org.eclipse.gmf.runtime.diagram.core), written for this project: makes
 * diagrams, nodes and edges through the view providers. Providers come from the extension point
 * org.eclipse.gmf.runtime.diagram.core.viewProviders under OSGi and from addProvider otherwise. Where no provider
 * makes a diagram of the kind asked for, a plain diagram of that kind on the element is made.
 */
package org.eclipse.gmf.runtime.diagram.core.services;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.gmf.runtime.common.core.service.Service;
import org.eclipse.gmf.runtime.diagram.core.preferences.PreferencesHint;
import org.eclipse.gmf.runtime.diagram.core.services.view.CreateDiagramViewOperation;
import org.eclipse.gmf.runtime.diagram.core.services.view.CreateEdgeViewOperation;
import org.eclipse.gmf.runtime.diagram.core.services.view.CreateNodeViewOperation;
import org.eclipse.gmf.runtime.diagram.core.util.ViewUtil;
import org.eclipse.gmf.runtime.emf.core.util.EObjectAdapter;
import org.eclipse.gmf.runtime.notation.Diagram;
import org.eclipse.gmf.runtime.notation.Edge;
import org.eclipse.gmf.runtime.notation.MeasurementUnit;
import org.eclipse.gmf.runtime.notation.Node;
import org.eclipse.gmf.runtime.notation.NotationFactory;
import org.eclipse.gmf.runtime.notation.View;

public class ViewService extends Service {

	public static final String EXTENSION_POINT_ID = "org.eclipse.gmf.runtime.diagram.core.viewProviders"; //$NON-NLS-1$

	private static final ViewService INSTANCE = new ViewService();

	protected ViewService() {
		super(EXTENSION_POINT_ID);
	}

	public static ViewService getInstance() {
		return INSTANCE;
	}

	/**
	 * @return a new diagram of the kind for the context element
	 */
	public static Diagram createDiagram(EObject context, String kind, PreferencesHint preferencesHint) {
		return getInstance().createDiagram(context == null ? null : new EObjectAdapter(context), kind,
				preferencesHint);
	}

	/**
	 * @return a new node of the type for the element, appended to the container's persisted children
	 */
	public static Node createNode(View container, EObject element, String type, PreferencesHint preferencesHint) {
		return getInstance().createNode(element == null ? null : new EObjectAdapter(element), container, type,
				ViewUtil.APPEND, true, preferencesHint);
	}

	/**
	 * @return a new edge of the type for the element from the source to the target view, in their diagram
	 */
	public static Edge createEdge(View source, View target, EObject element, String type,
			PreferencesHint preferencesHint) {
		Edge edge = getInstance().createEdge(element == null ? null : new EObjectAdapter(element),
				source.getDiagram(), type, ViewUtil.APPEND, true, preferencesHint);
		if (edge != null) {
			edge.setSource(source);
			edge.setTarget(target);
		}
		return edge;
	}

	public final Diagram createDiagram(IAdaptable semanticAdapter, String diagramKind,
			PreferencesHint preferencesHint) {
		Diagram diagram = (Diagram) executeUnique(
				new CreateDiagramViewOperation(semanticAdapter, diagramKind, preferencesHint));
		if (diagram == null) {
			diagram = NotationFactory.eINSTANCE.createDiagram();
			diagram.setType(diagramKind);
			diagram.setMeasurementUnit(MeasurementUnit.PIXEL_LITERAL);
			EObject element = semanticAdapter == null ? null : semanticAdapter.getAdapter(EObject.class);
			if (element != null) {
				diagram.setElement(element);
			}
		}
		return diagram;
	}

	public final Node createNode(IAdaptable semanticAdapter, View containerView, String semanticHint, int index,
			boolean persisted, PreferencesHint preferencesHint) {
		return (Node) executeUnique(new CreateNodeViewOperation(semanticAdapter, containerView, semanticHint, index,
				persisted, preferencesHint));
	}

	public final Node createNode(IAdaptable semanticAdapter, View containerView, String semanticHint, int index,
			PreferencesHint preferencesHint) {
		return createNode(semanticAdapter, containerView, semanticHint, index, true, preferencesHint);
	}

	public final Edge createEdge(IAdaptable semanticAdapter, View containerView, String semanticHint, int index,
			boolean persisted, PreferencesHint preferencesHint) {
		return (Edge) executeUnique(new CreateEdgeViewOperation(semanticAdapter, containerView, semanticHint, index,
				persisted, preferencesHint));
	}

	public final Edge createEdge(IAdaptable semanticAdapter, View containerView, String semanticHint, int index,
			PreferencesHint preferencesHint) {
		return createEdge(semanticAdapter, containerView, semanticHint, index, true, preferencesHint);
	}

	/**
	 * @param viewKind Diagram, Node or Edge (or a subtype)
	 * @return a new view of that kind, as createDiagram, createNode or createEdge make it
	 */
	public final View createView(Class viewKind, IAdaptable semanticAdapter, View containerView,
			String semanticHint, int index, boolean persisted, PreferencesHint preferencesHint) {
		if (Diagram.class.isAssignableFrom(viewKind)) {
			return createDiagram(semanticAdapter, semanticHint, preferencesHint);
		}
		if (Edge.class.isAssignableFrom(viewKind)) {
			return createEdge(semanticAdapter, containerView, semanticHint, index, persisted, preferencesHint);
		}
		return createNode(semanticAdapter, containerView, semanticHint, index, persisted, preferencesHint);
	}
}
