/*
 * Stand-in for GMF's diagram RequestConstants (bundle org.eclipse.gmf.runtime.diagram.ui), written for this project:
 * the request types GMF adds to GEF's.
 */
package org.eclipse.gmf.runtime.diagram.ui.requests;

public interface RequestConstants extends org.eclipse.gef.RequestConstants {

	String REQ_SEMANTIC_WRAPPER = "semantic_wrapper"; //$NON-NLS-1$

	String REQ_PROPERTY_CHANGE = "property_change"; //$NON-NLS-1$

	String REQ_REFRESH = "refresh"; //$NON-NLS-1$

	String REQ_ARRANGE_DEFERRED = "arrange_deferred"; //$NON-NLS-1$
}
