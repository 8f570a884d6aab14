/*
 * Stand-in for GMF's TopDownProvider (bundle org.eclipse.gmf.runtime.diagram.ui.providers), written for this
 * project: the default graph layout with every connection laid out top down.
 */
package org.eclipse.gmf.runtime.diagram.ui.providers;

import org.eclipse.gef.ConnectionEditPart;
import org.eclipse.gmf.runtime.diagram.ui.providers.internal.DefaultProvider;

public class TopDownProvider extends DefaultProvider {

	public TopDownProvider() {
		super();
	}

	@Override
	protected boolean layoutTopDown(ConnectionEditPart poly) {
		return true;
	}
}
