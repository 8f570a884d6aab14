/*
 * Stand-in for GMF's ViewFactory (bundle org.eclipse.gmf.runtime.diagram.core), written for this project: makes one
 * kind of notation view.
 */
package org.eclipse.gmf.runtime.diagram.core.view.factories;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.gmf.runtime.diagram.core.preferences.PreferencesHint;
import org.eclipse.gmf.runtime.notation.View;

public interface ViewFactory {

	/**
	 * Makes the view, puts it into the container (where one is given) and returns it.
	 *
	 * @param semanticAdapter adapts to the semantic element the view shows, or <code>null</code>
	 * @param containerView the view that gets the new one (for an edge: any view of its diagram), or
	 *            <code>null</code> for a diagram
	 * @param semanticHint the view's type
	 * @param index the position among the container's children, or -1 to append
	 * @param persisted whether the view goes into the persisted (else the transient) children
	 */
	View createView(IAdaptable semanticAdapter, View containerView, String semanticHint, int index,
			boolean persisted, PreferencesHint preferencesHint);
}
