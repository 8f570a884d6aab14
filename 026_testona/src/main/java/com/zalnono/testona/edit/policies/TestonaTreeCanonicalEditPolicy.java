package com.zalnono.testona.edit.policies;

import com.zalnono.testona.edit.parts.TreeItemParentEditPart;
import com.zalnono.testona.part.TestonaDiagramUpdater;
import com.zalnono.testona.part.TestonaLinkDescriptor;
import com.zalnono.testona.part.TestonaNodeDescriptor;
import com.zalnono.testona.part.TestonaVisualIDRegistry;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.gmf.runtime.common.core.command.CommandResult;
import org.eclipse.gmf.runtime.diagram.core.services.ViewService;
import org.eclipse.gmf.runtime.diagram.core.util.ViewUtil;
import org.eclipse.gmf.runtime.diagram.ui.editparts.GraphicalEditPart;
import org.eclipse.gmf.runtime.diagram.ui.editparts.IGraphicalEditPart;
import org.eclipse.gmf.runtime.diagram.ui.editpolicies.CanonicalEditPolicy;
import org.eclipse.gmf.runtime.emf.commands.core.command.AbstractTransactionalCommand;
import org.eclipse.gmf.runtime.notation.Diagram;
import org.eclipse.gmf.runtime.notation.Edge;
import org.eclipse.gmf.runtime.notation.View;

/**
 * Keeps the diagram in step with the tree: a node for each class, classification and composition
 * of the tree, and a parent link from each item to its parent.
 * 
 * @generated
 */
public class TestonaTreeCanonicalEditPolicy extends CanonicalEditPolicy {

	/**
	 * The diagram is brought in step with the tree as soon as it is shown, e.g. a new file gets
	 * the node of its root composition. The files keep no parent links, so the links made here
	 * leave a file that was unchanged unchanged.
	 * 
	 * @generated NOT
	 */
	@Override
	public void activate() {
		super.activate();
		Resource resource = ((View) getHost().getModel()).eResource();
		boolean modified = resource == null || resource.isModified();
		refresh();
		if (!modified) {
			resource.setModified(false);
		}
	}

	/**
	 * @generated
	 */
	@Override
	protected List getSemanticChildrenList() {
		View viewObject = (View) getHost().getModel();
		List<EObject> result = new LinkedList<EObject>();
		for (TestonaNodeDescriptor descriptor : TestonaDiagramUpdater.getCteTree_1000SemanticChildren(viewObject)) {
			result.add(descriptor.getModelElement());
		}
		return result;
	}

	/**
	 * @generated
	 */
	@Override
	public void refresh() {
		super.refresh();
		refreshConnections();
	}

	/**
	 * Makes the parent links the tree has and the diagram lacks, and destroys the parent links
	 * whose item has another parent now.
	 * 
	 * @generated NOT
	 */
	private void refreshConnections() {
		final Diagram diagram = ((View) getHost().getModel()).getDiagram();
		if (diagram == null || ((IGraphicalEditPart) getHost()).getEditingDomain() == null) {
			return;
		}
		final Map<EObject, View> nodes = new HashMap<EObject, View>();
		final List<TestonaLinkDescriptor> links = new LinkedList<TestonaLinkDescriptor>();
		for (Object child : diagram.getChildren()) {
			View view = (View) child;
			if (view.getElement() != null) {
				nodes.put(view.getElement(), view);
				for (TestonaLinkDescriptor link : TestonaDiagramUpdater.getOutgoingLinks(view)) {
					if (link.getVisualID() == TreeItemParentEditPart.VISUAL_ID) {
						links.add(link);
					}
				}
			}
		}
		final List<Edge> orphans = new ArrayList<Edge>();
		for (Object o : diagram.getEdges()) {
			Edge edge = (Edge) o;
			if (TestonaVisualIDRegistry.getVisualID(edge) != TreeItemParentEditPart.VISUAL_ID || edge.getSource() == null
					|| edge.getTarget() == null) {
				continue;
			}
			TestonaLinkDescriptor match = null;
			for (TestonaLinkDescriptor link : links) {
				if (link.getSource() == edge.getSource().getElement()
						&& link.getDestination() == edge.getTarget().getElement()) {
					match = link;
					break;
				}
			}
			if (match == null) {
				orphans.add(edge);
			} else {
				links.remove(match);
			}
		}
		links.removeIf(link -> nodes.get(link.getSource()) == null || nodes.get(link.getDestination()) == null);
		if (orphans.isEmpty() && links.isEmpty()) {
			return;
		}
		AbstractTransactionalCommand command = new AbstractTransactionalCommand(
				((IGraphicalEditPart) getHost()).getEditingDomain(), "Synchronize Links", null) { //$NON-NLS-1$

			@Override
			protected CommandResult doExecuteWithResult(IProgressMonitor monitor, IAdaptable info) {
				for (Edge orphan : orphans) {
					ViewUtil.destroy(orphan);
				}
				for (TestonaLinkDescriptor link : links) {
					ViewService.createEdge(nodes.get(link.getSource()), nodes.get(link.getDestination()), null,
							TestonaVisualIDRegistry.getType(TreeItemParentEditPart.VISUAL_ID),
							((GraphicalEditPart) getHost()).getDiagramPreferencesHint());
				}
				return CommandResult.newOKCommandResult();
			}
		};
		try {
			command.execute(new NullProgressMonitor(), null);
		} catch (ExecutionException e) {
			throw new IllegalStateException(e);
		}
	}
}
