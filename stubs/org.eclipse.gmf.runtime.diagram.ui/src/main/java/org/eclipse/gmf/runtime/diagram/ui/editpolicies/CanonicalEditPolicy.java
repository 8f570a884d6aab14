/*
 * Stand-in for GMF's CanonicalEditPolicy (bundle org.eclipse.gmf.runtime.diagram.ui), written for this project:
 * keeps the host view's child views in step with its semantic children (getSemanticChildrenList): refresh makes a
 * view (through the view service, in a write transaction) for each semantic child that has none and destroys the
 * views whose element is no longer a semantic child (where shouldDeleteView allows). Active policies are
 * registered by the semantic element of their host.
 */
package org.eclipse.gmf.runtime.diagram.ui.editpolicies;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.transaction.TransactionalEditingDomain;
import org.eclipse.gef.editpolicies.AbstractEditPolicy;
import org.eclipse.gmf.runtime.common.core.command.CommandResult;
import org.eclipse.gmf.runtime.diagram.core.preferences.PreferencesHint;
import org.eclipse.gmf.runtime.diagram.core.services.ViewService;
import org.eclipse.gmf.runtime.diagram.core.util.ViewUtil;
import org.eclipse.gmf.runtime.diagram.ui.editparts.GraphicalEditPart;
import org.eclipse.gmf.runtime.diagram.ui.editparts.IGraphicalEditPart;
import org.eclipse.gmf.runtime.emf.commands.core.command.AbstractTransactionalCommand;
import org.eclipse.gmf.runtime.emf.core.util.EObjectAdapter;
import org.eclipse.gmf.runtime.notation.View;

public abstract class CanonicalEditPolicy extends AbstractEditPolicy {

	private static final Map<EObject, List<CanonicalEditPolicy>> REGISTRY = new HashMap<>();

	private EObject registeredElement;

	/**
	 * @return the active canonical policies whose host shows the element
	 */
	public static synchronized List getRegisteredEditPolicies(EObject element) {
		List<CanonicalEditPolicy> list = REGISTRY.get(element);
		return list == null ? new ArrayList<CanonicalEditPolicy>() : new ArrayList<CanonicalEditPolicy>(list);
	}

	@Override
	public void activate() {
		super.activate();
		registeredElement = getSemanticHost();
		if (registeredElement != null) {
			synchronized (CanonicalEditPolicy.class) {
				REGISTRY.computeIfAbsent(registeredElement, e -> new ArrayList<>()).add(this);
			}
		}
	}

	@Override
	public void deactivate() {
		if (registeredElement != null) {
			synchronized (CanonicalEditPolicy.class) {
				List<CanonicalEditPolicy> list = REGISTRY.get(registeredElement);
				if (list != null) {
					list.remove(this);
					if (list.isEmpty()) {
						REGISTRY.remove(registeredElement);
					}
				}
			}
			registeredElement = null;
		}
		super.deactivate();
	}

	protected EObject getSemanticHost() {
		return getHost() instanceof IGraphicalEditPart ? ((IGraphicalEditPart) getHost()).resolveSemanticElement()
				: null;
	}

	protected View viewContainer() {
		return ((IGraphicalEditPart) getHost()).getNotationView();
	}

	/**
	 * @return the semantic elements that should have a child view
	 */
	protected abstract List getSemanticChildrenList();

	/**
	 * @return whether the view, whose element is no longer a semantic child, is destroyed
	 */
	protected boolean shouldDeleteView(View view) {
		return true;
	}

	/**
	 * @return the view type for the new views; <code>null</code> lets the view provider choose
	 */
	protected String getDefaultFactoryHint() {
		return null;
	}

	protected String getFactoryHint(IAdaptable elementAdapter) {
		return getDefaultFactoryHint();
	}

	/**
	 * @return the child views that take part in the synchronization: all
	 */
	protected List getViewChildren() {
		View container = viewContainer();
		return container == null ? Collections.EMPTY_LIST : new ArrayList<Object>(container.getChildren());
	}

	/**
	 * Brings the child views in line with the semantic children.
	 */
	public void refresh() {
		final View container = viewContainer();
		TransactionalEditingDomain domain = ((IGraphicalEditPart) getHost()).getEditingDomain();
		if (container == null || domain == null) {
			return;
		}
		final List semanticChildren = new ArrayList<Object>(getSemanticChildrenList());
		final List<View> orphans = new ArrayList<>();
		final List<Object> missing = new ArrayList<Object>(semanticChildren);
		for (Object o : getViewChildren()) {
			View view = (View) o;
			EObject element = ViewUtil.resolveSemanticElement(view);
			if (element == null || !semanticChildren.contains(element)) {
				if (element != null || view.getElement() != null) {
					orphans.add(view);
				}
			} else {
				missing.remove(element);
			}
		}
		orphans.removeIf(v -> !shouldDeleteView(v));
		if (orphans.isEmpty() && missing.isEmpty()) {
			return;
		}
		final PreferencesHint hint = getHost() instanceof GraphicalEditPart
				? ((GraphicalEditPart) getHost()).getDiagramPreferencesHint()
				: PreferencesHint.USE_DEFAULTS;
		AbstractTransactionalCommand command = new AbstractTransactionalCommand(domain, "Synchronize", null) { //$NON-NLS-1$
			@Override
			protected CommandResult doExecuteWithResult(IProgressMonitor monitor, IAdaptable info) {
				for (View orphan : orphans) {
					ViewUtil.destroy(orphan);
				}
				for (Object element : missing) {
					IAdaptable adapter = new EObjectAdapter((EObject) element);
					ViewService.getInstance().createNode(adapter, container, getFactoryHint(adapter), ViewUtil.APPEND,
							true, hint);
				}
				return CommandResult.newOKCommandResult();
			}
		};
		try {
			command.execute(new NullProgressMonitor(), null);
		} catch (ExecutionException e) {
			System.err.println("Canonical refresh failed: " + e); //$NON-NLS-1$
		}
	}
}
